/*
 * When a user's button is clicked, this hides the keyboard and then removes that invited user and
 * their button.
 */
package com.torlenor.wenba;

import android.view.View;
import android.widget.Button;

class RemoveInvitedClickListener implements View.OnClickListener {
	final InviteAnswerActivity activity;
	
	RemoveInvitedClickListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
        int uid = (Integer) v.getTag();
        // The button's position in buttons is used to remove the same index from invitedList and
        // from rlTopic's children, so all three must be kept in the same order. A button not found
        // in buttons is ignored.
        int index = activity.buttons.indexOf((Button)v);
        if(index >= 0){
	        activity.buttons.removeAt(index);
	        activity.invitedList.removeAt(index);
	        activity.rlTopic.removeViewAt(index);
	        activity.updateLayout();
        }
	}

}
