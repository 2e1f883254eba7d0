/*
 * Routes taps on the answer detail list. Row 0 opens the question the answer belongs to, and rows
 * 1 to 3 do nothing. Later rows are comments: they get a popup menu, and its item handler reads
 * the chosen comment back through currentPosition on the shared activity.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import zrc.widget.ZrcListView;

class ListItemClickListener implements ZrcListView.OnItemClickListener {
    final AnswerDetailActivity activity;

    ListItemClickListener(final AnswerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final ZrcListView parent, final View v, final int position, final long id) {
        // The null check on answer stops row 0 from opening anything before the answer has loaded.
        // The check also relies on answer.question_info being set.
        if (position == 0 && activity.answer != null) {
            final Bundle b = new Bundle();
            final Intent intent = new Intent();
            b.putInt("intent_int_id", activity.answer.question_info.id);
            intent.putExtras(b);
            intent.setClass(activity, QuestionDetailActivity.class);
            activity.startActivity(intent);
        } else if (position > 3) {
            final PopupMenu popup = new PopupMenu(activity, v);
            final MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.answer_popup_menu, popup.getMenu());
            // Four rows come before the comments, so position 6 maps to commentsList index 2. This
            // value must be set before the menu can be shown and clicked.
            activity.currentPosition = position - 4;
            popup.setOnMenuItemClickListener(new CommentMenuItemListener(this));
            popup.show();
        }
    }
}
