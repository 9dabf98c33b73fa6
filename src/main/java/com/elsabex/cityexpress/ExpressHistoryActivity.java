/*
 * Shows delivery history in two tabs, one per order kind. Each tab is an
 * ExpressOrderHistoryFragment built from its tab index and the "user_id" extra. Two title icons
 * open filters: a year-month picker and a status popup. Each choice is stored in the activity,
 * then broadcast over EventBus under "tag_release_data_by_express_time" or
 * "tag_release_data_by_express_status". The current year, month, status and tab type are exposed
 * through getters. The selected tab, held in type, decides both the label of the popup's fourth
 * item and the status code that item sends.
 */
package com.elsabex.cityexpress;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.store.vip.manager.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Description: 配送历史信息
 */
public class ExpressHistoryActivity extends MBaseLoadingTitleActivity implements View.OnClickListener {
    /**
     * Taken from the "user_id" extra and handed to every fragment. It is null when the extra is
     * absent.
     */
    private String userId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
        }
        setContentView(R.layout.activity_express_history);
        indicator = (PagerSlidingTabStrip) this.findViewById(R.id.indicator);
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        setTitle("配送历史");
        // Kept so the status popup can be anchored below this icon.
        mFilterStatusView = addIcon(R.drawable.icon_screen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        addIcon(R.drawable.icon_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeDialog();
            }
        });

        // Runs last, because it needs indicator and mViewPager bound and userId already read.
        setView();
    }

    private void showSelectTimeDialog() {
        Calendar calendar = Calendar.getInstance();
        int YEAR = calendar.get(Calendar.YEAR);
        // The picker opens at the current year. mYear and mMonth are updated before the post, so
        // the getters already match the broadcast values.
        DialogUtil.getIntance().showDateDialog(this, YEAR, 1, new DialogUtil.IDataNoDayListener() {
            @Override
            public void dateConfirm(int selectYear, int selectMonth, long timemillson) {
                mYear = selectYear;
                mMonth = selectMonth;
                // The payload is a two-element array of year, then month.
                EventBus.getDefault().post(new int[]{selectYear, selectMonth}, "tag_release_data_by_express_time");
            }
        });
    }

    private PopupWindow mPopWindow;
    private ImageView mFilterStatusView;

    private void showMenu() {
        // A new popup is inflated each time the menu opens, and mPopWindow always refers to the
        // latest one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_express_history_status_menu, null);
        contentView.findViewById(R.id.tv_all_express).setOnClickListener(this);
        contentView.findViewById(R.id.tv_finish_express).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel_order).setOnClickListener(this);
        contentView.findViewById(R.id.tv_no_pay).setOnClickListener(this);
        TextView noPay = (TextView) contentView.findViewById(R.id.tv_no_pay);
        // The fourth item depends on the tab: tab 0 shows 待支付 and tab 1 shows 已退回.
        noPay.setText(type == 0 ? "待支付" : "已退回");
        Drawable drawable = getResources().getDrawable(type == 0 ? R.drawable.icon_window_cancel : R.drawable.icon_returned);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set here or
        // the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noPay.setCompoundDrawablePadding(AppTools.dip2px(this, 15.0f));
        noPay.setCompoundDrawables(drawable, null, null, null);
        // The popup is half the screen width and wraps its content in height.
        mPopWindow = new PopupWindow(contentView, Constants.scrrenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // A background is set together with outside-touchable and focusable so that touches
        // outside the popup and the back key dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(mFilterStatusView);
    }

    @Override
    public void onClick(View v) {
        // This handler is only attached to the four popup items, so showMenu has already assigned
        // mPopWindow.
        mPopWindow.dismiss();
        switch (v.getId()) {
            case R.id.tv_all_express:
                // -1 stands for the "all" filter, the same value status starts with.
                status = -1;
                EventBus.getDefault().post(status, "tag_release_data_by_express_status");
                break;
            case R.id.tv_finish_express:
                //已完成、已签收
                status = 3;
                EventBus.getDefault().post(status, "tag_release_data_by_express_status");
                break;
            case R.id.tv_cancel_order:
                status = 1;
                EventBus.getDefault().post(status, "tag_release_data_by_express_status");
                break;
            case R.id.tv_no_pay:
                // The same item sends a different code per tab, e.g. 2 on tab 0 and 4 on tab 1.
                status = type == 0 ? 2 : 4;
                EventBus.getDefault().post(status, "tag_release_data_by_express_status");
                break;
        }
    }

    /**
     * Array order fixes both the fragment index and the type value: 0 for 抢单订单, 1 for 指派订单.
     */
    private String[] tabsName = new String[]{"抢单订单", "指派订单"};
    private PagerSlidingTabStrip indicator;
    private ViewPager mViewPager;
    private List<ExpressOrderHistoryFragment> fragmentList = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from zero, so adding 1 gives a month from 1 to 12.
     */
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int status = -1;
    /**
     * Starts at 0, matching the first page, and only onPageSelected changes it.
     */
    private int type;

    private void setView() {
        for (int i = 0; i < tabsName.length; i++) {
            // Both fragments are created once here, and the adapter returns these same instances.
            fragmentList.add(ExpressOrderHistoryFragment.newInstance(i, userId));
        }
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabsName.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabsName[position];
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only type changes on a tab switch, so the chosen status, year and month carry
                // over to the other tab.
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * These getters let other code read the current filter state that the EventBus posts announce.
     */
    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
