/*
 * Forwards clicks on its view straight to UserDetailLayer.onClickFocusedQuestion and holds no
 * state of its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailLayerFocusedQuestionClickListener implements View.OnClickListener {

	final UserDetailLayer layer;

	UserDetailLayerFocusedQuestionClickListener(UserDetailLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		layer.onClickFocusedQuestion(v);
	}

}
