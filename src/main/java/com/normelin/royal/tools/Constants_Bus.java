/*
 * Holds the string keys that name the app's internal events. These cover merchant registration
 * edits, ID photo results, store management, order status updates, photo deletion and city or
 * delivery area selection. All fields are final string literals with no dependencies, so the class
 * carries no state.
 */
package com.normelin.royal.tools;

public class Constants_Bus {

	// 用于修改注册商家信息
	public static final String BUS_REG_TIME_UPDATE_DEFAULT = "bus_reg_time_update_default";// 更改注册商家配送时间
	public static final String BUS_REG_TIME_EDITTIME = "bus_reg_time_to_edittime";// 跳转到注册商家修改开始时间和结束时间
	public static final String BUS_REG_SELADDR = "bus_reg_seladdr";// 商店地址选取结束
	public static final String BUS_REG_SELINTRODUC = "bus_reg_selintroduction";// 当用户选择商家简介结束后，传递简介信息
	public static final String BUS_REG_TIME_DELTIME = "bus_reg_time_to_deltime";// 跳转到注册商家删除时间
	public static final String BUS_REG_SWITCHFRM = "bus_reg_switchfrm";// 切换注册商家
	
	public static final String BUS_CLICK_SKIP_PERSONAL = "bus_click_skip_personal";// 点击跳转到个体户认证
	public static final String BUS_REQUEST_NAVIGATION = "bus_request_navigation";// 点击跳转到导航界面

	//获取身份证正反面
	public static final String BUS_REG_CERTIFICATE_OK = "bus_reg_certificate_ok";// 获取身份证照片成功
	public static final String BUS_REG_CERTIFICATE_FAIL = "bus_reg_certificate_fail";// 获取身份证照片失败

	//店铺管理
	public static final String BUS_STOREMANAGE_EDIT = "bus_storemanage_edit";// 店铺编辑按钮被点击了

	//订单页面按钮被点击了
	public static final String BUS_CLICK_UPDATE_ORDER_STATUS = "bus_click_update_order_status";// 更新订单状态

	//删除图片
	public static final String BUS_CLICK_DEL_STOREDETAILPHOTO = "bus_click_del_storedetailphoto";// 删除店铺详情图片

	/**
	 * These three keys separate city selection results by scope: province, country or city.
	 */
	public static final String BUS_SELCITY_BACKVALUE_PROVINCEWIDEMAPANDLIST = "bus_selcity_backvalue_provincewidemapandlist";// 选择城市返回值
	public static final String BUS_SELCITY_BACKVALUE_COUNTRYWIDEMAPANDLIST = "bus_selcity_backvalue_countrywidemapandlist";// 选择城市返回值
	public static final String BUS_SELCITY_BACKVALUE_CITYWIDEMAPANDLIST = "bus_selcity_backvalue_citywidemapandlist";// 选择城市返回值

	/**
	 * The modifier order "final static" means the same as "static final" used above.
	 */
	public final static String BUSINESS_DISTRIBUTE_AREA_SELECT = "business_distribute_area_select";// 配送范围列表
}
