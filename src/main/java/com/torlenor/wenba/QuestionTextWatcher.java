/*
 * Each title edit restarts a one-shot 200 ms timer on the fragment, so RefreshTimerTask runs only
 * after typing pauses.
 */
package com.torlenor.wenba;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

/**
 * Searches similar questions 200 ms after the last change of the title.
 */
class QuestionTextWatcher implements TextWatcher {
	final PublishAddQuestionFragment fragment;

	QuestionTextWatcher(PublishAddQuestionFragment aFragment) {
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
		fragment.mTimer.cancel();
		// A cancelled java.util.Timer cannot schedule again, so every edit needs a new Timer;
		// mTimer must already be non-null before the first edit.
		fragment.mTimer = new Timer();
		fragment.task = new RefreshTimerTask(this);
		fragment.mTimer.schedule(fragment.task, 200);
	}
}
