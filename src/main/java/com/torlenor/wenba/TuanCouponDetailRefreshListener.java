/*
 * Forwards the list view's refresh start event to TuanCouponDetailActivity.refresh and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TuanCouponDetailRefreshListener implements ZrcListView.OnStartListener {

    final TuanCouponDetailActivity activity;

    TuanCouponDetailRefreshListener(TuanCouponDetailActivity tuancoupondetailactivity) {
        activity = tuancoupondetailactivity;
    }

    @Override
    public void onStart() {
        activity.refresh();
    }
}
