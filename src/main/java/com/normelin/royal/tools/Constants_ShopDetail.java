/*
 * Holds the URLs for store detail requests covering store information, notices, photos and store
 * dynamics. Each is the server URL from UrlContainer followed by an action under
 * v2/index.php/Shop/Index/, joined once when the class first loads.
 */
package com.normelin.royal.tools;

import com.alrevex.core.host.UrlContainer;

public class Constants_ShopDetail {
	
	/**
	 * The server URL is read during class initialisation, so each field keeps the host current at
	 * that moment. The fields are not final, and reassigning one does not change the others.
	 */
	public static String improveStoreInfo = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/improveStoreInfo";// 提高店铺信息
	public static String improveStoreInfoDisplay = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/improveStoreInfoDisplay";// 店家详情--访客--提高店铺页面
	/**
	 * storeDetailInfo and storeInfo carry the same trailing comment but call different actions,
	 * storeDetailInfo and storeInfo, on the same controller.
	 */
	public static String storeDetailInfo = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeDetailInfo";// 店铺详情
	public static String storeDynamicList = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeDynamicList";// 店铺动态--列表
	public static String addStoreNotice = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addStoreNotice";// 添加店铺公告
	public static String editNotice = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/editNotice";// 编辑店铺公告
	public static String delNotice = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/delNotice";// 删除店铺公告
	public static String storeNotice = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeNotice";// 店铺公告
	public static String storeInfo = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeInfo";// 店铺详情
	public static String editStoreinfo = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo";// 保存门户信息
	public static String storePiclist = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storePiclist";// 店铺照片
	public static String addStorepic = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addStorepic";// 添加店铺照片接口
	public static String delStorepic = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/delStorepic";// 删除店铺照片
	public static String addStoreDynamic = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addStoreDynamic";// 添加店铺动态接口
	public static String editStoreDynamic = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/editStoreDynamic";// 更改店铺动态
	public static String delStoreDynamic = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/delStoreDynamic";// 删除店铺动态接口
	public static String storeDynamic = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeDynamic";// 店铺动态列表接口
	

}
