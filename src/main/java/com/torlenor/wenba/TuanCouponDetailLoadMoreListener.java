/*
 * Forwards the list view's load-more start event to TuanCouponDetailActivity.loadMore and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TuanCouponDetailLoadMoreListener implements ZrcListView.OnStartListener {
      
    final TuanCouponDetailActivity activity;

    TuanCouponDetailLoadMoreListener(TuanCouponDetailActivity tuancoupondetailactivity) {
        activity = tuancoupondetailactivity;
    }
    
    @Override
    public void onStart() {
        activity.loadMore();
    }
}
