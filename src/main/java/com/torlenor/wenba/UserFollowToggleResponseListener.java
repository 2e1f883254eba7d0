/*
 * Applies the server's answer to a follow or unfollow request from UserListLayerFragment. Entries
 * in userList whose uid matches the tag of fragment.curButton get the new is_focused flag, and
 * curButton is restyled as followed or as a follow button. The reply is matched through curButton,
 * so that field has to still hold the tapped button when the reply arrives. An Error string or an
 * unreadable reply only shows a toast.
 */
package com.torlenor.wenba;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserFollowToggleResponseListener implements Response.Listener {
    final UserListLayerFragment fragment;

    UserFollowToggleResponseListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void onResponse(Object response) {
        handleFollowResult((JSONObject) response);
    }

    public void handleFollowResult(JSONObject response) {
        Log.d("WenBa", response.toString());

        // Cleared before any parsing, so every reply, error or not, releases the busy flag, as the
        // follow error listener also does.
        fragment.isBusy = false;
        try {
            String str = response.getString("Error");
            if (str != null) {
                Toast.makeText(fragment.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            try {
                String flag = response.getString("action");
                // The row's user keeps the new state, so the row shows it again when it is rebound.
                for (int i = 0; i < fragment.userList.size(); i++) {
                    // The tag is unboxed from Integer; every matching entry is updated, so
                    // duplicates of one uid stay in step, and action add gives 1 while any other
                    // value gives 0.
                    if (((UserInfo) fragment.userList.get(i)).uid == (Integer) fragment.curButton.getTag())
                        ((UserInfo) fragment.userList.get(i)).is_focused = flag.equalsIgnoreCase("add") ? 1 : 0;
                }
                if(flag.equalsIgnoreCase("add")) {//已关注
                    // Removing the compound drawables drops the plus icon that the follow style
                    // puts on the left.
                    fragment.curButton.setCompoundDrawables(null, null, null, null);
                    fragment.curButton.setText(R.string.button_followed);
                    // setBackground exists only from API level 16, JELLY_BEAN, so lower levels
                    // fall back to setBackgroundDrawable with the same drawable.
                    if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
                        fragment.curButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.button_gray99_border));
                    else
                        fragment.curButton.setBackground(fragment.getResources().getDrawable(R.drawable.button_gray99_border));
                } else {//已取消关注
                    Drawable d = fragment.getResources().getDrawable(R.drawable.button_icon_plus);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; with empty bounds the icon would not show.
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    fragment.curButton.setCompoundDrawables(d, null, null, null);
                    fragment.curButton.setText(R.string.button_follow);
                    if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
                        fragment.curButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.button_green_border));
                    else
                        fragment.curButton.setBackground(fragment.getResources().getDrawable(R.drawable.button_green_border));

                }
            } catch (JSONException excep) {
                // A reply with neither Error nor action only toasts; the button and userList are
                // left unchanged.
                Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
