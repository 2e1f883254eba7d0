/*
 * Turns a tap on a row of the activity's dynamic list into a detail screen. It reads the
 * DynamicNode at the tapped position, picks the target activity from its action_type code and
 * passes the node's id as intent_int_id. Answer rows also carry a title and possibly an anonymous
 * flag. Codes that match no branch open nothing.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.DynamicNode;

import zrc.widget.ZrcListView;

class UserDynamicItemClickListener implements ZrcListView.OnItemClickListener {
	UserDynamicActivity activity;
	
	UserDynamicItemClickListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// Logs the tapped row's raw action_type under the WenBa tag before any branch is chosen,
		// so codes that open nothing still show up in the log.
		Log.d("WenBa", Integer.toString(((DynamicNode) activity.contentsList.get(position)).action_type));
		// Items with a negative action_type start nothing.
		if (((DynamicNode) activity.contentsList.get(position)).action_type >= 0) {
			// Codes 1, 101 to 103, 105, 107 to 110, 201, 204, 207 and 401 open
			// QuestionDetailActivity with only the node id; for example action_type 105 takes this
			// branch.
			if (((DynamicNode) activity.contentsList
					.get(position)).action_type == 1
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 101
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 102
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 103
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 105
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 107
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 108
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 109
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 110
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 201
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 204
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 207
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 401) {
				extras.putInt("intent_int_id",
						((DynamicNode) activity.contentsList
								.get(position)).id);
				intent.setClass(activity,
						QuestionDetailActivity.class);
			} else if (((DynamicNode) activity.contentsList
					.get(position)).action_type == 0) {
				// Code 0 opens AnswerDetailActivity; besides the id, the title extra is
				// R.string.answer, a colon, then the node's title.
				extras.putInt("intent_int_id",
						((DynamicNode) activity.contentsList
								.get(position)).id);
				extras.putString(
						"intent_string_title",
						activity.getResources()
								.getString(
										R.string.answer)
								+ ":"
								+ ((DynamicNode) activity.contentsList
										.get(position)).title);

				// The anonymous flag is added only when the author's user_name equals
				// R.string.anonymous_user, ignoring case; otherwise the extra is absent rather
				// than false. user_info and its user_name must be non-null here, or the call
				// throws.
				if (((DynamicNode) activity.contentsList
						.get(position)).user_info.user_name
						.equalsIgnoreCase(activity
								.getResources()
								.getString(
										R.string.anonymous_user))) {
					extras.putBoolean(
							"intent_boo_anonymous",
							true);
				}

				intent.setClass(activity,
						AnswerDetailActivity.class);
			} else if (((DynamicNode) activity.contentsList
					.get(position)).action_type == 206
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 501
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 502
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 503) {
				// Codes 206 and 501 to 503 open ArticleDetailActivity with the node id.
				extras.putInt("intent_int_id",
						((DynamicNode) activity.contentsList
								.get(position)).id);
				intent.setClass(activity,
						ArticleDetailActivity.class);
			} else if (((DynamicNode) activity.contentsList
					.get(position)).action_type == 4
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 402
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 403
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 404
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 405
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 406
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 410
					|| ((DynamicNode) activity.contentsList
							.get(position)).action_type == 411) {
				// Codes 4, 402 to 406, 410 and 411 open TopicDetailActivity with the node id.
				extras.putInt("intent_int_id",
						((DynamicNode) activity.contentsList
								.get(position)).id);
				intent.setClass(activity,
						TopicDetailActivity.class);
			}
			// Extras are attached even when no branch matched; in that case nothing reads them.
			intent.putExtras(extras);

			// setClass is the only step that gives the intent a component, so a code outside every
			// list, such as 300, leaves it null and no activity starts.
			if (intent.getComponent() != null) {
				activity.startActivity(intent);
			}
		}
	}


}
