/*
 * Handles the user-info reply. A reply with an Error key is ignored. Otherwise user_info becomes
 * GlobalSettings.userInfo, isDebug is set true, and goto_type picks the next screen: 1 opens
 * MessageNoticeActivity after zeroing notifications_num, while 2 and 3 move the tab pager to pages
 * 2 and 4. Other values stay on the current screen.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

// User basic info response listener
//
class UserInfoResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    UserInfoResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            response.getString("Error");
        } catch (JSONException e) {
            try {
                JSONObject userInfo = response.getJSONObject("user_info");
                GlobalSettings.userInfo = new UserInfo(userInfo);
                // NoHelpClickListener, ThankClickListener and NoticePollTask check this flag
                // before they send requests.
                GlobalSettings.isDebug = true;
                if (WenbaMainActivity.goto_type == 1) {
                    // isNoticeChanged is raised only when a nonzero count is zeroed; for example,
                    // 5 sets it, while 0 leaves it unchanged.
                    if (WenbaMainActivity.notifications_num != 0) {
                        WenbaMainActivity.isNoticeChanged = true;
                    }
                    WenbaMainActivity.notifications_num = 0;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(this.activity, MessageNoticeActivity.class);
                    this.activity.startActivity(intent);
                } else if (WenbaMainActivity.goto_type == 2) {
                    WenbaMainActivity.indicatorViewPager.setCurrentItem(2, true);
                } else if (WenbaMainActivity.goto_type == 3) {
                    WenbaMainActivity.indicatorViewPager.setCurrentItem(4, true);
                }
            }
            catch (JSONException e2) {
                // A missing user_info skips everything, including isDebug and navigation.
                ;
            }
        }
    }
}
