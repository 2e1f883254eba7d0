/*
 * Passes a clicked view through the adapter's fragment reference to
 * UserListLayerFragment.onClickFollow, which receives the clicked view itself.
 */
package com.torlenor.wenba;

import android.view.View;

class UserListLayerFollowClickListener implements View.OnClickListener {
    final UserListLayerFragment.UserListAdapter adapterActions;

    UserListLayerFollowClickListener(UserListLayerFragment.UserListAdapter a) {
        adapterActions = a;
    }

    @Override
    public void onClick(View v) {
        adapterActions.fragment.onClickFollow(v);
    }
}
