/*
 * On a comment row tap, requests that comment's status before any menu appears. Position 0 is
 * ignored, and other positions map to commentsList index position-1. When GlobalSettings.isDebug
 * is not set, it starts loginAction instead.
 */
package com.torlenor.wenba;

import android.app.ProgressDialog;
import android.view.View;

import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.GlobalSettings;

import zrc.widget.ZrcListView;

class CommentItemClickListener implements ZrcListView.OnItemClickListener {

	final ArticleDetailActivity activity;
	
	CommentItemClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		int mposition = position;
		if(mposition>0) {
			if(GlobalSettings.isDebug) {
				// Tapping one's own comment, where the uid matches GlobalSettings.userInfo, does
				// nothing.
				if(((CommentNode)this.activity.commentsList.get(mposition-1)).user_info.uid!=GlobalSettings.userInfo.uid) {
					this.activity.currentPosition = mposition;
					this.activity.currentView = view;
					// currentPosition and currentView must be set before the request: the status
					// listener anchors the popup on this view, and both status listeners dismiss
					// this dialog.
					this.activity.pd = ProgressDialog.show(this.activity, this.activity.getResources().getString(R.string.hint), this.activity.getResources().getString(R.string.sending_prompt));
					GlobalSettings.signer.getCommentStatus(this.activity.getApplicationContext(), this.activity.comment_status_listener, this.activity.comment_status_errorListener, ((CommentNode)this.activity.commentsList.get(mposition-1)).id);
				}
			} else {
	    		this.activity.loginAction();
	    	}
		}
	}

}
