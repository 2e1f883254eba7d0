/*
 * Holds a guide's image and link, read from JSON or set to empty strings by the no-argument
 * constructor.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class GuideNode extends BaseNode {
    public String image;
    public String url;

    public GuideNode(final JSONObject obj) {
        this.image = JsonGetString(obj, "image", "");
        this.url = JsonGetString(obj, "url", "");
    }

    public GuideNode() {
        this.image = "";
        this.url = "";
    }
}
