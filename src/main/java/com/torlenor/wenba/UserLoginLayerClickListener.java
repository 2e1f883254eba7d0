/*
 * Forwards a click to UserLoginLayer.onClickLogin with the clicked view.
 */
package com.torlenor.wenba;

import android.view.View;

class UserLoginLayerClickListener implements View.OnClickListener {
    final UserLoginLayer layer;

    UserLoginLayerClickListener(UserLoginLayer a) {
        layer = a;
    }

    @Override
    public void onClick(View v) {
        layer.onClickLogin(v);
    }
}
