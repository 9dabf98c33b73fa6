/*
 * The server's reply listing a store's member tags, each with a flag saying whether the member in
 * question carries it.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The store's member tags, each saying whether the member has it
 * (Shop/Member/getLabelsAndUserLabels).
 */
public class EditVipTagBean extends MBaseBean {

    /**
     * Null when the reply has no body.
     */
    private EditVipTagBeanBody body;

    public EditVipTagBeanBody getBody() {
        return body;
    }

    public static class EditVipTagBeanBody implements Serializable {

        /**
         * Null when the reply has no tag list.
         */
        private ArrayList<EditVipTagBeanBodyLabels> labels;

        public ArrayList<EditVipTagBeanBodyLabels> getLabels() {
            return labels;
        }
    }

    public static class EditVipTagBeanBodyLabels implements Serializable {

        private String label_name;
        /**
         * The only field with a setter, so a screen can flip a tag on or off locally before
         * saving.
         */
        private boolean user_has_label;

        public String getLabel_name() {
            return label_name;
        }

        public boolean isUser_has_label() {
            return user_has_label;
        }

        public void setUser_has_label(boolean user_has_label) {
            this.user_has_label = user_has_label;
        }
    }
}
