/*
 * Drains the activity's uploadImages queue of URI strings into attachments one at a time, taking
 * an item only while isUploading is false and holding isUploadingAttachment true the whole time.
 */
package com.torlenor.wenba;

import android.net.Uri;

class AttachmentUploadRunnable implements Runnable{
	final AnswerActivity activity;
	AttachmentUploadRunnable(AnswerActivity a){
		activity = a;
	}
	
	@Override
    public void run() {
		activity.isUploadingAttachment = true;
    	while(activity.uploadImages.size() > 0){
    		if(activity.isUploading == false){
        		activity.isUploading = true;
        		Uri uri = Uri.parse((String) activity.uploadImages.get(0));
        		activity.uploadImages.removeAt(0);
        		activity.attachments.append(uri);
        		activity.UpdateAttachmentButtons(activity.attachments.size());
        	} else {
        		try {
					// Waits 100 ms and checks again; an interrupt is swallowed and polling goes
					// on.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
        	}
    	}
    	activity.isUploadingAttachment = false;
    }
}
