/*
 * On a failed coupon list request, resets listStatus to 0, ends the list refresh with the failure
 * text and shows a connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CouponListErrorListener implements Response.ErrorListener{
	final TuanCouponDetailActivity activity;
	CouponListErrorListener(TuanCouponDetailActivity a){
		activity = a;
	}
	
	@Override
	public void onErrorResponse(VolleyError error){
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
