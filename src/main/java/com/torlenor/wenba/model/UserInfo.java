/*
 * Reads a user record that mixes login session data with profile fields and counters, plus a list
 * of topics in which the user has reputation, built entry by entry as ReputationTopicNode objects.
 * Every field is read separately, so a response that carries only the session part or only the
 * profile part leaves the other group at 0 or empty.
 */
package com.torlenor.wenba.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends BaseNode {

	//登录之后session数据
	public String sessionid;
	/**
	 * Read from "userid", separate from uid below, which comes from "uid"; both can be set at
	 * once.
	 */
	public int userid;
	public String nickname;
	public String encrypted_sessionid;
	public String cookie;

	public int uid;
	public String token;
	public String user_name;
	public String user_avatar;
	public String signature;
	public int reputation;
	public int agree_count;
	public int thanks_count;
	public int is_focused;
	public String user_info;
	public int friend_count;
	public int fans_count;
	public int topic_focus_count;
    
	public NodeList reputation_topics;
    
	public UserInfo(JSONObject json)
    {
       sessionid = JsonGetString(json,"sessionid","");
       userid = JsonGetInt(json,"userid",0);
       nickname = JsonGetString(json,"nickname","");
       encrypted_sessionid = JsonGetString(json,"encrypted_sessionid","");
       cookie = JsonGetString(json,"cookie","");

       uid = JsonGetInt(json,"uid",0);
       token = JsonGetString(json,"token","");
       user_name = JsonGetString(json,"user_name","");
       user_avatar = JsonGetString(json,"user_avatar","");
       signature = JsonGetString(json,"signature","");
       reputation = JsonGetInt(json,"reputation",0);
       agree_count = JsonGetInt(json,"agree_count",0);
       thanks_count = JsonGetInt(json,"thanks_count",0);
       is_focused = JsonGetInt(json,"is_focused",0);
       friend_count = JsonGetInt(json,"friend_count",0);
       fans_count = JsonGetInt(json,"fans_count",0);
       topic_focus_count = JsonGetInt(json,"topic_focus_count",0);
       
       user_info = JsonGetString(json, "user_info", "");
      
       
       // Always a list, never null; it is empty when "reputation_topics" is missing or not an
       // array.
       reputation_topics = new NodeList();
       try {
    	   JSONArray questionsArray = json.getJSONArray("reputation_topics");
			for(int i=0;i<questionsArray.length();i++)
			{
			   // An entry that is not a JSON object is skipped, and parsing continues with the
			   // next one.
			   try {
					JSONObject indexJ = questionsArray.getJSONObject(i);
					ReputationTopicNode p = new ReputationTopicNode(indexJ);	
					reputation_topics.append(p);
			   } catch (JSONException e) {
			   }
			   
			}
        } catch (JSONException e) {
        }
    }
}
