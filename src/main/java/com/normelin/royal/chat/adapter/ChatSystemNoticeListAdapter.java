/*
 * Turns a list of system notice beans into chat list rows with twelve layouts. getItemViewType
 * reads each bean's msgtype, and for market and branch notices also fields of its JSON ext parsed
 * with Gson, and maps the bean to one of the type constants. getView inflates that type's layout
 * once, keeps a holder of its views in the row's tag, and on every call rebinds timestamp, text,
 * clickable spans and click listeners from the bean. Taps leave the adapter through host-set
 * hooks: PromotionOnClickListener for coupon, membership and market replies, ScanOrCodePayCallback
 * for the wallet, and a LoadingShowCall handed on to the mall settlement helper. While either of
 * the first two hooks is null, the taps it serves do nothing.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.bean.PromotionCashcouponExtBean;
import com.normelin.royal.chat.bean.PromotionDiscouponExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.view.TextViewFixTouchConsume;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.CommonWebviewActivity;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.bean.shareredpacket.ImExtRedPacketBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.List;

import org.json.JSONObject;

public class ChatSystemNoticeListAdapter extends BaseAdapter {
	private final String TAG = ChatSystemNoticeListAdapter.class.getCanonicalName();
	/**
	 * The caller's list is kept by reference, so rows change when the caller edits that list and
	 * then calls notifyDataSetChanged; it must not be null because getCount calls size on it.
	 */
	private List<SystemNoticeBean> sysNoticeList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One Gson instance, made in the constructor, parses every ext string in both getItemViewType
	 * and getView.
	 */
	private Gson gson = null;
	/**
	 * Each constant is a view type: getItemViewType returns it and getView switches on it to pick
	 * the layout and holder class. ListView requires every returned type to lie between 0 and
	 * getViewTypeCount() minus 1, so a new type needs a value below TYPE_COUNT or a larger
	 * TYPE_COUNT.
	 */
	final int NORMAL_TYPE = 0;
	final int PROMOTION_MEMBER = 1;
	final int PROMOTION_CASHCOUPON = 2;
	final int PROMOTION_DISCOUPON = 3;
	final int PROMOTION_OVERDUE = 4;
	final int SHOPPINGMALL_INVITATION = 5;
	final int SHOPPINGMALL_APPLY = 6;
	final int TILE_AND_CONTENT = 7;
	final int SCAN_CODE = 8;
	final int STORE_RED_PACKET = 9;
	final int MALL_MODE = 10;
	final int MALL_ADD_STORE_RECEIVE = 11;
	
	/**
	 * Twelve types, 0 through 11. ListView keeps a separate pool of recycled rows per type, which
	 * is what lets getView cast a recycled row's tag to the holder class of its type.
	 */
	final int TYPE_COUNT = 12;

	/** 扫码支付回调 */
	public interface ScanOrCodePayCallback {
		/** 去钱包 */
		void toWallet();
	}

	/**
	 * Used only by the scan-code row's pay area; while it is null that tap does nothing.
	 */
	public ScanOrCodePayCallback scanOrCodePayCallback;

	public void setScanOrCodePayCallback(ScanOrCodePayCallback scanOrCodePayCallback) {
		this.scanOrCodePayCallback = scanOrCodePayCallback;
	}
	
	/**
	 * Host-side handlers for the buttons on promotion and market rows. The adapter's own handlers
	 * only pass ids, the click type and the notice bean or list position, and none of them changes
	 * the bean, so a row's look after a reply depends on the host updating the bean and refreshing
	 * the list.
	 */
	public interface PromotionOnClickListener {
		/** 加入会员click监听 */
		void addMemberClickListener(String storeUserId, String storeId);
		
		/** 领取代金券click监听 */
		void receiveCashcouponClickListener(String storeUserId, String storeId, String couponId, int position);
		
		/** 领取优惠券click监听 */
		void receiveDiscouponClickListener(String storeUserId, String storeId, String couponId, int position);
		
		/**
		 *  同意加入联营超市
		 * @param myStoreId
		 * @param otherStoreId
		 * @param clickType 1代表同意,2代表拒绝
		 */
		void respStoreMarketClickListener(String myStoreId, String otherStoreId, int clickType, int requestNum, SystemNoticeBean noticeBean);
		
		/**
		 *  同意解绑联营店铺
		 * @param myStoreId
		 * @param otherStoreId
		 * @param clickType
		 */
		void respUnbindStoreMarketClickListener(String myStoreId, String otherStoreId, int clickType, SystemNoticeBean noticeBean);

		/**
		 *  同意加入自营超市
		 * @param myStoreId
		 * @param otherStoreId
		 * @param branchType
		 * @param clickType
		 */
		void respStoreBranchClickListener(String myStoreId, String otherStoreId, int branchType, int clickType, SystemNoticeBean noticeBean);
		
		/**
		 * 解绑自营店铺
		 * @param myStoreId
		 * @param otherStoreId
		 * @param clickType
		 */
		void respUnbindStoreBranchClickListener(String myStoreId, String otherStoreId, int clickType, SystemNoticeBean noticeBean);
		
	}
	
	/**
	 * Every call site null-checks this, so coupon, membership and market buttons do nothing until
	 * a listener is set.
	 */
	private PromotionOnClickListener promotionOnClickListener;

	public void setPromotionOnClickListener(PromotionOnClickListener promotionOnClickListener) {
		this.promotionOnClickListener = promotionOnClickListener;
	}
	
	/**
	 * Not read by the adapter itself; it is passed unchanged to SystemItemMallSettleHelper each
	 * time a MALL_MODE row is bound.
	 */
	private SystemItemMallSettleHelper.LoadingShowCall mLoadingShowCall;

	public void setmLoadingShowCall(SystemItemMallSettleHelper.LoadingShowCall mLoadingShowCall) {
		this.mLoadingShowCall = mLoadingShowCall;
	}
	
	/**
	 * The same Context feeds the inflater and is used by row taps to start activities directly,
	 * with no FLAG_ACTIVITY_NEW_TASK added, so it needs to be one that can start activities that
	 * way.
	 */
	public ChatSystemNoticeListAdapter(Context context, List<SystemNoticeBean> sysNoticeList) {
		inflater = LayoutInflater.from(context);
		this.sysNoticeList = sysNoticeList;
		this.context = context;
		gson = new Gson();
	}

	@Override
	public int getCount() {
		return sysNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return sysNoticeList.get(position);
	}

	/**
	 * The id is just the position, so ids are not stable when notices are inserted or removed.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Checks run in order and the first match wins, so a msgtype that appears in two groups takes
	 * the earlier one. Example: an addSmarketType notice whose ext gives marketType 2 returns
	 * MALL_ADD_STORE_RECEIVE; the same notice with marketType 1, or with an empty ext, returns
	 * SHOPPINGMALL_INVITATION.
	 */
	@Override
	public int getItemViewType(int position) {
		SystemNoticeBean bean = sysNoticeList.get(position);
		// A null bean skips every check and falls through to the BaseAdapter default; getView then
		// returns that row without binding any data to it.
		if (bean != null) {
			// promotion_member
			if ("promotion_member".equals(bean.getMsgtype())) {
				return PROMOTION_MEMBER;
			}

			// promotion_cashcoupon
			if ("promotion_cashcoupon".equals(bean.getMsgtype())) {
				return PROMOTION_CASHCOUPON;
			}

			// promotion_discoupon
			if ("promotion_discoupon".equals(bean.getMsgtype())) {
				return PROMOTION_DISCOUPON;
			}

			//添加联营超市
			if (SystemMsgTypeUtil.addSbranchType.equals(bean.getMsgtype()) ||
					SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
				// marketType 2 moves both the branch and the market add request to the receive
				// layout, which has no agree or refuse buttons.
				if(!AppTools.isEmpty(bean.getExt())){
					MarketBranchImExtBean extBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
					if(extBean!= null && extBean.getMarketType() == 2){
						return MALL_ADD_STORE_RECEIVE;
					}
				}
				
				return SHOPPINGMALL_INVITATION;
			}
			
			if(SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())){
				return MALL_MODE;
			}

			//请求解绑联营店铺
			if(SystemMsgTypeUtil.unbindSbranchType.equals(bean.getMsgtype()) ||
					SystemMsgTypeUtil.unbindSMarketType.equals(bean.getMsgtype())){
				// An ext whose checkType is "0" sends the row to the plain title and content
				// layout; any other checkType, or an empty ext, keeps the apply layout with its
				// agree and refuse buttons.
				if(!TextUtils.isEmpty(bean.getExt())){
					MarketBranchImExtBean extBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
					if(extBean != null && "0".equals(extBean.getCheckType())){
						//已同意
						return TILE_AND_CONTENT;
					}
				}
				return SHOPPINGMALL_APPLY;
			}

			//拒绝加入
			if(SystemMsgTypeUtil.respSbranchType.equals(bean.getMsgtype()) ||
					SystemMsgTypeUtil.delSbranchType.equals(bean.getMsgtype()) ||
					SystemMsgTypeUtil.delSmarketType.equals(bean.getMsgtype()) ||
					SystemMsgTypeUtil.lockedSmarketType.equals(bean.getMsgtype()) ||
					SystemMsgTypeUtil.NO_JUMP.equals(bean.getMsgtype())){

				// These notices carry no buttons and share the plain title and content layout.
				return TILE_AND_CONTENT;
			}
			
			if("scanQrCodePay".equals(bean.getMsgtype())){
				return SCAN_CODE;
			}
			

			if("storeRedPacket".equals(bean.getMsgtype())){
				return STORE_RED_PACKET;
			}
			
			if("changeStatement".equals(bean.getMsgtype()) || "respChangeStatement".equals(bean.getMsgtype()) ||
					"storeIntoMarketSuccess".equals(bean.getMsgtype()) || SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())){
				// MALL_MODE rows are bound almost entirely by SystemItemMallSettleHelper in
				// getView.
				return MALL_MODE;
			}
			
			if("statementAccount".equals(bean.getMsgtype()) || "openSmarket".equals(bean.getMsgtype()) ||
					"smarketBill".equals(bean.getMsgtype()) || "smarketPayMoney".equals(bean.getMsgtype()) ||
					"receiveSmarketMoney".equals(bean.getMsgtype()) || "advance".equals(bean.getMsgtype()) ||
					"advancePayTips".equals(bean.getMsgtype()) || "askQ".equals(bean.getMsgtype()) || "answerQ".equals(bean.getMsgtype()) ){
				return NORMAL_TYPE;
			}
		}

		// Unlisted or null msgtypes reach here; BaseAdapter returns 0 for every position, which is
		// NORMAL_TYPE, so such notices get the normal layout.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching this row's type gets assigned below; the others stay null, and
		// each binding case reads only its own.
		ViewHolder holder = null;
		MemberViewHolder mMemberHolder = null;
		CashcouponViewHolder mCashcouponHolder = null;
		DiscouponViewHolder mDiscouponHolder = null;
		OverdueViewHolder mOverdueHolder = null;
		ShoppingmallLogoViewHolder mShoppingmallAgreeLogoHolder = null;
		ShoppingmallNoLogoViewHolder mShoppingmallAgreeNoLogoHolder = null;
		TileAndContentViewHolder mTileAndContentHolder = null;
		ScanCodePayViewHolder mScanCodeViewHolder = null;
		StoreRedPacketViewHolder mStoreRedPacketHolder = null;
		MallSettleViewHolder mMallSettleHolder = null;
		MallReceiveAddStoreViewHolder mallReceiveAddStoreViewHolder = null;

		// Computed once and reused for both the inflate or tag lookup and the binding switch, so
		// the holder the binding reads always matches the layout.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case NORMAL_TYPE:// 一般形式
					holder = new ViewHolder();
					// Inflating with a null parent means the root element's layout parameters from
					// the XML are not applied; the ListView supplies default ones when it adds the
					// row.
					convertView = inflater.inflate(R.layout.chat_system_notice_normal_item, null);
					holder.tvTitle = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					holder.tvContent = (TextViewFixTouchConsume) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					holder.tvTimeStamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					holder.tvShowDetail = (TextView) convertView.findViewById(R.id.tv_show_detail);
					convertView.setTag(holder);
					break;
				case PROMOTION_MEMBER:// 推广-入会
					mMemberHolder = new MemberViewHolder();
					convertView = inflater.inflate(R.layout.chat_promotion_member_item, null);
					mMemberHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mMemberHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mMemberHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mMemberHolder.iv_addMember = (ImageView) convertView.findViewById(R.id.iv_addMember);
					mMemberHolder.layout_intoStore = (RelativeLayout) convertView.findViewById(R.id.layout_intoStore);
					convertView.setTag(mMemberHolder);
					break;
				case PROMOTION_CASHCOUPON:// 推广-代金券
					mCashcouponHolder = new CashcouponViewHolder();
					convertView = inflater.inflate(R.layout.chat_promotion_cashcoupon_item, null);
					mCashcouponHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mCashcouponHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mCashcouponHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mCashcouponHolder.tv_faceAmount = (TextView) convertView.findViewById(R.id.tv_faceAmount);
					mCashcouponHolder.tv_usedTime = (TextView) convertView.findViewById(R.id.tv_usedTime);
					mCashcouponHolder.tv_clickUsed = (TextView) convertView.findViewById(R.id.tv_clickUsed);
					// The button's label from the layout is saved in its own tag before any
					// binding changes the text, so a recycled row that showed a claimed or expired
					// status can get its original label back.
					mCashcouponHolder.tv_clickUsed.setTag(mCashcouponHolder.tv_clickUsed.getText());
					mCashcouponHolder.tv_instructions = (TextView) convertView.findViewById(R.id.tv_instructions);
					mCashcouponHolder.layout_store = (RelativeLayout) convertView.findViewById(R.id.layout_store);
					convertView.setTag(mCashcouponHolder);
					break;
				case PROMOTION_DISCOUPON:// 推广-优惠券
					mDiscouponHolder = new DiscouponViewHolder();
					convertView = inflater.inflate(R.layout.chat_promotion_discoupon_item, null);
					mDiscouponHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mDiscouponHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mDiscouponHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mDiscouponHolder.tv_faceAmount = (TextView) convertView.findViewById(R.id.tv_faceAmount);
					mDiscouponHolder.tv_reachAmount = (TextView) convertView.findViewById(R.id.tv_reachAmount);
					mDiscouponHolder.tv_usedTime = (TextView) convertView.findViewById(R.id.tv_usedTime);
					mDiscouponHolder.tv_clickUsed = (TextView) convertView.findViewById(R.id.tv_clickUsed);
					// Same saved-label trick as the cash coupon button, used when the discount
					// coupon is claimable again.
					mDiscouponHolder.tv_clickUsed.setTag(mDiscouponHolder.tv_clickUsed.getText());
					mDiscouponHolder.tv_instructions = (TextView) convertView.findViewById(R.id.tv_instructions);
					mDiscouponHolder.layout_store = (RelativeLayout) convertView.findViewById(R.id.layout_store);
					convertView.setTag(mDiscouponHolder);
					break;
				case PROMOTION_OVERDUE:// 推广-作废
					mOverdueHolder = new OverdueViewHolder();
					convertView = inflater.inflate(R.layout.chat_promotion_overdue_item, null);
					mOverdueHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mOverdueHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mOverdueHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mOverdueHolder.tv_promotion_money = (TextView) convertView.findViewById(R.id.tv_promotion_money);
					mOverdueHolder.tv_promotion_type = (TextView) convertView.findViewById(R.id.tv_promotion_type);
					mOverdueHolder.tv_time_usable = (TextView) convertView.findViewById(R.id.tv_time_usable);
					convertView.setTag(mOverdueHolder);
					break;
				case SHOPPINGMALL_INVITATION:// 通知-加入联营超市申请
					mShoppingmallAgreeLogoHolder = new ShoppingmallLogoViewHolder();
					convertView = inflater.inflate(R.layout.chat_shoppingmall_agree_item, null);
					mShoppingmallAgreeLogoHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mShoppingmallAgreeLogoHolder.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
					mShoppingmallAgreeLogoHolder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
					mShoppingmallAgreeLogoHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mShoppingmallAgreeLogoHolder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
					mShoppingmallAgreeLogoHolder.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation = (TextView) convertView.findViewById(R.id.tv_alreadyOperation);
					mShoppingmallAgreeLogoHolder.layout_agreeOrRefuse = (RelativeLayout) convertView.findViewById(R.id.layout_agreeOrRefuse);
					mShoppingmallAgreeLogoHolder.iv_question = (ImageView) convertView.findViewById(R.id.iv_question);
					mShoppingmallAgreeLogoHolder.iv_toStoreIndex = (ImageView) convertView.findViewById(R.id.iv_toStoreIndex);
					mShoppingmallAgreeLogoHolder.layout_goToStore = (RelativeLayout) convertView.findViewById(R.id.layout_goToStore);
					mShoppingmallAgreeLogoHolder.layout_addMarkets = (LinearLayout) convertView.findViewById(R.id.layout_addMarkets);
					mShoppingmallAgreeLogoHolder.tv_settleType = (TextView) convertView.findViewById(R.id.tv_settleType);
					mShoppingmallAgreeLogoHolder.iv_query = (ImageView) convertView.findViewById(R.id.iv_query);
					mShoppingmallAgreeLogoHolder.tv_settlePoint = (TextView) convertView.findViewById(R.id.tv_settlePoint);
					mShoppingmallAgreeLogoHolder.tv_settleDay = (TextView) convertView.findViewById(R.id.tv_settleDay);
					convertView.setTag(mShoppingmallAgreeLogoHolder);
					break;
				case SHOPPINGMALL_APPLY:// 通知-无LOGO图片
					mShoppingmallAgreeNoLogoHolder = new ShoppingmallNoLogoViewHolder();
					convertView = inflater.inflate(R.layout.chat_shoppingmall_nologo_agree_item, null);
					mShoppingmallAgreeNoLogoHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mShoppingmallAgreeNoLogoHolder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
					mShoppingmallAgreeNoLogoHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mShoppingmallAgreeNoLogoHolder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
					mShoppingmallAgreeNoLogoHolder.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
					mShoppingmallAgreeNoLogoHolder.tv_alreadyOperation = (TextView) convertView.findViewById(R.id.tv_alreadyOperation);
					mShoppingmallAgreeNoLogoHolder.layout_agreeOrRefuse = (RelativeLayout) convertView.findViewById(R.id.layout_agreeOrRefuse);
					convertView.setTag(mShoppingmallAgreeNoLogoHolder);
					break;
				case TILE_AND_CONTENT:
					mTileAndContentHolder = new TileAndContentViewHolder();
					convertView = inflater.inflate(R.layout.chat_system_title_content_item, null);
					mTileAndContentHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mTileAndContentHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mTileAndContentHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					convertView.setTag(mTileAndContentHolder);
					break;
				case SCAN_CODE:
					mScanCodeViewHolder = new ScanCodePayViewHolder();
					convertView = inflater.inflate(R.layout.chat_system_scand_code_item, null);
					mScanCodeViewHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mScanCodeViewHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mScanCodeViewHolder.layout_scanCodePay = (LinearLayout) convertView.findViewById(R.id.layout_scanCodePay);
					convertView.setTag(mScanCodeViewHolder);
					break;
					
				case STORE_RED_PACKET:  // 店铺红包
					mStoreRedPacketHolder = new StoreRedPacketViewHolder();
					convertView = inflater.inflate(R.layout.chat_system_store_red_packet_item, null);
					mStoreRedPacketHolder.iv_poster = (ImageView) convertView.findViewById(R.id.iv_poster);
					mStoreRedPacketHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mStoreRedPacketHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mStoreRedPacketHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mStoreRedPacketHolder.layout_activityItem = (LinearLayout) convertView.findViewById(R.id.layout_activityItem);
					mStoreRedPacketHolder.layout_campaignOne = (FrameLayout) convertView.findViewById(R.id.layout_campaignOne);
					mStoreRedPacketHolder.tv_campaignOneTitle = (TextView) convertView.findViewById(R.id.tv_campaignOneTitle);
					mStoreRedPacketHolder.layout_campaignTwo = (FrameLayout) convertView.findViewById(R.id.layout_campaignTwo);
					mStoreRedPacketHolder.tv_campaignTwoTitle = (TextView) convertView.findViewById(R.id.tv_campaignTwoTitle);
					mStoreRedPacketHolder.layout_campaignThree = (FrameLayout) convertView.findViewById(R.id.layout_campaignThree);
					mStoreRedPacketHolder.tv_campaignThreeTitle = (TextView) convertView.findViewById(R.id.tv_campaignThreeTitle);
					mStoreRedPacketHolder.layout_intoStore = (RelativeLayout) convertView.findViewById(R.id.layout_intoStore);
					convertView.setTag(mStoreRedPacketHolder);
					break;
					
				case MALL_MODE:
					mMallSettleHolder = new MallSettleViewHolder();
					convertView = inflater.inflate(R.layout.chat_system_mall_setle_show_item, null);
					mMallSettleHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mMallSettleHolder.layout_goToSmarket = (RelativeLayout) convertView.findViewById(R.id.layout_goToSmarket);
					mMallSettleHolder.iv_smarketLogo = (ImageView) convertView.findViewById(R.id.iv_smarketLogo);
					mMallSettleHolder.tv_smarketName = (TextView) convertView.findViewById(R.id.tv_smarketName);
					mMallSettleHolder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mMallSettleHolder.tv_content = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mMallSettleHolder.tv_settleType = (TextView) convertView.findViewById(R.id.tv_settleType);
					mMallSettleHolder.iv_query = (ImageView) convertView.findViewById(R.id.iv_query);
					mMallSettleHolder.tv_settlePoint = (TextView) convertView.findViewById(R.id.tv_settlePoint);
					mMallSettleHolder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
					mMallSettleHolder.layout_agreeOrRefuse = (RelativeLayout) convertView.findViewById(R.id.layout_agreeOrRefuse);
					mMallSettleHolder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
					mMallSettleHolder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
					mMallSettleHolder.btn_alreadyOperation = (Button) convertView.findViewById(R.id.btn_alreadyOperation);
					mMallSettleHolder.tv_settleDay = (TextView) convertView.findViewById(R.id.tv_settleDay);
					convertView.setTag(mMallSettleHolder);
					break;
				case MALL_ADD_STORE_RECEIVE:
					mallReceiveAddStoreViewHolder = new MallReceiveAddStoreViewHolder();
					convertView = inflater.inflate(R.layout.chat_shoppingmall_mall_receive_addstore_item, null);
					mallReceiveAddStoreViewHolder.tvTimeStamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
					mallReceiveAddStoreViewHolder.tvTitle = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
					mallReceiveAddStoreViewHolder.tvContent = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
					mallReceiveAddStoreViewHolder.tvSettleType = (TextView) convertView.findViewById(R.id.tv_settleType);
					mallReceiveAddStoreViewHolder.tvSettlePoint = (TextView) convertView.findViewById(R.id.tv_settlePoint);
					mallReceiveAddStoreViewHolder.tvSettleDay = (TextView) convertView.findViewById(R.id.tv_settleDay);
					mallReceiveAddStoreViewHolder.ivQuery = (ImageView) convertView.findViewById(R.id.iv_query);
					convertView.setTag(mallReceiveAddStoreViewHolder);
					break;
			}
		} else {
			// ListView passes back only rows that getView built for the same view type, so the tag
			// is the holder that the matching branch above stored.
			switch (type) {
			case NORMAL_TYPE:// 一般形式
				holder = (ViewHolder) convertView.getTag();
				break;
			case PROMOTION_MEMBER:// 推广-入会
				mMemberHolder = (MemberViewHolder) convertView.getTag();
				break;
			case PROMOTION_CASHCOUPON:// 推广-代金券
				mCashcouponHolder = (CashcouponViewHolder) convertView.getTag();
				break;
			case PROMOTION_DISCOUPON:// 推广-优惠券
				mDiscouponHolder = (DiscouponViewHolder) convertView.getTag();
				break;
			case PROMOTION_OVERDUE:// 推广-作废
				mOverdueHolder = (OverdueViewHolder) convertView.getTag();
				break;
			case SHOPPINGMALL_INVITATION:// 通知-加入联营超市申请
				mShoppingmallAgreeLogoHolder = (ShoppingmallLogoViewHolder) convertView.getTag();
				break;
			case SHOPPINGMALL_APPLY:// 通知-无LOGO图片
				mShoppingmallAgreeNoLogoHolder = (ShoppingmallNoLogoViewHolder) convertView.getTag();
				break;
			case TILE_AND_CONTENT:
				mTileAndContentHolder = (TileAndContentViewHolder) convertView.getTag();
				break;
			case SCAN_CODE:
				mScanCodeViewHolder = (ScanCodePayViewHolder) convertView.getTag();
				break;
			case STORE_RED_PACKET:
				mStoreRedPacketHolder = (StoreRedPacketViewHolder) convertView.getTag();
				break;
			case MALL_MODE:
				mMallSettleHolder = (MallSettleViewHolder) convertView.getTag();
				break;
			case MALL_ADD_STORE_RECEIVE:
				mallReceiveAddStoreViewHolder = (MallReceiveAddStoreViewHolder) convertView.getTag();
				break;
			}
		}

		SystemNoticeBean bean = sysNoticeList.get(position);
		// A null entry returns the inflated or recycled row with nothing bound.
		if (bean == null) {
			return convertView;
		}
		switch (type) {
		case NORMAL_TYPE:// 一般形式
			// 时间显示
			if (!AppTools.isEmptyString(bean.getSendtime())){
				// Both visibility branches are needed because a recycled row may still show the
				// previous notice's timestamp.
				holder.tvTimeStamp.setVisibility(View.VISIBLE);
				holder.tvTimeStamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			}else{
				holder.tvTimeStamp.setVisibility(View.GONE);
			}
			//标题
			if(!AppTools.isEmptyString(bean.getTitle())){
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText(bean.getTitle());
			}else{
				holder.tvTitle.setVisibility(View.GONE);
			}
			
			// The content text, including any links in it, is built by SystemItemNormalHelper from
			// the bean.
			SystemItemNormalHelper.getIntance().showNormalContent(context,holder.tvContent,bean);
			// The detail label is picked per msgtype: "advance" and "advancePayTips" get the first
			// label, every other normal notice gets the second.
			if("advance".equals(bean.getMsgtype()) || "advancePayTips".equals(bean.getMsgtype())){
				holder.tvShowDetail.setText("去补款");
			}else{
				holder.tvShowDetail.setText("查看详情");
			}
			break;
		case PROMOTION_MEMBER:// 推广-入会
			// A malformed ext is caught around the JSONObject constructor and leaves the store id
			// empty, so the rest of this row is still bound.
			try {
				// The outer try swallows any other exception in this case without logging, so the
				// row is left bound only up to the failing step.
				if (!AppTools.isEmpty(bean.getSendtime())) {
					mMemberHolder.tv_time_stamp.setVisibility(View.VISIBLE);
					mMemberHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
				} else {
					mMemberHolder.tv_time_stamp.setVisibility(View.GONE);
				}
				// Stays empty when ext is missing, and optString also gives an empty string when
				// ext has no store_id key; that empty id is then what the join tap passes on.
				String store_id = "";
				if(!AppTools.isEmpty(bean.getExt())) {
					try {
						JSONObject json = new JSONObject(bean.getExt());
						store_id = json.optString("store_id");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mMemberHolder.tv_title.setText(bean.getTitle());
				mMemberHolder.tv_content.setText(bean.getOnceContent());
				// A final copy is needed because the click handler is an anonymous class that
				// captures it.
				final String finalstoreId = store_id;
				mMemberHolder.iv_addMember.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(promotionOnClickListener != null) {
							// Concatenating with "" turns the sender id into a string; a null id
							// becomes the text "null".
							promotionOnClickListener.addMemberClickListener(bean.getSenderid() + "", finalstoreId);
						}
					}
				});
				// A new listener is set on each bind so a recycled row opens the store of the
				// sender it shows now, not of its earlier notice.
				mMemberHolder.layout_intoStore.setOnClickListener(new JumpIndexClickListener(bean.getSenderid() + ""));
			} catch (Exception e) {
			}
			break;
		case PROMOTION_CASHCOUPON:// 推广-代金券
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mCashcouponHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mCashcouponHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mCashcouponHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			mCashcouponHolder.tv_title.setText(bean.getTitle());
			mCashcouponHolder.tv_content.setText(bean.getOnceContent());
			if (!AppTools.isEmpty(bean.getExt())) {
				// Gson maps the ext JSON onto the bean's fields by name; fields absent from the
				// JSON keep their default values.
				final PromotionCashcouponExtBean extBean = gson.fromJson(bean.getExt(), PromotionCashcouponExtBean.class);
				if (extBean != null) {
					String storeId = extBean.getStore_id();
					mCashcouponHolder.tv_instructions.setText(extBean.getInstructions());
					// The int cast drops any fraction, so a face amount of 20.5 shows as "20" and
					// 0.9 shows as "0".
					mCashcouponHolder.tv_faceAmount.setText(((int)extBean.getFaceAmount()) + "");
					mCashcouponHolder.tv_usedTime.setText("有效期"+extBean.getEffectStartTime() + "至"+extBean.getEffectEndTime());
					// bean, extBean and position are captured per bind, so after recycling the
					// button reports this row's coupon and list position.
					mCashcouponHolder.tv_clickUsed.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(promotionOnClickListener != null) {
								promotionOnClickListener.receiveCashcouponClickListener(bean.getSenderid() + "", extBean.getStore_id(), extBean.getCouponid() ,position);
							}
						}
					});
					// authentication acts as a status: above 0 restores the saved original label
					// and keeps the button clickable, 0 shows the claimed label and below 0 the
					// expired label, both not clickable. setClickable(false) has to come after
					// setOnClickListener, because setting a listener turns clickable back on. A
					// null status changes neither label nor clickability.
					if(bean.getAuthentication() != null) {
						if(bean.getAuthentication() > 0) {
							mCashcouponHolder.tv_clickUsed.setText((CharSequence) mCashcouponHolder.tv_clickUsed.getTag());
							mCashcouponHolder.tv_clickUsed.setClickable(true);
						} else if (bean.getAuthentication() == 0){
							mCashcouponHolder.tv_clickUsed.setText("已领取");
							mCashcouponHolder.tv_clickUsed.setClickable(false);
						} else if (bean.getAuthentication() < 0) {
							mCashcouponHolder.tv_clickUsed.setText("已过期");
							mCashcouponHolder.tv_clickUsed.setClickable(false);
						}
					}
				}
			}
			mCashcouponHolder.layout_store.setOnClickListener(new JumpIndexClickListener(bean.getSenderid() + ""));
			break;
		case PROMOTION_DISCOUPON:// 推广-优惠券
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mDiscouponHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mDiscouponHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mDiscouponHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			mDiscouponHolder.tv_title.setText(bean.getTitle());
			if (!AppTools.isEmpty(bean.getExt())) {
				final PromotionDiscouponExtBean discouponExtBean = gson.fromJson(bean.getExt(), PromotionDiscouponExtBean.class);
				if (discouponExtBean != null) {
					// Unlike the cash coupon row, the content line here is the theme from ext, not
					// the notice's onceContent.
					mDiscouponHolder.tv_content.setText(discouponExtBean.getTheme());
					mDiscouponHolder.tv_faceAmount.setText(((int)discouponExtBean.getFaceAmount()) + "");
					// Example: a reachAmount of 100 gives the line "满100可使用".
					mDiscouponHolder.tv_reachAmount.setText("满" + discouponExtBean.getReachAmount() + "可使用");
					mDiscouponHolder.tv_usedTime.setText("有效期"+discouponExtBean.getEffectStartTime() + "至"+discouponExtBean.getEffectEndTime());
					mDiscouponHolder.tv_instructions.setText(discouponExtBean.getInstructions());
					mDiscouponHolder.tv_clickUsed.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(promotionOnClickListener != null) {
								promotionOnClickListener.receiveDiscouponClickListener(bean.getSenderid() + "", discouponExtBean.getStore_id(), discouponExtBean.getCouponid(), position);
							}
						}
					});
					// Here 0, negative and null all give the claimed label and a button that does
					// not react; there is no separate expired label.
					if(bean.getAuthentication() != null && bean.getAuthentication() > 0) {
						mDiscouponHolder.tv_clickUsed.setText((CharSequence) mDiscouponHolder.tv_clickUsed.getTag());
						mDiscouponHolder.tv_clickUsed.setClickable(true);
					} else {
						mDiscouponHolder.tv_clickUsed.setClickable(false);
						mDiscouponHolder.tv_clickUsed.setText("已领取");
					}
				}
			}
			mDiscouponHolder.layout_store.setOnClickListener(new JumpIndexClickListener(bean.getSenderid() + ""));
			break;
		case PROMOTION_OVERDUE:// 推广-作废
			// One layout serves both coupon kinds, choosing the ext bean class by msgtype; type
			// label, amount, theme as title, validity range and instructions all come from ext.
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mOverdueHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mOverdueHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mOverdueHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			if (!AppTools.isEmpty(bean.getExt())) {
				if ("promotion_cashcoupon".equals(bean.getMsgtype())) {
					PromotionCashcouponExtBean cashcouponBean = gson.fromJson(bean.getExt(), PromotionCashcouponExtBean.class);
					if (cashcouponBean != null) {
						mOverdueHolder.tv_promotion_type.setText("代金券");
						mOverdueHolder.tv_promotion_money.setText(((int)cashcouponBean.getFaceAmount()) + "");
						mOverdueHolder.tv_title.setText(cashcouponBean.getTheme());
						mOverdueHolder.tv_time_usable.setText(cashcouponBean.getEffectStartTime() + "～" + cashcouponBean.getEffectEndTime() + "有效");
						mOverdueHolder.tv_content.setText(cashcouponBean.getInstructions());
					}
				} else if ("promotion_discoupon".equals(bean.getMsgtype())) {
					PromotionDiscouponExtBean discouponBean = gson.fromJson(bean.getExt(), PromotionDiscouponExtBean.class);
					if (discouponBean != null) {
						mOverdueHolder.tv_promotion_type.setText("优惠券");
						mOverdueHolder.tv_promotion_money.setText(((int)discouponBean.getFaceAmount()) + "");
						mOverdueHolder.tv_title.setText(discouponBean.getTheme());
						mOverdueHolder.tv_time_usable.setText(discouponBean.getEffectStartTime() + "～" + discouponBean.getEffectEndTime() + "有效");
						mOverdueHolder.tv_content.setText(discouponBean.getInstructions());
					}
				}
			}
			break;
		case SHOPPINGMALL_INVITATION:// 通知-加入联营超市申请
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mShoppingmallAgreeLogoHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mShoppingmallAgreeLogoHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mShoppingmallAgreeLogoHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			// authentication 1 shows the agree and refuse buttons, 0 the passed label and -1 the
			// refused label; any other value, or null, changes neither.
			if(bean.getAuthentication() != null) {
				if(1 == bean.getAuthentication()) {
					mShoppingmallAgreeLogoHolder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation.setVisibility(View.GONE);
				} else if(bean.getAuthentication() == 0) {
					mShoppingmallAgreeLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation.setText("已通过");
				} else if(-1 == bean.getAuthentication()) {
					mShoppingmallAgreeLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation.setText("已拒绝");
				}
			}
			// Stays null when ext is empty; the agree and refuse listeners then receive null and
			// do nothing when tapped.
			MarketBranchImExtBean branchBean = null;
			if(!AppTools.isEmpty(bean.getExt())) {
				MarketBranchImExtBean imExtBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
				branchBean = imExtBean;
				mShoppingmallAgreeLogoHolder.tv_storeName.setText(Html.fromHtml(imExtBean.getStorename()));
				// The store logo URL from ext is loaded asynchronously by the Universal Image
				// Loader singleton into the logo view.
				ImageLoader.getInstance().displayImage(imExtBean.getLogo(), mShoppingmallAgreeLogoHolder.iv_store_logo, ImageLoaderConfig.initDisplayOptions(13), ImageLoaderConfig.getListner(13));
			}
			// Html.fromHtml renders any markup in the notice text as formatting instead of showing
			// the tags.
			mShoppingmallAgreeLogoHolder.tv_content.setText(Html.fromHtml(bean.getOnceContent()));
			// Refuse passes click type 2 and agree passes 1; these are the values the host
			// listener receives as clickType.
			mShoppingmallAgreeLogoHolder.tv_refuse.setOnClickListener(new ShoppingmallClickListener(branchBean, 2, bean.getMsgtype(), bean));
			mShoppingmallAgreeLogoHolder.tv_agree.setOnClickListener(new ShoppingmallClickListener(branchBean, 1, bean.getMsgtype(), bean));
			
			// The block below runs only when ext was parsed and gave a user id.
			if(branchBean != null && !TextUtils.isEmpty(branchBean.getUserid())){
                // checkType "0" hides both the buttons and the status label, overriding the
                // authentication-based choice made above.
                if("0".equals(branchBean.getCheckType())){
					mShoppingmallAgreeLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
					mShoppingmallAgreeLogoHolder.tv_alreadyOperation.setVisibility(View.GONE);
				}

                // Market requests show the settlement terms and hide the question icon; any other
                // msgtype in this layout hides the terms, shows the icon and opens the store page
                // by user id.
                if(SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())){
                    mShoppingmallAgreeLogoHolder.iv_question.setVisibility(View.GONE);

                    // The ext values are copied into finals so the tap uses this bind's data even
                    // after the row is recycled.
                    final String jumpStoreId = branchBean.getOtherStoreid();
					final int marketType = branchBean.getMarketType();
					final String userid = branchBean.getUserid();

                    mShoppingmallAgreeLogoHolder.layout_goToStore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
							//总店
							if(marketType == 2){
								ActivityJumpManager.toNewStoreInfoActivity(context,userid);
							}else {
								ChattingActivityJumpManager.toStoreMaketIndexActivity(context, jumpStoreId);
							}
                        }
                    });
                    mShoppingmallAgreeLogoHolder.layout_addMarkets.setVisibility(View.VISIBLE);
                    String modeStr = "租赁模式";
                    String settlePoint = "--";
                    String settleDay = "--";
                    // Only settle_type "1" fills in the rate and day; any other value keeps the
                    // first mode label and "--" for both. Example: settle_points 5 and settle_day
                    // 10 give "联营扣点率：5%" and "自动结算日期：每月10号".
                    if("1".equals(branchBean.getSettle_type())){
                        //联营模式
                        settlePoint = branchBean.getSettle_points()+"%";
                        settleDay = "每月"+branchBean.getSettle_day()+"号";
                        modeStr = "联营模式";
                    }

					mShoppingmallAgreeLogoHolder.tv_settleType.setText("结算模式："+modeStr);
					mShoppingmallAgreeLogoHolder.tv_settlePoint.setText("联营扣点率："+settlePoint);
					mShoppingmallAgreeLogoHolder.tv_settleDay.setText("自动结算日期："+settleDay);

                    mShoppingmallAgreeLogoHolder.iv_query.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StoreUtil.gotoLianyingTip(context);
                        }
                    });
                }else{
                    mShoppingmallAgreeLogoHolder.layout_addMarkets.setVisibility(View.GONE);
					mShoppingmallAgreeLogoHolder.iv_question.setVisibility(View.VISIBLE);
                    mShoppingmallAgreeLogoHolder.layout_goToStore.setOnClickListener(new JumpIndexClickListener(branchBean.getUserid()));

                }
            }

			// Set on every bind whatever the icon's visibility; it opens CommonWebviewActivity
			// with a fixed page address under "web_url" and a page title under "title".
			mShoppingmallAgreeLogoHolder.iv_question.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommonWebviewActivity.class);
					intent.putExtra("web_url", "https://shop.example/app/masterBranch");
					intent.putExtra("title", "总店与分店");
					context.startActivity(intent);
				}
			});
			break;
		case SHOPPINGMALL_APPLY:// 通知-无LOGO图片
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mShoppingmallAgreeNoLogoHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mShoppingmallAgreeNoLogoHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mShoppingmallAgreeNoLogoHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			// Same status mapping as in the logo layout: 1 shows buttons, 0 passed, -1 refused.
			if (bean.getAuthentication() != null) {
				if (1 == bean.getAuthentication()) {
					mShoppingmallAgreeNoLogoHolder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
					mShoppingmallAgreeNoLogoHolder.tv_alreadyOperation.setVisibility(View.GONE);
				} else if (bean.getAuthentication() == 0) {
					mShoppingmallAgreeNoLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
					mShoppingmallAgreeNoLogoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
					mShoppingmallAgreeNoLogoHolder.tv_alreadyOperation.setText("已通过");
				} else if (-1 == bean.getAuthentication()) {
					mShoppingmallAgreeNoLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
					mShoppingmallAgreeNoLogoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
					mShoppingmallAgreeNoLogoHolder.tv_alreadyOperation.setText("已拒绝");
				}
			}
			MarketBranchImExtBean marketBranchImExtBean = null;
			if (!AppTools.isEmpty(bean.getExt())) {
				marketBranchImExtBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
				// A null parse result returns early, before the content, store name and button
				// listeners are bound.
				if (marketBranchImExtBean == null) {
					return convertView;
				}
				// Appending "" makes a null onceContent into the text "null" instead of throwing;
				// fromHtml then strips tags so the name search below runs on the text the user
				// sees.
				String contents = bean.getOnceContent() + "";
				if(!StringUtil.isEmpty(contents)){
					contents = Html.fromHtml(contents).toString();
				}
				String name = marketBranchImExtBean.getStorename() + "";
				if(!StringUtil.isEmpty(name)){
					name = Html.fromHtml(name).toString();
				}
				SpannableString spannText = new SpannableString(contents);
				// indexOf finds only the first occurrence. Example: contents "Shop A asks to
				// leave" and name "Shop A" give start 0 and end 6, so those six characters become
				// the link; if the name is absent, start is -1 and no span is added.
				final int start = contents.indexOf(name);
				final int end = start+name.length();
				final String userid = marketBranchImExtBean.getUserid();
				if (start > -1) {
					ClickableSpan clickSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(userid)) {
								// With no user id in ext the link falls back to the sender id;
								// calling toString on it needs the sender id to be non-null.
								ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString());
							} else {
								ActivityJumpManager.toNewStoreInfoActivity(context, userid);
							}

						}
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// super is called first so the default link drawing is kept and only
							// colour and underline are set.
							ds.setColor(Color.parseColor("#007aff"));
							ds.setUnderlineText(true);
						}

					};
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from growing over text inserted at
					// either edge.
					spannText.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mShoppingmallAgreeNoLogoHolder.tv_content.setText(spannText);
				// Without LinkMovementMethod the TextView would not pass taps to the
				// ClickableSpan.
				mShoppingmallAgreeNoLogoHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// With no ext the raw onceContent is shown with any markup left as text, and the
				// agree and refuse listeners below get a null bean.
				mShoppingmallAgreeNoLogoHolder.tv_content.setText(bean.getOnceContent());
			}
			// In this layout the store name slot shows the notice title, not the ext store name.
			mShoppingmallAgreeNoLogoHolder.tv_storeName.setText(bean.getTitle());
			mShoppingmallAgreeNoLogoHolder.tv_agree.setOnClickListener(new ShoppingmallClickListener(marketBranchImExtBean, 1, bean.getMsgtype(), bean));
			mShoppingmallAgreeNoLogoHolder.tv_refuse.setOnClickListener(new ShoppingmallClickListener(marketBranchImExtBean, 2, bean.getMsgtype(), bean));
			break;
		case TILE_AND_CONTENT:
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mTileAndContentHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mTileAndContentHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mTileAndContentHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			mTileAndContentHolder.tv_title.setText(bean.getTitle());

			// Content formatting, including any links, is done by SystemItemTitleAndContentHelper.
			SystemItemTitleAndContentHelper.getIntance().showTitleAndContent(context,mTileAndContentHolder.tv_content,bean);
			break;
		case SCAN_CODE:
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mScanCodeViewHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mScanCodeViewHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mScanCodeViewHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			try {
				String ext = bean.getExt();
				// An empty ext returns before the content text and the pay-area listener are
				// bound.
				if (com.alrevex.core.utils.StringUtil.isEmpty(ext)) {
					return convertView;
				}
				// A malformed ext makes this constructor throw JSONException, caught at the end of
				// this case, so content and pay listener stay unbound.
				final JSONObject json = new JSONObject(ext);
				String cons = json.optString("consid");
				// Like the optString reads, optInt does not throw; a missing or non-numeric "type"
				// reads as 0, and the name link then does nothing.
				final int scanCodeType = json.optInt("type");
				final String userId = json.optString("userid");
				final String storeuserid = json.optString("storeuserid");
				// optString gives "" for a missing key and fromHtml strips markup, so the name is
				// compared with the plain content text. An empty name makes indexOf return 0 and
				// end 0, which adds a zero-length span.
				String other_name = Html.fromHtml(json.optString("other_name")+"").toString();

				String content = Html.fromHtml(bean.getOnceContent()+"").toString();
				SpannableString spannText = new SpannableString(content);
				final int start = content.indexOf(other_name);
				final int end = start+other_name.length();

				if (start > -1 ) {
					ClickableSpan clickSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// Type 2 opens the store page by storeuserid and type 1 the person
							// page by userid; any other value leaves the tap without effect.
							if (scanCodeType == 2) {
								ActivityJumpManager.toNewStoreInfoActivity(context, storeuserid);
							} else if (scanCodeType == 1) {
								Intent intent = PeopleInformationActivity
										.obtainIntent(context, userId);
								context.startActivity(intent);
							}

						}
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(Color.parseColor("#007aff"));
							ds.setUnderlineText(true);
						}

					};
					spannText.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mScanCodeViewHolder.tv_content.setText(spannText);
				mScanCodeViewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());

				// The pay area only calls toWallet on the host callback; the adapter opens nothing
				// itself.
				mScanCodeViewHolder.layout_scanCodePay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (scanOrCodePayCallback != null) {
							scanOrCodePayCallback.toWallet();
						}
					}
				});
				
			} catch (Exception e){
				e.printStackTrace();
			}
			break;
		case STORE_RED_PACKET:
			try {
				// Any exception here is printed and the row keeps whatever it had bound up to that
				// point.
				if (!AppTools.isEmpty(bean.getSendtime())) {
					mStoreRedPacketHolder.tv_time_stamp.setVisibility(View.VISIBLE);
					mStoreRedPacketHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
				} else {
					mStoreRedPacketHolder.tv_time_stamp.setVisibility(View.GONE);
				}
				
				String ext = bean.getExt();
				if (com.alrevex.core.utils.StringUtil.isEmpty(ext)) {
					return convertView;
				}
				ImExtRedPacketBean imExtBean = gson.fromJson(ext, ImExtRedPacketBean.class);
				if (imExtBean != null) {
					String posterUrl = imExtBean.getPosterImageUrl();
					//有红包海报
					if (!com.alrevex.core.utils.StringUtil.isEmpty(posterUrl)) {
						mStoreRedPacketHolder.tv_content.setVisibility(View.GONE);
						mStoreRedPacketHolder.layout_activityItem.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(posterUrl, mStoreRedPacketHolder.iv_poster, ImageLoaderConfig.initDisplayOptions(2));
					} else {
						//无红包海报
						mStoreRedPacketHolder.tv_content.setVisibility(View.VISIBLE);
						mStoreRedPacketHolder.layout_activityItem.setVisibility(View.VISIBLE);
						mStoreRedPacketHolder.iv_poster.setImageResource(R.drawable.red_packet_ing_bj);
						HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_content, bean.getOnceContent());
						
						// Up to three campaign titles are shown. Example: a list of 5 shows the
						// first three; 2 shows two and hides the third frame; 1 shows only the
						// first. An empty list matches no branch and sets no frame.
						if (imExtBean.getRedPacketTypeList() != null) {
							if (imExtBean.getRedPacketTypeList().size() >= 3) {
								HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_campaignOneTitle, imExtBean.getRedPacketTypeList().get(0).getTypeName());
								HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_campaignTwoTitle, imExtBean.getRedPacketTypeList().get(1).getTypeName());
								HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_campaignThreeTitle, imExtBean.getRedPacketTypeList().get(2).getTypeName());
								mStoreRedPacketHolder.layout_campaignThree.setVisibility(View.VISIBLE);
								mStoreRedPacketHolder.layout_campaignTwo.setVisibility(View.VISIBLE);
								mStoreRedPacketHolder.layout_campaignOne.setVisibility(View.VISIBLE);
								
							} else if(imExtBean.getRedPacketTypeList().size() >= 2) {
								HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_campaignOneTitle, imExtBean.getRedPacketTypeList().get(0).getTypeName());
								HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_campaignTwoTitle, imExtBean.getRedPacketTypeList().get(1).getTypeName());
								mStoreRedPacketHolder.layout_campaignThree.setVisibility(View.GONE);
								mStoreRedPacketHolder.layout_campaignTwo.setVisibility(View.VISIBLE);
								mStoreRedPacketHolder.layout_campaignOne.setVisibility(View.VISIBLE);
							} else if(imExtBean.getRedPacketTypeList().size() == 1) {
								HtmlUtil.setTextWithHtml(mStoreRedPacketHolder.tv_campaignOneTitle, imExtBean.getRedPacketTypeList().get(0).getTypeName());
								mStoreRedPacketHolder.layout_campaignTwo.setVisibility(View.GONE);
								mStoreRedPacketHolder.layout_campaignThree.setVisibility(View.GONE);
								mStoreRedPacketHolder.layout_campaignOne.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			
			break;
		case MALL_MODE:
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mMallSettleHolder.tv_time_stamp.setVisibility(View.VISIBLE);
				mMallSettleHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mMallSettleHolder.tv_time_stamp.setVisibility(View.GONE);
			}
			
			// The helper receives the loading callback, context, this adapter, the holder and the
			// bean and binds everything but the timestamp; it sits in the same package, which lets
			// it fill the holder's package-private fields.
			SystemItemMallSettleHelper.getIntance().showItemContent(mLoadingShowCall,context,this,mMallSettleHolder,bean);
			break;
		case MALL_ADD_STORE_RECEIVE:
			if (!AppTools.isEmpty(bean.getSendtime())) {
				mallReceiveAddStoreViewHolder.tvTimeStamp.setVisibility(View.VISIBLE);
				mallReceiveAddStoreViewHolder.tvTimeStamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
			} else {
				mallReceiveAddStoreViewHolder.tvTimeStamp.setVisibility(View.GONE);
			}

			mallReceiveAddStoreViewHolder.tvTitle.setText(bean.getTitle());


			// Title and timestamp are bound even without ext; the settlement lines and the content
			// text need a parsed ext.
			if(!AppTools.isEmpty(bean.getExt())){
				MarketBranchImExtBean extBean = gson.fromJson(bean.getExt(),MarketBranchImExtBean.class);

				if(extBean !=null){

					String modeStr = "租赁模式";
					String settlePoint = "--";
					String settleDay = "--";
					// Same settlement texts as the invitation row: only settle_type "1" fills in
					// rate and day, anything else shows "--".
					if("1".equals(extBean.getSettle_type())){
						//联营模式
						settlePoint = extBean.getSettle_points()+"%";
						settleDay = "每月"+extBean.getSettle_day()+"号";
						modeStr = "联营模式";
					}

					mallReceiveAddStoreViewHolder.tvSettleType.setText("结算模式："+modeStr);
					mallReceiveAddStoreViewHolder.tvSettlePoint.setText("联营扣点率："+settlePoint);
					mallReceiveAddStoreViewHolder.tvSettleDay.setText("自动结算日期："+settleDay);

					if(!AppTools.isEmpty(bean.getOnceContent())){

						// Unlike the apply row, the content is not passed through fromHtml, so the
						// store name is searched in the raw text and any tags in it show
						// literally.
						final SpannableString spannableString = new SpannableString(bean.getOnceContent());

						//点击店铺名称
						if(!AppTools.isEmpty(extBean.getStorename())){
							final String storename = extBean.getStorename();
							// Only the first occurrence of the store name becomes a link, and it
							// opens the store page of the ext user id.
							int startIndex = bean.getOnceContent().indexOf(storename);
							if(startIndex > -1){
								final String storeUserId = extBean.getUserid();
								spannableString.setSpan(new ClickableSpan() {
									@Override
									public void onClick(View widget) {
										ActivityJumpManager.toNewStoreInfoActivity(context,storeUserId);
									}

									@Override
									public void updateDrawState(TextPaint ds) {
										super.updateDrawState(ds);
										ds.setColor(Color.parseColor("#007aff"));
										ds.setUnderlineText(true);
									}
								},startIndex,(startIndex+storename.length()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

						}

						mallReceiveAddStoreViewHolder.tvContent.setText(spannableString);
						mallReceiveAddStoreViewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
					}

				}
			}

			// Wired on every bind, with or without ext, so the icon always reacts.
			mallReceiveAddStoreViewHolder.ivQuery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StoreUtil.gotoLianyingTip(context);
				}
			});
			break;
		}

		return convertView;
	}

	/**
	 * Views of the normal row; the content view is the TextViewFixTouchConsume subclass that
	 * SystemItemNormalHelper fills.
	 */
	private class ViewHolder {
		private TextView tvTimeStamp;

		private TextView tvTitle;

		private TextViewFixTouchConsume tvContent;

		private TextView tvShowDetail;
	}

	/**
	 * Views of the membership promotion row, looked up once when the row is inflated and reused
	 * after recycling.
	 */
	private class MemberViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_title;
		private TextView tv_content;
		private ImageView iv_addMember;
		private RelativeLayout layout_intoStore;
	}

	/**
	 * Views of the cash coupon row; tv_clickUsed's own tag holds the button's original label.
	 */
	private class CashcouponViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_faceAmount;
		private TextView tv_usedTime;
		private TextView tv_clickUsed;
		private TextView tv_instructions;
		private RelativeLayout layout_store;
	}

	/**
	 * Views of the discount coupon row, adding the minimum-spend line; tv_clickUsed's tag holds
	 * the original label, as for the cash coupon.
	 */
	private class DiscouponViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_faceAmount;
		private TextView tv_reachAmount;
		private TextView tv_usedTime;
		private TextView tv_clickUsed;
		private TextView tv_instructions;
		private RelativeLayout layout_store;
	}

	/**
	 * Views shared by the expired layout for both coupon kinds.
	 */
	private class OverdueViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_promotion_money;
		private TextView tv_promotion_type;
		private TextView tv_time_usable;
	}

	/**
	 * Views of the invitation row with a store logo; the settlement block and the goToStore area
	 * are filled only when ext gives a user id.
	 */
	private class ShoppingmallLogoViewHolder {
		private TextView tv_time_stamp;
		private ImageView iv_store_logo;
		private TextView tv_storeName;
		private TextView tv_content;
		private TextView tv_agree;
		private TextView tv_refuse;
		private TextView tv_alreadyOperation;
		private RelativeLayout layout_agreeOrRefuse;
		private ImageView iv_question;
		private ImageView iv_toStoreIndex;
		private RelativeLayout layout_goToStore;
        private LinearLayout layout_addMarkets;
        private TextView tv_settleType;
        private TextView tv_settlePoint;
        private TextView tv_settleDay;
        private ImageView iv_query;
	}

	/**
	 * Views of the apply row, which has no logo and shows the notice title in the name slot.
	 */
	private class ShoppingmallNoLogoViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_storeName;
		private TextView tv_content;
		private TextView tv_agree;
		private TextView tv_refuse;
		private TextView tv_alreadyOperation;
		private RelativeLayout layout_agreeOrRefuse;
	}
	
	/**
	 * Views of the plain title and content row used by several no-button notice types.
	 */
	private class TileAndContentViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_title;
		private TextView tv_content;
	}
	
	/**
	 * Views of the scan-code row; the content holds a name link and the pay area calls the wallet
	 * callback.
	 */
	private class ScanCodePayViewHolder {
		private TextView tv_time_stamp;
		private TextView tv_content;
		private LinearLayout layout_scanCodePay;
	}
	
	/**
	 * Views of the store red packet row: a poster image, or text plus up to three campaign frames.
	 */
	private class StoreRedPacketViewHolder {
		ImageView iv_poster;
		TextView tv_time_stamp;
		TextView tv_title;
		TextView tv_content;
		LinearLayout layout_activityItem;
		FrameLayout layout_campaignOne;
		TextView tv_campaignOneTitle;
		FrameLayout layout_campaignTwo;
		TextView tv_campaignTwoTitle;
		FrameLayout layout_campaignThree;
		TextView tv_campaignThreeTitle;
		RelativeLayout layout_intoStore;
	}
	
	/**
	 * Public, with package-private fields, because SystemItemMallSettleHelper builds the MALL_MODE
	 * row's content through it.
	 */
	public class MallSettleViewHolder {
		TextView tv_time_stamp;
		
		RelativeLayout layout_goToSmarket;
		
		ImageView iv_smarketLogo;
		
		TextView tv_smarketName;
		
		TextView tv_title;
		
		TextView tv_content;
		
		TextView tv_settleType;
		
		ImageView iv_query;
		
		TextView tv_settlePoint;
		
		TextView tv_tips;
		
		TextView tv_settleDay;
		
		RelativeLayout layout_agreeOrRefuse;
		
		Button btn_refuse;
		
		Button btn_agree;
		
		Button btn_alreadyOperation;
	}

	/**
	 * Views of the row shown when a store's add request arrives with marketType 2: title, content
	 * with a store link, settlement lines and a question icon.
	 */
	public class MallReceiveAddStoreViewHolder {
		TextView tvTimeStamp;
		TextView tvTitle;
		TextView tvContent;

		TextView tvSettleType;
		TextView tvSettlePoint;
		TextView tvSettleDay;
		ImageView ivQuery;

	}
	
	//进入首页
	private class JumpIndexClickListener implements OnClickListener {
		/**
		 * Holds the user id given at bind time; each bind creates a new listener so a recycled row
		 * opens the store of its current notice.
		 */
		String userId;
		public JumpIndexClickListener(String userId){
			this.userId = userId;
		}
		@Override
		public void onClick(View v) {
			ActivityJumpManager.toNewStoreInfoActivity(context, userId);
		}
	}

	/**
	 * Turns agree or refuse taps into one of four PromotionOnClickListener calls, chosen by the
	 * msgtype stored at bind time. A null ext bean, a null listener or any other msgtype makes the
	 * tap do nothing. Example: an addSmarketType refuse tap calls respStoreMarketClickListener
	 * with the ext storeid and otherStoreid, clickType 2, the ext requestNum and the notice bean.
	 */
	private class ShoppingmallClickListener implements OnClickListener {
		MarketBranchImExtBean extBean;
		int clickType;
		String msgType;
		SystemNoticeBean noticeBean;
		public ShoppingmallClickListener(MarketBranchImExtBean extBean, int clickType, String msgType, SystemNoticeBean noticeBean) {
			this.clickType = clickType;
			this.extBean = extBean;
			this.msgType = msgType;
			this.noticeBean = noticeBean;
		}
		@Override
		public void onClick(View v) {
			if(extBean == null){
				return;
			}
			// Only the market add reply passes the request number, and only the branch add reply
			// passes the branch type; both unbind replies pass just the two store ids, clickType
			// and the notice.
			if(SystemMsgTypeUtil.addSmarketType.equals(msgType)){
				//同意申请加入联营超市
				if(promotionOnClickListener != null) {
					promotionOnClickListener.respStoreMarketClickListener(extBean.getStoreid(),extBean.getOtherStoreid(),clickType, extBean.getRequestNum(), noticeBean);
				}

			}else if(SystemMsgTypeUtil.unbindSMarketType.equals(msgType)){
				//同意解绑联营店铺
				if(promotionOnClickListener != null) {
					promotionOnClickListener.respUnbindStoreMarketClickListener(extBean.getStoreid(),extBean.getOtherStoreid(),clickType, noticeBean);
				}
			}else if(SystemMsgTypeUtil.addSbranchType.equals(msgType)){
				//同意申请加入自营超市
				if(promotionOnClickListener != null) {
					promotionOnClickListener.respStoreBranchClickListener(extBean.getStoreid(),extBean.getOtherStoreid(),extBean.getBranchType(),clickType, noticeBean);
				}
			}else if(SystemMsgTypeUtil.unbindSbranchType.equals(msgType)){
				//请求解绑自营
				if(promotionOnClickListener != null) {
					promotionOnClickListener.respUnbindStoreBranchClickListener(extBean.getStoreid(),extBean.getOtherStoreid(),clickType, noticeBean);
				}
			}
		}
	}
}
