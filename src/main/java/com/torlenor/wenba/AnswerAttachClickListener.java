package com.torlenor.wenba;

import android.view.View;
import android.widget.Toast;

/**
 * Once attachments.size() reaches 6, the pop-up menu is withheld and a toast shown instead.
 */
class AnswerAttachClickListener implements android.view.View.OnClickListener{
	final AnswerActivity activity;
	AnswerAttachClickListener(AnswerActivity _activity){
		super();
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.attachments.size() >= 6) {
			Toast.makeText(activity.getApplicationContext(), R.string.publish_attachment_toomany, Toast.LENGTH_SHORT).show();
		} else {
			activity.ShowPopMenu(v);
		}
	}
	
}
