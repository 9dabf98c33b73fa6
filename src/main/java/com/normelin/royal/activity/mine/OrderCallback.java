/*
 * Declares eighteen void callbacks, each taking an order id and an order type, through which a
 * caller hands one order action to the implementer.
 */
package com.normelin.royal.activity.mine;

/**
 * Every method has the same (orderId, orderType) signature and returns nothing, so results must
 * come back some other way.
 */
public interface OrderCallback {
	void cancleOrder(int orderId,int orderType);
	void toPay(int orderId,int orderType);
	void reminderdelivery(int orderId,int orderType);//提醒发货
	void seeLogistics(int orderId,int orderType);//店铺查看物流
	void deliverGoods(int orderId,int orderType);//店铺发货
	void receiptGoods(int orderId,int orderType);//店铺收货
	void receivedGoods(int orderId,int orderType);
	void trackingSeelogistics(int orderId,int orderType);
	void delay(int orderId,int orderType);
	void noLogistics(int orderId,int orderType);
	void deleteOrder(int orderId,int orderType);
	void commentOrder(int orderId,int orderType);
	void againComment(int orderId,int orderType);
	void replyComment(int orderId,int orderType);
	void deliverCity(int orderId,int orderType);
	void revisedPrice(int orderId,int orderType);
	void lookEwmCode(int orderId,int orderType);
	void scanCheckCode(int orderId,int orderType);
	
}
