/*
 * Holds the string tags that parts of the app use to address events to each other, grouped by the
 * feature named in the Chinese comments. A sender and a receiver match when they use the same
 * string value. The constant names only help a reader. Every value here is different from every
 * other, and that must stay true when a tag is added, or two unrelated events would share a tag.
 */
package com.normelin.royal.eventbustag;

/**
 * Has only public static final String fields set from literals. Java copies such compile-time
 * constants into each class that uses them, so after changing a value, every class that uses it
 * must be recompiled.
 */
public class EventTags {

	public final static String TAG_ADD_NEW_ADDRESS_SUCCESS = "tag_add_new_address_success";
	/**
	 * The value says "collect" while the name says "COLLECTED"; the value is the tag, so keep it
	 * as it is when the name is changed.
	 */
	public final static String TAG_CHANGE_COLLECTED_STATUS = "tag_change_collect_status";
	public final static String TAG_CITY_EXPRESS_UPDATE = "tag_city_express_update";
	public final static String TAG_CROP_VIEW_RETURN = "tag_crop_view_return";
	public final static String TAG_DELETE_IMAGE_BEAN = "tag_delete_image_bean";
	public final static String TAG_DELETE_IMAGE_NUM = "tag_delete_image_num";
	public final static String TAG_GET_LOGO_BITMAP = "tag_get_logo_bitmap";
	public final static String TAG_LLPAY_EDIT_IDCARD_SUCCESS_FINISH = "tag_llpay_edit_idcard_success_finish";
	public final static String TAG_LOCATION_CHANGES = "tag_location_changes";
	public final static String TAG_LOCATION_FAIL = "tag_location_fail";
	/**
	 * The value spells out "provid_cityid_areaid", which the constant's name does not.
	 */
	public final static String TAG_LOCATION_UPDATE = "tag_location_update_provid_cityid_areaid";
	public final static String TAG_RELEASE_DATA_BY_EXPRESS_STATUS = "tag_release_data_by_express_status";
	public final static String TAG_RELEASE_DATA_BY_EXPRESS_TIME = "tag_release_data_by_express_time";
	/**
	 * The value has the "tag_" prefix twice; any code that writes the literal instead of the
	 * constant must copy it exactly.
	 */
	public final static String TAG_RELEASE_GOODS_UPDATE = "tag_tag_release_goods_update";
	/**
	 * This modifier order differs from the lines above, but "static final" and "final static" mean
	 * the same thing; both forms appear throughout.
	 */
	public static final String TAG_SELF_RELEASE_GOOD_UPDATE = "tag_self_release_good_update";
	public static final String TAG_SHORTCUT_BACK_TO_CITYWIDE = "tag_shortcut_back_to_citywide";
	public static final String TAG_SHORTCUT_BACK_TO_HOTSALE = "tag_shortcut_back_to_hotsale";
	public static final String TAG_STORE_MANAGE_EDIT_UPDATE = "tag_store_manage_edit_update";

	// 首页--跑腿
	public static final String TAG_REFRESH_TAB_NAME = "tag_refresh_tab_name";
	/**
	 * The name spells "ODER" while the value spells "order", and the value has no "_order" after
	 * "take_away".
	 */
	public static final String TAG_TAKE_AWAY_ORDER_SWITCH_TAB_TO_REFRESH_ODER_CONFIRM_WAY = "tag_take_away_switch_tab_to_refresh_order_confirm_way";
	public static final String TAG_LOGIN_REFRESH_TAB_NAME = "tag_login_refresh_tab_name";
	public static final String TAG_FORCE_LOGIN_OUT_TO_REFRESH_TAB_NAME = "tag_force_login_out_to_refresh_tab_name";
	public static final String TAG_TAKEAWAY_BLUETOOTH_CONNECTED = "tag_takeaway_bluetooth_connected";
	public static final String TAG_UPDATE_BLUETOOTH_STATE = "tag_update_bluetooth_state";
	public static final String TAG_DISPATCHING_PAY = "tag_dispatching_pay";
	/**
	 * The name spells "CANCLE" while the value spells "cancel".
	 */
	public static final String TAG_CANCLE_DELIVER_ORDER_TO_REFRESH = "tag_cancel_deliver_order_to_refresh";
	public static final String TAG_TAKEAWAY_REFRESH_ORDER_BY_USER_CANCEL = "tag_takeaway_refresh_order_by_user_cancel";
	public static final String TAG_REFRESH_TAKE_AWAY_STORE_STATUS = "tag_refresh_take_away_store_status";

	// 商圈全城
	public static final String TAG_COLLECT_REFRESH_INDEX_STAR = "tag_collect_refresh_index_star";
	public static final String TAG_REFRESH_INDEX_STAR = "tag_refresh_index_star";
	public static final String TAG_CHANGE_TO_STAR = "tag_change_to_star";// 更改star商家
	public static final String TAG_SHARE_LOGIN_SUCCESS = "tag_share_login_success";
	public static final String TAG_REFRESH_INDEX = "tag_refresh_index";
	public static final String TAG_INDEX_CHANGE_MSG_NUMBER = "tag_index_change_msg_number";
	public static final String TAG_CLICK_MARQUEE_JUMP = "tag_click_marquee_jump";

	// 商圈全城－资讯
	public static final String TAG_ON_SELECT_STORE_CATEGORY_SUCCESS = "tag_on_select_store_category_success";

	// 分类
	public static final String TAG_GOODS_CATEGORY_CHANGE = "tag_goods_category_change";
	public static final String TAG_ON_SELECT_GOODS_CATEGORY_SUCCESS = "tag_on_select_goods_category_success";

	// 卡券
	public static final String TAG_FULL_IN_FULL_LIST_REFRESH = "tag_full_in_full_list_refresh";
	public static final String TAG_RELEASE_OR_EDIT_GOODS_SUCCESS = "tag_release_or_edit_goods_success";
	public static final String TAG_CREATE_RED_PACKAGE_REFRESH = "tag_create_red_package_refresh";

	// 个人中心
	public static final String TAG_CHANGE_USER_UPDATE = "tag_change_user_update";
	/**
	 * Grouped under the personal centre comment next to TAG_CHANGE_USER_UPDATE; its value ends in
	 * "_notify".
	 */
	public final static String TAG_STORE_TYPE_BACK_TO_NOTIFY = "tag_store_type_back_to_notify";
	public final static String TAG_LLPAY_CREATE_OR_CHECK_ACCOUNT_SUCCESS = "tag_llpay_create_or_check_account_success";

	public static final String TAG_GOODS_CLASSID_CHOOSE = "tag_goods_classid_choose";// 商品发布
	// 商品发布
	public static final String TAG_RELEASE_GOODS_UPLOAD_IMAGE_PROCESS = "tag_release_goods_upload_image_process";
	public static final String TAG_RELEASE_GOODS_VIDEO = "tag_release_goods_video";
	public static final String TAG_RELEASE_GOODS_LOCAL_VIDEO = "tag_release_goods_local_video";

	// 卡券问答相关操作
	public final static String TAG_ASK_QUESTION = "tag_ask_question";
	public final static String TAG_REFRESH_COMMENT_LIST = "tag_refresh_comment_list";
	public static final String TAG_STORE_REGISTER_TO_ADD_INFO = "tag_store_register_to_add_info";

	// 首页--城配外卖。
	public static final String CityExpressRefreshTag = "CityExpressRefreshTag";

	// 商圈-订单取消通知订单列表刷新的
	public static final String Refresh_OrderList_EventTag = "Refresh_OrderList_EventTag";

	// 订单---评论成功过后---通知订单列表刷新状态的EventTag
	public static final String CommentOrder_RefreshOrderListTag = "CommentOrder_RefreshOrderListTag";

	// 红包排行榜购物商家编辑评论改变主页面相应的数据
	public static final String SHOP_GOODS_DETAIL_RECORD_TAG = "shop_goods_detail_record_tag";

	/**
	 * 新建小区模板成功
	 */
	public static final String DELIVER_UPDATE_TEMPLATE = "deliver_update_template";
	/**
	 * 更新自己创建的模板信息
	 */
	public static final String DELIVER_UPDATE_SELF_SETTING = "deliver_update_self_setting";

	/**
	 * 红包选择分类
	 */
	public static final String REFRESH_SELECT_CATEGORY_GOODS_TAG = "refresh_select_category_goods_tag";
	public static final String REFRESH_SELECT_CATEGORY_SEARCH_GOODS_TAG = "refresh_select_category_search_goods_tag";

	/**
	 * 商家订单
	 */
	public static final String STORE_ORDER_SELECT_CHECKBOX_TAG = "store_order_change_checkbox_tag";
	public static final String STORE_ORDER_SELECT_ALL_TAG = "store_order_select_all_tag";

	public static final String STORE_ORDER_UNSELECT_CHECKBOX_TAG = "store_order_unselect_checkbox_tag";

	public static final String RELEASE_DELIVERY_SELECT_TAG = "release_delivery_select_tag";

	public static final String RELEASE_DELIVERY_SELECT_ALL_TAG = "release_delivery_select_all_tag";

	public static final String RELEASE_DELIVERY_SUCCESS_TAG = "release_delivery_success_tag";

	public static final String RELEASE_DELIVERY_ORDER_SUCCESS_TAG = "release_delivery_order_success_tag";

	/**
	 * 添加购物车通知首页变化使得选择首页全城->分类更新局部
	 */
	public static final String REFRESH_SHOP_CART_ADD_GOODS = "refresh_shop_cart_add_goods";

	/**
	 * In this group the "update" tags keep capitals in their values, while the two "list" tags are
	 * all lowercase.
	 */
	public final static String Vip_update_PotentialUserData_tag = "Vip_update_PotentialUserData_tag";
	public final static String Vip_PotentialUser_list_tag = "vip_potentialuser_list_tag";
	public final static String Vip_update_UserData_tag = "Vip_update_UserData_tag";
	public final static String Vip_User_list_tag = "vip_user_list_tag";
	public final static String Vip_update_memelist_tag = "Vip_update_memelist_tag";

	// 城市联合查询 城市选择监听
	public static final String CITY_WINDOW_TO_SHOW_MASK_TAG = "city_window_to_show_mask_tag";

	// 地址选择联动 areaCode
	public static final String RELOAD_POI_DATA_FROM_KEYWORD_SELECTOR = "reload_poi_data_from_keyword_selector";
	public static final String RELOAD_POI_DATA_FROM_CITY_SELECTOR = "reload_poi_data_from_city_selector";

	// 快递员扫码
	public static final String SCAN_CODE_GUIDE_TAG = "scan_code_guide_tag";
	/**
	 * The value says "collection_money" where the name says "RECEIVE_MONEY".
	 */
	public static final String SCAN_CODE_STORE_SET_RECEIVE_MONEY_TAG = "scan_code_store_set_collection_money_tag";

	/**
	 * WITHDRAWAL_CHOOSE_BANK and WITHDRAWAL_CHOOSE_ALIPAY differ only in their last word.
	 */
	public static final String WITHDRAWAL_CHOOSE_BANK = "withdrawal_choose_bank";
	public static final String WITHDRAWAL_CHOOSE_ALIPAY = "withdrawal_choose_alipay";

	/**
	 * The value is the same as the constant's name, with its mixed case.
	 */
	public static final String AddStoreConfirmOkCallback_tag = "AddStoreConfirmOkCallback_tag";

	// vip会员 市场部
	public final static String StoreMarket_delete_store_tag = "StoreMarket_delete_store_tag";
	public final static String StoreMarket_add_floor_tag = "StoreMarket_add_floor_tag";

	// 选择楼层
	public final static String Select_Floor_Tag = "Select_Floor_Tag";
	/**
	 * Differs from Select_Floor_Tag only by "_Edit", so the two tags stay distinct.
	 */
	public final static String Select_Floor_Edit_Tag = "Select_Floor_Edit_Tag";

	public static final String REFRESH_COUNTRY_DATA = "refresh_country_data";

	public static final String SHIPPING_ADDRESS_SELECTED_DATA = "shipping_address_selected_data";
	/**
	 * The partner of SHIPPING_ADDRESS_SELECTED_DATA; the two values differ only by "_no".
	 */
	public static final String SHIPPING_ADDRESS_SELECTED_NO_DATA = "shipping_address_selected_no_data";

	public static final String REFRESH_REMARK_NAME = "refresh_remark_name";

	/**
	 * 首页全城点击周边跳转
	 */

	public static final String INDEX_STAR_CHANGE_CITY = "index_star_change_city";
}
