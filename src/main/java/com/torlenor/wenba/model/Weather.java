/*
 * Holds one weather report (city, temperature, icon name and text) built from JSON or from
 * arguments. It also maps icon names to drawable resource ids through a static table that is
 * filled on the first lookup.
 */
package com.torlenor.wenba.model;

import android.util.Log;

import com.torlenor.wenba.R;

import java.util.Hashtable;

import org.json.JSONObject;

public class Weather extends BaseNode {

	/**
	 * Sets every field to an empty string, not null.
	 */
	public Weather()
	{
       city = "";
       temp = "";
       icon = "";
       context = "";
	}
	public Weather(String city,String temp,String icon,String context)
	{
		this.city = city;
		this.temp = temp;
		this.icon = icon;
		this.context = context;
	}
	
	/**
	 * Static, so one table is shared by all Weather objects; it maps each icon name to a boxed
	 * Integer resource id.
	 */
	static Hashtable iconResources=new Hashtable();
	
	public void initResource(){
		// The emptiness check fills the table only once, and later calls return at once.
		if(iconResources.isEmpty())
		{
			
			iconResources.put("chanceflurries",R.drawable.chanceflurries);
			iconResources.put("chancerain",R.drawable.chancerain);
			iconResources.put("chancesleet",R.drawable.chancesleet);
			iconResources.put("chancesnow",R.drawable.chancesnow);
			iconResources.put("chancetstorms",R.drawable.chancetstorms);
			iconResources.put("clear",R.drawable.clear);
			iconResources.put("cloudy",R.drawable.cloudy);
			iconResources.put("flurries",R.drawable.flurries);
			iconResources.put("fog",R.drawable.fog);
			iconResources.put("hazy",R.drawable.hazy);
			iconResources.put("mostlycloudy",R.drawable.mostlycloudy);
			iconResources.put("mostlysunny",R.drawable.mostlysunny);
			iconResources.put("partlycloudy",R.drawable.partlycloudy);
			iconResources.put("partlysunny",R.drawable.partlysunny);
			iconResources.put("rain",R.drawable.rain);
			iconResources.put("sleet",R.drawable.sleet);
			iconResources.put("snow",R.drawable.snow);
			iconResources.put("sunny",R.drawable.sunny);
			iconResources.put("tstorms",R.drawable.tstorms);
    
		}
    
	}
	public String city;
	public String temp;
	public String icon;
    public String context;
    
    public Weather(JSONObject json){
    	city = JsonGetString(json,"city","");
    	temp = JsonGetString(json,"temp","");
    	icon = JsonGetString(json,"icon","");
    	context = JsonGetString(json,"context","");
    }
    
    /**
     * Uses the argument, not the icon field. A name that is not one of the keys above
     * gives 0, which is no resource.
     */
    public int GetResource(String icon)
    {
    	// Logs the requested icon name at debug level under the tag "WenBa".
    	Log.d("WenBa", icon);
    	initResource();
    	// The raw Hashtable needs this cast to get the boxed id back; a null result means the name
    	// is not a key.
    	Integer res = (Integer)iconResources.get(icon);
    	return res != null ? res : 0;
    }
}
