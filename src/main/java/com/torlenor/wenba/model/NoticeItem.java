/*
 * Parses one notification from flat JSON: its id, the action starter, the action type, two
 * description strings, a title, an integer read flag, the parent and item ids, and the time.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class NoticeItem extends BaseNode {
    public int notification_id;
    public String action_starter;
    public int action_type;
    public String action_description;
    public String action_description_ext;
    public String action_title;
    public int read_flag;
    public int item_parent_id;
    public int item_id;
    public String time;

    public NoticeItem(final JSONObject obj) {
        this.notification_id = JsonGetInt(obj, "notification_id", 0);
        this.action_starter = JsonGetString(obj, "action_starter", "");
        // action_type and read_flag stay plain ints with default 0. What each value means is up to
        // the code that reads them.
        this.action_type = JsonGetInt(obj, "action_type", 0);
        this.action_description = JsonGetString(obj, "action_description", "");
        this.action_description_ext = JsonGetString(obj, "action_description_ext", "");
        this.action_title = JsonGetString(obj, "action_title", "");
        this.read_flag = JsonGetInt(obj, "read_flag", 0);
        this.item_parent_id = JsonGetInt(obj, "item_parent_id", 0);
        this.item_id = JsonGetInt(obj, "item_id", 0);
        this.time = JsonGetString(obj, "time", "");
    }
}
