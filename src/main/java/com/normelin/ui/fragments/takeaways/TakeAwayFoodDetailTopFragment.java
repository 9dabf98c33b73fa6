/*
 * Drives the whole bar from one value between 0 and 1 that is passed to setAlpha. That value sets
 * the background's opacity, the grey of both icons and the title, the title's fade and the
 * divider. The host sends the dish name through setGoodsDetailBean and the store id through
 * setStoreId. onClick routes by view id: back finishes the host activity, and the store button
 * opens TakeAwayShopDetailActivity with the remembered id. The setters and setAlpha only touch
 * views once onCreateView has created them, though setStoreId keeps the id either way.
 */
package com.normelin.ui.fragments.takeaways;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;

/**
 * Title bar over the dish detail: back, the dish name, and a button to the dish's store. It is
 * transparent over the pictures and turns white as the page scrolls (setAlpha).
 */
public class TakeAwayFoodDetailTopFragment extends BaseFragment implements View.OnClickListener {

    private View mContainer;
    private ColorTransferImageView mBackView;
    private ColorTransferImageView mStoreView;
    private TextView mTitleTextView;
    private View mLineView;

    private String mStoreId;
    /**
     * -1 is outside the 0..1 range, so the first setAlpha(0) from onCreateView is never skipped as
     * a repeat.
     */
    private float mCurrentAlpha = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_detail_top, container, false);
        mContainer = view.findViewById(R.id.rl_container);
        mBackView = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageView_back);
        mStoreView = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageView_more);
        // This id comes from the com.alrevex.api resource class, not this module's R.
        mTitleTextView = (TextView) view.findViewById(com.alrevex.api.R.id.tv_title);
        mLineView = view.findViewById(R.id.view_divider);
        // This bar never shows the message dot.
        view.findViewById(R.id.view_msg_red_dot).setVisibility(View.GONE);
        mBackView.setOnClickListener(this);
        mStoreView.setOnClickListener(this);
        // The store button works only once the store is known.
        mStoreView.setVisibility(View.GONE);
        // Applies the fully transparent state; it is not skipped because mCurrentAlpha still holds
        // -1.
        setAlpha(0);
        return view;
    }

    /**
     * 0: transparent bar, white icons, no title; 1: white bar, grey icons and title, divider.
     */
    public void setAlpha(float alpha) {
        // Before the views exist the call returns without storing the value, so a later call with
        // the same alpha is still applied.
        if (mCurrentAlpha == alpha || mContainer == null) {
            return;
        }
        mCurrentAlpha = alpha;
        // Example: alpha 0.5 gives argb(127, 255, 255, 255), a half-opaque white.
        mContainer.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        // Moves linearly from white (255) at 0 to 0x66 (102) at 1; for example, 0.5 gives 127.5 +
        // 51 = 178.5, which is cut to 178.
        int textColor = (int) (255 * (1 - alpha) + 0x66 * alpha);
        int color = Color.rgb(textColor, textColor, textColor);
        mBackView.setColor(color);
        mStoreView.setColor(color);
        mTitleTextView.setTextColor(color);
        mTitleTextView.setAlpha(alpha);
        // The divider shows only at full opacity, so any value below 1.0 hides it.
        mLineView.setVisibility(alpha >= 1.0f ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing for a null bean or before the view is created; the name may contain HTML, which
     * HtmlUtil renders.
     */
    public void setGoodsDetailBean(TakeAwayGoodsDetailBean bean) {
        if (bean != null && mTitleTextView != null) {
            HtmlUtil.setTextWithHtml(mTitleTextView, bean.getGoodsName());
        }
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
        if (mStoreView != null) {
            // An empty or null id hides the button, so onClick never starts the shop screen
            // without an id.
            mStoreView.setVisibility(StringUtil.isEmpty(storeId) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.colorTransferImageView_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.colorTransferImageView_more) {
            if (getActivity() != null && !StringUtil.isEmpty(mStoreId)) {
                Intent intent = new Intent(getActivity(), TakeAwayShopDetailActivity.class);
                intent.putExtra("key_store_id", mStoreId);
                startActivity(intent);
            }
        }
    }
}
