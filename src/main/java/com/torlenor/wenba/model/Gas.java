/*
 * Holds a city and its gas price as strings, either set directly or read from JSON with
 * empty-string defaults.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class Gas extends BaseNode {
    public String city;
    public String gas_price;

    public Gas(String city, String gas_price) {
        this.city = city;
        this.gas_price = gas_price;
    }

    public Gas(final JSONObject obj) {
        this.city = JsonGetString(obj, "city", "");
        this.gas_price = JsonGetString(obj, "gas_price", "");
    }
}
