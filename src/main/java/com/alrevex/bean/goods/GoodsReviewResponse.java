/*
 * Review response with counts by rating beside the review list itself.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GoodsReviewResponse extends BaseMetaResponse {

    public GoodsReviewBody body;

    public static class GoodsReviewBody implements Serializable {

        /**
         * The totals arrive as separate ints and are not derived from the comment list, so they
         * may differ from its size, for example on a paged list.
         */
        public int alltotal;
        public int positive_total;
        public int moderate_total;
        public int negativeTotal;
        public List<GoodsReviewBean> comment;
    }
}
