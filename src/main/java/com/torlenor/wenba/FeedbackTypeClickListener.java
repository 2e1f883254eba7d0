/*
 * Stores the type picked in the dialog on the activity and marks a type as chosen. It labels the
 * type button with the prefix text plus the chosen name from types, then closes the dialog.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;

class FeedbackTypeClickListener implements DialogInterface.OnClickListener {
    final IssueFeedbackActivity activity;

    FeedbackTypeClickListener(IssueFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.whichType = which;
        activity.typeSelected = true;
        activity.btnType.setText(activity.getResources().getString(R.string.feedback_type)
				+ activity.types.get(which));
        dialog.dismiss();
    }
}
