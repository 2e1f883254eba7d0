/*
 * Reads the four strings of a share object, shaped as in the comment below, into title, content,
 * picture and link fields.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

/**
 * Share Node
 * 
 */

public class ShareNode extends BaseNode {
	
	public String title;
	public String content;
	public String avatar;
	public String url;
	/*
	 "share":{
        "title":"",
        "content":"",
        "avatar":"",
        "url":""
    },
	 */
	public ShareNode(JSONObject json)
    {      
		
		// Each key is read with an empty string as its default.
		title = JsonGetString(json, "title", "");
		content = JsonGetString(json, "content", "");
		avatar = JsonGetString(json, "avatar", "");
		url = JsonGetString(json, "url", "");

    }
    
   
}
