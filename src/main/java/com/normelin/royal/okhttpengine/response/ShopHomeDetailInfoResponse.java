package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store's detail page (storeDetailInfo): profile, contacts, rating, collect state and photos.
 */
public class ShopHomeDetailInfoResponse extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {
        public int storeid;
        public int userid;
        public String logo;
        public String store_url;
        public String businessimg;
        public String storename;
        public String merchant_name;
        public String contacter;
        public String contacter_phone;
        public ArrayList<String> contact_list;
        /** 2 when the store is certified. */
        public int authorized;
        /** "2" when the certification is approved. */
        public String businessif;
        public String latitude;
        public String longitude;
        /** Good-review rate out of 10. */
        public String hprate;
        /** 1 the viewer owns the store, 0 another user, -2 a visitor. */
        public int shopkeeper;
        /** The owner: number of collects; another user: "-1" not collected, else the collect id. */
        public String col_condition;
        public String address;
        public String information;
        public List<ShopPic> shopPic;

        public int getAuthorized() {
            return authorized;
        }

        public String getCol_condition() {
            return col_condition;
        }
    }

    public static class ShopPic implements Serializable {
        public String storeimg;
    }
}
