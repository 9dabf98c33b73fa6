/*
 * Declares region lookups over province, city, area and town data. The load methods and
 * saveTownShipData take input and return nothing. The other methods take string ids or names and
 * return lists of ProvinceBean, CityBean, AreaBean or TownBean, single names or ids, or String
 * arrays.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.bean.TownBean;
import com.alrevex.bean.TownShipData;

import java.util.List;

import org.json.JSONException;

public interface ProvinceCityService {

    /**
     * The four load methods share one shape: JSON text in, no return value, and JSONException
     * declared.
     */
    public void loadProvince(String jsonStr) throws JSONException;

    public void loadCity(String jsonStr) throws JSONException;

    public void loadArea(String jsonStr) throws JSONException;

    public void loadTown(String jsonStr) throws JSONException;

    /**
     * Unlike the load methods, this takes a TownShipData object, yet it still declares
     * JSONException.
     */
    public void saveTownShipData(TownShipData townShipData) throws JSONException;

    public List<ProvinceBean> getAllProvince();

    public List<CityBean> getAllCity();

    public List<AreaBean> getAllArea();

    public List<CityBean> getProvinceOfCity(String provinceId);

    public List<AreaBean> getCityOfArea(String cityId);

    /**
     * findFromUpTown and findFromTown also take JSON text, but they answer with a boolean.
     */
    public boolean findFromUpTown(String jsonStr) throws JSONException;

    public boolean findFromTown(String jsonStr) throws JSONException;

    public String getAreaName(String areaId);

    public String getProvinceName(String provinceId);

    public String getProvinceId(String cityId);

    public String getCityId(String areaId);

    public String[] getProvinceIdAndCityId(String areaId);

    public String[] getProvinceIAndCityIdAndAreaId(String provinceId, String areaId);

    public String[] getCityFromAreaName(String sheng, String shi);

    public String getCityName(String cityId);

    public String[] getProvinceIdAndCode(String code);

    /**
     * These three lookups are declared without public but are public anyway, as every interface
     * method is.
     */
    List<CityBean> getParentIdCity(String provinceId);

    List<AreaBean> getParentIdArea(String cityId);

    List<TownBean> getParentIdTown(String areaId);
}
