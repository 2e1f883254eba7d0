/*
 * Marks a tapped attachment thumbnail by storing its index in GlobalSettings.lastWidth, then asks
 * the main activity to update its attachment buttons.
 */
package com.torlenor.wenba;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

class AttachmentThumbnailClickListener implements OnClickListener {

	final PublishAddSupplementFragment fragment;
	
	AttachmentThumbnailClickListener(PublishAddSupplementFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void onClick(View v) {
		if (GlobalSettings.isPending) {
			Toast.makeText(fragment.getApplicationContext(), R.string.attachment_uploading, Toast.LENGTH_SHORT).show();
			return;
		}
		// A value of zero or more means a thumbnail is already marked, so a new selection is
		// refused while it stays at zero or above.
		if (GlobalSettings.lastWidth >= 0)
		{
			Toast.makeText(fragment.getApplicationContext(), R.string.deleting_picture_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		// The view's tag must be an Integer. An index at or beyond the size of historyNodes is
		// ignored without feedback.
		int id = (Integer)v.getTag();
		if (id < GlobalSettings.historyNodes.size()) {
			GlobalSettings.lastWidth = id;
			((WenbaMainActivity)fragment.getActivity()).UpdateAttachmentButtons(id);
		}
	}

}
