/*
 * Runs the delivery-method step of the takeaway store opening flow. On start it asks the server
 * which send types the store may use, pre-fills the checkboxes and self-help views from cached
 * store data, and shows one of two fragments. On "next" it turns the choices into distribution
 * config beans, serializes them with Gson and submits them. The wolian, merchant and city
 * checkboxes are kept mutually exclusive by their change listeners. The two self-help options can
 * be sent alongside any of them. After a successful submit, OpenTakeawayUtil mode flags pick the
 * next screen: the upgrade tip, the end of the add-info flow, opening the store, or step five.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.fragments.takeaways.opentakeaway.OpenTakeawayFourSelfFragment;
import com.normelin.ui.fragments.takeaways.opentakeaway.OpenTakeawayFourWolianFragment;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSelfHelpView;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreFourActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox mWolianCheckBox;
    private OpenTakeawayFourWolianFragment mWolianFragment;
    private CheckBox mSelfCheckBox;
    private OpenTakeawayFourSelfFragment mSelfFragment;
    private CheckBox mCityCheckBox;
    /**
     * Read once in onCreate. The submit success handler branches on this cached value, while every
     * other mode check asks OpenTakeawayUtil again.
     */
    private boolean mIsUpgrade = false;
    /**
     * All availability flags start true, so every option can be picked until the availability
     * reply arrives. That reply overwrites only the types it lists.
     */
    private boolean mWolianAvailable = true;
    private boolean mSelfAvailable = true;
    private boolean mCityAvailable = true;
    private boolean mSelfHelpGetAvailable = true;
    private boolean mSelfhelpDineAvailable = true;
    /**
     * The two self-help views hold a validity choice and an overdue-refund switch. In next(), a
     * getSelectedValidityMin result of -1 counts as "not selected".
     */
    private TakeAwayDistributionSelfHelpView mSelfHelpGetView;
    private TakeAwayDistributionSelfHelpView mSelfhelpdine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_four);
        mIsUpgrade = OpenTakeawayUtil.isUpgrade();
        initTopView();
        initViews();
        // The views must exist before this runs, because both this call and onStoreData write to
        // them. The availability request is asynchronous, so its reply arrives after onStoreData
        // has already pre-checked boxes from cached data.
        getStoreAvailableSendType();
        // Called directly with the cached store data so the screen is pre-filled at once. The same
        // method is also a subscriber for later store data posts.
        onStoreData(OpenTakeawayUtil.storeData);
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        // Tapping a row only ever checks its box. Boxes are unchecked by the other boxes'
        // listeners. An unavailable row shows a toast and leaves the current selection as it is.
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.rl_wolian:
                if (!mWolianAvailable) {
                    ToastUtil.show("该地区不支持我连配送");
                    return;
                }
                if (!mWolianCheckBox.isChecked()) {
                    mWolianCheckBox.setChecked(true);
                }
                break;
            case R.id.rl_self:
                if (!mSelfAvailable) {
                    ToastUtil.show("不支持商家配送");
                    return;
                }
                if (!mSelfCheckBox.isChecked()) {
                    mSelfCheckBox.setChecked(true);
                }
                break;
            case R.id.rl_city:
                if (!mCityAvailable) {
                    ToastUtil.show("不支持同城配送");
                    return;
                }
                if (!mCityCheckBox.isChecked()) {
                    mCityCheckBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    // Send type ids: 1001 city, 1002 merchant, 1003 self-help pickup, 1004 wolian, 1006 self-help dine-in
    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean body) {
        // Ignores null data and data whose userid differs from the flow's user, so another user's
        // store data never fills this screen.
        if (body == null) return;
        if (!StringUtil.equals(body.userid, OpenTakeawayUtil.getUserId())) return;
        List<TakeAwayStoreDistributionConfigBean> list = body.getSendConfigList();
        if (list == null || list.size() <= 0) return;
        // Self-help entries only fill their views and skip the rest. Each main-type
        // setChecked(true) fires its listener, which unchecks the other two, so the last main type
        // in the list wins. Example: [1004, 1002] checks wolian, then checking merchant unchecks
        // it, leaving merchant selected.
        for (TakeAwayStoreDistributionConfigBean configBean : list) {
            if (configBean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
                mSelfHelpGetView.setValidityOption(configBean.getOrderPeriodValidity());
                mSelfHelpGetView.setOverdueRefund(configBean.getOrderExpiredAutoPayback() == 1);
                continue;
            }
            if (configBean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_FOOD) {
                mSelfhelpdine.setValidityOption(configBean.getOrderPeriodValidity());
                mSelfhelpdine.setOverdueRefund(configBean.getOrderExpiredAutoPayback() == 1);
                continue;
            }
            if (configBean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                mWolianCheckBox.setChecked(true);
            } else if (configBean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_STORE) {
                mSelfCheckBox.setChecked(true);
                mSelfFragment.setData(configBean);
            } else if (configBean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE) {
                mCityCheckBox.setChecked(true);
                mSelfFragment.setData(configBean);
            }
        }
    }

    /**
     * Closes this step whenever the flow posts this tag, including the posts this activity makes
     * itself after a successful submit or store opening.
     */
    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String isOpenAgain) {
        finish();
    }

    private void getStoreAvailableSendType() {
        // The loading dialog is hidden in both callbacks, but only if the activity is not
        // finishing.
        showLoadingDialog(true);
        TakeAwayGoodsManageApi.getStoreAvailableSendType(OpenTakeawayUtil.getStoreId(), new BaseMetaCallBack<StoreAvailableSendTypeResponse>() {

            @Override
            public void onSuccess(StoreAvailableSendTypeResponse response, int id) {
                if (isFinishing()) return;
                showLoadingDialog(false);
                // With a null body, every flag keeps its default of true.
                if (response.getBody() != null) {
                    for (int i = 0; i < response.getBody().size(); i++) {
                        StoreAvailableSendTypeResponse.BodyBean body = response.getBody().get(i);
                        if (body.getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                            mWolianAvailable = body.isIsAvailable();
                        } else if (body.getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_STORE) {
                            mSelfAvailable = body.isIsAvailable();
                        } else if (body.getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE) {
                            mCityAvailable = body.isIsAvailable();
                        } else if (body.getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
                            mSelfHelpGetAvailable = body.isIsAvailable();
                            mSelfHelpGetView.setAvailable(mSelfHelpGetAvailable);
                        } else if (body.getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_FOOD) {
                            mSelfhelpDineAvailable = body.isIsAvailable();
                            mSelfhelpdine.setAvailable(mSelfhelpDineAvailable);
                        }
                        // These checks run after every entry, and a row set to GONE is never shown
                        // again. A box pre-checked earlier for a type that is now unavailable
                        // stays checked; next() then refuses to submit it, with a toast.
                        if (!mWolianAvailable) {
                            findViewById(R.id.rl_wolian).setBackgroundColor(0x22000000);
                            findViewById(R.id.rl_wolian).setVisibility(View.GONE);
                        }
                        if (!mSelfAvailable) {
                            findViewById(R.id.rl_self).setBackgroundColor(0x22000000);
                            findViewById(R.id.rl_self).setVisibility(View.GONE);
                        }
                        if (!mCityAvailable) {
                            findViewById(R.id.rl_city).setBackgroundColor(0x22000000);
                            findViewById(R.id.rl_city).setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                // On error the flags stay true, so all options remain selectable and are submitted
                // unchecked.
                if (isFinishing()) return;
                showLoadingDialog(false);
                ToastUtil.show(errorMsg);
            }
        }, null);
    }

    private void initViews() {
        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        findViewById(R.id.rl_wolian).setOnClickListener(this);
        findViewById(R.id.rl_self).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        // In the open-again mode, only the button label changes here. next() also routes that mode
        // to openStore after a successful submit.
        if (OpenTakeawayUtil.isOpenAgain()) {
            btnNext.setText("再次提交审批");
        }

        mWolianCheckBox = (CheckBox) findViewById(R.id.cb_wolian);
        mSelfCheckBox = (CheckBox) findViewById(R.id.cb_self);
        mCityCheckBox = (CheckBox) findViewById(R.id.cb_city);
        mSelfHelpGetView = (TakeAwayDistributionSelfHelpView) findViewById(R.id.open_takeaway_self_help_get);

        mSelfhelpdine = (TakeAwayDistributionSelfHelpView) findViewById(R.id.food_takeaway_self_help_dine);

        TextView tv_step = (TextView) findViewById(R.id.tv_step);
        // The add-info and upgrade flows show a four-step count; the plain opening flow shows
        // five.
        if (OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade()) {
            tv_step.setText("共4步\n");
        } else {
            tv_step.setText("共5步\n");
        }

        mWolianFragment = (OpenTakeawayFourWolianFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_wolian);
        mSelfFragment = (OpenTakeawayFourSelfFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_self);
        // Starts with the wolian fragment shown and the merchant fragment hidden, before any box
        // is checked.
        getSupportFragmentManager().beginTransaction().show(mWolianFragment).hide(mSelfFragment).commit();
        // Each listener acts only when its box becomes checked. The setChecked(false) calls fire
        // the other listeners with false, which do nothing, so the boxes never trigger each other
        // in a loop.
        mWolianCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelfCheckBox.setChecked(false);
                    mCityCheckBox.setChecked(false);
                    getSupportFragmentManager().beginTransaction().show(mWolianFragment).hide(mSelfFragment).commit();
                }
            }
        });
        mSelfCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mWolianCheckBox.setChecked(false);
                    mCityCheckBox.setChecked(false);
                    // Merchant and city share mSelfFragment. The flag passed to showCitySendExtra
                    // is the only difference: false for merchant, true for city.
                    mSelfFragment.showCitySendExtra(false);
                    getSupportFragmentManager().beginTransaction().show(mSelfFragment).hide(mWolianFragment).commit();
                }
            }
        });
        mCityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelfCheckBox.setChecked(false);
                    mWolianCheckBox.setChecked(false);
                    mSelfFragment.showCitySendExtra(true);
                    getSupportFragmentManager().beginTransaction().show(mSelfFragment).hide(mWolianFragment).commit();
                }
            }
        });
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        // The "open takeaway store" title appears only when neither upgrade nor add-info mode is
        // active; otherwise the title reads as supplementary information.
        topView.setTitle(!OpenTakeawayUtil.isUpgrade() && !OpenTakeawayUtil.isAddInfo() ? "开通外卖店铺" : "补充资料");

        topView.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void next() {
        // The list is built in a fixed order: self-help pickup, self-help dine-in, then the
        // checked main type, each only if present.
        List<TakeAwayStoreDistributionConfigBean> sendConfigList = new ArrayList<TakeAwayStoreDistributionConfigBean>();
        int takeOutOption = mSelfHelpGetView.getSelectedValidityMin();
        int diningOption = mSelfhelpdine.getSelectedValidityMin();
        Map<String, String> params = new HashMap<String, String>();
        // If no main box is checked, this bean keeps an empty sendTypeName, and the isEmpty check
        // further down leaves it out of the list.
        TakeAwayStoreDistributionConfigBean bean = new TakeAwayStoreDistributionConfigBean();
        if (mWolianCheckBox.isChecked()) {
            if (!mWolianAvailable) {
                ToastUtil.show("该地区不支持我连配送");
                return;
            }
            bean.sendtypeid = TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN;
            bean.sendTypeName = "我连专送";
        } else if (mSelfCheckBox.isChecked()) {
            if (!mSelfAvailable) {
                ToastUtil.show("不支持商家配送");
                return;
            }
            bean.sendtypeid = TakeAwayDistributionManageHelper.SEND_TYPE_STORE;
            bean.sendTypeName = "商家配送";
            // The second argument is true for merchant and false for city. A false return means
            // checkParams rejected the input, and submission stops.
            if (!mSelfFragment.checkParams(bean, true)) {
                return;
            }
        } else if (mCityCheckBox.isChecked()) {
            if (!mCityAvailable) {
                ToastUtil.show("不支持同城配送");
                return;
            }
            bean.sendtypeid = TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE;
            bean.sendTypeName = "同城配送";
            if (!mSelfFragment.checkParams(bean, false)) {
                return;
            }
        } else {
            // With no main type checked, at least one available self-help option must be
            // selected before submitting.
            if ((takeOutOption == -1 || !mSelfHelpGetAvailable)
                    && (diningOption == -1 || !mSelfhelpDineAvailable)) {
                ToastUtil.show("请选择配送方式");
                return;
            }
        }
        // Self-help entries are added whenever they are selected and available, whatever main type
        // is checked.
        if (takeOutOption != -1 && mSelfHelpGetAvailable) {
            TakeAwayStoreDistributionConfigBean getBean = new TakeAwayStoreDistributionConfigBean();
            getBean.setOrderPeriodValidity(takeOutOption);
            getBean.setOrderExpiredAutoPayback(mSelfHelpGetView.getOverdueRefund() ? 1 : 0);
            getBean.setSendtypeid(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET);
            getBean.setSendTypeName(TakeAwayDistributionManageHelper.getSendTypeName(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET));
            sendConfigList.add(getBean);

        }
        if (diningOption != -1 && mSelfhelpDineAvailable) {
            TakeAwayStoreDistributionConfigBean diningBean = new TakeAwayStoreDistributionConfigBean();
            diningBean.setOrderPeriodValidity(diningOption);
            diningBean.setOrderExpiredAutoPayback(mSelfhelpdine.getOverdueRefund() ? 1 : 0);
            diningBean.setSendtypeid(TakeAwayDistributionManageHelper.SEND_TYPE_FOOD);
            diningBean.setSendTypeName(TakeAwayDistributionManageHelper.getSendTypeName(TakeAwayDistributionManageHelper.SEND_TYPE_FOOD));
            sendConfigList.add(diningBean);

        }

        if (!StringUtil.isEmpty(bean.sendTypeName)) {
            sendConfigList.add(bean);
        }

        // Example: pickup selected plus merchant checked gives a two-element JSON array, with the
        // pickup bean first and the merchant bean second.
        params.put("sendConfig_json", new Gson().toJson(sendConfigList));
        // "1" only in the plain opening flow, meaning neither add-info nor upgrade mode.
        params.put("isOpenStore", ((!OpenTakeawayUtil.isAddInfo() && !OpenTakeawayUtil.isUpgrade()) ? "1" : "0"));
        params.put("userid", OpenTakeawayUtil.getUserId());
        params.put("storeid", OpenTakeawayUtil.getStoreId());
        OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog is shown only once the request is about to be sent, so validation
                // failures above never show it.
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                if (isFinishing()) return;
                showLoadingDialog(false);
                SupplyStoreInfoDataResponse.Body data = response.body;
                // A missing body or storeid counts as a failed submit, and the completed step is
                // not advanced.
                if (data == null || StringUtil.isEmpty(data.storeid)) {
                    ToastUtil.show("服务器返回数据错误");
                    return;
                }
                // Marks step 4 done and stores the returned storeid. openStore and later steps
                // read the id back through OpenTakeawayUtil.getStoreId().
                OpenTakeawayUtil.setCompleteStep(4);
                OpenTakeawayUtil.setStoreId(data.storeid);
                // Branch order decides precedence: upgrade first, then add-info, then open-again.
                // Only when none applies does the flow go on to step five.
                if (mIsUpgrade) {
                    Intent intent = new Intent(OpenTakeawayStoreFourActivity.this, UpgradeTakeAwayTipActivity.class);
                    startActivity(intent);
                } else if (OpenTakeawayUtil.isAddInfo()) {
                    // This post also reaches onSupplyFinish here. The tags_takeaway_complete_data
                    // post is for other subscribers.
                    EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
                    EventBus.getDefault().post("", "tags_takeaway_complete_data");
                    finish();
                } else if (OpenTakeawayUtil.isOpenAgain()) {
                    openStore();
                } else {
                    Intent intent = new Intent(OpenTakeawayStoreFourActivity.this, OpenTakeawayStoreFiveActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                if (isFinishing()) return;
                showLoadingDialog(false);
                if (StringUtil.isEmpty(errorMsg)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(errorMsg);
                }
            }
        }, null);
    }

    private void openStore() {
        OpenTakeawayApi.openTakeoutStore(OpenTakeawayUtil.getStoreId(), OpenTakeawayUtil.getUserId(), new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Step 5 is recorded before the isFinishing check, so the opening is marked
                // complete even if the activity is closing.
                OpenTakeawayUtil.setCompleteStep(5);
                if (isFinishing()) return;
                showLoadingDialog(false);
                // Closes every screen of the flow that subscribes to this tag, then refreshes the
                // login so user info reflects the opened store.
                EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
                toLogin();
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                if (isFinishing()) return;
                showLoadingDialog(false);
                if (StringUtil.isEmpty(errorMsg)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(errorMsg);
                }
            }
        }, null);
    }

    private void toLogin() {
        // A stored phone means an auto-login refresh can run, and this activity finishes whether
        // it succeeds or fails. Without a phone, the user is logged out and sent to the login
        // screen, and this activity is not finished.
        if (!TextUtils.isEmpty(LoginSharedPrefer.getInstance().getString("phone", ""))) {
            showLoadingDialog(true);
            AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(this, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {

                @Override
                public void onSuccess() {
                    showLoadingDialog(false);
                    finish();
                }

                @Override
                public void onError(int resultCode, String errorMsg) {
                    showLoadingDialog(false);
                    finish();
                }
            });
        } else {
            new ExitLoginUtil(RoyalApplication.getInstance()).exitLogin();
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        }
    }
}
