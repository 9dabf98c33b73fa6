package com.normelin.royal.service;

import com.normelin.royal.bean.JuHuaSuanBean;

import org.json.JSONException;

public interface JuHuaSuanService {

	/**
	 * 解析聚划算服务
	 * @param jsonstr
	 * @return
	 * @throws JSONException
	 */
	public JuHuaSuanBean loadJuHuaSuan(String jsonstr) throws JSONException;
}
