/*
 * Response listing store sort options, each a sort key string paired with its display name.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺排序方式
 */
public class SortlistResponse extends BaseMetaResponse {

    public List<SortlistResponseBody> body;

    public static class SortlistResponseBody {
        public String sort;
        public String sortname;
    }
}
