/*
 * Opens a screen for the tapped row of the question detail list: row 0 opens TopicRelatedActivity
 * with the whole question JSON, rows 1 and 2 do nothing, and later rows open AnswerDetailActivity.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.AnswerNode;

import zrc.widget.ZrcListView;

class QuestionDetailItemClickListener implements ZrcListView.OnItemClickListener {
	QuestionDetailActivity activity;
	QuestionDetailItemClickListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(ZrcListView parent, View view,
			int position, long id) {
		if (position == 0) {
			// jsonResult is null until QuestionDetailResponseListener has stored a reply, so an
			// early tap on row 0 is ignored.
			if (activity.jsonResult != null) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putInt("intent_int_id", 0);
				bundle.putString("intent_string_json",
						activity.jsonResult.toString());
				intent.putExtras(bundle);
				intent.setClass(activity, TopicRelatedActivity.class);
				activity.startActivity(intent);
			}
		} else if (position > 2) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			// Answers start at row 3, so row 3 is answersList entry 0 and row 7 is entry 4.
			bundle.putInt("intent_int_id",
					((AnswerNode) activity.answersList.get(position - 3)).id);
			bundle.putString(
					"intent_string_title",
					activity.getResources()
							.getString(R.string.answer)
							+ ":" + activity.title);
			// An answer whose user name equals the anonymous_user string, ignoring case, is
			// flagged with intent_boo_anonymous.
			if (((AnswerNode) activity.answersList.get(position - 3))
					.user_info.user_name
					.equalsIgnoreCase(activity
							.getResources()
							.getString(
									R.string.anonymous_user))) {
				bundle.putBoolean("intent_boo_anonymous", true);
			}
			intent.putExtras(bundle);
			intent.setClass(activity,
					AnswerDetailActivity.class);
			activity.startActivity(intent);
		}
	}

}
