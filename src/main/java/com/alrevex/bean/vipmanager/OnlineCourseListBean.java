/*
 * Lists online courses, each a name with an address to open, exposed as public fields.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class OnlineCourseListBean extends BaseMetaResponse {

    public List<OnlineCourse> body;

    public static class OnlineCourse implements Serializable {

        public String coursename;
        public String url;
    }
}
