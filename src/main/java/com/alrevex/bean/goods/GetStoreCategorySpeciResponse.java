/*
 * Specification response with two lists of the same item type, one per source.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetStoreCategorySpeciResponse extends BaseMetaResponse {

    public GetStoreCategorySpeciBody body;

    public static class GetStoreCategorySpeciBody implements Serializable {

        /**
         * Both lists share SpecificationsListOnceAdapterBean, so one adapter type can show either
         * of them.
         */
        public List<SpecificationsListOnceAdapterBean> tbSpeciList; // 平台规格
        public List<SpecificationsListOnceAdapterBean> speciList; // 店铺规格
    }
}
