/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickTopic and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailTopicClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailTopicClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickTopic(v);
	}

}
