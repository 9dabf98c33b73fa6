/*
 * Shows the takeaway merchant center as a four-page ViewPager that is kept in step with a bottom
 * RadioGroup. Checking a tab moves the pager, and selecting a page checks the matching tab. On
 * create it starts WorkService when the service's work thread is absent and builds the pages. It
 * then sends two store requests keyed by Home.storid, whose callbacks may show dialogs or finish
 * the activity. The city-wide advance reply is stored in ExpressPayAgentManager and then pushed to
 * the cached management fragment. On destroy it dismisses the phone tips popup, cancels requests
 * tagged with this activity and stops WorkService.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.normelin.ui.fragments.takeaways.TakeAwayCustomManagerFragment;
import com.normelin.ui.fragments.takeaways.TakeawayRealTimeOrderFragment;
import com.normelin.ui.fragments.takeaways.TakeawaySettingFragment;
import com.normelin.ui.fragments.takeaways.order.TakeAwayAllOrderFragment;
import com.normelin.ui.popwindows.PhoneTipsPop;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.WorkService;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.reponses.BooleanMetaResponse;
import com.alrevex.bean.takeaway.StoreCityWideAdvanceResponse;
import com.alrevex.core.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.EventBus;

/**
 * Description: 自定义外卖商家中心
 */
public class TakeAwayCustomCenterActivity extends BaseActivity
{
    /**
     * Held so the advance-request callback can call notifyDataStatusChange on it; it stays null
     * until the adapter first asks for page 2.
     */
    private TakeAwayCustomManagerFragment mCustomManagementFragment;
    private ViewPager viewPager;
    private RadioGroup mFunctionTabRG;
    private RadioButton mRbRealTimeOrder;
    private RadioButton mRbOrderQuery;
    private RadioButton mRbManagement;
    private RadioButton mRbSetting;
    private PhoneTipsPop mPhonePop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_merchant_center_layout_activity);
        // The service is started only when its static work thread is null, but onDestroy stops it
        // in every case.
        if (WorkService.workThread == null)
        {
            Intent i = new Intent(this, WorkService.class);
            this.startService(i);
        }
        initView();
        // Both requests are sent after initView, so their callbacks can show dialogs over the
        // built pages; the management fragment may still not exist when they return.
        checkSupplyInfo();
        // This passes the activity itself, the same object onDestroy hands to
        // OkHttpUtils.cancelTag; checkSupplyInfo does the same.
        requestStoreCityWideAdvance();
        // With no cached store bean there is no store id, so the first-use express info request is
        // skipped.
        if (null != RoyalApplication.getInstance().getUserStoreBean())
        {
            ExpressPayAgentManager.getInstance().requestFirstUseExpressInfo(RoyalApplication.getInstance().getUserStoreBean().getStoreid());
        }
        BluetoothService.checkBlueConnectState(this, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with a cancelled result is reported as the user declining to turn on
        // Bluetooth; all other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_CANCELED)
        {
            showToast("已拒绝开启蓝牙");
        }
    }

    private void initView()
    {
        viewPager = findViewById(R.id.viewPager);
        mFunctionTabRG = findViewById(R.id.rg_function_tab);
        mRbRealTimeOrder = findViewById(R.id.rb_real_time_order);
        mRbOrderQuery = findViewById(R.id.rb_order_query);
        mRbManagement = findViewById(R.id.rb_management);
        mRbSetting = findViewById(R.id.rb_setting);

        // Fixed at four pages, and positions 0 to 3 match the four tab ids used in the listeners
        // below. Pages 0, 1 and 3 get a new fragment on each getItem call, while page 2 reuses the
        // cached field.
        FragmentListPageAdapter fragmentListPageAdapter = new FragmentListPageAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return 4;
            }

            @Override
            public Fragment getItem(int position)
            {
                Fragment fragment;
                if (position == 0)
                {
                    fragment = new TakeawayRealTimeOrderFragment();
                }
                else if (position == 1)
                {
                    fragment = new TakeAwayAllOrderFragment();
                }
                else if (position == 2)
                {
                    if (mCustomManagementFragment == null)
                    {
                        mCustomManagementFragment = new TakeAwayCustomManagerFragment();
                    }
                    fragment = mCustomManagementFragment;
                }
                else
                {
                    fragment = new TakeawaySettingFragment();
                }
                return fragment;
            }
        };

        // A limit of 4 exceeds the three neighbours any page can have, so every page is kept once
        // it has been created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(fragmentListPageAdapter);
        mFunctionTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                // Passing false switches pages without the scroll animation; an unknown id falls
                // back to page 0.
                switch (checkedId)
                {
                    case R.id.rb_real_time_order:
                        viewPager.setCurrentItem(0,false);
                        break;
                    case R.id.rb_order_query:
                        viewPager.setCurrentItem(1,false);
                        break;
                    case R.id.rb_management:
                        viewPager.setCurrentItem(2,false);
                        break;
                    case R.id.rb_setting:
                        viewPager.setCurrentItem(3,false);
                        break;
                    default:
                        viewPager.setCurrentItem(0,false);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Maps the page back to its tab, and any position above 2 counts as settings. The
                // tab listener then asks for the page already shown, so the two listeners do not
                // loop.
                mFunctionTabRG.check(position == 0 ? R.id.rb_real_time_order : position == 1 ? R.id.rb_order_query : position == 2 ? R.id.rb_management : R.id.rb_setting);
                if (position == 0)
                {
                    // Each return to the real-time page posts true under this tag, so subscribers
                    // can refresh the order-confirm setting.
                    EventBus.getDefault().post(true, "tag_take_away_switch_tab_to_refresh_order_confirm_way");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // Checking this tab fires the tab listener and moves the pager to page 2, so the screen
        // opens on management rather than on page 0.
        mRbManagement.setChecked(true);

        if (TakeAwayVolumeSetting.getIntance().getTakeAwayVolumTipsDialog())
        {
            getVolumeTips();
        }
        showPhoneTips();

    }

    /**
     * 检测声音
     */
    private void getVolumeTips()
    {
        int flag_dialog = 0;   //0:不显示   1：音量低时显示   2：静音中显示
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // With a stream maximum of 15, alarmMax / 2 is the integer 7, so volumes 0 to 6 give type
        // 1 and 7 or more give no dialog.
        final float currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
        final int alarmMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大的媒体音量
        int ringerMode = audioManager.getRingerMode();
        // A silent or vibrate ringer wins over the volume check, giving type 2 whatever the media
        // volume is.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
        {
            // 当手机静音时，弹窗显示
            flag_dialog = 2;
        }
        else
        {
            if (currVolume < alarmMax / 2)
            {
                // 当手机音量小于50%时，弹窗显示
                flag_dialog = 1;
            }
            else
            {
                flag_dialog = 0;
            }
        }
        if (flag_dialog == 1)
        {
            // 当手机音量小于50%时，弹窗显示
            TakeawayNewTipDialog.showTakeawayNewTipDialog(TakeAwayCustomCenterActivity.this, 1, null);
        }
        else if (flag_dialog == 2)
        {
            TakeawayNewTipDialog.showTakeawayNewTipDialog(TakeAwayCustomCenterActivity.this, 2, null);
        }
        // The flag is cleared whether or not a dialog appeared, so the volume check runs only
        // while the setting still holds true.
        TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(false);
    }

    /**
     * 判断是否需要补充资料
     * 可能会直接跳转到行业补充资料页面
     */
    private void checkSupplyInfo()
    {
        // Errors are ignored, and the check only blocks the screen when the reply says more data
        // is needed. Either button finishes this activity, but the first one first calls
        // setAddInfo and opens the store category page.
        OpenTakeawayApi.getNeedMoreDataForTakeaway(Home.storid, new BaseMetaCallBack<BooleanMetaResponse>()
        {
            @Override
            public void onSuccess(BooleanMetaResponse booleanMetaResponse, int flag)
            {
                // The isFinishing guard keeps the dialog from opening on a closing activity, and a
                // null body means no prompt.
                if (!isFinishing() && null != booleanMetaResponse.body && booleanMetaResponse.body.value)
                {
                    DialogUtil.getOkCancelTipDialog(TakeAwayCustomCenterActivity.this
                            , null, "外卖系统升级，您的店铺须补充资料后才能" + "\n" + "使用新商户中心功能"
                            , "前往补充", "返回个人中心", new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            OpenTakeawayUtil.setAddInfo();
                                            NewStoreCategoryActivity.toNewStoreCategoryActivity(TakeAwayCustomCenterActivity.this,null,1);
                                            TakeAwayCustomCenterActivity.this.finish();
                                        }
                                    }
                            , new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            TakeAwayCustomCenterActivity.this.finish();
                                        }
                                    }, false)
                            .show();
                }
            }

            @Override
            public void onError(int errorCode, String message, int flag)
            {
            }
        }, this);

    }

    //当有回复式要立即给他刷到界面
    public void requestStoreCityWideAdvance()
    {
        // Home.storid is read once, when the request is made.
        final String storeid = Home.storid;
        TakeAwayGoodsManageApi.getStoreCityWideAdvance(storeid, new BaseMetaCallBack<StoreCityWideAdvanceResponse>()
        {
            @Override
            public void onSuccess(StoreCityWideAdvanceResponse metaResponse, int flag)
            {

                if (!isFinishing() && metaResponse.getBody() != null)
                {
                    // Both counts are stored before any dialog so the manager already holds them
                    // when it builds its tips.
                    ExpressPayAgentManager.getInstance().setAgentPayCount(metaResponse.getBody().getAdvanceCount());
                    ExpressPayAgentManager.getInstance().setWoLianPayCount(metaResponse.getBody().getWolianAmount());
                    // The upper limit takes precedence, so at most one of the two payment dialogs
                    // is shown per reply.
                    if (metaResponse.getBody().isUpperLimit())
                    {
                        ExpressPayAgentManager.getInstance().arrearsCloseFunctionTipsDialog(TakeAwayCustomCenterActivity.this, String.valueOf(metaResponse.getBody().getAdvanceCount()));
                    }
                    else if (metaResponse.getBody().haveAdvanceMoney())
                    {
                        ExpressPayAgentManager.getInstance().needToPayDeliverMoneyTipsDialog(TakeAwayCustomCenterActivity.this, String.valueOf(metaResponse.getBody().getAdvanceCount()));
                    }


                    // The stored limit flag mirrors isUpperLimit, and the management fragment, if
                    // it has been created, re-reads the manager state.
                    ExpressPayAgentManager.getInstance().setArrivalLimitsMoney(metaResponse.getBody().isUpperLimit());
                    if (mCustomManagementFragment != null)
                    {
                        mCustomManagementFragment.notifyDataStatusChange();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, int flag)
            {
            }
        }, this);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissed here so the popup does not outlive its activity's window.
        if (mPhonePop != null && mPhonePop.isShowing())
        {
            mPhonePop.dismiss();
        }

        // Cancels pending requests tagged with this activity, so their callbacks do not run after
        // it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        Intent ii = new Intent(this, WorkService.class);
        this.stopService(ii);
    }

    /**
     * Kept as a field so the cancel listener can dismiss it; each back press builds and shows a
     * new dialog.
     */
    private Dialog dialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed instead of finishing the activity. Confirming sends a HOME
        // intent, which moves the app to the background while this activity stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            dialog = DialogUtil.getOkCancelTipDialog(TakeAwayCustomCenterActivity.this, getString(R.string.city_express_title_tip), "确定退出我连网吗？", getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory("android.intent.category.HOME");
                    startActivity(intent);
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPhoneTips()
    {
        // Returns early once the stored flag is true; this method only reads the flag.
        boolean isHasShow = SPUtils.getInstance().getBoolean("phone_tips_is_has_show", false);
        if (isHasShow)
        {
            return;
        }
        // Waits for a layout pass so the tab bar height is known. The listener removes itself
        // first so the popup is created only once.
        mFunctionTabRG.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                mFunctionTabRG.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPhonePop = new PhoneTipsPop(TakeAwayCustomCenterActivity.this);
                // The popup is anchored at the bottom and raised by the tab bar height, so it sits
                // just above the tabs.
                mPhonePop.showAtLocation(viewPager, Gravity.BOTTOM, 0, mFunctionTabRG.getHeight());
            }
        });
    }

    private long exitTime = 0;
}
