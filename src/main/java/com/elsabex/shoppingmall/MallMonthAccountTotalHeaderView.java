package com.elsabex.shoppingmall;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * The red head of a month's bill list: the store's name (when there is one), what the total is,
 * and the total in yuan.
 */
public class MallMonthAccountTotalHeaderView extends LinearLayout {

    private TextView mTvStoreName;
    private TextView mTvTitle;
    private TextView mTvMoney;
    private TextView mTvArrow;

    public MallMonthAccountTotalHeaderView(Context context) {
        this(context, null);
    }

    public MallMonthAccountTotalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.parseColor("#F23030"));
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.mall_month_account_total_header_view_layout, this, true);
        mTvStoreName = (TextView) findViewById(R.id.tv_month_account_store_name);
        mTvTitle = (TextView) findViewById(R.id.tv_month_account_total_title);
        mTvMoney = (TextView) findViewById(R.id.tv_month_account_total_money);
        mTvArrow = (TextView) findViewById(R.id.tv_month_account_total_arrow);
    }

    /**
     * @param showArrow whether the total leads on (shows an arrow after it)
     * @param storeName shown above the title; hidden when empty
     * @param title     what the total is, e.g. "本月待结算总额  (元)"
     * @param money     the total in yuan
     */
    public void refreshUI(boolean showArrow, String storeName, String title, String money) {
        mTvStoreName.setVisibility(TextUtils.isEmpty(storeName) ? View.GONE : View.VISIBLE);
        mTvStoreName.setText(storeName == null ? "" : android.text.Html.fromHtml(storeName));
        mTvTitle.setText(title == null ? "" : title);
        mTvMoney.setText(TextUtils.isEmpty(money) ? "0.00" : money);
        mTvArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    }
}
