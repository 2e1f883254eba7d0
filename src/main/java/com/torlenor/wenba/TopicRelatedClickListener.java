/*
 * Opens TopicRelatedActivity for the current topic when the view is clicked. It copies the topic's
 * id, title, description and picture from TopicAboutActivity into the intent.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TopicRelatedClickListener implements android.view.View.OnClickListener{
	final TopicAboutActivity activity;
	TopicRelatedClickListener(TopicAboutActivity _activity){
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
		// No "intent_string_type" is set here, since the target activity alone defines this
		// listing.
		it.putExtras(bdl);
		it.setClass(activity, TopicRelatedActivity.class);
		activity.startActivity(it);
	}
	
}
