/*
 * Shows the connection_error toast for HomeFirstLayer when a Volley request fails; unlike
 * HomeIndexPushErrorListener, it changes neither listStatus nor the list view.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeErrorListener implements Response.ErrorListener {

    final HomeFirstLayer layer;
    
    HomeErrorListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(layer.getApplicationContext(), // 提示连接错误
                R.string.connection_error, Toast.LENGTH_SHORT)
                .show();
        
    }

}
