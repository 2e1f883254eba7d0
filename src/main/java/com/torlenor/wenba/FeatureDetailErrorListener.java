/*
 * On a failed list request, resets listStatus to 0 (the same value the response listener leaves
 * after every reply), ends the refresh with the failure text and shows a connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeatureDetailErrorListener implements Response.ErrorListener {
    final FeatureDetailLayerFragment fragment;
    FeatureDetailErrorListener(FeatureDetailLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.listStatus = 0;
        fragment.listView.setRefreshSuccess(fragment.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();

    }
}
