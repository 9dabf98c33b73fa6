package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页轮播图
 */
public class CarousellistResponse extends BaseMetaResponse {
}
