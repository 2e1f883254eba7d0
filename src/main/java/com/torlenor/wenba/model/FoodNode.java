/*
 * Parses a food listing from flat JSON. It reads the sid, name, English name, picture, distance,
 * category and area, then four integer fields, then price and url.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class FoodNode extends BaseNode {
    public int sid;
    public String name;
    public String picture;
    public String distance;
    public String english_name;
    public String category_name;
    public String area_name;
    public int certificated;
    public int reviews_count;
    public int has_coupon;
    public int star_level;
    public String price;
    public String url;

    public FoodNode(final JSONObject obj) {
        this.sid = JsonGetInt(obj, "sid", 0);
        this.name = JsonGetString(obj, "name", "");
        // distance and price are read as strings, so any code that compares or sorts them by value
        // has to convert them first.
        this.picture = JsonGetString(obj, "picture", "");
        this.distance = JsonGetString(obj, "distance", "");
        this.english_name = JsonGetString(obj, "english_name", "");
        this.category_name = JsonGetString(obj, "category_name", "");
        this.area_name = JsonGetString(obj, "area_name", "");

        // certificated, reviews_count, has_coupon and star_level are read as plain ints with 0
        // passed as the default.
        this.certificated = JsonGetInt(obj, "certificated", 0);
        this.reviews_count = JsonGetInt(obj, "reviews_count", 0);
        this.has_coupon = JsonGetInt(obj, "has_coupon", 0);
        this.star_level = JsonGetInt(obj, "star_level", 0);

        this.price = JsonGetString(obj, "price", "");
        this.url = JsonGetString(obj, "url", "");
    }
}
