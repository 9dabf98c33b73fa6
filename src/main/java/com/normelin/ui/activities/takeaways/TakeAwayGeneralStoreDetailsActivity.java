/*
 * Shows the review status of one goods item, using the goods id and thumbnail URL passed in the
 * launching Intent. requestData fetches the audit record over HTTP with OkHttp on a background
 * thread. onResponse does not touch views; it posts the raw JSON body to the handler as a message
 * with what 1. handleMessage then parses it with Gson on the main thread and fills the name,
 * failure text, thumbnail and status image. initView must run before requestData, because the
 * request URL uses the goodsid read there and the handler writes to the views found there.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.takeaway.TakeAwayDetailsBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 商户商品审核详情
 */
public class TakeAwayGeneralStoreDetailsActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Both values come from the Intent extras "goodsid" and "thumb" and are null when an extra is
     * absent. By Java string concatenation, a null goodsid makes the request URL end in "/null".
     */
    private String goodsid,thumb;
    private TextView goods_name,tv_submit,tv_cause_failure,tv_failure;
    private RelativeLayout rl_back;
    private RoundedImageView mIvGoodsLogo;
    private ImageView  iv_pending_review;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. That is why the background network callback routes results through it
     * instead of updating views directly.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // requestData is the only sender shown, and it always uses what 1 with the response
            // body string in obj.
            if(msg.what==1){
                TakeAwayDetailsBean takeAwayDetailsBean=new Gson().fromJson(msg.obj.toString(),TakeAwayDetailsBean.class);
                // Views change only when the parsed code equals 20000; any other code leaves the
                // layout's defaults on screen.
                if(takeAwayDetailsBean.getCode()==20000){
                    goods_name.setText(takeAwayDetailsBean.getData().getGoodsName());
                    tv_failure.setText(takeAwayDetailsBean.getData().getMsg());
                    // The thumbnail comes from the Intent URL, not from the response. The default
                    // drawable is used as the loading and fallback image through the options
                    // object.
                    ImageLoader.getInstance().displayImage(thumb, mIvGoodsLogo, ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def));
                    // The is_delete value picks the status: 2 shows the pending_review image and
                    // hides the cause label, and 3 shows the audit_failure image and reveals it. 0
                    // only hides the label and keeps the layout's image; any other value changes
                    // neither.
                    if(takeAwayDetailsBean.getData().getIs_delete()==2){
                        iv_pending_review.setImageResource(com.normelin.royal_home.R.drawable.pending_review);
                        tv_cause_failure.setVisibility(View.GONE);
                    }else if(takeAwayDetailsBean.getData().getIs_delete()==3){
                        iv_pending_review.setImageResource(com.normelin.royal_home.R.drawable.audit_failure);
                        tv_cause_failure.setVisibility(View.VISIBLE);
                    }else if(takeAwayDetailsBean.getData().getIs_delete()==0){
                        tv_cause_failure.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_take_away_general_store_details);
        initView();
        // Runs after setContentView and initView so the views and goodsid exist before the async
        // result can arrive.
        requestData();
    }

    private void initView() {
        // Read here, not in requestData, so both values are set before the URL is built and before
        // the handler loads the thumbnail.
        goodsid=getIntent().getStringExtra("goodsid");
        thumb=getIntent().getStringExtra("thumb");
        rl_back=findViewById(com.normelin.royal_home.R.id.rl_back);
        rl_back.setOnClickListener(this);
        goods_name=findViewById(com.normelin.royal_home.R.id.tv_goods_name);
        goods_name.setOnClickListener(this);
        tv_failure=findViewById(com.normelin.royal_home.R.id.tv_failure);
        tv_failure.setOnClickListener(this);
        mIvGoodsLogo =  findViewById(com.normelin.royal_home.R.id.iv_goods_logo);
        mIvGoodsLogo.setOnClickListener(this);
        iv_pending_review=findViewById(com.normelin.royal_home.R.id.iv_pending_review);
        iv_pending_review.setOnClickListener(this);
        tv_submit=findViewById(com.normelin.royal_home.R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_cause_failure=findViewById(com.normelin.royal_home.R.id.tv_cause_failure);
        tv_cause_failure.setOnClickListener(this);
    }
    private void requestData(){
        // The URL is the audit base URL plus "/" plus the id; for example, goodsid "15" gives the
        // base followed by "/15".
        String url= UrlContainer.getGoodsAuditUrl()+"/"+goodsid;
        //创建一个Request
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and runs both callbacks on an OkHttp worker thread, not on the
        // main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {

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
                // string() reads the whole body into memory and can be called only once per
                // response.
                String str_response = response.body().string();
                Log.d("=============response", str_response);
                // obtainMessage takes a pooled Message already targeted at this handler;
                // sendMessage queues it for the main thread.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = str_response;
                handler.sendMessage(message);
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Only the back row and the submit button act. The other views registered as listeners in
        // initView fall through with no action.
        switch (view.getId()){
            case com.normelin.royal_home.R.id.rl_back:
                finish();
                break;
            // The release screen is started with no extras, so neither the goods id nor the
            // thumbnail is passed on.
            case com.normelin.royal_home.R.id.tv_submit:
                //重新编辑
                startActivity(new Intent(this, TakeAwayGoodsReleaseActivity.class));
                break;
        }
    }
}
