/*
 * Response whose body is an ArrayList of goods categories.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GetGoodsCategoriesResponse extends BaseMetaResponse {

    public ArrayList<GoodsCategoryModuleBean> body;
}
