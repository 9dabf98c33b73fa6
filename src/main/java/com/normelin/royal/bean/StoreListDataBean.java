/*
 * List answer built on MBaseBean whose public body is an ArrayList of goods rows, each with an id,
 * name, image, price and two counts kept as strings.
 */
package com.normelin.royal.bean;

import com.elsabex.MBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class StoreListDataBean extends MBaseBean {
    public ArrayList<StoreListBody> body;

    public static class StoreListBody implements Serializable {
        public String good_id;
        public String goodsname;
        public String goods_img;
        public String price;
        public String skim_num;
        public String buy_num;
    }
}
