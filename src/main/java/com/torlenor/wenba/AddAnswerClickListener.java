/*
 * Opens the answer editor for the current question when GlobalSettings.isDebug is set, and
 * otherwise hands off to the activity's loginAction.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.torlenor.wenba.model.GlobalSettings;

class AddAnswerClickListener implements OnClickListener {
	QuestionDetailActivity activity;
	AddAnswerClickListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (GlobalSettings.isDebug) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			// Type 0, the question id and a title go as extras to AnswerActivity, and request code
			// 1 marks the result when it comes back to the activity.
			bundle.putInt("intent_int_type", 0);
			bundle.putInt("intent_int_questionid", activity.id);
			bundle.putString("intent_string_title",
					activity.getResources().getString(R.string.add_answer));
			intent.putExtras(bundle);
			intent.setClass(activity, AnswerActivity.class);
			activity.startActivityForResult(intent,
					1);
		} else {
			activity.loginAction();
		}
	}

}
