/*
 * Avatar click handler that stores the clicked view, cast to ImageView, in the shared
 * GlobalSettings.imageView, then asks the listener's layer to show its pop menu for that view.
 */
package com.torlenor.wenba;

import android.view.View;
import android.widget.ImageView;

import com.torlenor.wenba.model.GlobalSettings;

class AvatarClickListener implements View.OnClickListener {
	
	UserDetailLayerResponseListener listener;
	AvatarClickListener (UserDetailLayerResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
			GlobalSettings.imageView = (ImageView) v;
			listener.layer.ShowPopMenu(v);
	}

}
