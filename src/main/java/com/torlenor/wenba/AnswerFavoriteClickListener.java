/*
 * Toggles the favourite state of the activity's answer through GlobalSettings.signer, sending the
 * activity's own success and error listeners. When GlobalSettings.isDebug is false, it calls
 * loginAction instead.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class AnswerFavoriteClickListener implements View.OnClickListener {

    final AnswerDetailActivity activity;

    AnswerFavoriteClickListener(AnswerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (GlobalSettings.isDebug) {
            // Cancel the favorite for the answer if
            // it's already favorited by the current user.
            //
            if (this.activity.is_favorited == 1) {
                GlobalSettings.signer.removeFavorite(this.activity, this.activity.remove_favorite_listener, this.activity.remove_favorite_errorListener, this.activity.id, "answer");
            }
            else {
                // Any is_favorited value other than 1 counts as not favourited.
                GlobalSettings.signer.addFavorite(this.activity, this.activity.new_favorite_listener, this.activity.new_favorite_errorListener, this.activity.id, "answer");
            }
        }
        else {
            // No request is sent on this branch.
            this.activity.loginAction();
        }
    }
}
