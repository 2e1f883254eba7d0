/*
 * Removes a chosen topic when its button is tapped, taking the same index out of fragment.buttons,
 * GlobalSettings.guideNodes and rlTopic before laying the tags out again.
 */
package com.torlenor.wenba;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.torlenor.wenba.model.GlobalSettings;

class TopicTagRemoveListener implements OnClickListener {
	PublishAddTopicFragment fragment;

	TopicTagRemoveListener(PublishAddTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		int index = (Integer) v.getTag();
		// The position in fragment.buttons picks the index; a button not in the list gives -1, and
		// nothing is removed.
		index = fragment.buttons.indexOf((Button) v);
		if (index >= 0) {
			fragment.buttons.removeAt(index);
			GlobalSettings.guideNodes.removeAt(index);
			fragment.rlTopic.removeViewAt(index);
			fragment.rlTopic.forceLayout();
			fragment.updateLayout();
		}
	}
}
