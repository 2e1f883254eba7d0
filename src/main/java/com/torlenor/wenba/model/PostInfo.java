/*
 * Parses one post in a FeatureNode's posts list.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class PostInfo extends BaseNode {
    public int question_id;
    public String question_content;
    public String post_type;

    public PostInfo(final JSONObject obj) {
        // question_id is taken from the key id, and question_content from the key title.
        this.question_id = JsonGetInt(obj, "id", 0);
        this.question_content = JsonGetString(obj, "title", "");
        this.post_type = JsonGetString(obj, "post_type", "");
    }
}
