/*
 * Watches layout changes of a view to tell whether the soft keyboard is showing, and resizes the
 * activity's message field to match. The static AnswerActivity.keyboardHidden flag keeps the last
 * known state, so the field is resized only when that state flips.
 */
package com.torlenor.wenba;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class AnswerKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AnswerActivity activity;
    private final View view;

    AnswerKeyboardLayoutListener(AnswerActivity answeractivity, View view1) {
        activity = answeractivity;
        view = view1;
       }

    @Override
    public void onGlobalLayout() {
      Rect rect = new Rect();
      view.getWindowVisibleDisplayFrame(rect);
      int i = rect.bottom - rect.top;
      int j = view.getHeight();
      double d = (double) i / j;
      boolean flag;
      // The keyboard counts as hidden while the visible frame covers more than 80% of the view
      if (d > 0.80000000000000004D)
          flag = true;
      else
          flag = false;
      activity.etMessage.getMeasuredHeight();
      if (flag != AnswerActivity.keyboardHidden) {
          AnswerActivity.keyboardHidden = flag;
          if (!AnswerActivity.keyboardHidden) {
              // Example: a view 1000 px high with a 600 px visible frame gives a ratio of 0.6, so
              // the keyboard counts as shown. reduceHeight is then 1000 - 600 - 44 = 356, and that
              // is taken off iEditTextHeight.
              AnswerActivity.reduceHeight = j - i - 44;
              activity.etMessage.getLayoutParams().height = activity.iEditTextHeight - AnswerActivity.reduceHeight;
              activity.etMessage.requestLayout();
          } else {
             activity.etMessage.getLayoutParams().height = activity.iEditTextHeight;
             activity.etMessage.requestLayout();
          }
      }
    }
}
