/*
 * Holds text fields copied from one JSON object, read back through getters only. viewed and
 * ans_num stay strings, so no number parsing or range check happens here.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONObject;

public class MineQuestionPuizzBean implements Serializable {
    private String queid;
    private String question;
    private String uptime;
    private String viewed;
    private String ans_num;
    private String state;

    /**
     * Every field stays null.
     */
    public MineQuestionPuizzBean() {
    }

    /**
     * optString gives an empty string for a missing key and the text form of a number, so 3
     * becomes "3".
     */
    public MineQuestionPuizzBean(JSONObject j) {
        this.queid = j.optString("queid");
        this.question = j.optString("question");
        this.uptime = j.optString("uptime");
        this.viewed = j.optString("viewed");
        this.ans_num = j.optString("ans_num");
        this.state = j.optString("state");
    }

    public String getQueid() {
        return queid;
    }

    public String getQuestion() {
        return question;
    }

    public String getUptime() {
        return uptime;
    }

    public String getViewed() {
        return viewed;
    }

    public String getAns_num() {
        return ans_num;
    }

    public String getState() {
        return state;
    }
}
