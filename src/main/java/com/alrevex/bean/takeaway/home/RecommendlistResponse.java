package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页热销推荐
 */
public class RecommendlistResponse extends BaseMetaResponse {
}
