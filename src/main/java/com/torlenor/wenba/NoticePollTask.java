/*
 * Timer task that runs on a java.util.Timer thread. When GlobalSettings.isDebug is set, it asks
 * for notice counts with the activity's listeners; while location is enabled but no fix is stored,
 * it tries the activity's last known location.
 */
package com.torlenor.wenba;

import android.util.Log;

import com.torlenor.wenba.model.GlobalSettings;

import java.util.TimerTask;

class NoticePollTask extends TimerTask {

    final WenbaMainActivity activity;

    NoticePollTask(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Check notifications message
        //
        if (GlobalSettings.isDebug) {
            GlobalSettings.signer.checkNotice(GlobalSettings.appContext, this.activity.notice_check_listener, this.activity.notice_check_errorListener);
        }

        // Once a location is stored, this lookup is skipped on later runs.
        if (GlobalSettings.locationEnabled == true && GlobalSettings.location == null) {
            GlobalSettings.location = this.activity.getLastKnownLocation();

            if (GlobalSettings.location != null) {
                Log.d("WenBa", GlobalSettings.location.toString());
            }
        }
    }
}
