/*
 * Holds a pushed item: id, post type, title, thumbnail, and view and agree counts. It is built
 * either from given values or from JSON.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexPush extends BaseNode {
    public int id;
    public String post_type;
    public String title;
    public String thumb;
    public int view_count;
    public int agree_count;

    /**
     * The positional order puts title before post_type, which differs from the field order, so
     * callers must pass the arguments in that order.
     */
    public IndexPush(int id, String title, String post_type, String thumb, int view_count, int agree_count) {
        this.id = id;
        this.post_type = post_type;
        this.title = title;
        this.thumb = thumb;
        this.view_count = view_count;
        this.agree_count = agree_count;
    }

    public IndexPush(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.post_type = JsonGetString(obj, "post_type", "");
        this.title = JsonGetString(obj, "title", "");
        this.thumb = JsonGetString(obj, "thumb", "");

        // Both counts sit in a nested meta object. If meta is missing or is not an object, they
        // keep Java's int default of 0. Otherwise each is read with a default of 0.
        try {
            JSONObject meta = obj.getJSONObject("meta");
            this.view_count = JsonGetInt(meta, "view_count", 0);
            this.agree_count = JsonGetInt(meta, "agree_count", 0);
        } catch (JSONException e) {
        }
    }
}
