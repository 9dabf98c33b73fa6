/*
 * Shows a product's price and cashback summary and shares a promotion link for it to in-app chat,
 * in-app moments or third-party platforms, then reports each share and asks for a share red
 * packet. onCreate reads the product from the intent, initData fills the views and shareModel, and
 * getShareUrl fetches the link and stores it in shareModel. Each click handler records share_type
 * and either shares at once with the stored link or fetches the link first, whose callback then
 * calls toShare. Share success arrives through EventBus tags or onActivityResult, which call
 * sharedTrigger with the channel and complateShare, and a successful red packet response opens
 * OpenRedPacketDialogActivity.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.util.share.ShareUtil;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.goods.NewGoodsDetailBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 零售商城---分享推广---Activity
 */
public class RetailActivity extends BaseActivity{
    /**
     * Request code for the ReleaseTalkActivity launch in toShare, matched again in
     * onActivityResult.
     */
    public static final int RESULT_CODE_10001 = 10001;
    /**
     * The TYPE_ strings serve both as share_type selectors in toShare and as the channel value
     * posted by sharedTrigger.
     */
    private static final String TYPE_WOXIN = "woxin";/*分享到我的信好友*/
    private static final String TYPE_WOXINMOMENTS = "woxin_pengyouquan";/*分享到我的信朋友圈*/
    private static final String TYPE_WECHAT = "weixin";/*分享到微信好友*/
    private static final String TYPE_WECHATMOMENTS = "weixin_pengyouquan";/*分享到微信朋友圈*/
    private static final String TYPE_QQ = "qq";/*分享到qq*/
    private static final String TYPE_QZONE = "qzone";/*分享到qq空间*/
    private static final String TYPE_SINA = "sina";/*分享到新浪微博*/
    /**商品详情数据*/
    private NewGoodsDetailBean goodsDetail = null;
    /**分享的类型*/
    private String share_type;
    /**分享的数据实体*/
    private ShareModel shareModel;
    /**领取红包的链接名*/
    private String redPacketLinkTxt;
    /**打开红包的店铺名称*/
    private String mStoreName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_activity);
        // When this extra is absent, goodsDetail stays null: initData fills no views and no link
        // is fetched.
        goodsDetail = (NewGoodsDetailBean) getIntent().getSerializableExtra("goodsDetail");
        // Prefixed to the share title in initData when not empty.
        redPacketLinkTxt = getIntent().getStringExtra("goods_have_red_packet_activity");
        mStoreName = getIntent().getStringExtra("open_red_packet_store_name");
        initView();
    }

    private void initView() {
        setTitle("分享推广商品");
        // initData must run before getShareUrl, because the link callback writes into the
        // shareModel created there.
        initData();
        if(goodsDetail !=null){
            // This first fetch runs while share_type is still null, so its callback only stores
            // the link and toShare returns without sharing.
            getShareUrl();
        }
    }

    private void initData() {
        // Created even without product data, so the click handlers can always read getLink.
        shareModel = new ShareModel();
        if(goodsDetail!=null && goodsDetail.getInfo()!=null){
            //商品图片
            String img = "";
            // img stays "" when the product has no images, and that empty string becomes the share
            // image URL.
            if(goodsDetail.getImg_list()!=null && goodsDetail.getImg_list().size()>0){
                ImageView iv_goodImg = (ImageView) findViewById(R.id.iv_goodImg);
                ImageLoader.getInstance().displayImage(goodsDetail.getImg_list().get(0).getGoods_thumb(), iv_goodImg, ImageLoaderConfig.initDisplayOptions(2));
                img = goodsDetail.getImg_list().get(0).getGoods_thumb();
            }
            //商品名称
            TextView tv_goodName = (TextView) findViewById(R.id.tv_goodName);
            tv_goodName.setText(goodsDetail.getInfo().getGoodsname());
            //原价
            TextView tv_goodsOrgPrice = (TextView) findViewById(R.id.tv_goodsOrgPrice);
            tv_goodsOrgPrice.setText("原价:¥"+goodsDetail.getInfo().getPrice());
            tv_goodsOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);/*贯穿线*/
            //现价
            TextView tv_goodsMemberPrice = (TextView) findViewById(R.id.tv_goodsMemberPrice);
            String minorprice = "";
            // Shows a single price when min equals max, otherwise "min-max".
            if(goodsDetail.getInfo().getMin_price() == goodsDetail.getInfo().getMax_price()){
                minorprice = minorprice + goodsDetail.getInfo().getMin_price();
            }else {
                minorprice = minorprice + goodsDetail.getInfo().getMin_price() + "-" + goodsDetail.getInfo().getMax_price();
            }
            tv_goodsMemberPrice.setText("现价:¥" + minorprice);
            //抵现金额
            TextView tv_goodsRetailMoney = (TextView) findViewById(R.id.tv_goodsRetailMoney);
            String endprice = "0";
            // Cashback is (price - coupons) * share_percent, rounded half-up to two places, and
            // stays "0" when the percent is empty or not positive.
            if(!AppTools.isEmptyString(goodsDetail.getInfo().getShare_percent())){
                double percent = Double.parseDouble(goodsDetail.getInfo().getShare_percent());/*商品返现比例*/
                if(percent > 0){
                    if(goodsDetail.getInfo().getMin_price() == goodsDetail.getInfo().getMax_price()){
                        double middleprice = (goodsDetail.getInfo().getMin_price()-goodsDetail.getInfo().getCoupons())*percent;
                        // Example: price 100, coupons 10, percent 0.1 gives 9.0, shown as "9.0".
                        endprice = "" + new BigDecimal(middleprice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    }else{
                        double minnum = (goodsDetail.getInfo().getMin_price()-goodsDetail.getInfo().getCoupons())*percent;
                        // Example: min 100, max 150, coupons 10, percent 0.1 gives 9.0 and 14.0,
                        // shown as "9.0-14.0".
                        double maxnum = (goodsDetail.getInfo().getMax_price()-goodsDetail.getInfo().getCoupons())*percent;
                        double minxiaoshu = new BigDecimal(minnum).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                        double maxxiaoshu = new BigDecimal(maxnum).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                        // A range that rounds to the same value on both ends collapses to one
                        // number.
                        if(minxiaoshu == maxxiaoshu){
                            endprice = "" + minxiaoshu;
                        }else {
                            endprice = minxiaoshu+"-"+maxxiaoshu;
                        }
                    }
                }
            }
            tv_goodsRetailMoney.setText(endprice);
            //代金券抵现
            TextView tv_goodsVouchers = (TextView) findViewById(R.id.tv_goodsVouchers);
            tv_goodsVouchers.setText("代金券抵现"+String.valueOf(goodsDetail.getInfo().getCoupons())+"元");

            // The red packet link text, when present, is put before the goods name.
            shareModel.setTitle((StringUtil.isEmpty(redPacketLinkTxt) ? "" : redPacketLinkTxt) + goodsDetail.getInfo().getGoodsname());
            shareModel.setMoney(goodsDetail.getInfo().getMin_price() + "");
            shareModel.setContent(AppTools.getShareInfoOfGoodsDetail(this));
            shareModel.setImageUrl(img);
        }
    }

    /**
     * 分享到相应的地方
     */
    private void toShare(){
        // Null until a click handler sets it, which keeps the link fetch started from initView
        // from sharing anything.
        if(share_type==null) return;
        if(share_type.equals(TYPE_WOXIN)){/*分享到我的信好友*/
            // Accounts whose Home.loginType is "custom" get a toast and nothing is shared.
            if("custom".equals(Home.loginType)){
                AppTools.showToast(this, "子账户暂时不支持分享到我信");
                return;
            }
            // No sharedTrigger call here; completion for this channel arrives through the
            // shared_to_woxin_friend event, which only calls complateShare.
            startActivity(Mine_activity_FriendsActivity.obtainIntent(this,null,new ChatUrlBean(shareModel.getLink(),shareModel.getImageUrl(),
                    shareModel.getTitle(),shareModel.getContent(),shareModel.getMoney())));
        }else if(share_type.equals(TYPE_WOXINMOMENTS)){/*分享到我的信朋友圈*/
            if("custom".equals(Home.loginType)){
                AppTools.showToast(this, "子账户暂时不支持分享到我信朋友圈");
                return;
            }
            // The link is put into the post text, so the link must already be set before this
            // branch runs.
            String contentstr = "我在我连网发现一个很不错的商品："+shareModel.getTitle()+",点击查看"+shareModel.getLink();
            Intent intent1 = new Intent(this, ReleaseTalkActivity.class);
            // Remote image URLs pass an empty file_path; anything else is passed as a local file
            // path.
            if(shareModel.getImageUrl().startsWith("http")){/*网络图片*/
                intent1.putExtra("file_path","");
            }else{
                intent1.putExtra("file_path", shareModel.getImageUrl());/*本地图片绝对路径*/
            }
            intent1.putExtra("ShareModelKey", shareModel);
            intent1.putExtra("contentStr", contentstr);
            // Started for a result so that onActivityResult can report the share once the post
            // returns RESULT_OK.
            startActivityForResult(intent1, RetailActivity.RESULT_CODE_10001);
        }else if(share_type.equals(TYPE_WECHAT)){/*分享到微信好友*/
            // Each third-party branch reports the MobSDK policy grant before calling ShareUtil.
            MobSDK.submitPolicyGrantResult(true);
            ShareUtil.getInstance(this).initWechat(shareModel.getTitle(),shareModel.getLink(),shareModel.getContent(),shareModel.getImageUrl())
                    .share_wechat();
        }else if(share_type.equals(TYPE_WECHATMOMENTS)){/*分享到微信朋友圈*/
            MobSDK.submitPolicyGrantResult(true);
            ShareUtil.getInstance(this).initWechat(shareModel.getTitle(),shareModel.getLink(),shareModel.getContent(),shareModel.getImageUrl())
                    .share_wechatMoments();
        }else if(share_type.equals(TYPE_QQ)){/*分享到qq*/
            MobSDK.submitPolicyGrantResult(true);
            ShareUtil.getInstance(this).initQQ(shareModel.getTitle(),shareModel.getLink(),shareModel.getContent(),shareModel.getImageUrl())
                    .share_qq();
        }else if(share_type.equals(TYPE_QZONE)){/*分享到qq空间*/
            MobSDK.submitPolicyGrantResult(true);
            ShareUtil.getInstance(this).initQzone(shareModel.getTitle(),shareModel.getLink(),shareModel.getContent(),shareModel.getImageUrl())
                    .share_qzone();
        }else if(share_type.equals(TYPE_SINA)){/*分享到新浪微博*/
            MobSDK.submitPolicyGrantResult(true);
            // Sina takes only text and an image, so the title and link go into the text.
            String sinacontentstr = "我在我连网发现一个很不错的商品："+shareModel.getTitle()+",点击查看"+shareModel.getLink();
            ShareUtil.getInstance(this).initSina(sinacontentstr,shareModel.getImageUrl()).share_sina();
        }
    }

    /**
     * 获取商品分享的url
     */
    private void getShareUrl() {
        if(goodsDetail==null) return;
        String reid = goodsDetail.getInfo().getGid();
        // Every completed request hides this dialog again in its callback, except a response that
        // arrives after the activity is finishing.
        showLoadingDialog(true);
        Map<String,String> params = new HashMap<>();
        params.put("gid",reid);
        params.put("userid", AppTools.getReleaseFunctionUserId());
        params.put("ver",Constants_Register.VersionCode+"");
        params.put("dvt","2");
        // Runs after every parameter is put, so it sees the full map.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()+"v2/index.php/Home/Rebate/getGoodURL", new OkHttpClientManager.ResultCallback<String>(){
            @Override
            public void onError(final Request request, final Exception e) {
                showLoadingDialog(false);
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }
            @Override
            public void onResponse(final String response) {
                // Stops before any UI work when the activity is closing.
                if (isFinishing())return;
                showLoadingDialog(false);
                if(SignUtil.isSuccessful(response)){
                    try {
                        JSONObject rootJson = new JSONObject(response);
                        JSONObject metaJson = rootJson.getJSONObject("meta");
                        // A meta object without a code does nothing, not even a toast.
                        if(!metaJson.isNull("code")){
                            String code = metaJson.getString("code");
                            String desc = metaJson.getString("desc");
                            // Only code "200" reads body.url; any other code shows the server's
                            // desc.
                            if("200".equals(code)){
                                JSONObject taskJson = rootJson.getJSONObject("body");
                                String geturl = "";

                                if(taskJson.has("url")){
                                    geturl = taskJson.getString("url");
                                }
                                // An empty or missing url leaves the link unset, so the next click
                                // fetches again.
                                if(!AppTools.isEmptyString(geturl)){
                                    if(shareModel==null) shareModel = new ShareModel();
                                    shareModel.setLink(geturl);
                                    // Shares through whichever platform share_type names, or does
                                    // nothing while it is null.
                                    toShare();/*转去需要分享的软件*/
                                }
                            }else{
                                AppTools.showToast(getApplicationContext(), desc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(getApplicationContext(), "网络异常！");
                    }
                }else {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                }
            }
        },params);
    }

    /**
     * 向服务器发送游览和分享的次数的接口
     */
    private void sharedTrigger(String channel){
        if(goodsDetail==null) return;
        showLoadingDialog(true);
        Map<String,String> params = new HashMap<>();
        params.put("gid",goodsDetail.getInfo().getGid());
        // Uses the login id, while getShareUrl sends AppTools.getReleaseFunctionUserId.
        params.put("userid", AppTools.getLoginId());
        params.put("channel", channel);
        params.put("ver",Constants_Register.VersionCode+"");
        params.put("dvt","2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()+"v2/index.php/Home/Rebate/sharedTrigger", new OkHttpClientManager.ResultCallback<String>(){
            @Override
            public void onError(final Request request, final Exception e) {
                showLoadingDialog(false);
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }
            @Override
            public void onResponse(final String response) {
                showLoadingDialog(false);
                // A toast is shown only for a failed or unparsable response; a successful one only
                // hides the loading dialog.
                if(SignUtil.isSuccessful(response)){
                    try {
                        JSONObject rootJson = new JSONObject(response);
                        JSONObject metaJson = rootJson.getJSONObject("meta");
                        if(!metaJson.isNull("code")){
                            metaJson.getString("code");
                            metaJson.getString("desc");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(getApplicationContext(), "网络异常！");
                    }
                }else {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                }
            }
        },params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled moments post reports
        // nothing.
        if(resultCode == RESULT_OK && requestCode==RESULT_CODE_10001){
            sharedTrigger(TYPE_WOXINMOMENTS);
            complateShare(goodsDetail.getInfo().getGid());
        }
    }

    /***********************************分享************************************/
    /**
     * 分享到我的信好友
     * @param view
     */
    public void woxinOnClick(View view){
        share_type = TYPE_WOXIN;
        // A stored link shares at once; otherwise the link is fetched and its callback shares with
        // the share_type set just above.
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }

    /**
     * 分享到我的信朋友圈
     * @param view
     */
    public void woxinMomentsOnClick(View view){
        share_type = TYPE_WOXINMOMENTS;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }

    /**
     * 分享到微信好友
     * @param view
     */
    public void wechatOnClick(View view){
        share_type = TYPE_WECHAT;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }

    /**
     * 分享到微信朋友圈
     * @param view
     */
    public void wechatMomentsOnClick(View view){
        share_type = TYPE_WECHATMOMENTS;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }

    /**
     * 分享到qq
     * @param view
     */
    public void qqOnClick(View view){
        share_type = TYPE_QQ;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }

    /**
     * 分享到qq空间
     * @param view
     */
    public void qzoneOnClick(View view){
        share_type = TYPE_QZONE;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }

    /**
     * 分享到新浪微博
     * @param view
     */
    public void sinaOnClick(View view){
        share_type = TYPE_SINA;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else {
            getShareUrl();
        }
    }


    /***********************************EventBus************************************/
    /**
     * 分享成功的响应回调
     * @param event
     */
    @Subscriber(tag = "mbase_event_tag_share")
    private void onEventMainThread (MBaseEvent event){
        // Maps the ShareSDK platform name from the event to the matching TYPE_ channel; unknown
        // names post nothing.
        if(event.getKey().equals(ShareUtil.TAG)){
            if(event.getValue().equals(QQ.NAME)){/*分享到qq*/
                sharedTrigger(TYPE_QQ);
            }else if(event.getValue().equals(WechatMoments.NAME)){/*分享到微信朋友圈*/
                sharedTrigger(TYPE_WECHATMOMENTS);
            }else if(event.getValue().equals(Wechat.NAME)){/*分享到微信好友*/
                sharedTrigger(TYPE_WECHAT);
            }else if(event.getValue().equals(QZone.NAME)){/*分享到qq空间*/
                sharedTrigger(TYPE_QZONE);
            }else if(event.getValue().equals(SinaWeibo.NAME)){/*分享到新浪微博*/
                sharedTrigger(TYPE_SINA);
            }
        }
        // Runs for every event on this tag, even when the key is not ShareUtil.TAG or no platform
        // matched.
        complateShare(goodsDetail.getInfo().getGid());
    }
    /**
     * 分享到我信好友成功
     */
    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXin(MBaseEvent event){
        // Skips the red packet request while the activity is closing.
        if(isFinishing()) return;
        complateShare(goodsDetail.getInfo().getGid());
    }

    private void complateShare(String gid){
        // Asks for the red packet of a goods share for the user's province and city; the returned
        // int reports whether the call was accepted.
        int rnt = ConsumerRedPacketApi.completeRedPacketTask(Home.provid, Home.cityId, gid, RedPacketType.SHARE_GOODS, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
            @Override
            public void onSuccess(RedPacketTaskComplateResponse obj, int actionId) {
                // A success with no body shows no dialog.
                if(obj.body != null) {
                    if(isFinishing()) return;
                    showOneChanceRedPacketDialog(obj.body.getHbreceiveinfoid(), obj.body.getTrdeno());
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int actionId) {
                // Code 203 shows the no-red-packet dialog, but only while the activity is alive;
                // code 201 shows the server message; every error is logged.
                if(errCode == 203 && !isFinishing()) {
                    Dialog dialogNoRedPacket = RedPacketActivityDialogUtis.createNoRedPacketDialog(RetailActivity.this);
                    if(dialogNoRedPacket != null) {
                        dialogNoRedPacket.show();
                    }
                } else if(errCode == 201){
                    showToast(errMsg);
                }
                Logger.d(errMsg);
            }
        }, this);

        // Any value other than -1 is looked up as a parameter error message and logged.
        if(rnt != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(rnt));
        }
    }

    private void showOneChanceRedPacketDialog(String receiveInfoId, String trdNo) {
        // Opens the red packet screen with the receive id and trade number from the task response.
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", receiveInfoId);
        intent.putExtra("open_red_packet_trdneo", trdNo);
        // The store name is added only when the intent that started this activity supplied one.
        if (!StringUtil.isEmpty(mStoreName))
            intent.putExtra("open_red_packet_store_name", mStoreName);

        // Passes false for the opening state.
        intent.putExtra("open_red_packet_opening", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkHttpUtils requests tagged with this activity before the base teardown.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
