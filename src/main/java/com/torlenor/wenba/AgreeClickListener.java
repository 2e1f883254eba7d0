/*
 * Handles a tap on an answer's agree control. When GlobalSettings.isDebug is true it sends a vote
 * of 1 through GlobalSettings.signer; otherwise it calls loginAction.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class AgreeClickListener implements View.OnClickListener
{
	final AnswerDetailActivity activity;
	AgreeClickListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onClick(View v) {		
		
        if (GlobalSettings.isDebug)
        {
        	 // While isSending is set, a second tap does nothing until a response or error
        	 // listener clears it.
        	 if (activity.isSending)
             	return;
             Log.d("WenBa","Agree clicked!");
             activity.isSending=true;
             GlobalSettings.signer.requestVote(activity,activity.vote_listener, activity.vote_errorListener,activity.id,1);          
             // The shown count changes before the reply arrives: it goes down when vote_status is
             // 1 and up for any other value.
             if (activity.vote_status==1)
            	 activity.answer.agree_count--;
             else
            	 activity.answer.agree_count++;
        }
        else
        {
        	activity.loginAction();
        }
		
	}		
	
	
 }
