/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickAnswer and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailAnswerClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailAnswerClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickAnswer(v);
	}

}
