/*
 * A store-page top bar whose colours fade from a transparent look with white icons to an opaque
 * white bar with grey icons as setAlpha is fed values between 0 and 1. Taps on the back, chat,
 * city and box areas are forwarded to a StoreTopViewCallback. The scan icon starts the capture
 * screen directly. The search area opens SearchActivity using the factory id or the store id given
 * beforehand through the setters; if neither holds an id, tapping search does nothing.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.home_index.IndexHeadBean;
import com.normelin.royal.home.SearchActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.CaptureActivity;
import com.zalvalin.activity.Home;

public class StoreTopView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mContainer;
    /**
     * Last value applied by setAlpha. It starts at 0, so an initial setAlpha(0) is skipped and the
     * layout's own colours stay until a different value arrives.
     */
    private float mCurrentAlpha = 0;
    private RelativeLayout mSearchLayout;
    private LinearLayout llCityName;
    private TextView tvCityName;
    private LinearLayout llBack;
    private TextView tv_box;
    private FrameLayout chatLayout;
    /**
     * Empty means unset; searchData checks this first.
     */
    private String factoryId = "";
    private String cityId = "";
    private IndexHeadBean.Body shopBean;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setShopBean(IndexHeadBean.Body shopBean) {
        this.shopBean = shopBean;
    }

    /**
     * Package-visible and may be null; each forwarded tap checks it.
     */
    StoreTopViewCallback storeTopViewCallback;
    private ColorTransferImageView colorTransferImageViewCityName;
    private ColorTransferImageView colorTransferImageViewScan;
    private ColorTransferImageView colorTransferImageViewSearch;
    private ColorTransferImageView colorTransferImageViewPoint;
    private ColorTransferImageView colorTransferImageViewBack;
    private ColorTransferImageView colorTransferImageViewLocation;

    public StoreTopView(Context context) {
        super(context);
        initView();
    }

    public StoreTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoreTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        View rootView = View.inflate(getContext(), R.layout.layout_index_top_view_new, null);
        // Inflated without a parent, so only these params (full width, content height) govern the
        // inflated root.
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chatLayout = (FrameLayout) rootView.findViewById(R.id.layout_chat);
        mContainer = (LinearLayout) rootView.findViewById(R.id.mContainer);
        llBack = (LinearLayout) rootView.findViewById(R.id.llBack);

        mSearchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);

        llCityName = (LinearLayout) rootView.findViewById(R.id.llCityName);
        tvCityName = (TextView) rootView.findViewById(R.id.tv_home_page_city);
        tv_box = (TextView) rootView.findViewById(R.id.tv_box);


        colorTransferImageViewLocation = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageViewLocation);
        colorTransferImageViewCityName = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageViewCityName);
        colorTransferImageViewScan = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageViewScan);
        colorTransferImageViewSearch = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageViewSearch);
        colorTransferImageViewPoint = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageViewPoint);
        colorTransferImageViewBack = (ColorTransferImageView) rootView.findViewById(R.id.colorTransferImageViewBack);

        mSearchLayout.setOnClickListener(this);
        llCityName.setOnClickListener(this);
        llBack.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        colorTransferImageViewScan.setOnClickListener(this);

        tv_box.setOnClickListener(this);

        // The city label is filled from Home.nowLocationName only when AppTools.isEmail returns
        // false for it; otherwise the layout's own text is kept.
        if (!AppTools.isEmail(Home.nowLocationName)) {
            tvCityName.setText(Home.nowLocationName);
        }


    }

    /**
     * Overrides View.setAlpha without calling super, so the view's own opacity never changes. The
     * alpha value instead blends the bar's colours between two end states.
     */
    @Override
    public void setAlpha(float alpha) {

        if (mCurrentAlpha == alpha) {
            return;
        }


        mCurrentAlpha = alpha;
        // The background is white with alpha of alpha*255; for example, 0.5 gives 127.
        mContainer.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));

        // Icon and text grey fades linearly from 255 (white) at alpha 0 to 102 at alpha 1. At 0.5
        // it is (int)(127.5 + 51) = 178.
        int textColor = (int) (255 * (1 - alpha) + 102 * alpha);

        int textColorParam = Color.rgb(textColor, textColor, textColor);

        colorTransferImageViewCityName.setColor(textColorParam);
        colorTransferImageViewScan.setColor(textColorParam);
        colorTransferImageViewSearch.setColor(textColorParam);
        colorTransferImageViewPoint.setColor(textColorParam);
        colorTransferImageViewBack.setColor(textColorParam);
        colorTransferImageViewLocation.setColor(textColorParam);

        tv_box.setTextColor(textColorParam);
        tvCityName.setTextColor(textColorParam);


        // Precondition: the search area's background must be a GradientDrawable, or this cast
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) mSearchLayout.getBackground();


        // The search-box fill goes from 255 to 242 and its alpha from 51 to 255. At alpha 0.5 that
        // gives grey 248 with alpha 153.
        int colorValue = (int) (255 * (1 - alpha) + 242 * alpha);

        drawable.setColor(Color.argb((int) (255 * alpha + 51 * (1 - alpha)), colorValue, colorValue, colorValue));
    }

    @Override
    public void onClick(View v) {
        // Search and scan act on their own. The back, chat, city and box cases do nothing while no
        // callback is set.
        switch (v.getId()) {
            case R.id.rl_search:
                searchData();

                break;

            case R.id.llBack:

                if (null != storeTopViewCallback) {
                    storeTopViewCallback.clickBack();
                }


                break;

            case R.id.layout_chat:
                if (null != storeTopViewCallback) {
                    storeTopViewCallback.clickMsgPoint();
                }
                break;


            case R.id.llCityName:


                if (null != storeTopViewCallback) {
                    storeTopViewCallback.clickToChooseCity();
                }


                break;
            case R.id.colorTransferImageViewScan:
                getContext().startActivity(new Intent(getContext(), CaptureActivity.class));

                break;

            case R.id.tv_box:
                if (null != storeTopViewCallback) {
                    storeTopViewCallback.clickToSearch();
                }

                break;
        }
    }

    public void setStoreTopViewCallback(StoreTopViewCallback listener) {

        this.storeTopViewCallback = listener;

    }

    /**
     * Host-side handlers for the four taps this view does not handle itself.
     */
    public interface StoreTopViewCallback {
        void clickToChooseCity();

        void clickBack();

        void clickMsgPoint();

        void clickToSearch();
    }

    /**
     * Chooses the search scope. A non-empty factoryId wins and is sent alone under "factoryid".
     * Otherwise a shop bean with a non-empty store id is sent under the Home.storid key. If
     * neither is present, nothing starts.
     */
    public void searchData() {


        if (!TextUtils.isEmpty(factoryId)) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("factoryid", factoryId);
            getContext().startActivity(intent);
            return;
        }


        if (null != shopBean
                && !TextUtils.isEmpty(shopBean.getStoreid())) {

            Intent intent = new Intent(getContext(), SearchActivity.class);

            intent.putExtra(Home.storid, shopBean.getStoreid());
            // Reached only when factoryId failed the check above, so this extra carries that same
            // empty or null value.
            intent.putExtra("factoryid", factoryId);

            getContext().startActivity(intent);

        }


    }
}
