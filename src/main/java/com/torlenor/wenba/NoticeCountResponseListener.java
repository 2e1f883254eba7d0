/*
 * Applies the unread counts from a notice-check reply. A reply that has an Error key is ignored.
 * Otherwise inbox_num and notifications_num go into the activity's static counters, and each keeps
 * its old value if its key is missing. The notice menu icon turns active when either count is
 * above zero.
 */
package com.torlenor.wenba;

import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Notice count response listener
//
class NoticeCountResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    NoticeCountResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Only the presence of Error matters: getString throws when the key is absent, so the
            // real work runs in the catch.
            response.getString("Error");
        } catch (JSONException e) {
            try {
                WenbaMainActivity.inbox_num = response.getInt("inbox_num");
            }
            catch (JSONException e2) {
                ;
            }
            try {
                WenbaMainActivity.notifications_num = response.getInt("notifications_num");
            }
            catch (JSONException e2) {
                ;
            }

            // Without a menu, only the counters are updated.
            if (activity.menu != null) {
                MenuItem m = activity.menu.findItem(R.id.action_notice);

                // View Action Icon
                //
                if (WenbaMainActivity.inbox_num > 0 || WenbaMainActivity.notifications_num > 0) {

                    if (m != null) {
                        m.setIcon(R.drawable.icon_topbar_message_active);
                    }
                }
                else {
                    if (m != null) {
                        m.setIcon(R.drawable.icon_topbar_message);
                    }
                }
            }
        }
    }
}
