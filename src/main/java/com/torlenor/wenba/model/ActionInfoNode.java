/*
 * Holds one action record from JSON: the action string and two topic strings, each read with an
 * empty-string default passed to the BaseNode helper.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class ActionInfoNode extends BaseNode {
    public String action;
    public String topic1;
    public String topic2;

    public ActionInfoNode(final JSONObject obj) {
        this.action = JsonGetString(obj, "action", "");
        this.topic1 = JsonGetString(obj, "topic1", "");
        this.topic2 = JsonGetString(obj, "topic2", "");
    }
}
