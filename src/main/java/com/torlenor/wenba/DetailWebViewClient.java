/*
 * Steers navigation in the detail web page. It hands tel:, mailto:, app action links and payment
 * links to the hosting TuanDetailWebActivity instead of the WebView, and times the reveal of
 * finished pages. onPageStarted, shouldOverrideUrlLoading and onPageFinished share the activity's
 * loadingFinished and redirect flags, which lets a redirect during a load be told apart from the
 * final page. Action links are resolved through GlobalSettings.findActionNode. Most become
 * explicit Intents whose extras carry an id parsed from the query, and some fire ContentApi
 * requests that answer through the activity's listeners. Payment links record an order id and
 * payment type on the activity, then request the order detail.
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

class DetailWebViewClient extends WebViewClient {

	/**
	 * Hosting activity; the callbacks read and write its flags, timer, listeners and order fields
	 * directly.
	 */
	final TuanDetailWebActivity activity;

	DetailWebViewClient(TuanDetailWebActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows a page only once its load has really ended. A redirect calls shouldOverrideUrlLoading
	 * while loadingFinished is still false, which sets redirect, so that load's finish only clears
	 * redirect. The next finish, with redirect false, sets loadingFinished and starts the delayed
	 * show. The sequence is started, then override (redirect true), then finished (redirect
	 * false), then finished (loadingFinished true, delayToShow).
	 */
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Network images are allowed again on every finish, redirect or not.
		activity.wv.getSettings().setBlockNetworkImage(false);
		if (!activity.redirect) {
			activity.loadingFinished = true;
		}

		if (activity.loadingFinished && !activity.redirect) {
			try {
				// A cancelled Timer cannot schedule again, so the earlier one is cancelled and a
				// fresh Timer is assigned before delayToShow runs.
				if (activity.mTimer != null) {
					activity.mTimer.cancel();
				}
				activity.mTimer = new Timer();
				activity.delayToShow();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		} else {
			activity.redirect = false;
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A new load clears loadingFinished, which shouldOverrideUrlLoading reads to detect a
		// redirect.
		activity.loadingFinished = false;
	}

	/**
	 * Returns true when the URL is handled here, so the WebView does not load it, and false to let
	 * the WebView load it. A link that arrives after the page finished only resets
	 * loadingFinished. One that arrives mid-load is flagged as a redirect for onPageFinished.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean goURIRet = false;
		if (!activity.loadingFinished) {
			activity.redirect = true;
		}
		activity.loadingFinished = false;

		// tel: is matched anywhere in the URL. The result is true even when calls are disabled, so
		// the WebView never tries to load the number itself.
		if (url.indexOf("tel:") > -1) {
			if (GlobalSettings.isCallEnabled) {
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse(url)));
			}
			goURIRet = true;
		} else if (url.indexOf("mailto:") > -1) {
			// Only a successful start returns true. If startActivity throws, the exception is
			// dropped and false lets the WebView load the mailto: URL.
			try {
				activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri
						.parse(url)));
				goURIRet = true;
			} catch (Exception e) {
			}
		} else {
			// Action links are keyed by host and path; the query string is parsed separately for
			// ids.
			ActionNode node = GlobalSettings.findActionNode(GlobalSettings
					.extractHostPath(url));
			if (node != null) {
				String param = GlobalSettings.extractQuery(url);
				// A node that needs parameters but gets an empty query launches nothing, yet still
				// counts as handled below.
				if (!node.isRequireParam
						|| (node.isRequireParam && !param.isEmpty())) {
					Intent intent = null;
					Bundle bundle = null;
					switch (node.action) {
					case GOTO_APP_QUESTION:
						bundle = new Bundle();
						intent = new Intent();
						// The id runs from after "question_id=" (12 chars) to the next '&' or the
						// end of the query: "question_id=42&x=1" gives 42.
						int question_id = param.indexOf("question_id=");
						int pos = 0;
						if (question_id > -1) {
							pos = question_id + 12;
							if (pos < param.length()) {
								String question = param.substring(pos);
								pos = parseIdOrZero(question.split("&")[0]);
							}
						}
						bundle.putInt("intent_int_id", pos);
						intent.putExtras(bundle);
						intent.setClass(activity,
								QuestionDetailActivity.class);
						// An id of 0 means the key was missing, had nothing after it, or was not a
						// number, and then no screen opens. Articles and answers follow the same
						// rule.
						if (pos > 0) {
							activity.startActivity(intent);
						}
						break;
					case GOTO_APP_ARTICLE:
						bundle = new Bundle();
						intent = new Intent();
						// Same rule with "article_id=" (11 chars).
						int article_id = param.indexOf("article_id=");
						pos = 0;
						if (article_id > -1) {
							int idx = article_id + 11;
							if (idx < param.length()) {
								String a_id = param.substring(idx);
								pos = parseIdOrZero(a_id.split("&")[0]);
							}
						}
						bundle.putInt("intent_int_id", pos);
						intent.putExtras(bundle);
						intent.setClass(activity, ArticleDetailActivity.class);
						if (pos > 0) {
							activity.startActivity(intent);
						}
						break;
					case GOTO_APP_ANSWER:
						bundle = new Bundle();
						intent = new Intent();
						int answer_id = param.indexOf("answer_id=");
						pos = 0;
						if (answer_id > -1) {
							int idx = answer_id + 10;
							if (idx < param.length()) {
								String an_id = param.substring(idx);
								pos = parseIdOrZero(an_id.split("&")[0]);
							}
						}
						bundle.putInt("intent_int_id", pos);
						intent.putExtras(bundle);
						intent.setClass(activity, AnswerDetailActivity.class);
						if (pos > 0) {
							activity.startActivity(intent);
						}
						break;
					case GOTO_APP_TOPIC:
						// question_id is reused to hold the topic_id= position (9 chars). Unlike
						// the screens above, the topic request is sent even when pos is 0.
						question_id = param.indexOf("topic_id=");
						pos = 0;
						if (question_id > -1) {
							int idx = question_id + 9;
							if (idx < param.length()) {
								String tp_id = param.substring(idx);
								pos = parseIdOrZero(tp_id.split("&")[0]);
							}
						}
						// The result arrives asynchronously through the activity's detail_list
						// listeners, not as a new screen.
						GlobalSettings.ContentApi.getTopicDetail(activity,
								activity.detail_list_listener,
								activity.detail_list_errorListener, pos);
						break;
					case GOTO_APP_USER:
						bundle = new Bundle();
						intent = new Intent();
						int user_id = param.indexOf("user_id=");
						pos = 0;
						if (user_id > -1) {
							int idx = user_id + 8;
							if (idx < param.length()) {
								String uid = param.substring(idx);
								pos = parseIdOrZero(uid.split("&")[0]);
							}
						}
						bundle.putInt("intent_int_uid", pos);
						intent.putExtras(bundle);
						intent.setClass(activity, UserDetailActivity.class);
						// The user screen opens even with uid 0, and the id travels under
						// intent_int_uid rather than intent_int_id.
						activity.startActivity(intent);
						break;
					case GOTO_APP_FOODLIST:
						bundle = new Bundle();
						intent = new Intent();
						// Without a known location both coordinates are sent as 0.0; the house
						// list does the same.
						if (GlobalSettings.location != null) {
							bundle.putDouble("intent_double_lat",
									GlobalSettings.location.getLatitude());
							bundle.putDouble("intent_double_lon",
									GlobalSettings.location.getLongitude());
						} else {
							bundle.putDouble("intent_double_lat", 0.0);
							bundle.putDouble("intent_double_lon", 0.0);
						}
						intent.putExtras(bundle);
						intent.setClass(activity,
								NearbyFoodDetailActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_HOUSELIST:
						bundle = new Bundle();
						intent = new Intent();
						if (GlobalSettings.location != null) {
							bundle.putDouble("intent_double_lat",
									GlobalSettings.location.getLatitude());
							bundle.putDouble("intent_double_lon",
									GlobalSettings.location.getLongitude());
						} else {
							bundle.putDouble("intent_double_lat", 0.0);
							bundle.putDouble("intent_double_lon", 0.0);
						}
						intent.putExtras(bundle);
						intent.setClass(activity,
								NearbyHouseDetailActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_JOBLIST:
						bundle = new Bundle();
						intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(activity, NearbyJobDetailActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_FLYERLIST:
						bundle = new Bundle();
						intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(activity,
								NearbyDiscountDetailActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_EVENTSLIST:
						bundle = new Bundle();
						intent = new Intent();
						// fixed topic id of the events list
						bundle.putInt("intent_int_id", 1958);
						bundle.putString("intent_string_title", activity
								.getResources().getString(R.string.leisure_event));
						bundle.putString("intent_string_signature", "");
						bundle.putString("intent_string_pic", "");
						bundle.putString("intent_string_type", "all");
						bundle.putInt("intent_int_showtitle", 1);
						intent.putExtras(bundle);
						intent.setClass(activity, TopicContentActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_MYORDERLIST:
						// With GlobalSettings.isDebug set, the order list opens directly;
						// otherwise the login screen opens instead. The coupon case below uses the
						// same switch.
						if (GlobalSettings.isDebug) {
							bundle = new Bundle();
							intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(activity,
									TuanOrderDetailActivity.class);
							activity.startActivity(intent);
						} else {
							bundle = new Bundle();
							intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(activity, UserLoginActivity.class);
							activity.startActivity(intent);
						}
						break;
					case GOTO_APP_MYCOUPONLIST:
						if (GlobalSettings.isDebug) {
							bundle = new Bundle();
							intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(activity,
									TuanCouponDetailActivity.class);
							activity.startActivity(intent);
						} else {
							bundle = new Bundle();
							intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(activity, UserLoginActivity.class);
							activity.startActivity(intent);
						}
						break;
					case GOTO_APP_COUPONLIST:
						bundle = new Bundle();
						intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(activity,
								NearbyTuanDetailActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_LOGIN:
						bundle = new Bundle();
						intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(activity, UserLoginActivity.class);
						activity.startActivity(intent);
						break;
					case GOTO_APP_REGISTER:
						bundle = new Bundle();
						intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(activity, UserRegisterActivity.class);
						activity.startActivity(intent);
						break;
					case ACTION_APP_LOGOUT:
						// Logout is a request whose outcome reaches logout_listener or
						// logout_errorListener; no screen opens here.
						GlobalSettings.ContentApi.requestLogout(activity,
								activity.logout_listener,
								activity.logout_errorListener);
						break;
					case ACTION_APP_SHARE:
						// Both values default to 0 when their key is missing or unparseable. For
						// example, "share_id=7&share_type=2" gives sid 7 and stype 2, while
						// "share_id=7" alone gives stype 0.
						int stype = 0;
						int sid = 0;
						bundle = new Bundle();
						intent = new Intent();
						int share_id = param.indexOf("share_id=");
						if (share_id > -1) {
							int idx = share_id + 9;
							if (idx < param.length()) {
								String share = param.substring(idx);
								int share_idx = share.indexOf("&");
								if (share_idx > -1) {
									share = share.substring(0, share_idx);
								}
								sid = parseIdOrZero(share);
							}
						}
						// share_id is reused to hold the position of share_type= (11 chars).
						share_id = param.indexOf("share_type=");
						if (share_id > -1) {
							int idx = share_id + 11;
							if (idx < param.length()) {
								String share = param.substring(idx);
								int share_idx = share.indexOf("&");
								if (share_idx > -1) {
									share = share.substring(0, share_idx);
								}
								stype = parseIdOrZero(share);
							}
						}
						GlobalSettings.ContentApi.requestShare(activity,
								activity.share_listener,
								activity.share_errorListener, sid, stype);
						break;
					case ACTION_APP_CLOSE:
						activity.finish();
						break;
					default:
						break;
					}
				}
				// Any matched action node, launched or not, keeps the URL out of the WebView and
				// resets payment_type to -1.
				goURIRet = true;
				TuanDetailWebActivity.payment_type = -1;
			} else if (GlobalSettings.settings != null
					&& GlobalSettings.settings.isOpenPay == 1
					&& url.endsWith("payment-stripe")) {
				// The order id lies between "id-" and "/payment-stripe", so
				// ".../id-8812/payment-stripe" gives orderid "8812" and payment_type 1. start > 0
				// rejects "id-" at the very start of the URL. If either marker is missing, the
				// result stays false and the WebView loads the page.
				int start = url.indexOf("id-");
				if (start > 0) {
					start += 3;
					int end = url.indexOf("/payment-stripe");
					if (end > 0) {
						activity.orderid = url.substring(start, end);
						TuanDetailWebActivity.payment_type = 1;
						// The request uses the application context. orderid and payment_type are
						// set just before it, so they are already in place when
						// order_detail_listener gets the response.
						GlobalSettings.ContentApi
								.requestOrderDetail(activity.getApplicationContext(),
										activity.order_detail_listener,
										activity.order_detail_errorListener,
										activity.orderid);
						goURIRet = true;
					}
				}
			} else if (GlobalSettings.settings != null
					&& GlobalSettings.settings.isOpenPay == 1
					&& url.endsWith("payment-paypal")) {
				// Same extraction as the Stripe branch, ending at "/payment-paypal" and setting
				// payment_type 2.
				int start = url.indexOf("id-");
				if (start > 0) {
					start += 3;
					int end = url.indexOf("/payment-paypal");
					if (end > 0) {
						activity.orderid = url.substring(start, end);
						TuanDetailWebActivity.payment_type = 2;
						GlobalSettings.ContentApi
								.requestOrderDetail(activity.getApplicationContext(),
										activity.order_detail_listener,
										activity.order_detail_errorListener,
										activity.orderid);
						goURIRet = true;
					}
				}
			} else {
				// Ordinary links clear payment_type and load in the WebView.
				TuanDetailWebActivity.payment_type = -1;
				goURIRet = false;
			}
		}
		return goURIRet;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for empty, non-digit or out-of-int-range text,
	 * and all of these map to 0. So "42" gives 42, while "42abc" and "" give 0. Negative text such
	 * as "-5" passes through, and the callers' pos > 0 checks then skip the launch.
	 */
	private static int parseIdOrZero(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Shows the WebView's error description as a short toast; the failed load itself is left to
	 * the WebView.
	 */
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(activity.getApplicationContext(), description,
				Toast.LENGTH_SHORT).show();
	}
}
