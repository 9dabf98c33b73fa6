/*
 * Binds the buyer's order rows and keeps the time-driven parts current through the shared
 * CountdownServer. Each notifyDataSetChanged first registers countdowns for unpaid and in-progress
 * orders, and then rebinds. The server then calls onCountdownProgress: an ordinary tick rewrites
 * the matching visible row in place. A finished countdown for an order in this list asks
 * ICountdownRefresh to reload. Ticks arrive only between registerCountdownServer and
 * unregisterCountdownServer.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse.BodyBean.TakeawayOrderBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.TimeUtil;

import java.util.List;

/**
 * The buyer's takeaway orders: store, goods, total, state and the action buttons
 * (OrderViewUtil). An unpaid order shows the time left to pay, counted down by the shared
 * CountdownServer; when it runs out the list is asked to reload (ICountdownRefresh).
 */
public class TakeawayPersonOrderAdapter extends QuickAdapter<TakeawayOrderBean> implements CountdownServer.CountdownObserver {

    /**
     * Captured by each button's listener in convert, so it must be set before rows are bound for
     * their buttons to report clicks.
     */
    private ITakeAwayCallbck iTakeAwayCallbck;
    private final ICountdownRefresh mCountdownRefresh;
    /**
     * Kept so that countdown ticks can update rows in place; without it, ticks are ignored.
     */
    private final AbsListView mListView;

    public TakeawayPersonOrderAdapter(Context context, AbsListView listView, int layoutResId, List<TakeawayOrderBean> data, ICountdownRefresh countdownRefresh) {
        super(context, listView, layoutResId, data);
        mListView = listView;
        mCountdownRefresh = countdownRefresh;
    }

    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    /**
     * While registered, every tick from the shared server reaches onCountdownProgress; pairs with
     * unregisterCountdownServer.
     */
    public void registerCountdownServer() {
        CountdownServer.getDownInstance().registerObserver(this);
    }

    public void unregisterCountdownServer() {
        CountdownServer.getDownInstance().unregisterObserver(this);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every listed unpaid order counts down to its payment deadline; every order on its way
        // counts down to its expected delivery time (the reminder button turns on after it).
        for (TakeawayOrderBean item : data) {
            if (item.osid == OrderViewUtil.OSID_UNPAID) {
                // The last argument tells the server which kind of countdown this is, and that
                // kind comes back as isReminder in onCountdownProgress.
                CountdownServer.getDownInstance().addCountdowner(item.getTimeLeftToPay(), item.orderid, false);
            } else if (item.osid == OrderViewUtil.OSID_PAID || item.osid == OrderViewUtil.OSID_DELIVERING) {
                CountdownServer.getDownInstance().addCountdowner(item.getReminderTime(), item.orderid, true);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final TakeawayOrderBean item, int position) {
        // The whole row opens the order detail screen.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toTakeawayPersonalOrderDetails(context, item.orderid, item.storename);
            }
        });
        helper.setImageUrl(R.id.ivStoreLogo, item.logo, R.drawable.no_image);
        helper.setText(R.id.tvStoreName, item.storename == null ? "" : item.storename);
        helper.setText(R.id.tvOrderState, item.status == null ? "" : item.status);
        helper.setText(R.id.tvGoodsInfo, getGoodsText(item.goods, item.numtotal));
        // A null total shows as "¥ 0".
        helper.setText(R.id.tvOrderTotal, "¥ " + (item.orderTotal == null ? "0" : item.orderTotal));
        helper.setText(R.id.tvOrderTime, item.catchtime > 0 ? TimeUtil.getDateAndSecondFromMillisecond(item.catchtime) : "");

        TextView tvPayTime = helper.getView(R.id.tvPayCountdown);
        long timeLeft = item.getTimeLeftToPay();
        // Shown only for unpaid orders with more than 1000 left; a value of 1000 or less hides the
        // label.
        if (item.osid == OrderViewUtil.OSID_UNPAID && timeLeft > 1000) {
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime.setText("剩余支付时间 " + TimeUtil.TimeSec2Day(timeLeft));
        } else {
            tvPayTime.setVisibility(View.GONE);
        }

        LinearLayout layoutBtn = helper.getView(R.id.layoutOrderBtn);
        // Cleared on every bind because rows are reused and the button set depends on the order's
        // state.
        layoutBtn.removeAllViews();
        List<View> views = OrderViewUtil.getTakeAway2PersonOrderViews(context, item.osid, item.smid, item.takeout_sorder_no,
                item.takeout_afterState, item.is_review, false, timeLeft, item.deliveryTime);
        if (views.size() == 0) {
            layoutBtn.setVisibility(View.GONE);
        } else {
            layoutBtn.setVisibility(View.VISIBLE);
            for (View view : views) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dp2px(context, 8);
                // Each button carries the row position, so the callback can tell which order it
                // belongs to.
                view.setOnClickListener(new TakeawayOnClickListener(position, iTakeAwayCallbck));
                layoutBtn.addView(view, params);
            }
        }
    }

    /**
     * With two goods, the first named Rice, and numTotal "3", the text is "Rice 等3件商品". A null
     * numTotal uses the list size, giving 2.
     */
    private String getGoodsText(List<TakeawyGoodsBean> goods, String numTotal) {
        if (goods == null || goods.size() == 0) {
            return "";
        }
        String name = goods.get(0).gname == null ? "" : goods.get(0).gname;
        if (goods.size() > 1) {
            return name + " 等" + (numTotal == null ? goods.size() : numTotal) + "件商品";
        }
        return name;
    }

    @Override
    public void onCountdownProgress(CountdownServer.CountdownBean item, boolean needRefresh) {
        // A finished countdown reloads only if its order is in this list, and at most once per
        // event.
        if (needRefresh) {
            for (TakeawayOrderBean bean : data) {
                if (bean.orderid != null && bean.orderid.equals(item.orderid)) {
                    if (mCountdownRefresh != null) {
                        mCountdownRefresh.coutDownRefresh();
                    }
                    return;
                }
            }
            return;
        }
        // Updates the visible row of this order in place.
        if (mListView == null) {
            return;
        }
        // Only rows bound by this adapter are checked; a reminder countdown goes to the row's
        // reminder button, any other updates the payment countdown label.
        for (BaseAdapterHelper helper : getHolderHelpers()) {
            Object object = helper.getAssociatedObject();
            if (object instanceof TakeawayOrderBean && item.orderid.equals(((TakeawayOrderBean) object).orderid)) {
                if (item.isReminder) {
                    OrderViewUtil.chuidanEnableChange(helper.getView().findViewById(R.id.takeawayReminder), false);
                } else {
                    TextView tvPayTime = helper.getView(R.id.tvPayCountdown);
                    tvPayTime.setText("剩余支付时间 " + TimeUtil.TimeSec2Day(item.TimeLeft));
                }
            }
        }
    }

    /**
     * Told when an order's payment time ran out, so that the list reloads.
     */
    public interface ICountdownRefresh {
        /**
         * Called once for each finished countdown that belongs to a listed order.
         */
        void coutDownRefresh();
    }
}
