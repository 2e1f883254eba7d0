/*
 * Holds a single message in a dialog, either parsed from JSON or built from given values.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class MessageNode extends BaseNode {
    public int dialog_id;
    public int message_id;
    public int sender_uid;
    public String user_name;
    public String token;
    public String message;
    public String time;

    public MessageNode(final JSONObject obj) {
        this.dialog_id = JsonGetInt(obj, "dialog_id", 0);
        this.message_id = JsonGetInt(obj, "message_id", 0);
        this.sender_uid = JsonGetInt(obj, "sender_uid", 0);
        this.user_name = JsonGetString(obj, "user_name", "");
        this.token = JsonGetString(obj, "token", "");
        this.message = JsonGetString(obj, "message", "");
        // time is read through JsonGetTimeString rather than JsonGetString, unlike the other
        // string fields.
        this.time = JsonGetTimeString(obj, "time", "");
    }

    /**
     * Builds a message that has no server id or token, so message_id is 0 and token is empty. The
     * arguments come in this order: dialog id, sender id, user name, text, time.
     */
    public MessageNode(final int dialogID, final int senderID, final String userName, final String msg, final String t) {
        this.dialog_id = dialogID;
        this.message_id = 0;
        this.sender_uid = senderID;
        this.user_name = userName;
        this.token = "";
        this.message = msg;
        this.time = t;
    }
}
