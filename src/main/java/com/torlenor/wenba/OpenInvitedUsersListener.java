/*
 * On click, opens InvitedUserActivity for the current question, passing activity.question_id in
 * the extras under the key "intent_int_questionid", which the opened screen must read.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenInvitedUsersListener implements View.OnClickListener {
	final InviteAnswerActivity activity;
	
	OpenInvitedUsersListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
    	Intent intent = new Intent();
    	bundle.putInt("intent_int_questionid", activity.question_id);
    	intent.setClass(activity, InvitedUserActivity.class);
    	intent.putExtras(bundle);
    	activity.startActivity(intent);
	}

}
