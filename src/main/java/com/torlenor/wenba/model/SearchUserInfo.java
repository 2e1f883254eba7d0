/*
 * Reads a user search hit's id, name, avatar and signature from one JSON object.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class SearchUserInfo extends BaseNode {
	
    public int uid;
    public String user_name;
    public String user_avatar;
    public String signature;
   
    public SearchUserInfo(JSONObject json)
    {
       // The id comes from the key "id", not "uid" as in UserInfo.
       uid = JsonGetInt(json,"id",0);
       user_name = JsonGetString(json,"user_name","");
       user_avatar = JsonGetString(json,"user_avatar","");
       signature = JsonGetString(json, "signature", "");
    }
}
