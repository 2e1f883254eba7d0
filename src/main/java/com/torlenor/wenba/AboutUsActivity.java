/*
 * An About screen that closes itself unless GlobalSettings is loaded, then sets up its layout and
 * a transparent action bar with an Up button. It shows the version button only when a newer
 * version code is known. Click handlers turn a Button's label, or fixed coordinates, into map,
 * email, phone or web intents, and the update handler hands off to UpdateManager. Touch events are
 * tracked from down to up so that a fast rightward swipe finishes the activity.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

public class AboutUsActivity extends SherlockFragmentActivity {

    public static final String INTENT_INT_UID = "intent_int_uid";

    private LayoutInflater inflate;
	private int uid;

	/**
	 * mLastx and mLasty hold the latest touch position, while x and y keep the ACTION_DOWN
	 * position; their differences on release give the swipe's displacement.
	 */
	private float mLastx = 0;
	private float x = 0;
	private float mLasty = 0;
	private float y = 0;
	/**
	 * Latches true once any move sample is fast enough, and is reset only by the next ACTION_DOWN.
	 */
	private boolean isFastEnough = false;
	private VelocityTracker mVelocityTracker;
	private int mPointerId;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // Obtained lazily because ACTION_UP and ACTION_CANCEL recycle the tracker and set it to
		 // null.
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

			// Velocity is read for this first pointer only, so a second finger does not change the
			// result.
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isFastEnough) {
				// A unit of 1000 gives pixels per second, capped at GlobalSettings.maxDimension; a
				// positive X velocity means the finger moves right.
				velocityTracker.computeCurrentVelocity(1000,
						GlobalSettings.maxDimension);
				float xVelocity = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(xVelocity));
				if (xVelocity > GlobalSettings.minDimension)
					isFastEnough = true;
			}
			mLastx = event.getX();
			mLasty = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			 // The tracker is released before the swipe test, which needs only the stored
			 // positions.
			 if (mVelocityTracker != null) {
			 mVelocityTracker.clear();
			 mVelocityTracker.recycle();
			 mVelocityTracker = null;
			 }
			// A fast, mostly horizontal swipe to the right closes the screen
			if (isFastEnough
					&& mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))) {
				// Example: with minSamples 2, a down at (100,200) and an up at (400,250) give dx
				// 300 against 2×50=100, which passes; if maxImageWidth/threadCount came to 200,
				// the activity finishes.
				if (mLastx - x > GlobalSettings.maxImageWidth
						/ GlobalSettings.threadCount)
					finish();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			 if (mVelocityTracker != null) {
				 mVelocityTracker.clear();
				 mVelocityTracker.recycle();
				 mVelocityTracker = null;
				 }
			break;
		}

		// Returning true marks every event as consumed, so the whole gesture keeps arriving here.
		return true;
	}

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means nothing below runs without loaded settings.
        if (!GlobalSettings.isLoaded) {
            finish();
            return;
        }
        if (GlobalSettings.appContext == null) {
            GlobalSettings.appContext = this.getApplicationContext();
        }
        setContentView(R.layout.settings_about_us);
        inflate = LayoutInflater.from(getApplicationContext());
        // Falls back to 0 when the intent carries no uid extra.
        uid = getIntent().getIntExtra(AboutUsActivity.INTENT_INT_UID, 0);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(getResources().getString(R.string.about_us));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        actionBar.setHomeButtonEnabled(true);

        Button buttonVersion = (Button) this.findViewById(R.id.buttonVersion);
        // Only a strictly newer code makes the button visible; otherwise the layout's visibility
        // stays.
        if (GlobalSettings.newVersionCode > GlobalSettings.versionCode) {
            buttonVersion.setVisibility(View.VISIBLE);
        }
        initListener();
    }

    private void initListener() {
    }

    public void clickAddress(View view) {
        // If no app can handle the intent, the exception is swallowed and the screen stays as it
        // is.
        Uri geoURI = Uri.parse("geo:12.3456789,-98.7654321");
        Intent intent = new Intent(Intent.ACTION_VIEW, geoURI);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void clickEmail(View view) {
        // The view must be a Button, because its label text becomes the mailto recipient.
        String emailStr = ((Button) view).getText().toString();
        Uri uri = Uri.parse("mailto:" + emailStr);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void clickTel(View view) {
        // ACTION_CALL places the call directly, so a tap does nothing unless calling is enabled.
        if (GlobalSettings.isCallEnabled) {
            String telStr = ((Button) view).getText().toString();
            Uri uri = Uri.parse("tel:" + telStr);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public void clickWebsite(View view) {
        String website = ((Button) view).getText().toString();
        Uri uri = Uri.parse("http://" + website);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    Response.ErrorListener errorListener;
    Response.Listener listener;

    public void onClickUpdate(View view) {
        // Equal or older codes only show a toast, so UpdateManager runs just for a newer version.
        if (GlobalSettings.newVersionCode <= GlobalSettings.versionCode) {
            Toast.makeText(this, R.string.update_latest, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        UpdateManager um = new UpdateManager(this);
        um.checkUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // There is no break, so super.onOptionsItemSelected still runs after finish.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
