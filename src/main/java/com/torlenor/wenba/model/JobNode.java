/*
 * Parses a listing's title, url, location and time, its sticky and highlight ints, and its tags.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobNode extends BaseNode {
    public String title;
    public String url;
    public String time;
    public String location;
    public int sticky;
    public int highlight;
    public NodeList tags = new NodeList();

    public JobNode(final JSONObject obj) {
        this.title = JsonGetString(obj, "title", "");
        this.url = JsonGetString(obj, "url", "");
        this.location = JsonGetString(obj, "location", "");
        this.time = JsonGetString(obj, "time", "");
        this.sticky = JsonGetInt(obj, "sticky", 0);
        this.highlight = JsonGetInt(obj, "highlight", 0);

        // A single try block covers the tag loop. A missing tags array leaves tags empty. A
        // non-object element stops the loop and keeps the tags already appended.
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
