/*
 * Wraps a list of CityFactoryGoods in a Serializable body; either the body or the list may be null
 * if it is not set.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class CityFactoryGoodsResponse extends BaseMetaResponse {

    public CityFactoryGoodsBody body;

    public static class CityFactoryGoodsBody implements Serializable {

        public List<CityFactoryGoods> goods;
    }
}
