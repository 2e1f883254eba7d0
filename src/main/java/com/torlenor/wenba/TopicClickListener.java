/*
 * Click handler that forwards each click on its view to the layer's onClickTopic method.
 */
package com.torlenor.wenba;

import android.view.View;

class TopicClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	TopicClickListener(UserDetailLayer layer) {
		this.layer = layer;
	}
	@Override
	public void onClick(View v) {
		layer.onClickTopic(v);
	}

}
