/*
 * When a Volley request fails, sets the global isInited flag, calls the activity's logout() and
 * then finish(), so the failure still ends the screen.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

class LogoutErrorListener implements Response.ErrorListener {
    final NearbyDetailWebActivity activity;

    LogoutErrorListener(NearbyDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalSettings.isInited = true;
        this.activity.logout();
        this.activity.finish();
    }
}
