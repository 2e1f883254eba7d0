/*
 * Provides the login form as a lazily created fragment inside a tabbed pager, with the same length
 * checks and GlobalSettings.ContentApi.login call as UserLoginActivity. onCreateViewLazy reads the
 * tab name and destination from the fragment arguments and fills the form. Whenever the tab
 * becomes visible, setUserVisibleHint restyles the shared GlobalSettings.button and the host's
 * action bar. In debug mode onResumeLazy skips login and swaps this fragment's container for a
 * publish layer or a user detail layer, chosen by the destination.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserLoginLayer extends LazyFragment {
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	public static final String INTENT_STRING_DEST = "intent_String_dest";
	public static final String INTENT_INT_INDEX = "intent_int_index";

	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	public GlobalSettings globalSettings=GlobalSettings.getInstance();
	
	private int index;
	private String tabName;
	private String dest;

	com.android.volley.Response.ErrorListener login_errorListener;
	com.android.volley.Response.Listener login_listener;

	private FragmentManager manager;
	/** Set once onResumeLazy has swapped in the signed-in layer. */
	private boolean isSwapped = false;
	private FragmentTransaction ft;
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.user_login);
		// The arguments Bundle must be set before creation; dest read from it later chooses the
		// debug destination.
		Bundle bundle = getArguments();
		this.tabName = bundle.getString(INTENT_STRING_TABNAME);
		this.dest = bundle.getString(INTENT_STRING_DEST);

		ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		viewPager.setOffscreenPageLimit(5);
		
		inflate = LayoutInflater.from(this.getApplicationContext());

		initListener();

		// The FragmentManager this fragment belongs to, which onResumeLazy uses to replace the
		// login container.
		manager =getFragmentManager();
		
		etUserName = (EditText) findViewById(R.id.editTextUserName);
		etPassword = (EditText) findViewById(R.id.editTextPassword);
		cbAutoLogin = (CheckBox) findViewById(R.id.checkBoxAutoLogin);
		btnLogin = (Button) findViewById(R.id.buttonLogin);

		btnLogin.setOnClickListener(new UserLoginLayerClickListener(this));
		
		etUserName.setText(GlobalSettings.baseUrl);
		if (GlobalSettings.isEnabled) {
			cbAutoLogin.setChecked(true);
			etPassword.setText(GlobalSettings.sessionId);
		} else {
			cbAutoLogin.setChecked(true);
		}
		
		etUserName.requestFocus();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// setBackground exists only from Jelly Bean on, so older versions use
			// setBackgroundDrawable; both paths reset the shared button to its default drawable.
			if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
				GlobalSettings.button
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bottom_submit_button_default));
			else
				GlobalSettings.button
						.setBackground(getResources().getDrawable(
								R.drawable.bottom_submit_button_default));

			GlobalSettings.offset=4;
			
			// The host activity must be a SherlockFragmentActivity, or this cast throws.
			ActionBar ab = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			ab.setTitle(getResources().getString(R.string.userlogin_login_title));
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					android.R.color.transparent)));
			
			GlobalSettings.isUpdating = false;
			// Asks the host to rebuild its options menu after the state above changes.
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	protected void onResumeLazy() {
		// Runs on every lazy resume. In debug mode the first one swaps in the signed-in layer, and
		// later ones keep it, with what it holds.
		super.onResumeLazy();
		if (GlobalSettings.isDebug && !isSwapped) {
			isSwapped = true;
			// dest is compared ignoring case, so "Publish" also selects the publish layer; null or
			// any other value opens the user detail layer.
			if (dest != null && dest.equalsIgnoreCase("publish")) {
				PublishFirstLayer pfl=new PublishFirstLayer();
			    Bundle bundle = new Bundle();
			    // These keys equal INTENT_STRING_TABNAME and INTENT_INT_INDEX.
			    bundle.putString("intent_String_tabname", "");
			    bundle.putInt("intent_int_index", 0);
				pfl.setArguments(bundle);

				ft = manager.beginTransaction();
				// replace removes whatever fills layoutUserLogin, and addToBackStack lets the back
				// key bring it back.
				ft.replace(R.id.layoutUserLogin,pfl);
				ft.addToBackStack(null);
				ft.commit();
			}else {
				UserDetailLayer udl=new UserDetailLayer();
			    Bundle bundle = new Bundle();
			    bundle.putString("intent_String_tabname", "");
			    bundle.putInt("intent_int_index", 0);
			    bundle.putInt("intent_int_id", 0);
				udl.setArguments(bundle);

				ft = manager.beginTransaction();
				ft.replace(R.id.layoutUserLogin,udl);
				ft.addToBackStack(null);
				ft.commit();
			}
		}
	}

	CheckBox cbAutoLogin;
	Button btnLogin;
	EditText etUserName;
	EditText etPassword;

	public void onClickLogin(View v) {
		int userNameLength = etUserName.getText().toString().length()
				+ countOfChinese(etUserName.getText().toString());
		if ((userNameLength < 3) || (userNameLength > 255)) {
			// A fragment is not a Context, so the toast uses the host activity. The rules match
			// the activity version: the name must be 3 to 255, with U+4E00..U+9FA5 characters
			// counted twice, and the password 6 to 15.
			Toast.makeText(getActivity(), R.string.userlogin_username_input,
					Toast.LENGTH_SHORT).show();
			etUserName.requestFocus();
			return;
		}
		int passwordLength = etPassword.getText().toString().length();
		if ((passwordLength < 6) || (passwordLength > 15)) {
			Toast.makeText(getActivity(), R.string.userlogin_password_input,
					Toast.LENGTH_SHORT).show();
			etPassword.requestFocus();
			return;
		}
		String password=etPassword.getText().toString();
		GlobalSettings.ContentApi.login(this.getApplicationContext(), login_listener,
				login_errorListener, etUserName.getText().toString(), password);
	}
	
	/**
	 * Counts one for each character in U+4E00..U+9FA5, the same way as
	 * UserLoginActivity.countOfChinese.
	 */
	public static int countOfChinese(String value) {
		int count = 0;
		for (int i=0; i<value.length();i++){
		 
		    String temp = Character.toString(value.charAt(i));
		    if (temp.matches("^[\u4e00-\u9fa5]{1}$")){
		        count++;
		   }
		}
		return count;
	}

	private void initListener() {
		// Must run before onClickLogin, which hands these two listeners to the login call.
		login_listener = new UserLoginLayerResponseListener(this);
		login_errorListener = new UserLoginLayerErrorListener(this);
	}
}
