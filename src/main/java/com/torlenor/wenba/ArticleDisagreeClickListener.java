/*
 * Toggles a down-vote on the article. A vote_status of -1 sends 0 to withdraw the vote, and any
 * other status sends -1. When GlobalSettings.isDebug is false, it calls loginAction instead.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class ArticleDisagreeClickListener implements View.OnClickListener {

	final ArticleDetailActivity activity;
	
	ArticleDisagreeClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(GlobalSettings.isDebug) {
			if(this.activity.vote_status == -1) {
			    GlobalSettings.signer.vote(this.activity, this.activity.vote_listener, this.activity.vote_errorListener, this.activity.id, "article", 0);
			} else {
				GlobalSettings.signer.vote(this.activity, this.activity.vote_listener, this.activity.vote_errorListener, this.activity.id, "article", -1);
			}
		} else {
    		// No vote is sent on this branch.
    		this.activity.loginAction();
    	}
	}

}
