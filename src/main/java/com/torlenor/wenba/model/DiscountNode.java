/*
 * Parses a discount listing's title, url, thumb and time, plus its list of tags, each tag parsed
 * as a TagNode.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountNode extends BaseNode {
    public String title;
    public String url;
    public String thumb;
    public String time;
    public NodeList tags = new NodeList();

    public DiscountNode(final JSONObject obj) {
        this.title = JsonGetString(obj, "title", "");
        this.url = JsonGetString(obj, "url", "");
        this.thumb = JsonGetString(obj, "thumb", "");
        this.time = JsonGetString(obj, "time", "");

        // The whole tag loop sits in one try block. A missing tags array leaves tags empty. An
        // element that is not an object stops the loop, but the tags appended before it are kept.
        JSONArray array = null;
        try {
            array = obj.getJSONArray("tags");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                tags.append(new TagNode(json));
            }
        } catch (JSONException e) {
        }
    }
}
