/*
 * Holds the text fields of one JSON object plus two lists that are filled separately. The JSON
 * constructor reads only the scalar keys, so imageList and answerList stay null until setImageList
 * and setAnswerList are called, and readers must expect null before that. is_collection is the one
 * scalar with a setter, so it can change after loading while the other values stay as read.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class QuestionDetailBean implements Serializable {
    private String userid;
    private String name;
    private String headPhoto;
    private String time;
    private String question;
    private String supplyQuestion;
    private String answerNumber;
    private String bonusPoints;
    private String is_adopt;
    private String is_anonymous;
    private String is_collection;
    private List<ImageBean> imageList;
    private List<AnswerBean> answerList;

    /**
     * Leaves every field null, the lists included.
     */
    public QuestionDetailBean() {
    }

    /**
     * Each scalar key goes through optString, so a missing key gives an empty string; no list key
     * is read here.
     */
    public QuestionDetailBean(JSONObject j) {
        this.userid = j.optString("userid");
        this.name = j.optString("name");
        this.headPhoto = j.optString("headPhoto");
        this.time = j.optString("time");
        this.question = j.optString("question");
        this.supplyQuestion = j.optString("supplyQuestion");
        this.answerNumber = j.optString("answerNumber");
        this.bonusPoints = j.optString("bonusPoints");
        this.is_adopt = j.optString("is_adopt");
        this.is_anonymous = j.optString("is_anonymous");
        this.is_collection = j.optString("is_collection");
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTime() {
        return time;
    }

    public String getQuestion() {
        return question;
    }

    public String getSupplyQuestion() {
        return supplyQuestion;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public String getBonusPoints() {
        return bonusPoints;
    }

    public String getIs_adopt() {
        return is_adopt;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    /**
     * Stores the list reference as given; no copy is made here.
     */
    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }
}
