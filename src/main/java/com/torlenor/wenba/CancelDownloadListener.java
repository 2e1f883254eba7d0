/*
 * Cancel button of the download progress dialog: it sets the flag that DownloadRunnable checks
 * after each chunk it writes, which ends the loop.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

  UpdateManager manager;
  CancelDownloadListener(UpdateManager m) {
    manager = m;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    manager.cancelled = true;
  }

}
