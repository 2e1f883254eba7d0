/*
 * A lazily created tab fragment that shows the not_login layout. Each lazy resume with
 * GlobalSettings.isDebug set replaces the layoutNotLogin container with a
 * FindDynamicLayerFragment, unless that container already holds one. The transaction goes on the
 * back stack, so back returns to the not-logged-in content.
 */
package com.torlenor.wenba;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;

@SuppressWarnings("rawtypes")
public class NotLoginFragment extends LazyFragment{
	/**
	 * Argument keys; onCreateViewLazy reads both, so the arguments bundle must be set before the
	 * view is created.
	 */
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";
	private String tabName;
	private int position;
    private TextView textView;
    
	/**
	 * Taken in onCreateViewLazy and used by onResumeLazy to find and replace the child in
	 * layoutNotLogin.
	 */
	private FragmentManager manager;
	private FragmentTransaction ft;


	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		tabName = getArguments().getString(INTENT_STRING_TABNAME);
		position = getArguments().getInt(INTENT_INT_POSITION);

		setContentView(R.layout.not_login);
		manager = getFragmentManager();
		
       }

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		
		// This runs on every lazy resume, so only commit a replacement when none is shown yet.
		if (GlobalSettings.isDebug
				&& !(manager.findFragmentById(R.id.layoutNotLogin) instanceof FindDynamicLayerFragment)){
			FindDynamicLayerFragment layerFragment = new FindDynamicLayerFragment();  
	        Bundle bundle2 = new Bundle();
	        // Uses the same key strings as the constants, with an empty tab name and position 0.
	        bundle2.putString("intent_String_tabName", "");
	        bundle2.putInt("intent_int_position", 0);
	        layerFragment.setArguments(bundle2);
	        
	        ft = manager.beginTransaction();
	        ft.replace(R.id.layoutNotLogin, layerFragment);
			// Keeps the replacement reversible with the back button.
			ft.addToBackStack(null);
			ft.commit();
		}
		
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}
}
