/*
 * Applies the reply to a follow or unfollow request on a TopicAboutActivity. An "Error" string is
 * shown as a toast. Otherwise the reply's action decides the direction, and the branch updates
 * together the activity's focus_count, is_focused, the follow button's text, icon and background,
 * and the followers label. A reply without an action key shows the json_error toast instead.
 */
package com.torlenor.wenba;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.torlenor.wenba.model.GlobalSettings;

class TopicFollowListener implements Response.Listener<JSONObject> {

    final TopicAboutActivity activity;

    TopicFollowListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public void onResponse(JSONObject arg0) {

        applyFollowResult(arg0);
    }

    public void applyFollowResult(JSONObject arg0) {

        try {
            // getString throws JSONException when the "Error" key is absent, so the success path
            // runs in the catch block below.
            String error = arg0.getString("Error");
            if (error != null) {
                Toast.makeText(activity.getApplicationContext(), error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e1) {
            try {
                String action = arg0.getString("action");

                // Only "add", in any letter case, counts as a follow; every other action string
                // takes the unfollow branch.
                if (action.equalsIgnoreCase("add"))// add
                {
                    // The count and state are adjusted locally and not reloaded from the server.
                    activity.focus_count++;
                    activity.is_focused = 1;

                    // Removing all compound drawables drops the plus icon that the unfollowed
                    // state shows.
                    activity.buttonFollow.setCompoundDrawables(null, null,
                            null, null);

                    activity.buttonFollow.setText(R.string.button_followed);
                    // setBackground exists only from API level 16, so older versions use
                    // setBackgroundDrawable with the same drawable.
                    if (GlobalSettings.sdkVersion < 16) {
                        activity.buttonFollow.setBackgroundDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.button_gray99_border));
                    } else {
                        activity.buttonFollow.setBackground(activity
                                .getResources().getDrawable(
                                        R.drawable.button_gray99_border));
                    }

                    TextView textView = (TextView) activity
                            .findViewById(R.id.textViewFocusedCount);
                    // The label may be missing from the current layout, in which case the update
                    // is skipped.
                    if (textView != null) {
                        // The label is the count followed by the person_focused_topic text; for
                        // example, 10 becomes 11 after an add, and the label reads "11" plus that
                        // text.
                        textView.setText(Integer.toString(activity.focus_count)
                                + activity.getResources().getString(
                                R.string.person_focused_topic));
                    }

                } else {
                    // Mirrors the add branch; for example, 11 becomes 10 and is_focused returns to
                    // 0.
                    activity.focus_count--;
                    activity.is_focused = 0;

                    Drawable drawable;

                    drawable = activity.getResources().getDrawable(
                            R.drawable.button_icon_plus);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                    // minimum size is applied first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());

                    activity.buttonFollow.setCompoundDrawables(drawable, null,
                            null, null);
                    activity.buttonFollow.setText(R.string.button_follow);

                    if (GlobalSettings.sdkVersion < 16) {
                        activity.buttonFollow.setBackgroundDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.button_green_border));
                    } else {
                        activity.buttonFollow.setBackground(activity
                                .getResources().getDrawable(
                                        R.drawable.button_green_border));
                    }

                    TextView textView = (TextView) activity
                            .findViewById(R.id.textViewFocusedCount);
                    if (textView != null) {
                        textView.setText(Integer.toString(activity.focus_count)
                                + activity.getResources().getString(
                                R.string.person_focused_topic));
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }

    }

}
