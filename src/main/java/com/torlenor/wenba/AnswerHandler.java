/*
 * Handler that updates AnswerActivity's picture-upload slots from messages. msg.what selects the
 * action and arg1 carries a 1-based picture number, used as index picNumber - 1. Message 1 puts
 * activity.icon on the slot's button and shows its layout. Message 2 hides the layout, shows the
 * progress bar, and removes and recycles the shared bitmap at that index. Message 3 hides the
 * progress bar. View changes are skipped once isUploadViewDestroyed is set, but the bitmap cleanup
 * for message 2 still runs.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlenor.wenba.model.GlobalSettings;

class AnswerHandler extends Handler{
	final AnswerActivity activity;
	
	AnswerHandler(AnswerActivity activity)
	{
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public void handleMessage(Message msg) {
        if(msg.what == 1)
        {
        	int picNumber = msg.arg1;
        	
        	if (!activity.isUploadViewDestroyed)
        	{
	        	// setBackground exists only from API 16, so older versions use
	        	// setBackgroundDrawable instead.
	        	if (GlobalSettings.sdkVersion < 16)
	        		((Button)activity.buttons.get(picNumber - 1)).setBackgroundDrawable(activity.icon);
	        	else
	        		((Button)activity.buttons.get(picNumber - 1)).setBackground(activity.icon);
	        	((RelativeLayout)activity.buttonLayouts.get(picNumber - 1)).setVisibility(View.VISIBLE);
        	}
        }
        else if(msg.what == 2)
        {
        	int picNumber = msg.arg1;
        	if (!activity.isUploadViewDestroyed)
        	{
	        	((RelativeLayout)activity.buttonLayouts.get(picNumber - 1)).setVisibility(View.GONE);
        		((ProgressBar)activity.progressbars.get(picNumber - 1)).setVisibility(View.VISIBLE);
        	}
        	
        	// The size check skips the bitmap step when fewer than picNumber bitmaps are held; for
        	// example, picNumber 3 needs a size of at least 3 before index 2 is read and removed.
        	if (AnswerActivity.bmps.size() >= picNumber){
	        	Bitmap bitmap = (Bitmap)AnswerActivity.bmps.get(picNumber - 1);
	        	AnswerActivity.bmps.removeAt(picNumber - 1);
	        	if (bitmap != null && !bitmap.isRecycled())
	        	{
	        		Log.d("testwenba", Integer.toString(picNumber - 1));
	        		bitmap.recycle();
	        	}
        	}
        }
        else if(msg.what == 3)
        {
        	int imageId = msg.arg1;
        	if (!activity.isUploadViewDestroyed)
        		((ProgressBar)activity.progressbars.get(imageId - 1)).setVisibility(View.GONE);
        }
    }
}
