/*
 * Receives DownloadRunnable's messages on the handler's looper thread, where views may be touched.
 * Message 1 moves the bar to manager.progress, and message 2 closes the dialog and installs.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

  UpdateManager manager;
  UpdateHandler(UpdateManager m) {
    manager = m;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    // download progress update
    case 1:
      manager.progressBar.setProgress(manager.progress);
      break;
    // download finished
    case 2:
      manager.progressDialog.dismiss();
      manager.installApk();
      break;
    default:
      break;
    }
  }

}
