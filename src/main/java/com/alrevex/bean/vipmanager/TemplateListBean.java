/*
 * Response listing templates: getBody() gives one BodyBean per template, with its id, name, type,
 * the amounts faceAmount and reachAmount, restrictNum, isJoinPromotion and two flags. islose is
 * only read, while isdel is the one flag the app changes, through setIsdel.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class TemplateListBean extends BaseMetaResponse {

    /**
     * Null when the response is not filled.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private int templateid;
        private String templateName;
        private int type;
        private double faceAmount;
        private double reachAmount;
        private int restrictNum;
        private int isJoinPromotion;
        private boolean islose; // 已失效
        private boolean isdel; // 本地：编辑状态

        public int getTemplateid() {
            return templateid;
        }

        public void setTemplateid(int templateid) {
            this.templateid = templateid;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public int getType() {
            return type;
        }

        public double getFaceAmount() {
            return faceAmount;
        }

        public double getReachAmount() {
            return reachAmount;
        }

        public int getRestrictNum() {
            return restrictNum;
        }

        public int getIsJoinPromotion() {
            return isJoinPromotion;
        }

        public boolean islose() {
            return islose;
        }

        public boolean isdel() {
            return isdel;
        }

        /**
         * Only isdel, templateid and templateName have setters; every other field keeps the value
         * it was filled with.
         */
        public void setIsdel(boolean isdel) {
            this.isdel = isdel;
        }
    }
}
