/*
 * Response whose body is the list of floors, each one a FloorsBean.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商场楼层列表
 */
public class FloorListBean extends BaseMetaResponse {

    public List<FloorsBean> body;
}
