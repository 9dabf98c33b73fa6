package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页再来一单
 */
public class LessskusResponse extends BaseMetaResponse {
}
