/*
 * Loads and shows one goods item's details and review status. initView reads the goods id and
 * thumbnail URL from the launching Intent. requestData then fetches the details from the server on
 * an OkHttp background thread. The raw JSON is handed to a main-thread Handler, which parses it
 * with Gson and fills the name, message, image and status icon. The back button closes the screen,
 * and the submit button opens the release-goods screen.
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.goods.DetailsBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeneralStoreDetailsActivity extends MBaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView goods_name, tv_failure;
    private RoundedImageView mIvGoodsLogo;
    private ImageView iv_pending_review;
    private TextView tv_submit;
    /**
     * Both come from Intent extras and may be null if the caller left them out.
     */
    private String goodsid, thumb;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_general_store_details);
        // initView must run first, because it reads goodsid, which requestData puts into the URL.
        initView();
        requestData();
    }

    private void initView() {
        goodsid = getIntent().getStringExtra("goodsid");
        thumb = getIntent().getStringExtra("thumb");
        rl_back = (RelativeLayout) findViewById(com.normelin.royal_home.R.id.rl_back);
        rl_back.setOnClickListener(this);
        goods_name = (TextView) findViewById(com.normelin.royal_home.R.id.tv_goods_name);
        goods_name.setOnClickListener(this);
        tv_failure = (TextView) findViewById(com.normelin.royal_home.R.id.tv_failure);
        tv_failure.setOnClickListener(this);


        mIvGoodsLogo = (RoundedImageView) findViewById(com.normelin.royal_home.R.id.iv_goods_logo);
        mIvGoodsLogo.setOnClickListener(this);

        iv_pending_review = (ImageView) findViewById(com.normelin.royal_home.R.id.iv_pending_review);
        iv_pending_review.setOnClickListener(this);

        tv_submit  = (TextView) findViewById(com.normelin.royal_home.R.id.tv_submit);
        tv_submit.setOnClickListener(this);


    }

    private void requestData() {
        // The detail URL is the list endpoint with "/" and the goods id appended, e.g. ".../123"
        // for goodsid "123".
        String url = UrlContainer.getDetailsListUrl()+"/"+goodsid;
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs the request off the main thread, and the callback also runs on an OkHttp
        // worker thread, so views cannot be touched here.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and dropped, so the screen keeps its layout
                // defaults.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                String responseStr = response.body().string();
                Log.d("=============response", responseStr);
                // what = 1 marks a details payload; handleMessage acts only on that value.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = responseStr;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Built in a field initializer on the main thread, so the no-argument Handler binds to the
     * main looper and handleMessage can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                Gson gson = new Gson();
                DetailsBean detailsBean =  gson.fromJson(msg.obj.toString() ,DetailsBean.class);
                // Fields are filled only when the body's code is 20000; any other code leaves the
                // views unchanged.
                if (detailsBean.getCode() == 20000){
                    goods_name.setText(detailsBean.getData().getGoodsName());

                    tv_failure.setText(detailsBean.getData().getMsg());


                        // The image comes from the thumb extra, not the response, with a default
                        // drawable used while loading or on failure.
                        ImageLoader.getInstance().displayImage(thumb,mIvGoodsLogo, ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def));


                    // is_delete 2 shows the pending-review icon and 3 the audit-failure icon; any
                    // other value keeps the layout's image.
                    if (detailsBean.getData().getIs_delete()==2){
                        iv_pending_review.setImageResource(com.normelin.royal_home.R.drawable.pending_review);
                    }else if (detailsBean.getData().getIs_delete()==3){
                        iv_pending_review.setImageResource(com.normelin.royal_home.R.drawable.audit_failure);
                    }else if (detailsBean.getData().getIs_delete() == 4){

                    }


                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.normelin.royal_home.R.id.rl_back:
                finish();
                break;
            case com.normelin.royal_home.R.id.tv_submit:
                // The release screen opens only when TimeUtils.isFastClick() returns true, which
                // is meant to stop repeated taps from opening it more than once.
                if (TimeUtils.isFastClick()){
                    ActivityJumpManager.toReleaseGoodsActivity(this);
                }
            default:
                break;
        }
    }
}
