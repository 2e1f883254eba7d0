/*
 * Hides the keyboard on each click, then sets the shared GlobalSettings.indexQ flag to 1 when the
 * cbAnonymouse checkbox is ticked and to 0 when it is not.
 */
package com.torlenor.wenba;

import android.view.View;
import android.view.View.OnClickListener;

import com.torlenor.wenba.model.GlobalSettings;

class AnonymousCheckClickListener implements OnClickListener {

	final PublishAddQuestionFragment fragment;
	
	AnonymousCheckClickListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		if (fragment.cbAnonymouse.isChecked())
			GlobalSettings.indexQ = 1;
		else
			GlobalSettings.indexQ = 0;
	}

}
