/*
 * Keeps the QR code link prefixes for store, friend, goods detail and order in system settings.
 * load compares the stored values with fixed markers and, on a match, fetches them from the server
 * through a singleton created on first use. A reply with meta code 200 supplies the values from
 * the last body element, falling back per key to the built-in constants. An error reply, a failed
 * request or a parse failure writes all four constants instead.
 */
package com.normelin.models.managers;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRCodeUrlConfigManager {
	
	/**
	 * Unlike most constants here, this is only a query fragment with no host prefix.
	 */
	public static final String SCAN_CODE_URL = "identity=scanCodePay";
	/**
	 * Host-based constants are computed once when the class loads, and as final strings they keep
	 * that value afterwards.
	 */
	public static final String STORE_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+"app/shop?t=store&userid=";

    public static final String TA_STORE_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+"outbuy/store?storeid=";

    public static final String TA_STORE_GOODS_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+"outbuy/store/goodsInfo?storeid=";

	public static final String ADD_FRIEND_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+"app/shop?t=user&userid=";
	
	public static final String STORE_OLD_URL = UrlContainer.getBaseHost().getServerUrl()+"wolian.html?t=store&sid=";
	
	public static final String ADD_FRIEND_OLD_URL = UrlContainer.getBaseHost().getServerUrl()+"wolian.html?t=user&uid=";
	
	public static final String STORE_NEW_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+"app/shop?t=store&userid=";
	
	public static final String ADD_FRIEND_NEW_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+"app/shop?t=user&userid=";
	
	public static final String GOODS_DETAIL_URL = UrlContainer.getBaseHost().getServerUrl()+"detail.php?gid=";
	//erp扫码开通支付账户跳转链接
	public static final String ERP_SCAN_OPEN_LLPAY_ACCOUNT = "erp/scanCode/openLlPayAccount?userid=";

    public static final String ORDER_URL = UrlContainer.getBaseHost().getServerUrl()+"promotion.php?gid=";

    //扫描验证码
    public static final String SCAN_VERIFICATION = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl()+ "scan/scanVerification?";
	
	public static void load(){
		String goodDetail = SystemSettingSharedPrefer.getInstance().getString("goodsdetail", "wolian");
		String order = SystemSettingSharedPrefer.getInstance().getString("order_url", "wolian");
		String friend = SystemSettingSharedPrefer.getInstance().getString("addfriend_url", "wolian");
		String store = SystemSettingSharedPrefer.getInstance().getString("store_url", "wolian");
		// A fetch runs when goods detail, order or store still hold "wolian", or when the friend
		// value equals "settingFriend"; if none of these match, nothing is requested.
		if(goodDetail.equals("wolian") || order.equals("wolian") || friend.equals("settingFriend") || store.equals("wolian")){
			getInstance().loadSetting();
		}
	}
	
	
	private QRCodeUrlConfigManager(){}
	
	private static QRCodeUrlConfigManager instance;
	/**
	 * Created on first use; load is its only caller in this class.
	 */
	private static QRCodeUrlConfigManager getInstance(){
		if(instance == null){
			instance = new QRCodeUrlConfigManager();
		}
		return instance;
	}
	
	
	public void loadSetting(){
		loadSettings();
	}
	
	

	public void loadSettings(){
		String url = UrlContainer.getQRCodeUrl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("ver", Constants_Register.VersionCode+"");
		params.put("dvt", "2");
		// Util.generateKey runs on the params before postAsyn receives the same map.
		Util.generateKey(params);
		// The callback runs asynchronously, so load returns before the settings change, and a
		// reader in the meantime still sees the older values.
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>(){

			@Override
			public void onError(Request request, Exception e) { 
				e.printStackTrace();
				setDefaultValue();
			}

			@Override
			public void onResponse(String response) { 
				Gson gson = new Gson();
				try {
					response = AppTools.removeUtf8_BOM(response);
					JSONObject json = new JSONObject(response);
					ResponMetaBean metaBean = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
					// Only a meta whose code is exactly 200 counts as success; a missing meta or a
					// missing code falls through to the defaults.
					if(metaBean != null && metaBean.getCode() != null && metaBean.getCode().intValue() == 200){
						JSONArray bodyArray = json.getJSONArray("body");
						// Only the last element is read. With three entries only index 2 is used,
						// and an empty array writes nothing.
						for (int i = 0; i < bodyArray.length(); i++) { 
							if(i == bodyArray.length()-1){
								JSONObject bodyObject = (JSONObject)bodyArray.opt(i);
								// isNull is true for a missing key or a JSON null, and then the
								// built-in constant is stored for that key alone.
								if(!bodyObject.isNull("store_url")){
									SystemSettingSharedPrefer.getInstance().setString("store_url", bodyObject.getString("store_url"));
								}else{
									SystemSettingSharedPrefer.getInstance().setString("store_url", STORE_URL);
								}
								
								if(!bodyObject.isNull("addfriend_url")){
									SystemSettingSharedPrefer.getInstance().setString("addfriend_url", bodyObject.getString("addfriend_url"));
								}else{
									SystemSettingSharedPrefer.getInstance().setString("addfriend_url", ADD_FRIEND_URL);
								}
								
								if(!bodyObject.isNull("goodsdetail_url")){
									// The server key goodsdetail_url is stored under the settings
									// key goodsdetail, which load and setDefaultValue also use.
									SystemSettingSharedPrefer.getInstance().setString("goodsdetail", bodyObject.getString("goodsdetail_url"));
								}else{
									SystemSettingSharedPrefer.getInstance().setString("goodsdetail", GOODS_DETAIL_URL);
								}
								
								if(!bodyObject.isNull("order_url")){
									SystemSettingSharedPrefer.getInstance().setString("order_url", bodyObject.getString("order_url"));
								}else{
									SystemSettingSharedPrefer.getInstance().setString("order_url", ORDER_URL);
								}
								
							}
						}
					}else{
						setDefaultValue();
					}
				} catch (Exception e) { 
					e.printStackTrace();
					setDefaultValue();
				}
			}
			
		},params);
	}
	
	/**
	 * Writes all four built-in constants, overwriting any values fetched earlier.
	 */
	private void setDefaultValue(){
		SystemSettingSharedPrefer.getInstance().setString("store_url", STORE_URL);
		SystemSettingSharedPrefer.getInstance().setString("addfriend_url", ADD_FRIEND_URL);
		SystemSettingSharedPrefer.getInstance().setString("goodsdetail", GOODS_DETAIL_URL);
		SystemSettingSharedPrefer.getInstance().setString("order_url", ORDER_URL);
	}
	
}
