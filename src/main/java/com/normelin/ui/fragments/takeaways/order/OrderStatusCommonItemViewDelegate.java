/*
 * Binds one row of a takeaway order status timeline for entries with no cityOrderInfo, as one
 * delegate in a multi-type list adapter. convert fills the status title, a description that may
 * turn a contained phone number into a tappable span, an optional timestamp, a status colour and
 * the connector drawn by TimeAxisVIew. A tap on the phone span goes through Clickable to the
 * listener built in convert, which opens ClickPhoneCallOrCopyDialog via showClickDialog. The row's
 * place in dataList, read at bind time, decides which connector segments are shown.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.OnTextViewClickListener;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.views.dialogs.ClickPhoneCallOrCopyDialog;
import com.alrevex.widget.TimeAxisVIew;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

public class OrderStatusCommonItemViewDelegate implements ItemViewDelegate<TakeawayOrderStatusItemBean> {


    private Context mContext;
    /**
     * Read only for its size in convert, to spot the last row; it has to be the list the adapter
     * is showing or the end-of-line check lands on the wrong row.
     */
    public List<TakeawayOrderStatusItemBean> dataList;

    public OrderStatusCommonItemViewDelegate(List<TakeawayOrderStatusItemBean> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public boolean isForViewType(TakeawayOrderStatusItemBean item, int position) {
        // Exact complement of the map delegate's test, so each item, a null one included, is
        // claimed by exactly one of the two delegates.
        return item == null || item.cityOrderInfo == null;
    }

    @Override
    public void convert(ViewHolder holder, final TakeawayOrderStatusItemBean item, int position) {
        // 状态文字
        holder.setText(R.id.tv_order_status, item.title);
        // A null or empty description hides both description views instead of leaving a blank
        // line.
        if (!StringUtil.isEmpty(item.orderDescription)) {
            // Text containing 共支付 goes as plain text to the separate no-phone view and is never
            // scanned for a phone number.
            if (item.orderDescription.contains("共支付")) {
                holder.setVisible(R.id.tv_order_description_no_phone, true);
                holder.setVisible(R.id.tv_order_description, false);
                holder.setText(R.id.tv_order_description_no_phone, item.orderDescription);
            } else {
                holder.setVisible(R.id.tv_order_description_no_phone, false);
                holder.setVisible(R.id.tv_order_description, true);
                // Only when the helper finds a phone number does the description get a clickable
                // span; otherwise it is set as plain text in the same view.
                final String phone = NumberUtil.getPhoneFromText(item.orderDescription);
                if (!TextUtils.isEmpty(phone)) {
                    // The listener keeps the paint's link colour and turns the underline off, so
                    // the number reads as a link without an underline.
                    setClickTextView(holder, item, phone, new Clickable(new OnTextViewClickListener() {
                        @Override
                        public void clickTextView() {
                            showClickDialog(phone);
                        }

                        @Override
                        public void setStyle(TextPaint ds) {
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    }));
                } else {
                    holder.setText(R.id.tv_order_description, item.orderDescription);
                }
            }
        } else {
            holder.setVisible(R.id.tv_order_description_no_phone, false);
            holder.setVisible(R.id.tv_order_description, false);
        }

        // 时间文字
        String time = item.orderTime == 0 ? "" : TimeUtil.getDateAndMinuteFromMillisecond(item.orderTime);
        holder.setText(R.id.tv_order_time, time);
        holder.setVisible(R.id.tv_order_time, item.orderTime != 0);

        // 文字颜色：状态2为深灰，1为红色，其它为浅灰
        if (item.status == 2) {
            holder.setTextColorRes(R.id.tv_order_status, com.alrevex.api.R.color.color_333333);
        } else if (item.status == 1) {
            holder.setTextColorRes(R.id.tv_order_status, R.color.red);
        } else {
            holder.setTextColorRes(R.id.tv_order_status, com.alrevex.api.R.color.color_999999);
        }

        TimeAxisVIew timeAxisVIew = holder.getView(R.id.time_view);
        timeAxisVIew.setStatus(item.status);

        // 显示对应的线
        if (position == 0) {
            timeAxisVIew.setShowLineStatus(2);
        } else if (position == dataList.size() - 1) {
            timeAxisVIew.setShowLineStatus(1);
        } else {
            timeAxisVIew.setShowLineStatus(0);
        }

    }

    /**
     * 点击拨打电话或复制的dialog
     *
     * @param phone
     */
    private void showClickDialog(final String phone) {
        // A new dialog is built from the delegate's context and the extracted number on every tap,
        // and shown at once.
        final ClickPhoneCallOrCopyDialog clickPhoneCallOrCopyDialog = new ClickPhoneCallOrCopyDialog(mContext,phone);
        clickPhoneCallOrCopyDialog.show();
    }

    /**
     * Marks the description from the first occurrence of phone through the end of the text, laying
     * the click span and a blue foreground span over that same range; setting LinkMovementMethod
     * on the TextView is what lets taps reach the ClickableSpan.
     */
    private void setClickTextView(ViewHolder helper, final TakeawayOrderStatusItemBean item, String phone, ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(item.orderDescription);
        int startIndex = item.orderDescription.indexOf(phone);
        int endIndex = spannableString.length();

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue3));
        spannableString.setSpan(colorSpan, startIndex, endIndex,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) helper.getView(R.id.tv_order_description)).setText(spannableString);
        ((TextView) helper.getView(R.id.tv_order_description)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adapts OnTextViewClickListener to ClickableSpan: taps go to clickTextView and drawing style
     * to setStyle, so the look of the span is decided where the span is created.
     */
    class Clickable extends ClickableSpan {
        private OnTextViewClickListener mListener;

        public Clickable(OnTextViewClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.clickTextView();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            mListener.setStyle(ds);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.takeaway_store_order_status_common_item_layout;
    }
}
