package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Passes the list's onStart() call straight to the activity's loadMore(), nothing more.
 */
class QuestionDetailLoadMoreListener implements ZrcListView.OnStartListener {
    final QuestionDetailActivity questionActivity;

    QuestionDetailLoadMoreListener(QuestionDetailActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onStart() {
        this.questionActivity.loadMore();
    }
}
