/*
 * Handles a tap on the disagree control. When GlobalSettings.isDebug is true and no action is in
 * flight, it sets isSending and sends a vote of -1; otherwise it calls loginAction.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class DisagreeClickListener implements View.OnClickListener
{
	final AnswerDetailActivity activity;
	DisagreeClickListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onClick(View v) {

        if (GlobalSettings.isDebug)
        {
        	if (activity.isSending)
             	return;
        	activity.isSending=true;
            Log.d("WenBa","Disagree clicked!");
            GlobalSettings.signer.requestVote(activity,activity.vote_listener, activity.vote_errorListener,activity.id,-1);        
            // The agree count drops at once only when vote_status was 1.
            if (activity.vote_status==1)
           	 activity.answer.agree_count--; 
        }
        else
        {
        	activity.loginAction();
        }
		
	}		
	
 }
