/*
 * Holds a banner's image and link. It is built either from two given strings or from a JSON object
 * with empty-string defaults.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class Banner extends BaseNode {
    public String image;
    public String url;

    public Banner(String image, String url) {
        this.image = image;
        this.url = url;
    }

    public Banner(final JSONObject obj) {
        this.image = JsonGetString(obj, "image", "");
        this.url = JsonGetString(obj, "url", "");
    }
}
