/*
 * Handles a click in the popup menu of a comment row. It reads the comment at the activity's
 * currentPosition, which ListItemClickListener sets just before it shows the menu. It then opens
 * CommentActivity to reply to that comment's author, or calls loginAction when
 * GlobalSettings.isDebug is false.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.GlobalSettings;

class CommentMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ListItemClickListener listener;

    CommentMenuItemListener(final ListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (GlobalSettings.isDebug) {
            final Bundle b = new Bundle();
            final Intent intent = new Intent();
            b.putInt("intent_int_type", 3); // type 3: add comment to a comment
            b.putInt("intent_int_articleid", listener.activity.id);
            // The uid and name of the user being replied to both come from the same CommentNode.
            // currentPosition is already an index into commentsList, so no header rows are
            // subtracted here. The selected comment must have a non-null user_info.
            b.putInt("intent_int_atuid", ((CommentNode) listener.activity.commentsList.get(listener.activity.currentPosition)).user_info.uid);
            b.putString("intent_string_atusername", ((CommentNode) listener.activity.commentsList.get(listener.activity.currentPosition)).user_info.user_name);
            b.putString("intent_string_title", listener.activity.getResources().getString(R.string.answer) + " " + ((CommentNode) listener.activity.commentsList.get(listener.activity.currentPosition)).user_info.user_name + " " + listener.activity.getResources().getString(R.string.of_comment));
            intent.putExtras(b);
            intent.setClass(listener.activity, CommentActivity.class);
            listener.activity.startActivityForResult(intent, 1);
        } else {
            listener.activity.loginAction();
        }
        // Returning false tells PopupMenu that the click was not consumed.
        return false;
    }
}
