/*
 * Validates a scanned deliver code with the server for the current store and login, then shows a
 * success or failure result together with the order details. The code and an optional
 * order-details response arrive as intent extras. When the details are absent, getOrderDetail
 * fetches them by code alongside the validation. initData starts both requests. The order is shown
 * by replacing the fg_order container with one of two fragments, chosen by
 * RoyalApplication.isTakeaway(). The top bar's right button reopens the scanner and closes this
 * screen.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖扫描验证结果界面
 */
public class TakeAwayVerificationResultActivity extends MBaseActivity {

    private ImageView ivResultIcon;//结果图标
    private TextView tvResultState;//结果的状态
    private TextView tvResultTips;//结果的具体描述
    private LinearLayout layoutOrder;//结果详情布局
    private FrameLayout frameLayout;
    private String code="";
    private final String VALIDATE_DELIVER_CODE_TAG="validateDeliverCode_tag";
    private final String ORDER_DETAIL_REQUEST="order_detail_tag";
    private GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse;
    private FragmentManager fragmentManager;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * 跳转至，外卖核销结果页的Activity
     *
     * @param context 上下文
     * @param code 核销码
     * @param orderDetailsResponse 订单详情的数据
     */
    public static void goToTakeAwayVerificationResultActivity(Context context,
                                                              String code,
                                                              GetTakeawayOrderDetailsResponse orderDetailsResponse) {
        if (null != context) {
            Intent intent = new Intent(context, TakeAwayVerificationResultActivity.class);
            Bundle bundle=new Bundle();
            // These extra keys must match the ones read in onMBaseCreate. orderDetailsResponse may
            // be null, in which case the screen fetches the details itself.
            bundle.putString("key_verification_code",code);
            bundle.putSerializable("key_verification_bean",orderDetailsResponse);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_verification_result_activty);
        // The activity must be started with these extras, because getExtras() returns null when
        // none were put and the next line would then fail.
        Bundle bundle=getIntent().getExtras();
        code=bundle.getString("key_verification_code");
        takeawayOrderDetailsResponse=(GetTakeawayOrderDetailsResponse)bundle.getSerializable("key_verification_bean");
        // initView must run first, because initData and the request callbacks use the views it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        setTitle("验证结果");
        topBar.getTv_right().setText("继续验证");
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner with argument 1 and finishes this screen, so it is not left
                // behind the scanner.
                CaptureActivity.goToCaptureActivity(TakeAwayVerificationResultActivity.this,1);
                finish();
            }
        });
        ivResultIcon=(ImageView)findViewById(R.id.iv_resultIcon);
        tvResultState=(TextView)findViewById(R.id.tv_resultState);
        tvResultTips=(TextView)findViewById(R.id.tv_resultTips);
        layoutOrder=(LinearLayout)findViewById(R.id.layout_order);
        frameLayout=(FrameLayout) findViewById(R.id.fg_order);
    }

    private void initData() {
        // Wraps the fg_order container so that a failed detail fetch can show an error view there,
        // with a retry on tap.
        mBaseLayoutContainer=new MBaseLayoutContainer(frameLayout);
        fragmentManager=getSupportFragmentManager();
        // Validation always runs, and the details request is added only when the caller passed no
        // details. Only verifyCodeRequest opens the wait dialog, and the callbacks of both
        // requests call closeMBaseWaitDialog.
        verifyCodeRequest();
        //获取订单详情
      if(null==takeawayOrderDetailsResponse){
          getOrderDetail();
      }

    }

    /**
     * code 1 selects the success look and shows the order area. Any other value, such as the 2
     * passed by the failure paths, selects the failure look and hides that area. content becomes
     * the tip text in both cases.
     */
    private void setResultUI(String content, int code) {
        ivResultIcon.setVisibility(View.VISIBLE);
        tvResultState.setVisibility(View.VISIBLE);
        tvResultTips.setVisibility(View.VISIBLE);
        if (1 == code) {//验证成功
            ivResultIcon.setImageResource(R.drawable.success_result);
            tvResultState.setText("验证成功");
            layoutOrder.setVisibility(View.VISIBLE);
        } else {//验证失败
            ivResultIcon.setImageResource(R.drawable.faile_result);
            tvResultState.setText("验证失败");
            layoutOrder.setVisibility(View.GONE);
        }
        tvResultTips.setText(content);
    }

    /**
     * 核销码验证
     */
    private void verifyCodeRequest() {
        showMBaseWaitDialog();
        TakeawayApi.validateDeliverCode(code, Home.storid, AppTools.getLoginId(),  new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onSuccess(BaseMetaResponse response, int extra) {
                // A response that arrives after the screen has started finishing is dropped
                // without touching its views.
                if(isFinishing()){
                    return;
                }
                closeMBaseWaitDialog();
                if(null!=response&&response.isSuccess()){
                    //验证成功
                    setResultUI("该笔订单已生效，快去给消费者备货吧！", 1);
                    layoutOrder.setVisibility(View.VISIBLE);

                    // The field is non-null here when the caller passed details or getOrderDetail
                    // has already succeeded. Otherwise getOrderDetail places the fragment later.
                    // replace swaps out any fragment already in fg_order.
                    if(null!=takeawayOrderDetailsResponse){
                        //显示与订单页相同的布局
                        if (RoyalApplication.getInstance().isTakeaway()) {
                            FragmentTransaction transaction=fragmentManager.beginTransaction();
                            transaction.replace(R.id.fg_order, TakeAwayVerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse));
                            // commitAllowingStateLoss does not throw when the activity state has
                            // already been saved, which can happen by the time a network callback
                            // runs. The transaction can then be lost when the activity is
                            // restored.
                            transaction.commitAllowingStateLoss();
                        }else{//与订单详情一致的布局
                            FragmentTransaction transaction=fragmentManager.beginTransaction();
                            // showType 2 makes VerificationOrderDetailFragment leave the order
                            // state blank.
                            transaction.replace(R.id.fg_order, VerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse,2));
                            transaction.commitAllowingStateLoss();
                        }
                    }

                }else{
                    layoutOrder.setVisibility(View.GONE);
                    // A missing or unsuccessful response shows the failure look with empty tip
                    // text.
                    setResultUI("", 2);
                }
            }

            @Override
            public void onError(int httpCode, String msg, int metaCode) {
                if(isFinishing()){
                    return;
                }
                closeMBaseWaitDialog();
                layoutOrder.setVisibility(View.GONE);
                // A request error shows the failure look, with the error message as the tip text.
                setResultUI(msg, 2);
            }
        },VALIDATE_DELIVER_CODE_TAG);

    }
    private void getOrderDetail(){

        // On the first call this does not open the wait dialog itself; it relies on the one opened
        // by verifyCodeRequest. The retry tap reopens the dialog.
        TakeawayApi.getOrderDetailByDeliverCode(code, Home.storid, new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse response, int extra) {
                // Besides the finishing check, this also returns when the fragment manager is
                // destroyed, so no transaction is begun on it.
                if(isFinishing()||fragmentManager.isDestroyed()){
                    return;
                }
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showContentView();
                // Stored so that verifyCodeRequest's success, if it arrives later, also finds the
                // details.
                takeawayOrderDetailsResponse=response;
                //显示与订单页相同的布局
                if (RoyalApplication.getInstance().isTakeaway()) {
                    FragmentTransaction transaction=fragmentManager.beginTransaction();
                    transaction.replace(R.id.fg_order, TakeAwayVerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse));
                    transaction.commitAllowingStateLoss();
                }else{//与订单详情一致的布局
                    FragmentTransaction transaction=fragmentManager.beginTransaction();
                    transaction.replace(R.id.fg_order, VerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse,2));
                    transaction.commitAllowingStateLoss();
                }

            }

            @Override
            public void onError(int httpCode, String msg, int metaCode) {
                closeMBaseWaitDialog();
                // Shows the error message inside fg_order, and tapping it fetches the details
                // again.
                mBaseLayoutContainer.showEmptyView(msg);
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View mBaseLayoutView, View optionView, IMBaseLayout mBaseLayout) {
                        getOrderDetail();
                        showMBaseWaitDialog();
                    }
                });
            }
        },ORDER_DETAIL_REQUEST);
    }

}
