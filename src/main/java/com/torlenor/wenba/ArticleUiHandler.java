/*
 * Runs UI steps for the article page on the handler's thread, chosen by message code. Code 1
 * reveals the loaded page, code 2 stops the activity's timer, and code 3 loads the content URL.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.torlenor.wenba.model.GlobalSettings;

class ArticleUiHandler extends Handler
{
	final ArticleDetailActivity activity;
	ArticleUiHandler(ArticleDetailActivity parentactivity)
	{
		activity=parentactivity;
	}	
    @Override 
    public void handleMessage(Message msg) { 
      switch(msg.what){ 
        case 1:  
            // page loaded: hide the loading view and let the web view fill its parent
		     activity.loadingView.setVisibility(View.GONE); 
		     activity.listView.scrollTo(0, 1); 
		     ViewGroup.LayoutParams lp; 
		     lp=activity.wv.getLayoutParams(); 
		     lp.height=ViewGroup.LayoutParams.MATCH_PARENT; 
		     activity.wv.setLayoutParams(lp); 
		    break; 
	    case 2: 
	        // A cancelled Timer can't schedule tasks again, so the reference is dropped.
	        activity.mTimer.cancel(); 
	        activity.mTimer=null; 
	        break; 
	    case 3: 
	    	if (activity.wv!=null)
	    		activity.wv.loadUrl(activity.content_url+"&"+"image_width="+Integer.toString(GlobalSettings.screenWidth)); 
	        break; 
	    default: 
	        break; 
	  } 
	  super.handleMessage(msg);
	} 
 }
