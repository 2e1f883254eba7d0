/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickArticle and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailArticleClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailArticleClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickArticle(v);
	}

}
