/*
 * Reads a topic's id and title from one JSON object; UserInfo builds one per entry of its
 * reputation_topics array.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class ReputationTopicNode extends BaseNode {
    public int topic_id;
    public String topic_title;
    
    public ReputationTopicNode(JSONObject json)
    {
    	topic_id = JsonGetInt(json,"topic_id",0);
    	topic_title = JsonGetString(json,"topic_title","");
    }
}
