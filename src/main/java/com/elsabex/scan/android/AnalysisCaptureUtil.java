/*
 * Routes a scanned QR string from a CaptureActivity to a screen or dialog, finishing the scanner
 * on most paths. parserScanCode applies its checks first: the restriction for custom accounts,
 * wallet-opening codes and scan-to-pay codes. Any other content goes to checkQrCode, which matches
 * store, add-friend, mall-share and verification links and saves referee and Wi-Fi data in shared
 * preferences. It then passes the URL to IntentUtil.checkHtmlUrl, or to LoadHtmlActivity when that
 * returns false. urlParamMap is filled by analysisUrlParam and read right afterwards, and the
 * network helpers finish the activity from inside their callbacks.
 */
package com.elsabex.scan.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.WifiAdmin;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.scanverification.TakeAwayVerificationResultActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.views.dialogs.NoCannelDialog;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 进行解析二维码的工具类
 */
public class AnalysisCaptureUtil {
    /**
     * Scanner screen used as the context, the starter of the next activity and the thing finished
     * once a code is handled; callbacks check it for null or finishing before touching UI.
     */
    private CaptureActivity activity;
    private String scanStoreId;
    private String identity;
    private String description;
    private String amount;
    private String noDiscount;
    private String storename;
    private String detailAddr;
    private int type = 0;
    /**
     * Query parameters of the last URL given to analysisUrlParam; that method clears it first, so
     * it holds one URL's pairs at a time.
     */
    private Map<String, String> urlParamMap = new HashMap<>();

    public AnalysisCaptureUtil(CaptureActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * The checks run in order and the first match wins; qrbitmap is not read on any path here.
     */
    public void parserScanCode(Bitmap qrbitmap, String data) {
        Logger.d("--二维码扫描结果--" + data);
        // A custom-account login accepts only verification codes; anything else shows a dialog
        // whose confirm button finishes the scanner, and nothing further runs.
        if (AppTools.isCustom() && !data.contains(QRCodeUrlConfigManager.SCAN_VERIFICATION)) {
            NoCannelDialog noCannelDialog = new NoCannelDialog(activity, "子账号不支持此二维码！");
            noCannelDialog.setSureOnClickListener(new NoCannelDialog.SureOnClickListener() {
                @Override
                public void sureOnClick() {
                    activity.finish();
                }
            });
            noCannelDialog.show();
            return;
        }
        if (data.contains("erp/scanCode/openLlPayAccount?userid=") && data.contains("?")) { // 扫码开通 连连钱包
            if (!AppTools.isLogin()) {
                activity.startActivity(new Intent(activity, Mine_activity_LoginActivity.class));
                activity.finish();
                return;
            }
            String[] strs = data.replace("erp/scanCode/openLlPayAccount?userid=", "--")
                    .split("--");
            if (strs.length > 1) {
                String userId = strs[1];
                // Keeps only the part before the first "&", so "42&x=1" becomes "42".
                if (userId.contains("&")) {
                    userId = userId.split("[&]")[0];
                }
                if (userId.contains("=")) {
                    userId = userId.replace("=", "");
                }
                // Only a matching login id goes on to the account query; hasCreatedAccount then
                // requests the wallet URL with account type "2", and the return skips the mismatch
                // dialog below.
                if (AppTools.getLoginId().equals(userId)) {
                    if (activity != null) {
                        activity.queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_ONLINE_CHECKOUT), new LLPayQueryAccountListener() {
                            @Override
                            public void hasCreatedAccount() {
                                getLLPayWalletUrl("2");
                            }
                        });
                        return;
                    }
                }
                //二维码扫描的账号  与当前登录账号不同时
                NoCannelDialog noCannelDialog = new NoCannelDialog(activity,
                        "请登录ERP相同的账号");
                noCannelDialog.setSureOnClickListener(new NoCannelDialog.SureOnClickListener() {
                    @Override
                    public void sureOnClick() {
                        activity.finish();
                    }
                });
                noCannelDialog.show();
                return;
            }
        } else if (data.contains("identity=scanCodePay") && data.contains("?")) {
            // Scan-to-pay codes are refused with a dialog; confirming it finishes the scanner.
            NoCannelDialog noCannelDialog = new NoCannelDialog(activity, "商家版不支持扫码支付！");
            noCannelDialog.setSureOnClickListener(new NoCannelDialog.SureOnClickListener() {
                @Override
                public void sureOnClick() {
                    activity.finish();
                }
            });
            noCannelDialog.show();
        } else {
            checkQrCode(data);
        }
    }

    private void checkQrCode(String data) {
        String storeOldUrl = QRCodeUrlConfigManager.STORE_OLD_URL;
        String storeNewUrl = QRCodeUrlConfigManager.STORE_NEW_URL;
        String addFriendOldUrl = QRCodeUrlConfigManager.ADD_FRIEND_OLD_URL;
        String addFriendNewUrl = QRCodeUrlConfigManager.ADD_FRIEND_NEW_URL;
        String scanStoreId1 = null;

        if (data.contains(storeOldUrl) || data.contains(storeNewUrl)) {// 二维码内容包含店铺链接
            // Store links are split on "=" and read from the end, e.g.
            // "...?storeId=88&ssid=Cafe&pwd=abc" gives four pieces: password "abc" (last), SSID
            // "Cafe" (second to last, cut at "&"), store id "88" (third to last, cut at "&").
            String[] strs = data.split("=");
            int wifiPasswordNum = 1;
            int wifiSsidNum = 2;
            int wifiStoreIdNum = 3;

            // Needs at least four pieces, i.e. three "=" signs; otherwise nothing is saved and
            // scanStoreId1 stays null for the web view bundle.
            if (strs.length > wifiStoreIdNum) {
                String wifiPassword = strs[strs.length - wifiPasswordNum];
                SystemSettingSharedPrefer.getInstance().setString("wifi_store_password", wifiPassword);
                String wifiSsid = strs[strs.length - wifiSsidNum].split("&")[0];
                SystemSettingSharedPrefer.getInstance().setString("wifi_store_ssid", wifiSsid);
                scanStoreId1 = strs[strs.length - wifiStoreIdNum].split("&")[0];
                SystemSettingSharedPrefer.getInstance().setString("refereeStorId", scanStoreId1);
                // Wi-Fi errors are caught and printed so the URL is still opened below.
                try {
                    WifiAdmin mWifiAdmin = new WifiAdmin(activity.getApplicationContext());
                    if (!mWifiAdmin.mWifiManager.isWifiEnabled()) {
                        mWifiAdmin.mWifiManager.setWifiEnabled(true);
                    }
                    mWifiAdmin.addNetwork(wifiSsid, wifiPassword, 19);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (data.contains(addFriendOldUrl) || data.contains(addFriendNewUrl)) {
            // The text after the last "=" becomes the referee store id, then the code falls
            // through to the generic URL handling.
            String[] strs = data.split("=");
            String storeId = strs[strs.length - 1];
            SystemSettingSharedPrefer.getInstance().setString("refereeStorId", storeId);
        } else if (data.contains(UrlContainer.getMallQRCodeShareUrl())) {
            // Drops as many leading characters as the share prefix has, so prefix + "123" yields
            // "123"; an empty remainder falls through to the generic handling instead of opening
            // the mall.
            String storeId = data.substring(UrlContainer.getMallQRCodeShareUrl().length());
            if (!StringUtil.isEmpty(storeId)) {
                Intent i = new Intent(activity, StoreMaketIndexActivity.class);
                i.putExtra("store_id", storeId);
                activity.startActivity(i);
                activity.finish();
                return;
            }
        } else if (data.contains(QRCodeUrlConfigManager.SCAN_VERIFICATION)) {
            // pick_code is read from urlParamMap just filled here; only "shop" or "custom" login
            // types open the result screen, but the scanner is finished either way.
            analysisUrlParam(data);
            if (urlParamMap.containsKey("pick_code")) {
                String pickCode = urlParamMap.get("pick_code");
                if ("shop".equals(Home.loginType) || "custom".equals(Home.loginType)) {
                    TakeAwayVerificationResultActivity.goToTakeAwayVerificationResultActivity(activity, pickCode, null);
                }
            }
            activity.finish();
            return;
        }

        // Stored credentials fall back to the literal defaults "phone" and "password" when the
        // keys are absent.
        String phone = LoginSharedPrefer.getInstance().getString("phone", "phone");
        String password = LoginSharedPrefer.getInstance().getString("password", "password");

        // 扫描自动登录
        if (isAutoLoginUrl(data)) {
            if (!AppTools.isLogin()) {
                activity.startActivity(new Intent(activity, Mine_activity_LoginActivity.class));
                activity.finish();
                return;
            }
            // Each value is URL-encoded so characters such as "&" or "=" inside it cannot form
            // extra parameters.
            data += "&userid=" + encodeParam(AppTools.getLoginId()) + "&username=" + encodeParam(phone) + "&password=" + encodeParam(password);
        }

        // checkHtmlUrl is tried first; only when it returns false is LoadHtmlActivity opened with
        // the URL and scan flags. The scanner is finished in both cases.
        if (!IntentUtil.checkHtmlUrl(activity, data, 1)) {
            Bundle bundle = new Bundle();

            bundle.putString("url", data);
            bundle.putBoolean("isFinish", true);
            bundle.putBoolean("isScan", true);
            bundle.putString("isScanStoreId", scanStoreId1);
            Intent i = new Intent(activity, LoadHtmlActivity.class);
            i.putExtras(bundle);
            activity.startActivity(i);
        }
        activity.finish();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback that returns the raw
     * value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * True only for an https scheme, the configured host or one of its subdomains, and the exact
     * login path. A parse failure, or a URI with no host or path, returns false; lowercasing with
     * Locale.ROOT keeps the host match independent of the device locale.
     */
    private static boolean isAutoLoginUrl(String data) {
        try {
            URI uri = new URI(data);
            String host = uri.getHost();
            String path = uri.getPath();
            if (host == null || path == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return "https".equalsIgnoreCase(uri.getScheme())
                    && (host.equals("mall-site.example") || host.endsWith(".mall-site.example"))
                    && path.equals("/Loding/login.html");
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Asks the server about scanStoreId for the logged-in user; on success it builds a
     * QRCodeInfoBean from the reply and the stored fields, opens the scan-pay screen and finishes
     * the scanner.
     */
    private void getStorePayInfo(Bitmap qrbitmap) {
        ApiManager.checkStorePayInfo(scanStoreId, AppTools.getLoginId(), new BaseMetaCallBack<ScanStoreInfoBean>() {
            @Override
            public void onSuccess(ScanStoreInfoBean scanStoreInfoBean, int code) {
                // When the reply or its body is null, storename and detailAddr keep whatever
                // values they already held.
                if (scanStoreInfoBean != null) {
                    if (scanStoreInfoBean.body != null) {
                        storename = scanStoreInfoBean.body.getStorename();
                        detailAddr = scanStoreInfoBean.body.getDetailAddr();
                    }
                }

                QRCodeInfoBean qrCodeInfoBean = new QRCodeInfoBean();
                qrCodeInfoBean.storeName = storename;
                qrCodeInfoBean.storeAddress = detailAddr;
                qrCodeInfoBean.storeId = scanStoreId;
                // The one-argument decode uses the platform default charset.
                qrCodeInfoBean.description = URLDecoder.decode(description);
                qrCodeInfoBean.orderMoney = amount;
                qrCodeInfoBean.noDiscount = noDiscount;

                ActivityJumpManager.toScanCodePayActivity(activity, qrCodeInfoBean);
                activity.finish();
            }

            @Override
            public void onError(int code, String errmsg, int type) {
                // Any other error code shows nothing and leaves the scanner open.
                if (code == 207) {//非正常商家
                    showScanWrongStoreDialog();
                } else if (code == 204) {//扫描自己店铺
                    showScanMineStoreDialog();
                }
            }
        });
    }

    /**
     * Only the right button acts; touching outside does not dismiss, so the user must confirm,
     * which finishes the scanner.
     */
    private void showScanMineStoreDialog() {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity, null, "亲，这是你自己的店铺，不能扫码付款给自己店铺哦!", "", "确定");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
                activity.finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {

            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Same pattern as the own-store dialog, with the frozen-store message.
     */
    private void showScanWrongStoreDialog() {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity, null, "非常抱歉，该商户处在店铺冻结状态，无法进行收款。", "", "确定");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
                activity.finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {

            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void analysisUrlParam(String url) {
        if (!AppTools.isEmpty(url)) {
            urlParamMap.clear();
            String[] strs = url.split("[?]");
            if (strs.length >= 2) {
                String paramStr = strs[1];
                if (!AppTools.isEmpty(paramStr)) {
                    String[] ps = paramStr.split("[&]");
                    for (int i = 0; i < ps.length; i++) {
                        String[] p = ps[i].split("=");
                        if (p.length == 2) {
                            urlParamMap.put(p[0], p[1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the wait dialog, then sends the login id, stored token, IP, device id and offer type
     * "gotoMyWallet" to the wallet API.
     */
    private void getLLPayWalletUrl(String accountType) { //accountType 账号类型
        if (activity != null && !activity.isFinishing()) {
            activity.showMBaseWaitDialog();
        }
        String token = SPUtils.getInstance().getString("java_token", "");
        String ip = LLPayUtils.getIpAddress();
        String androidId = LLPayUtils.getLocalMac(activity);
        String mOfferType = "gotoMyWallet";
        LLPayApi.openLianLianWallet(AppTools.getLoginId(), token, accountType, ip, androidId, mOfferType, new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
            @Override
            public void onSuccess(LLPayGetWalletUrlResponse result, int code) {
                // UI work is skipped once the scanner is finishing; otherwise the returned params
                // string is handed to LLPayWalletActivity under "llpay_key_wallet_url".
                if (activity != null && !activity.isFinishing()) {
                    activity.closeMBaseWaitDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("llpay_key_wallet_url", result.getParams());
                    Intent intent = new Intent();
                    intent.setClass(activity, LLPayWalletActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onError(String errorcode, String errmsg, int code) {
                // On failure the server message is shown in a dialog whose confirm button finishes
                // the scanner.
                if (activity != null && !activity.isFinishing()) {
                    activity.closeMBaseWaitDialog();
                    NoCannelDialog noCannelDialog = new NoCannelDialog(activity, errmsg + "异常，请稍后再试");
                    noCannelDialog.setSureOnClickListener(new NoCannelDialog.SureOnClickListener() {
                        @Override
                        public void sureOnClick() {
                            activity.finish();
                        }
                    });
                    noCannelDialog.show();
                }
            }
        });
    }

}
