/*
 * Loads one goods browse or purchase record bean for a record type; can throw JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.OnceGoodsBrowseBean;

import org.json.JSONException;

/**
 * 浏览和购买记录
 * 浏览记录和购买记录接口
 */
public interface BrowseBuyGoodsRecordService {
    OnceGoodsBrowseBean loadRecord(String type) throws JSONException;
}
