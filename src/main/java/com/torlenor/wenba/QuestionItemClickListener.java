/*
 * Opens QuestionDetailActivity for a tapped question. The keyboard is hidden first, and the
 * question's id is passed under the key "intent_int_id".
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.QuestionInfo;

import zrc.widget.ZrcListView;

class QuestionItemClickListener implements ZrcListView.OnItemClickListener {
	
	final PublishAddQuestionFragment fragment;
	
	QuestionItemClickListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		fragment.hideKeyboard();
		Bundle bundle=new Bundle();
		Intent intent=new Intent();
		// The position indexes exploreList directly, so that list must line up with the adapter's
		// rows, and each entry must be a QuestionInfo.
		bundle.putInt("intent_int_id", ((QuestionInfo)fragment.exploreList.get(position)).id);
		intent.putExtras(bundle);
		intent.setClass(fragment.getActivity(), QuestionDetailActivity.class);
		fragment.startActivity(intent);
	}

}
