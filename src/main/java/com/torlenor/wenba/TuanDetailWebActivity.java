/*
 * Shows a web page in a WebView inside an action-bar screen that can be closed by a fast
 * horizontal swipe, the Back key once history runs out, or the close menu item. onCreate builds
 * device headers, reads the title and URL from the Intent, sets cookies and, when payments are
 * enabled, starts the PayPal service. Payment results come back through onActivityResult, which
 * starts a server request through GlobalSettings.signer, backed by the callbacks that initListener
 * creates. Helper classes built with this share the activity's fields, and the payment dialogs
 * rely on initListener having run first.
 */
package com.torlenor.wenba;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.android.volley.Response;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ShippingAddress;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.ShareNode;
import com.torlenor.wenba.model.TuanOrderNode;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TuanDetailWebActivity extends SherlockFragmentActivity implements
		MenuItem.OnMenuItemClickListener {

	private final static String CONFIG_ENVIRONMENT = WenbaApplication.stripeMode;
	/**
	 * Built once when the class loads and shared by every instance; credit cards are turned off,
	 * so payment goes through a PayPal account only.
	 */
	static PayPalConfiguration config = new PayPalConfiguration()
			.environment(CONFIG_ENVIRONMENT)
			.clientId(WenbaApplication.apiKey)
			.acceptCreditCards(false)
			.merchantName("Example Shop")
			.merchantPrivacyPolicyUri(Uri.parse("http://tuan.shop.example/html/privacy"))
			.merchantUserAgreementUri(Uri.parse("http://tuan.shop.example/html/terms"));
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
	private static final int REQUEST_CODE_PROFILE_SHARING = 3;
	static int payment_type = -1;
	static Map defaultCardParams = new HashMap();
	static Map defaultChargeParams = new HashMap();

	public static final String INTENT_INT_TYPE = "intent_int_type";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_STRING_URL = "intent_string_url";

	/**
	 * Set from the INTENT_INT_TYPE extra, with 0 when the extra is absent.
	 */
	int type = 0;
	private String title = "";
	String url = "";
	WebView wv;
	/**
	 * Guards PayPal confirmation so the server is asked to verify only once.
	 */
	boolean isSending = false;
	/**
	 * Request headers filled in onCreate: DeviceID, DeviceToken and MobileOS.
	 */
	Map extraHeaders = new HashMap();
	Menu menu;
	boolean loadingFinished = true;
	boolean redirect = false;
	public Timer mTimer = new Timer();
	/**
	 * mLastx/mLasty follow the latest touch point, while x/y keep where the gesture began; the
	 * difference between them gives the swipe distance.
	 */
	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	/**
	 * Latches true once the horizontal speed passes the threshold during a gesture, and is reset
	 * only on the next ACTION_DOWN.
	 */
	boolean isFastEnough = false;
	int mPointerId;
	VelocityTracker mVelocityTracker;
	public Handler mHandler = new WebDetailHandler(this);

	TuanOrderNode order;
	String orderid;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily and recycled on UP or CANCEL, so each gesture starts with
		// fresh velocity data.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);

		final VelocityTracker verTracker = mVelocityTracker;
		switch (event.getAction()) {
		// Records the start point and the first pointer's id, which ACTION_MOVE uses to read that
		// pointer's velocity.
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			mLastx = x;
			y = event.getY();
			mLasty = y;
			isFastEnough = false;
			mPointerId = event.getPointerId(0);

			break;

		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			// a fast, mostly horizontal swipe that is long enough closes the page
			if(isFastEnough && (mLastx - x) > Math.abs(GlobalSettings.minSamples*(mLasty - y)) && (mLastx - x)>(GlobalSettings.maxImageWidth/GlobalSettings.threadCount))
			{
				finish();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isFastEnough) {
				// The units value 1000 gives pixels per second, capped at
				// GlobalSettings.maxDimension; a positive X velocity means a rightward movement.
				verTracker.computeCurrentVelocity(1000,
						GlobalSettings.maxDimension);
				float velocity = verTracker.getXVelocity(mPointerId);
Log.d("WenBa",Float.toString(velocity));
				if (velocity  > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			
			mLastx = event.getX();
			mLasty = event.getY();
			
			
			break;
		}
		// Returns true to consume every event, so the tracker also gets the MOVE and UP events
		// that follow each DOWN.
		return true;
	}
 @Override
public  void onBackPressed() {
	 finish();
 }
 
 @SuppressWarnings("deprecation")
 final void showShare(ShareNode share) {
	String content = share.url;
	OnekeyShare oks = new OnekeyShare();
	oks.setTitle(share.title);
	oks.setTitleUrl(content);
	// The shared text is the content followed directly by the URL, with no separator.
	oks.setText(String.valueOf(share.content)  + content);
	oks.setImageUrl(share.avatar);
	oks.setUrl(content);
	oks.setComment("");
	oks.setSite(this.getString(R.string.app_name));
	oks.setSiteUrl(content);
	oks.setTheme(OnekeyShareTheme.WENBA);
	oks.show(this);
 }
 
 View.OnTouchListener touchListener;
 
 
 @SuppressWarnings("deprecation")
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
     @Override
     protected void onCreate(Bundle savedInstanceState) {
	     	super.onCreate(savedInstanceState);
	     // When global settings are not loaded, the activity closes at once, and none of the
	     // fields below are set up; later callbacks such as onResume and onDestroy then find wv
	     // null.
	     if(!GlobalSettings.isLoaded)
	 	{
	 		finish();
	 	}
	 	else
	 	{
	     	if(GlobalSettings.appContext == null)
	     		GlobalSettings.appContext = getApplicationContext();
 		 
 		setContentView(R.layout.tuan_web);
 		extraHeaders.put("DeviceID", GlobalSettings.textAl);
 		ShareSDK.initSDK(this);
 		
 		// The token is the MD5 digest of GlobalSettings.textAl joined with
 		// WenbaApplication.signSecret, written as lowercase hex.
 		String sign = GlobalSettings.textAl+WenbaApplication.signSecret;
 		 
 		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
        	md.reset();
        	byte[] hash = md.digest(sign.getBytes());
        	// Signum 1 keeps the number positive, but toString(16) drops leading zeros, so the
        	// loop pads to the full 32 hex digits; a digest whose first byte is 0x0a yields 31
        	// digits and gets one "0" in front.
        	BigInteger bigInt = new BigInteger(1,hash);
        	     sign = bigInt.toString(16);
        	    while(sign.length() < 32 ){
        	      sign = "0"+sign;
        	    	}
		} catch (NoSuchAlgorithmException e) {
 		}  
 		extraHeaders.put("DeviceToken",sign);
 		extraHeaders.put("MobileOS","WenBa_Android"); 
	     inflate = LayoutInflater.from(this.getApplicationContext());
	     Intent intent = getIntent();
	     type = intent.getIntExtra(INTENT_INT_TYPE, 0);
	     title = intent.getStringExtra(INTENT_STRING_TITLE);
	      url = intent.getStringExtra(INTENT_STRING_URL);
	     
	    
	    
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	     bar.setTitle(title);
	     bar.setDisplayShowHomeEnabled(false);
	    
	     bar.setDisplayHomeAsUpEnabled(true);
	     
	     bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
	    	      android.R.color.transparent)));
	   
        bar.setHomeButtonEnabled(true);
         
        // The loading view and listeners are set up before the WebView, because the clients
        // attached below take this and can reach these fields.
        loadingView = (RelativeLayout) this.findViewById(R.id.loadingView);
        
 		 initListener();
 	    
 	   	wv = (WebView) findViewById(R.id.webView);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLoadWithOverviewMode(true);// overview mode
			wv.setWebChromeClient(new TuanDetailWebChromeClient(this));

			// A sync manager must exist before CookieSyncManager.getInstance() can be called
			// further down.
			CookieSyncManager.createInstance(wv.getContext());
			 CookieManager cookieManager = CookieManager. getInstance();

		// In debug mode the API token is placed as a cookie for the page's domain; otherwise all
		// cookies are cleared, so the page starts with no earlier session.
		if(GlobalSettings.isDebug)
			{
				String ca51_cookie = "ca51_api_cookie="+GlobalSettings.apiToken + "; domain=" + GlobalSettings.extractDomain(url);
		        cookieManager.setCookie(GlobalSettings.extractBaseUrl(url),ca51_cookie);
			}
		else
			{
				    // removeAllCookies with a callback exists only from API 21; older devices use
				    // the deprecated synchronous call.
				    if(GlobalSettings.sdkVersion < 21)
				    {
				    	 cookieManager.removeAllCookie();
				    }
				    else
				    {
				    	cookieManager.removeAllCookies(new WebValueCallback(this));
				    }
			}
			
			CookieSyncManager.getInstance().sync();
		
			wv.setOnTouchListener(new WebDetailSwipeListener(this));
					wv.setWebViewClient(new DetailWebViewClient(this));
		  	  
			if(!url.isEmpty())
			{
				 // Message 3 is handled by WebDetailHandler; it is sent only when a URL was
				 // supplied.
				 mHandler.sendEmptyMessage(3); 
			}
			
			
			
			// The PayPal service is started only when the server settings enable payment;
			// onDestroy stops it whether or not it was started.
			if(GlobalSettings.settings !=null && GlobalSettings.settings.isOpenPay == 1)
			{
			 Intent intent2 = new Intent(TuanDetailWebActivity.this,
	                 PayPalService.class);

			 intent2.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
			 startService(intent2);
			}
 	}
	 }
         
     
     

 	public boolean onCreateOptionsMenu(Menu menu) {
 		this.menu = menu;
 		// The menu is kept in a field so other code can reach it after inflation.
 		getSupportMenuInflater().inflate(R.menu.tuan_close, menu);
 		return super.onCreateOptionsMenu(menu);
 		
 	}

 	
    private void setShareIntent(Intent shareIntent) {
 	 
    }
 	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

 		// Handle item selection
 		switch (item.getItemId()) {
 		// Both the up arrow and the close item end the activity, and the item is still passed on
 		// to the superclass.
 		case android.R.id.home:
             finish();
             break;
 		case R.id.action_close:
 			finish();
 			break;
 		default:

 			break;
 		}
 		return super.onOptionsItemSelected(item);
 	}

 	

 	private void refresh() {
 		
 	 

 	}
 	private void addAppProvidedShippingAddress(PayPalPayment thingToBuy) {
		// pass the shipping address in on the PayPalPayment
        ShippingAddress shippingAddress =
                new ShippingAddress().recipientName("Mom Parker")
                        .line1("52 North Main St.").city("Austin")
                        .state("TX").postalCode("78729").countryCode("US");
        thingToBuy.providedShippingAddress(shippingAddress);
    }

	private void enableShippingAddressRetrieval(PayPalPayment thingToBuy, boolean enable) {
		// shipping address retrieval is set on each individual PayPalPayment
        thingToBuy.enablePayPalShippingAddressesRetrieval(enable);
    }

	private PayPalOAuthScopes getOauthScopes() {
		// create the set of required scopes
        Set<String> scopes = new HashSet<String>(
                Arrays.asList(PayPalOAuthScopes.PAYPAL_SCOPE_EMAIL, PayPalOAuthScopes.PAYPAL_SCOPE_ADDRESS) );
        return new PayPalOAuthScopes(scopes);
    }
	private void loadMore() {
		
 	 
 	}

 	

 	@Override
 	public void onPause() {
 	    super.onPause();
 	    try {
 			// wv is null when onCreate returned early, so the call is guarded.
 			if (null != wv) {
 				wv.onPause();
 			}
 		} catch (Exception e) {
 		}
 	}
     
 	@Override
 	public void onDestroy() {
 	
 	    	// Stop service when done
            stopService(new Intent(this, PayPalService.class));
            // Cancelling the timer drops pending delayed tasks; after this, delayToShow would
            // throw IllegalStateException.
            mTimer.cancel();
 	    
 	    super.onDestroy();
 	   // The WebView is destroyed here only below API 16.
 	   if(GlobalSettings.sdkVersion < 16)
	     {
	     	 try {
		 			if (null != wv) {
		 				wv.destroy();
		 			}
		 		} catch (Exception e) {
		 		}
	     }
 	}

 	@Override
 	public void onStop() {
 		super.onStop();
 	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		// The exception catch also covers the case where wv was never assigned.
 		try {
 			wv.onResume();
 		} catch (Exception e) {
 		}
 	}

 	@Override
 	protected void onRestart() {
 		super.onRestart();
 	}

   	public boolean onMenuItemClick(MenuItem item) {
   		return false;
   	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

	Response.Listener paypal_confirm_listener;
	Response.ErrorListener paypal_confirm_errorListener;

	Response.Listener stripe_pay_listener;
	Response.ErrorListener stripe_pay_errorListener;

    final PayPalPayment getThingToBuy(String paymentIntent,String desc,String price) {
        // The price string must be a plain decimal such as "19.99", or BigDecimal throws
        // NumberFormatException; the currency is always CAD.
        return new PayPalPayment(new BigDecimal(price), "CAD", desc,
                paymentIntent);
    }

	private void sendAuthorizationToServer(PayPalAuthorization authorization) {
    } 
    
    void delayToShow() {

		// Runs TuanDetailDelayShowTask after 10 ms on the Timer's background thread, not on the UI
		// thread.
		mTimer.schedule(new TuanDetailDelayShowTask(this), 10L);
		

	}
	Response.Listener share_listener;
	Response.ErrorListener share_errorListener;
	Response.Listener detail_list_listener ;
	Response.ErrorListener detail_list_errorListener ;
	Response.Listener order_detail_listener ;
	Response.ErrorListener order_detail_errorListener;
	
	
	RelativeLayout loadingView;
	Response.Listener logout_listener;
	Response.ErrorListener logout_errorListener;
	 
	
	DialogInterface.OnClickListener cancel_listener;
	DialogInterface.OnClickListener retry_listener;
	DialogInterface.OnClickListener view_coupon_listener;
	DialogInterface.OnClickListener view_order_listener;

    /**
     * Must run before any request or payment dialog, since those read these fields; each listener
     * gets this so it can reach the activity's state.
     */
    private void initListener() {
		touchListener = new WebSwipeTouchListener(this);
		logout_listener = new TuanDetailLogoutResponseListener(this);
		logout_errorListener = new TuanDetailLogoutErrorListener(this);

		share_listener = new TuanDetailShareResponseListener(this);
		share_errorListener = new ShareErrorListener(this);

		detail_list_listener = new TuanDetailTopicResponseListener(this);
		detail_list_errorListener = new TopicErrorListener(this);
		order_detail_listener = new OrderResponseListener(this);

		order_detail_errorListener = new OrderErrorListener(this);
		paypal_confirm_listener = new PaymentResponseListener(
				this);
		paypal_confirm_errorListener = new PaymentErrorListener(
				this);
		stripe_pay_listener = new PaymentStatusResponseListener(this);
		stripe_pay_errorListener = new PaymentStatusErrorListener(this);

    	view_coupon_listener= new CouponDialogClickListener(this);
    	view_order_listener= new OrderDialogClickListener(this);
    	// The names are crossed: cancel_listener is a PayRetryDialogClickListener and
    	// retry_listener an OpenPayDialogClickListener, and the dialogs below use them as named
    	// here.
    	cancel_listener = new PayRetryDialogClickListener(this);
    	retry_listener = new OpenPayDialogClickListener(this);
    
	}
    private LayoutInflater inflate;
	void showPaymentSucess() {

		// The dialog layout is inflated without a parent view and shown full width at the bottom
		// of the screen.
		final View textEntryView = inflate.inflate(R.layout.tuan_dialog,
				(ViewGroup) this.findViewById(R.id.dialog));
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.view_coupon,
				view_coupon_listener);
		// Three choices: view coupon, view order, or OK through cancel_listener.
		builder.setNeutralButton(R.string.view_order, view_order_listener);
		builder.setNegativeButton(R.string.btn_ok, cancel_listener);
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	void showPaymentFailed(String msg) {

		final View textEntryView = inflate.inflate(R.layout.tuan_dialog,
				(ViewGroup) this.findViewById(R.id.dialog));
		ImageView iv = (ImageView) (textEntryView
				.findViewById(R.id.imageView1));
		// Reuses the success layout but swaps in the failure image and text.
		iv.setImageResource(R.drawable.pay_false);
		TextView tv = (TextView) (textEntryView
				.findViewById(R.id.textView1));
		// An empty message falls back to the generic pay_failed string.
		if (msg.isEmpty())
			tv.setText(R.string.pay_failed);
		else
			tv.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setNegativeButton(R.string.btn_ok, cancel_listener);
		builder.setNeutralButton(R.string.retry, retry_listener);
		builder.setView(textEntryView);
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the card payment flow: the returning Intent carries the card id and
		// the amount, which are passed to payByStripe.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				String cardId = data.getStringExtra("intent_string_id");
				String payMoney = data.getStringExtra("intent_string_paymoney");
				Log.d("WenBa", cardId);
				Log.d("WenBa", payMoney);
				// The progress dialog is stored in the shared GlobalSettings field, so code
				// outside this method can reach it after the request completes.
				GlobalSettings.progressDialog = ProgressDialog
						.show(this, getResources()
								.getString(R.string.hint),
								getResources().getString(
										R.string.calling_pay));
				GlobalSettings.signer.payByStripe(getApplicationContext(),
						stripe_pay_listener,
						stripe_pay_errorListener, cardId, payMoney);
			} else {
				// Any result other than OK for this request shows the failure dialog with its
				// default text.
				showPaymentFailed("");
			}
		} else if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				PaymentConfirmation confirm = data
						.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
				if (confirm != null) {
					try {
						Log.i("WenBa", confirm.toJSONObject().toString(4));
						Log.i("WenBa", confirm.getPayment().toJSONObject()
								.toString(4));
						// Once isSending is true, a later confirmation returns here without
						// reaching super.onActivityResult.
						if (isSending)
							return;
						isSending = true;
						GlobalSettings.progressDialog = ProgressDialog
								.show(this, getResources()
										.getString(R.string.hint),
										getResources().getString(
												R.string.calling_pay));
						// The server verifies the payment using this activity's orderid and the
						// payment id taken from PayPal's proof of payment.
						GlobalSettings.signer.verifyOrderPayment(getApplicationContext(),
								paypal_confirm_listener,
								paypal_confirm_errorListener, orderid, confirm.getProofOfPayment()
										.getPaymentId());

					} catch (JSONException e) {
						Log.e("WenBa",
								"an extremely unlikely failure occurred: ", e);
						showPaymentFailed("");
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("WenBa", "The user canceled.");
				Toast.makeText(this.getApplicationContext(),
						R.string.pay_canceled, Toast.LENGTH_SHORT).show();
				// On cancel, debug mode reopens this screen for the order, with type 1 and the
				// order's productflag as title; otherwise it goes to the login screen. In both
				// cases this instance then closes.
				if (GlobalSettings.isDebug) {
					Intent intent = new Intent(this,
							TuanDetailWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt(INTENT_INT_TYPE, 1);
					bundle.putString(INTENT_STRING_TITLE,
							order.productflag);
					bundle.putString(INTENT_STRING_URL, order.url);
					intent.putExtras(bundle);
					startActivity(intent);
					this.finish();
				} else {
					Intent intent = new Intent(this,
							UserLoginActivity.class);
					Bundle bundle = new Bundle();

					intent.putExtras(bundle);
					startActivity(intent);
					this.finish();
				}

			} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i("WenBa",
						"An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
				Toast.makeText(this.getApplicationContext(),
						R.string.pay_failed, Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void updateStatus() {
	}
	


	@SuppressWarnings("null")
	public void logout()
    {
    	
    	// Clears the login state in memory and in the userInfoPrefs file, so the next launch no
    	// longer keeps the saved password, token or user id.
    	GlobalSettings.isDebug = false;
    	GlobalSettings.apiToken = "";
		 
		 SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
		 editor.putBoolean("ISCHECK", false);
		 editor.putString("PASSWORD", "");
		 editor.putString("TOKEN", "");
		 editor.putInt("UID", 0);
		  
		 // commit writes synchronously, so the cleared values are stored before the method
		 // returns.
		 editor.commit();
    }
 
	
}
