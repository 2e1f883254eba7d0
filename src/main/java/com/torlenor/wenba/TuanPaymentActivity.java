/*
 * Collects a card number, CVC, expiry and ZIP code for an order passed in the intent extras,
 * checks them, and asks the Stripe library for a card token. onCreate reads the order id, name,
 * amount and pay type from the extras and shows the order fields. It also attaches text watchers
 * to the card and expiry fields and gives the submit button a SubmitClickListener. onClickSubmit
 * checks field lengths first, then builds a Card and uses its validators to point at the first bad
 * field, and only then requests the token with a PaymentCallback. A fast rightward swipe, the back
 * button and the up button each close the page.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlenor.wenba.model.GlobalSettings;

import java.util.regex.Pattern;

public class TuanPaymentActivity extends SherlockFragmentActivity {
	/**
	 * Matches up to four digits; four-digit groups that each end in a dash, such as "1234-5678-";
	 * or such groups each followed by up to four digits, such as "1234-56".
	 */
	static final Pattern CODE_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
	/**
	 * Its first two alternatives match up to two digits, or two-digit groups ending in a slash,
	 * such as "12" or "12/".
	 */
	static final Pattern CODE_PATTERN_EXP = Pattern.compile("([0-9]{0,2})|([0-9]{2}/)+|([0-9]{2}-[0-9]{0,2})+");
    /**
     * Built from the form fields in onClickSubmit and handed to createToken.
     */
    com.stripe.android.model.Card card;
	com.android.volley.Response.Listener listener; //Listen for the response from the server
	com.android.volley.Response.ErrorListener errorListener; //Get the error from the server side
	
	/**
	 * Extra keys callers use to pass the order id, the name, the amount as a string and the pay
	 * type as an int.
	 */
	public static final String INTENT_STRING_ID = "intent_string_id";
	public static final String INTENT_STRING_NAME = "intent_string_name";
	public static final String INTENT_STRING_PAYMONEY = "intent_string_paymoney"; //How much money we need to pay
	public static final String INTENT_INT_PAYTYPE= "intent_int_paytype";
	
	String orderId;
	
	String orderName;
	
	String paymoney;
	
	int payType;
	
	private LayoutInflater inflate;
	
	View.OnTouchListener touchListener;
	//Variables below are for handling gestures 
	VelocityTracker mVelocityTracker;		//Handles the velocity tracking during the gestures
	int mPointerId;
	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	boolean isFastEnough = false;
    
    //Handle the swipe gesture: a fast swipe to the right closes the page
    public boolean onTouchEvent(MotionEvent event) {
    	// Obtained on the first event of a gesture and recycled at its end, so no tracker carries
    	// over between gestures.
    	if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        
        final VelocityTracker velocityTracker = mVelocityTracker;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	mLastx = x = event.getX();
        	mLasty = y = event.getY();
        	isFastEnough = false;
        	mPointerId = event.getPointerId(0);
        	break;
        case MotionEvent.ACTION_MOVE:
        	if (!isFastEnough) {
        		// Speed is in pixels per second and capped at GlobalSettings.maxDimension. Only a
        		// rightward speed above GlobalSettings.minDimension sets the flag.
        		velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
        		float xVelocity = velocityTracker.getXVelocity(mPointerId);
        		Log.d("WenBa", Float.toString(xVelocity));
        		if (xVelocity > GlobalSettings.minDimension)
        			isFastEnough = true;
        	}
        	mLastx = event.getX();
        	mLasty = event.getY();
        	break;
        case MotionEvent.ACTION_UP:
        	if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        	// Closes when the swipe was fast and its net rightward travel beats both minSamples
        	// times the vertical drift and maxImageWidth / threadCount.
        	if ((isFastEnough) && 
        			(mLastx - x) > (Math.abs(GlobalSettings.minSamples * (mLasty - y)))
        			 && (mLastx - x) > 
        			 (GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
        		finish();  
 
        	break;
        case MotionEvent.ACTION_CANCEL:
        	// Releases the tracker so that the next ACTION_DOWN obtains a new one.
        	if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        }

        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

	
    /**
     * Go back to the previous page
     */
    public void onBackPressed() {
    	finish();
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //Check if the whole universe has been loaded or not
        if (!GlobalSettings.isLoaded) {
        	// Without the global state the page closes before the layout or any listener is set
        	// up.
        	finish();
        	return;
        }
        if (GlobalSettings.appContext == null)
        	GlobalSettings.appContext = getApplicationContext();
        
        //Set up the layout view
        setContentView(R.layout.tuan_payment);
        inflate = LayoutInflater.from(getApplicationContext());
        
        final Intent dumpIntent = getIntent();
        orderId = dumpIntent.getStringExtra(INTENT_STRING_ID);
        orderName = dumpIntent.getStringExtra(INTENT_STRING_NAME);
        paymoney = dumpIntent.getStringExtra(INTENT_STRING_PAYMONEY);
        // payType is 0 when the caller sets no int extra under this key.
        payType = dumpIntent.getIntExtra(INTENT_INT_PAYTYPE, 0);
        
        final EditText editText_no = (EditText)findViewById(R.id.editTextCardNo);
        // Each watcher gets the field it edits together with this activity.
        editText_no.addTextChangedListener(new CardNumberWatcher(this, editText_no));
        
        final EditText editText_exp = (EditText)findViewById(R.id.editTextExpiracy);
        editText_exp.addTextChangedListener(new ExpiryDateWatcher(this, editText_exp));
        
        //Generate action bar
        final ActionBar actionBar = getSupportActionBar();
    	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    	actionBar.setTitle(this.getResources().
    			getString(R.string.pay));
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().
    			getColor(android.R.color.transparent)));
    	actionBar.setHomeButtonEnabled(true);
    	
    	final Button submit_btn = (Button)findViewById(R.id.buttonSubmit);
		
		//Initialize listeners
		initListener();
		
		// initListener has already run at this point, so the listener fields are set before any
		// submit.
		submit_btn.setOnClickListener(new SubmitClickListener(this));
    	
    	((TextView)findViewById(R.id.textViewProductName)).setText(orderName);
    	((TextView)findViewById(R.id.textViewOrderId)).setText(orderId);
    	((TextView)findViewById(R.id.textViewPayMoney)).setText("$" + paymoney);
	}
	
    //Initialize all the event listeners for the page
    private void initListener() {
    	touchListener = new PaymentTouchListener(this);
    	listener = new TuanPaymentResponseListener(this); //Handles the server response
    	errorListener = new TuanPaymentErrorListener(this);
    }
	
    
    
	//When the submit button is clicked, validate the card details and submit the payment.
	public void onClickSubmit(final View view) {		
		//First checkout the format of cardnum
		EditText editTextCard = (EditText) findViewById(R.id.editTextCardNo);
		// Fields are checked in the order card, CVC, expiry and ZIP, and the first failure shows
		// its hint, takes focus and ends the submit. The card field must hold 16 to 19 characters,
		// counting any separators it contains.
		if (editTextCard.getText().toString().length() < 16 || 
				editTextCard.getText().toString().length() > 19) {
			Toast.makeText(getApplicationContext(),
					R.string.card_no_hint, Toast.LENGTH_SHORT).show();
			editTextCard.requestFocus();
			return;
		}
		EditText editTextCvc = (EditText) findViewById(R.id.cvc);
		//Then cvc number
		if (editTextCvc.getText().toString().length() != 3 &&
				editTextCvc.getText().toString().length() != 4) {
			Toast.makeText(getApplicationContext(),
					R.string.card_cvc_hint, Toast.LENGTH_SHORT).show();
			editTextCvc.requestFocus();
			return;
		}
		// The expiry must be 5 characters (MM/YY) or 7 characters (MM/YYYY); the later parsing
		// relies on these two lengths.
		EditText editTextExp = (EditText) findViewById(R.id.editTextExpiracy);
		//Then expiry date
		if (editTextExp.getText().toString().length() != 5 &&
				editTextExp.getText().toString().length() != 7) {
			Toast.makeText(getApplicationContext(),
					R.string.card_date_hint, Toast.LENGTH_SHORT).show();
			editTextExp.requestFocus();
			return;
		}
		// ZIP needs at least 5 characters, with no upper limit.
		EditText editTextZip = (EditText) findViewById(R.id.editTextZip);
		//Then zip code
		if (editTextZip.getText().toString().length() < 5 
				) {
			Toast.makeText(getApplicationContext(),
					R.string.card_zip_hint, Toast.LENGTH_SHORT).show();
			editTextZip.requestFocus();
			return;
		}
		
		//If all are OK, parse the expiry month and year
		String month = editTextExp.getText().toString().substring(0, 2);
		// The month is the first two characters. A 5-character entry gets "20" put before its last
		// two characters, and a 7-character entry keeps its last four.
		String year;
		if (editTextExp.getText().length() == 5) {
			year = "20" + editTextExp.getText().toString().substring(3, 5);
		}
		else {
			year = editTextExp.getText().toString().substring(3, 7);
		}
		// Integer.valueOf throws NumberFormatException if the month or year characters are not all
		// digits.
		card = new com.stripe.android.model.Card(
						editTextCard.
						getText().toString(), 
					Integer.valueOf(month), 
					Integer.valueOf(year),
					editTextCvc.getText().toString());
		//Set the zip code
		card.setAddressZip(editTextZip.getText().toString());
		//Checkout the validity of the card,
		//including expiry date, validity of number and cvc code
		if (!card.validateCard()) {
			// validateCard failed, so the sub-validators are tried in the order number, CVC,
			// expiry to focus the first bad field; if none of them fails, the card number hint is
			// shown.
			if (!card.validateNumber()) {
				Toast.makeText(getApplicationContext(),
						R.string.card_validate_hint, Toast.LENGTH_SHORT).show();
				editTextCard.requestFocus();
			}
			else if (!card.validateCVC()) {
				Toast.makeText(getApplicationContext(),
						R.string.card_cvc_hint, Toast.LENGTH_SHORT).show();
				editTextCvc.requestFocus();
			}
			else if (!card.validateExpiryDate()) {
				Toast.makeText(getApplicationContext(),
						R.string.card_date_hint, Toast.LENGTH_SHORT).show();
				editTextExp.requestFocus();
			}
			else {
				Toast.makeText(getApplicationContext(),
						R.string.card_validate_hint, Toast.LENGTH_SHORT).show();
				editTextCard.requestFocus();
			}
			return;
		}
		// If the payment call throws AuthenticationException, the page reports failure, returns RESULT_CANCELED
		// to the caller and closes.
		try {
			// A new Stripe instance is built with the app's publishable key on each submit, and
			// createToken reports its outcome to PaymentCallback.
			com.stripe.android.Stripe stripe = new com.stripe.android.Stripe(WenbaApplication.stripePublishableKey);
			stripe.createToken(
					  card,
					  new PaymentCallback(this)
					);
		}
		catch (com.stripe.exception.AuthenticationException e) {
			Toast.makeText(getApplicationContext(), R.string.pay_failed, 
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED, null);
			TuanPaymentActivity.this.finish();
			return;
		}
	}
	
    public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		final int id = item.getItemId();
		switch (id) 
		{
		// The up button closes the page; the call still falls through to the superclass handler.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
