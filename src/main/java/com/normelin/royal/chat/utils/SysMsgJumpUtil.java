/*
 * Turns a tapped system notice into a screen launch. systemTypeJump reads the notice's message
 * type and walks one long if/else chain. Each branch either starts an Activity, calls an
 * ActivityJumpManager or ChattingActivityJumpManager helper, hands the type back to the caller's
 * callback, shows a toast, or does nothing. Many branches first parse the notice's ext string,
 * reading single fields with org.json or mapping it onto bean classes with the shared Gson
 * instance, and take their ids from the result. Types that no branch matches go to
 * contentShowIntent, which opens a generic detail screen carrying the whole notice.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.activity.AgreeFriendVerificationActivity;
import com.normelin.royal.chat.activity.PromotionLoadHtmlActivity;
import com.normelin.royal.chat.activity.SystemNoticeDetailActivity;
import com.normelin.royal.chat.bean.DeliverTipsBean;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.register.ProgressCenterActivity;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StoreStateIsOkUtil;
import com.normelin.ui.activities.chats.OpenCardPackageDetailActivity;
import com.normelin.ui.activities.takeaways.home.DispatchingBillActivity;
import com.elsabex.cityexpress.AddCityCourierActivity;
import com.elsabex.cityexpress.CityExpressActivity;
import com.elsabex.cityexpress.CourierHomePageActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shoppingmall.MallMarketIdentityHelper;
import com.elsabex.shoppingmall.MallMonthAccountDetailListActivity;
import com.zalvalin.activity.Home;
import com.alrevex.bean.shareredpacket.ImExtRedPacketBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgJumpUtil {

	private static SysMsgJumpUtil sysMsgJumpUtil;

	/**
	 * Creates the shared instance on first use, checking again inside the class lock before
	 * constructing it.
	 */
	public static SysMsgJumpUtil getIntance() {
		if (null == sysMsgJumpUtil) {
			synchronized (SysMsgJumpUtil.class) {
				if (null == sysMsgJumpUtil) {
					sysMsgJumpUtil = new SysMsgJumpUtil();
				}
			}
		}
		return sysMsgJumpUtil;
	}
	
	private Gson gson;
	
	private SysMsgJumpUtil() {
		// One Gson instance is reused for every bean parse in systemTypeJump; Gson returns null
		// for a null or empty ext string, which the bean branches check before launching.
		gson = new GsonBuilder().disableHtmlEscaping().create();
	}

	/**
	 * Callers implement this for message types this class does not open itself; it receives the
	 * raw msgtype and is called for scanQrCodePay, the takeawayPayOk type and shareRebate.
	 */
	public interface TakeawayLianLianCallback {
		void checkLianLianAccount(String msgType);
	}

	/**
	 * 根据系统消息类型跳转到对应页面
	 * 
	 * @param context
	 * @param bean
	 * @param callback
	 */
	public void systemTypeJump(Context context, SystemNoticeBean bean, TakeawayLianLianCallback callback) {
		// Only a null notice is filtered here; the first comparison calls equals on the msgtype,
		// so it must be non-null.
		if (bean == null)
			return;
		if (bean.getMsgtype().equals("addfriends")) {
			AgreeFriendVerificationActivity.intentInto(context, bean);
		} else if ("storeDaily".equals(bean.getMsgtype())) {
			// Without logged-in user info nothing happens, not even a toast; the store data screen
			// opens only when the store state check passes.
			if (RoyalApplication.getInstance().getUserInfoBean() != null) {
				if (StoreStateIsOkUtil.storeStateIsNormal()) {
					ActivityJumpManager.toStoreDataActiviy(context, Home.storid);
				} else {
					AppTools.showToast("店铺状态异常，请您联系客服!");
				}
			}
		} else if ("store_audit_notice".equals(bean.getMsgtype())) {
			// Review notices need a positive store id, so null, 0 and negative ids all end in the
			// toast; the audit-result branch below rejects only null.
			if (bean.getStoreid() == null || bean.getStoreid() <= 0) {
				AppTools.showToast(context, "数据缺失，请求错误！");
				return;
			}
			String storeid = bean.getStoreid().toString();
			Intent mIntent = new Intent(context, StoreUserReviewDetailActivity.class);
			mIntent.putExtra("storeid", storeid);
			context.startActivity(mIntent);
		} else if ("store_audit_result".equals(bean.getMsgtype())) {//审核结果通知
			if (bean.getStoreid() == null) {
				AppTools.showToast(context, "数据缺失，请求错误！");
				return;
			}
			String storeid = bean.getStoreid().toString();
			Intent mIntent = new Intent(context, ProgressCenterActivity.class);
			mIntent.putExtra("storeid", storeid);
			// Tells the progress screen it was opened from an IM notice.
			mIntent.putExtra("is_im_comming", true);
			context.startActivity(mIntent);
		} else if ("store_freezeOrUn".equals(bean.getMsgtype())) {
			try {
				// Any failure here, such as a null or malformed ext or a missing type key, is
				// caught and no screen opens.
				JSONObject j = new JSONObject(bean.getExt());
				int val = j.getInt("type");

				// A type of 0 opens the customer service screen; any other value opens the
				// merchant centre, the takeaway one when the app is in takeaway mode.
				if (val == 0) {
					context.startActivity(new Intent(context, WoLianCustomActivity.class));//解冻
				} else {
					if (RoyalApplication.getInstance().isTakeaway()) {
						ActivityJumpManager.toTakeawayMerChantCenter(context);
					} else {
						ActivityJumpManager.toHomeStoreCenter(context);//冻结
					}
				}
			} catch (Exception e) {
			}
		} else if ("promotion".equals(bean.getMsgtype()) || "promotioncity".equals(bean.getMsgtype())
				|| "promotionself".equals(bean.getMsgtype())) {

			// Promotions need a sender id, which every store-info jump below uses as the store id;
			// without it only a toast shows.
			if (bean.getSenderid() != null) {
				if (bean.getUrl() != null && (bean.getUrl().startsWith("http://") || bean.getUrl().startsWith("https://"))) {
					String url = bean.getUrl() + "&userid="+AppTools.getLoginId();
					PromotionLoadHtmlActivity.toPromotionLoadHtmlActivity(context, bean.getSenderid().toString(), url, true, true);
				} else {
					
					// Non-web promotions default to the sender's store page; ext changes that only
					// when it carries the promotion_shake pageTag.
					if (AppTools.isEmpty(bean.getExt())) {
						ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString(), 100400);
					} else {
						try {
							JSONObject jso = new JSONObject(bean.getExt());
							
							if (!jso.isNull("pageTag")) {
								if ("promotion_shake".equals(jso.optString("pageTag"))) {
									// getBoolean throws when showDetial is missing or not a
									// boolean, which lands in the catch and falls back to the
									// store page.
									boolean showDetial = jso.getBoolean("showDetial");
									String activtyId = jso.optString("activityId");
									String storeId = jso.optString("storeid");
									
									if (showDetial) {
										ActivityJumpManager.toShakeActivtys(context, activtyId, storeId);
									} else {
										// With showDetial false, the notice itself is shown in the
										// generic detail screen.
										contentShowIntent(context, bean);
									}
								} else {
									ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString(), 100400);
								}
							} else {
								ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString(), 100400);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString(), 100400);
						}
					}
				}
			} else {
				AppTools.showToast(context, "数据失效！");
			}
		} else if ("promotion_member".equals(bean.getMsgtype())) {
			// 不跳转
		} else if ("promotion_cashcoupon".equals(bean.getMsgtype())) {
			// 不跳转
		} else if ("promotion_discoupon".equals(bean.getMsgtype())) {
			// 不跳转
		} else if ("promotion_gift".equals(bean.getMsgtype())) {
			try {
				// An empty ext gives no store id to open, so the tap does nothing.
				if (AppTools.isEmpty(bean.getExt())) {
					return;
				}
				JSONObject j = new JSONObject(bean.getExt());
				String ext = j.optString("store_id");
				Intent mIntent = new Intent(context, OpenCardPackageDetailActivity.class);
				mIntent.putExtra("store_id", ext);
				// String concatenation turns a null sender id into the text "null" instead of
				// throwing.
				mIntent.putExtra("user_id", "" + bean.getSenderid());
				context.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ("promotion_discount".equals(bean.getMsgtype())) {
			try {
				// A null sender id throws here and is caught, so the tap then does nothing.
				ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (SystemMsgTypeUtil.unbindSbranchType.equals(bean.getMsgtype()) || SystemMsgTypeUtil.unbindSMarketType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.addSbranchType.equals(bean.getMsgtype()) || SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.respSbranchType.equals(bean.getMsgtype()) || SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.delSbranchType.equals(bean.getMsgtype()) || SystemMsgTypeUtil.delSmarketType.equals(bean.getMsgtype())
		) {
			// 超市/分店合作相关通知，不跳转
		} else if (SystemMsgTypeUtil.lockedSmarketType.equals(bean.getMsgtype())) {//超市禁用
			context.startActivity(new Intent(context, WoLianCustomActivity.class));
		} else if ("statementAccount".equals(bean.getMsgtype())) {
			// Gson returns null for a null or empty ext, so no screen opens; smarketId, year and
			// month are passed through unchanged.
			MallExtBean.StatementAccountBean billBean = gson.fromJson(bean.getExt(), MallExtBean.StatementAccountBean.class);
			if (billBean != null) {
				Intent intent = new Intent(context, MallMonthAccountDetailListActivity.class);
				intent.putExtra("key_mall_id", billBean.getSmarketId());//商场Id
				// For example, billType 0 sends mode 1 with no store id, while billType 1 sends
				// mode 2 plus the current Home.storid.
				if (billBean.getBillType() == 0) {//0：商场账单，1：品类账单
					intent.putExtra("key_bundle_data_1", 1);//从入驻商家页面进入
				} else {
					intent.putExtra("key_bundle_data_1", 2);//从店铺月结入口进入
					intent.putExtra("key_store_id", Home.storid);//入住商家
				}
				intent.putExtra("key_year", billBean.getYear());
				intent.putExtra("key_month", billBean.getMonth());
				context.startActivity(intent);
			}
		} else if ("openSmarket".equals(bean.getMsgtype())) {
			MallExtBean.OpenSmarketBean openSmarketBean = gson.fromJson(bean.getExt(), MallExtBean.OpenSmarketBean.class);
			if (openSmarketBean != null) {
				// No screen is opened directly; the helper receives the mall id and its request
				// decides the next step.
				new MallMarketIdentityHelper(context).requestStoreType(openSmarketBean.getSmarketId());
			}
		} else if ("smarketBill".equals(bean.getMsgtype())) {//商场关联账单
			// The three bill notice types differ only in the ext bean they parse; each passes its
			// trade id as consid to the same bill detail screen.
			MallExtBean.SmarketBillBean billBean = gson.fromJson(bean.getExt(), MallExtBean.SmarketBillBean.class);
			if (billBean != null) {
				Intent intent = new Intent(context, StoreBillDetailActivity.class);
				intent.putExtra("consid", billBean.getTradeId());
				context.startActivity(intent);
			}
		} else if ("smarketPayMoney".equals(bean.getMsgtype())) {//商场收款
			MallExtBean.SmarketPayMoneyBean smarketPayMoneyBean = gson.fromJson(bean.getExt(), MallExtBean.SmarketPayMoneyBean.class);
			if (smarketPayMoneyBean != null) {
				Intent intent = new Intent(context, StoreBillDetailActivity.class);
				intent.putExtra("consid", smarketPayMoneyBean.getTradeId());
				context.startActivity(intent);
			}
		} else if ("receiveSmarketMoney".equals(bean.getMsgtype())) {//入驻商家收款
			MallExtBean.ReceiveSmarketMoneyBean receiveSmarketMoneyBean = gson.fromJson(bean.getExt(), MallExtBean.ReceiveSmarketMoneyBean.class);
			if (receiveSmarketMoneyBean != null) {
				Intent intent = new Intent(context, StoreBillDetailActivity.class);
				intent.putExtra("consid", receiveSmarketMoneyBean.getTradeId());
				context.startActivity(intent);
			}
		}  else if ("scanQrCodePay".equals(bean.getMsgtype())) {//扫二维码支付
			// The caller decides what to do for this type; with a null callback the tap does
			// nothing.
			if (callback != null) {
				callback.checkLianLianAccount(bean.getMsgtype());
			}
		} else if (SystemMsgTypeUtil.applyCourierType.equals(bean.getMsgtype())) {//审核结果
			try {
				// An empty ext or a missing type key skips navigation, and type values other than
				// 1 and 2 do nothing.
				if (!StringUtil.isEmpty(bean.getExt())) {
					JSONObject j = new JSONObject(bean.getExt());
					int val = j.getInt("type");
					if (val == 1) {
						context.startActivity(new Intent(context, CityExpressActivity.class));//申请同城快递成功转到金豆页面
					} else if (val == 2) {
						// For type 2, a user whose is_deliver is "1" goes to the express screen;
						// everyone else, including when user info is null, goes to the edit form.
						if (RoyalApplication.getInstance().getUserInfoBean()!=null&&"1".equals(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver())) {
							context.startActivity(new Intent(context, CityExpressActivity.class));//已经申请了金豆配送，则转到金豆页面
						} else {
							Intent intent = new Intent(context, AddCityCourierActivity.class);//申请成为配送员 修改信息
							intent.putExtra("AppleyFailToEditInfoFlag", true);//重新申请标识 true：表示重新申请  false：表示新申请
							intent.putExtra("AppleyFailReason",""+bean.getOnceContent());//申请失败原因
							context.startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (SystemMsgTypeUtil.storeUp.equals(bean.getMsgtype())) {//店铺解冻
			ActivityJumpManager.toHomeStoreCenter(context);
		} else if (SystemMsgTypeUtil.takeawayPayOk.equals(bean.getMsgtype())) {//支付成功跳转支付结果
			if (callback != null) {
				callback.checkLianLianAccount(bean.getMsgtype());
			}
		} else if (SystemMsgTypeUtil.takeAwayRefund.equals(bean.getMsgtype())) {//外卖-接受或拒绝-退款
			String ext = bean.getExt();
			if (!AppTools.isEmpty(ext)) {
				try {
					JSONObject jsonObject = new JSONObject(ext);
					String takeout_sorder_no = jsonObject.optString("takeout_sorder_no");
					// Refund info opens only when the order number is present; parse failures are
					// logged and ignored.
					if (!AppTools.isEmpty(takeout_sorder_no)) {
						ActivityJumpManager.toTakeawayRefundInfo(context, takeout_sorder_no, 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (SystemMsgTypeUtil.takeAwayOrder.equals(bean.getMsgtype())) {//外卖-用户下单-跳转对应店铺的后台
			// 根据ext字段获取店铺类型
			try {
				if (!StringUtil.isEmpty(bean.getExt())) {
					JSONObject j = new JSONObject(bean.getExt());
					String storeName = j.optString("name");
					// optInt gives 0 when saletype is missing or not numeric, so {"saletype":0}
					// and {} both yield storeType 2, while {"saletype":3} yields 1.
					int saleType = j.optInt("saletype");
					int storeType = 1;
					if (saleType == 0) {
						storeType = 2;
					} else {
						storeType = 1;
					}
					// The notice's url field, not ext, is passed as the order reference.
					ActivityJumpManager.toTakeawayOrderDetails(context, bean.getUrl(), storeType, storeName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("storeRedPacket".equals(bean.getMsgtype())) {//领取商家红包
			try {
				String ext = bean.getExt();
				if (!StringUtil.isEmpty(ext)) {
					ImExtRedPacketBean imExtRedPacketBean = gson.fromJson(ext, ImExtRedPacketBean.class);
					if (imExtRedPacketBean != null) {
						// The detail screen needs the share URL, so a red packet without one does
						// not open.
						if (!StringUtil.isEmpty(imExtRedPacketBean.getShareUrl())) {
							Intent jumpIntent = new Intent(context, RedPacketActivityDetailActivity.class);
							jumpIntent.putExtra("red_packet_activity_detail_activity_id", 
									imExtRedPacketBean.getActivityid());
							jumpIntent.putExtra("red_packet_activity_detail_url", 
									imExtRedPacketBean.getShareUrl());
							context.startActivity(jumpIntent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("cancleDeliverOrder".equals(bean.getMsgtype())) {//配送单取消-通知用户
			// The screens in these delivery branches are keyed by the logged-in user id rather
			// than by data in the notice.
			ChattingActivityJumpManager.toExpressHistoryActivity(context, AppTools.getLoginId());
		} else if ("quickenDeliverOrder".equals(bean.getMsgtype())//配送单催单-通知用户
				|| "cancelDeliveringOrder".equals(bean.getMsgtype())//取消配送中的配送单--通知配送员
				|| "assignDeliverOrder".equals(bean.getMsgtype())) {//指定配送员--通知被指定配送员

			Intent jumpIntent = new Intent(context, CourierHomePageActivity.class);
			jumpIntent.putExtra("user_id", AppTools.getLoginId());
			context.startActivity(jumpIntent);
		} else if ("newDeliverOrder".equals(bean.getMsgtype())) {//生成配送单-通知店铺
			// Here ext is read only to pick the store whose express list is shown.
			if (!StringUtil.isEmpty(bean.getExt())) {
				DeliverTipsBean.NewDeliverOrderBean newDeliverOrderBean = gson.fromJson(bean.getExt(), DeliverTipsBean.NewDeliverOrderBean.class);
				if (newDeliverOrderBean != null) {
					ChattingActivityJumpManager.toExpressListActivity(context, AppTools.getLoginId(), newDeliverOrderBean.getStoreid());
				}
			}
		} else if ("deliverDisputeResult".equals(bean.getMsgtype())) {//配送费异常申报结果
			if (!StringUtil.isEmpty(bean.getExt())) {
				DeliverTipsBean.DeliverDisputeResultBean resultBean = gson.fromJson(bean.getExt(), DeliverTipsBean.DeliverDisputeResultBean.class);
				if (resultBean != null) {
					// billType 0 opens the user's delivery history; any other value opens the
					// store's list.
					if (resultBean.getBillType() == 0) {
						ChattingActivityJumpManager.toExpressHistoryActivity(context, AppTools.getLoginId());
					} else {
						ChattingActivityJumpManager.toCityExpressListOfStoreActivity(context);
					}
				}
			}
		} else if ("backDeliverOrder".equals(bean.getMsgtype())) {//配送单退单
			ChattingActivityJumpManager.toCityExpressListOfStoreActivity(context);
		} else if ("shareRebate".equals(bean.getMsgtype())) {//余额账单详情
			if (callback != null) {
				callback.checkLianLianAccount(bean.getMsgtype());
			}
		} else if ("advance".equals(bean.getMsgtype())//APP消息推送-用户贷款通过
				|| "advancePayTips".equals(bean.getMsgtype())) {//用户贷款到期提醒

			DispatchingBillActivity.gotoDispatchingBillActivity(context);
		} else if ("answerQ".equals(bean.getMsgtype())) {
			try {
				// A null ext or a missing or non-numeric type throws and is caught, so no help
				// page opens; missing userid and quesid become empty strings.
				JSONObject j = new JSONObject(bean.getExt());
				String id = j.optString("quesid");
				String url = UrlContainer.getFeedBackDetail(j.optString("userid"), id, j.getInt("type"));
				Intent intent = new Intent(context, CustomerHelpActivity.class);
				intent.putExtra("web_url", url);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Every type not matched above gets the generic detail screen.
			contentShowIntent(context, bean);
		}
	}

	/**
	 * Returns silently on a null context or notice; otherwise the whole notice goes in as a
	 * Serializable extra under systemNoticeBean, so SystemNoticeBean has to be Serializable.
	 */
	private void contentShowIntent(Context context, SystemNoticeBean bean) {
		if (context == null || bean == null)
			return;
		Intent intent = new Intent(context, SystemNoticeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("systemNoticeBean", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
