/*
 * Click handler that forwards each click on its view to the layer's onClickQuestion method.
 */
package com.torlenor.wenba;

import android.view.View;

class QuestionClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	QuestionClickListener(UserDetailLayer layer) {
		this.layer = layer;
	}
	@Override
	public void onClick(View v) {
		layer.onClickQuestion(v);
	}

}
