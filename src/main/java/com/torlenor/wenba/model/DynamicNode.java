/*
 * Parses an entry with an id, an action type, text fields and two counts, then three nested
 * objects. These are the user, a full AnswerNode with its own nested user and question, and the
 * last action info as an ActionInfoNode.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicNode extends BaseNode {
    public int id;
    public int action_type;
    public String last_action_str;
    public String time;
    public UserInfo user_info;
    public AnswerNode answer_info;
    public ActionInfoNode last_action_info;
    public String title;
    public int answer_comment_count;
    public int article_question_id;

    public DynamicNode(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.action_type = JsonGetInt(obj, "action_type", 0);
        this.last_action_str = JsonGetString(obj, "last_action_str", "");
        this.time = JsonGetString(obj, "time", "");
        this.title = JsonGetString(obj, "title", "");
        this.answer_comment_count = JsonGetInt(obj, "answer_comment_count", 0);
        this.article_question_id = JsonGetInt(obj, "article_question_id", 0);

        // Each nested object is parsed in its own try block. If a key is missing or is not an
        // object, only that field stays null and the others are still parsed.
        JSONObject object = null;
        try {
            object = obj.getJSONObject("user_info");
            this.user_info = new UserInfo(object);
        } catch (JSONException e) {
        }

        try {
            // answer_info goes through the full AnswerNode constructor, so it carries its own
            // user_info and question_info, and either of those may be null.
            object = obj.getJSONObject("answer_info");
            this.answer_info = new AnswerNode(object);
        } catch (JSONException e) {
        }

        try {
            object = obj.getJSONObject("last_action_info");
            this.last_action_info = new ActionInfoNode(object);
        } catch (JSONException e) {
        }
    }
}
