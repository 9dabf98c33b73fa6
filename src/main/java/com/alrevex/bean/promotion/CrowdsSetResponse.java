/*
 * Holds a server answer whose body is a list of crowd tags, each with a code, name and
 * description, plus one selection flag that the client can change.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class CrowdsSetResponse extends BaseMetaResponse {

    /**
     * Stays null unless filled from outside, because nothing in this class assigns it, so check it
     * before iterating.
     */
    private List<CrowdsSet> body;

    public List<CrowdsSet> getBody() {
        return body;
    }

    public static class CrowdsSet implements Serializable {

        private String tagCode;
        private String tagName;
        private String tagDescribe;
        /**
         * This is the only field with a setter, so the selection can be toggled after the list
         * arrives while the tag data stays read-only.
         */
        private boolean selected; // 本地

        public String getTagCode() {
            return tagCode;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagDescribe() {
            return tagDescribe;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
