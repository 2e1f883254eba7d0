/*
 * Opens the web detail activity for a tapped coupon row, sending type 0 with the coupon's flag as
 * the title and its url as the URL extra.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.TuanCouponNode;

import zrc.widget.ZrcListView;

class CouponItemClickListener implements zrc.widget.ZrcListView.OnItemClickListener{
	final TuanCouponDetailActivity activity;
	CouponItemClickListener(TuanCouponDetailActivity a){
		activity = a;
	}
	
	@Override
	public void onItemClick(ZrcListView listView, View view, int position,
			long id) {
		Bundle bundle = new Bundle();  
		Intent intent = new Intent();	
		bundle.putInt("intent_int_type", 0);
		// position is used directly as an index into contentsList, and the entry there is cast to
		// TuanCouponNode.
		bundle.putString("intent_string_title", ((TuanCouponNode) activity.contentsList.get(position)).flag);
		bundle.putString("intent_string_url", ((TuanCouponNode) activity.contentsList.get(position)).url);
		intent.putExtras(bundle);
		intent.setClass(activity, TuanDetailWebActivity.class);
		activity.startActivity(intent);
	}
}
