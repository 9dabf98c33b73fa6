/*
 * Builds and sends Android intents for activities, services and broadcasts, and routes scanned or
 * tapped URLs to native screens. Each static helper wraps an optional Bundle into a new Intent and
 * hands it to the given Context. loadUrl first asks checkHtmlUrl to match the URL against known
 * link shapes. On a match, checkHtmlUrl opens a goods, group, friend, store, red packet, market or
 * shake screen, sometimes after saving referee or Wi-Fi values in SystemSettingSharedPrefer, and
 * returns true. Otherwise loadUrl shows the page in LoadHtmlActivity. jumpToAddGroupActivity
 * handles group-join links for checkHtmlUrl.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.activity.ScanGroupInfoActivity;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.store.EwmStoreInfoActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.shake.ShakeActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.UrlUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class IntentUtil {
	/**
	 * checkHtmlUrl tests the same literal directly, not through this constant.
	 */
	public static final String KETWORD_WXGOODSINFO = "wxgoodsinfo";
	private static final String TAG = "IntentUtil";
    /**
     * Values for checkHtmlUrl's type argument, which is forwarded as the "type" extra to the store
     * screens; loadUrl passes TYPE_CLICK_STORE_CARD.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SCAN = 1;
    public static final int TYPE_CLICK_STORE_CARD = 2;

	/**
	 * 启动intent
	 * @param ctx
	 * @param action
	 * @param bun
	 */
	public static void jumpActivity(Context ctx, String action, Bundle bun) {
		// This is an implicit intent matched by action alone. FLAG_ACTIVITY_NEW_TASK lets a
		// non-Activity context start it. Any exception, such as no activity answering the action,
		// is swallowed, so the caller gets no signal.
		try {
			Intent intent = new Intent(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (null != bun) {
				intent.putExtras(bun);
			}
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 启动intent
	 * @param ctx
	 * @param className
	 * @param bun
	 */
	public static void startActivity(Context ctx, Class<?> className, Bundle bun) {
		// Unlike jumpActivity, nothing is caught and no task flag is added, so exceptions from the
		// start reach the caller. A non-Activity ctx needs FLAG_ACTIVITY_NEW_TASK, which the
		// overload with a flag can supply.
		Intent intent = new Intent(ctx, className);
		if (null != bun) {
			intent.putExtras(bun);
		}
		ctx.startActivity(intent);
	}

	/**
	 * 启动intent
	 * @param ctx
	 * @param className
	 * @param bun
	 * @param flag
	 */
	public static void startActivity(Context ctx, Class<?> className, Bundle bun, int flag) {
		Intent intent = new Intent(ctx, className);
		if (null != bun) {
			intent.putExtras(bun);
		}
		// A zero or negative flag adds nothing and keeps the default launch behaviour.
		if (flag>0) {
			intent.addFlags(flag);
		}
		ctx.startActivity(intent);
	}

	/**
	 * 启动intent
	 * @param ctx
	 * @param className
	 * @param action
	 * @param bun
	 */
	public static void startService(Context ctx, Class<?> className, String action, Bundle bun) {
		// The explicit class fixes the target service and the action travels with it; no exception
		// is caught here.
		Intent intent = new Intent(ctx, className);
		intent.setAction(action);
		if (null != bun) {
			intent.putExtras(bun);
		}
		ctx.startService(intent);
	}
	
	/**
	 * 启动intent
	 * @param ctx
	 * @param action
	 * @param bun
	 */
	public static void startService(Context ctx, String action, Bundle bun) {
		// Any exception from the start is printed and swallowed, so the caller cannot tell whether
		// the service ran.
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(action);
			// Android 5 and later refuse a service intent that names only an action, so it names
			// the app's own package too.
			intent.setPackage(ctx.getPackageName());
			if (null != bun) {
				intent.putExtras(bun);
			}
			ctx.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The result comes back to context's onActivityResult under requestCode; bun may be null.
	 */
	public static void startActivityForResult(Activity context, Class<?> className, Bundle bun, int requestCode) {
		Intent intent = new Intent(context, className);
		if (null != bun) {
			intent.putExtras(bun);
		}
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 发送广播
	 * @param context
	 * @param action
	 * @param bun
	 */
	public static void sendBroadcast(Context context, String action, Bundle bun) {
		// Receivers are matched by action only; extras are copied from bun when it is given.
		Intent intent = new Intent();
		intent.setAction(action);
		if (null != bun) {
			intent.putExtras(bun);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * Enables JavaScript and UTF-8 text decoding, and makes the background transparent so the host
	 * layout shows behind the page.
	 */
	public static void initWebView(WebView mWebView) {
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * The push service is initialised even when context is null; only the chat service start needs
	 * a context.
	 */
	public static void startChatService(Context context) {
		PushManager.initPushService();
		if(null != context) {
			ChatService.startService(context, null);
		}
	}

	public static void stopChatService() {
		ChatService.stopService();
	}

	public static void launchIntentForPackage(Context context,String packageName){
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent();
		try {
			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher entry; any exception raised by the start is caught and ignored.
			Intent openIntent = packageManager.getLaunchIntentForPackage(packageName);
			context.startActivity(openIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * 加群
	 * @param context
	 * @param urlStr
	 * @return
	 */
	public static boolean jumpToAddGroupActivity(Context context,String urlStr) {
		// Both markers must be present. The group id is read from the '&' segment that starts at
		// gchatid, after its last '='. For "...?gchatid=42&x=1" the result is
		// "42".
		if(!AppTools.isEmptyString(urlStr) && urlStr.contains("addgroupInterface") && urlStr.contains("gchatid")){
			String keyValue = urlStr.substring(urlStr.indexOf("gchatid"));
			String[] spilt = keyValue.split("&");
			if(null != spilt && spilt.length >= 1){
				String keyStr = spilt[0];
				if(null != keyStr){
					// The id is the text after the last '=' in that segment. Something like
					// "gchatid=&x=1" yields an empty id, and the method falls through to false.
					String replaced = keyStr.substring(keyStr.lastIndexOf("=")+1);
					if(!AppTools.isEmptyString(replaced)){
						Intent intent = new Intent(context,ScanGroupInfoActivity.class);
						intent.putExtra("gchatid", replaced);
						context.startActivity(intent);
						return true;
					}
				}
			}
		}
		// Also false when either marker is missing; checkHtmlUrl then returns false for the URL.
		return false;
	}

	/**
	 * 扫码结果页，加载网页
	 */
	public static void loadUrl(Activity context, String urlStr) {
		// 根据状态判断二维码加好友，加店二维码逻辑走向
		if (!checkHtmlUrl(context, urlStr,TYPE_CLICK_STORE_CARD)) {
			/* 发送intent请求 */
			Bundle bun = new Bundle();
			// Only URLs that checkHtmlUrl did not act on reach here; the page screen gets the raw
			// URL with isFinish and isScan both true.
			bun.putString("url", urlStr);
			bun.putBoolean("isFinish", true);
			bun.putBoolean("isScan", true);
			Intent intent = new Intent(context, LoadHtmlActivity.class);
			intent.putExtras(bun);
			context.startActivity(intent);
		}
	}

	/**
	 * Tests urlStr against the link shapes in a fixed order, and the first match wins, so moving a
	 * branch changes which screen a URL opens. Returns true once a branch has acted. Returns false
	 * when nothing matched, a required id is missing, an enterprise user scans a store or share
	 * link, or an exception is thrown (a null urlStr included).
	 */
	public static boolean checkHtmlUrl(Activity context, String urlStr,int type) {
		String storeOldUrl=QRCodeUrlConfigManager.STORE_OLD_URL;//进入店铺
		String storeNewUrl=QRCodeUrlConfigManager.STORE_NEW_URL;//进入店铺
		String manOldUrl=QRCodeUrlConfigManager.ADD_FRIEND_OLD_URL;//交友
		String manNewUrl=QRCodeUrlConfigManager.ADD_FRIEND_NEW_URL;//交友
		String goodsNewUrl=QRCodeUrlConfigManager.GOODS_DETAIL_URL;//商品
		try {
			if (urlStr.contains("wxgoodsinfo")) {
				// For "...wxgoodsinfo?id=7" the split gives ["...wxgoodsinfo?id", "7"], so the
				// goods id is 7.
				String[] spilt = urlStr.split("=");
				if (spilt.length <= 1) {
					return false;
				}
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("GoodsId", spilt[1]);
				context.startActivity(intent);
			} else if (urlStr.contains("addgroupInterface")) {
				if (!jumpToAddGroupActivity(context, urlStr)) {
					return false;
				}
			}else if(urlStr.contains(goodsNewUrl)){
				// The goods id is whatever remains after the configured prefix is removed: prefix
				// + "123" gives "123".
				String goodsId = urlStr.replace(goodsNewUrl, "");
				Intent intent = new Intent(context,GoodsDetailsActivity.class);
				intent.putExtra("GoodsId", goodsId);
				context.startActivity(intent);
			}else if(urlStr.contains("http://weixin.vendor-a.example/portal/detail.php?gid=")){
				String goodsId = urlStr.replace("http://weixin.vendor-a.example/portal/detail.php?gid=", "");
				Intent intent = new Intent(context,GoodsDetailsActivity.class);
				intent.putExtra("GoodsId", goodsId);
				context.startActivity(intent);
			} else if (urlStr.contains("detail.php?gid=")) {
				String[] spilt = urlStr.split("=");
				if (spilt.length < 2) {
					return false;
				}
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("GoodsId", spilt[1]);
				context.startActivity(intent);
			} else if (urlStr.contains("outbuy/store/goodsInfo")) {//商品详情链接，商品id在goodsId参数中
				if (urlStr.contains("?")){
					// Keeps only the query. For "...goodsInfo?storeId=5&goodsId=9" the loop finds
					// the key goodsId (compared in lower case) and opens the takeaway detail with
					// 9. A pair with more or fewer than one '=' is skipped.
					urlStr = urlStr.substring(urlStr.indexOf("?") + 1, urlStr.length());
					String[] spilt = urlStr.split("&");
					if (spilt.length > 0){
						boolean found = false;
						for (String s : spilt){
							String[] keystore = s.split("=");
							if (keystore.length == 2 && keystore[0].toLowerCase().equals("goodsid")) {
								Intent intent = new Intent(context, com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity.class);
								intent.putExtra("key_goods_id", keystore[1]);
								context.startActivity(intent);
								found = true;
								break;
							}
						}
						if (!found) {
							return false;
						}

					}else{
						return false;
					}
				}else {
					return false;
				}
			} else if ((urlStr.contains(manOldUrl)) || (urlStr.contains("http://weixin.vendor-a.example/portal/detail.php?t=user&uid=")) || (urlStr.contains("https://mfshop.vendor-b.example/app/shop?t=user&userid="))) {
				// The user id is the text after the last '=', so a link ending "userid=88" gives
				// 88. It is saved as refereeStorId before the profile opens.
				String[] spilt = urlStr.split("=");
				String userId = spilt[(spilt.length - 1)];
				SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userId);
				Intent intent = new Intent(context, PeopleInformationActivity.class);
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			} else if ((urlStr.contains(storeOldUrl)) || (urlStr.contains("http://weixin.vendor-a.example/portal/detail.php?t=store&sid="))) {
				// Enterprise users get false here, so loadUrl shows the page as HTML instead.
				if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
					return false;
				}
				String[] spilt = urlStr.split("=");
				Bundle bun = null;

				String userid = null;
				String ssid = null;
				String password = null;

				// Three or fewer '='-separated pieces mean a plain store link, and the last piece
				// is the store id: "...t=store&sid=12" splits into ["...t", "store&sid", "12"] and
				// gives 12. More pieces mean extra query parameters, which are parsed below.
				if (spilt.length <= 3) {
					userid = spilt[(spilt.length - 1)];
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userid);//店铺类型推荐人id
                    bun = new Bundle();
                    bun.putString("storeUserId", userid);
                    bun.putBoolean("isScanEwm", true);
					bun.putInt("type", type);
					Intent intent = new Intent(context, EwmStoreInfoActivity.class);
					intent.putExtras(bun);
					context.startActivity(intent);
				}else{

					// 截取问号后的参数代码
					if (!urlStr.contains("?")) {
						return false;
					}
					// Builds a key-to-value map of the query. A parameter without '=' or with an
					// empty value maps to "", and a repeated key keeps its last value.
					Map map = new HashMap();
					String[] arr = urlStr.split("[?]");
					if (arr.length > 1) {
						String key = "";
						String value = "";
						String params = arr[1];
						String[] keys = params.split("&");
						for (int i = 0; i < keys.length; i++) {
							if (keys[i].contains("=")) {
								arr = keys[i].split("=");
								if (arr.length > 1) {
									key = arr[0];
									value = arr[1];
								} else {
									key = arr[0];
									value = "";
								}
							} else {
								key = keys[i];
								value = "";
							}
							map.put(key, value);
						}
					}

					// Picks sid, ssid and password, with keys compared case-insensitively. Any
					// that are missing become "", so the preferences and extras never get null.
					Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String value = entry.getValue();
						if (key.equalsIgnoreCase("sid")) {
							userid = value;
						} else if (key.equalsIgnoreCase("ssid")) {
							ssid = value;
						} else if (key.equalsIgnoreCase("password")) {
							password = value;
						}
					}
					if (userid == null) userid = "";
					if (ssid == null) ssid = "";
					if (password == null) password = "";

					// The store id, ssid and password are both persisted and passed as extras to
					// the store screen.
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userid);//店铺类型推荐人id
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_ssid", ssid);
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_password", password);

					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", userid);
					bundle.putString("ssid", ssid);
					bundle.putString("password", password);
					bundle.putBoolean("isScanEwm", true);
					bundle.putInt("type", type);
					Intent intent = new Intent(context, EwmStoreInfoActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			} else if (urlStr.contains(manNewUrl)) {
				// Unlike the old friend link, the id is the URL with the configured prefix
				// removed, not the text after the last '='.
				String userId = urlStr.replace(manNewUrl, "");
				SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userId);
				Intent intent = new Intent(context, PeopleInformationActivity.class);
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}else if ((urlStr.contains(storeNewUrl))) {
				if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
					return false;
				}

				String[] spilt = urlStr.split("=");
				Bundle bun = null;
				String userid = null;
				String ssid = null;
				String password = null;
				// Uses the same split test as the old store link. In the short case, the id is the
				// URL minus storeNewUrl. In the long case, it comes from the userid parameter
				// instead of sid.
				if (spilt.length <= 3) {
					userid = urlStr.replace(storeNewUrl, "");
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userid);//店铺类型推荐人id
                    bun = new Bundle();
					bun.putString("storeUserId", userid);
                    bun.putBoolean("isScanEwm", true);
					bun.putInt("type", type);
					Intent intent = new Intent(context, EwmStoreInfoActivity.class);
					intent.putExtras(bun);
					context.startActivity(intent);
				} else {
					// 截取问号后的参数代码
					if (!urlStr.contains("?")) {
						return false;
					}

					Map map = new HashMap();
					String[] arr = urlStr.split("[?]");
					if (arr.length > 1) {
						String key = "";
						String value = "";
						String params = arr[1];
						String[] keys = params.split("&");
						for (int i = 0; i < keys.length; i++) {
							if (keys[i].contains("=")) {
								arr = keys[i].split("=");
								if (arr.length > 1) {
									key = arr[0];
									value = arr[1];
								} else {
									key = arr[0];
									value = "";
								}
							} else {
								key = keys[i];
								value = "";
							}
							map.put(key, value);
						}
					}

					Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String value = entry.getValue();
						if (key.equalsIgnoreCase("userid")) {
							userid = value;
						} else if (key.equalsIgnoreCase("ssid")) {
							ssid = value;
						} else if (key.equalsIgnoreCase("password")) {
							password = value;
						}
					}
					if (userid == null) userid = "";
					if (ssid == null) ssid = "";
					if (password == null) password = "";

					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userid);//店铺类型推荐人id
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_ssid", ssid);
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_password", password);

					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", userid);
					bundle.putString("ssid", ssid);
					bundle.putString("password", password);
					bundle.putBoolean("isScanEwm", true);
					bundle.putInt("type", type);
					Intent intent = new Intent(context, EwmStoreInfoActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			} else if (urlStr.equals("http://www.vendor-b.example/redPackets_success")) {
				// Payment result links open nothing; they set RESULT_OK with quickPayState on
				// context, and the result is delivered when that activity finishes.
				Intent intent = new Intent();
				intent.putExtra("quickPayState", "success");
				context.setResult(Activity.RESULT_OK, intent);
			} else if (urlStr.equals("http://www.vendor-b.example/redPackets_error")) {
				Intent intent = new Intent();
				intent.putExtra("quickPayState", "error");
				context.setResult(Activity.RESULT_OK, intent);
			} else if (urlStr.indexOf("http://www.vendor-a.example/mobile/portal.html?s_userid=") != -1) {
				String[] spilt = urlStr.split("=");
				// Takes the text after the first '=', up to the next '&' or '='.
				String userid = spilt.length > 1 ? spilt[1].split("&")[0] : "";
				// An empty id returns false, so the page loads as HTML.
				if (!AppTools.isEmptyString(userid)) {
					Intent intent = new Intent(context, StoreInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", userid);
					bundle.putInt("type", type);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					return false;
				}

			} else if (urlStr.contains(SettingUtil.debugGoodsShare + SettingUtil.goodsShareUrl)
                    || urlStr.contains(SettingUtil.uatGoodsShare + SettingUtil.goodsShareUrl)
                    || urlStr.contains(SettingUtil.releaseGoodsShare + SettingUtil.goodsShareUrl)
                    || urlStr.contains("app/goodsInfo?rebate_code")) {
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    return false;
                }

                // Needs at least two '=' and reads the values by position. For
                // "...goodsInfo?rebate_code=R1&goodsId=9" the pieces are ["...?rebate_code",
                // "R1&goodsId", "9"], each cut at its first '&', giving rebate code R1 and goods
                // id 9.
                String[] spilt = urlStr.split("=");
                if (spilt.length < 3) {
                    return false;
                }

                String term1 = spilt[1];
                String term2 = spilt[2];

                String [] spilt1 = term1.split("&");
                String rebateCode = "";
                if (spilt1.length > 0){
                    rebateCode = spilt1[0];
                }

                String[] spilt2 = term2.split("&");
                String goodsId = "";
                if (spilt2.length > 0) {
                    goodsId = spilt2[0];
                }

                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", goodsId);
                intent.putExtra("rebate_code", rebateCode);
                context.startActivity(intent);
            } else if (urlStr.contains("redPacket/redPacketDetail?activityid")) {

                // Only the first '&' segment is used, and it must contain exactly one '='.
                // "...redPacketDetail?activityid=5&x=1" gives id 5 and url
                // "...redPacketDetail?activityid=5".
                String[] _strs = urlStr.split("&");
                String _activityId = "";
                String url = "";
                if (_strs.length > 0) {
                    url = _strs[0];
                    String[] strs = url.split("=");
                    if (strs.length != 2) {
                        return false;
                    }
                    String oid = strs[1];
                    _activityId = oid;
                }

                // Notifies EventBus subscribers on this tag, then opens the detail screen marked
                // as coming from chat.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_from_wo_xin_chat_to_red_packet_detail");
				Intent redPacketIntent = new Intent(context, RedPacketActivityDetailActivity.class);
				redPacketIntent.putExtra("red_packet_activity_detail_activity_id", _activityId);
                redPacketIntent.putExtra("red_packet_activity_detail_url", url);
                redPacketIntent.putExtra("red_packet_activity_detail_from_chat", true);
				context.startActivity(redPacketIntent);
            } else if (urlStr.contains("bigMarket/market?storeid=")) {
                // An absent or empty storeid parameter returns false.
                String storeId = UrlUtils.getUrlParamValue(urlStr, "storeid");
                if (StringUtil.isStrictEmpty(storeId)) {
                    return false;
                }
                Intent intent = new Intent(context , StoreMaketIndexActivity.class);
                intent.putExtra("store_id", storeId);
                context.startActivity(intent);
			} else if (urlStr.contains("/shake/actionPage?storeType=1")) {
                // The shake screen loads the URL from UrlContainer, not the scanned one.
                ShakeActivity.gotoShakeActivity(context , UrlContainer.getShakeH5Url());
            } else {
				// No other link shape is handled here.
				return false;
			}
			return true;
		} catch (Exception e) {
			// Exceptions, such as a substring index out of range, are printed and mapped to false.
			e.printStackTrace();
		}
		return false;
	}
}
