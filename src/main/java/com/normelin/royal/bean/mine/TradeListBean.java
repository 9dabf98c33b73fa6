/*
 * Extends BaseMetaResponse with a body that is itself the list of trades, each with an id, a
 * title, a creation time and an amount.
 */
package com.normelin.royal.bean.mine;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class TradeListBean extends BaseMetaResponse {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String consid;
        private String ctitle;
        private String creattime;
        /**
         * money is text here while TradeDetailBean holds it as a double, so the same value needs
         * parsing in one place and not in the other.
         */
        private String money;

        public String getConsid() {
            return consid;
        }

        public String getCtitle() {
            return ctitle;
        }

        public String getCreattime() {
            return creattime;
        }

        public String getMoney() {
            return money;
        }
    }
}
