/*
 * Sends a clicked name view through the adapter's fragment reference to
 * UserListLayerFragment.onClickUser, like the user click listener.
 */
package com.torlenor.wenba;

import android.view.View;

class UserListLayerUserNameClickListener implements View.OnClickListener {
    final UserListLayerFragment.UserListAdapter adapterActions;

    UserListLayerUserNameClickListener(UserListLayerFragment.UserListAdapter a) {
        adapterActions = a;
    }

    @Override
    public void onClick(View v) {
        adapterActions.fragment.onClickUser(v);
    }
}
