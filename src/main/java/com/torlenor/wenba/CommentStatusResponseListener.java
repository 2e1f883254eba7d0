/*
 * Handles the comment status response by first dismissing the progress dialog and showing any
 * "Error" text. Otherwise it stores vote_status and id on the activity. It then opens a popup menu
 * anchored on the tapped row, with CommentPopupMenuListener handling the choice.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class CommentStatusResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	CommentStatusResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		 parseCommentStatus(response);
	}
	
	public void parseCommentStatus(JSONObject comment_status) {
		Log.d("WenBa", comment_status.toString());
		
		
			
			try {
				this.activity.pd.dismiss();
				
				String errorString = comment_status.getString("Error");
				if(errorString!=null) {
			           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
			    }
			} catch(JSONException e) {
				try {
					
				   this.activity.comment_vote_status = comment_status.getInt("vote_status");
				   this.activity.item_id = comment_status.getInt("id");
				   
				   PopupMenu popup = new PopupMenu(this.activity, this.activity.currentView);
				   popup.getMenuInflater().inflate(R.menu.article_popup_menu, popup.getMenu());
				   // Item 1 of the inflated menu is relabelled when the comment was already voted
				   // on, so that index must match the menu resource.
				   MenuItem menuItem = popup.getMenu().getItem(1);
				   
				   if(this.activity.comment_vote_status==1) {
				       menuItem.setTitle(this.activity.getResources().getString(R.string.already_commentted));
				   }
				   
				   // The menu listener reads item_id and comment_vote_status from the activity, so
				   // both are set before the menu is shown.
				   popup.setOnMenuItemClickListener(new CommentPopupMenuListener(this));
				   popup.show();
				   
				} catch(JSONException jsoobe) {
				   Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
				}
			}
		}

}
