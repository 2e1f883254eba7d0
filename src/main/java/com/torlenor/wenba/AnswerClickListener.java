/*
 * Click handler that forwards each click on its view to the layer's onClickAnswer method.
 */
package com.torlenor.wenba;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	AnswerClickListener(UserDetailLayer layer) {
		this.layer = layer;
	}
	@Override
	public void onClick(View v) {
		layer.onClickAnswer(v);
	}

}
