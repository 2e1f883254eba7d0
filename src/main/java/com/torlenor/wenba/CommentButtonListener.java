/*
 * When GlobalSettings.isDebug is true, a tap opens CommentActivity so the user can comment on the
 * answer that AnswerDetailActivity shows. When it is false, the tap calls the activity's
 * loginAction instead.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class CommentButtonListener implements View.OnClickListener {
    final AnswerDetailActivity activity;

    CommentButtonListener(final AnswerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (GlobalSettings.isDebug) {
            final Bundle b = new Bundle();
            final Intent intent = new Intent();
            b.putInt("intent_int_type", 2); // type 2: add comment to an answer
            // The activity's id is sent under the intent_int_articleid key, together with type 2.
            b.putInt("intent_int_articleid", activity.id);
            // The title joins the localized comments label, the answer author's user name and the
            // of_answer label with single spaces. It reads answer.user_info, so that object must
            // already be filled.
            b.putString("intent_string_title", activity.getResources().getString(R.string.comments) + " " + activity.answer.user_info.user_name + " " + activity.getResources().getString(R.string.of_answer));
            intent.putExtras(b);
            intent.setClass(activity, CommentActivity.class);
            // With request code 1, the result comes back through the activity's onActivityResult.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.loginAction();
        }
    }
}
