package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The store's goods list page; isSucess() is the list screens' name for isSuccess().
 */
public class GoodManagerBean extends BaseMetaResponse {

    public GoodManagerBody body;

    public boolean isSucess() {
        return isSuccess();
    }

    public static class GoodManagerBody implements Serializable {

        public List<GoodsListBean> list;
        public int sale_count; // 出售中
        public int depot_count; // 仓库中
    }
}
