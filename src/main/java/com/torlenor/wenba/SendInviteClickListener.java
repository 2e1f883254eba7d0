/*
 * Sends the selected invitees for question_id through GlobalSettings.ContentApi.inviteUsers.
 * Results are delivered to the activity's send_listener and send_errorListener.
 */
package com.torlenor.wenba;

import android.view.View;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

class SendInviteClickListener implements View.OnClickListener {
	final InviteAnswerActivity activity;
	
	SendInviteClickListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String uids = activity.listToString();
		// An empty string from listToString means no one is selected, so only the
		// invite_not_select toast is shown and no request is made.
		if(!uids.isEmpty())
			GlobalSettings.ContentApi.inviteUsers(activity.getApplicationContext(), activity.send_listener, activity.send_errorListener, activity.question_id, uids);
		else
			Toast.makeText(activity.getApplicationContext(),activity.getResources().getString(R.string.invite_not_select), 
    				Toast.LENGTH_SHORT).show();
	}

}
