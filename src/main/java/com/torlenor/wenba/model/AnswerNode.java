/*
 * Parses an answer from JSON. Scalar fields are read first, with 0 or empty-string defaults. Then
 * the nested user_info and question_info objects are parsed into their own nodes.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerNode extends BaseNode {
    public String title;
    public int id;
    public String content;
    public String time;
    public int agree_count;
    public int against_count;
    public int comment_count;
    public int is_best_answer;
    public UserInfo user_info;
    public QuestionInfo question_info;
    public String content_url;

    public AnswerNode(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.content = JsonGetString(obj, "content", "");
        this.time = JsonGetString(obj, "time", "");
        this.agree_count = JsonGetInt(obj, "agree_count", 0);
        this.comment_count = JsonGetInt(obj, "comment_count", 0);
        this.is_best_answer = JsonGetInt(obj, "is_best_answer", 0);
        this.content_url = JsonGetString(obj, "content_url", "");
        this.against_count = JsonGetInt(obj, "against_count", 0);
        this.title = JsonGetString(obj, "title", "");

        // getJSONObject throws JSONException when the key is missing or is not an object. In that
        // case user_info or question_info stays null, so callers such as ListItemClickListener
        // depend on the field being present.
        JSONObject object = null;
        try {
            object = obj.getJSONObject("user_info");
            this.user_info = new UserInfo(object);
        } catch (JSONException e) {
        }

        // Each nested object has its own try block, so a missing user_info does not stop
        // question_info from being parsed.
        try {
            object = obj.getJSONObject("question_info");
            this.question_info = new QuestionInfo(object);
        } catch (JSONException e) {
        }
    }
}
