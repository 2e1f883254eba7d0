/*
 * Handles the attachment popup menu for AnswerActivity by picking images from an album or taking
 * one with the camera. Once six attachments exist, either choice only shows a toast. Results come
 * back to the activity's onActivityResult with request code 1 for the album and 2 for the camera.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.File;

class AttachmentMenuListener implements PopupMenu.OnMenuItemClickListener {
	AnswerActivity activity;
	
	AttachmentMenuListener(AnswerActivity a) {
		activity = a;
	}

    public boolean onMenuItemClick (MenuItem item) {
        if(activity.attachments.size() >= 6) {
            Toast.makeText(activity.getApplicationContext(), R.string.publish_attachment_toomany, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.menuAlbum){
            Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
            activity.startActivityForResult(intent, 1);
        } else if (item.getItemId() == R.id.menuCamera){
            // The camera is told to save the picture at this path. The path is kept in
            // GlobalSettings.cacheDir so it can still be read after this listener returns.
            GlobalSettings.cacheDir = new File(activity.getExternalCacheDir(), "tmp_pic_" + activity.getCurrentTime() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(GlobalSettings.cacheDir));
            activity.startActivityForResult(intent, 2);
        }
        return true;
    }        
}
