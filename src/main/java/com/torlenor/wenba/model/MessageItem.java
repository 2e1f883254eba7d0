/*
 * Parses one dialog entry: dialog and user ids, user name and avatar, token, read flag, dialog
 * count, last message text and time.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class MessageItem extends BaseNode {
    public int dialog_id;
    public int uid;
    public String user_name;
    public String user_avatar;
    public String token;
    public boolean read_flag;
    public int dialog_count;
    public String last_message;
    public String time;

    public MessageItem(final JSONObject obj) {
        this.dialog_id = JsonGetInt(obj, "dialog_id", 0);
        this.uid = JsonGetInt(obj, "uid", 0);
        this.user_name = JsonGetString(obj, "user_name", "");
        this.user_avatar = JsonGetString(obj, "user_avatar", "");
        this.token = JsonGetString(obj, "token", "");
        // read_flag is read as a boolean here, while NoticeItem keeps its own read_flag as an int.
        this.read_flag = JsonGetBool(obj, "read_flag", false);
        this.dialog_count = JsonGetInt(obj, "dialog_count", 0);
        this.last_message = JsonGetString(obj, "last_message", "");
        this.time = JsonGetString(obj, "time", "");
    }
}
