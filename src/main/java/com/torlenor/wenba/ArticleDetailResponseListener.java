/*
 * Parses the article detail JSON and copies id, title, content URL, vote count and topics into the
 * activity's fields. A present "Error" key only shows that message. Otherwise topic buttons are
 * labelled left to right and collapse into an ellipsis near the right arrow. Handler message 3 is
 * then sent and the agree count view is refreshed.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleDetailResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	ArticleDetailResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		 parseArticleDetail(response);
	}
	
	public void parseArticleDetail(JSONObject articleObject) {
		Log.d("WenBa", articleObject.toString());
		
		try {
			// getString throws when "Error" is absent, so the catch block below is the normal
			// success path, not only error handling.
			String errorString = articleObject.getString("Error");
			if(errorString!=null) {
		           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
		    }
		} catch(JSONException e) {
	      try {
	    	  this.activity.jsonResult = articleObject;
	    	  
	    	  this.activity.content_id = articleObject.getInt("id");
	    	  this.activity.title = articleObject.getString("title");
	    	  this.activity.content_url = articleObject.getString("content_url");
	    	  this.activity.vote_count = articleObject.getInt("vote_count");
	    	  
	    	  JSONArray topicsJSONArray = articleObject.getJSONArray("topics");
	    	  
	    	  // Topics are parsed and appended to topicList only when the arrow button exists.
	    	  // Without it, the scalar fields above are still stored.
	    	  if(this.activity.buttonRightArrow!=null) {
	    	  
	    	  android.util.Log.d("WenBa", "button Right:"+Integer.toString(this.activity.buttonRightArrow.getLeft()));
	    	  
	    	  int topicLength = topicsJSONArray.length();
	    	  
	    	  for( int j=0; j<topicLength; j++ ) {
	    		  JSONObject topicJSONObject = topicsJSONArray.getJSONObject(j);
	    		  TopicNode topic = new TopicNode(topicJSONObject);
	    		  this.activity.topicList.append(topic);
	    		  
	    		  ((Button)this.activity.buttons.get(j)).setText(topic.topic_title);
	    		  ((Button)this.activity.buttons.get(j)).setVisibility(View.VISIBLE);
	    		  
	    		  android.util.Log.d("WenBa", "button"+Integer.toString(j)+":"+Integer.toString(((Button)this.activity.buttons.get(j)).getLeft()));
	    		  
	    		  // Topics that no longer fit before the arrow are collapsed into an ellipsis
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
	    	  this.activity.mHandler.sendEmptyMessage(3);
	    	  
	    	  TextView agreeCount = (TextView)this.activity.findViewById(R.id.textViewAgree);
	  		 if(agreeCount!=null) {
	  			agreeCount.setText(Integer.toString(this.activity.vote_count));
	  		 }
	    	  
	      } catch(JSONException articleJSONException) {
	    	  
	    	  // A missing or mistyped field shows a generic JSON error toast. Fields assigned
	    	  // before the failure keep their new values.
	    	  Toast.makeText(this.activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
	      }
		}
	}

}
