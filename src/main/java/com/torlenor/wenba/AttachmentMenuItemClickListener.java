/*
 * Handles a choice from the attachment popup menu. While fewer than six entries are in
 * GlobalSettings.historyNodes, the handler starts either a multiple-pick intent with request code
 * 1 or a camera capture with request code 2.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.File;

class AttachmentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	
	final PublishAddSupplementFragment fragment;
	
	AttachmentMenuItemClickListener(PublishAddSupplementFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (GlobalSettings.historyNodes.size() >= 6)
			Toast.makeText(fragment.getApplicationContext(), R.string.publish_attachment_toomany, Toast.LENGTH_SHORT).show();
		else {
			if (item.getItemId() == R.id.menuAlbum) {
				Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
				fragment.startActivityForResult(intent, 1);
			} else if (item.getItemId() == R.id.menuCamera) {
				// The camera writes its picture to this file in external storage, and the file
				// name includes the fragment's current time. The path is kept in the shared
				// GlobalSettings.cacheDir, which outlives this call.
				GlobalSettings.cacheDir = new File(Environment.getExternalStorageDirectory(), "tmp_pic_" + fragment.getCurrentTime() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(GlobalSettings.cacheDir));
				fragment.startActivityForResult(intent, 2);
			}
		}
	    // Returns true for every item, including unknown ids and the over-limit case, so each
	    // click counts as handled.
	    return true;
	}

}
