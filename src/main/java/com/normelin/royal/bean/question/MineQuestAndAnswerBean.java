/*
 * Holds text fields copied from one JSON object and read back through getters. There are no
 * setters, so the values change only by building a new instance.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONObject;

public class MineQuestAndAnswerBean implements Serializable {
    private String jf;
    private String que_num;
    private String ans_num;
    private String adopt_num;
    private String collection_num;
    private String praise_num;
    private String my_collection;

    /**
     * Leaves every field null, so the getters return null, unlike after the JSON constructor.
     */
    public MineQuestAndAnswerBean() {
    }

    /**
     * Each key is read with optString, so a missing key gives an empty string and a number such as
     * 12 comes back as "12".
     */
    public MineQuestAndAnswerBean(JSONObject j) {
        this.jf = j.optString("jf");
        this.que_num = j.optString("que_num");
        this.ans_num = j.optString("ans_num");
        this.adopt_num = j.optString("adopt_num");
        this.collection_num = j.optString("collection_num");
        this.praise_num = j.optString("praise_num");
        this.my_collection = j.optString("my_collection");
    }

    public String getJf() {
        return jf;
    }

    public String getQue_num() {
        return que_num;
    }

    public String getAns_num() {
        return ans_num;
    }

    public String getAdopt_num() {
        return adopt_num;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getMy_collection() {
        return my_collection;
    }
}
