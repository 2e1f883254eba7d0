package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.ShareNode;

import org.json.JSONException;
import org.json.JSONObject;

class TuanDetailShareResponseListener implements Response.Listener{
	final TuanDetailWebActivity activity;
	TuanDetailShareResponseListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onResponse(Object response){
		handleShareResponse((JSONObject)response);
	}
	
	public void handleShareResponse(JSONObject jsonObject){
		Log.d("WenBa", jsonObject.toString());
		// isInited is set on any response, before the error check.
		GlobalSettings.isInited = true;
		try {
			// An "Error" field only shows a toast. Without it, the whole object becomes a
			// ShareNode and the share screen is shown.
			String error = jsonObject.getString("Error");
			if(error != null){
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			ShareNode node = new ShareNode(jsonObject);
			activity.showShare(node);
		}
	}
}
