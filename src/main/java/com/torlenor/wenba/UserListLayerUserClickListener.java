/*
 * Sends a clicked view through the adapter's fragment reference to
 * UserListLayerFragment.onClickUser.
 */
package com.torlenor.wenba;

import android.view.View;

class UserListLayerUserClickListener implements View.OnClickListener {
    final UserListLayerFragment.UserListAdapter adapterActions;

    UserListLayerUserClickListener(UserListLayerFragment.UserListAdapter a) {
        adapterActions = a;
    }

    @Override
    public void onClick(View v) {
        adapterActions.fragment.onClickUser(v);
    }
}
