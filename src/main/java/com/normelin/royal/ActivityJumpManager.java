/*
 * Central launcher for the app's screens. Each static method builds an Intent for one target
 * activity, copies its arguments into extras under string keys that the target must read back with
 * the same names and types, and starts it. Many methods first call AppTools.isLogin(); when that
 * fails they send the user to toMine_activity_LoginActivity, and the requested screen is not
 * opened. Several overload families funnel into one method that does the launch, such as
 * toMyOrdersActivity, toNewStoreInfoActivity and toTakeawayOrderDetails. Methods that need a
 * result cast the Context to Activity and call startActivityForResult, so they need an Activity
 * caller.
 */
package com.normelin.royal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.normelin.royal.activity.DeliverGoodsActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Home_activity_Recharge;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_BalanceActivity;
import com.normelin.royal.activity.Mine_activity_IntegrationActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.Mine_activity_LogisticsManagementActivity;
import com.normelin.royal.activity.Mine_activity_CollectActivity;
import com.normelin.royal.activity.Mine_activity_MarketingActivity;
import com.normelin.royal.activity.Mine_activity_MyLuckdrawActivity;
import com.normelin.royal.activity.Mine_activity_PersonalActivity;
import com.normelin.royal.activity.Mine_activity_ShopMyBranch;
import com.normelin.royal.activity.Mine_activity_SystemSetActivity;
import com.normelin.royal.activity.Mine_activity_VouchersActivity;
import com.normelin.royal.activity.OrderAdditionalCommentActivity;
import com.normelin.royal.activity.OrderCommentActivity;
import com.normelin.royal.activity.OrderFollowActivity;
import com.normelin.royal.activity.ShopCartActivity;
import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.activity.deliver.CourierToStoreDeliveryActivity;
import com.normelin.royal.activity.factory.FactoryRecommendActivity;
import com.normelin.royal.activity.goods.ConfirmGoodsListActivity;
import com.normelin.royal.activity.goods.EditSendWayActivity;
import com.normelin.royal.activity.goods.GoodsSearchActivity;
import com.normelin.royal.activity.goods.GoodsSettingActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.activity.goods.SelectSendRangeActivity;
import com.normelin.royal.activity.gps.GPSCheckPositionActivity;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.activity.mine.ChoseBankActivity;
import com.normelin.royal.activity.mine.MyDistributorsActivity;
import com.normelin.royal.activity.mine.MyOrdersActivity;
import com.normelin.royal.activity.mine.MyRedPagerActivity;
import com.normelin.royal.activity.mine.MyWalletActivity;
import com.normelin.royal.activity.mine.ReturnGoodsActivity;
import com.normelin.royal.activity.mine.WithdrawalsActivity;
import com.normelin.royal.activity.promotion.PromotionActivity;
import com.normelin.royal.activity.store.AnswerCommentActivity;
import com.normelin.royal.activity.store.CommentManagementActivity;
import com.normelin.royal.activity.storedata.StoreGoodsRecordsAndRecentVisitors;
import com.normelin.royal.activity.yingyong.App_activity_CommunityActivity;
import com.normelin.royal.activity.yingyong.LoadMoreHtmlActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.bean.deliver.DeliverStoreListBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.goods.GoodsManageActivity;
import com.normelin.royal.goods.GoodsManagerEditActivity;
import com.normelin.royal.goods.PublicGoodsToSubbranchActivity;
import com.normelin.royal.home.index.star.IndexStarRecommendStoreActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailBaseInfoActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailPersonalActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.store.StoreManageActivity;
import com.normelin.royal.storemoney.StoreMoneyActivity;
import com.normelin.royal.storeuserreview.StoreUserReviewActivity;
import com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.ui.activities.recommends.RecommendWoLianActivity;
import com.normelin.ui.activities.registers.InviteCodeNewActivity;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.normelin.ui.activities.stores.promotion.CreateTakeAwayFlashSaleActivity;
import com.normelin.ui.activities.stores.promotion.CreateTakeAwayFullInFullActivity;
import com.normelin.ui.activities.stores.promotion.MarketingCenterActivity;
import com.normelin.ui.activities.stores.promotion.RedPromotionActivity;
import com.normelin.ui.activities.stores.promotion.TakeAwayFullInFullActivity;
import com.normelin.ui.activities.takeaways.TakeAwayDefaultDeliverWay;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.TakeawayApplyRefundActivity;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSettingActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderApplyRefundActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderEvaluateActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderLeavingMessageActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayRefundMessageActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreCancelOrderActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreOrderRefundActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreRefuseRefundActivity;
import com.normelin.ui.activities.takeaways.order.LookingCouponCodeActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayPersonalOrderDetailActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayStoreOrderDetailActivity;
import com.elsabex.cityexpress.CityExpressMyTemplatesActivity;
import com.elsabex.cityexpress.DefaultDeliveryWayActivity;
import com.elsabex.cityexpress.TemplateInfoActivity;
import com.elsabex.cityexpress.TemplateOfFreightActivity;
import com.elsabex.scancodepay.ScanCodeOfflineVoucherSettingActivity;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.elsabex.shake.ShakeActivity;
import com.elsabex.shareredpacket.EnterActiveRedPacketActivity;
import com.elsabex.shareredpacket.MyRedPacketActivity;
import com.elsabex.shareredpacket.StuffIntoMoneyActivity;
import com.elsabex.shoppingmall.ShopkeeperActivity;
import com.elsabex.store.vip.VipDetailActivity;
import com.elsabex.store.vip.manager.VipManagerActivity;
import com.elsabex.store.vip.manager.VipPotentialMemberActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.takeaway.neworder.TakeAwayPlaceOrderAgainBean;
import com.alrevex.core.host.UrlContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Holds only static members, so callers use it without creating an instance, and each method
 * returns void.
 */
public class ActivityJumpManager{
	
	/**
	 * Shared by most launchers: each one overwrites it with a new Intent and starts it in the same
	 * call, so after a call it holds the last Intent built that way. Methods that declare a local
	 * intent or intent2 shadow or bypass it and leave it unchanged.
	 */
	private static Intent intent;
	/**
	 * jumping to Mine_activity_LoginActivity
	 * @param context
	 */
	public static void toMine_activity_LoginActivity(Context context){
		// Target of most login redirects in this class. A caller that fails AppTools.isLogin()
		// comes here and then returns, so this code never opens the screen originally asked for.
		intent = new Intent(context,Mine_activity_LoginActivity.class);
		// Only this method checks the Context type. The other launchers start their targets
		// without adding the flag, so their callers are expected to pass an Activity.
		if (!(context instanceof Activity)){
			// 非Activity的Context启动时需要新任务栈
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public static void toInviteCodeActivity(Context context,int type){
		// There is no login check here. The int type travels under the key "detailtype", so the
		// receiver reads it with getIntExtra.
		intent = new Intent(context,InviteCodeNewActivity.class);
		intent.putExtra("detailtype", type);
		context.startActivity(intent);
	}
	
	/**
	 * jumping to Mine_activity_SystemSetActivity
	 * @param context
	 */
	public static void toMine_activity_SystemSetActivity(Context context){
		intent = new Intent(context,Mine_activity_SystemSetActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * 个人信息
	 * @param context
	 * @param userId
	 */
	public static void toMine_activity_PersonalActivity(Context context,String userId){
		// Login gate: when AppTools.isLogin() is false the user goes to the login screen and the
		// method returns, so userId is dropped and the personal screen is not opened. The same
		// gate repeats in many methods below.
		if (!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,Mine_activity_PersonalActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}
	
	public static void toAllPaymentActivity(Context context,int isnotify){ 
	}
	
	public static void toAllPaymentActivity(Context context,double torebalanceamount){  
	}
	
	public static void toTakeawayPayActivity(Context context,String paymentid){  
	}

	/**
	 * 我的抽奖
	 */
	public static void toMine_activity_MyLuckdrawActivity(Context context){
		// Same login gate as toMine_activity_PersonalActivity. After it passes, the target is
		// started with no extras.
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,Mine_activity_MyLuckdrawActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 优惠券
	 * @param context
	 */
	public static void toMine_activity_VouchersActivity(Context context){
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,Mine_activity_VouchersActivity.class);
		context.startActivity(intent);
	}

	public static void toMine_activity_CollectActivity(Context context,
			String collectID) {
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		// 1：收藏的商品 2：收藏的店铺
		intent = new Intent(context,Mine_activity_CollectActivity.class);
		// collectID is stored as a String extra under "type", for example "2", so the receiver
		// must read it with getStringExtra rather than getIntExtra.
		intent.putExtra("type", collectID);
		context.startActivity(intent);
	}

	/**
	 * jumping to Mine_activity_IntegrationActivity
	 * @param context
	 */
	public static void toMine_activity_IntegrationActivity(Context context){
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,Mine_activity_IntegrationActivity.class);
		context.startActivity(intent);
	}
	
	
	
	/**
	 * jumping to Mine_activity_BalanceActivity
	 * @param context
	 */
	public static void toMine_activity_BalanceActivity(Context context){
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,Mine_activity_BalanceActivity.class);
		context.startActivity(intent);
	}
	
	
	
	
	/**
	 * 店铺入驻
	 * 
	 * @param context
	 * @param i
	 */
	public static void toMine_activity_Register_StoreActivity(Context context, int i) {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context, Mine_activity_Register_StoreActivity.class);
		// i is passed through unchanged as "isbaseinfo". toTakeawayOpenStorePayActivity reuses the
		// same target and key with the fixed value 2.
		intent.putExtra("isbaseinfo", i);
		context.startActivity(intent);
	}
	
	/**
	 * 外卖平台开通店铺
	 * @param context
	 */
	public static void toTakeawayOpenStorePayActivity(Context context){
		// Unlike toMine_activity_Register_StoreActivity there is no login gate here. It opens the
		// same registration screen with isbaseinfo fixed at 2 and isTakeaway set to true; the
		// boolean is the only extra that separates this launch from the plain one with the same
		// number.
		intent = new Intent(context, Mine_activity_Register_StoreActivity.class);
		intent.putExtra("isbaseinfo", 2);
		intent.putExtra("isTakeaway", true);
		context.startActivity(intent);
	}
	

	/**
	 * 我的订单
	 * @param context
	 */
	public static void toMyOrdersActivity(Context context,int type,int detailtype){
		// Convenience overload that delegates with isNotify false.
		toMyOrdersActivity(context,type, detailtype,false);
	}
	
	/**
	 * 我的订单
	 * @param context
	 * @param isNotify 是否进行订单提醒
	 */
	public static void toMyOrdersActivity(Context context,int type,int detailtype,boolean isNotify){
		// A null context returns silently. The login check is an if/else, so exactly one of the
		// two screens is started.
		if(context == null){
			return ;
		}
		if(!AppTools.isLogin()){
			toMine_activity_LoginActivity(context);
		} else {
			// Intent construction is left to MyOrdersActivity.gotoMyOrderActivity, so the extra
			// keys for type, detailtype and isNotify are defined there, not here.
			MyOrdersActivity.gotoMyOrderActivity(context, type, detailtype, isNotify);
		}
	}
	
	/**
	 * jumping to Mine_activity_shoppingCart
	 * @param context
	 */
	public static void toMine_activity_ShoppingCart(Context context){
		
		// There is no login gate, so the cart screen opens for any user state.
		intent = new Intent(context,ShopCartActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 物流收货地址管理Activity
	 * 
	 * @param context
	 */
	public static void toTakeDeliveryManageAddressActivity(Context context) {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context, TakeDeliveryManageAddressActivity.class);
		// addressType is the String "1", not an int, so the receiver must read it as a string.
		intent.putExtra("addressType", "1");
		context.startActivity(intent);
	}
	

	/**
	 * jumping to WoXinActivity
	 * @param context
	 */
	public static void toMine_fragment_chat_main(Context context){
		// Null guard as in toMyOrdersActivity; the login check then chooses between the login
		// screen and the chat screen.
		if(context == null){
			return ;
		}
		if(AppTools.isLogin() == false){
			ActivityJumpManager.toMine_activity_LoginActivity(context);
		} else {
			intent = new Intent(context,WoXinActivity.class);
			// Logs the Intent in its intent: URI form at debug level before launching. The logging
			// does not alter the launch.
			Logger.d((intent.toUri(Intent.URI_INTENT_SCHEME)));
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * 我信快捷方式跳转
	 * @param context
	 */
	public static void toMineFragmentChatMainShotCut(Context context){
		// Shortcut entry to the same chat screen. It differs from toMine_fragment_chat_main in two
		// ways: a user who is not logged in reaches the login screen with key_jump_chat set to
		// true, and a logged-in user gets FLAG_ACTIVITY_CLEAR_TOP.
		if(context == null){
			return ;
		}
		if(AppTools.isLogin() == false){
			// 未登录时带上标记跳转登录页
			intent = new Intent(context,Mine_activity_LoginActivity.class);
			intent.putExtra("key_jump_chat", true);
			context.startActivity(intent);
			return;
		} 
		
		intent = new Intent(context,WoXinActivity.class);
		// setFlags replaces any flags rather than adding to them. With CLEAR_TOP, if the chat
		// activity is already in the task, the activities above it are finished instead of a
		// second copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	
	public static void toMine_activity_CommunityActivity(Context context){
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		// Launch data is written into two static fields of App_activity_CommunityActivity rather
		// than into extras, with releasid set to the logged-in id. They are assigned before
		// startActivity and stay set after this method returns.
		App_activity_CommunityActivity.isNotSelf = true;
		App_activity_CommunityActivity.releasid = AppTools.getLoginId();
		context.startActivity(new Intent(context,
				App_activity_CommunityActivity.class));
	}
	
	
	/**
	 * jumping to RecommendWoLianActivity
	 * @param context
	 */
	public static void toMine_activity_MyHuangJia(Context context){
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		// Login gate first; RecommendWoLianActivity then starts with no extras.
		intent = new Intent(context,RecommendWoLianActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 工厂推荐
	 * 
	 * @param context
	 */
	public static void toFactoryRecommend(Context context) {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context, FactoryRecommendActivity.class);
		context.startActivity(intent);
	}
	/**
	 * jumping to VipManagerActivity
	 * @param context
	 */
	public static void toMine_activity_MyMemberActivity(Context context){
		// Neither this method nor toStoreMoneyActivity has a login gate; both targets are opened
		// directly with no extras.
		intent = new Intent(context,VipManagerActivity.class);
		context.startActivity(intent);
	}
	
	public static void toStoreMoneyActivity(Context context) {
		intent = new Intent(context,StoreMoneyActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * jumping to ReleaseGoodsActivity
	 * @param context
	 */
	public static void toReleaseGoodsActivity(Context context){
		if (context == null) {
			return;
		}
		// A null context returns without launching. Most other methods here have no such guard and
		// require a non-null context.
		intent = new Intent(context, ReleaseGoodsActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * jumping to GoodsManageActivity
	 * @param context
	 */
	public static void toGoodsManagementActivity(Context context){
		intent = new Intent(context,GoodsManageActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 商品管理并添加品类
	 * @param context
	 */
	public static void toGoodsCategoryManager(Context context){
		// Same target as toGoodsManagementActivity; the extra is_add_category set to true is the
		// only difference between the two launches.
		intent = new Intent(context,GoodsManageActivity.class);
		intent.putExtra("is_add_category", true);
		context.startActivity(intent);
	}
	
	/**
	 * jumping to GoodsSettingActivity
	 * @param context
	 */
	public static void toGoodsSettingActivity(Context context){
		// The target is chosen at call time by RoyalApplication.getInstance().isTakeaway(). True
		// opens TakeawayGoodsSettingActivity and false opens GoodsSettingActivity; neither gets
		// extras.
		if (RoyalApplication.getInstance().isTakeaway()) {
			intent = new Intent(context, TakeawayGoodsSettingActivity.class);
		}else {
			intent = new Intent(context,GoodsSettingActivity.class);
		}
		context.startActivity(intent);
	}
	
	
	/**
	 * jumping to StoreUserReviewActivity
	 * @param context
	 */
	public static void toStoreUserReviewActivity(Context context){
		intent = new Intent(context,StoreUserReviewActivity.class);
		context.startActivity(intent);
	}
	
	
	
	/**
	 * jumping to StoreUserReviewDetailActivity
	 * @param context
	 */
	public static void toStoreUserReviewDetailActivity(Context context,StoreUserReviewBean storeUserReviewBean){
		intent = new Intent(context,StoreUserReviewDetailActivity.class);
		// storeUserReviewBean must be non-null. Only its store id is copied, under "storeid", so
		// the detail screen receives no other field of the bean.
		intent.putExtra("storeid", storeUserReviewBean.getStoreid());
		context.startActivity(intent);
	}

	
	/**
	 * jumping to GoodsSearchActivity
	 * @param context
	 */
	public static void toGoodsSearchActivity(Context context){
		intent = new Intent(context,GoodsSearchActivity.class);
		context.startActivity(intent);
	}
	
	public static void toGoodsEditActivity(Context context, int type,
			String classId) {
		intent = new Intent(context, GoodsManagerEditActivity.class);
		// type goes as an int and classId as a String. A null classId is stored as null, and
		// getStringExtra then returns null.
		intent.putExtra("type", type);
		intent.putExtra("classId", classId);
		context.startActivity(intent);
	}
	
	/**
	 * 自提方式 编辑页面带返回结果
	 * 
	 * @param context
	 * @param isAdd
	 *            true: 添加；false: 编辑
	 */
	public static void toSelectSendWayActivity(Context context, boolean isAdd,
			int requestCode) {
		// Opens TakeAwayDefaultDeliverWay. context is cast to Activity so that
		// startActivityForResult can be used; a non-Activity context throws ClassCastException,
		// and any result returns to that Activity's onActivityResult with requestCode.
		intent = new Intent(context, TakeAwayDefaultDeliverWay.class);
		intent.putExtra("isAdd", isAdd);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 自提方式 编辑页面
	 */
	public static void toEditSendWayActivity(Context context,ArrayList<SendWayBean> sendWayBeanList,boolean isEdit) {
		intent = new Intent(context, EditSendWayActivity.class);
		Bundle bundle=new Bundle();
		// The list goes into a Bundle as a Serializable, so its SendWayBean elements are
		// serialized along with the ArrayList when the extras are written.
		bundle.putSerializable("sendWayBeanList", sendWayBeanList);
		bundle.putBoolean("isEdit", isEdit);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 自提方式 配送范围页面
	 * 
	 * @param activity
	 * @param range
	 */
	public static void toSendRangeActivity(Activity activity, int range,
			int requestCode) {
		// Takes an Activity directly, so unlike toSelectSendWayActivity no cast is needed. range
		// is sent as an int extra.
		intent = new Intent(activity, SelectSendRangeActivity.class);
		intent.putExtra("range", range);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 营销界面
	 * @param context
	 */
	public static void toMine_activity_MarketingActivity(Context context){
		intent = new Intent(context,Mine_activity_MarketingActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * 店小二
	 * @param context
	 */
	public static void toShopkeeperActivity(Context context){
		intent = new Intent(context,ShopkeeperActivity.class);
		context.startActivity(intent);
	}
	
	
	
	
	
	/**
	 * jumping to Mine_activity_ShopMyBranch
	 * @param context
	 */
	public static void toMine_activity_ShopMyBranch(Context context){
		intent = new Intent(context,Mine_activity_ShopMyBranch.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * jumping to MyDistributorsActivity
	 * @param context
	 * @param type
	 */
	public static void toMyDistributorsActivity(Context context,int type){
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,MyDistributorsActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	/**
	 * jumping to ShopDetailPersonalActivity
	 * @param context
	 */
	public static void toShopDetailPersonalActivity(Context context,String storeId){
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,ShopDetailPersonalActivity.class);
		intent.putExtra("storeid", storeId);
		context.startActivity(intent);
	}
	
	/**
	 * jumping to shopDetailBaseInfoActivity
	 * @param context
	 */
	public static void toShopDetailBaseInfoActivity(Context context,String storeId){
		// Requires both a login and a non-empty Home.storid; if either fails, the login screen
		// opens, even for a logged-in user whose Home.storid is empty. The storeId argument, not
		// Home.storid, is what reaches the screen.
		if(AppTools.isLogin() && !AppTools.isEmptyString(Home.storid))
		{
			intent = new Intent(context,ShopDetailBaseInfoActivity.class);
			intent.putExtra("storeid", storeId);
			context.startActivity(intent);
		} else {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
		}
	}
	
	/**
	 * jumping to promotions manager
	 * @param context
	 * @param storeId
	 */
	public static void toMinePromotionsManager(Context context,String storeId){
		context.startActivity(new Intent(context, MarketingCenterActivity.class));
	}

	public static void toPromotionFullInFull(Context context, int type,
			boolean canPushPromotionIm) {
		// Uses a local intent2, leaving the shared static intent unchanged. The create-promotion
		// and PromotionActivity launchers below follow the same pattern.
		Intent intent2 = new Intent(context, TakeAwayFullInFullActivity.class);
		intent2.putExtra("type", type);
		intent2.putExtra("canPushPromotionIm", canPushPromotionIm);
		context.startActivity(intent2);
	}

	/**
	 * 跳转到线下收款页面
	 */
	public static void toOfflineVoucherSetting(Context context) {
		context.startActivity(new Intent(context, ScanCodeOfflineVoucherSettingActivity.class));
	}

	
	//跳转到拼手气红包界面
	public static void toRedPromotionList(Context context) {
		context.startActivity(new Intent(context, RedPromotionActivity.class));
	}

	public static void toCreatePromotionFullInFull(Context context, int isCreate,
			String promotionId, boolean canPushPromotionIm) {
		Intent intent2 = new Intent(context,
				CreateTakeAwayFullInFullActivity.class);
		// isCreate is an int rather than a boolean. promotionId can be null, and getStringExtra
		// then returns null. The flash-sale launcher below uses the same three keys for a
		// different target.
		intent2.putExtra("isCreate", isCreate);
		intent2.putExtra("promotionId", promotionId);
		intent2.putExtra("canPushPromotionIm", canPushPromotionIm);
		context.startActivity(intent2);
	}

	public static void toCreatePromotionFlashsSale(Context context, int isCreate, String promotionId,
			boolean canPushPromotionIm) {
		Intent intent2 = new Intent(context,
				CreateTakeAwayFlashSaleActivity.class);
		intent2.putExtra("isCreate", isCreate);
		intent2.putExtra("promotionId", promotionId);
		intent2.putExtra("canPushPromotionIm", canPushPromotionIm);
		context.startActivity(intent2);
	}
	
	/**
	 * jumping to PromotionActivity
	 * @param context
	 * @param storeId
	 */
	public static void toMine_activity_Promotions(Context context,String storeId){
		Intent intent2=new Intent(context,PromotionActivity.class);
		intent2.putExtra("storeid",storeId);
		// homePageType is fixed at 0 for every call through this method; only storeid varies.
		intent2.putExtra("homePageType", 0);
		context.startActivity(intent2);
	}
	
	
	/**
	 * jumping to Mine_activity_LogisticsManagementActivity
	 * @param context
	 */
	public static void toMine_activity_LogisticsManagementActivity(Context context,String storeId){
		intent = new Intent(context,Mine_activity_LogisticsManagementActivity.class);
		intent.putExtra("storeid", storeId);
		context.startActivity(intent);
	}
	
	

	/**
	 * jumping to MyWalletActivity
	 * @param context
	 */
	public static void toMyWalletActivity(Context context){
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,MyWalletActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * jumping to MyRedPagerActivity
	 * 
	 * @param context
	 */
	public static void toMyRedPagerActivity(Context context) {
		intent = new Intent(context, MyRedPagerActivity.class);
		context.startActivity(intent);
	}
	
	public static void toEditActiveRedPacketActivity(Context context){
		intent = new Intent(context, MyRedPacketActivity.class);
		context.startActivity(intent);
	}
	
	public static void toEnterActiveRedPacketActivity(Context c){
		intent = new Intent(c, EnterActiveRedPacketActivity.class);
		c.startActivity(intent);
	}
	
	public static void toStuffIntoMoneyActivity(Context c){
		intent = new Intent(c, StuffIntoMoneyActivity.class);
		c.startActivity(intent);
	}
	
	/**
	 * home_activity_Recharge
	 * @param context
	 * @param mobile
	 */
	public static void toHome_activity_Recharge(Context context,String mobile){
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context,Home_activity_Recharge.class);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}
	
	
	/**
	 * WithdrawalsActivity
	 * @param context
	 * @param nowBalance
	 */
	public static void toWithdrawalsActivity(Context context,double nowBalance){
		intent = new Intent(context,WithdrawalsActivity.class);
		// nowBalance is a double extra, so the receiver must use getDoubleExtra. A getFloatExtra
		// or getIntExtra lookup on this key returns the default value instead.
		intent.putExtra("nowBalance", nowBalance);
		context.startActivity(intent);
	}
	
	/**
	 * 选择开户银行Activity
	 * @param context
	 * @param requestCode
	 */
	public static void toChoseBankActivity(Context context,int requestCode){
		// Needs an Activity context because of the cast below. Any result comes back through that
		// Activity's onActivityResult with requestCode.
		intent=new Intent(context,ChoseBankActivity.class);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 定位导航界面
	 * 
	 * @param context
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 */
	public static void toBNInitActivity(Context context, double lng,
			double lat) {
		// Parameters arrive as (lng, lat). lng goes to needToGoLongitude and lat to
		// needToGoLatitude. For example, toBNInitActivity(ctx, 116.4, 39.9) sends longitude 116.4
		// and latitude 39.9, so swapping the arguments swaps the coordinates.
		intent = new Intent(context, BNInitActivity.class);
		intent.putExtra("needToGoLongitude", lng);
		intent.putExtra("needToGoLatitude", lat);
		context.startActivity(intent);
	}

	public static void toLoadHtmlActivity(Context context, String url,
			boolean isShowMorePop, boolean isFinish) {
		// Same three extras as toLoadMoreHtmlActivity below, and only the target class differs. A
		// change to these key names has to be made in both methods to keep them alike.
		intent = new Intent(context, LoadHtmlActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowMorePop", isShowMorePop);
		intent.putExtra("isFinish", isFinish);
		context.startActivity(intent);
	}

	public static void toLoadMoreHtmlActivity(Context context, String url,
			boolean isShowMorePop, boolean isFinish) {
		intent = new Intent(context, LoadMoreHtmlActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowMorePop", isShowMorePop);
		intent.putExtra("isFinish", isFinish);
		context.startActivity(intent);
	}

	/**
	 * 店铺管理
	 * @param context
	 */
	public static void toMine_activity_StoreManageActivity(Context context) {
		if(!AppTools.isLogin())
		{
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		intent = new Intent(context, StoreManageActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到地址验证界面
	 * 
	 * @param context
	 * @param pca
	 *            省市区
	 * @param detailAddr
	 *            详细地址
	 */
	public static void toVerifyAddress(Context context, String pca,
			String detailAddr) {
		// Same pca and detail_addr keys as toSelectPositionCheckActivity; the two methods differ
		// only in the target screen.
		intent = new Intent(context, GPSCheckPositionActivity.class);
		intent.putExtra("pca", pca);
		intent.putExtra("detail_addr", detailAddr);
		context.startActivity(intent);
	}

	public static void toSelectPositionCheckActivity(Context context,
			String pca, String detailAddr) {
		intent = new Intent(context, SelectPositionCheckActivity.class);
		intent.putExtra("pca", pca);
		intent.putExtra("detail_addr", detailAddr);
		context.startActivity(intent);
	}

	/**
	 * 个人店铺地址修改界面
	 * 
	 * @param context
	 * @param storeId
	 * @param pca
	 * @param detailAddr
	 * @param areaId
	 */
	public static void toShopDetailChangeAddrActivity(Context context,
			String storeId, String pca, String detailAddr, String areaId) {
		// Sends four String extras. The address keys pca and detail_addr match the GPS check
		// launchers above, and the store id uses the lowercase key storeid.
		intent = new Intent(context, ShopDetailChangeAddrActivity.class);
		intent.putExtra("storeid", storeId);
		intent.putExtra("pca", pca);
		intent.putExtra("detail_addr", detailAddr);
		intent.putExtra("areaid", areaId);
		context.startActivity(intent);
	}

	/**
	 * 订单跟踪界面
	 * 
	 * @param shipNo
	 * @param sendway
	 * @param shipName
	 */
	public static void toOrderFollowActivity(Context context, String shipNo, String sendway, String shipName) {
		// Two overloads reach OrderFollowActivity with different key sets. This one sends shipNo,
		// sendway and ship_name; the other sends only sale_order_number. The screen therefore
		// receives one set or the other, never both.
		intent = new Intent(context, OrderFollowActivity.class);
		intent.putExtra("shipNo", shipNo);
		intent.putExtra("sendway", sendway);
		intent.putExtra("ship_name", shipName);
		context.startActivity(intent);
	}
	
	public static void toOrderFollowActivity(Context context,
			String saleOrderNumber) {
		intent = new Intent(context, OrderFollowActivity.class);
		intent.putExtra("sale_order_number", saleOrderNumber);
		context.startActivity(intent);
	}

	/**
	 * 订单评价界面
	 * @param orderBean
	 * @param orderDetailBean
	 * @param requestCode
	 */
	public static void toOrderCommentActivity(Context context, int type,
			OrdersBean orderBean, OrderDetailBean orderDetailBean,
			int requestCode) {
		// Both beans are put even when null, and getSerializable then yields null for them. The
		// cast below requires an Activity context.
		intent = new Intent(context, OrderCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("orderBean", orderBean);
		bundle.putSerializable("orderDetailBean", orderDetailBean);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 订单追评
	 * @param context
	 * @param type
	 * @param orderBean
	 * @param orderDetailBean
	 */
	public static void toOrderAdditionalCommentActivity(Context context,
			int type, OrdersBean orderBean, OrderDetailBean orderDetailBean,
			int requestCode) {
		Intent intent = new Intent(context, OrderAdditionalCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// Unlike toOrderCommentActivity, a null bean is left out of the Bundle, so containsKey
		// tells the two cases apart; getSerializable returns null in both. The local intent here
		// shadows the static field.
		if (orderBean != null) {
			bundle.putSerializable("orderBean", orderBean);
		}
		if (orderDetailBean != null) {
			bundle.putSerializable("orderDetailBean", orderDetailBean);
		}
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 订单发货界面
	 * @param orderId
	 */
	public static void toDeliverGoodsActivity(Context context, String orderId,
			int requestCode) {
		// The order id goes under "orderid", with no underscore. The Activity cast makes this a
		// result-returning launch with requestCode.
		intent = new Intent(context, DeliverGoodsActivity.class);
		intent.putExtra("orderid", orderId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 评论管理页面
	 * 
	 * @param context
	 */
	public static void toCommentManagementActivity(Context context) {
		intent = new Intent(context, CommentManagementActivity.class);
		context.startActivity(intent);
	}

	public static void toAnswerCommentActivity(Context context, StoreCommentBean.Goodslist goods) {
		intent = new Intent(context, AnswerCommentActivity.class);
		Bundle bundle = new Bundle();
		// The comment's goods entry goes under the key goodBean as a Serializable.
		bundle.putSerializable("goodBean", goods);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * jumping to CourierToStoreDeliveryActivity
	 * 
	 * @param context
	 * @param deliverStoreListBean
	 */
	public static void toCourierToStoreDeliveryActivity(Context context,
			DeliverStoreListBean deliverStoreListBean) {
		intent = new Intent(context, CourierToStoreDeliveryActivity.class);
		// deliverStoreListBean must be non-null. The key names differ from the getters:
		// getOrder_count goes under order_num and getS_user_id under store_user_id.
		intent.putExtra("order_num", deliverStoreListBean.getOrder_count());
		intent.putExtra("store_id", deliverStoreListBean.getStore_id());
		intent.putExtra("distance", deliverStoreListBean.getDistance());
		intent.putExtra("store_user_id", deliverStoreListBean.getS_user_id());
		context.startActivity(intent);
	}

	/**
	 * @param context
	 * @param userId
	 */
	public static void toNewStoreInfoActivity(Context context,
			String userId) {
		// Passing null as the third argument selects the (String, String) overload, because null
		// cannot convert to the boolean or int of the other two. As a result, storeid is put as
		// null.
		toNewStoreInfoActivity(context, userId, null);
	}
	public static void toNewStoreInfoActivity(Context context,
			String userId,boolean hasWinningGoods) {
		// Each overload packs its own keys into a Bundle and hands it to
		// toNewStoreInfoActivity(Context, Bundle), which does the check and the launch.
		// storeUserId is the key common to all of them.
		Bundle bundle=new Bundle();
		bundle.putString("storeUserId", userId);
		bundle.putBoolean("key_shake_winning_goods", hasWinningGoods);
		toNewStoreInfoActivity(context, bundle);
	}
	
	/**
	 * @param context
	 * @param userId
	 */
	public static void toNewStoreInfoActivity(Context context,
			String userId,String storeId) {
		Bundle bundle =new Bundle();
		bundle.putString("storeUserId", userId);
		bundle.putString("storeid", storeId);
		toNewStoreInfoActivity(context, bundle);
	}
	
	public static void toNewStoreInfoActivity(Context context,
			String userId,int showType) {
		Bundle bundle = new Bundle();
		bundle.putString("storeUserId", userId);
		bundle.putInt("showType", showType);
		toNewStoreInfoActivity(context, bundle);
	}
	
	public static void toNewStoreInfoActivity(Context context,Bundle args) {
		// Enterprise users are stopped here: AppTools.showToast shows R.string.factory_tip and
		// nothing is launched, so every toNewStoreInfoActivity overload is blocked for them.
		if(BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())){
			AppTools.showToast(R.string.factory_tip);
			return;
		}
		intent = new Intent(context, StoreInfoActivity.class);
		// args may be null, in which case StoreInfoActivity starts without extras.
		if(args!=null)
		{
			intent.putExtras(args);
		}
		context.startActivity(intent);
	}

	

	/**
	 * 退货页面
	 * 
	 * @param saleOrderNumber
	 *            销售单编号
	 * @param detailtype
	 *            售后服务类型
	 * @param requestCode
	 */
	public static void toReturnGoodsActivity(Context context,
			String saleOrderNumber, int detailtype, int requestCode) {
		// The order number and type travel as sale_order_number and detailtype. The result returns
		// with requestCode to the calling Activity, which the cast requires context to be.
		intent = new Intent(context, ReturnGoodsActivity.class);
		intent.putExtra("sale_order_number", saleOrderNumber);
		intent.putExtra("detailtype", detailtype);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 查看店铺动态info
	 *  @param context
	 * @param store_id
	 */
	public static void toStoreDataActiviy(Context context, String store_id) {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		// Login gate first. The store id travels under store_id, not the storeid key used by the
		// store info screens.
		intent  = new Intent(context, StoreGoodsRecordsAndRecentVisitors.class);
		intent.putExtra("store_id", store_id);
		context.startActivity(intent);
	}
	
	/**
	 * 明星店铺推荐页
	 * @param context
	 * @param prom_id
	 */
	public static void toStarStoreListActivity(Context context, String prom_id){
		intent = new Intent(context, IndexStarRecommendStoreActivity.class);
		// The argument prom_id is sent under the key promId.
		intent.putExtra("promId", prom_id);
		context.startActivity(intent);
	}
	

	/**
	 * 会员详情界面
	 * @param context
	 * @param type
	 * @param store_id
	 * @param user_id
	 */
	public static void toVipUserDetail(Context context, int type, String store_id, String user_id){
		// Builds the Bundle before the Intent and uses a local Intent, so the static field is
		// untouched. toPotentialVipUserDetail below does the same without the type key.
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);
		Intent intent;
		intent = new Intent(context, VipDetailActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void toPotentialVipUserDetail(Context context, String store_id, String user_id){
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);
		Intent intent;
		intent = new Intent(context, VipPotentialMemberActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	
	/**
	 * 设置同城配送默认派送方式
	 * @param context
	 */
	public static void toDefaultDeliveryWayActivity(Context context){
		// Assigns the static intent inline inside the startActivity argument; no extras are added.
		context.startActivity(intent = new Intent(context,DefaultDeliveryWayActivity.class));
	}
	
	
	/**
	 * 我的物流模板
	 * @param context
	 */
	public static void toCityExpressMyTemplatesActivity(Context context, boolean backToRefresh){
		intent = new Intent(context, CityExpressMyTemplatesActivity.class);
		intent.putExtra("backToRefresh", backToRefresh);
		context.startActivity(intent);
	}
	
	
	public static void toTemplateOfFreightActivity(Context context, boolean backToRefresh, ArrayList<TemplatesResponse.Body> templateList){
		intent = new Intent(context, TemplateOfFreightActivity.class);
		intent.putExtra("backToRefresh", backToRefresh);
		// putParcelableArrayListExtra accepts only lists of Parcelable elements, so
		// TemplatesResponse.Body must implement Parcelable for this to compile. The list travels
		// by parceling, unlike the Serializable goods lists elsewhere. The cast below needs an
		// Activity context even though startActivity exists on Context.
		intent.putParcelableArrayListExtra("templateList", templateList);
		((Activity)context).startActivity(intent);
	}
	
	public static void toTemplateInfoActivity(Context context, String shipTemplateId, String templateName){
		intent = new Intent(context, TemplateInfoActivity.class);
		intent.putExtra("shipTemplateId", shipTemplateId);
		intent.putExtra("templateName", templateName);
		context.startActivity(intent);
	}
	
	/**
	 * 外卖留言
	 * @param context
	 * @param sale_order_number
	 * @param detailtype
	 */
	public static void toTakeawayLeaveWord(Context context,String sale_order_number,int detailtype){
		// Uses the same sale_order_number and detailtype pair as toTakeawayRefundInfo, but
		// launches a different target.
		Intent intent = new Intent(context, TakeawayOrderLeavingMessageActivity.class);
		intent.putExtra("sale_order_number", sale_order_number);
		intent.putExtra("detailtype", detailtype);
		context.startActivity(intent);
	}
	

	
	/**
	 * 取消订单申请退款页面
	 * @param order_id
	 */
	public static void toCancelOrderAndRefund(Context context,String order_id){
		// Preset refund launch: detailtype is fixed at 2, refundtype at
		// TakeawayApplyRefundActivity.TAKEAWAY_STORE_REFUND, is_cancel_order_refund at true and
		// key_is_edit at false. Only order_id comes from the caller.
		Intent intent = new Intent(context, TakeawayApplyRefundActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("detailtype", 2);
		intent.putExtra("refundtype", TakeawayApplyRefundActivity.TAKEAWAY_STORE_REFUND);
		intent.putExtra("is_cancel_order_refund", true);
		intent.putExtra("key_is_edit", false);
		context.startActivity(intent);
	}

	/**
	 * 申请退款页面
	 * @param context
	 * @param order_id
	 */
	@Deprecated
	public static void toTakeawayApplyRefund(Context context,String order_id,int detailtype,int refundtype){
		// Same target and four keys as toTakeawayStoreApplyRefund, which also sets
		// is_store_order_refund to true. The two-argument toTakeawayApplyRefund overload below
		// opens a different activity.
		Intent intent = new Intent(context, TakeawayApplyRefundActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("detailtype", detailtype);
		intent.putExtra("refundtype", refundtype);
		intent.putExtra("key_is_edit", false);
		context.startActivity(intent);
	}
	
	public static void toTakeawayStoreApplyRefund(Context context,String order_id,int detailtype,int refundtype){
		Intent intent = new Intent(context, TakeawayApplyRefundActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("detailtype", detailtype);
		intent.putExtra("refundtype", refundtype);
		intent.putExtra("key_is_edit", false);
		intent.putExtra("is_store_order_refund", true);
		context.startActivity(intent);
	}
	
	/**
	 * 订单评价
	 * @param context
	 * @param order_id
	 */
	public static void toTakeawayOrderEvaluate(Context context, String order_id,String bundle_data,String store_name, int send_way_type){
		// bundle_data is sent under key_bundle_data_1 and send_way_type under key_send_way_type;
		// order_id and store_name keep their own names.
		Intent intent = new Intent(context, TakeawayOrderEvaluateActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("key_bundle_data_1", bundle_data);
		intent.putExtra("store_name", store_name);
		intent.putExtra("key_send_way_type", send_way_type);
		context.startActivity(intent);
	}
	/**
	 * 申请退款页面
	 * @param context
	 * @param order_id
	 */
	public static void toTakeawayApplyRefund(Context context,String order_id){
		// This overload opens TakeawayOrderApplyRefundActivity, not the
		// TakeawayApplyRefundActivity used by the deprecated four-argument one, and sends only
		// order_id.
		Intent intent = new Intent(context, TakeawayOrderApplyRefundActivity.class);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}
	
	/**
	 * 用户修改退款申请页面
	 * @param context
	 * @param sale_order_number
	 */
	public static void toTakeawayModifyApplyRefund(Context context,String sale_order_number){
		Intent intent = new Intent(context, TakeawayOrderApplyRefundActivity.class);
		// Same screen as the two-argument toTakeawayApplyRefund, but keyed by sale_order_number
		// instead of order_id. The two launches differ only in which key is set.
		intent.putExtra("sale_order_number", sale_order_number);
		context.startActivity(intent);
	}
	/**
	 * 申请商户取消订单页面
	 * @param context
	 */
	public static void toTakeawayStoreCancelOrder(Context context,String order_id){
		Intent intent = new Intent(context,TakeawayStoreCancelOrderActivity.class);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}
	/**
	 * 商户申请退款页面
	 * @param context
	 * @param order_id
	 */
	public static void toTakeawayStoreOrderRefund(Context context,String order_id){
		Intent intent = new Intent(context,TakeawayStoreOrderRefundActivity.class);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}
	
	/**
	 * 店家拒绝退款
	 * @param context
	 * @param sale_order_number
	 */
	public static void toTakeawayRefuseRefund(Context context,String order_id,String sale_order_number){
		// Sends both order_id and sale_order_number, unlike the other takeaway refund launchers
		// here, which send one of them.
		Intent intent = new Intent(context,TakeawayStoreRefuseRefundActivity.class);
		intent.putExtra("sale_order_number", sale_order_number);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}
	
	/**
	 * 退款留言
	 * @param context
	 * @param sale_order_number
	 * @param detailtype
	 */
	public static void toTakeawayRefundInfo(Context context,String sale_order_number,int detailtype){
		Intent intent = new Intent(context, TakeawayRefundMessageActivity.class);
		intent.putExtra("sale_order_number", sale_order_number);
		intent.putExtra("detailtype", detailtype);
		context.startActivity(intent);
	}
	
	/**
	 * @param context
	 * @param order_id
	 * @param flage  个人订单 1  商家订单 其它
	 */
	public static void toTakeawayOrderDetails(Context context,String order_id,int flage,String bundle_data){
		// flage 1 opens the personal order detail, and any other value, such as 0 or 2, opens the
		// store order detail. In both branches bundle_data ends up under the key title.
		if (flage == 1) {
			toTakeawayPersonalOrderDetails(context, order_id,bundle_data);
		}else {
			toTakeawayStoreOrderDetails(context, order_id,bundle_data);
		}
	}
	/**
	 * 商家订单详情
	 * @param context
	 * @param order_id
	 */
	public static void toTakeawayStoreOrderDetails(Context context,String order_id,String bundle_data){
		Intent intent = new Intent(context,TakeawayStoreOrderDetailActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("title", bundle_data);
		context.startActivity(intent);
	}
	
	public static void toTakeawayStoreOrderDetails(Context context,
			String order_id, String sellerPayFare,String bundle_data) {
		Intent intent = new Intent(context,TakeawayStoreOrderDetailActivity.class);
		intent.putExtra("order_id", order_id);
		// Adds seller_pay_fare as a String on top of the order_id and title sent by the
		// three-argument overload.
		intent.putExtra("seller_pay_fare", sellerPayFare);
		intent.putExtra("title", bundle_data);
		context.startActivity(intent);
	}
	
	/**
	 * 个人订单详情
	 * @param context
	 * @param order_id
	 */
	public static void toTakeawayPersonalOrderDetails(Context context, String order_id,String bundle_data){
		Intent intent =  new Intent(context,TakeawayPersonalOrderDetailActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("title", bundle_data);
		context.startActivity(intent);
	}
	
	/**
	 * 打开外卖商家店铺页面
	 * @param context
	 * @param storeId
	 */
	public static void toTakeawayShopDetails(Context context, String storeId)
	{
		Intent intent = new Intent(context, TakeAwayShopDetailActivity.class);
		// All three toTakeawayShopDetails overloads send the store under key_store_id. The other
		// two add either key_order_again or key_good_id.
		intent.putExtra("key_store_id", storeId);
		context.startActivity(intent);
	}
	
	/**
	 * 再来一单外卖
	 * @param context
	 * @param store_id
	 * @param takeAwayPlaceOrderAgainBean
	 */
	public static void toTakeawayShopDetails(Context context, String store_id,TakeAwayPlaceOrderAgainBean takeAwayPlaceOrderAgainBean)
	{
		Intent intent = new Intent(context, TakeAwayShopDetailActivity.class);
		intent.putExtra("key_store_id", store_id);
		// takeAwayPlaceOrderAgainBean must be non-null. Its body list is sent as a Parcelable
		// array list under key_order_again.
		intent.putParcelableArrayListExtra("key_order_again", takeAwayPlaceOrderAgainBean.body);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到外卖商品
	 * @param context
	 * @param storeId
	 * @param goodId
	 */
	public static void toTakeawayShopDetails(Context context, String storeId, String goodId) {
		Intent intent = new Intent(context, TakeAwayShopDetailActivity.class);
		intent.putExtra("key_store_id", storeId);
		intent.putExtra("key_good_id", goodId);
		context.startActivity(intent);
	}
	
	public static void toTakeAwayFoodDetailActivity(Context context,String key_goods_id){
		// Null guard. isStoreClosed is always false from this launcher, and the extras are chained
		// onto the Intent inline.
		if(context != null){
			context.startActivity(new Intent(context,TakeAwayFoodDetailActivity.class)
			.putExtra("key_goods_id", key_goods_id)
			.putExtra("isStoreClosed", false));
		}
	}
	
	/**
	 * 订单列表和订单详情页面的查看优惠券码
	 * @param context
	 * @param order_id
	 * @param is_takeaway
	 */
	public static void toLookingCouponCodeActivity(Context context,String order_id , boolean is_takeaway){
		Intent intent = new Intent(context, LookingCouponCodeActivity.class);
		// The order id goes under orderId in camel case, unlike the order_id key used by the other
		// takeaway launchers.
		intent.putExtra("is_takeaway", is_takeaway);
		intent.putExtra("orderId", order_id);
		context.startActivity(intent);
	}
	
	/**
	 * 点击店铺中心按钮
	 * 
	 * @param context
	 */
	public static void toHomeStoreCenter(Context context) {
		Intent intentt = new Intent(context, Home.class);
		// Sends personal=1 to Home. With FLAG_ACTIVITY_CLEAR_TOP, a Home already in the task has
		// the activities above it finished instead of a new Home being stacked.
		intentt.putExtra("personal", 1);
		intentt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intentt);
	}

	public static void toTakeawayMerChantCenter(Context context) {
		// Posts an empty string on the EventBus with the tag
		// tag_take_away_new_notice_merchant_select. The post happens before the launch is
		// requested.
		EventBus.getDefault().post("", "tag_take_away_new_notice_merchant_select");
		Intent intent = new Intent(context, TakeawayMerchantCenterActivity.class);
		// CLEAR_TOP together with SINGLE_TOP: a merchant center already in the task is brought to
		// the top and receives this Intent in onNewIntent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	/**
	 * 外卖订单回复评论
	 * @param context
	 * @param order_id
	 */
	public static void toTakeAwayOrderEvaluateReply(Context context,String order_id){
		// Reuses TakeawayRefundMessageActivity, the target of toTakeawayRefundInfo, but sends only
		// order_id rather than sale_order_number and detailtype.
		Intent intent = new Intent(context, TakeawayRefundMessageActivity.class);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}
	
	public static void toGoodDetail(Context context, String Goodsid){
		Intent intent = new Intent(context,GoodsDetailsActivity.class);
		// The key is spelled GoodsId with capital G and I, and the receiver must use that exact
		// spelling.
		intent.putExtra("GoodsId",Goodsid);
		context.startActivity(intent);
		
	}

    public static void toScanCodePayActivity(Context context, QRCodeInfoBean qrCodeInfoBean)
    {
        // The Intent is built by ScanCodePaymentV2Activity.obtainIntent, so its extras are defined
        // by that class.
        context.startActivity(ScanCodePaymentV2Activity.obtainIntent(context, qrCodeInfoBean));
    }
    
    // 跳转至 总部/平台 发布的商品至分部页面
    public static void gotoPublicGoodsToSubbranchActivity(Context c, boolean GoodsCopyMoveFlag, String SelectGoodsId) {
    	// A null context returns without launching. GoodsCopyMoveFlag and SelectGoodsId are sent
    	// under keys with a Key suffix.
    	if (c == null)
    			return;
    	Intent intent = new Intent(c, PublicGoodsToSubbranchActivity.class);
    	intent.putExtra("GoodsCopyMoveFlagKey", GoodsCopyMoveFlag);
    	intent.putExtra("SelectGoodsIdKey", SelectGoodsId);
    	c.startActivity(intent);
    }
    
    public static void toShakeActivtys(final Context c, String activityId ,String sorid){
    	if(c != null){
    		// The URL is plain string concatenation: activityId is appended directly to
    		// UrlContainer.getShakeH5ActivtyUrl(), followed by "&storeid=" and sorid. For example,
    		// activityId "12" and sorid "7" add "12&storeid=7" to the base. Nothing is encoded,
    		// and a null argument becomes the text "null".
    		ShakeActivity.gotoShakeActivity(c, UrlContainer.getShakeH5ActivtyUrl()+activityId+ "&storeid=" + sorid);
    	}
    }
    /**
     * 跳转商品列表
     * @param context
     * @param goods_list
     */
	public static void toGoodsListActivity(Context context, List<ConfirmCartOrderResponse.Goods> goods_list) {
        if (context != null) {
            Intent intent = new Intent(context, ConfirmGoodsListActivity.class);
            Bundle bundle = new Bundle();
            // The List is cast to Serializable, so the caller must pass a serializable
            // implementation such as ArrayList; otherwise the cast throws ClassCastException.
            bundle.putSerializable("goods_list", (Serializable) goods_list);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * 跳转至添加地址，AMapLocation 是定位地址
     * @param context
     * @param aMapLocation
     */
    public static void toAddAddress(Context context, AMapLocation aMapLocation){
        // Login gate as an if/else. A logged-in user gets the address screen, with the location
        // added only when aMapLocation is non-null.
        if (AppTools.isLogin()){
            Intent intent = new Intent(context, AddNewDeliveryAddressActivity.class);
            if (aMapLocation != null){
                Bundle bundle = new Bundle();
                // The location is put as a Parcelable under the constant
                // AddNewDeliveryAddressActivity.AMAP_LOCATION_MSG, so sender and receiver share
                // the key by reference rather than by a repeated literal.
                bundle.putParcelable(AddNewDeliveryAddressActivity.AMAP_LOCATION_MSG, aMapLocation);
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }else{
            toMine_activity_LoginActivity(context);
        }
    }

}
