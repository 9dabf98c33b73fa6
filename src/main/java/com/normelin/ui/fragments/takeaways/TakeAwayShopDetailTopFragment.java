/*
 * Drives the title bar above a takeaway shop detail page, fading it from a transparent bar with
 * white icons to an opaque white bar with grey icons as the caller passes an alpha. Views are
 * bound once in onCreateView, which also seeds the unread-message dot. After that, setAlpha,
 * setData and the event-bus handler changeMsg only restyle those views, so they must not run
 * before the view is created. The back icon finishes the host activity.
 */
package com.normelin.ui.fragments.takeaways;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.Subscriber;

/**
 * 外卖店铺详情页面头Fragment 带动画、带消息
 */

public class TakeAwayShopDetailTopFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mContainerRelativeLayout;
    private ColorTransferImageView mBackColorTransferImageView;
    private ColorTransferImageView mMoreColorTransferImageView;
    private View mMsgRedDotView;
    private TextView mTitleTextView;
    private View mLineView;

    /**
     * 其他参数
     */
    private String mStoreId;
    private StoreDetailInfoBean mStoreDetailInfoBean;
    /**
     * Starts at -1, which no real alpha in 0..1 equals, so the first setAlpha call always applies.
     */
    private float mCurrentAlpha = -1;
    private int mMsgCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_detail_top, container, false);
        initViews(view);
        // Passing -1 makes changeMsg read the current unread count from ChatUnReadNumManager, so
        // the dot is right before any event arrives.
        changeMsg(-1);
        return view;
    }

    private void initViews(View view) {
        mContainerRelativeLayout = view.findViewById(R.id.rl_container);
        mBackColorTransferImageView = view.findViewById(R.id.colorTransferImageView_back);
        mMoreColorTransferImageView = view.findViewById(R.id.colorTransferImageView_more);
        mTitleTextView = view.findViewById(com.alrevex.api.R.id.tv_title);
        mLineView = view.findViewById(R.id.view_divider);
        mMsgRedDotView = view.findViewById(R.id.view_msg_red_dot);

        mMoreColorTransferImageView.setOnClickListener(this);
        mBackColorTransferImageView.setOnClickListener(this);
    }

    /**
     * 设置透明度
     * 客户端做了关于字体的颜色改变 并且记录之前的alpha 如果alpha距离上一次变化后的值一样 就不去设置了
     *
     * @param alpha
     */
    public void setAlpha(float alpha) {
        // Scroll callbacks can repeat the same alpha, and returning early skips redundant
        // recolouring.
        if (mCurrentAlpha == alpha) return;
        mCurrentAlpha = alpha;
        // Alpha 0 gives a fully transparent white background and alpha 1 gives opaque white.
        int newAlpha = (int) (255 * alpha);
        mContainerRelativeLayout.setBackgroundColor(Color.argb(newAlpha, 255, 255, 255));

        int minUseColor = 0x66;
        // Blends linearly from white (255) at alpha 0 to grey 0x66 (102) at alpha 1; for example
        // alpha 0.5 gives 127.5 + 51 = 178.5, which truncates to 178.
        int textColor = (int) (255 * (1 - alpha) + minUseColor * alpha);

        int color = Color.rgb(textColor, textColor, textColor);
        mBackColorTransferImageView.setColor(color);
        mMoreColorTransferImageView.setColor(color);
        mTitleTextView.setTextColor(color);

        // The divider shows only when the bar is fully opaque; any value below exactly 1.0f hides
        // it.
        if (alpha == 1.0f) {
            mLineView.setVisibility(View.VISIBLE);
        } else {
            mLineView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "tag_index_change_msg_number")
    public void changeMsg(int number) {
        // -1 is a sentinel meaning "look the count up"; any other value, including 0, is used as
        // given.
        if (number == -1) {
            number = ChatUnReadNumManager.getUnReadNum();
        }
        mMsgCount = number;
        // Zero or a negative count hides the dot.
        mMsgRedDotView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    public void setData(String storeId, StoreDetailInfoBean storeDetailInfoBean) {
        mStoreId = storeId;
        mStoreDetailInfoBean = storeDetailInfoBean;

        // A null bean still stores the store id but leaves the title unchanged.
        if (storeDetailInfoBean != null) {
            HtmlUtil.setTextWithHtml(mTitleTextView, storeDetailInfoBean.getStorename());
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.colorTransferImageView_back:
                if (getActivity() != null) getActivity().finish();
                break;
            case R.id.colorTransferImageView_more:
                showMore();
                break;
        }
    }


    private void showMore() {
    }
}
