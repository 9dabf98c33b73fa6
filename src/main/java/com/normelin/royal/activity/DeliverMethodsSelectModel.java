/*
 * Process-wide holder shared by the delivery-way screens. It keeps the store's loaded delivery-way
 * response and the goods item's saved ways until clean() drops both.
 */
package com.normelin.royal.activity;

import com.alrevex.bean.cityexpress.AllShippingListResponse;

import java.util.ArrayList;

/**
 * 发布商品选择配送方式时共用的数据：店铺的全部配送方式（选择页加载），以及所编辑商品已设置的配送方式。
 * The express settings screen edits an entry of the loaded list in place. Cleaned when the
 * release screen closes.
 */
public class DeliverMethodsSelectModel {

	/**
	 * Created lazily. Only getInstance is synchronized; the fields are read and written without
	 * locking.
	 */
	private static DeliverMethodsSelectModel instance;

	private AllShippingListResponse response;
	private ArrayList<AllShippingListResponse.WayList> goodDetailBeanStoreSendWayList;

	private DeliverMethodsSelectModel() {
	}

	public static synchronized DeliverMethodsSelectModel getInstance() {
		if (instance == null) {
			instance = new DeliverMethodsSelectModel();
		}
		return instance;
	}

	public AllShippingListResponse getResponse() {
		return response;
	}

	public void setResponse(AllShippingListResponse response) {
		this.response = response;
	}

	public ArrayList<AllShippingListResponse.WayList> getGoodDetailBeanStoreSendWayList() {
		return goodDetailBeanStoreSendWayList;
	}

	public void setGoodDetailBeanStoreSendWayList(ArrayList<AllShippingListResponse.WayList> list) {
		this.goodDetailBeanStoreSendWayList = list;
	}

	/**
	 * Drops both references so the next goods item starts with no saved or loaded ways.
	 */
	public void clean() {
		response = null;
		goodDetailBeanStoreSendWayList = null;
	}
}
