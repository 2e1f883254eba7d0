/*
 * Acts on the comment popup menu, reading the selected comment at commentsList index
 * currentPosition-1. Agree toggles the vote locally and sends it through the signer for item_id.
 * Reply opens CommentActivity addressed to the comment's author.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.GlobalSettings;

class CommentPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
	final CommentStatusResponseListener parent;
	
	CommentPopupMenuListener(CommentStatusResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Vote 1 means agree. It drops to 0 when comment_vote_status is nonzero, so the same menu
		// item withdraws an existing vote.
		int vote=1;
		switch(item.getItemId()) {
		case R.id.menuAgree:
			if(this.parent.activity.comment_vote_status==0) { // Not vote yet
				((CommentNode)this.parent.activity.commentsList.get(this.parent.activity.currentPosition-1)).agree_count++;
			} else {
				((CommentNode)this.parent.activity.commentsList.get(this.parent.activity.currentPosition-1)).agree_count--;
				vote = 0;
			}
			GlobalSettings.signer.vote(this.parent.activity.getApplicationContext(), this.parent.activity.comment_comment_listener, this.parent.activity.comment_comment_errorListener, this.parent.activity.item_id, "comment", vote);
			// The local count changes before the request completes, so the list redraws with the
			// new value at once.
			this.parent.activity.adapter.notifyDataSetChanged();
			break;
		case R.id.menuReply:
			Bundle bundle = new Bundle();
			Intent commentIntent = new Intent();
			// Type 1 with the target uid and name marks a reply. The title joins the answer
			// string, the user name and the of_comment string with single spaces.
			bundle.putInt("intent_int_type", 1);
			bundle.putInt("intent_int_articleid", this.parent.activity.id);
			bundle.putInt("intent_int_atuid", ((CommentNode)this.parent.activity.commentsList.get(this.parent.activity.currentPosition-1)).user_info.uid);
			bundle.putString("intent_string_atusername", ((CommentNode)this.parent.activity.commentsList.get(this.parent.activity.currentPosition-1)).user_info.user_name);
			bundle.putString("intent_string_title",this.parent.activity.getResources().getString(R.string.answer)+" "+((CommentNode)this.parent.activity.commentsList.get(this.parent.activity.currentPosition-1)).user_info.user_name+" "+this.parent.activity.getResources().getString(R.string.of_comment));
			commentIntent.putExtras(bundle);
			commentIntent.setClass(this.parent.activity, CommentActivity.class);
            this.parent.activity.startActivityForResult(commentIntent, 1);
			break;
		default: break;
		}
		 // Returning false reports the menu click as not handled.
		 return false;  
	}

}
