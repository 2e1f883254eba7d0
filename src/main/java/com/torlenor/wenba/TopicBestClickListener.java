/*
 * Opens TopicBestActivity when the view is clicked. It passes the current topic's id, title,
 * description and picture, plus the type "best_answer".
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TopicBestClickListener implements android.view.View.OnClickListener{
	final TopicAboutActivity activity;
	TopicBestClickListener(TopicAboutActivity _activity){
		super();
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bdl = new Bundle();
		Intent it = new Intent();
		bdl.putInt("intent_int_id", activity.topic_id);
		bdl.putString("intent_string_title", activity.title);
		bdl.putString("intent_string_signature", activity.description);
		bdl.putString("intent_string_pic", activity.pic);
		bdl.putString("intent_string_type", "best_answer");
		it.putExtras(bdl);
		// This listener opens TopicBestActivity, while the "all", "article" and "recommend" clicks
		// open TopicContentActivity.
		it.setClass(activity, TopicBestActivity.class);
		activity.startActivity(it);
	}
	
}
