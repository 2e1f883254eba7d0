/*
 * When GlobalSettings.isDebug is set, a tap sends a follow request for the question through
 * GlobalSettings.signer with the activity's follow_listener and follow_errorListener; otherwise it
 * calls loginAction.
 */
package com.torlenor.wenba;

import android.view.View;
import android.view.View.OnClickListener;

import com.torlenor.wenba.model.GlobalSettings;

class FollowClickListener implements OnClickListener {
	QuestionDetailActivity activity;
	FollowClickListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (GlobalSettings.isDebug) {
			GlobalSettings.signer.followQuestion(activity,
					activity.follow_listener, activity.follow_errorListener,
					activity.id);
		} else {
			activity.loginAction();
		}
	}

}
