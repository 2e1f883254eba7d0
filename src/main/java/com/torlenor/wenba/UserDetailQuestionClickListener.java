/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickQuestion and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailQuestionClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailQuestionClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickQuestion(v);
	}

}
