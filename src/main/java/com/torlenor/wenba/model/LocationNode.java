/*
 * Reads latitude and longitude as doubles from a JSON object, passing 0 as the default for each.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class LocationNode extends BaseNode {
    public double lat;
    public double lng;

    public LocationNode(final JSONObject obj) {
        this.lat = JsonGetDouble(obj, "lat", 0);
        this.lng = JsonGetDouble(obj, "lng", 0);
    }
}
