/*
 * Shows the takeaway distribution settings: it fetches the platform's available send types, then
 * the store's distribution config, and only after both succeed shows a fragment built from the two
 * lists and the service status from the intent. The loading view stays up until then. Either
 * failure shows the network exception view, and tapping it restarts from the first request.
 * Requests tagged with this activity are cancelled in onDestroy.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeAwayDistributionManageFragment;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

public class TakeawayDistributionManagementActivity extends MBaseActivity {

    private MBaseLayoutContainer mLayoutContainer;
    private FragmentManager mFragmentManager;
    private TakeAwayDistributionManageFragment mCommonManageFragment;
    /**
     * 配置数据响应中的body
     */
    private ArrayList<TakeAwayStoreDistributionConfigBean> mBodyBean = new ArrayList<>();
    /**
     * 平台提供的服务列表
     */
    private ArrayList<StoreAvailableSendTypeResponse.BodyBean> mSendTypeList = new ArrayList<>();
    private int mCurrentServiceStatus;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The fragment gets this status, which defaults to 1 when the extra is absent.
        mCurrentServiceStatus = getIntent().getIntExtra("key_bundle_data_1", 1);
        setContentView(R.layout.takeaway_distributionmanager_activity);
        mFragmentManager = getSupportFragmentManager();
        initView();
        requestAvailableSendType();
    }

    private void initView() {
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.fl_fragment_container));
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View contentView, IMBaseLayout parent) {
                mLayoutContainer.showLoadingViewProgress();
                requestAvailableSendType();
            }
        });
        mLayoutContainer.showLoadingViewProgress();
    }

    /**
     * 请求平台提供的配送类型
     */
    private void requestAvailableSendType() {
        // A return of -1 means the parameters passed. Any other value is looked up in
        // ParamVerifyCodeContainer and shown as a toast.
        int result = TakeAwayGoodsManageApi.getStoreAvailableSendType(Home.storid, new BaseMetaCallBack<StoreAvailableSendTypeResponse>() {
            @Override
            public void onSuccess(StoreAvailableSendTypeResponse responseMeta, int id) {
                // Responses that arrive while the activity is finishing are dropped so they do not
                // touch its views.
                if(!isFinishing()) {
                    // A null body keeps the previous send-type list, and the config request still
                    // runs.
                    if(responseMeta.getBody() != null) {
                        mSendTypeList.clear();
                        mSendTypeList.addAll(responseMeta.getBody());
                    }
                    // Chained here so the fragment never sees config without the send types.
                    requestConfigData();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, int id) {
                if(!isFinishing()) {
                    showToast(errorMessage);
                    mLayoutContainer.showInternetExceptionView();
                }
            }
        }, this);
        if(result != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    /**
     * 网络请求获取配置信息
     */
    private void requestConfigData() {
        int result = TakeAwayGoodsManageApi.getStoreDistributionConfig(Home.storid, new BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDistributionConfigResponse responseMeta, int id) {
                if (!isFinishing()) {
                    // Cleared before the null check, so a null body leaves the config list empty.
                    mBodyBean.clear();
                    if (responseMeta.body != null) {
                        mBodyBean.addAll(responseMeta.body);
                    }
                    showConfigFragment();
                    mLayoutContainer.showContentView();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, int id) {
                if(!isFinishing()) {
                    showToast(errorMessage);
                    mLayoutContainer.showInternetExceptionView();
                }
            }
        }, this);
        if(result != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    /**
     * 展示配置管理
     */
    private void showConfigFragment() {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Built only once. After a retry the same instance is swapped in again and is not rebuilt
        // with new arguments here.
        if(mCommonManageFragment == null) {
            mCommonManageFragment = TakeAwayDistributionManageFragment.getInstance(mBodyBean, mSendTypeList, mCurrentServiceStatus);
        }
        fragmentTransaction.replace(R.id.fl_fragment_container, mCommonManageFragment);
        // The commit can run from a network callback after state is saved, where commit() would
        // throw an IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络请求
        TakeAwayGoodsManageApi.cancel(this);
    }
}
