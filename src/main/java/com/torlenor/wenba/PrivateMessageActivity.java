/*
 * Shows a private conversation with one other user as a pull-to-refresh list, sends new messages
 * and can delete the conversation. onCreate reads the partner uid, dialog id, title and avatar
 * from the Intent, builds the list and creates the Volley callbacks through initListener, then
 * either asks the server to create a dialog (id 0) or starts a refresh. refresh and loadMore share
 * listStatus and offset so that only one page request runs at a time, and MessageAdapter renders
 * whatever is in contentsList. onTouchEvent closes the screen on a fast rightward swipe.
 */
package com.torlenor.wenba;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.MessageNode;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

public class PrivateMessageActivity extends SherlockFragmentActivity {
	/**
	 * Intent extra keys read in onCreate; a missing int extra becomes 0, and a dialog id of 0
	 * makes onCreate request a new dialog with the given uid.
	 */
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_INT_DIALOGID = "intent_int_dialogid";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_STRING_AVATAR = "intent_string_avatar";

	EditText etMessage;
	Button btnSend;

	private int uid;
	int dialog_id;
	String title;
	private String avatar;
	private UserInfo userInfo;

	MessageAdapter adapter;
	ZrcListView listView;
	/**
	 * 0 means idle, -1 a refresh in progress and 1 a load-more in progress; refresh and loadMore
	 * do nothing unless it is 0, so a second request is ignored until something sets it back to 0.
	 */
	int listStatus = 0;
	/**
	 * Server offset of the last requested page; it grows in steps of 20 and refresh resets it to
	 * 0.
	 */
	private int offset = 0;
	NodeList contentsList = new NodeList();
	ProgressDialog pd;

	View.OnTouchListener touchListener;

	/**
	 * Volley callbacks created once in initListener and handed to every signer call, so they must
	 * exist before onCreate issues its first request.
	 */
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
	com.android.volley.Response.Listener send_listener;
	com.android.volley.Response.ErrorListener send_errorListener;

	com.android.volley.Response.Listener dialog_listener;
	com.android.volley.Response.ErrorListener dialog_errorListener;

	com.android.volley.Response.Listener delete_listener;
	com.android.volley.Response.ErrorListener delete_errorListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Obtained lazily on the first event and again after a finished gesture has recycled the
		// previous tracker.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		int action = ev.getAction();
		VelocityTracker tracker = mVelocityTracker;

		switch (action) {
		/**
		 * 处理滑动与非滑动时间冲突
		 */
		case MotionEvent.ACTION_DOWN:
			// x/y keep the gesture start and mLastx/mLasty the latest point; the first pointer's
			// id is stored so velocity is always read for that finger.
			mLastx = x = ev.getX();
			mLasty = y = ev.getY();
			isFastEnough = false;
			mPointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Velocity is in pixels per second capped at GlobalSettings.maxDimension; once a move
			// exceeds GlobalSettings.minDimension the flag stays set for the rest of the gesture,
			// and only positive (rightward) velocity counts.
			if (!isFastEnough) {
				tracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float vx = tracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(vx));
				if (vx > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			mLastx = ev.getX();
			mLasty = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is released before the decision so it is not kept when finish() ends the
			// activity.
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			if (isFastEnough) {
				float dx = mLastx - x;
				// Vertical travel is scaled by GlobalSettings.minSamples before comparing; e.g.
				// with a scale of 2, dx 300 and dy 100 gives 300 > 200 and may close, while dy 200
				// gives 400 and blocks it. dx must also exceed maxImageWidth / threadCount.
				float dy = GlobalSettings.minSamples * (mLasty - y);
				if ((dx > Math.abs(dy)) && (dx > GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
					finish();
			}
			break;
		}
		// Every event is consumed so the full stream up to ACTION_UP keeps arriving here.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded global settings the screen closes at once; the return keeps the rest of
		// onCreate from running on a finishing activity.
		if (GlobalSettings.isLoaded == false) {
			finish();
			return;
		}
		if (GlobalSettings.appContext == null)
			GlobalSettings.appContext = getApplicationContext();
		setContentView(R.layout.private_message_activity);
		inflate = LayoutInflater.from(getApplicationContext());
		// Images get memory and disk caching and rounded corners whose radius is
		// GlobalSettings.pageSize.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();
		Intent intent = getIntent();
		uid = intent.getIntExtra(INTENT_INT_UID, 0);
		dialog_id = intent.getIntExtra(INTENT_INT_DIALOGID, 0);
		title = intent.getStringExtra(INTENT_STRING_TITLE);
		avatar = intent.getStringExtra(INTENT_STRING_AVATAR);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(title);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);

		etMessage = (EditText) findViewById(R.id.editTextMessage);
		btnSend = (Button) findViewById(R.id.buttonSend);
		listView = (ZrcListView) findViewById(R.id.zListView);

		// 设置头部加载样式
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);

		// 设置底部加载样式
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 设置背景色
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		// 设置刷新监听
		listView.setOnRefreshStartListener(new PrivateMessageRefreshListener(this));
		listView.setOnLoadMoreStartListener(new PrivateMessageLoadMoreListener(this));
		// Must run before createDialog and setOnTouchListener below, which read the fields it
		// fills.
		initListener();
		// With no dialog yet the send button keeps its layout state while a dialog between the
		// current user and uid is requested; with a known id sending is enabled and
		// listView.refresh() below starts loading the first page.
		if (dialog_id == 0)
			GlobalSettings.signer.createDialog(getApplicationContext(), dialog_listener, dialog_errorListener,
					GlobalSettings.userInfo.uid, uid);
		else
			btnSend.setEnabled(true);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);

		listView.setOnTouchListener(touchListener);
		if (dialog_id != 0)
			listView.refresh();
	}

	/**
	 * 处理滑动与非滑动时间冲突
	 */
	int mPointerId;
	VelocityTracker mVelocityTracker;

	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	boolean isFastEnough = false;

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// The delete menu is inflated only when GlobalSettings.isDebug is true; otherwise a
		// not-logged-in toast is shown and no items are added.
		if (GlobalSettings.isDebug == true) {
			MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(R.menu.delete_message, menu);
		} else {
			Toast.makeText(getApplicationContext(), R.string.not_login, Toast.LENGTH_SHORT).show();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// The progress dialog kept in pd stays up while deleteDialog runs for the current
		// dialog_id.
		case R.id.action_delete:
			pd = ProgressDialog.show(PrivateMessageActivity.this, getResources().getString(R.string.delete),
					getResources().getString(R.string.deleting_hint));
			GlobalSettings.signer.deleteDialog(getApplicationContext(), delete_listener, delete_errorListener, dialog_id);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adapter over contentsList; each row shows one MessageNode, with an outgoing or incoming
	 * layout depending on whether the sender is the current user.
	 */
	class MessageAdapter extends BaseAdapter {
		private MessageAdapter() {
		}

		@Override
		public int getCount() {
			return contentsList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return contentsList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Item ids are simply list positions.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			RelativeLayout RelativeLayout;
			if (((MessageNode) contentsList.get(arg0)).sender_uid == GlobalSettings.userInfo.uid) {
				// Recycled rows are tagged "my" or "other"; a row is reused only when its tag
				// matches the side needed, otherwise a fresh layout is inflated, so an outgoing
				// message never lands in an incoming-style row.
				if (arg1 == null || !arg1.getTag().toString().equalsIgnoreCase("my")) {
					RelativeLayout = (RelativeLayout) inflate.inflate(R.layout.out_message_item, null);
					RelativeLayout.setTag("my");
				} else
					RelativeLayout = (RelativeLayout) arg1;
				ImageView avatar = (ImageView) RelativeLayout.findViewById(R.id.imageUserAvatar);

				if (GlobalSettings.userInfo.user_avatar != "")// 头像不为空
				{
					ImageLoader.getInstance().displayImage(GlobalSettings.userInfo.user_avatar, avatar, options);

				} else {
					avatar.setImageResource(R.drawable.default_placeholder_img);
				}

			} else {
				if (arg1 == null || arg1.getTag().toString().equalsIgnoreCase("my")) {
					RelativeLayout = (RelativeLayout) inflate.inflate(R.layout.in_message_item, null);
					RelativeLayout.setTag("other");
				} else
					RelativeLayout = (RelativeLayout) arg1;
				ImageView avatar = (ImageView) RelativeLayout.findViewById(R.id.imageUserAvatar);

				if (PrivateMessageActivity.this.avatar != "")// 头像不为空
				{
					ImageLoader.getInstance().displayImage(PrivateMessageActivity.this.avatar, avatar, options);
				} else {
					avatar.setImageResource(R.drawable.default_placeholder_img);
				}
			}
			// Text and time are set on every call because a recycled row still holds the previous
			// message.
			TextView txtMessage = (TextView) RelativeLayout.findViewById(R.id.textViewMessage);
			txtMessage.setText(((MessageNode) contentsList.get(arg0)).message);
			TextView textViewTime = (TextView) RelativeLayout.findViewById(R.id.textViewTime);
			textViewTime.setText(((MessageNode) contentsList.get(arg0)).time);
			return RelativeLayout;
		}
	}

	private LayoutInflater inflate;
	DisplayImageOptions options;

	ZrcListView.OnItemClickListener clickListener;

	/**
	 * Requests the first 20 messages from offset 0; state -1 blocks further refresh or loadMore
	 * calls until it is reset.
	 */
	final void refresh() {
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.signer.getDialogMessages(getApplicationContext(), content_list_listener,
					content_list_errorListener, dialog_id, 0, 20);
		}
	}

	/**
	 * offset is advanced before the request, so the first call asks for 20 messages from 20, the
	 * next from 40.
	 */
	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.signer.getDialogMessages(getApplicationContext(), content_list_listener,
					content_list_errorListener, dialog_id, offset, 20);
		}
	}

	/**
	 * Each callback gets this activity so it can update its fields and list.
	 */
	private void initListener() {
		touchListener = new PrivateMessageTouchListener(this);
		content_list_listener = new PrivateMessageListResponseListener(this);
		content_list_errorListener = new PrivateMessageListErrorListener(this);
		send_listener = new SendMessageResponseListener(this);
		send_errorListener = new SendMessageErrorListener(this);
		dialog_listener = new CreateDialogResponseListener(this);
		dialog_errorListener = new DeleteAttachmentErrorListener(this);
		delete_listener = new PrivateMessageResponseListener(this);
		delete_errorListener = new PrivateMessageErrorListener(this);
	}

	/**
	 * Empty input only shows a toast; otherwise a progress dialog is stored in pd and the text is
	 * sent from the current user to uid.
	 */
	public void onSend(View view) {
		if (etMessage.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), R.string.message_input_error, Toast.LENGTH_SHORT).show();
		} else {

			pd = ProgressDialog.show(PrivateMessageActivity.this, getResources().getString(R.string.send),
					getResources().getString(R.string.sending_hint));
			GlobalSettings.signer.sendMessage(getApplicationContext(), send_listener, send_errorListener,
					GlobalSettings.userInfo.uid, uid, etMessage.getText().toString());

		}
	}
}
