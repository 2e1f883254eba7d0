/*
 * Holds app-wide settings from the server: two int flags and the API, iOS and Android version
 * strings.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

/**
 * Settings Node
 * 
 */

public class SettingsNode extends BaseNode {
	
	public int isOpenPay  = 0;
	public int isShowGuide  = 0;
	public String APIVersion  = "";
	public String iOSVersion  = "";
	public String AndroidVersion  = "";
    
    
	public SettingsNode(JSONObject json)
    {      
		
		isOpenPay = JsonGetInt(json, "isOpenPay", 0);
		isShowGuide = JsonGetInt(json,"isShowGuide",0);
		APIVersion = JsonGetString(json, "APIVersion", "");
		iOSVersion = JsonGetString(json, "iOSVersion", "");
		AndroidVersion = JsonGetString(json, "AndroidVersion", "");
    }
    /**
     * Leaves every field at its initializer value, 0 for the flags and empty for the versions,
     * which are also the defaults the JSON constructor passes.
     */
    public SettingsNode()
    {}
    
   
}
