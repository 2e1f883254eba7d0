/*
 * Parses counts, time, action and a nested user from a meta JSON object.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Meta extends BaseNode {
    public int focus_count;
    public int view_count;
    public int answer_count;
    public UserInfo user;
    public String time;
    public String action;

    public Meta(final JSONObject obj) {
        // user stays null when the user key is missing or is not an object. The scalar fields
        // below are still read either way.
        JSONObject object = null;
        try {
            object = obj.getJSONObject("user");
            this.user = new UserInfo(object);
        } catch (JSONException e) {
        }

        this.time = JsonGetString(obj, "time", "");
        this.action = JsonGetString(obj, "action", "");
        this.focus_count = JsonGetInt(obj, "focus_count", 0);
        // answer_count is filled from the key answer_comment_count.
        this.answer_count = JsonGetInt(obj, "answer_comment_count", 0);
        this.view_count = JsonGetInt(obj, "view_count", 0);
    }
}
