package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页展示方式
 */
public class HomedisplaytypeResponse extends BaseMetaResponse {
}
