/*
 * Opens the fragment's attachment popup menu on each click, unless GlobalSettings.historyNodes
 * already holds six or more entries, in which case the publish_attachment_toomany toast is shown
 * instead.
 */
package com.torlenor.wenba;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

class AttachmentAddClickListener implements OnClickListener {
	
	final PublishAddSupplementFragment fragment;
	
	AttachmentAddClickListener(PublishAddSupplementFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		if (GlobalSettings.historyNodes.size() >= 6)
			Toast.makeText(fragment.getApplicationContext(), R.string.publish_attachment_toomany, Toast.LENGTH_SHORT).show();
		else
			fragment.ShowPopMenu(v);
	}
	
}
