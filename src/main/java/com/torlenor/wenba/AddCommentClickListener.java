/*
 * Handles a tap on the add-comment control. When GlobalSettings.isDebug is set, it opens
 * CommentActivity for a new comment on the current article. Otherwise it hands off to the
 * activity's loginAction.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class AddCommentClickListener implements View.OnClickListener {

	final ArticleDetailActivity activity;
	
	AddCommentClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(GlobalSettings.isDebug) {
			Bundle bundle = new Bundle();
			Intent createCommentIntent = new Intent();
			// Type 0 marks a new top-level comment. The reply path in CommentPopupMenuListener
			// sends type 1 together with the target user's id and name.
			bundle.putInt("intent_int_type", 0);
			bundle.putInt("intent_int_articleid", this.activity.id);
			bundle.putString("intent_string_title", this.activity.getResources().getString(R.string.add_comment));
			createCommentIntent.putExtras(bundle);
			createCommentIntent.setClass(this.activity, CommentActivity.class);
            this.activity.startActivityForResult(createCommentIntent, 1);
		} else {
    		this.activity.loginAction();
    	}
	}

}
