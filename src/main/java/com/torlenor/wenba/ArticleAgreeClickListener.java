/*
 * Toggles an up-vote on the article. A vote_status of 1 sends 0 to withdraw the vote, and any
 * other status sends 1. When GlobalSettings.isDebug is false, it calls loginAction instead.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class ArticleAgreeClickListener implements View.OnClickListener {
    final ArticleDetailActivity activity;
    ArticleAgreeClickListener(ArticleDetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (GlobalSettings.isDebug) {
            if (activity.vote_status == 1) {
                // The final argument is the vote value sent for this article id.
                GlobalSettings.signer.vote(activity, activity.vote_listener, activity.vote_errorListener, activity.id, "article", 0);
            } else {
                GlobalSettings.signer.vote(activity, activity.vote_listener, activity.vote_errorListener, activity.id, "article", 1);
            }
        } else {
            activity.loginAction();
        }
    }
}
