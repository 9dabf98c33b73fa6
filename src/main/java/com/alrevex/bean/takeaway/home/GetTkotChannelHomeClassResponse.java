package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页分类
 */
public class GetTkotChannelHomeClassResponse extends BaseMetaResponse {
}
