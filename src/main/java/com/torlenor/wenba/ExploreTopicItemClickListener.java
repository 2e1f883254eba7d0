/*
 * Adds a tapped topic from the explore list to the chosen topics in GlobalSettings.guideNodes and
 * shows it as a removable button in rlTopic. A topic already chosen is ignored, and no more than
 * 10 are kept.
 */
package com.torlenor.wenba;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.TopicNode;

import zrc.widget.ZrcListView;

class ExploreTopicItemClickListener implements
		zrc.widget.ZrcListView.OnItemClickListener {
	PublishAddTopicFragment fragment;

	ExploreTopicItemClickListener(PublishAddTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ZrcListView parent,
			View view, int position, long id) {
		fragment.hideKeyboard();
		if (GlobalSettings.guideNodes
				.indexOf((TopicNode) fragment.exploreList.get(position)) < 0) {
			if (GlobalSettings.guideNodes.size() >= 10) {
				Toast.makeText(
						fragment.getApplicationContext(),
						fragment.getResources().getString(
								R.string.publish_add_topic_exceed),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// guideNodes and fragment.buttons grow together and rlTopic gets the button as its
			// last child, so one index names the same topic in all three, which
			// TopicTagRemoveListener relies on.
			GlobalSettings.guideNodes
					.append((TopicNode) fragment.exploreList
							.get(position));
			Button btn = new Button(
					fragment.getApplicationContext());
			btn.setText(((TopicNode) fragment.exploreList
					.get(position)).topic_title
					+ "  \u00D7");
			// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
			if (GlobalSettings.sdkVersion < 16) {
				btn.setBackgroundDrawable(fragment
						.getResources().getDrawable(
								R.drawable.button_bluefb_border));
			} else {
				btn.setBackground(fragment.getResources()
						.getDrawable(
								R.drawable.button_bluefb_border));
			}
			btn.setTextColor(fragment.getResources()
					.getColor(R.color.blue_99));
			btn.setTextSize(12.0f);
			btn.setTag(((TopicNode) fragment.exploreList
					.get(position)).id);
			btn.setOnClickListener(fragment.buttonClickListener);
			// The height of 50 is in pixels.
			btn.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, 50));
			fragment.buttons.append(btn);
			fragment.rlTopic.addView(btn);

			fragment.updateLayout();

		}
	}

}
