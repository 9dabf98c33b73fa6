/*
 * Shows one pending store's review details and sends the reviewer's pass or reject decision.
 * onCreate reads the store id from the intent and calls loadDetailData, which posts a signed
 * request. parseResult turns the "body" object into a StoreUserReviewDetailBean, and setView fills
 * the text views and starts loading three document images. Taps on an image either retry a failed
 * load or open a full preview, depending on a per-image success flag set by the loader callbacks.
 * The pass button and the reason dialog both go through sendReViewResult, and an already-reviewed
 * reply opens a dialog whose button closes the screen.
 */
package com.normelin.royal.storeuserreview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewDetailBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick serves both the ButterKnife-bound views and the top
 * bar's left image, which onCreate registers with this listener.
 */
public class StoreUserReviewDetailActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.topbar)
    TopView topbar;

    @BindView(R.id.tv_recommend_name)
    TextView tvRecommendName;
    @BindView(R.id.iv_recommend_phone)
    ImageView ivRecommendPhone;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.img_license)
    ImageView imgLicense;
    @BindView(R.id.tv_store_reviewerator)
    TextView tvStoreReviewerator;
    @BindView(R.id.tv_store_user_review_idcard)
    TextView tvStoreUserReviewIdcard;
    @BindView(R.id.img_enterprise_id_card_front)
    ImageView imgEnterpriseIdCardFront;
    @BindView(R.id.img_enterprise_id_card_back)
    ImageView imgEnterpriseIdCardBack;
    @BindView(R.id.tv_store_actualname)
    TextView tvStoreActualname;
    @BindView(R.id.tv_store_contact)
    TextView tvStoreContact;
    @BindView(R.id.tv_store_phone)
    TextView tvStorePhone;
    @BindView(R.id.lyt_reg_ctf_addr)
    LinearLayout lytRegCtfAddr;

    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.lyt_reg_ctf_type)
    LinearLayout lytRegCtfType;
    @BindView(R.id.txt_reg_ctf_type)
    TextView txtRegCtfType;
    @BindView(R.id.btn_not_go)
    Button btnNotGo;
    @BindView(R.id.btn_pass)
    Button btnPass;

    /**
     * Reject-reason input dialog; rebuilt on each reject tap and dismissed in onDestroy.
     */
    private Dialog myDialog;

    @BindView(R.id.recommend_area)
    LinearLayout recommendArea;
    @BindView(R.id.lyt_reg_ctf_aftertotal)
    LinearLayout lytRegCtfAftertotal;
    @BindView(R.id.ll_setgxsz1)
    LinearLayout llSetgxsz1;
    @BindView(R.id.ll_setgxsz2)
    LinearLayout llSetgxsz2;
    @BindView(R.id.ll_setgxsz3)
    LinearLayout llSetgxsz3;

    private String TAG ="StoreUserReviewDetailActivity";
    @BindView(R.id.review_progressBar)
    ProgressBar reviewProgressBar;
    @BindView(R.id.review_progressBar_front)
    ProgressBar reviewProgressBarFront;
    @BindView(R.id.review_progressBar_back)
    ProgressBar reviewProgressBarBack;
    /**
     * Full-size image preview dialog; an older one is dismissed before a new one replaces it.
     */
    private Dialog myImageDialog;
    /**
     * Non-cancelable "already reviewed" notice; its button finishes the activity.
     */
    private Dialog sureDialog;
    /**
     * True only after the business licence image has loaded. While false, a tap on that image
     * reloads it instead of opening the preview.
     */
    private boolean imageSuccess;
    /**
     * Same role as imageSuccess, for the front ID image (bean.getManager()).
     */
    private boolean imageFrontSuccess;
    /**
     * Same role as imageSuccess, for the back ID image (bean.getManagerback()).
     */
    private boolean imageBackSuccess;
    /**
     * Store under review, taken from the "storeid" intent extra. It stays null when the extra is
     * missing, and it is sent with both requests.
     */
    private String storeid = null;
    /**
     * Details parsed from the last successful load. Each tap handler checks it for null, so taps
     * before the data arrives do nothing.
     */
    private StoreUserReviewDetailBean bean;
    /**
     * Reviewer's phone from login preferences (default ""), sent as auditName with the decision.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_user_review_details);
        // Binding must come before any use of the annotated fields, such as topbar on the next
        // line.
        ButterKnife.bind(this);
        // Routes the top bar's left image to onClick, where the iv_left case calls back(). That id
        // is not in the OnClick list, so this call is the only way that case is reached.
        topbar.setLeftImgVListener(this);
        phone = LoginSharedPrefer.getInstance().getString("phone", "");
        if(getIntent().getStringExtra("storeid") != null){
            storeid = getIntent().getStringExtra("storeid");
        }
        initView();
        // Runs after initView so the title is set while the asynchronous request is in flight.
        loadDetailData();
    }


    private void initView(){
        topbar.setTitle("待审核商户");

    }

    /**
     * Finishes through AnimationUtil instead of calling finish() directly, for the left-arrow
     * exit.
     */
    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }



    /**
     * 加载商户认证详情
     */
    private void loadDetailData(){
        // The storeid parameter is left out when the id is null or empty. The key on the next line
        // is still built; a null id concatenates as the text "null".
        Map<String,String> params = new HashMap<String,String>();
        if (storeid!=null && !storeid.equals("")){
            params.put("storeid", storeid);
        }
        // Request signature: MD5 of the store id followed by a fixed suffix string.
        params.put("key", MD5.getInstance().getMD5String(storeid+"YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getFactoryUrl() + "store/getstore.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failures only show a toast; the screen stays empty and there is no
                // retry.
                AppTools.showToast(StoreUserReviewDetailActivity.this,getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                if (response != null ) {

                    // A null body is ignored silently. Status codes and parse errors are handled
                    // in parseResult.
                    parseResult(response);
                }


            }
        }, params);

    }


    /**
     * 发送审核结果
     */
    private void sendReViewResult(String status,String approval){
        // Posts the decision. status is "1" for pass (from the pass button) and "-1" for reject
        // (from the reason dialog). approval carries the reject reason and is omitted when null.
        Map<String,String> params = new HashMap<String,String>();
        params.put("auditUserid", AppTools.getReleaseFunctionUserId());
        if(phone != null){
            params.put("auditName", phone);
        }
        params.put("storeid",storeid);
        params.put("status",status);
        // Adds customId only when the login type is "custom".
        if(Home.loginType.equals("custom")){
            params.put("customId", AppTools.getLoginId());
        }
        if(approval != null){
            params.put("approval", approval);
        }
        // Signature covers audit user id, store id and status concatenated in that order, plus the
        // fixed suffix. auditName, customId and approval are not part of it.
        params.put("key",MD5.getInstance().getMD5String(AppTools.getReleaseFunctionUserId()+storeid+status+"YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getFactoryUrl() + "store/updateapprovestore.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.d("审核结果异常");
            }

            @Override
            public void onResponse(String response) {
                Logger.d("审核结果="+response);
                try {
                    if (response != null ) {
                       JSONObject json = new JSONObject(response);

                        // Compares the "code" field as a string. optString returns "" when the
                        // field is missing, so a reply without a code falls through to the next
                        // checks.
                        if(TextUtils.equals("200", json.optString("code"))){
                            //审核成功
                            AppTools.showToast(StoreUserReviewDetailActivity.this,"你已审核");
                            // A successful decision closes the screen right after the toast.
                            StoreUserReviewDetailActivity.this.finish();
                        }else if(response.contains("已经审核通过")){
                            //商户已经审核
                            showSureDailog();
                        }else{
                            // Any other reply shows the server's "message" field, or an empty
                            // toast if that field is absent.
                            AppTools.showToast(StoreUserReviewDetailActivity.this,json.optString("message"));
                        }
                    }else{
                        AppTools.showToast(StoreUserReviewDetailActivity.this,getString(R.string.connect_to_the_network_error));
                    }
                }catch (JSONException e){
                    // Malformed JSON is only logged; the user sees no feedback.
                    e.printStackTrace();
                }
            }
        }, params);
    }


    /**
     * 确定按钮弹窗
     */
    private void showSureDailog(){
        // Dismisses a previous instance so repeated triggers never stack two dialogs.
        if(sureDialog != null){
            sureDialog.dismiss();
        }
        View promotionalSetting = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        final TextView tv_tishi = (TextView) promotionalSetting.findViewById(R.id.tv_tishi);
        tv_tishi.setText("该商户已进行审核，不需要再次审核");
        sureDialog = DialogUtil.centerNoCannelDialog(this, "该商户已进行审核，不需要再次审核", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureDialog.dismiss();
                StoreUserReviewDetailActivity.this.finish();
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; the only way out is the
        // button, which also finishes the activity.
        sureDialog.setCancelable(false);
        sureDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed here because a dialog still showing when its activity is
        // destroyed leaks its window.
        super.onDestroy();
        if(sureDialog != null){
            if(sureDialog.isShowing()){
                sureDialog.dismiss();
            }
            sureDialog = null;
        }
        if(myDialog != null && myDialog.isShowing()){
            myDialog.dismiss();
        }
        if(myImageDialog != null && myImageDialog.isShowing()){
            myImageDialog.dismiss();
        }
    }

    /**
     * 解析数据
     */
    private void parseResult(String result){
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Parses "code" as an int. A missing or non-numeric code throws, and the outer catch
            // turns that into the "网络异常" toast.
            int statusCode = Integer.parseInt(jsonObject.get("code").toString());
            if(statusCode == 200){
                try {
                    // The body is re-serialized to a string before Gson maps it onto the bean. A
                    // JSONException here is only logged, and the views stay unfilled.
                    String data = jsonObject.get("body").toString();
                    JSONObject jsondata = new JSONObject(data);
                    bean = gson.fromJson(jsondata.toString(),StoreUserReviewDetailBean.class);
                    // Runs only after bean is assigned, because setView returns early on a null
                    // bean.
                    setView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(statusCode == 400){
                // Code 400 is treated as "store already reviewed", giving the same closing dialog
                // as a repeated decision.
                showSureDailog();
            }else {
                // Any other code shows the "message" field. If that field is missing, get() throws
                // and the outer catch shows "网络异常" instead.
                AppTools.showToast(StoreUserReviewDetailActivity.this, jsonObject.get("message").toString());
            }
        }catch (Exception e){
            AppTools.showToast(StoreUserReviewDetailActivity.this,"网络异常");
            e.printStackTrace();
        }
    }


    @OnClick({R.id.btn_not_go,R.id.btn_pass,R.id.img_license,R.id.img_enterprise_id_card_front,R.id.img_enterprise_id_card_back,R.id.iv_recommend_phone})
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_left:
                back();
                break;
            // Reject does not send anything right away. It first asks for a reason, and the
            // dialog's OK button makes the actual request.
            case R.id.btn_not_go:
                //商户不通过
                showSetMessageDailog();
                break;
            case R.id.btn_pass:
                //审核通过
                sendReViewResult("1",null);
                break;
            // The three image cases share one pattern. If the last load succeeded, the tap opens a
            // preview of that URL. Otherwise it shows the spinner and loads again, and the
            // listener records the result for the next tap.
            case  R.id.img_enterprise_id_card_back:
                if(bean != null){
                    if(imageBackSuccess){
                        if( bean.getManagerback() != null){
                            showImageDailog(bean.getManagerback());
                        }
                    }else{
                        reviewProgressBarBack.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(bean.getManagerback(),imgEnterpriseIdCardBack, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load keeps the flag false, so the next tap retries the
                                // load instead of previewing.
                                StoreUserReviewDetailActivity.this.imageBackSuccess = false;
                                reviewProgressBarBack.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                StoreUserReviewDetailActivity.this.imageBackSuccess = true;
                                reviewProgressBarBack.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
                break;
            case R.id.img_enterprise_id_card_front:
                if(bean != null){
                    if(imageFrontSuccess){
                        if(bean.getManager() != null){
                            showImageDailog(bean.getManager());
                        }
                    }else{
                        reviewProgressBarFront.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(bean.getManager(),this.imgEnterpriseIdCardFront, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                StoreUserReviewDetailActivity.this.imageFrontSuccess = false;
                                reviewProgressBarFront.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                StoreUserReviewDetailActivity.this.imageFrontSuccess = true;
                                reviewProgressBarFront.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                }

                break;
            case R.id.img_license:

                if(bean != null){
                    if(imageSuccess){
                        if(bean.getBusinessimg() != null){
                            showImageDailog(bean.getBusinessimg());
                        }
                    }else{
                        reviewProgressBar.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(bean.getBusinessimg(),this.imgLicense, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                StoreUserReviewDetailActivity.this.imageSuccess = false;
                                reviewProgressBar.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                StoreUserReviewDetailActivity.this.imageSuccess = true;
                                reviewProgressBar.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                }

                break;
            // Opens the dialer with the referrer's number prefilled. ACTION_DIAL does not place
            // the call, so no call permission is needed. Nothing happens if the number is missing.
            case R.id.iv_recommend_phone:
                if(bean != null && !TextUtils.isEmpty(bean.getRefPhone())){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getRefPhone());
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;

        }
    }


    /**
     * 不通过原因设置
     */
    private void showSetMessageDailog(){
        if(myDialog != null){
            myDialog.dismiss();
        }
        final View promotionalSetting = LayoutInflater.from(this).inflate(R.layout.dialog_et_height, null);
        final EditText et = (EditText) promotionalSetting.findViewById(R.id.et_content);
        myDialog = DialogUtil.createOkCancleDialog2(
                promotionalSetting, this, "审核不通过原因",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Requires a non-empty reason after trimming whitespace. For example, "
                        // " is rejected with the "原因不能为空" toast and the dialog stays open.
                        if (et.getText().toString().trim() != null && et.getText().toString().trim().length() > 0) {
                            sendReViewResult("-1",et.getText().toString().trim());
                            // The dialog closes only after a valid reason has been sent. The
                            // server's reply is handled asynchronously by sendReViewResult.
                            myDialog.dismiss();
                        } else {
                            AppTools.showToast(StoreUserReviewDetailActivity.this, "原因不能为空");
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                    }
                });
        myDialog.show();

    }

    /**
     * 预览图片
     */
    private void showImageDailog(String imagesPath) {
        if (myImageDialog != null) {
            myImageDialog.dismiss();
        }
        // Builds the preview from the image URL each time; the bitmap already shown in the
        // activity is not reused.
        myImageDialog = DialogUtil.createNoTitleOnlyImageDialog(this,
                imagesPath);
        myImageDialog.show();
    }



    private void setView(){

        // Guards against a parse that produced no bean.
        if(bean == null){
            return;
        }

        // The referrer block is hidden if either the name or the phone is missing. The name is
        // filled only when both are present, while the dial icon checks the phone on its own.
        if(bean.getRefName() == null || bean.getRefPhone() == null){
            recommendArea.setVisibility(View.GONE);
        }else {
            tvRecommendName.setText(bean.getRefName());
        }
        tvStoreName.setText(bean.getMerchantName());

        //商户营业执照图片
        ImageLoader.getInstance().displayImage(bean.getBusinessimg(),this.imgLicense, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // These listeners set the same success flags and spinners as the tap handlers, so
                // a load started here decides whether a later tap previews or retries.
                StoreUserReviewDetailActivity.this.imageSuccess = false;
                reviewProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                StoreUserReviewDetailActivity.this.imageSuccess = true;
                reviewProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        tvStoreReviewerator.setText(bean.getBusinessName());

        // Shows the ID-name text from the bean. The ID images themselves are loaded from
        // getManager() (front) and getManagerback() (back) below.
        tvStoreUserReviewIdcard.setText(bean.getIdnameTxt());

        ImageLoader.getInstance().displayImage(bean.getManager(),this.imgEnterpriseIdCardFront, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                StoreUserReviewDetailActivity.this.imageFrontSuccess = false;
                reviewProgressBarFront.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                StoreUserReviewDetailActivity.this.imageFrontSuccess = true;
                reviewProgressBarFront.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        ImageLoader.getInstance().displayImage(bean.getManagerback(),this.imgEnterpriseIdCardBack, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                StoreUserReviewDetailActivity.this.imageBackSuccess = false;
                reviewProgressBarBack.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                StoreUserReviewDetailActivity.this.imageBackSuccess = true;
                reviewProgressBarBack.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


        // The remaining fields are plain text copies from the bean. setText with a null value
        // leaves the view empty.
        tvStoreActualname.setText(bean.getStorename());
        tvStoreContact.setText(bean.getContacter());
        tvStorePhone.setText(bean.getContacterPhone());
        tvAddr.setText(bean.getAddress());
        txtRegCtfType.setText(bean.getCatname());
    }
}
