/*
 * When GlobalSettings.isDebug is set, a tap opens InviteAnswerActivity for the current question,
 * passing its id and the invite title as extras; otherwise it calls the activity's loginAction.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.torlenor.wenba.model.GlobalSettings;

class InviteClickListener implements OnClickListener {
	QuestionDetailActivity activity;
	InviteClickListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (GlobalSettings.isDebug) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putInt("intent_int_questionid", activity.id);
			bundle.putString("intent_string_title",
					activity.getResources().getString(R.string.detail_invite));
			intent.putExtras(bundle);
			intent.setClass(activity, InviteAnswerActivity.class);
			// Plain startActivity: unlike adding an answer, no result is asked for.
			activity.startActivity(intent);
		} else {
			activity.loginAction();
		}
	}

}
