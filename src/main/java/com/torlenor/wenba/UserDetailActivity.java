/*
 * Shows a user's profile screen and routes taps on its sections to other activities. onCreate
 * reads the user id, title and ownership flags from the launching Intent, sets up the action bar,
 * builds the four network callbacks, attaches click listeners to each section, and then requests
 * the user's details through GlobalSettings.ContentApi. Most onClick handlers pack uid and isMine
 * into a Bundle for the next screen. Several of them also need uinfo for a title and do nothing
 * while it is null. onTouchEvent closes the screen on a fast, mostly horizontal, rightward swipe.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserDetailActivity extends SherlockFragmentActivity {
	/**
	 * Intent extra keys read in onCreate; the screens launched from here are passed the same
	 * literal key strings.
	 */
	public final static String INTENT_INT_UID = "intent_int_uid";
	public final static String INTENT_STRING_TITLE = "intent_string_title";
	public final static String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	public final static String INTENT_INT_SHOWTITLE = "intent_int_showtitle";

	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	/**
	 * Starts null; the handlers that build a title from user_name return early until it is set.
	 */
	public UserInfo uinfo = null;
	/**
	 * Zero when the launching Intent has no uid extra; a zero uid is never matched against the
	 * logged-in user.
	 */
	public int uid = 0;
	Button btnFollow;
	private LayoutInflater inflate;
	boolean isMine = false;
	DisplayImageOptions options;
	private int index;
	private String title;
	private String tabName;
	private int showTitle = 0;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When settings are not loaded the activity finishes without setting a layout or sending
		// any request, so none of the fields below are initialised.
		if (!GlobalSettings.isLoaded) {
			finish();
		} else {
			if (GlobalSettings.appContext == null) {
				GlobalSettings.appContext = getApplicationContext();
			}
			setContentView(R.layout.user_detail_activity);

			inflate = LayoutInflater.from(getApplicationContext());

			final Intent queryIntent = getIntent();
			uid = queryIntent.getIntExtra(INTENT_INT_UID, 0);
			title = queryIntent.getStringExtra(INTENT_STRING_TITLE);
			isMine = queryIntent.getBooleanExtra(INTENT_BOOL_ISMINE, false);
			showTitle = queryIntent.getIntExtra(INTENT_INT_SHOWTITLE, 0);
			// A caller that passes the logged-in user's own uid gets the "mine" behaviour even if
			// it passed isMine false.
			if (uid != 0 && GlobalSettings.userInfo != null
					&& uid == GlobalSettings.userInfo.uid) {
				isMine = true;
			}

			final ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			// A positive showTitle uses the caller's title as is. Otherwise the title is picked
			// from two string resources by isMine.
			if (showTitle > 0) {
				actionBar.setTitle(title);
			} else {
				if (isMine) {
					actionBar.setTitle(getResources().getString(
							R.string.tabbar_user));
				} else {
					actionBar.setTitle(getResources().getString(
							R.string.personal_homepage));
				}
			}
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(android.R.color.transparent)));

			actionBar.setHomeButtonEnabled(true);

			// Must run before the getUserDetail call below, which passes these listener fields;
			// called later, they would still be null.
			initListener();

			btnFollow = (Button) findViewById(R.id.buttonFollow);
			btnFollow
					.setOnClickListener(new UserDetailFollowClickListener(this));
			((RelativeLayout) findViewById(R.id.layoutFollow))
					.setOnClickListener(new UserDetailFriendsClickListener(
							this));
			((RelativeLayout) findViewById(R.id.layoutFollower))
					.setOnClickListener(new UserDetailFansClickListener(this));
			((RelativeLayout) findViewById(R.id.layoutMyTopic))
					.setOnClickListener(new UserDetailTopicClickListener(this));
			((RelativeLayout) findViewById(R.id.layoutDynamic))
					.setOnClickListener(new UserDetailDynamicClickListener(
							this));
			((RelativeLayout) findViewById(R.id.layoutQuestion))
					.setOnClickListener(new UserDetailQuestionClickListener(
							this));
			((RelativeLayout) findViewById(R.id.layoutUserArticle))
					.setOnClickListener(new UserDetailArticleClickListener(
							this));
			((RelativeLayout) findViewById(R.id.layoutUserAnswer))
					.setOnClickListener(new UserDetailAnswerClickListener(this));
			((RelativeLayout) findViewById(R.id.layoutUserFavorite))
					.setOnClickListener(new UserDetailFavoriteClickListener(
							this));
			((RelativeLayout) findViewById(R.id.layoutFocusedQuestion))
					.setOnClickListener(new UserDetailFocusedQuestionClickListener(
							this));
			((RelativeLayout) findViewById(R.id.layoutMyOrder))
					.setOnClickListener(new UserDetailMyOrderClickListener(this));
			((RelativeLayout) findViewById(R.id.layoutMyCoupon))
			.setOnClickListener(new UserDetailMyCouponClickListener(this));
			
			// Avatar options: a loading image while fetching, the placeholder on failure or an
			// empty URI, memory and disk caching, and corners rounded by GlobalSettings.pageSize.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimg01)
					.showImageOnFail(R.drawable.user_avator_placeholder)
					.showImageForEmptyUri(R.drawable.user_avator_placeholder)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();

			GlobalSettings.ContentApi.getUserDetail(getApplicationContext(),
					user_detail_listener, user_detail_errorListener, uid);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// The menu is inflated only in debug mode, so the message action below can only be chosen
		// then.
		if (GlobalSettings.isDebug) {
			getSupportMenuInflater().inflate(R.menu.user_detail_activity, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		Log.d("WenBa", Integer.toString(item.getItemId()));
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// Opens a private message screen for this user. It acts only once uinfo is loaded, because
		// it needs the user's name and avatar.
		case R.id.action_message:
			if (GlobalSettings.isDebug && uinfo != null) {
				Bundle inputs = new Bundle();
				Intent intent = new Intent();
				inputs.putInt("intent_int_uid", uid);
				inputs.putString("intent_string_title", uinfo.user_name);
				inputs.putString("intent_string_avatar", uinfo.user_avatar);
				intent.setClass(getApplicationContext(),
						PrivateMessageActivity.class);
				intent.putExtras(inputs);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		// Every branch falls through to the superclass, including after finish() for the home
		// button.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends a follow request for the shown uid; the outcome goes to the follow response and error
	 * listeners built in initListener.
	 */
	public void onClickFollow(View v) {
		GlobalSettings.ContentApi.followUser(getApplicationContext(),
				user_follow_listener, user_follow_errorListener, uid);
	}

	public void onClickFriends(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		// Friends and fans open the same UserFollowActivity; only this flag differs (false here,
		// true in onClickFans).
		inputs.putBoolean("intent_bool_isfollower", false);
		if (isMine) {
			inputs.putString("intent_string_title", getResources().getString(
					R.string.user_my_followed));
		} else {
			inputs.putString("intent_string_title", getResources().getString(
					R.string.user_ta_followed));
		}
		inputs.putBoolean("intent_bool_ismine", isMine);
		inputs.putInt("intent_int_uid", uid);
		intent.putExtras(inputs);
		intent.setClass(this, UserFollowActivity.class);
		startActivity(intent);
	}

	public void onClickFans(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putBoolean("intent_bool_isfollower", true);
		if (isMine) {
			inputs.putString("intent_string_title", getResources().getString(
					R.string.user_my_follower));
		} else {
			inputs.putString("intent_string_title", getResources().getString(
					R.string.user_ta_follower));
		}
		inputs.putBoolean("intent_bool_ismine", isMine);
		inputs.putInt("intent_int_uid", uid);
		intent.putExtras(inputs);
		intent.setClass(this, UserFollowActivity.class);
		startActivity(intent);
	}

	public void onClickTopic(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		// Type 1 with empty signature and picture strings; the title wording depends on whether
		// the profile is the viewer's own.
		inputs.putInt("intent_int_type", 1);
		if (isMine) {
			inputs.putString("intent_string_title", getResources().getString(
					R.string.user_my_topic));
		} else {
			inputs.putString("intent_string_title", getResources().getString(
					R.string.user_ta_topic));
		}
		inputs.putBoolean("intent_bool_ismine", isMine);
		inputs.putString("intent_string_signature", "");
		inputs.putString("intent_string_pic", "");
		inputs.putInt("intent_int_uid", uid);
		intent.putExtras(inputs);
		intent.setClass(this, TopicRelatedActivity.class);
		startActivity(intent);
	}

	public void onClickDynamic(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putInt("intent_int_uid", uid);
		inputs.putBoolean("intent_bool_ismine", isMine);
		// showtitle is set only for other users' profiles, so the target screen shows the
		// name-based title only for those.
		if (!isMine) {
			inputs.putInt("intent_int_showtitle", 1);
		}
		// Without loaded user info there is no name for the title, so the tap is ignored; the
		// bundle built so far is discarded.
		if (uinfo == null) {
			return;
		}
		// The title is the user name followed by a suffix resource, e.g. a name plus the
		// of_dynamic string.
		inputs.putString(
				"intent_string_title",
				uinfo.user_name
						+ getResources().getString(R.string.of_dynamic));
		intent.putExtras(inputs);
		intent.setClass(this, UserDynamicActivity.class);
		startActivity(intent);
	}

	public void onClickQuestion(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putInt("intent_int_uid", uid);
		inputs.putBoolean("intent_bool_ismine", isMine);
		if (!isMine) {
			inputs.putInt("intent_int_showtitle", 1);
		}
		if (uinfo == null) {
			return;
		}
		inputs.putString(
				"intent_string_title",
				uinfo.user_name
						+ getResources().getString(R.string.of_question));
		intent.putExtras(inputs);
		intent.setClass(this, UserQuestionActivity.class);
		startActivity(intent);
	}

	public void onClickFocusedQuestion(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putInt("intent_int_uid", uid);
		inputs.putBoolean("intent_bool_ismine", isMine);
		// Unlike onClickQuestion, showtitle is always set and the title is a fixed resource, so
		// this works before uinfo is loaded.
		inputs.putInt("intent_int_showtitle", 1);
		inputs.putString("intent_string_title", getResources().getString(R.string.user_focused_question));
		intent.putExtras(inputs);
		intent.setClass(this, UserQuestionActivity.class);
		startActivity(intent);
	}
	
	public void onClickArticle(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putInt("intent_int_uid", uid);
		inputs.putBoolean("intent_bool_ismine", isMine);
		if (!isMine) {
			inputs.putInt("intent_int_showtitle", 1);
		}
		if (uinfo == null) {
			return;
		}
		inputs.putString(
				"intent_string_title",
				uinfo.user_name
						+ getResources().getString(R.string.of_article));
		intent.putExtras(inputs);
		intent.setClass(this, UserArticleActivity.class);
		startActivity(intent);
	}

	public void onClickAnswer(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putInt("intent_int_uid", uid);
		inputs.putBoolean("intent_bool_ismine", isMine);
		if (!isMine) {
			inputs.putInt("intent_int_showtitle", 1);
		}
		if (uinfo == null) {
			return;
		}
		inputs.putString(
				"intent_string_title",
				uinfo.user_name
						+ getResources().getString(R.string.of_answer));
		intent.putExtras(inputs);
		intent.setClass(this, UserAnswerActivity.class);
		startActivity(intent);
	}

	/**
	 * Passes no title or showtitle, so the favourites screen gets only uid and isMine.
	 */
	public void onClickFavorite(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		inputs.putInt("intent_int_uid", uid);
		inputs.putBoolean("intent_bool_ismine", isMine);
		intent.putExtras(inputs);
		intent.setClass(this, UserFavoriteActivity.class);
		startActivity(intent);
	}

	/**
	 * Starts the order screen with an empty Bundle; no uid is passed.
	 */
	public void onClickMyOrder(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(inputs);
		intent.setClass(this, TuanOrderDetailActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Same as onClickMyOrder: an empty Bundle and no uid.
	 */
	public void onClickMyCoupon(View v) {
		Bundle inputs = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(inputs);
		intent.setClass(this, TuanCouponDetailActivity.class);
		startActivity(intent);
	}
	/*************************** Listeners ***********************************/

	private VelocityTracker mVelocityTracker;
	/**
	 * The pair x/y is the touch-down position, and mLastx/mLasty is the latest position; their
	 * difference is the swipe distance checked on release.
	 */
	private float mLastx = 0;
	private float x = 0;
	private float mLasty = 0;
	private float y = 0;
	private int mPointerId;
	/**
	 * Set once per gesture when the horizontal speed passes the threshold, and reset only on the
	 * next ACTION_DOWN.
	 */
	private boolean isFastEnough = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			// Retrieve a new VelocityTracker object to watch the velocity of a
			// motion.
			mVelocityTracker = VelocityTracker.obtain();
		}
		// Add a user's movement to the tracker.
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start point and last point begin equal, so a tap with no move gives zero distance
			// and never closes the screen.
			x = event.getX();
			mLastx = x;
			y = event.getY();
			mLasty = y;
			isFastEnough = false;
			// Save the ID of this pointer (for dragging)
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				// Return a VelocityTracker object back to be re-used by others.
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// All three must hold: the speed flag, a rightward distance larger than
			// |GlobalSettings.minSamples × vertical distance|, and larger than
			// GlobalSettings.maxImageWidth / GlobalSettings.threadCount. For example, x from 100
			// to 400 and y from 200 to 230 gives 300 right and 30 down; with a factor of 2, 300 >
			// 60 passes that part. A leftward swipe gives a negative difference and always fails.
			if (isFastEnough
					&& (mLastx - x) > Math.abs(GlobalSettings.minSamples
							* (mLasty - y))
					&& (mLastx - x) > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount)) {
				finish();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isFastEnough) {
				// Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension. A
				// positive X velocity means rightward motion, so only rightward motion can set the
				// flag.
				velocityTracker.computeCurrentVelocity(1000,
						GlobalSettings.maxDimension);
				final float xVelocity = velocityTracker
						.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(xVelocity));
				if (xVelocity > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			// Updated on every move, so on release the distance is measured to the last reported
			// position.
			mLastx = event.getX();
			mLasty = event.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				// Return a VelocityTracker object back to be re-used by others.
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events of the gesture
		// coming to this method.
		return true;
	}

	View.OnTouchListener touchListener;

	Response.Listener user_detail_listener;
	Response.Listener user_follow_listener;
	Response.ErrorListener user_detail_errorListener;
	Response.ErrorListener user_follow_errorListener;

	/**
	 * Each callback gets this activity, so responses can reach its fields; the detail pair is used
	 * by onCreate and the follow pair by onClickFollow.
	 */
	private void initListener() {
		user_detail_listener = new UserDetailResponseListener(this);
		user_detail_errorListener = new UserDetailErrorListener(this);
		user_follow_listener = new UserDetailFollowResponseListener(this);
		user_follow_errorListener = new UserDetailFollowErrorListener(this);
	}
}
