/*
 * Parses a question's id, title, answer, view and focus counts and time, with 0 and empty-string
 * defaults. AnswerNode and EssenceNode build it for their nested question_info.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class QuestionInfo extends BaseNode {
    public int id;
    public String title;
    public int answer_count;
    public int view_count;
    public int focus_count;
    public String time;

    public QuestionInfo(final JSONObject obj) {
        this.id = JsonGetInt(obj, "id", 0);
        this.title = JsonGetString(obj, "title", "");
        this.answer_count = JsonGetInt(obj, "answer_count", 0);
        this.view_count = JsonGetInt(obj, "view_count", 0);
        this.focus_count = JsonGetInt(obj, "focus_count", 0);
        this.time = JsonGetString(obj, "time", "");
    }
}
