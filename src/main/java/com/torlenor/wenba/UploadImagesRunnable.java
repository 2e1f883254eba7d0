/*
 * Drains the activity's uploadImages queue one item at a time. While items remain, it sets
 * isPending. Whenever isUploading is false, it claims the flag, moves the first URI string into
 * historyNodes and refreshes the attachment buttons with the new count; otherwise it sleeps 100 ms
 * and checks again. isPending is cleared once the queue is empty.
 */
package com.torlenor.wenba;

import android.net.Uri;

import com.torlenor.wenba.model.GlobalSettings;

// Image Upload Runnable
//
class UploadImagesRunnable implements Runnable {

    final WenbaMainActivity activity;

    UploadImagesRunnable(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (this.activity.uploadImages.size() > 0) {
            GlobalSettings.isPending = true;
            if (!this.activity.isUploading) {
                // The flag stays set until an upload callback such as UploadErrorListener clears
                // it, so only one item is handed over at a time.
                this.activity.isUploading = true;

                // Upload pending
                //
                Uri node = Uri.parse((String)this.activity.uploadImages.get(0));
                this.activity.uploadImages.removeAt(0);

                GlobalSettings.historyNodes.append(node);
                this.activity.UpdateAttachmentButtons(GlobalSettings.historyNodes.size());
            }
            else {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    ;
                }
            }
        }
        GlobalSettings.isPending = false;
    }
}
