/*
 * Carries the data for the takeaway order review page: separate good and bad tag lists for the
 * rider and the store, the ordered goods to rate, and the order's pay and arrival times.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.beans.EvaluateTagBean;
import com.alrevex.bean.takeaway.beans.TakeawayEvaluateGoodBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖订单评价页信息
 */
public class GetEntranceCommentsPageInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<EvaluateTagBean> riderGoodTagList;//骑手好评标签
        public List<EvaluateTagBean> riderBadTagList;//骑手差评标签
        public List<EvaluateTagBean> storeGoodTagList;//门店好评标签
        public List<EvaluateTagBean> storeBadTagList;//门店差评标签
        public List<TakeawayEvaluateGoodBean> tkotGoodsLikeTagList;//商品
        /**
         * Held as long because millisecond values overflow an int.
         */
        public long arrivedTime;//送达时间（毫秒）
        public long payTime;//下单时间（毫秒）
    }
}
