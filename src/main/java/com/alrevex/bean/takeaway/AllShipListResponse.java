/*
 * Response wrapper whose body holds the takeaway delivery-method list as SendWayBean entries.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖配送方式列表
 */
public class AllShipListResponse extends BaseMetaResponse {

    public List<SendWayBean> body;
}
