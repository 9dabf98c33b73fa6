/*
 * Response whose body lists stores with id, name, pca and logo strings. Each row is Serializable
 * and has an isSelect flag that starts false.
 */
package com.alrevex.bean.goodscopy;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class BranchStoreListReponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean implements Serializable {

        public String storeid;
        public String storename;
        public String pca;
        public String logo;
        public boolean isSelect; // 本地：是否选中
    }
}
