/*
 * Takes a page of comments from the server and appends it to the answer page's list. If the reply
 * has an Error key, the refresh ends with a toast. Otherwise a listStatus of -1 first clears the
 * list, each entry becomes a CommentNode, and the page size decides whether loading more goes on.
 * listStatus is set back to 0 on each of these paths.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.CommentNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListResponseListener implements Response.Listener
{
	final AnswerDetailActivity activity;
	CommentListResponseListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onResponse(Object arg0) {
        handleCommentList((JSONObject)arg0);
	}	
	public void handleCommentList(JSONObject response)
	{
	    Log.d("WenBa",response.toString());

        try {
        	
        	String changeResult=response.getString("Error");
        	if (changeResult!=null)
        	{
        		activity.listStatus=0;
        		activity.listView.setRefreshSuccess();
        		Toast.makeText(activity.getApplicationContext(), changeResult, Toast.LENGTH_SHORT).show();
        		return;
        	}
			
        	
        	
		} catch (JSONException e1) {
			// no Error key: the response carries the comment list
			
		}	
        try {
        	// A value of -1 marks a pull-to-refresh, whose reply replaces the list instead of
        	// extending it.
        	if (activity.listStatus==-1)
        	{
        			activity.commentsList.clear();
        	}
        	JSONArray commentsJsonList;
			commentsJsonList = response.getJSONArray("list");
			for (int idx = 0; idx < commentsJsonList.length(); idx++)
			{
				JSONObject res=commentsJsonList.getJSONObject(idx);
				
				CommentNode item=new CommentNode(res);
            
				activity.commentsList.append(item);
			}

			activity.adapter.notifyDataSetChanged();
        
			if (activity.listStatus==-1)
			{
				activity.listView.setRefreshSuccess("");
			}			
			// a full page of 20 means more comments may follow
			if (commentsJsonList.length()==20)
			{
				
				activity.adapter.notifyDataSetChanged();
		        activity.listView.setLoadMoreSuccess();
		        activity.listView.startLoadMore();
			}
			else
			{
		        
				// A shorter page, such as 7 entries, means the end has been reached, so loading
				// more stops.
				activity.listView.stopLoadMore();
			}
			activity.listStatus=0;
			return;	
		} catch (JSONException e) {			
			// Entries parsed before the bad one stay in the list and are shown.
			activity.adapter.notifyDataSetChanged();
			activity.listStatus=0;
			activity.listView.setRefreshSuccess();
    		
    		Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
		}
 
        
    }
}
