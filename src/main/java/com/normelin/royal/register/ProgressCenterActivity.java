/*
 * Shows the review progress of a store application and sends the user onward based on its status.
 * Each onResume calls load, which posts a signed request, drops an empty customer value from the
 * JSON, parses it with Gson and, only on code 200, hands the body to initView. initView copies the
 * times into fields first and then picks verifying, certificationOk, openStoreSuccess or
 * certificationFail by audit status and payment flags. Those methods read the copied fields, so
 * the copy must come first. Buttons and the contact dialog lead on to registration, takeaway
 * setup, chat, the dialer or Home.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.StoreProgressRequest;
import com.normelin.royal.okhttpengine.response.StoreProgressResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.utils.HtmlUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressCenterActivity extends BaseActivity implements View.OnClickListener {
    private boolean isImComming = false;
    /**
     * Intent extra key read in onCreate as a boolean that defaults to false when absent.
     */
    public static final String IS_IM_COMMING = "is_im_comming";

    @BindView(R.id.act_prs_cter_tv_shopname)
    TextView actPrsCterTvShopname;
    @BindView(R.id.act_prs_cter_tv_shopaddr)
    TextView actPrsCterTvShopaddr;
    @BindView(R.id.act_prs_cter_img_certification)
    ImageView actPrsCterImgCertification;
    @BindView(R.id.act_prs_cter_sumit_time)
    TextView txt_submit_time;
    @BindView(R.id.act_prs_cter_verify_time)
    TextView actPrsCterVerifyTime;
    @BindView(R.id.act_prs_cter_lyt_verify)
    LinearLayout ll_verify_content;
    @BindView(R.id.act_prs_cter_certification_time)
    TextView actPrsCterCertificationTime;
    @BindView(R.id.act_prs_cter_txt_certification)
    TextView act_prs_cter_txt_certification;
    @BindView(R.id.act_prs_cter_lyt_certification)
    LinearLayout actPrsCterLytCertification;
    @BindView(R.id.act_prs_cter_txt_phone)
    TextView actPrsCterTxtPhone;
    @BindView(R.id.act_prs_cter_txt_errorinfo)
    TextView actPrsCterTxtErrorinfo;
    @BindView(R.id.act_prs_cter_lyt)
    LinearLayout ll_error_content;
    @BindView(R.id.act_prs_cter_btn_back)
    Button act_prs_cter_btn_back;
    @BindView(R.id.btn_to_open_store)
    Button btn_to_open_store;
    @BindView(R.id.btn_to_open_refresh)
    Button btn_to_open_refresh;
    @BindView(R.id.btn_customerService)
    Button btn_customerService;
    @BindView(R.id.act_prs_cter_btn_business)
    Button act_prs_cter_btn_business;

    /**
     * Starts as the intent's "storeid" extra and is replaced by the server's value in initView;
     * load prefers Home.storid over it.
     */
    private String storeid;
    public String updatetime;
    public String data_submit_time;
    public String verifytime;
    /**
     * Last parsed response, null until the first response parses; back() and the dialog clicks
     * read its body.
     */
    StoreProgressResponse baseResponse;//基本信息对象
    /**
     * Empty until initView copies the server value; under audit status 2, "1" and "2" pick
     * different branches.
     */
    private String is_pay = "";
    private Dialog contactDialog;
    private LinearLayout llWx;
    private TextView tvCancel;
    private LinearLayout llTelephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_progress_center);
        ButterKnife.bind(this);
        // topBar is inherited from BaseActivity; the null check lets the screen run with a layout
        // that has no topbar view.
        topBar = (TopView) findViewById(R.id.topbar);
        if (topBar != null) {
            topBar.setTitle("进度中心");
            topBar.setLeftImgVListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPersonCenter();
                }
            });
        }
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("storeid");
            isImComming = getIntent().getBooleanExtra(IS_IM_COMMING, false);
        }
        // A refresh reruns the whole request, so initView redraws every view from the new
        // response.
        btn_to_open_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        btn_customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
            }
        });
        act_prs_cter_btn_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPersonCenter();
            }
        });
    }

    /**
     * 工作人员联系方式
     */
    private void initCutomerServiceDialog() {
        // Inflated with no parent, so the dialog's own layout params set its size.
        View root = getLayoutInflater().inflate(R.layout.contact_customer_service, null);
        contactDialog = new Dialog(this, R.style.Translucent_NoTitle);
        contactDialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llWx = (LinearLayout) root.findViewById(R.id.ll_wx);
        llTelephone = (LinearLayout) root.findViewById(R.id.ll_telphone);
        tvCancel = (TextView) root.findViewById(com.alrevex.api.R.id.tv_cancel);
        llWx.setOnClickListener(this);
        llTelephone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        Window dialogWindow = contactDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        // Setting y to the full display height pushes the dialog to the bottom edge, where the
        // slide animation style applies.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        // 新位置Y坐标
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        // The changed attributes only take effect once passed back to the dialog here.
        contactDialog.onWindowAttributesChanged(lp);
        contactDialog.setCanceledOnTouchOutside(true);//设置触摸dialog以外的地方使其消失
    }

    public void load() {
        StoreProgressRequest request = new StoreProgressRequest();
        // Home.storid wins when it is a non-empty integer string; for example Home.storid "" and
        // extra "42" gives storeid 42, and if neither qualifies request.storeid keeps its default.
        if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
            request.storeid = Integer.valueOf(Home.storid);
        } else if (!AppTools.isEmptyString(storeid) && AppTools.isInteger(storeid)) {
            request.storeid = Integer.valueOf(storeid);
        }

        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // The key is the MD5 of the store id text followed by a fixed suffix, so it must be built
        // after storeid is chosen.
        request.key = MD5.getInstance().getMD5String(request.storeid + "API_SIGN_SALT_PLACEHOLDER");
        HttpRequestUtil.postAsyn(this, Constants_Register.storeProgress, request, new IHttpRequestSuccess() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.t(getClass().getSimpleName()).d("errorCode: " + errorCode + ", errorMessage: " + errorMessage);
            }

            @Override
            public void onResponse(String resultJson) {
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    // An empty-string customer would make Gson fail, since it expects an object
                    // there; removing the key lets it parse as null.
                    if (jsonObject.getJSONObject("body").get("customer").toString().equals(""))
                        jsonObject.getJSONObject("body").remove("customer");
                    // On a JSONException this line is skipped and Gson gets the untouched response
                    // text.
                    resultJson = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                baseResponse = gson.fromJson(resultJson, new TypeToken<StoreProgressResponse>() {
                }.getType());
                // A missing meta or any code other than 200 leaves the screen as it was, with
                // nothing shown to the user.
                if (baseResponse != null && baseResponse.meta != null) {
                    if (baseResponse.meta.code == 200) {
                        initView(baseResponse.body);
                    }
                }
            }
        });
    }


    /**
     * Review-in-progress state: shows the refresh and customer-service buttons, hides the
     * certification row, error box and resubmit button, and prints the masked-phone tip.
     */
    private void verifying(String phoneNum) {
        ll_verify_content.setVisibility(View.VISIBLE);
        btn_to_open_refresh.setVisibility(View.VISIBLE);
        btn_customerService.setVisibility(View.VISIBLE);
        actPrsCterImgCertification.setImageResource(R.drawable.certification_submit);
        ll_verify_content.setVisibility(View.VISIBLE);
        txt_submit_time.setText(data_submit_time);
        actPrsCterLytCertification.setVisibility(View.INVISIBLE);
        ll_error_content.setVisibility(View.GONE);
        act_prs_cter_btn_back.setVisibility(View.GONE);
        setTip(phoneNum);

    }

    /**
     * Null bodies are ignored; otherwise the server fields are copied first because every status
     * method reads them.
     */
    public void initView(StoreProgressBean item) {
        if (item == null) {
            return;
        }
        storeid = item.getStoreid();
        updatetime = item.getUpdatetime();
        data_submit_time = item.getData_submit_time();
        verifytime = item.getVerifytime();
        HtmlUtil.setTextWithHtml(actPrsCterTvShopname, item.getStorename());
        actPrsCterTvShopaddr.setText(item.getAddress());
        // Each status method overwrites this with data_submit_time, so operatime stays visible
        // only when no branch matches, such as status "2" with is_pay "0".
        txt_submit_time.setText(item.getOperatime());
        is_pay = item.getIs_pay();

        // initView runs on every successful load, so a new dialog and new listeners replace the
        // previous ones each time.
        initCutomerServiceDialog();
        btn_to_open_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProgressCenterActivity.this, Mine_activity_Register_StoreActivity.class);
                // The value 2 tells the registration screen which step to open; this screen closes
                // so Back does not return here.
                intent.putExtra("isbaseinfo", 2);
                startActivity(intent);
                finish();
            }
        });
        // 审核状态：1 审核中，2 审核通过，3 审核失败
        if ("1".equals(item.getAudit_status())) {
            verifying(item.getContacter_phone());
        } else if ("2".equals(item.getAudit_status())) {
            // Passed review and is_pay "1": certification shown as done, refresh hidden,
            // open-store button and prompt shown.
            if (!TextUtils.isEmpty(is_pay) && is_pay.equals("1")) {
                btn_to_open_refresh.setVisibility(View.GONE);
                certificationOk(item.getVerifytime(), item.getContacter_phone());
                actPrsCterVerifyTime.setVisibility(View.VISIBLE);
                findViewById(R.id.act_prs_cter_verify_time).setVisibility(View.VISIBLE);
                findViewById(R.id.act_prs_cter_lyt_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.act_prs_cter_txt_certification).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_prs_cter_lyt_verify)).setText("资料已审核");
                ((TextView) findViewById(R.id.act_prs_cter_txt_certification)).setText("审核成功");
                if (!TextUtils.isEmpty(is_pay)) {
                    if (is_pay.equals("1")) {
                        btn_to_open_store.setVisibility(View.VISIBLE);
                        actPrsCterTxtPhone.setVisibility(View.VISIBLE);
                        actPrsCterTxtPhone.setText("您的开店资料审核通过，赶快开通店铺吧。");
                    } else {
                        btn_to_open_store.setVisibility(View.GONE);
                    }
                }
            } else if (!TextUtils.isEmpty(is_pay) && is_pay.equals("2") && !TextUtils.isEmpty(item.getBusinessif())
                    && item.getBusinessif().equals("2")) {
                openStoreSuccess();
            }
        } else if ("3".equals(item.getAudit_status())) {
            // Failed review hides refresh, since resubmitting through the back button is the way
            // forward.
            certificationFail(item.getContacter_phone(), item.getAudit_notes());
            btn_to_open_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * 开店成功
     */
    private void openStoreSuccess() {
        act_prs_cter_btn_business.setVisibility(View.VISIBLE);
        ll_verify_content.setVisibility(View.VISIBLE);
        actPrsCterLytCertification.setVisibility(View.VISIBLE);
        btn_customerService.setVisibility(View.GONE);
        actPrsCterImgCertification.setImageResource(R.drawable.certification_success);
        txt_submit_time.setText(data_submit_time);
        actPrsCterVerifyTime.setText(updatetime);
        actPrsCterCertificationTime.setText(verifytime);
        act_prs_cter_txt_certification.setText("审核成功");
    }

    /**
     * 设置提示，电话中间四位隐藏
     *
     * @param phone
     */
    private void setTip(String phone) {
        // Phones longer than 7 characters keep the first 3 and everything from index 7, for
        // example "13812345678" becomes "138****5678"; shorter or empty values are shown as given.
        String maskedPhone = phone;
        if (!AppTools.isEmptyString(phone) && phone.length() > 7) {
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        actPrsCterTxtPhone.setText("提示：资料提交后，我们会在两个工作日内完成审核，请保持" + maskedPhone + "联系方式正常，工作人员会与您联系进行实地认证。");
    }

    /**
     * 认证成功
     */
    private void certificationOk(String verifytime, String phone) {
        actPrsCterImgCertification.setImageResource(R.drawable.certification_success);
        ll_verify_content.setVisibility(View.VISIBLE);
        actPrsCterLytCertification.setVisibility(View.VISIBLE);
        txt_submit_time.setText(data_submit_time);
        actPrsCterVerifyTime.setText(updatetime);
        actPrsCterCertificationTime.setText(verifytime);
        setTip(phone);
    }

    /**
     * 认证失败
     */
    private void certificationFail(String phone, String reason) {
        actPrsCterImgCertification.setImageResource(R.drawable.certification_failed);
        ll_verify_content.setVisibility(View.VISIBLE);
        actPrsCterLytCertification.setVisibility(View.VISIBLE);
        act_prs_cter_txt_certification.setText("审核失败");
        txt_submit_time.setText(data_submit_time);
        actPrsCterVerifyTime.setText(updatetime);
        actPrsCterCertificationTime.setText(verifytime);
        setTip(phone);
        // The error box appears only for a non-null, non-empty reason; it is never hidden here, so
        // it stays as the layout set it otherwise.
        if (reason != null && !reason.equals("")) {
            ll_error_content.setVisibility(View.VISIBLE);
            actPrsCterTxtErrorinfo.setText(reason);
        }
        act_prs_cter_btn_back.setVisibility(View.VISIBLE);
        // The listener is attached only in the failed state, so the back button does nothing
        // before a failure response arrives.
        act_prs_cter_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        btn_customerService.setVisibility(View.VISIBLE);
    }

    public void back() {//是否是外卖
        // Takeaway users restart takeaway store setup with the reopen flag set; others return to
        // registration step 4 with the current body attached, when present, to fill the form.
        if (RoyalApplication.getInstance().isTakeaway()) {//外卖
            OpenTakeawayUtil.setIsOpenAgain();
            startActivity(new Intent(this, OpenTakeawayStoreOneActivity.class));
        } else {
            Intent intent;
            intent = new Intent(ProgressCenterActivity.this, Mine_activity_Register_StoreActivity.class);
            intent.putExtra("isbaseinfo", 4);
            if (baseResponse != null && baseResponse.body != null) {
                intent.putExtra("certificationInfo", baseResponse.body);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Both the top-bar back arrow and the business button land on Home's personal page with the
     * open-success flag set, closing this screen.
     */
    public void backPersonCenter() {
        Intent intent = new Intent(this, Home.class);
        Bundle bundle = new Bundle();
        bundle.putInt("personal", 1);
        bundle.putBoolean("isOpenStoreSuccess", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 联系客服
     */
    public void contact() {
        // Users who are not logged in are sent to login instead of the customer-service screen.
        if (!AppTools.isLogin()) {
            startActivity(new Intent(this, Mine_activity_LoginActivity.class));
        } else {
            startActivity(new Intent(this, WoLianCustomActivity.class));
        }
    }

    /**
     * Switches Home to shop login mode, broadcasts the login-success action and returns RESULT_OK
     * to the caller before closing.
     */
    public void custom() {
        Home.loginType = "shop";
        sendBroadcast(new Intent("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS"));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first hardware Back press just closes the screen, unlike the top-bar arrow, which goes
        // to Home; auto-repeat presses fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Handles only the three contact-dialog views registered in initCutomerServiceDialog; each
        // one first dismisses the dialog if it is showing.
        switch (v.getId()) {
            case R.id.ll_wx:
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                if (baseResponse != null) {
                    String strStoreId = baseResponse.body.getCustomer().getStoreid() + "";
                    // The chat opens only when a current store id is known and differs from the
                    // customer's store id, so the user is not sent to chat with their own store.
                    if (baseResponse.body.getCustomer() != null && !AppTools.isEmptyString(Home.storid)
                            && !strStoreId.equals(Home.storid)) {
                        // 打开商家消息
                        ChatToolsNew.toWoXin(this, baseResponse.body.getCustomer().getUserid(), 1);
                    }
                }
                break;
            case R.id.ll_telphone:
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                if (baseResponse != null && baseResponse.body.getCustomer() != null) {
                    if (baseResponse.body.getCustomer().getPhone() != null) {
                        Intent intent = new Intent();
                        // ACTION_DIAL only fills in the dialer with the number and does not place
                        // the call.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + baseResponse.body.getCustomer().getPhone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
            case com.alrevex.api.R.id.tv_cancel:
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status after returning from registration, chat
        // or the dialer.
        load();
    }

}
