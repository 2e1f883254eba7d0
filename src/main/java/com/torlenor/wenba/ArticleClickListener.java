/*
 * Click handler that forwards each click on its view to the layer's onClickArticle method.
 */
package com.torlenor.wenba;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	ArticleClickListener(UserDetailLayer layer) {
		this.layer = layer;
		
	}
	@Override
	public void onClick(View v) {
		layer.onClickArticle(v);
	}

}
