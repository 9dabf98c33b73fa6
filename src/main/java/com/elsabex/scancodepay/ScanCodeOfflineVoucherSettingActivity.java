/*
 * Shows and edits a store's scan-code pay settings: a voucher-deduction switch, a points-display
 * switch and the list of voucher threshold rules. On create, getQrcPayConf loads the two 0/1 flags
 * and the rule list into fields, and setViewValue copies those fields into the switches, list and
 * labels. Each user toggle sends both flags and the current rules through modifyQrcPayConf. The
 * fields change only when that request succeeds, and on error setViewValue puts the switches back
 * to the stored values. Rule lists posted under the subscriber's tag replace the local list and
 * refresh the views without sending a request.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.ListUtils;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ScanCodeOfflineVoucherSettingActivity extends MBaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    private TopView mTopView;
    private SwitchButton mSbPointsAvailable;//线下代金券抵扣设置
    private TextView mTvPointsRuleLabelTag;
    private TextView mTvPointsRuleLabel;
    private ScrollListView mLvPointsRule;
    private SwitchButton mSbShowPointsDiscount;//积分显示设置
    private ScrollView mScrollView;
    
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Deduction flag, 1 for on; setViewValue tests it with == 1, so any other value shows as off.
     * It holds the last value loaded or confirmed by the server.
     */
    private int mPointsAvailable;
    /**
     * Points-display flag, kept the same way as mPointsAvailable.
     */
    private int mShowPointsDiscount;
    /**
     * Backing list for mAdapter, also sent with every modify request; the code changes it in place
     * with clear and addAll and never reassigns it.
     */
    private List<PointsRuleBean> mPointsRuleList;

    private QuickAdapter<PointsRuleBean> mAdapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scan_code_offline_voucher_setting_layout);
        // initView must run before initAdapter, because the adapter's convert reads
        // mSbPointsAvailable. Both must run before getQrcPayConf, because its success path calls
        // setViewValue, which uses mAdapter.
        initView();
        initAdapter();
        //getData
        getQrcPayConf();
    }

    private void initView(){
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("线下代金券抵扣");
        mTopView.setLeftImgVListener(this);
        mSbPointsAvailable = (SwitchButton) findViewById(R.id.sb_points_available);
        mTvPointsRuleLabelTag = (TextView) findViewById(R.id.tv_points_rule_label_tag);
        mTvPointsRuleLabel = (TextView) findViewById(R.id.tv_points_rule_label);
        mLvPointsRule = (ScrollListView) findViewById(R.id.lv_points_rule);
        mSbShowPointsDiscount = (SwitchButton) findViewById(R.id.sb_show_points_discount);
        mScrollView = (ScrollView) findViewById(com.alrevex.R.id.scrollView);
        // Wraps the scroll view so getQrcPayConf can swap between the loading, content and error
        // states.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        mSbPointsAvailable.setOnCheckedChangeListener(this);
        mSbShowPointsDiscount.setOnCheckedChangeListener(this);

    }

    private void initAdapter(){
        mPointsRuleList = new ArrayList<>();
        mAdapter = new QuickAdapter<PointsRuleBean>(this,R.layout.scan_code_offline_voucher_setting_item,mPointsRuleList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PointsRuleBean item, int position) {
                // Row colors depend on the deduction switch at bind time, which is why
                // setViewValue calls notifyDataSetChanged after setting that switch.
                if (mSbPointsAvailable.isChecked()){
                    helper.setBackgroundColor(R.id.tv_rule_tag,Color.parseColor("#ff635b"));
                    helper.setTextColor(R.id.tv_rule_desc,Color.parseColor("#333333"));
                }else {
                    helper.setBackgroundColor(R.id.tv_rule_tag,Color.parseColor("#ffbead"));
                    helper.setTextColor(R.id.tv_rule_desc,Color.parseColor("#999999"));
                }
                // meetAmount and availablePoints are turned into strings and filled into the
                // voucher_rule_desc format as its two arguments.
                helper.setText(R.id.tv_rule_desc,getString(R.string.voucher_rule_desc,String.valueOf(item.meetAmount),String.valueOf(item.availablePoints)));
            }
        };
        mLvPointsRule.setAdapter(mAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turns the checked state into the same 1/0 form the server flags use.
        int pointsAvailable = b ? 1 : 0;
        // Label colors follow the deduction switch at once, before any request is made.
        if(compoundButton.getId() == R.id.sb_points_available) {
            //设置文字颜色
            if(pointsAvailable == 1){
                mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#333333"));
                mTvPointsRuleLabel.setTextColor(Color.parseColor("#333333"));
            }else {
                mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#999999"));
                mTvPointsRuleLabel.setTextColor(Color.parseColor("#999999"));
            }
        }
        //未设置线下代金券门槛条件提示
        if(compoundButton.getId() == R.id.sb_points_available && pointsAvailable == 1 && ListUtils.isEmpty(mPointsRuleList)){
            MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "", getString(R.string.to_setting_voucher_hint), "取消", "去设置");
            mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    startActivity(new Intent(ScanCodeOfflineVoucherSettingActivity.this, ScanCodeEditVoucherRuleActivity.class));
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
            mBaseSimpleDialog.show();

            // The branch requires pointsAvailable == 1, so this always unchecks the switch.
            mSbPointsAvailable.setCheckedNoEvent(!(pointsAvailable == 1));
            mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#999999"));
            mTvPointsRuleLabel.setTextColor(Color.parseColor("#999999"));
            return;
        }

        // The switch that changed supplies its new value and the other flag comes from its stored
        // field, so every request carries both flags. For example, turning display on while
        // deduction is stored as 1 sends (1, 1).
        int showPointsDiscount = mShowPointsDiscount;
        switch (compoundButton.getId()) {
            case R.id.sb_points_available://设置线下代金券抵扣
                showPointsDiscount = mShowPointsDiscount;
                pointsAvailable = b ? 1 : 0;
                break;
            case R.id.sb_show_points_discount://积分显示设置
                pointsAvailable = mPointsAvailable;
                showPointsDiscount = b ? 1 : 0;
                break;
            default:
                pointsAvailable = mPointsAvailable;
                break;
        }

        // The fields are not updated here; they change only in the request's onSuccess.
        modifyQrcPayConf(pointsAvailable,showPointsDiscount);

    }

    /**
     * 积分规则编辑回来，刷新列表和开关状态，使用eventbus就行
     * @param event
     */
    @Subscriber(tag = "mbase_event_tag_modify_voucher_rule")
    public void receiveVoucherRule(MBaseEvent event){
        // Only the key_modify_voucher_rule key is handled. The args must be a non-null List,
        // because the cast checks only the List type and addAll throws on null. The flags are left
        // as they are.
        if("key_modify_voucher_rule".equals(event.getKey())){
            mPointsRuleList.clear();
            mPointsRuleList.addAll((List<PointsRuleBean>) event.getArgs());
            setViewValue();
        }
    }

    public void modifyQrcPayConf(final int pointsAvailable,final int showPointsDiscount){
        // Sends the store id Home.storid, the two flags and the current mPointsRuleList. The
        // trailing this tags the request so onDestroy can cancel it.
        ApiManager.modifyQrcpayConf(Home.storid, pointsAvailable, showPointsDiscount,mPointsRuleList,new BaseMetaCallBack<BaseMetaResponse>(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Stores the requested values only now, then syncs the views to them.
                mPointsAvailable = pointsAvailable;
                mShowPointsDiscount = showPointsDiscount;
                setViewValue();
                //发出线下代金券规则开关状态
                EventBus.getDefault().post(new EventBusBean("key_modify_voucher_rule_config",(mPointsAvailable*10+mShowPointsDiscount)),"tag_modify_voucher_rule");

                showLoadingDialog(false);
            }

            @Override
            public void onError(int code, String message, int id) {
                showLoadingDialog(false);
                // The fields still hold the earlier values, so this turns the toggled switch back
                // to match the server.
                setViewValue();
                showToast(message);
            }
        },this);
    }

    public void getQrcPayConf(){
        ApiManager.getQrcpayConf(Home.storid, new BaseMetaCallBack<GetQrcPayConfResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetQrcPayConfResponse response, int id) {
                // A null response or body keeps the previous state but still shows the content
                // view.
                if(response != null && response.body != null){
                    //设置数据
                    mPointsAvailable = response.body.pointsAvailable;
                    mShowPointsDiscount = response.body.showPointsDiscount;

                    mPointsRuleList.clear();
                    // A null or empty rule list from the server leaves the local list empty.
                    if(!ListUtils.isEmpty(response.body.pointsRuleList)){
                        mPointsRuleList.addAll(response.body.pointsRuleList);
                    }

                    setViewValue();

                }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, String message, int id) {
                mBaseLayoutContainer.showOtherExceptionView(message,"点击重新获取");
                // A click on the error view retries the whole load.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View v, View baseLayoutView, IMBaseLayout baseLayout) {
                        getQrcPayConf();
                    }
                });
            }
        },this);
    }

    public void setViewValue(){
        // A flag of 1 checks the switch and anything else unchecks it.
        mSbPointsAvailable.setCheckedNoEvent(mPointsAvailable == 1);
        mSbShowPointsDiscount.setCheckedNoEvent(mShowPointsDiscount == 1);

        mAdapter.notifyDataSetChanged();

        // With no rules, the list is hidden and the label shows the not-set text instead of the
        // set text.
        mLvPointsRule.setVisibility(ListUtils.isEmpty(mPointsRuleList) ? View.GONE : View.VISIBLE);
        mTvPointsRuleLabel.setText(ListUtils.isEmpty(mPointsRuleList) ? "未设置" : "已设置");
        // The label opens the rule editor through onClick; the listener is set again on every
        // refresh.
        mTvPointsRuleLabel.setOnClickListener(this);

        //设置文字颜色
        if(mSbPointsAvailable.isChecked()){
            mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#333333"));
            mTvPointsRuleLabel.setTextColor(Color.parseColor("#333333"));
        }else {
            mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#999999"));
            mTvPointsRuleLabel.setTextColor(Color.parseColor("#999999"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that were tagged with this activity in modifyQrcPayConf and
        // getQrcPayConf.
        ApiManager.cancel(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_points_rule_label:
                startActivity(new Intent(this, ScanCodeEditVoucherRuleActivity.class));
                break;
            default:
                break;
        }
    }
    
}
