/*
 * Parses a comment from JSON: its id, content, time and agree count, then two nested user objects,
 * user_info and at_user_info.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNode extends BaseNode {
    public int id;
    public String content;
    public String time;
    public int agree_count;
    public UserInfo user_info;
    public UserInfo at_user_info;

    public CommentNode(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.content = JsonGetString(obj, "content", "");
        this.time = JsonGetString(obj, "time", "");
        this.agree_count = JsonGetInt(obj, "agree_count", 0);

        // Each nested user stays null when its key is missing or is not an object.
        // CommentMenuItemListener reads user_info of the chosen comment, so there it has to be
        // present.
        JSONObject object = null;
        try {
            object = obj.getJSONObject("user_info");
            this.user_info = new UserInfo(object);
        } catch (JSONException e) {
        }

        try {
            object = obj.getJSONObject("at_user_info");
            this.at_user_info = new UserInfo(object);
        } catch (JSONException e) {
        }
    }
}
