/*
 * Opens a detail screen for a tapped favorite row. The FavoriteNode at the tapped position is
 * matched on item_type, ignoring case, against question, answer or article, and its item_id is
 * passed as intent_int_id. Answer rows also pass a title and possibly an anonymous flag.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.FavoriteNode;

import zrc.widget.ZrcListView;

class UserFavoriteItemClickListener implements ZrcListView.OnItemClickListener {
	UserFavoriteActivity activity;
	
	UserFavoriteItemClickListener(UserFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// equalsIgnoreCase matches "Question" or "QUESTION" as well; item_type must be non-null
		// here, or the call throws.
		if (((FavoriteNode) activity.contentsList
				.get(position)).item_type
				.equalsIgnoreCase("question")) {
			extras.putInt("intent_int_id",
					((FavoriteNode) activity.contentsList
							.get(position)).item_id);
			intent.setClass(activity,
					QuestionDetailActivity.class);
		} else if (((FavoriteNode) activity.contentsList
				.get(position)).item_type
				.equalsIgnoreCase("answer")) {
			extras.putInt("intent_int_id",
					((FavoriteNode) activity.contentsList
							.get(position)).item_id);
			// The title extra is R.string.answer, a colon, then the favorite's title.
			extras.putString(
					"intent_string_title",
					activity.getResources().getString(
							R.string.answer)
							+ ":"
							+ ((FavoriteNode) activity.contentsList
									.get(position)).title);

			// The anonymous flag is added only when user_name equals R.string.anonymous_user,
			// ignoring case; otherwise the extra is absent rather than false.
			if (((FavoriteNode) activity.contentsList
					.get(position)).user_name
					.equalsIgnoreCase(activity
							.getResources()
							.getString(
									R.string.anonymous_user))) {
				extras.putBoolean(
						"intent_boo_anonymous", true);
			}

			intent.setClass(activity,
					AnswerDetailActivity.class);
		} else if (((FavoriteNode) activity.contentsList
				.get(position)).item_type
				.equalsIgnoreCase("article")) {
			extras.putInt("intent_int_id",
					((FavoriteNode) activity.contentsList
							.get(position)).item_id);
			intent.setClass(activity,
					ArticleDetailActivity.class);
		}
		intent.putExtras(extras);

		activity.startActivity(intent);
	}


}
