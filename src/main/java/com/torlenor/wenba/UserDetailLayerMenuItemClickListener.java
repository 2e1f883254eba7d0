/*
 * Handles UserDetailLayer's attachment pop-up menu by launching an image picker or the camera,
 * with results returned to the layer under request codes 3 and 4. For the camera, the output file
 * is named from the layer's current time and stored in the shared GlobalSettings.cacheDir field
 * before capture starts.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.File;

class UserDetailLayerMenuItemClickListener implements OnMenuItemClickListener {
	
	final UserDetailLayer layer;
	
	UserDetailLayerMenuItemClickListener(UserDetailLayer layer){
		this.layer = layer;
	}
	
	public boolean onMenuItemClick(MenuItem item) {
		// Once historyNodes.size() reaches 6, neither picker opens and only the limit toast is shown.
		if(GlobalSettings.historyNodes.size() >= 6){
			Toast.makeText(layer.getApplicationContext(), R.string.publish_attachment_toomany, Toast.LENGTH_SHORT).show();
		}else{
			if(item.getItemId() == R.id.menuAlbum){
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// The chooser lets the user pick any app that can open an image; request code 3
				// marks this as a gallery result.
				layer.startActivityForResult(Intent.createChooser(intent,layer.getResources().getString(R.string.choose_picture)), 3);
			}else if(item.getItemId() == R.id.menuCamera){
				GlobalSettings.cacheDir = new File(Environment.getExternalStorageDirectory(), "tmp_pic_" + layer.getCurrentTime() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(GlobalSettings.cacheDir));
				layer.startActivityForResult(intent, 4);  
			}
		}
		// True is returned in every case, so the click counts as handled even when only the limit
		// toast appeared or the item matched neither id.
		return true;
	}
}
