/*
 * Opens TuanDetailWebActivity for the tapped product. It passes type 0, the TuanProductNode's name
 * as the title and its url as the address.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.TuanProductNode;

import zrc.widget.ZrcListView;

class NearbyTuanItemClickListener implements ZrcListView.OnItemClickListener{
	NearbyTuanItemClickListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle b = new Bundle();
		Intent i = new Intent();
		
		b.putInt("intent_int_type", 0);
		// The entry at position is fetched and cast twice. It must exist and be a TuanProductNode,
		// or the get or the cast throws before anything starts.
		b.putString("intent_string_title", ((TuanProductNode)activity.contentsList.get(position)).name);
		b.putString("intent_string_url", ((TuanProductNode)activity.contentsList.get(position)).url);
		i.putExtras(b);
		i.setClass(activity, TuanDetailWebActivity.class);
		activity.startActivity(i);

	}

}
