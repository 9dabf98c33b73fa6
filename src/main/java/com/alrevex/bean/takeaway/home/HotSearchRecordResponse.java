/*
 * Response holding the hot search keywords, one keyword per body entry.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖热门搜索词
 */
public class HotSearchRecordResponse extends BaseMetaResponse {

    public List<HotSearchRecordResponseBody> body;

    public static class HotSearchRecordResponseBody {
        public String keyword;
    }
}
