/*
 * Handles one page of article comments. An "Error" field ends the refresh with a toast. Otherwise,
 * it first lays out the topic buttons along the header row, then appends the parsed CommentNodes
 * to activity.commentsList. A listStatus of -1 marks a refresh, so the list is cleared first and
 * the refresh indicator is closed afterwards. Every path sets listStatus back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleCommentListResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	ArticleCommentListResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		 parseCommentList(response);
	}
	
	public void parseCommentList(JSONObject comments) {
		Log.d("WenBa", comments.toString());
		try {
			// getString throws when "Error" is absent, so the catch block below handles a normal
			// reply.
			String errorString = comments.getString("Error");
			if(errorString!=null) {
		           this.activity.listStatus = 0;
		           this.activity.listView.setRefreshSuccess();
		           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
		    }
		} catch(JSONException e) {
			int topicLength = this.activity.topicList.size();
	    	  
	    // Buttons are read by topic index, so buttons must hold at least topicList.size() entries.
	    if(this.activity.buttons.size()>0) {
	    	  for( int j=0; j<topicLength; j++ ) {
	    		  ((Button)this.activity.buttons.get(j)).setText(((TopicNode)this.activity.topicList.get(j)).topic_title);
	    		  ((Button)this.activity.buttons.get(j)).setVisibility(View.VISIBLE);
	    		  ((Button)this.activity.buttons.get(j)).bringToFront();
	    		  // Topics that would run into the right arrow are cut off. For example, with the
	    		  // arrow's left edge at 700, the limit is 650. A button whose right edge is at
	    		  // 680 shows "…", and every button after it is hidden.
	    		  if(((Button)this.activity.buttons.get(j)).getRight()>this.activity.buttonRightArrow.getLeft()-50) {
	    			  ((Button)this.activity.buttons.get(j)).setText("\u2026");
	    			  for(int k=j+1; k<topicLength; k++) {
	    				  ((Button)this.activity.buttons.get(k)).setVisibility(View.INVISIBLE);
	    			  }
	    			  break;
	    		  }
	    	  }
	    	  
	    	  // Buttons with no matching topic are hidden.
	    	  for(int i=topicLength; i<this.activity.buttons.size(); i++) {
	    			  ((Button)this.activity.buttons.get(i)).setVisibility(View.INVISIBLE);
	    	  }
	    	  }
			
			try {
				
				if(this.activity.listStatus==-1) {
					// A refresh replaces the list instead of adding to it.
					this.activity.commentsList.clear();
				}
				
			JSONArray comment_array = comments.getJSONArray("list");
			for(int i=0; i<comment_array.length(); i++) {
				JSONObject commentObject = comment_array.getJSONObject(i);
				CommentNode comment_node = new CommentNode(commentObject);
				this.activity.commentsList.append(comment_node);
			}
			this.activity.adapter.notifyDataSetChanged();
			
			if(this.activity.listStatus==-1) {
				// An empty message closes the refresh indicator without showing text.
				this.activity.listView.setRefreshSuccess("");
			}
			
			// A full page of 20 comments means more may follow
			if(comment_array.length()==20) {
				// Example: 40 comments in total give two pages of 20 that take this branch; the
				// third load returns 0 and reaches stopLoadMore().
				this.activity.adapter.notifyDataSetChanged();
				this.activity.listView.setLoadMoreSuccess();
				this.activity.listView.startLoadMore();
			} else {
				// A short page means the last comment has been reached, so load-more is switched
				// off.
				this.activity.listView.stopLoadMore();
			}
			this.activity.listStatus = 0;
			} catch(JSONException jsonv2e) {
				// Comments parsed before the failure stay in the list, so the adapter is notified
				// to show them.
				this.activity.adapter.notifyDataSetChanged();
				this.activity.listStatus = 0;
				this.activity.listView.setRefreshSuccess();
				
				Toast.makeText(this.activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
