/*
 * Lists the filter groups for takeaway stores; each group has a name, a type and its selectable
 * options, and each option is an id with a display name.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖筛选条件
 */
public class ScreennameResponse extends BaseMetaResponse {

    public List<ScreennameResponseBody> body;

    public static class ScreennameResponseBody {
        public String name;
        /**
         * A string code for the group; this code gives it no fixed set of values.
         */
        public String type;
        public ArrayList<ScreennameResponseBodyScreenlist> screenlist;
    }

    public static class ScreennameResponseBodyScreenlist {
        public String screenid;
        public String screenname;
    }
}
