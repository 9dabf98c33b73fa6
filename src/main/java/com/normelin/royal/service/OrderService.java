package com.normelin.royal.service;

import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderDetailBean;

import java.util.List;

import org.json.JSONException;

/**
 * 订单相关功能
 */
public interface OrderService {

	/**
	 * 确认支付
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public OrderDetailBean loadConfirePay(String jsonStr) throws JSONException;
	
	/**
	 * 根据条件查询我的订单
	 * @param jsonStr 查询条件
	 * @return
	 * @throws JSONException 
	 */
	public List<MineOrderBean> loadOrderList(String jsonStr) throws JSONException;
}
