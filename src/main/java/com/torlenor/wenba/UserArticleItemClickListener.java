/*
 * Opens ArticleDetailActivity for a tapped row of the user's article list.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.ArticleInfo;

import zrc.widget.ZrcListView;

class UserArticleItemClickListener implements ZrcListView.OnItemClickListener {
	
	final UserArticleActivity activity;
	
	UserArticleItemClickListener(UserArticleActivity activity){
		this.activity = activity;
	}
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The row position indexes contentsList directly and the item is cast to ArticleInfo; only
        // its id is passed on, under the key intent_int_id.
        bundle.putInt("intent_int_id", ((ArticleInfo)activity.contentsList.get(position)).id);
        intent.setClass(activity, ArticleDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
	}
}
