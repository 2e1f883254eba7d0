/*
 * Handles taps on TopicDetailActivity's list, whose first rows sit above the content entries. A
 * tap on row 0 opens TopicAboutActivity with the topic's id, title, description and picture. A tap
 * on a content row opens the question or article detail screen for that entry. A tap on row 1 does
 * nothing.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.ExploreNode;

import zrc.widget.ZrcListView;

class TopicDetailItemClickListener implements ZrcListView.OnItemClickListener {
	final TopicDetailActivity activity;
	TopicDetailItemClickListener(TopicDetailActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		// row 0 opens the topic's about page, list entries start at row 2
		if(position == 0) {
			Bundle bdl = new Bundle();
			Intent it = new Intent();
			bdl.putInt("intent_int_id", activity.topic_id);
			bdl.putString("intent_string_title", activity.title);
			bdl.putString("intent_string_signature", activity.description);
			bdl.putString("intent_string_pic", activity.pic);
			it.putExtras(bdl);
			it.setClass(activity, TopicAboutActivity.class);
			activity.startActivity(it);
		} else if(position > 1)	{
			Bundle bdl = new Bundle();
			Intent it = new Intent();
			
			// The position is shifted by two header rows, so position 2 reads contentsList entry 0
			// and position 5 reads entry 3.
			bdl.putInt("intent_int_id", ((ExploreNode)activity.contentsList.get(position-2)).id);
			it.putExtras(bdl);
			Log.d("WenBa", ((ExploreNode)activity.contentsList.get(position-2)).post_type);
			// Only a post_type of "question", in any letter case, opens QuestionDetailActivity.
			// Every other type opens ArticleDetailActivity.
			if(((ExploreNode)activity.contentsList.get(position-2)).post_type.equalsIgnoreCase("question")) {
				it.setClass(activity, QuestionDetailActivity.class);
			} else {
				it.setClass(activity, ArticleDetailActivity.class);
			}	
			activity.startActivity(it);
		}
	}

}
