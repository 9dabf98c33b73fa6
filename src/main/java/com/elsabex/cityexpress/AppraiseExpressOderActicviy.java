/*
 * Lets the user rate an order and, when a city courier delivered it, rate that courier as well. On
 * creation the screen reads the order from its extras and asks the server for the courier; only a
 * successful answer with a body sets mHasCourier and shows the courier section. Submitting posts
 * the order review first. On success it either chains appraiseCourier or goes straight to
 * onAppraised, which closes the wait dialog, posts the refresh event and finishes. Because
 * mHasCourier is set by an asynchronous answer, a review sent before that answer arrives carries
 * no courier stars.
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
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 评价订单: stars and words for an order and, when a city courier delivered it, stars for the
 * courier. When sent, the order lists refresh.
 */
public class AppraiseExpressOderActicviy extends MBaseActivity implements View.OnClickListener {

    private String mType;
    private String mOrderId;
    private RatingBar mRbOrder;
    private RatingBar mRbCourier;
    private EditText mEtContent;
    private View mCourierLayout;
    /**
     * Set only by a successful courier-info answer; onClick reads it to decide whether the order
     * review is followed by a courier rating.
     */
    private boolean mHasCourier;

    /**
     * @param type    the order list's type (1 bought, 2 sold)
     * @param orderId the order to evaluate
     */
    public static void gotoAppraise(Context context, String type, String orderId) {
        // These extra keys are the ones onMBaseCreate reads back, so both sides must change
        // together.
        Intent intent = new Intent(context, AppraiseExpressOderActicviy.class);
        intent.putExtra("type", type);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_express_order);
        mType = getIntent().getStringExtra("type");
        mOrderId = getIntent().getStringExtra("order_id");

        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("评价");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRbOrder = (RatingBar) findViewById(R.id.rb_appraise_order);
        mRbCourier = (RatingBar) findViewById(R.id.rb_appraise_courier);
        mEtContent = (EditText) findViewById(R.id.et_appraise_content);
        mCourierLayout = findViewById(R.id.ll_appraise_courier);
        findViewById(R.id.btn_appraise_submit).setOnClickListener(this);
        requestCourierInfo();
    }

    /**
     * Returns a new map on each call, so each request adds its own fields without touching the
     * others; every caller finishes filling it before Util.generateKey and the post.
     */
    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppTools.getLoginId());
        params.put("order_id", mOrderId);
        return params;
    }

    /**
     * Who delivered the order, if a city courier did.
     */
    private void requestCourierInfo() {
        Map<String, String> params = baseParams();
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getDeliverUserEvalInfo(), new OkHttpClientManager.ResultCallback<String>() {
            // A failed lookup leaves the courier section hidden and mHasCourier false, so the
            // review is then sent without courier stars.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The answer can arrive after the user has left; touching views of a finishing
                // activity is skipped.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(response));
                    JSONObject meta = json.optJSONObject("meta");
                    JSONObject body = json.optJSONObject("body");
                    // A missing meta, any code other than 200 or a missing body all mean no
                    // courier, and the section stays hidden.
                    if (meta == null || meta.optInt("code") != 200 || body == null) {
                        return;
                    }
                    // The flag is set before the views are filled, so an exception while filling
                    // them still leaves the courier rating enabled.
                    mHasCourier = true;
                    mCourierLayout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_appraise_courier_name)).setText("配送员：" + body.optString("real_name"));
                    ImageLoader.getInstance().displayImage(body.optString("photo"),
                            (ImageView) findViewById(R.id.iv_appraise_courier_photo), ImageLoaderConfig.initDisplayOptions(7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        String content = mEtContent.getText().toString().trim();
        // Whitespace-only text is trimmed to empty and rejected here, before any request or wait
        // dialog.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写评价内容");
            return;
        }
        Map<String, String> params = baseParams();
        // A missing type extra is sent as an empty string rather than left out.
        params.put("type", mType == null ? "" : mType);
        // The float rating is truncated, so 3.5 stars is sent as "3".
        params.put("star", String.valueOf((int) mRbOrder.getRating()));
        params.put("content", content);
        Util.generateKey(params);
        // This dialog stays open across the chained courier request; it is closed by onAppraised
        // or by the failure paths below.
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(UrlContainer.orderReview(), new OkHttpClientManager.ResultCallback<String>() {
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
                // Used when the answer can't be parsed or carries no desc of its own.
                String desc = "评价失败";
                try {
                    JSONObject meta = new JSONObject(AppTools.removeUtf8_BOM(response)).optJSONObject("meta");
                    // On success the dialog is not closed here; appraiseCourier or onAppraised
                    // takes over and closes it.
                    if (meta != null && meta.optInt("code") == 200) {
                        if (mHasCourier) {
                            appraiseCourier();
                        } else {
                            onAppraised();
                        }
                        return;
                    }
                    if (meta != null && !TextUtils.isEmpty(meta.optString("desc"))) {
                        desc = meta.optString("desc");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeMBaseWaitDialog();
                showToast(desc);
            }
        }, params);
    }

    /**
     * Posts the courier's stars for the same order and ignores how that request ends: both
     * callbacks go to onAppraised, so the screen reports success once the order review itself has
     * succeeded.
     */
    private void appraiseCourier() {
        Map<String, String> params = baseParams();
        params.put("star", String.valueOf((int) mRbCourier.getRating()));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.setDeliverUserEval(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onAppraised();
            }

            @Override
            public void onResponse(String response) {
                onAppraised();
            }
        }, params);
    }

    /**
     * Called from network callbacks, so it returns early when the activity is already finishing.
     */
    private void onAppraised() {
        if (isFinishing()) {
            return;
        }
        closeMBaseWaitDialog();
        showToast("评价成功");
        // Any subscriber on this tag is told that an order's state changed.
        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
        // Set before finish so a caller that started this screen for a result receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
