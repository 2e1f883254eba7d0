/*
 * Forwards every click it receives to the owning SlideShowView's onImageClick, passing the clicked
 * view.
 */
package com.torlenor.wenba;

import android.view.View;

class SlideShowClickListener implements View.OnClickListener{

	final SlideShowView slideShow;
	
	SlideShowClickListener(SlideShowView source) {
		slideShow = source;
	}
	
	@Override
	public void onClick(View view) {
		
		slideShow.onImageClick(view);
		
	}

}
