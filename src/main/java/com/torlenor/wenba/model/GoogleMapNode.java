/*
 * Parses a geocoding result: the formatted address, and the coordinates found under
 * geometry.location.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapNode extends BaseNode {
    public String formatted_address;
    public LocationNode location;

    public GoogleMapNode(final JSONObject obj) {
        this.formatted_address = JsonGetString(obj, "formatted_address", "");

        // If geometry or the location inside it is missing, location stays null while
        // formatted_address is still set.
        JSONObject geometry = null;
        try {
            geometry = obj.getJSONObject("geometry");
            JSONObject locationObj = geometry.getJSONObject("location");
            location = new LocationNode(locationObj);
        } catch (JSONException e) {
        }
    }
}
