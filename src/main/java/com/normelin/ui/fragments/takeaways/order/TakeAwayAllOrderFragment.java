/*
 * Hosts a ViewPager of order list pages under a tab strip, with a title that opens a dropdown to
 * switch between three order categories coded 11, 12 and 13. initView wires the header buttons and
 * calls changeTakeawayOrderList(11, 0) to build the first set of tabs; each later choice in the
 * popup sets the title text and calls it again with 12 or 13. changeTakeawayOrderList refills the
 * shared orderTypeList from one of two fixed arrays and installs a new FragmentListPageAdapter
 * whose pages are TakeawayOrderQueryListFragment instances keyed by each entry's orderStatus and a
 * mode of 0, 1 or 2. The title text doubles as the record of the current choice, read back by
 * showDateChange to highlight the matching option.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayQueryOrderActivity;
import com.normelin.ui.fragments.takeaways.TakeawayOrderQueryListFragment;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.zalvalin.activity.Home;
import com.alrevex.bean.takeaway.OrderStatusStoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 *
 */
public class TakeAwayAllOrderFragment extends MBaseFragment implements
        View.OnClickListener {
    /**
     * Child fragment manager; every adapter built in changeTakeawayOrderList hosts its pages here,
     * so they nest inside this fragment.
     */
    private FragmentManager fragmentManager;

    private FragmentListPageAdapter pagerAdapter;

    private TextView tvOrderQueryTip;
    private PagerSlidingTabStrip indicator;
    private ViewPager viewpagerQuery;
    private RadioButton dlgCheckToday;
    private RadioButton dlgCheckYesterday;
    private RadioButton dlgCheckDateChanged;
    /**
     * Starts at 1, outside 11 to 13, so the first changeTakeawayOrderList(11, 0) from initView
     * passes the same-category guard; starting it at 11 would leave the pager with no adapter.
     */
    private int currentIsTakeaway = 1;
    /**
     * One list reused by every adapter: it is cleared and refilled on each category switch, and
     * adapters read it live in getItem, getCount and getPageTitle.
     */
    private List<OrderStatusStoreBean> orderTypeList = new ArrayList<OrderStatusStoreBean>();
    /**
     * Tabs for codes 11 and 12; the number in each entry is the orderStatus handed to the page
     * fragment.
     */
    private OrderStatusStoreBean[] takeAwayAllBeans = new OrderStatusStoreBean[]{
            new OrderStatusStoreBean(13, "进行中"),
            new OrderStatusStoreBean(10, "已完成"),
            new OrderStatusStoreBean(7, "已取消")
    };

    /**
     * Tabs for code 13 and any other code, four pages.
     */
    private OrderStatusStoreBean[] takeCareYourselfBeans = new OrderStatusStoreBean[]{
            new OrderStatusStoreBean(2, "待付款"),
            new OrderStatusStoreBean(4, "待使用"),
            new OrderStatusStoreBean(10, "已完成"),
            new OrderStatusStoreBean(7, "已取消")
    };

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_order_query_fragment_layout);
        initView();
    }

    private void initView() {
        tvOrderQueryTip = (TextView) findViewById(R.id.tvOrderQueryTip);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewpagerQuery = (ViewPager) findViewById(R.id.viewpagerQuery);

        tvOrderQueryTip.setOnClickListener(this);

        fragmentManager = getChildFragmentManager();
        // Runs on the child manager before any adapter is attached to it.
        removeOldFragment(fragmentManager);
        // For the custom login type ivPerson is hidden; its listener is still set below but cannot
        // be tapped while the view is GONE.
        if (Home.loginType.equals("custom")) {
            findViewById(R.id.ivPerson).setVisibility(View.GONE);
        }
        findViewById(R.id.ivPerson).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);

        tvOrderQueryTip.setText("全部订单");
        // Title and category are set together; this title string must match the one used for code
        // 11 in the popup and in showDateChange.
        changeTakeawayOrderList(11, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // ivPerson closes this screen, ivSearch opens the order search screen and the title opens
        // the category popup.
        if (id == R.id.ivPerson) {
            finish();
        } else if (id == R.id.ivSearch) {
            TakeAwayQueryOrderActivity.gotoTakeAwayQueryOrderActivity(getActivity());
        } else if (id == R.id.tvOrderQueryTip) {
            showTopPopWindow();
        }
    }

    private void showTopPopWindow() {
        // A fresh view and PopupWindow are made on each open, so the radio button fields always
        // point at the popup currently shown.
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dlg_choose_order_type, null);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.dlg_check_check_date);
        dlgCheckToday = (RadioButton) view.findViewById(R.id.dlg_check_today);

        dlgCheckYesterday = (RadioButton) view.findViewById(R.id.dlg_check_yesterday);
        dlgCheckDateChanged = (RadioButton) view.findViewById(R.id.dlg_check_date_changed);
        dlgCheckToday.setSelected(true);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; the last argument makes the
        // popup focusable.
        final PopupWindow popupWindow = new PopupWindow(view, -1, -2, true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // Replaces the setSelected call above with the option that matches the current title.
        showDateChange();
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each option sets the title, rebuilds the tabs starting at tab 0 and
                        // closes the popup; picking the category already shown leaves the pager as
                        // it is because of the guard in changeTakeawayOrderList.
                        switch (checkedId) {
                            case R.id.dlg_check_today:
                                tvOrderQueryTip.setText("全部订单");
                                changeTakeawayOrderList(11, 0);
                                popupWindow.dismiss();
                                break;
                            case R.id.dlg_check_yesterday:
                                tvOrderQueryTip.setText("外卖订单");
                                changeTakeawayOrderList(12, 0);
                                popupWindow.dismiss();
                                break;
                            case R.id.dlg_check_date_changed:
                                tvOrderQueryTip.setText("自取堂吃");
                                changeTakeawayOrderList(13, 0);
                                popupWindow.dismiss();
                                break;
                            default:
                                break;

                        }
                    }
                });
        // ColorDrawable(0) is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(tvOrderQueryTip);

    }

    /**
     * Uses the views' selected state, not the RadioGroup check, and decides from the title text
     * alone: any title other than the first two labels highlights the third option.
     */
    private void showDateChange() {
        if (tvOrderQueryTip.getText().toString().equals("全部订单")) {
            dlgCheckToday.setSelected(true);
            dlgCheckYesterday.setSelected(false);
            dlgCheckDateChanged.setSelected(false);
        } else if (tvOrderQueryTip.getText().toString().equals("外卖订单")) {
            dlgCheckToday.setSelected(false);
            dlgCheckYesterday.setSelected(true);
            dlgCheckDateChanged.setSelected(false);
        } else {
            dlgCheckToday.setSelected(false);
            dlgCheckYesterday.setSelected(false);
            dlgCheckDateChanged.setSelected(true);

        }
    }

    /**
     * @param isTakeaway
     * @param position   切换页面时，选中的tab
     */
    void changeTakeawayOrderList(int isTakeaway, final int position) {
        // A code equal to the current one returns at once, so position is ignored and the current
        // page stays.
        if (this.currentIsTakeaway == isTakeaway)
            return;

        this.currentIsTakeaway = isTakeaway;
        // Clearing first keeps the list to one array's entries; without it tabs would pile up
        // across switches.
        orderTypeList.clear();
        // Codes 11 and 12 both use the three-entry array and differ only in the mode given to
        // newInstance, 0 versus 1; every other code, 13 included, uses the four-entry array with
        // mode 2.
        if (currentIsTakeaway == 11) {// 全部
            for (OrderStatusStoreBean orderType : takeAwayAllBeans) {
                orderTypeList.add(orderType);
            }

            // Pages are created on demand from the entry at their index; the last argument is
            // false in all three adapters.
            pagerAdapter = new FragmentListPageAdapter(fragmentManager) {

                @Override
                public Fragment getItem(int index) {
                    return TakeawayOrderQueryListFragment.newInstance(orderTypeList.get(index).orderStatus, 0, false);
                }

                @Override
                public int getCount() {
                    return orderTypeList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {

                    return orderTypeList.get(position).orderDescription;
                }
            };
            // A limit equal to the tab count keeps all three pages within the pager's offscreen
            // range.
            viewpagerQuery.setOffscreenPageLimit(orderTypeList.size());
            viewpagerQuery.setAdapter(pagerAdapter);
            indicator.setViewPager(viewpagerQuery);
            // Clamps position: with three tabs, position 2 is used as given while position 3 falls
            // back to tab 0; pager and tab strip move together so the highlighted tab matches the
            // page.
            if (orderTypeList.size() - 1 >= position) {
                viewpagerQuery.setCurrentItem(position);
                indicator.updateSelectedPosition(position);
            } else {
                viewpagerQuery.setCurrentItem(0);
                indicator.updateSelectedPosition(0);
            }
        } else if (currentIsTakeaway == 12) {// 外卖
            for (OrderStatusStoreBean orderType : takeAwayAllBeans) {
                orderTypeList.add(orderType);
            }

            pagerAdapter = new FragmentListPageAdapter(fragmentManager) {

                @Override
                public Fragment getItem(int index) {
                    return TakeawayOrderQueryListFragment.newInstance(orderTypeList.get(index).orderStatus, 1, false);
                }

                @Override
                public int getCount() {
                    return orderTypeList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {

                    return orderTypeList.get(position).orderDescription;
                }
            };
            viewpagerQuery.setOffscreenPageLimit(orderTypeList.size());
            viewpagerQuery.setAdapter(pagerAdapter);
            indicator.setViewPager(viewpagerQuery);
            if (orderTypeList.size() - 1 >= position) {
                viewpagerQuery.setCurrentItem(position);
                indicator.updateSelectedPosition(position);
            } else {
                viewpagerQuery.setCurrentItem(0);
                indicator.updateSelectedPosition(0);
            }
        } else {// 自取堂吃
            for (OrderStatusStoreBean orderType : takeCareYourselfBeans) {
                orderTypeList.add(orderType);
            }

            pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int index) {
                    return TakeawayOrderQueryListFragment.newInstance(orderTypeList.get(index).orderStatus, 2, false);
                }

                @Override
                public int getCount() {
                    return orderTypeList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {

                    return orderTypeList.get(position).orderDescription;
                }
            };
            // With four tabs a limit of 3 still covers every page from any tab, e.g. from tab 0
            // pages 1 to 3 stay in range.
            viewpagerQuery.setOffscreenPageLimit(orderTypeList.size() - 1);
            viewpagerQuery.setAdapter(pagerAdapter);
            indicator.setViewPager(viewpagerQuery);
            if (orderTypeList.size() - 1 >= position) {
                viewpagerQuery.setCurrentItem(position);
                indicator.updateSelectedPosition(position);
            } else {
                viewpagerQuery.setCurrentItem(0);
                indicator.updateSelectedPosition(0);
            }
        }
    }
}
