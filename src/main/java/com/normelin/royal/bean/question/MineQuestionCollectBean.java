/*
 * Holds four text fields copied from a JSON object and exposes them through getters only.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONObject;

public class MineQuestionCollectBean implements Serializable {
    private String questionid;
    private String content;
    private String photo;
    private String time;

    /**
     * All fields stay null here.
     */
    public MineQuestionCollectBean() {
    }

    /**
     * Missing keys become empty strings through optString, so no field is null after this
     * constructor.
     */
    public MineQuestionCollectBean(JSONObject j) {
        this.questionid = j.optString("questionid");
        this.content = j.optString("content");
        this.photo = j.optString("photo");
        this.time = j.optString("time");
    }

    public String getQuestionid() {
        return questionid;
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
}
