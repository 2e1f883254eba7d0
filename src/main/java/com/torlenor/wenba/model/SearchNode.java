/*
 * Turns one search result into a uniform id, title, avatar and description record, using the
 * result's "type" to choose which keys of its nested "detail" object to read.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNode extends BaseNode {

	public String type;
	/**
	 * Stays 0 for user_institutions and user_titles results, and when detail is missing.
	 */
	public int id = 0;

	/**
	 * No initializer, so it stays null when detail is missing or the type matches none of the
	 * branches below.
	 */
	public String title;
	public String avatar = "";
	public String description = "";

    public SearchNode(JSONObject json)
    {
		// Read outside the try, so type is set even when detail is absent.
		type = JsonGetString(json,"type","");
		// A missing or non-object "detail" throws here and skips every branch, so only type is
		// filled.
		try {
            JSONObject detail  = json.getJSONObject("detail");

            if(!type.equalsIgnoreCase("user_institutions") && !type.equalsIgnoreCase("user_titles")){
                id = JsonGetInt(detail, "id", 0);
            }

            // Matching ignores case, so "Users" selects this branch too.
            if(type.equalsIgnoreCase("users"))
            {
                title = JsonGetString(detail,"user_name","");
                description = JsonGetString(detail,"user_signature","");
                avatar = JsonGetString(detail,"user_avatar","");
            }
            else if(type.equalsIgnoreCase("topics"))
            {
                title = JsonGetString(detail,"topic_title","");
                avatar = JsonGetString(detail,"topic_pic","");
                description = JsonGetString(detail,"topic_description","");
            }
            else if(type.equalsIgnoreCase("questions"))
            {
                // Questions and articles read only a title, so avatar and description keep their
                // empty initial values.
                title = JsonGetString(detail,"title","");
            }else if(type.equalsIgnoreCase("articles"))
            {
                title = JsonGetString(detail,"title","");
            }else if(type.equalsIgnoreCase("user_institutions")){
                // Institutions and titles both take their title from "name" and have no id.
                title = JsonGetString(detail,"name","");
            }else if(type.equalsIgnoreCase("user_titles")){
                title = JsonGetString(detail,"name","");
            }

        } catch (JSONException e) {
        }

    }
}
