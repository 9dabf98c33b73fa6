/*
 * Describes one factory goods item and exposes it as a map point through AbstractMapBean. The map
 * title is the goods name, the content is the factory name, and the position comes from the
 * private latitude and longitude.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.maps.AbstractMapBean;

import java.io.Serializable;

public class CityFactoryGoods extends AbstractMapBean implements Serializable {

    public String gid;
    public String goodsname;
    public String goods_desc;
    public String main_pic;
    public String logo;
    public String factoryid;
    public String factory_name;
    public String type; // 1 沃联
    public String s_goods_id;
    public String erp_goods_id;
    public String distributor_userid;
    /**
     * These private doubles have no setters, so they read 0.0 unless filled reflectively, which
     * puts the point at 0,0.
     */
    private double latitude;
    private double longitude;

    @Override
    public String getMapTitle() {
        return goodsname;
    }

    @Override
    public String getMapContent() {
        return factory_name;
    }

    @Override
    public double getMapLongitude() {
        return longitude;
    }

    @Override
    public double getMapLatitude() {
        return latitude;
    }
}
