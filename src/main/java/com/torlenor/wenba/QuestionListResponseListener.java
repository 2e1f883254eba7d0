/*
 * Parses a page of questions into the fragment's exploreList and drives the list view's refresh
 * and load-more states. A listStatus of -1 marks a refresh, which clears the list first. The
 * error, success and parse-failure branches each set listStatus back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.QuestionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionListResponseListener implements Response.Listener<JSONObject> {
	
	final PublishAddQuestionFragment fragment;
	
	QuestionListResponseListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseQuestionList(response);
	}

	public void parseQuestionList(JSONObject jsonObj){
		Log.d("WenBa", jsonObj.toString());
		try {
			String error = jsonObj.getString("Error");
			if (error != null) {
				fragment.listStatus = 0;
				fragment.listView.setRefreshSuccess();
				Toast.makeText(fragment.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			try {
		        // exploreList.clear() and setRefreshSuccess run only when listStatus is -1.
		        if (fragment.listStatus == -1) {
		        	fragment.exploreList.clear();
		        }
				// Each element must hold a "detail" object. If one is missing, parsing stops, and
				// the items already parsed stay appended.
				JSONArray jarray=jsonObj.getJSONArray("result");
				for(int i=0; i<jarray.length(); i++){
					JSONObject jsonObject=jarray.getJSONObject(i);
					JSONObject detail = jsonObject.getJSONObject("detail");
					QuestionInfo topic=new QuestionInfo(detail);
					fragment.exploreList.append(topic);
				}
				fragment.adapter.notifyDataSetChanged();
		        if (fragment.listStatus == -1) {
		        	fragment.listView.setRefreshSuccess("");
		        }
				// A full page of 20 items marks load-more as succeeded and starts the next load at
				// once. A shorter page, for example 7 items, stops loading more.
				if (jarray.length() == 20) {
					fragment.adapter.notifyDataSetChanged();
					fragment.listView.setLoadMoreSuccess();
					fragment.listView.startLoadMore();
				} else {
					fragment.listView.stopLoadMore();
				}
			    fragment.listStatus = 0;
			}catch(JSONException e){
				// The adapter is still notified on a parse error, because items may already have
				// been cleared or appended before the failure.
				fragment.adapter.notifyDataSetChanged();
				fragment.listStatus = 0;
				fragment.listView.setRefreshSuccess();
				Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
