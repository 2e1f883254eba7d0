/*
 * Download button of the update dialog: it saves the skip choice, closes the dialog, then shows
 * the progress dialog, which starts the download.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

  UpdateManager manager;
  UpdateConfirmListener(UpdateManager m) {
    manager = m;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    manager.saveSkipPreference();
    dialog.dismiss();
    manager.showProgressDialog();
  }

}
