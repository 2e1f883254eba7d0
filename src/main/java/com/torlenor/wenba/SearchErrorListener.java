/*
 * On a failed search request, resets the fragment's listStatus to 0, shows the refresh-failed text
 * on the list and toasts a connection error, matching the error branches of
 * SearchResponseListener.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {
    final SearchAllLayerFragment fragment;

    SearchErrorListener(SearchAllLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        this.fragment.listStatus = 0;
        this.fragment.listView.setRefreshSuccess(this.fragment.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(this.fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
