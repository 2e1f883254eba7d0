/*
 * Drives page loads in the answer web view. onPageStarted, shouldOverrideUrlLoading and
 * onPageFinished share the activity's loadingFinished and redirect flags, so only the finish of a
 * load that was not redirected starts the show timer. Image URLs load in place, and other links
 * are kept from loading in the view. Several page resources are served from bundled assets instead
 * of the network.
 */
package com.torlenor.wenba;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

class AnswerWebViewClient extends WebViewClient
{
	final AnswerDetailActivity activity;
	
	AnswerWebViewClient(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        // Network images are unblocked only now, after the page itself has loaded.
        activity.wv.getSettings().setBlockNetworkImage(false);

         // only a load that was not redirected counts as finished
         if (!activity.redirect)
    		 activity.loadingFinished=true;

         // Any earlier timer is cancelled before a new one is created, so only one delayed show is
         // pending. When the finish was part of a redirect, the redirect flag is cleared instead.
         if(activity.loadingFinished && !activity.redirect)
		try {
             if (activity.mTimer!=null)
    			 activity.mTimer.cancel();             
             activity.mTimer = new Timer();
             activity.delayToShow();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
         else
                 activity.redirect = false;   
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Each new load clears this flag, so a link followed before the load ends is marked as a
		// redirect.
		activity.loadingFinished = false;
        
	}
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(activity.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
	}
	@Override
	@SuppressWarnings("deprecation")
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A URL change while the current load is still running marks the next finish as part of a
		// redirect.
		if(!activity.loadingFinished){
	        activity.redirect = true;
	    }
		 

	    activity.loadingFinished = false;  
	    // Returning true stops the web view from loading the URL, so only URLs that
	    // GlobalSettings.isImageUrl accepts load here.
	    return !(GlobalSettings.isImageUrl(url));
	}
	// serves bundled copies of common page resources from the assets
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Matching is by substring, so any URL that contains a listed name gets the local file,
		// whatever its host or query. The names are checked in order and the first match wins. If
		// the asset can't be opened, the request falls back to the default handling.
		if (url.contains("wenbaapp.css"))
		{
			try {
				 InputStream input = activity.getApplicationContext().getAssets().open("wenbaapp.css");
	    		 return new WebResourceResponse("text/css", "UTF-8", input);
	        }
	        catch (IOException e) {
				
				return super.shouldInterceptRequest(view, url);
				
			} 			
		}			
		else
			if (url.contains("jquery.js"))
			{
				try {
					 InputStream input = activity.getApplicationContext().getAssets().open("jquery.js");
		    		 return new WebResourceResponse("text/javascript", "UTF-8", input);
		        } catch (IOException e) {
		           
		        	return super.shouldInterceptRequest(view, url);
		        	
		        }		
				
			}
			else
				if (url.contains("jquery.lazyload.min.js"))
				{
					try {
						 InputStream input = activity.getApplicationContext().getAssets().open("jquery.lazyload.min.js");
			    		 return new WebResourceResponse("text/javascript", "UTF-8", input);
			        } catch (IOException e) {
			           
			        	return super.shouldInterceptRequest(view, url);
			        	
			        }		
					
				}			
				else
					if (url.contains("favicon.ico"))
					{
						try {
							 InputStream input = activity.getApplicationContext().getAssets().open("favicon.ico");
				    		 return new WebResourceResponse("image/x-icon", "UTF-8", input);
				        } catch (IOException e) {
				           
				        	return super.shouldInterceptRequest(view, url);
				        	
				        }		
						
					}
					
					else
						if (url.contains("bg1x1.png"))
						{
							try {
								 InputStream input = activity.getApplicationContext().getAssets().open("bg1x1.png");
					    		 return new WebResourceResponse("image/png", "UTF-8", input);
					        } catch (IOException e) {
					           
					        	return super.shouldInterceptRequest(view, url);
					        	
					        }		
							
						}
						else
							if (url.contains("default-img-bg-2x.png"))
							{
								try {
									 InputStream input = activity.getApplicationContext().getAssets().open("default-img-bg-2x.png");
						    		 return new WebResourceResponse("image/png", "UTF-8", input);
						        } catch (IOException e) {
						           
						        	return super.shouldInterceptRequest(view, url);
						        	
						        }		
								
							}				
							else
								return super.shouldInterceptRequest(view, url);

	}			
	
	
 }
