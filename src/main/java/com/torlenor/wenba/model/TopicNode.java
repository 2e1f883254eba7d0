/*
 * Reads a topic's details and its follow and discussion counters, and builds a list of its posts
 * by turning each entry of the "posts" array into a PostInfo.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicNode extends BaseNode {

	public int id;
	public String topic_title;
	public String topic_description;
	public String topic_pic;
	public int focus_id;
	public int focus_count;
	public int discuss_count;
	public int is_focused;
	public NodeList posts;
	
	public TopicNode(JSONObject json)
    {
       id = JsonGetInt(json,"id",0);
       topic_title = JsonGetString(json,"topic_title","");
       topic_description = JsonGetString(json,"topic_description","");
       topic_pic = JsonGetString(json,"topic_pic","");
       
       focus_id = JsonGetInt(json,"focus_id",0);
       focus_count = JsonGetInt(json,"focus_count",0);
       discuss_count = JsonGetInt(json,"discuss_count",0);
       is_focused = JsonGetInt(json,"is_focused",0);
       
       // The list is created before parsing, so posts is never null; it stays empty when "posts"
       // is missing or not an array.
       posts = new NodeList();
       try {
    	   JSONArray questionsArray = json.getJSONArray("posts");
			for(int i=0;i<questionsArray.length();i++)
			{
			   // This try covers a single entry, so an entry that is not a JSON object is skipped
			   // and the rest still load, in array order.
			   try {
					JSONObject indexJ = questionsArray.getJSONObject(i);
					PostInfo p = new  PostInfo(indexJ);	
					posts.append(p);
			   } catch (JSONException e) {
			   }
			   
			}
        } catch (JSONException e) {
        }
    }
}
