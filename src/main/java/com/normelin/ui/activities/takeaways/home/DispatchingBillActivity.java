/*
 * Hosts the store's delivery billing screen: a header describing how the store's orders are
 * delivered, and two switchable panes stacked in contentFl, an unpaid-bills fragment and a
 * bill-list fragment. onMBaseCreate inflates the layout, wires the views, attaches both fragments
 * hidden and then shows the unpaid pane. Finally it fetches the store's distribution configuration
 * to fill the header. The segment handlers swap which fragment is visible and mark the matching
 * tab selected, and setAllListText and setNoPayNumText put bill counts into the two tab labels.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;

import java.util.List;

public class DispatchingBillActivity extends MBaseActivity {

    private final String REQUEST_TAG = "DispatchingBillActivity_request_tag";
    private TextView dispatchingBillTitleTv;
    private TextView dispatchingBillContentTv;
    private FrameLayout contentFl;
    private TextView mSegmentLeftTv;
    private TextView mSegmentRightTv;
    private LinearLayout layout_selectTitle;

    private TextView titleRightTv;

    private DispatchingBillNotPayFragment mDispatchingBillNotPayFragment;
    private DispatchingBillListFragment mDiapatchingBillListFragment;

    public static void gotoDispatchingBillActivity(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, DispatchingBillActivity.class);
            context.startActivity(intent);
        }
    }

    private void initView() {
        titleRightTv = (TextView) findViewById(R.id.titleRightTv);
        dispatchingBillTitleTv = (TextView) findViewById(R.id.dispatchingBillTitleTv);
        dispatchingBillContentTv = (TextView) findViewById(R.id.dispatchingBillContentTv);
        mSegmentLeftTv = (TextView) findViewById(com.alrevex.api.R.id.segment_left_tv);
        mSegmentRightTv = (TextView) findViewById(com.alrevex.api.R.id.segment_right_tv);
        layout_selectTitle = (LinearLayout) findViewById(R.id.layout_selectTitle);
        contentFl = (FrameLayout) findViewById(R.id.contentFl);

        // The introductions screen opens only when TimeUtils.isFastClick() returns true.
        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()){
                    Intent mIntent = new Intent(DispatchingBillActivity.this, FreightPriceIntroductionsActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Set in initFragment; setLeftFragment and setRightFragment use it, so neither may run before
     * initFragment.
     */
    FragmentManager fragmentManager;

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold these fragments.
        // They are therefore looked up by tag first and only created and added when absent, so no
        // duplicates stack up in contentFl.
        mDispatchingBillNotPayFragment = (DispatchingBillNotPayFragment) fragmentManager.findFragmentByTag("notPayFragment");
        mDiapatchingBillListFragment = (DispatchingBillListFragment) fragmentManager.findFragmentByTag("billListFragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (null == mDispatchingBillNotPayFragment) {
            mDispatchingBillNotPayFragment = DispatchingBillNotPayFragment.getInstance();
            fragmentTransaction.add(R.id.contentFl, mDispatchingBillNotPayFragment, "notPayFragment");
        }
        // Both panes start hidden in one transaction; setLeftFragment then shows the unpaid pane
        // in a separate commit.
        fragmentTransaction.hide(mDispatchingBillNotPayFragment);
        if (null == mDiapatchingBillListFragment) {
            mDiapatchingBillListFragment = DispatchingBillListFragment.getInstance();
            fragmentTransaction.add(R.id.contentFl, mDiapatchingBillListFragment, "billListFragment");
        }
        fragmentTransaction.hide(mDiapatchingBillListFragment);
        fragmentTransaction.commit();
        setLeftFragment();
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.dispatchingbill_activity_layout);

        initView();
        // initFragment needs the segment TextViews from initView, because setLeftFragment marks
        // them selected.
        initFragment();
        loadSendType();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
    }

    /**
     * Hides the bill list, shows the unpaid pane and selects the left tab, so exactly one pane and
     * one tab are active.
     */
    public void setLeftFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(mDiapatchingBillListFragment);
        fragmentTransaction.show(mDispatchingBillNotPayFragment);
        fragmentTransaction.commit();
        mSegmentLeftTv.setSelected(true);
        mSegmentRightTv.setSelected(false);
    }

    public void setRightFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(mDispatchingBillNotPayFragment);
        fragmentTransaction.show(mDiapatchingBillListFragment);
        fragmentTransaction.commit();
        mSegmentLeftTv.setSelected(false);
        mSegmentRightTv.setSelected(true);
    }

    /**
     * Public with a single View parameter, the signature Android requires for handlers named in a
     * layout's android:onClick attribute.
     */
    public void segmentLeftOnClick(View view) {
        setLeftFragment();
    }

    public void segmentRightOnClick(View view) {
        setRightFragment();
    }

    public void backOnClick(View view) {
        finish();
    }

    public void titleRightOnClick(View view) {
    }

    /**
     * Appends the count in parentheses when it is positive, so 5 gives the unpaid label followed
     * by (5); a zero or negative total shows the bare label.
     */
    public void setNoPayNumText(int total) {
        if (total > 0) {
            mSegmentLeftTv.setText("未付款(" + total + ")");
        } else {
            mSegmentLeftTv.setText("未付款");
        }
    }

    /**
     * Called by DispatchingBillListFragment with the total from its page-1 response; uses the same
     * count rule as setNoPayNumText.
     */
    public void setAllListText(int total) {
        if (total > 0) {
            mSegmentRightTv.setText("账单列表(" + total + ")");
        } else {
            mSegmentRightTv.setText("账单列表");
        }
    }


    /// 请求店铺/配单类型
    private void loadSendType() {
        TakeAwayGoodsManageApi.getStoreDistributionConfig(Home.storid, new BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDistributionConfigResponse response, int tag) {
                // The response can arrive after the user has left; no views are touched once the
                // activity is finishing.
                if (isFinishing()) return;

                final List<TakeAwayStoreDistributionConfigBean> list = response.body;
                if (null != list)
                    for (TakeAwayStoreDistributionConfigBean data : list) {
                        int sendtypeid = data.sendtypeid;
                        // Self-pickup entries are skipped. Every other entry rewrites the same two
                        // TextViews, so when several are returned the last one decides what the
                        // header shows.
                        if (sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) continue;
                        showSendType(sendtypeid);
                    }
            }

            @Override
            public void onError(int code, String msg, int tag) {

            }
        }, REQUEST_TAG);
    }

    private void showSendType(int sendtypeid) {
        // Picks the title and explanation text for one delivery type; an id matching none of the
        // four constants leaves the header unchanged.
        if (sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
            dispatchingBillTitleTv.setText("您当前使用的是：我连专送");
            dispatchingBillContentTv.setText("每成功配送一单，您的订单配送费给运营专送中心，若由于促销、退款等原因导致金额不足扣款时，平台垫付，系统会在下笔订单中自动扣除或是需要您自动支付。注：如我连专送费6元，收取消费者4元，则4元打给商家，系统扣除您专送配送费6元。");
        } else if (sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE) {
            dispatchingBillTitleTv.setText("您当前使用的是：同城配送");
            dispatchingBillContentTv.setText("每成功配送一单，您自动支付预设的金额给快递员，请保持余额账户资金充足，如不足抵扣，请及时充值并手工支付未支付账单。");
        } else if (sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_STORE) {
            dispatchingBillTitleTv.setText("您当前使用的是：商家配送");
            dispatchingBillContentTv.setText("商家配送的订单，不产生配送账单。");
        } else if (sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
            String sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(sendtypeid);
            dispatchingBillTitleTv.setText(String.format("您当前使用的是：%s", sendTypeName));
            dispatchingBillContentTv.setText(String.format("%s的订单，不产生配送账单。", sendTypeName));
        }
    }
}
