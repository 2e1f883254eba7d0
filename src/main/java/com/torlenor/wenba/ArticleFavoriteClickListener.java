/*
 * Toggles the article's favorite on tap when GlobalSettings.isDebug is set. It calls
 * removeFavorite if is_favorited is 1 and addFavorite otherwise, passing the activity's matching
 * listener pairs. When the flag is not set, it starts the activity's loginAction.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class ArticleFavoriteClickListener implements View.OnClickListener {

	final ArticleDetailActivity activity;
	
	ArticleFavoriteClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(GlobalSettings.isDebug) {
			if(this.activity.is_favorited == 1) {
			    GlobalSettings.signer.removeFavorite(this.activity, this.activity.remove_favorite_listener, this.activity.remove_favorite_errorListener, this.activity.id, "article");
			} else {
				GlobalSettings.signer.addFavorite(this.activity, this.activity.new_favorite_listener, this.activity.new_favorite_errorListener, this.activity.id, "article");
			}
		} else {
    		this.activity.loginAction();
    	}
	}

}
