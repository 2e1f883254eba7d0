/*
 * Routes a tap on a notice to a detail screen chosen by the notice's action_type. Three groups of
 * codes lead to QuestionDetailActivity, AnswerDetailActivity or ArticleDetailActivity. Each screen
 * gets an id under "intent_int_id" and is launched through the NoticeLayerFragment held in the
 * field named activity. Codes of zero or less, and positive codes not listed, open nothing.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.NoticeItem;

import zrc.widget.ZrcListView;

class NoticeLayerItemClickListener implements ZrcListView.OnItemClickListener{
	NoticeLayerItemClickListener(NoticeLayerFragment mNoticeLayerFragment){
		this.activity = mNoticeLayerFragment;
	}
	
	final NoticeLayerFragment activity;

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle b = new Bundle();
		Intent i = new Intent();

		Log.d("WenBa", Integer.toString(((NoticeItem)activity.exploreList.get(position)).action_type));
		// When the code is 0 or below, every branch is skipped and the Bundle and Intent built
		// above are discarded.
		if (((NoticeItem)activity.exploreList.get(position)).action_type > 0) {
			if (((NoticeItem)activity.exploreList.get(position)).action_type == 104
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 102
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 103
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 133
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 134
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 106
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 111
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 110
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 113
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 114) {

				// Question notices pass item_parent_id rather than item_id. For example,
				// action_type 102 opens QuestionDetailActivity with the parent id.
				b.putInt("intent_int_id",
						((NoticeItem)activity.exploreList.get(position)).item_parent_id);
				i.setClass(activity.getApplicationContext(),
						QuestionDetailActivity.class);
				i.putExtras(b);
				activity.startActivity(i);
			} else 	if (((NoticeItem)activity.exploreList.get(position)).action_type == 107
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 115
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 116
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 105
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 108) {

				// Answer notices, such as action_type 107, pass the item's own item_id. The title
				// becomes the localized answer label, a colon, then action_title.
				b.putInt("intent_int_id",
						((NoticeItem)activity.exploreList.get(position)).item_id);
				b.putString("intent_string_title", activity.getResources()
						.getString(R.string.answer)
						+ ":"
						+ ((NoticeItem)activity.exploreList.get(position)).action_title);
				// The anonymous flag is put only when action_starter equals the localized
				// anonymous-user string, ignoring case. Otherwise the key is absent from the
				// Bundle.
				if(((NoticeItem)activity.exploreList.get(position)).action_starter.equalsIgnoreCase(activity.getResources().getString(R.string.anonymous_user))){
					b.putBoolean("intent_boo_anonymous", true);
				}
				i.setClass(activity.getApplicationContext(),
						AnswerDetailActivity.class);
				i.putExtras(b);
				activity.startActivity(i);
			} else if (((NoticeItem)activity.exploreList.get(position)).action_type == 117
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 118
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 132
					|| ((NoticeItem)activity.exploreList.get(position)).action_type == 131) {
				
				// Article notices, such as action_type 117, also pass item_parent_id.
				b.putInt("intent_int_id",
						((NoticeItem)activity.exploreList.get(position)).item_parent_id);
				i.setClass(activity.getApplicationContext(),
						ArticleDetailActivity.class);
				i.putExtras(b);
				activity.startActivity(i);
			}

		}

	}

}
