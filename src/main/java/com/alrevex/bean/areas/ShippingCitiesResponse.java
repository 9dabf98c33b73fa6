/*
 * The body splits cities into a popular list and a common list, both read only through getters.
 * Either list, or the body itself, can be null if never filled, so callers must check before
 * iterating.
 */
package com.alrevex.bean.areas;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class ShippingCitiesResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private List<PopularCityListBean> popularCityList;
        private List<CommonCityListBean> commonCityList;

        public List<PopularCityListBean> getPopularCityList() {
            return popularCityList;
        }

        public List<CommonCityListBean> getCommonCityList() {
            return commonCityList;
        }

        /**
         * Popular entries carry only a name, while common entries also carry the aleph string.
         */
        public static class PopularCityListBean implements Serializable {

            private String amap_name;

            public String getAmap_name() {
                return amap_name;
            }
        }

        public static class CommonCityListBean implements Serializable {

            private String amap_name;
            private String aleph; // 首字母

            public String getAmap_name() {
                return amap_name;
            }

            public String getAleph() {
                return aleph;
            }
        }
    }
}
