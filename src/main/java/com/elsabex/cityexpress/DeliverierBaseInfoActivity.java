/*
 * Shows a courier's profile for one order: avatar, rating, name, phone and order counts, fetched
 * from the store API by store id and order number. onMBaseCreate binds the views and calls
 * initData. initData reads both ids from the intent, falls back to Home.storid for the store, and
 * stops with a toast when the order number is missing. Otherwise it sets the back arrow, builds
 * the avatar image options and then requests the data, and the response is passed to setValue. The
 * options must exist before the response arrives, because setValue passes them to the image
 * loader.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.DeliveryUserIndexStoreResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

/**
 * @Description:快递员基本信息查看
 */
public class DeliverierBaseInfoActivity extends MBaseActivity {
    TextView tvDispatchOfMeNum;
    TextView tvAllDispatchNum;
    TextView tvTimeLength;
    TextView mCourierPhone;
    RatingBar mRatingBar;
    RoundedImageView ivRoundImg;
    TextView mCourierName;
    TopView topbar;

    private String storeId;
    private String orderNo;
    private DisplayImageOptions mOptionsAvatar;
    /**
     * Passed as the request tag in lookDeliverierInfo.
     */
    private String tag=DeliverierBaseInfoActivity.class.getSimpleName();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverier_base_info);
        tvDispatchOfMeNum = (TextView) findViewById(R.id.tv_dispatch_of_me_num);
        tvAllDispatchNum = (TextView) findViewById(R.id.tv_all_dispatch_num);
        tvTimeLength = (TextView) findViewById(R.id.tv_time_length);
        mCourierPhone = (TextView) findViewById(R.id.deliverier_phone);
        mCourierName = (TextView) findViewById(R.id.deliverier_name);
        ivRoundImg = (RoundedImageView) findViewById(R.id.iv_round_img);
        mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
        topbar = (TopView) findViewById(R.id.topbar);
        initData();
    }

    private void initData() {
        topbar.setTitle("快递员主页");
        if(getIntent()!=null){
            storeId = getIntent().getStringExtra("storeId");
            orderNo = getIntent().getStringExtra("orderNo");
        }
        // An empty or absent store id falls back to the store id held by Home. A missing order
        // number cannot be replaced.
        if(TextUtils.isEmpty(storeId)){
            storeId = Home.storid;
        }
        if(TextUtils.isEmpty(orderNo)){
            AppTools.showToast(this,getString(R.string.express_error));
            // Returning here skips the back-arrow listener, the image options and the request, so
            // the screen stays with its layout defaults.
            return;
        }

        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initImageConfig();
        requestData();
    }

    /**
     * One default head drawable covers loading, an empty URI and a failed load. Images are cached
     * both in memory and on disk.
     */
    private void initImageConfig() {
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.courier_default_head)
                .showImageForEmptyUri(R.drawable.courier_default_head)
                .showImageOnFail(R.drawable.courier_default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void requestData(){
        showMBaseWaitDialog();
        CityExpressStoreApi.lookDeliverierInfo(storeId, orderNo,tag, new BaseMetaCallBack<DeliveryUserIndexStoreResponse>() {
            @Override
            public void onSuccess(DeliveryUserIndexStoreResponse deliveryUserIndexStoreResponse, int i) {
                closeMBaseWaitDialog();
                // On rejection the server's meta.desc is toasted. With no response or no meta, the
                // generic network-error string is shown instead.
                if(deliveryUserIndexStoreResponse!=null&&deliveryUserIndexStoreResponse.isSuccess()){
                    if(deliveryUserIndexStoreResponse.body!=null){
                       setValue(deliveryUserIndexStoreResponse.body);
                    }
                }else{
                    if(deliveryUserIndexStoreResponse!=null&&deliveryUserIndexStoreResponse.meta!=null){
                        AppTools.showToast(DeliverierBaseInfoActivity.this,deliveryUserIndexStoreResponse.meta.desc);
                    }else{
                        AppTools.showToast(DeliverierBaseInfoActivity.this,getString(R.string.connect_to_the_network_error));
                    }
                }
            }

            @Override
            public void onError(int stateCode, String error, int tag) {
                closeMBaseWaitDialog();
                // The error text from the callback is shown as a toast.
                AppTools.showToast(DeliverierBaseInfoActivity.this,error);
            }
        });
    }

    private void setValue(final DeliveryUserIndexStoreResponse.BodyBean body){
        // Float.parseFloat throws on a null or non-numeric score. That is caught around the rating
        // alone, so name, phone, counts and the dial listener are still set.
        try {
            // With no avatar URL the layout's image is left in place.
            if(!TextUtils.isEmpty(body.avatar)){
                ImageLoader.getInstance().displayImage(body.avatar, ivRoundImg, mOptionsAvatar);
            }

            try {
                mRatingBar.setRating(Float.parseFloat(body.score));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The real name goes through HtmlUtil, so markup in it is rendered rather than shown
            // as raw tags.
            HtmlUtil.setTextWithHtml(mCourierName,body.realName);

            mCourierPhone.setText(body.mobile);
            tvTimeLength.setText(body.timeCount);
            tvAllDispatchNum.setText(body.orderCount);
            tvDispatchOfMeNum.setText(body.fmCount);
            // body is final so the listener can capture it. The number dialled is the mobile from
            // this response.
            mCourierPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppTools.toPhone(DeliverierBaseInfoActivity.this,body.mobile);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
