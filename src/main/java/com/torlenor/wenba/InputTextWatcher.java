/*
 * After every edit, copies the field's full text into GlobalSettings.textH, so the latest text can
 * be read outside the fragment.
 */
package com.torlenor.wenba;

import android.text.Editable;
import android.text.TextWatcher;

import com.torlenor.wenba.model.GlobalSettings;

/**
 * Keeps the question's description in the shared draft as it is typed.
 */
class InputTextWatcher implements TextWatcher {
	final PublishAddSupplementFragment fragment;

	InputTextWatcher(PublishAddSupplementFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit overwrites the stored value with the whole current text, not just the changed
		// range.
		GlobalSettings.textH = s.toString();
	}
}
