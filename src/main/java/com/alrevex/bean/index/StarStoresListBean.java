package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StarStoresListBean extends BaseMetaResponse {

    public List<Body> body;

    public static class Body implements Serializable {

        public String userid;
        private String storeid;

        public String getStoreid() {
            return storeid;
        }
    }
}
