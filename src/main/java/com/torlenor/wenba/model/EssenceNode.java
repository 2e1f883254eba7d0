/*
 * Parses an entry that has an action string, a time and three nested objects: a user, an answer
 * and a question.
 */
package com.torlenor.wenba.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EssenceNode extends BaseNode {
    public String last_action_str;
    public String time;
    public UserInfo user_info;
    public AnswerNode answer_info;
    public QuestionInfo question_info;

    public EssenceNode(final JSONObject obj) {
        this.last_action_str = JsonGetString(obj, "last_action_str", "");
        this.time = JsonGetString(obj, "time", "");

        // A missing or non-object key leaves only its own field null. Because the answer is a full
        // AnswerNode, it may also hold a separate user and question of its own, and those can
        // differ from the ones here.
        JSONObject object = null;
        try {
            object = obj.getJSONObject("user_info");
            this.user_info = new UserInfo(object);
        } catch (JSONException e) {
        }

        try {
            object = obj.getJSONObject("answer_info");
            this.answer_info = new AnswerNode(object);
        } catch (JSONException e) {
        }

        try {
            object = obj.getJSONObject("question_info");
            this.question_info = new QuestionInfo(object);
        } catch (JSONException e) {
        }
    }
}
