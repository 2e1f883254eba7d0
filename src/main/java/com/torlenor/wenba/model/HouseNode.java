/*
 * Parses a listing's title, url, time and distance, its sticky and highlight ints, and its tags.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseNode extends BaseNode {
    public String title;
    public String url;
    public String time;
    public String distance;
    public int sticky;
    public int highlight;
    public NodeList tags = new NodeList();

    public HouseNode(final JSONObject obj) {
        this.title = JsonGetString(obj, "title", "");
        this.url = JsonGetString(obj, "url", "");
        this.time = JsonGetString(obj, "time", "");
        this.distance = JsonGetString(obj, "distance", "");
        this.sticky = JsonGetInt(obj, "sticky", 0);
        this.highlight = JsonGetInt(obj, "highlight", 0);

        // One try block covers the whole tag loop. Without a tags array, the list stays empty. An
        // element that is not an object ends the loop early, and the tags before it are kept.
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
