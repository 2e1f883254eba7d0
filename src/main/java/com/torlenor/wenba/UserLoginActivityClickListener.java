/*
 * Forwards a click to UserLoginActivity.onClickLogin with the clicked view.
 */
package com.torlenor.wenba;

import android.view.View;

class UserLoginActivityClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    UserLoginActivityClickListener(UserLoginActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onClickLogin(v);
    }
}
