/*
 * Opens NearbyDetailWebActivity for the tapped job. It passes type 0, the localized detail string
 * as title and the JobNode's url, all in one Bundle.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.JobNode;

import zrc.widget.ZrcListView;

class NearbyJobItemClickListener implements ZrcListView.OnItemClickListener{
	NearbyJobItemClickListener(NearbyJobDetailActivity mNearbyJobDetailActivity){
		this.activity = mNearbyJobDetailActivity;
	}
	
	final NearbyJobDetailActivity activity;

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle b = new Bundle();
		Intent i = new Intent();
		
		b.putInt("intent_int_type", 0);
		b.putString("intent_string_title", activity.getResources().getString(R.string.detail));
		// position indexes contentsList directly. The entry at that index must exist and must be a
		// JobNode, or the get or the cast throws.
		b.putString("intent_string_url", ((JobNode)activity.contentsList.get(position)).url);
		i.putExtras(b);
		i.setClass(activity, NearbyDetailWebActivity.class);
		activity.startActivity(i);

	}

}
