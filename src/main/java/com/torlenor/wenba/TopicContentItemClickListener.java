/*
 * Opens the detail screen for a tapped entry of TopicContentActivity's list. The post type picks
 * the screen, and the entry's id travels in the intent.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.ExploreNode;

import zrc.widget.ZrcListView;

class TopicContentItemClickListener implements ZrcListView.OnItemClickListener {
	final TopicContentActivity activity;
	TopicContentItemClickListener(TopicContentActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bdl = new Bundle();
		Intent it = new Intent();
		
		// The list position indexes contentsList directly, and each entry is cast to ExploreNode
		// as the response listener appends it.
		bdl.putInt("intent_int_id", ((ExploreNode)activity.contentsList.get(position)).id);
		it.putExtras(bdl);
		Log.d("WenBa", ((ExploreNode)activity.contentsList.get(position)).post_type);
		// Only a post_type of "question", in any letter case, opens QuestionDetailActivity. Every
		// other type opens ArticleDetailActivity.
		if(((ExploreNode)activity.contentsList.get(position)).post_type.equalsIgnoreCase("question")) {
			it.setClass(activity, QuestionDetailActivity.class);
		} else {
			it.setClass(activity, ArticleDetailActivity.class);
		}
		activity.startActivity(it);
	}

}
