/*
 * Parses a feature with its id, type and title, and a list of posts in which each post is parsed
 * as a PostInfo.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureNode extends BaseNode {
    public int id;
    public int feature_type;
    public String title;
    public NodeList posts;

    public FeatureNode(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.title = JsonGetString(obj, "title", "");
        this.feature_type = JsonGetInt(obj, "feature_type", 0);
        posts = new NodeList();

        JSONArray array = null;
        try {
            array = obj.getJSONArray("posts");
            for (int i = 0; i < array.length(); i++) {
                // This inner try skips only an element that is not an object, then the loop moves
                // on to the next one. The tag loops in the listing nodes stop at the first bad
                // element instead. posts stays empty, not null, when the array is missing.
                try {
                    JSONObject json = array.getJSONObject(i);
                    posts.append(new PostInfo(json));
                } catch (JSONException e) {
                }
            }
        } catch (JSONException e) {
        }
    }
}
