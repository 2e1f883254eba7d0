/*
 * Parses an article's id, title, agree, view and comment counts and time from a JSON object. It
 * passes 0 as the default for the numbers and an empty string for the text fields.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class ArticleInfo extends BaseNode {
    public int id;
    public String title;
    public int agree_count;
    public int view_count;
    public int comment_count;
    public String time;

    public ArticleInfo(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.title = JsonGetString(obj, "title", "");
        this.agree_count = JsonGetInt(obj, "agree_count", 0);
        this.view_count = JsonGetInt(obj, "view_count", 0);
        this.comment_count = JsonGetInt(obj, "comment_count", 0);
        this.time = JsonGetString(obj, "time", "");
    }
}
