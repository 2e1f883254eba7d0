/*
 * On a failed Volley request for FeatureListLayerFragment, sets listStatus back to 0, ends the
 * refresh header with the list_fresh_failed text and shows the connection_error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeatureListErrorListener implements Response.ErrorListener {

    final FeatureListLayerFragment fragment;
    
    FeatureListErrorListener(FeatureListLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // This is the same idle value that FeatureListResponseListener leaves after every reply.
        fragment.listStatus = 0;
        this.fragment.listView.setRefreshSuccess(fragment.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(fragment.getApplicationContext(), // 提示连接错误
                R.string.connection_error, Toast.LENGTH_SHORT)
                .show();
    }

}
