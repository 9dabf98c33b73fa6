package com.normelin.royal.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class CustomCategoryGoodsBean extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String is_next;
        private List<ListBean> list;

        public String getIs_next() {
            return is_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
        }
    }
}
