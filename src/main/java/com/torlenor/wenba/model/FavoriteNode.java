/*
 * Parses a favorite entry from flat JSON: the item id, title, user name and avatar, item type and
 * content, and time. Each field is read with a 0 or empty-string default, and no nested objects
 * are parsed.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class FavoriteNode extends BaseNode {
    public int item_id;
    public String title;
    public String user_name;
    public String user_avatar;
    public String item_type;
    public String item_content;
    public String time;

    public FavoriteNode(final JSONObject obj) {
        this.item_id = JsonGetInt(obj, "item_id", 0);
        this.title = JsonGetString(obj, "title", "");
        this.user_name = JsonGetString(obj, "user_name", "");
        this.user_avatar = JsonGetString(obj, "user_avatar", "");
        this.item_type = JsonGetString(obj, "item_type", "");
        this.item_content = JsonGetString(obj, "item_content", "");
        this.time = JsonGetString(obj, "time", "");
    }
}
