/*
 * Opens the tapped order's page in TuanDetailWebActivity, passing type 1, the order's productflag
 * as title and its url.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.TuanOrderNode;

import zrc.widget.ZrcListView;

class OrderItemClickListener implements ZrcListView.OnItemClickListener {

	final TuanOrderDetailActivity activity;

	OrderItemClickListener(TuanOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("intent_int_type", 1);
		bundle.putString("intent_string_title",
				((TuanOrderNode) activity.contentsList.get(position)).productflag);
		bundle.putString("intent_string_url",
				((TuanOrderNode) activity.contentsList.get(position)).url);
		intent.putExtras(bundle);
		intent.setClass(activity, TuanDetailWebActivity.class);
		activity.startActivity(intent);
	}

}
