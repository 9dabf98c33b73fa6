/*
 * Holds the endpoint URLs for the shopping, order and review actions. Each field joins the server
 * URL from UrlContainer with a fixed path once, when the class is first initialized. Because the
 * fields are not final, they can be reassigned at runtime.
 */
package com.normelin.royal.tools;

import com.alrevex.core.host.UrlContainer;

/**
 * 商家售货模块url集合
 */
public class ConstantsShopping {

	// 购物
	public static String confirmOrder = UrlContainer
			.getServerUrl() + "v2/index.php/home/Order/confirmOrder";// 商品订单确认
	/**
	 * Cart counterpart of confirmOrder; addCartOrder below pairs with addOrder in the same way.
	 */
	public static String confirmCartOrder = UrlContainer
			.getServerUrl() + "v2/index.php/home/Order/confirmCartOrder";// 购物车订单确认
	public static String addOrder = UrlContainer
			.getServerUrl() + "v2/index.php/home/Order/addOrder";// 商品订单提交
	public static String addCartOrder = UrlContainer
			.getServerUrl() + "v2/index.php/home/Order/addCartOrder";// 购物车订单提交
	public static String getPayList = UrlContainer
			.getServerUrl() + "v2/index.php/home/Pay/getPayList";// 支付方式

	// 订单
	public static String cancelOrder = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/cancelOrder";// 取消订单
	/**
	 * The order group writes the path segment as "Home" with a capital H, while the shopping group
	 * above writes "home"; each string is used exactly as written.
	 */
	public static String closeOrder = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/closeOrder";// 关闭订单
	public static String shippingNow = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/shippingNow";// 马上发货
	public static String delOrder = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/delOrder";// 删除订单
	public static String remainSellerShip = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/remainSellerShip";// 提醒卖家发货
	public static String confirmReceiveOrder = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/confirmReceiveOrder";// 收货
	public static String noLogistic = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/noLogistic";// 线下物流
	public static String postPoneShip = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/postPoneShip";// 延迟发货
	public static String unitedLogisticsFromKuaidiniao = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/unitedLogisticsFromKuaidiniao";// 联合物流API从快递鸟获取物流信息
	/**
	 * For example, this resolves to the server URL followed by
	 * "v2/index.php/Home/Order/getOrderDetail".
	 */
	public static String getOrderDetail = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/getOrderDetail";// 获取订单详情
	public static String editOrderPrice = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Order/editOrderPrice";// 修改订单价格

	// 评论
	public static String orderReview = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Review/orderReview";// 首次评论

	/**
	 * The review endpoints all share the "v2/index.php/Home/Review/" path prefix.
	 */
	public static String orderReviewAgain = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Review/orderReviewAgain";// 再次追评

	public static String answerReview = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Review/answerReview";// 回复某条评论

	public static String storeReviewList = UrlContainer
			.getServerUrl() + "v2/index.php/Home/Review/storeReviewList";// 店铺评论列表
}
