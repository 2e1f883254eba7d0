package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Passes the list's a() call straight to the activity's loadMore(), nothing more.
 */
class QuestionDetailLoadMoreListener implements ZrcListView.f {
    final QuestionDetailActivity questionActivity;

    QuestionDetailLoadMoreListener(QuestionDetailActivity paramQuestionDetailActivity) {
        this.questionActivity = paramQuestionDetailActivity;
    }

    @Override
    public void a() {
        this.questionActivity.loadMore();
    }
}
