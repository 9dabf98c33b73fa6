/*
 * Holds one row of text fields copied from a JSON object, read back through getters only. is_adopt
 * is kept as text like the rest, not parsed into a boolean.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONObject;

public class MineQuestionAnswerBean implements Serializable {
    private String queid;
    private String question;
    private String content;
    private String photo;
    private String time;
    private String is_adopt;

    /**
     * Leaves all fields null.
     */
    public MineQuestionAnswerBean() {
    }

    /**
     * optString turns a missing key into an empty string, so this constructor never stores null.
     */
    public MineQuestionAnswerBean(JSONObject j) {
        this.queid = j.optString("queid");
        this.question = j.optString("question");
        this.content = j.optString("content");
        this.photo = j.optString("photo");
        this.time = j.optString("time");
        this.is_adopt = j.optString("is_adopt");
    }

    public String getQueid() {
        return queid;
    }

    public String getQuestion() {
        return question;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTime() {
        return time;
    }

    public String getIs_adopt() {
        return is_adopt;
    }
}
