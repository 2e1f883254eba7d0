/*
 * Handles a tap on a contact row: the tapped user is added once to the activity's invitedList, and
 * a removable button naming that user is built and placed in rlTopic. The button is appended to
 * buttons in the same step as the user to invitedList. RemoveInvitedClickListener later matches
 * the two lists by index.
 */
package com.torlenor.wenba;

import android.app.ActionBar;
import android.view.View;
import android.widget.Button;

import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

class ContactItemClickListener implements ZrcListView.OnItemClickListener {
	
	final InviteAnswerActivity activity;
	
	ContactItemClickListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {
		UserInfo userInfo = (UserInfo) activity.contentsList.get(position);
		// A user is added only if indexOf in invitedList and activity.find both give a negative
		// index, so a second tap on the same row does nothing.
		if(activity.invitedList.indexOf(userInfo) < 0 && activity.find(userInfo) < 0) {
			activity.invitedList.append(userInfo);
			// Without rlTopic the user is still recorded, but no button is made.
			if(activity.rlTopic == null)
				return;
			Button btn = new Button(activity.getApplicationContext());
			btn.setText(userInfo.user_name + "  ×");
			btn.setBackgroundColor(activity.getResources().getColor(R.color.blue_ff));
			btn.setTextColor(activity.getResources().getColor(R.color.blue_99));
			btn.setTextSize(12);
			btn.setTag(userInfo.uid);
			// setBackground only exists from API 16, so older devices use setBackgroundDrawable.
			if(GlobalSettings.sdkVersion < 16)
				btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_bluefb_border));
			else
				btn.setBackground(activity.getResources().getDrawable(R.drawable.button_bluefb_border));
			btn.setOnClickListener(activity.buttonClickListener);
			btn.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, 20));
			activity.buttons.append(btn);
			activity.rlTopic.addView(btn);
			// Called after addView so the layout is recomputed with the new button in place.
			activity.updateLayout();
		}
	}

}
