/*
 * Adds an order payload to the shared response metadata inherited from BaseMetaResponse. The
 * payload sits in the nested Body and is read through the public body field.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 确认同城送发货返回bean
 */
public class ConformExpressResponse extends BaseMetaResponse {

    public Body body;

    /**
     * Body is an inner, non-static class, so Java code that builds one needs an enclosing
     * instance, as in response.new Body().
     */
    public class Body {
        public String origin;
        public String biz_type;
        public String user_id;
        public String user_type;
        public String order_time;
        public String subject;
        public String notify_url;
        public int amount;
        public ArrayList<String> list;
        public String is_pay;
        public String trade_no;
    }

}
