/*
 * Lists member labels as Lable items, each an id and a name plus a local isSelect flag used by
 * selection screens.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class MemberLabelsBean extends BaseMetaResponse {

    public List<Lable> body;

    public List<Lable> getBody() {
        return body;
    }

    public static class Lable implements Serializable {

        public boolean isSelect; // 本地：是否选中
        private String labelname;
        private int labelid;

        /**
         * The only constructor takes an id and a name, so labels can also be built locally; it
         * leaves isSelect false.
         */
        public Lable(int labelid, String labelname) {
            this.labelid = labelid;
            this.labelname = labelname;
        }

        public String getLabelname() {
            return labelname;
        }

        public int getLabelid() {
            return labelid;
        }
    }
}
