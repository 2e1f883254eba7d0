/*
 * On a failed Volley request for HomeFirstLayer's push list, sets listStatus back to 0, ends the
 * refresh header with the list_fresh_failed text and shows the connection_error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeIndexPushErrorListener implements Response.ErrorListener {
    final HomeFirstLayer layer;
    
    HomeIndexPushErrorListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // This is the same idle value that HomeIndexPushResponseListener leaves after every reply.
        layer.listStatus = 0;
        this.layer.listView.setRefreshSuccess(layer.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(layer.getApplicationContext(), // 提示连接错误
                R.string.connection_error, Toast.LENGTH_SHORT)
                .show();       
    }

}
