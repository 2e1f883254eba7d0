/*
 * Parses the URL, key and host strings of an action from JSON, passing an empty string as the
 * default for each.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class ActionNode extends BaseNode {
    public String actionURL;
    public String actionKEY;
    public ActionType action;
    public String host;
    public boolean isRequireParam;

    public ActionNode(final JSONObject obj) {
        this.actionURL = JsonGetString(obj, "actionURL", "");
        this.actionKEY = JsonGetString(obj, "actionKEY", "");
        this.host = JsonGetString(obj, "host", "");
        // action and isRequireParam are never read from the JSON. Every new node starts as
        // ACTION_NONE with no parameter required.
        this.action = ActionType.ACTION_NONE;
        this.isRequireParam = false;
    }

}
