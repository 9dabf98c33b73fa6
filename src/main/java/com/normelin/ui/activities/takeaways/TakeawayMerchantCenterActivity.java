/*
 * Runs the merchant takeaway center as a four-page ViewPager driven by a bottom RadioGroup:
 * checking a tab moves the pager, and the management tab may also show a one-time guide overlay.
 * After building the views, onCreate fires two store requests whose callbacks may open dialogs.
 * The first asks whether the store must supply more data; a volume warning may follow only when it
 * does not, or when the request fails. The second loads advance-payment figures into
 * ExpressPayAgentManager and refreshes the cached management fragment. Both requests are tagged so
 * onDestroy can cancel them, and each callback returns early once the activity is finishing.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.dialogs.takeaway.TakeawayNewTipDialog;
import com.normelin.ui.fragments.takeaways.TakeawayManagementFragment;
import com.normelin.ui.fragments.takeaways.TakeawayRealTimeOrderFragment;
import com.normelin.ui.fragments.takeaways.TakeawaySettingFragment;
import com.normelin.ui.fragments.takeaways.order.TakeAwayAllOrderFragment;
import com.normelin.ui.popwindows.PhoneTipsPop;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.WorkService;
import com.elsabex.firstjoinin.MerchantJoinInManager;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.reponses.BooleanMetaResponse;
import com.alrevex.bean.takeaway.StoreCityWideAdvanceResponse;
import com.alrevex.core.storages.sharedprefer.SystemQRCodeSharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 新版的商家外卖中心
 *
 */
public class TakeawayMerchantCenterActivity extends BaseActivity {
    private ViewPager viewPager;
    private RadioGroup mFunctionTabRG;
    private RadioButton mRbRealTimeOrder, mRbOrderQuery, mRbManagement, mRbSetting;
    private RelativeLayout mRlGuideContainer;

    /**
     * Set from the stored guide flag each time the management tab is checked; true means the guide
     * was already dismissed, so the overlay stays hidden.
     */
    private boolean isFirstComming;
    /**
     * Request tag for checkSupplyInfo; the same string is passed to ApiManager.cancel in
     * onDestroy, so both uses must stay equal.
     */
    private final String NEED_MORE_DATA_FOR_TAKEAWAY = "needMoreDataForTakeaway_request_tag";
    /**
     * Created only in the first layout callback of showPhoneTips; onDestroy dismisses it if it is
     * still showing.
     */
    private PhoneTipsPop mPhonePop;
    /**
     * Kept so the pager reuses one management instance and so the advance-payment callback can
     * call notifyDataStatusChange on it; stays null until the pager first asks for position 2.
     */
    private TakeawayManagementFragment mManagementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_merchant_center_layout_activity);

        // The service is started only while its static workThread is null, so reopening this
        // screen with the worker already running does not start it again.
        if (WorkService.workThread == null) {
            Intent intent = new Intent(this, WorkService.class);
            // 启动后台任务
            startService(intent);
        }

        initView();
        checkSupplyInfo();
        requestStoreCityWideAdvance();
        // The user store bean can be null, and then this request is skipped; the other two
        // requests use Home.storid instead.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            ExpressPayAgentManager.getInstance().requestFirstUseExpressInfo(RoyalApplication.getInstance().getUserStoreBean().getStoreid());

        }
        BluetoothService.checkBlueConnectState(this, false);
        //显示审核通知弹窗
        MerchantJoinInManager.getInstance().showLoginInNotificationDialog(this);//显示商家入驻审核信息
    }

    /**
     * Binds views and wires the guide overlay, the pager and the tab listener. It then checks the
     * real-time tab, which selects page 0 through the listener, and finally schedules the phone
     * tip.
     */
    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        mFunctionTabRG = findViewById(R.id.rg_function_tab);
        mRbRealTimeOrder = findViewById(R.id.rb_real_time_order);
        mRbOrderQuery = findViewById(R.id.rb_order_query);
        mRbManagement = findViewById(R.id.rb_management);
        mRbSetting = findViewById(R.id.rb_setting);
        mRlGuideContainer = findViewById(R.id.rl_guide_container);
        mRlGuideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the guide stores true under the same key read in the management tab
                // case, so the overlay is not shown again on later visits.
                SystemQRCodeSharedPrefer.getInstance().setBoolean("is_first_comming_takeaway_store_home", true);
                mRlGuideContainer.setVisibility(View.GONE);
            }
        });

        // Positions 0, 1 and 3 build a new fragment on every getItem call, and only position 2 is
        // cached in mManagementFragment. Any position above 2 falls to the settings fragment, and
        // getCount limits positions to 0..3.
        FragmentListPageAdapter mFragmentListPageAdapter = new FragmentListPageAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    fragment = new TakeawayRealTimeOrderFragment();
                } else if (position == 1) {
                    fragment = new TakeAwayAllOrderFragment();
                } else if (position == 2) {
                    if (mManagementFragment == null) {
                        mManagementFragment = new TakeawayManagementFragment();
                    }
                    fragment = mManagementFragment;
                } else {
                    fragment = new TakeawaySettingFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        };

        // A limit of 4 with only 4 pages keeps every page attached, so switching tabs does not
        // destroy and rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(mFragmentListPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the real-time order page posts a refresh event; the other pages post
                // nothing when selected.
                if (position == 0) {
                    EventBus.getDefault().post(true, "tag_take_away_switch_tab_to_refresh_order_confirm_way");//切换到实时订单页时，通知刷新订单确认方式
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mFunctionTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab jumps without animation (false); an unexpected id falls back to page 0.
                switch (checkedId) {
                    case R.id.rb_real_time_order:
                        viewPager.setCurrentItem(0, false);
                        break;

                    case R.id.rb_order_query:
                        viewPager.setCurrentItem(1, false);
                        break;

                    case R.id.rb_management:
                        viewPager.setCurrentItem(2, false);
                        // The guide is re-evaluated on every visit to the management tab: a false
                        // flag shows the overlay and a true flag hides it.
                        isFirstComming = SystemQRCodeSharedPrefer.getInstance().getBoolean("is_first_comming_takeaway_store_home", false);
                        mRlGuideContainer.setVisibility(isFirstComming ? View.GONE : View.VISIBLE);
                        break;

                    case R.id.rb_setting:
                        viewPager.setCurrentItem(3, false);
                        break;

                    default:
                        viewPager.setCurrentItem(0, false);
                        break;
                }
            }
        });
        // Checking this button fires the listener above, which puts the pager on page 0 at
        // startup.
        mRbRealTimeOrder.setChecked(true);
        // Releases whatever audio the shared player manager still holds when the center opens.
        AudioCommonPlayerManager.getInstance().releaseAudio();

        //展示电话提示
        showPhoneTips();
    }

    // 静音、震动或音量过低时提示商家
    private void getVolumeTips() {
        // Runs only while the volume-tip setting is true, and clears it at the end whether or not
        // a dialog was shown, so the check happens once until that setting is turned back on.
        if (!TakeAwayVolumeSetting.getIntance().getTakeAwayVolumTipsDialog()) {
            return;
        }
        AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int i = localAudioManager.getRingerMode();
        // Silent and vibrate modes always produce dialog type 2, whatever the media volume;
        // otherwise type 1 appears only when the music-stream volume is low.
        if (i == AudioManager.RINGER_MODE_SILENT
                || i == AudioManager.RINGER_MODE_VIBRATE) {
            TakeawayNewTipDialog.showTakeawayNewTipDialog(this, 2, null);
        } else {
            // Integer division: with a maximum of 15 the threshold is 7, so a volume of 6 warns
            // and 7 does not.
            if (currentVolume < maxVolume / 2) {
                TakeawayNewTipDialog.showTakeawayNewTipDialog(this, 1, null);
            }
        }

        TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(false);
    }


    private void checkSupplyInfo() {

        OpenTakeawayApi.getNeedMoreDataForTakeaway(Home.storid, new BaseMetaCallBack<BooleanMetaResponse>() {
            @Override
            public void onSuccess(BooleanMetaResponse response, int id) {
                // Callbacks can arrive after the activity has started finishing; returning here
                // avoids opening dialogs on a closing window.
                if (isFinishing()) {
                    return;
                }
                // A null body counts as no extra data needed and falls through to the volume
                // check.
                if (response.body != null && response.body.value == true) {
                    // Both buttons finish this activity. The positive one first calls
                    // OpenTakeawayUtil.setAddInfo and opens the store category screen with
                    // argument 1.
                    DialogUtil.getOkCancelTipDialog(TakeawayMerchantCenterActivity.this, null, "外卖系统升级，您的店铺须补充资料后才能使用新商户中心功能",
                            "前往补充", "返回个人中心", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenTakeawayUtil.setAddInfo();
                                    NewStoreCategoryActivity.toNewStoreCategoryActivity(TakeawayMerchantCenterActivity.this, null, 1);
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, false).show();
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    getVolumeTips();
                }
            }

            @Override
            public void onError(int status, String message, int id) {
                if (isFinishing()) {
                    return;
                }
                // A failed check is treated like "no data needed", so the volume warning can still
                // appear.
                getVolumeTips();
            }
        }, NEED_MORE_DATA_FOR_TAKEAWAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 combined with a cancel result is handled, and the refusal is saved
        // under the refuse_open_bluetooth_key preference.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {//request_enable_bt==1，开启蓝牙的requestCode
            showToast("已拒绝开启蓝牙");
            SPUtils.getInstance().setBoolean("refuse_open_bluetooth_key", true);
        }
    }


    /**
     * 拉取外卖预付款余额
     */
    private void requestStoreCityWideAdvance() {
        // Tagged with this activity, matching OkHttpUtils.cancelTag(this) in onDestroy.
        TakeAwayGoodsManageApi.getStoreCityWideAdvance(Home.storid, new BaseMetaCallBack<StoreCityWideAdvanceResponse>() {
            @Override
            public void onSuccess(StoreCityWideAdvanceResponse response, int id) {
                if (isFinishing()) {
                    return;
                }
                // Without a body nothing in ExpressPayAgentManager is updated and no dialog is
                // shown.
                if (response.getBody() == null)
                    return;
                ExpressPayAgentManager.getInstance().setAgentPayCount(response.getBody().getAdvanceCount());
                ExpressPayAgentManager.getInstance().setWoLianPayCount(response.getBody().getWolianAmount());
                //额度已封顶
                if (response.getBody().isUpperLimit()) {
                    // The capped case wins: when isUpperLimit is true the arrears dialog is shown,
                    // and the pending-payment dialog is skipped even if advance money exists.
                    ExpressPayAgentManager.getInstance().arrearsCloseFunctionTipsDialog(TakeawayMerchantCenterActivity.this, String.valueOf(response.getBody().getAdvanceCount()));
                } else if (response.getBody().haveAdvanceMoney()) {
                    //额度未封顶，有垫付款
                    ExpressPayAgentManager.getInstance().needToPayDeliverMoneyTipsDialog(TakeawayMerchantCenterActivity.this, String.valueOf(response.getBody().getAdvanceCount()));
                }
                // The limit flag is stored after the dialogs. The management fragment is asked to
                // refresh only if it has already been created.
                ExpressPayAgentManager.getInstance().setArrivalLimitsMoney(response.getBody().isUpperLimit());
                if (mManagementFragment != null)
                    mManagementFragment.notifyDataStatusChange();
            }

            // Failures are ignored, leaving the manager's previous values in place.
            @Override
            public void onError(int status, String message, int id) {

            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity.
        if (mPhonePop != null && mPhonePop.isShowing()) {
            mPhonePop.dismiss();
        }
        // Cancels pending requests tagged with this activity, such as the advance-payment call,
        // and then the supply check by its string tag.
        OkHttpUtils.getInstance().cancelTag(this);
        ApiManager.cancel(NEED_MORE_DATA_FOR_TAKEAWAY);
    }

    // 收到新订单选择按钮
    @Subscriber(tag = "tag_take_away_new_notice_merchant_select")
    public void singleTaskNoticeSelect(String message) {
        // Checking the radio button moves the pager through the check listener; the pager is also
        // set directly in case the button was already checked.
        if (mRbRealTimeOrder != null) {
            mRbRealTimeOrder.setChecked(true);
            viewPager.setCurrentItem(0, false);
        }
    }

    private void showPhoneTips() {
        // Returns at once when the stored flag is true; this method only reads the flag and never
        // sets it.
        boolean isHasShow = SPUtils.getInstance().getBoolean("phone_tips_is_has_show", false);
        if (isHasShow) {
            return;
        }
        // Waits for a layout pass so the tab group has a measured height before the popup is
        // placed.
        mFunctionTabRG.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed straight away so the popup is created only once, even though later
                // layouts would fire the listener again.
                mFunctionTabRG.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPhonePop = new PhoneTipsPop(TakeawayMerchantCenterActivity.this);
                // Anchored to the bottom of the window and raised by the tab bar's height, so it
                // sits just above the tabs.
                mPhonePop.showAtLocation(viewPager, Gravity.BOTTOM, 0, mFunctionTabRG.getHeight());

            }
        });


    }
}
