/*
 * A lazily created fragment that shows a user's profile page. On creation, resume and visibility
 * it first checks GlobalSettings, and it finishes the host activity when that state is not loaded
 * or the shared bottom button is null. onCreateViewLazy reads the target uid from the arguments
 * and decides whether the profile belongs to the signed-in user. It then gives each profile
 * section its own click listener, builds the avatar display options and requests the user details
 * through the Volley listeners made by initListener. Each onClick method packs its extras into a
 * Bundle and starts a dedicated activity, and onActivityResult uploads a picked or captured
 * picture as the avatar.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import java.io.File;
import java.util.Calendar;

@TargetApi(16)
public class UserDetailLayer extends LazyFragment{
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	public UserInfo uinfo = null;
	/**
	 * Id of the profile shown. It is 0 when the arguments carry no INTENT_INT_ID, and 0 is then
	 * passed as-is to getUserDetail.
	 */
	public int uid = 0;
	/**
	 * Starts true and is cleared in onCreateViewLazy only when a non-zero uid differs from the
	 * signed-in user's uid or no user is signed in. It is forwarded as intent_bool_ismine by the
	 * follow, fan, topic, dynamic, question, article, answer and favorite handlers, and picks the
	 * "my" or "their" titles.
	 */
	boolean isMine = true;
	
	/**
	 * Set from getFragmentManager() in onCreateViewLazy; onResumeLazy uses it to swap in the login
	 * fragment, so it relies on creation having run first.
	 */
	private FragmentManager manager;
	private FragmentTransaction ft;
	private LayoutInflater inflate;
	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private String tabName;
	private int index;
	
	/**
	 * Both are assigned by initListener before getUserDetail is called, and are handed to that
	 * request along with this fragment's listener classes.
	 */
	com.android.volley.Response.Listener user_detail_listener;
	com.android.volley.Response.ErrorListener user_detail_errorListener;	
	
	/**
	 * Argument keys: the tab name and uid are read in onCreateViewLazy, and the tab name and index
	 * are written when building UserLoginLayer arguments.
	 */
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_INT_ID = "intent_int_id";

	/**
	 * Request codes matched in onActivityResult. A camera result is read from
	 * GlobalSettings.cacheDir, and an album result comes from the returned data URI.
	 */
	public static final int AVATAR_CAMERA_REQUEST = 4;

	public static final int AVATAR_ALBUM_REQUEST = 3;
	
	Button btnFollow;

	DisplayImageOptions options;
	
	/**
	 * Runs on every lazy resume, and each branch below can close or relaunch the host activity.
	 */
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		
		// When global state is not loaded or the shared bottom button is null, the activity is
		// finished and nothing else runs.
		if(!GlobalSettings.isLoaded || GlobalSettings.button == null)
			{getActivity().finish();}
		else
		{
			// With isDebug false, the activity is finished. A UserLoginLayer with an empty tab
			// name and index 0 then replaces the content of R.id.layoutUserDetail, and the action
			// bar switches to the login title.
			if(!GlobalSettings.isDebug)
			{
				getActivity().finish();
				getActivity().invalidateOptionsMenu();
				UserLoginLayer frag = new UserLoginLayer();
				Bundle data = new Bundle();  
				data.putString(INTENT_STRING_TABNAME, "");  
				data.putInt(INTENT_INT_INDEX, 0);  
				frag.setArguments(data);
				ft = manager.beginTransaction();
				// Replace whatever is in the fragment_container view with this fragment,
				// and add the transaction to the back stack
				ft.replace(R.id.layoutUserDetail, frag);
				// The back stack entry lets back navigation return to the profile that was
				// replaced.
				ft.addToBackStack(null);
				ft.commit();
				
				((SherlockFragmentActivity)getActivity()).getSupportActionBar().setTitle(R.string.userlogin_login_title);
			}
			// isInited is a one-shot flag: it is cleared before the restart so the relaunch
			// happens only once. The current intent is reused, with goto extras copied from
			// WenbaMainActivity when isGoto is set and removed otherwise, so the relaunched
			// activity sees only the current goto target.
			if(GlobalSettings.isInited)
			{
		        GlobalSettings.isInited = false;
		        Intent intent = getActivity().getIntent();
		        if(WenbaMainActivity.isGoto)
		        {
		        	intent.putExtra("intent_int_gototyp", WenbaMainActivity.goto_type);
		        	intent.putExtra("intent_string_gotocontent", WenbaMainActivity.goto_content);
		        }
				else
				{
					intent.removeExtra("intent_int_gototyp");
					intent.removeExtra("intent_string_gotocontent");
				}
		        // Zero transitions around finish hide the close animation, so the startActivity
		        // relaunch looks like a refresh.
		        getActivity().overridePendingTransition(0, 0);
		        getActivity().finish();
		        getActivity().overridePendingTransition(0, 0);
		        startActivity(intent);
			}
		}
	}

	/**
	 * Builds the profile screen only when global state is ready; otherwise the host activity is
	 * finished.
	 */
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		
		if(!GlobalSettings.isLoaded || GlobalSettings.button == null)
			getActivity().finish();
		else
		{
			setContentView(R.layout.user_detail);
			Bundle data = getArguments();
			tabName = data.getString(INTENT_STRING_TABNAME);
			// A missing INTENT_INT_ID gives 0, which keeps isMine true. Example: uid 42 while
			// signed in as 42 keeps isMine true, while uid 42 with no signed-in user, or as user
			// 7, sets it false.
			uid = data.getInt(INTENT_INT_ID, 0);
			if(uid != 0)
				if(GlobalSettings.userInfo == null || uid != GlobalSettings.userInfo.uid)
		        	isMine = false;
			ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
			// Keeps up to five pages on each side of the current one alive instead of recreating
			// them on swipe.
			viewPager.setOffscreenPageLimit(5);
			
			inflate = LayoutInflater.from(getApplicationContext());
			
			// The listeners must exist before getUserDetail at the end of this method receives
			// them.
			initListener();
			
			manager = getFragmentManager();
			
			btnFollow = (Button)findViewById(R.id.buttonFollow);
			// Each section gets its own listener class constructed with this fragment.
			btnFollow.setOnClickListener(new UserDetailLayerFollowClickListener(this));

			RelativeLayout btnFriends = (RelativeLayout)findViewById(R.id.layoutFollow);
			btnFriends.setOnClickListener(new FriendsClickListener(this));
			RelativeLayout btnFans = (RelativeLayout)findViewById(R.id.layoutFollower);
			btnFans.setOnClickListener(new FansClickListener(this));

			RelativeLayout btnTopic = (RelativeLayout)findViewById(R.id.layoutMyTopic);
			btnTopic.setOnClickListener(new TopicClickListener(this));
			RelativeLayout btnDynamic = (RelativeLayout)findViewById(R.id.layoutDynamic);
			btnDynamic.setOnClickListener(new DynamicClickListener(this));
			
			RelativeLayout btnQuestion = (RelativeLayout)findViewById(R.id.layoutQuestion);
			btnQuestion.setOnClickListener(new QuestionClickListener(this));
			RelativeLayout btnArticle = (RelativeLayout)findViewById(R.id.layoutUserArticle);
			btnArticle.setOnClickListener(new ArticleClickListener(this));
			RelativeLayout btnAnswer = (RelativeLayout)findViewById(R.id.layoutUserAnswer);
			btnAnswer.setOnClickListener(new AnswerClickListener(this));

			RelativeLayout btnFavorite = (RelativeLayout)findViewById(R.id.layoutUserFavorite);
			btnFavorite.setOnClickListener(new UserDetailLayerFavoriteClickListener(this));
			RelativeLayout btnFocusedQuestion = (RelativeLayout)findViewById(R.id.layoutFocusedQuestion);
			btnFocusedQuestion.setOnClickListener(new UserDetailLayerFocusedQuestionClickListener(this));

			RelativeLayout btnMyOrder = (RelativeLayout)findViewById(R.id.layoutMyOrder);
			btnMyOrder.setOnClickListener(new UserDetailLayerMyOrderClickListener(this));
			RelativeLayout btnMyCoupon = (RelativeLayout)findViewById(R.id.layoutMyCoupon);
			btnMyCoupon.setOnClickListener(new UserDetailLayerMyCouponClickListener(this));
			
			// Avatar options: a loading image while fetching, a placeholder on failure or an empty
			// URI, memory and disk caching, and rounded drawing with GlobalSettings.pageSize as
			// the corner radius.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadingimg01)
			.showImageOnFail(R.drawable.user_avator_placeholder)
			.showImageForEmptyUri(R.drawable.user_avator_placeholder)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
			.build();
			
			// Called directly so the action bar and bottom button styling also run at creation,
			// not only when a pager reports the fragment visible.
			setUserVisibleHint(true);
			
			// Requests the details of uid; the result goes to the listeners built by initListener.
			GlobalSettings.ContentApi.getUserDetail(getApplicationContext(), 
					user_detail_listener, user_detail_errorListener, uid);
		}
	}
	
	/**
	 * Only the becoming-visible case does work. It restyles the shared bottom button, sets
	 * GlobalSettings.offset to 4 and shows a transparent action bar with up navigation and the
	 * user tab title. It then clears isUpdating and refreshes the options menu.
	 */
	@Override  
    public void setUserVisibleHint(boolean isVisibleToUser) {  
        super.setUserVisibleHint(isVisibleToUser);  
        if (isVisibleToUser) {  
        	if(!GlobalSettings.isLoaded || GlobalSettings.button == null || getResources() == null)
				getActivity().finish();
        	else
        	{
				// setBackground exists only from API 16, so older versions go through
				// setBackgroundDrawable. The version is read from GlobalSettings.sdkVersion.
				if(GlobalSettings.sdkVersion < 16)
					GlobalSettings.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_submit_button_default));
				else
					GlobalSettings.button.setBackground(getResources().getDrawable(R.drawable.bottom_submit_button_default));
				GlobalSettings.offset = 4;
			    
				ActionBar bar = ((SherlockFragmentActivity)getActivity()).getSupportActionBar();  
			    bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);  
				bar.setTitle(getResources().getString(R.string.tabbar_user));
			    bar.setDisplayShowHomeEnabled(false);
			    bar.setDisplayHomeAsUpEnabled(true);
			    bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			    GlobalSettings.isUpdating = false;
				
				getActivity().invalidateOptionsMenu();
			}
        }  
	}

	public void onClickFollow(View view)
	{

	}
	
	/**
	 * Opens UserFollowActivity for the followed list (isfollower false); the title reads as mine
	 * or theirs depending on isMine.
	 */
	public void onClickFriends(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putBoolean("intent_bool_isfollower", false);
        if(isMine)
        	bundle.putString("intent_string_title", this.getResources().getString(R.string.user_my_followed));        
        else
        	bundle.putString("intent_string_title", this.getResources().getString(R.string.user_ta_followed));      
        bundle.putBoolean("intent_bool_ismine", isMine);
		bundle.putInt("intent_int_uid", uid);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserFollowActivity.class);
    	startActivity(intent);
	}
		
	/**
	 * Same target as onClickFriends but with isfollower true, so the follower list is shown with a
	 * matching title.
	 */
	public void onClickFans(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putBoolean("intent_bool_isfollower", true);
        if(isMine)
        	bundle.putString("intent_string_title", this.getResources().getString(R.string.user_my_follower));        
        else
        	bundle.putString("intent_string_title", this.getResources().getString(R.string.user_ta_follower));      
        bundle.putBoolean("intent_bool_ismine", isMine);
		bundle.putInt("intent_int_uid", uid);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserFollowActivity.class);
    	startActivity(intent);
	}
	
	/**
	 * Opens TopicRelatedActivity with type 1 and empty signature and picture strings, titled by
	 * isMine.
	 */
	public void onClickTopic(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_type", 1);
        if(isMine)
        	bundle.putString("intent_string_title", this.getResources().getString(R.string.user_my_topic));        
        else
        	bundle.putString("intent_string_title", this.getResources().getString(R.string.user_ta_topic));      
        bundle.putBoolean("intent_bool_ismine", isMine);
        bundle.putString("intent_string_signature", "");
        bundle.putString("intent_string_pic", "");
		bundle.putInt("intent_int_uid", uid);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),TopicRelatedActivity.class);
    	startActivity(intent);
	}
	
	public void onClickDynamic(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_uid", uid);
        bundle.putBoolean("intent_bool_ismine", isMine);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserDynamicActivity.class);
    	startActivity(intent);
	} 
	
	public void onClickQuestion(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_uid", uid);
        bundle.putBoolean("intent_bool_ismine", isMine);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserQuestionActivity.class);
    	startActivity(intent);
	}
	
	/**
	 * Same activity as onClickQuestion, but it adds intent_int_showtitle 1 and a fixed title.
	 */
	public void onClickFocusedQuestion(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_uid", uid);
        bundle.putBoolean("intent_bool_ismine", isMine);
        bundle.putInt("intent_int_showtitle", 1);
        bundle.putString("intent_string_title", 
        		this.getResources().getString(R.string.user_focused_question));        
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserQuestionActivity.class);
    	startActivity(intent);
	}

	public void onClickArticle(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_uid", uid);
        bundle.putBoolean("intent_bool_ismine", isMine);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserArticleActivity.class);
    	startActivity(intent);
	}

	public void onClickAnswer(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_uid", uid);
        bundle.putBoolean("intent_bool_ismine", isMine);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserAnswerActivity.class);
    	startActivity(intent);
	}

	public void onClickFavorite(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_uid", uid);
        bundle.putBoolean("intent_bool_ismine", isMine);
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),UserFavoriteActivity.class);
    	startActivity(intent);
	}

	/**
	 * The bundle stays empty, so the order screen gets no uid or isMine; onClickMyCoupon does the
	 * same for coupons.
	 */
	public void onClickMyOrder(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),TuanOrderDetailActivity.class);
    	startActivity(intent);
	}

	public void onClickMyCoupon(View view)
	{
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
    	intent.putExtras(bundle);
    	intent.setClass(getActivity(),TuanCouponDetailActivity.class);
    	startActivity(intent);
	}
	
	/**
	 * Concatenates the fields without padding or separators, and Calendar.MONTH is zero-based.
	 * Example: month index 2, day 5, hour 9, minute 7 and second 3 append "25973" after the year
	 * digits.
	 */
	public String getCurrentTime()
	{
        final Calendar c = Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int minute=c.get(Calendar.MINUTE);
        int second=c.get(Calendar.SECOND);
        
        return Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)
        		+Integer.toString(minute)+Integer.toString(second);
	}

	/**
	 * Shows the attach menu anchored to v. The camera entry is hidden when
	 * GlobalSettings.isVisible is false, and the null check covers a menu without that item.
	 */
	public void ShowPopMenu(View v) {
        PopupMenu popMenu = new PopupMenu(getActivity(), v);    
        MenuInflater menuInflater = popMenu.getMenuInflater();
        menuInflater.inflate(R.menu.attach_popup_menu, popMenu.getMenu());
        if(!GlobalSettings.isVisible)
        {
        	MenuItem mi = popMenu.getMenu().findItem(R.id.menuCamera);
        	if(mi != null)
        		mi.setVisible(false);
        }
        popMenu.setOnMenuItemClickListener(new UserDetailLayerMenuItemClickListener(this));
        popMenu.show();
	}
	
	/**
	 * The album (3) or camera (4) picture is uploaded as the new avatar; AvatarUploadResponseListener
	 * shows it in GlobalSettings.imageView once the server answers.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored.
		if (resultCode != Activity.RESULT_OK || (requestCode != AVATAR_ALBUM_REQUEST && requestCode != AVATAR_CAMERA_REQUEST))
			return;
		// Camera shots are read from GlobalSettings.cacheDir; album picks are resolved from the
		// content URI to a file path by WenbaMainActivity.getPath.
		File file = requestCode == AVATAR_CAMERA_REQUEST ? GlobalSettings.cacheDir
				: new File(WenbaMainActivity.getPath(getActivity(), data.getData()));
		// The dialog is stored in GlobalSettings rather than locally, so it can be reached outside
		// this method.
		GlobalSettings.progressDialog = ProgressDialog.show(getActivity(), getString(R.string.hint),
				getString(R.string.uploading_avatar));
		// The cast requires the host to be WenbaMainActivity, and both upload listeners receive
		// that activity.
		WenbaMainActivity main = (WenbaMainActivity) getActivity();
		GlobalSettings.signer.uploadAvatar(getApplicationContext(), new AvatarUploadResponseListener(main),
				new AvatarUploadErrorListener(main), file);
	}

	/**
	 * Binds the detail response and error handlers to this fragment; it must run before
	 * getUserDetail is called.
	 */
	private void initListener() {
		user_detail_listener = new UserDetailLayerResponseListener(this);
		user_detail_errorListener = new UserDetailLayerErrorListener(this);
	}
	
}
