/*
 * Holds a tag's name and an RGB color read from the "tag_color" array, and packs that color into
 * one ARGB int.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag Node
 * 
 */

public class TagNode extends BaseNode {
	public String tag_name;
	/**
	 * Gray default; the initializer runs for each object, so every TagNode gets its own array.
	 */
	public int[] color = {99,99,99};

	public int getColor()
	{
		// Opaque alpha plus R, G and B shifted into place; the default 99,99,99 gives 0xff636363.
		// Each entry must lie in 0..255, or it carries into the next channel.
		return (0xff000000 + (color[0] << 16) + (color[1] << 8) + (color[2]));
	}
    
	public TagNode(JSONObject json)
    {      
		tag_name = JsonGetString(json,"tag_name","");
		try {
			JSONArray colorArray = json.getJSONArray("tag_color");
			// Only the first three entries are used. A shorter array leaves the later channels
			// gray, and a non-int entry ends the loop but keeps the channels already set.
			for(int i=0;i<colorArray.length() && i < 3;i++)
			{
				int colorValue = colorArray.getInt(i);
				color[i] = colorValue;
			}
		} catch (JSONException e) {		}
    }
    
   
}
