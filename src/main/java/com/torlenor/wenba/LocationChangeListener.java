/*
 * Keeps GlobalSettings.location and locationEnabled in step with the platform's location
 * callbacks. A new fix replaces the stored location. Disabling a provider falls back to the
 * activity's last known location and rechecks whether location is on. Enabling a provider reads
 * that provider's last fix and marks location as enabled, and status changes are only logged.
 */
package com.torlenor.wenba;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.torlenor.wenba.model.GlobalSettings;

// Location Change Listener
//
class LocationChangeListener implements LocationListener {

    final WenbaMainActivity activity;

    LocationChangeListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("WenBa", "onLocationChanged");
        // A null location is stored as it is, which clears the shared value.
        GlobalSettings.location = location;
        if (location != null) {
            Log.d("WenBa", location.toString());
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("WenBa", "onProviderDisabled");
        GlobalSettings.location = activity.getLastKnownLocation();
        if (GlobalSettings.location != null) {
            Log.d("WenBa", GlobalSettings.location.toString());
        }
        // The flag takes whatever isOPen reports instead of becoming false, so it can stay true
        // after this one provider goes off.
        GlobalSettings.locationEnabled = WenbaMainActivity.isOPen(GlobalSettings.appContext);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("WenBa", "onProviderEnabled");
        GlobalSettings.location = activity.locationManager.getLastKnownLocation(provider);
        if (GlobalSettings.location != null) {
            Log.d("WenBa", GlobalSettings.location.toString());
        }
        GlobalSettings.locationEnabled = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("WenBa", "onStatusChanged");
    }

}
