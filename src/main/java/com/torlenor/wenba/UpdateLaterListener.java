/*
 * Later button of the update dialog: it saves the skip checkbox state and closes the dialog
 * without downloading.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {

  UpdateManager manager;
  UpdateLaterListener(UpdateManager m) {
    manager = m;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    manager.saveSkipPreference();
    dialog.dismiss();
  }

}
