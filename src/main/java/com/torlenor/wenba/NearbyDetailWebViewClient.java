/*
 * Handles the WebView's page events and link clicks for NearbyDetailWebActivity, sharing state
 * with it through loadingFinished, redirect, hasError and mTimer. onPageStarted,
 * shouldOverrideUrlLoading and onPageFinished together tell a redirect hop apart from a finished
 * load, and only a finished load calls delayToShow on a fresh Timer. shouldOverrideUrlLoading also
 * sends tel: and mailto: links to system intents. It maps URLs that match a GlobalSettings
 * ActionNode to in-app screens or API requests and returns true so the WebView does not load them.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torlenor.wenba.model.ActionNode;
import com.torlenor.wenba.model.GlobalSettings;

import java.util.Timer;

class NearbyDetailWebViewClient extends WebViewClient {

	final NearbyDetailWebActivity activity;
	
	NearbyDetailWebViewClient(NearbyDetailWebActivity a){
		super();
		activity = a;
	}
	
	/**
	 * Also runs for redirect hops, and the redirect flag set in shouldOverrideUrlLoading keeps
	 * such a hop from calling delayToShow.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.wv.getSettings().setBlockNetworkImage(false);

		if (!activity.redirect) {
			activity.loadingFinished = true;
		}

		if (activity.loadingFinished && !activity.redirect) {
			try {
				
				// Any earlier timer is cancelled first, and since a cancelled java.util.Timer
				// takes no new tasks, a new one is assigned before delayToShow is called.
				if(activity.mTimer != null){
					activity.mTimer.cancel();
				}
				
				activity.mTimer = new Timer();
				activity.delayToShow();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		} else {
			// Only reached when redirect was set: the hop is skipped and the flag cleared, so the
			// next finished page calls delayToShow.
			activity.redirect = false;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingFinished = false;
		// hasError rises by one for each page start and each reported error, and falls by one for
		// each overridden URL on SDK 16 and up; the count decides whether an override is a
		// redirect.
		activity.hasError += 1;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {

		Toast.makeText(activity.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
        
		// The extra count from an error keeps the next override from being flagged as a redirect.
		activity.hasError += 1;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView wv, String url) {
		// Redirect detection only runs when GlobalSettings.sdkVersion is at least 16. Example:
		// during a first load hasError is 1, an override drops it to 0 while loadingFinished is
		// false, so redirect is set. After an error hasError is 2, the drop leaves 1, and nothing
		// is flagged.
		if(GlobalSettings.sdkVersion >= 16){
			activity.hasError -= 1;
			if(!activity.loadingFinished && activity.hasError < 1){
				activity.redirect = true;
			}
			activity.loadingFinished = false;
		}
		
		// true tells the WebView the link was handled here; false lets it load the URL itself.
		boolean handled = false;

		// Schemes match anywhere in the URL, not only at its start. A tel: link counts as handled
		// even with calling disabled, so the WebView never loads it.
		if (url.indexOf("tel:") > -1) {
			if (GlobalSettings.isCallEnabled) {
				final Intent myIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(myIntent);
			}

			handled = true;
		} else if(url.indexOf("mailto:") > -1){
			// If starting the mail intent throws, handled stays false and the WebView loads the
			// URL.
			try {
				final Intent myIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				activity.startActivity(myIntent);
				handled = true;
			} catch (Exception e) {
			}
		}
		else{
			// A URL whose host and path match no ActionNode is left to the WebView.
			ActionNode mNode = GlobalSettings.findActionNode(GlobalSettings.extractHostPath(url));
			if(mNode != null){
				String urlParam = GlobalSettings.extractQuery(url);
				
				// A node that needs a parameter is skipped when the query is empty, but the URL
				// still counts as handled below.
				if(!mNode.isRequireParam || (mNode.isRequireParam && !urlParam.isEmpty())){
					
					// There is no default case, so an action not listed here does nothing while
					// handled still becomes true.
					switch (mNode.action) {
					case GOTO_APP_LOGIN:
						Bundle bundle_userlogin = new Bundle();
						Intent intent_userlogin = new Intent();
						
						// Login gets intent_int_restart 1 and this activity finishes, unlike the
						// register case, which keeps it open.
						intent_userlogin.putExtra("intent_int_restart", 1);
						intent_userlogin.putExtras(bundle_userlogin);
						intent_userlogin.setClass(activity, UserLoginActivity.class);
						activity.startActivity(intent_userlogin);
						activity.finish();
						break;
					case GOTO_APP_REGISTER:
						Bundle bundle_userregister = new Bundle();
						Intent intent_userregister = new Intent();

						intent_userregister.putExtras(bundle_userregister);
						intent_userregister.setClass(
								activity,
								UserRegisterActivity.class);
						activity.startActivity(intent_userregister);
						break;
					case GOTO_APP_QUESTION:
						Bundle bundle_question = new Bundle();
						Intent intent_question = new Intent();
						int question_id = 0;
						
						// The id runs from after "question_id=" to the next '&' or the end of the query, e.g.
						// "question_id=42" gives 42. A missing or empty id stays 0 and nothing
						// opens.
						int pos_qid = urlParam.indexOf("question_id=");
						if ( pos_qid > -1) {
							pos_qid += 12;
							if (pos_qid < urlParam.length() && urlParam.charAt(pos_qid) != '&') {
								// The value must be all digits up to '&' or the end; "12x" makes
								// Integer.parseInt throw NumberFormatException, and this method
								// does not catch it.
								question_id = Integer.parseInt(urlParam
										.substring(pos_qid).split("&")[0]);
							}
						}
						
						bundle_question.putInt("intent_int_id",
								question_id);

						intent_question.putExtras(bundle_question);
						intent_question.setClass(activity,
								QuestionDetailActivity.class);
						
						if (question_id > 0) {
							activity.startActivity(intent_question);
						}
						break;
					case GOTO_APP_ARTICLE:
						Bundle bundle_article = new Bundle();
						Intent intent_article = new Intent();
						int article_id = 0;
						
						// Same parse with the 11-character key "article_id=": "a=1&article_id=7"
						// gives 7, and a missing id leaves 0 so nothing opens.
						int pos_aid = urlParam.indexOf("article_id=");
						if ( pos_aid > -1) {
							pos_aid += 11;
							if (pos_aid < urlParam.length() && urlParam.charAt(pos_aid) != '&') {
								article_id = Integer.parseInt(urlParam
										.substring(pos_aid).split("&")[0]);
							}
						}
						
						bundle_article.putInt("intent_int_id",
								article_id);

						intent_article.putExtras(bundle_article);
						intent_article.setClass(activity,
								ArticleDetailActivity.class);
						
						if (article_id > 0) {
							activity.startActivity(intent_article);
						}
						break;
					case GOTO_APP_ANSWER:
						Bundle bundle_answer = new Bundle();
						Intent intent_answer = new Intent();
						int answer_id = 0;
						
						int pos_aawnid = urlParam.indexOf("answer_id=");
						if ( pos_aawnid > -1) {
							pos_aawnid += 10;
							if (pos_aawnid < urlParam.length() && urlParam.charAt(pos_aawnid) != '&') {
								answer_id = Integer.parseInt(urlParam
										.substring(pos_aawnid).split("&")[0]);
							}
						}
						
						bundle_answer.putInt("intent_int_id",
								answer_id);

						intent_answer.putExtras(bundle_answer);
						intent_answer.setClass(activity,
								AnswerDetailActivity.class);
						
						if (answer_id > 0) {
							activity.startActivity(intent_answer);
						}
						break;
					case GOTO_APP_USER:
						Bundle bundle_user = new Bundle();
						Intent intent_user = new Intent();
						int u_id = 0;
						
						// Unlike the cases above, UserDetailActivity starts even when u_id stays
						// 0; the id goes under intent_int_uid.
						int pos_uid = urlParam.indexOf("user_id=");
						if ( pos_uid > -1) {
							pos_uid += 8;
							if (pos_uid < urlParam.length() && urlParam.charAt(pos_uid) != '&') {
								u_id = Integer.parseInt(urlParam
										.substring(pos_uid).split("&")[0]);
							}
						}
						
						bundle_user.putInt("intent_int_uid",
								u_id);

						intent_user.putExtras(bundle_user);
						intent_user.setClass(activity,
								UserDetailActivity.class);

						activity.startActivity(intent_user);
						break;
					case GOTO_APP_TOPIC:
						int topic_id = 0;
						
						// No screen starts here: topic_id, 0 when absent, goes to getTopicDetail
						// with the activity's detail list listeners.
						int pos_tid = urlParam.indexOf("topic_id=");
						if ( pos_tid > -1) {
							pos_tid += 9;
							if (pos_tid < urlParam.length() && urlParam.charAt(pos_tid) != '&') {
								topic_id = Integer.parseInt(urlParam
										.substring(pos_tid).split("&")[0]);
							}
						}
						
						GlobalSettings.ContentApi.getTopicDetail(activity,activity.detail_list_listener, activity.detail_list_errorListener, topic_id);
						break;
					case GOTO_APP_COUPONLIST:
						Bundle bundle_tuan = new Bundle();
						Intent intent_tuan = new Intent();

						intent_tuan.putExtras(bundle_tuan);
						intent_tuan.setClass(
								activity,
								NearbyTuanDetailActivity.class);
						activity.startActivity(intent_tuan);
						break;
					case GOTO_APP_JOBLIST:
						Bundle bundle_job = new Bundle();
						Intent intent_job = new Intent();

						intent_job.putExtras(bundle_job);
						intent_job.setClass(
								activity,
								NearbyJobDetailActivity.class);
						activity.startActivity(intent_job);
						break;
					case GOTO_APP_HOUSELIST:
						Bundle bundle_house = new Bundle();
						Intent intent_house = new Intent();
						
						// Without a known GlobalSettings.location, the screen gets latitude and
						// longitude 0.
						if (GlobalSettings.location != null) {
							bundle_house.putDouble("intent_double_lat",
									GlobalSettings.location.getLatitude());
							bundle_house.putDouble("intent_double_lon",
									GlobalSettings.location.getLongitude());
						} else {
							bundle_house.putDouble("intent_double_lat",
									0);
							bundle_house.putDouble("intent_double_lon",
									0);
						}

						intent_house.putExtras(bundle_house);
						intent_house.setClass(
								activity,
								NearbyHouseDetailActivity.class);
						activity.startActivity(intent_house);
						break;
					case GOTO_APP_FLYERLIST:
						Bundle bundle_flyer = new Bundle();
						Intent intent_flyer = new Intent();
						
						intent_flyer.putExtras(bundle_flyer);
						intent_flyer.setClass(activity, NearbyDiscountDetailActivity.class);
						activity.startActivity(intent_flyer);
						break;
					case GOTO_APP_EVENTSLIST:
						Bundle bundle_event = new Bundle();
						Intent intent_event = new Intent();
						
						// Opens TopicContentActivity with the fixed id 1958, the leisure_event
						// title, an empty signature and picture, type "all" and the title shown.
						bundle_event.putInt("intent_int_id", 1958);
						bundle_event.putString("intent_string_title", activity.getResources().getString(R.string.leisure_event));
						bundle_event.putString("intent_string_signature", "");
						bundle_event.putString("intent_string_pic", "");
						bundle_event.putString("intent_string_type", "all");
						
						bundle_event.putInt("intent_int_showtitle", 1);
						
						intent_event.putExtras(bundle_event);
						intent_event.setClass(
								activity,
								TopicContentActivity.class);
						activity.startActivity(intent_event);
						break;
					case GOTO_APP_FOODLIST:
						Bundle bundle_food = new Bundle();
						Intent intent_food = new Intent();

						// Same location fallback as the house list.
						if (GlobalSettings.location != null) {
							bundle_food.putDouble("intent_double_lat",
									GlobalSettings.location.getLatitude());
							bundle_food.putDouble("intent_double_lon",
									GlobalSettings.location.getLongitude());
						} else {
							bundle_food.putDouble("intent_double_lat",
									0);
							bundle_food.putDouble("intent_double_lon",
									0);
						}

						intent_food.putExtras(bundle_food);
						intent_food.setClass(
								activity,
								NearbyFoodDetailActivity.class);
						activity.startActivity(intent_food);
						break;
					case GOTO_APP_MYCOUPONLIST:
						// With isDebug set, the coupon detail screen opens; otherwise
						// UserLoginActivity opens. The order list follows the same rule.
						if(GlobalSettings.isDebug){
							Bundle bundle_tuancoupon = new Bundle();
							Intent intent_tuancoupon = new Intent();
	
							intent_tuancoupon.putExtras(bundle_tuancoupon);
							intent_tuancoupon.setClass(
									activity,
									TuanCouponDetailActivity.class);
							activity.startActivity(intent_tuancoupon);
							
							break;
						}
						else{
							Bundle bundle_tuancoupon1 = new Bundle();
							Intent intent_couponuser = new Intent();
							
							intent_couponuser.putExtras(bundle_tuancoupon1);
							intent_couponuser.setClass(
									activity,
									UserLoginActivity.class);
							activity.startActivity(intent_couponuser);
							break;
						}
					case GOTO_APP_MYORDERLIST:
						if(GlobalSettings.isDebug){
							Bundle bundle_tuanorder = new Bundle();
							Intent intent_tuanorder = new Intent();
	
							intent_tuanorder.putExtras(bundle_tuanorder);
							intent_tuanorder.setClass(
									activity,
									TuanOrderDetailActivity.class);
							activity.startActivity(intent_tuanorder);
							break;
						}
						else{
							Bundle bundle_orderuser = new Bundle();
							Intent intent_orderuser = new Intent();
	
							intent_orderuser.putExtras(bundle_orderuser);
							intent_orderuser.setClass(
									activity,
									UserLoginActivity.class);
							activity.startActivity(intent_orderuser);
							break;
						}
					case ACTION_APP_SHARE:
						Bundle bundle_share = new Bundle();
						Intent intent_share = new Intent();
						
						// share_id and share_type are both cut at the first '&':
						// "share_id=5&share_type=2" gives 5 and 2. Either one stays 0 when
						// missing, and the share request is still sent.
						int share_id_start = urlParam.indexOf("share_id=");
						int share_id = 0;
						if(share_id_start > -1){
							share_id_start += 9;
							if(share_id_start < urlParam.length() && urlParam.charAt(share_id_start) != '&'){
								String part = urlParam.substring(share_id_start);
								int and = part.indexOf("&");
								
								share_id = and > -1 ? Integer.parseInt(part.substring(0, and)) : Integer.parseInt(part);
							}
						}
						
						int share_type_start = urlParam.indexOf("share_type=");
						int share_type = 0;
						if(share_type_start > -1){
							share_type_start += 11;
							if(share_type_start < urlParam.length() && urlParam.charAt(share_type_start) != '&'){
								String part = urlParam.substring(share_type_start);
								int and = part.indexOf("&");
								
								share_type = and > -1 ? Integer.parseInt(part.substring(0, and)) : Integer.parseInt(part);
							}
						}
						
						GlobalSettings.ContentApi.requestShare(activity, activity.share_listener, activity.share_errorListener, share_id, share_type);
						break;
					case ACTION_APP_LOGOUT:
						// Replies go to the activity's logout listeners, and this activity is not
						// finished here, unlike ACTION_APP_CLOSE.
						GlobalSettings.ContentApi.requestLogout(activity, activity.logout_listener, activity.logout_errorListener);
						break;
					case ACTION_APP_CLOSE:
						activity.finish();
						break;
					}
				}
				
				handled = true;
			}
		}
	    return handled;
	  }
	
	
}
