/*
 * Lets a store rate the courier who delivered one of its orders. onMBaseCreate reads the user id
 * and order number from the extras, shows the number and asks the server for the courier's name
 * and photo. Submitting sends the stars and text for the same order; a 200 answer finishes the
 * screen with RESULT_OK, any other outcome shows a message and keeps it open. Both requests start
 * from baseParams, so they name the same user and order.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The store rates the courier who delivered one of its city delivery orders: stars and words.
 */
public class CourierEvaluateOfStoreActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Comes from the extras, not from the logged-in account, so the caller decides whose rating
     * this is.
     */
    private String mUserId;
    private String mOrderNo;
    private RatingBar mRatingBar;
    private EditText mEtContent;

    /**
     * @param userId  the store owner's user id
     * @param orderNo the delivery order's number
     */
    public static void gotoExpressTrackActivity(Context context, String userId, String orderNo) {
        // These extra keys are the ones onMBaseCreate reads back.
        Intent intent = new Intent(context, CourierEvaluateOfStoreActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("order_no", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_evaluate_of_store);
        mUserId = getIntent().getStringExtra("user_id");
        mOrderNo = getIntent().getStringExtra("order_no");

        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("评价配送员");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_courier_evaluate_order)).setText("配送单号：" + (mOrderNo == null ? "" : mOrderNo));
        mRatingBar = (RatingBar) findViewById(R.id.rb_courier_evaluate);
        mEtContent = (EditText) findViewById(R.id.et_courier_evaluate_content);
        findViewById(R.id.btn_courier_evaluate_submit).setOnClickListener(this);
        requestCourierInfo();
    }

    /**
     * Returns a new map on each call, so the lookup and the submit each add their own fields to
     * separate copies.
     */
    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", mUserId);
        params.put("order_no", mOrderNo);
        return params;
    }

    /**
     * Who delivered the order.
     */
    private void requestCourierInfo() {
        Map<String, String> params = baseParams();
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getDeliverUserEvalInfo(), new OkHttpClientManager.ResultCallback<String>() {
            // On failure the name and photo keep whatever the layout shows by default.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    // Only the body is checked here, not meta's code; any answer with a body fills
                    // the name and photo.
                    JSONObject body = new JSONObject(AppTools.removeUtf8_BOM(response)).optJSONObject("body");
                    if (body == null) {
                        return;
                    }
                    ((TextView) findViewById(R.id.tv_courier_evaluate_name)).setText(body.optString("real_name"));
                    ImageLoader.getInstance().displayImage(body.optString("photo"),
                            (ImageView) findViewById(R.id.iv_courier_evaluate_photo), ImageLoaderConfig.initDisplayOptions(7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = baseParams();
        // The float rating is truncated, so 4.5 stars is sent as "4".
        params.put("star", String.valueOf((int) mRatingBar.getRating()));
        // The text is only trimmed, never checked, so an empty comment is sent as "".
        params.put("content", mEtContent.getText().toString().trim());
        Util.generateKey(params);
        // Every path of the answer closes this dialog before showing a message or finishing.
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(UrlContainer.setDeliverUserEval(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                // Closed before parsing, so every later branch, the catch included, runs with the
                // dialog gone.
                closeMBaseWaitDialog();
                // Shown when the answer can't be parsed or gives no desc.
                String desc = "评价失败";
                try {
                    JSONObject meta = new JSONObject(AppTools.removeUtf8_BOM(response)).optJSONObject("meta");
                    // Only code 200 counts as success; the screen then returns RESULT_OK and
                    // finishes.
                    if (meta != null && meta.optInt("code") == 200) {
                        showToast("评价成功");
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // A non-empty desc from the server replaces the default message.
                    if (meta != null && !TextUtils.isEmpty(meta.optString("desc"))) {
                        desc = meta.optString("desc");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(desc);
            }
        }, params);
    }
}
