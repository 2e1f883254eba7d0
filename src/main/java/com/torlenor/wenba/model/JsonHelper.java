/*
 * Typed getters for an org.json JSONObject that return the caller's default instead of throwing.
 * Each method catches only JSONException, which the getter raises when the key is missing or its
 * value can't be converted. JsonGetTimeString treats the value as Unix seconds and formats it as a
 * date string.
 */
package com.torlenor.wenba.model;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public String JsonGetString(JSONObject json, String key, String default_value) {
    	String value;
    	try {
        	value = json.getString(key);
        } catch (JSONException e) {
        	value = default_value;
        }
        return value;
    }
    
    public int JsonGetInt(JSONObject json, String key, int default_value) {
    	int value;
    	try {
        	value = json.getInt(key);
        } catch (JSONException e) {
        	value = default_value;
        }
        return value;
    }
    
    public long JsonGetLong(JSONObject json, String key, long default_value) {
    	long value;
    	try {
        	value = json.getLong(key);
        } catch (JSONException e) {
        	value = default_value;
        }
        return value;
    }
    
    public boolean JsonGetBool(JSONObject json, String key, boolean default_value) {
    	boolean value;
    	try {
        	value = json.getBoolean(key);
        } catch (JSONException e) {
        	value = default_value;
        }
        return value;
    }
    
    public String JsonGetTimeString(JSONObject json, String key, String default_value) {
    	String value;
    	try {
    		// Seconds are turned into milliseconds, e.g. 1500000000 becomes 1500000000000, before
    		// they are set on the Calendar.
    		long timestamp = json.getLong(key) * 1000;
    		Calendar c = Calendar.getInstance(Locale.ENGLISH);
    		c.setTimeInMillis(timestamp);
    		// Uses the device's default time zone, so the same timestamp can show different text
    		// on devices set to different zones. The English locale only chooses the Calendar's
    		// locale.
    		value = DateFormat.format("yyyy-MM-dd HH:mm", c).toString();
        } catch (JSONException e) {
        	value = default_value;
        }
        return value;
    }
    
    public double JsonGetDouble(JSONObject json, String key, double default_value) {
    	double value;
    	try {
        	value = json.getDouble(key);
        } catch (JSONException e) {
        	value = default_value;
        }
        return value;
    }
}
