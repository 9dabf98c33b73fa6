/*
 * Shows one takeaway order from the store's side as two swipeable tabs: tab 0 is the status
 * fragment, built with the order id and the store detail type, and tab 1 is the detail fragment,
 * built with the order id only. The phone button depends on mContactList, which is filled only by
 * onReceiveData from an event-bus event. Until a matching event arrives, tapping the phone shows a
 * toast instead of dialing. The title comes from the "title" extra and falls back to a fixed text
 * when empty.
 */
package com.normelin.ui.activities.takeaways.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.order.TakeawayStoreOrderDetailFragment;
import com.normelin.ui.fragments.takeaways.order.TakeawayStoreOrderStatusFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.core.config.EventBusBean;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * A takeaway order as the store sees it: two tabs, the order's progress and its detail. Extras:
 * "order_id", "title" (the buyer's name until the detail brings it), "seller_pay_fare". The phone
 * button calls the order's contact.
 */
public class TakeawayStoreOrderDetailActivity extends MBaseActivity implements View.OnClickListener {

    /** The store's view of the order. */
    private static final int DETAIL_TYPE_STORE = 2;

    private String mOrderId;
    private TextView mTvTitle;
    private List<String> mContactList;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_store_order_details_activity);
        // Read before the adapter is set below, because getItem passes mOrderId to both fragments
        // when the pager creates them.
        mOrderId = getIntent().getStringExtra("order_id");
        // Must be found before setTitle on the next line, since setTitle does nothing while
        // mTvTitle is null.
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        setTitle(getIntent().getStringExtra("title"));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager()));
        // Attached after the adapter is in place, so the strip can draw the two titles from
        // getPageTitle.
        indicator.setViewPager(viewPager);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    @Override
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(TextUtils.isEmpty(title) ? "订单详情" : title);
        }
    }

    @Subscriber(tag = "tag_takeaway_order_data_change")
    public void onReceiveData(EventBusBean bean) {
        if ("key_takeaway_order_data_change".equals(bean.getKey()) && bean.args instanceof OrderStateBundle) {
            mContactList = ((OrderStateBundle) bean.args).contactList;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_phone) {
            // Only the first contact is ever dialed. A null list, an empty list or an empty first
            // entry all end in the toast.
            if (mContactList == null || mContactList.isEmpty() || TextUtils.isEmpty(mContactList.get(0))) {
                showToast("暂无联系电话");
                return;
            }
            // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the
            // user.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContactList.get(0))));
        }
    }

    /**
     * Not static, so getItem can read mOrderId from the activity.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        ViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the detail fragment.
            if (position == 0) {
                return TakeawayStoreOrderStatusFragment.instanceFragment(mOrderId, DETAIL_TYPE_STORE);
            }
            return TakeawayStoreOrderDetailFragment.instanceFragment(mOrderId);
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the two cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "订单状态" : "订单详情";
        }
    }
}
