/*
 * Parses an explore item: its post type, id and title, the author in user_info, and a Meta block
 * of counts and time. Either nested object stays null when its key is missing or is not a JSON
 * object, and each has its own try block.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreNode extends BaseNode {
    public String post_type;
    public int id;
    public UserInfo user_info;
    public String title;
    public Meta meta;

    public ExploreNode(final JSONObject obj) {
        this.post_type = JsonGetString(obj, "post_type", "");
        this.id = JsonGetInt(obj, "id", 0);
        this.title = JsonGetString(obj, "title", "");

        JSONObject object = null;
        try {
            object = obj.getJSONObject("user_info");
            this.user_info = new UserInfo(object);
        } catch (JSONException e) {
        }

        try {
            object = obj.getJSONObject("meta");
            this.meta = new Meta(object);
        } catch (JSONException e) {
        }
    }
}
