/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickFocusedQuestion and holds no
 * state of its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailFocusedQuestionClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailFocusedQuestionClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickFocusedQuestion(v);
	}

}
