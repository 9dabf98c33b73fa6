package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页品质优选
 */
public class QualityeslistResponse extends BaseMetaResponse {
}
