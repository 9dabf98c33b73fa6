/*
 * Shows one store's recent visitors for a chosen day as a paged list, fetched through
 * VipManagerApi and reloaded from page 1 on creation, on resume, on pull-down, on error retry and
 * whenever a new day is picked. The shared fields pageNum, changedStartTime, changedEndTime and
 * bodyList carry state between calls. initData takes a type flag: 1 replaces bodyList with the
 * returned page, and 2 appends it. The date popup rewrites the time window and the header text,
 * and that text is later read back to mark the current choice. Tapping a row opens
 * RecentRecordActivity with that visitor's fields and the current window.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.adapter.StoreRecentVisitorsAdapter;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.VipUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.RecentRecordBean;
import com.alrevex.mbaselayout.IMBaseLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Pull-down and the base-layout click both reload page 1 as a refresh. Pull-up requests the next
 * page as a load more.
 */
public class RecentVisitorsFragment extends Fragment implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private String TAG = "RecentVisitorsFragment";
    private ListView mListView;
    private PullToRefreshView refreshLayout;
    private StoreRecentVisitorsAdapter adapter;
    /**
     * Rows in adapter order. The adapter is given this same list, so a clicked position indexes
     * straight into it.
     */
    private ArrayList<RecentRecordBean.BodyBean.VistorsBean> bodyList;
    private RecentRecordBean storeListData;
    private RelativeLayout layout_net_error;//布局：网络异常
    private RelativeLayout layout_no_visitor_data;//布局：无访客数据
    private LinearLayout recent_visitor_head;//布局：有访客头布局
    private LoadingDialog loading;//刷新进度条
    /**
     * Kept as a string and parsed to int for every request. "0" is the marker for a missing store
     * id.
     */
    private String storeId;//店铺id

    private TextView tvReLoad;// 重新加载
    private LinearLayout content;

    private TextView recent_visitors_head_date;// 日期
    /**
     * Counts pages since the last refresh. It is reset to 1 before every refresh and raised by
     * each pull-up, so after two pull-ups it is 3.
     */
    private int pageNum = 1;//记录刷新数据页
    /**
     * Start and end of the queried window in milliseconds. Both are passed to the API and to the
     * detail screen.
     */
    private long changedStartTime = DateTimeUtils.getTimesmorning();//记录改变的日期的开始时间
    private long changedEndTime = DateTimeUtils.getTimesnight();//记录改变的日期结束时间
    /**
     * Rows requested per page.
     */
    private int pagerSize = 20;

    private int minYear = 1950;// 记录最近选择的年份
    private RadioButton dlgCheckToday;//pop选择的今日
    private RadioButton dlgCheckYesterday; //pop选择的昨日
    private RadioButton dlgCheckDateChanged;//pop选择的按日期


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // assignViews must run before initView, because initView sets the adapter on mListView and
        // its load may touch the layouts.
        View view = inflater.inflate(R.layout.fragment_store_recent_visitors, container, false);
        assignViews(view);
        initView();
        initEvent();
        return view;
    }


    private void assignViews(View view) {
        tvReLoad = (TextView) view.findViewById(R.id.tv_reload);
        mListView = (ListView) view.findViewById(R.id.recent_visitors_list);
        refreshLayout = (PullToRefreshView) view.findViewById(R.id.refresh_store);
        content = (LinearLayout) view.findViewById(com.alrevex.R.id.content);
        recent_visitor_head = (LinearLayout) view.findViewById(R.id.recent_visitor_head);
        layout_net_error = (RelativeLayout) view.findViewById(R.id.layout_net_error);
        layout_no_visitor_data = (RelativeLayout) view.findViewById(R.id.layout_no_visitor_data);
        recent_visitors_head_date = (TextView) view.findViewById(R.id.recent_visitors_head_date);

    }

    //初始化控件
    private void initView() {
        Bundle mB = getArguments();
        // A missing argument falls back to "0", so initData shows the empty layout without sending
        // a request.
        storeId = mB.getString("storeId", "0");
        loading = new LoadingDialog(getActivity(), null);
        bodyList = new ArrayList<>();
        changedStartTime = DateTimeUtils.getTimesmorning();
        changedEndTime = DateTimeUtils.getTimesnight();
        pageNum = 1;
        // First load of the default window as a refresh (type 1).
        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
        adapter = new StoreRecentVisitorsAdapter(getActivity());
        adapter.setItemOnclickInterface(new StoreRecentVisitorsAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                // The bounds check keeps a tap from reading past a list that a refresh has just
                // cleared or shortened.
                if (bodyList != null && position < bodyList.size()) {
                    Intent intent = new Intent(getActivity(), RecentRecordActivity.class);
                    intent.putExtra("user_id", bodyList.get(position).getUserid());
                    intent.putExtra("store_id", storeId);
                    intent.putExtra("photo", bodyList.get(position).getPhoto());
                    intent.putExtra("user_name", bodyList.get(position).getUsername());
                    intent.putExtra("distance", bodyList.get(position).getDistance());
                    intent.putExtra("last_visit_ts", bodyList.get(position).getLast_visit_ts());
                    intent.putExtra("iscan_chat", bodyList.get(position).isCan_chat());
                    intent.putExtra("isis_member", bodyList.get(position).isIs_member());
                    // The window goes along with the visitor so the record screen can query the
                    // same range.
                    intent.putExtra("change_start_time", changedStartTime);
                    intent.putExtra("change_end_time", changedEndTime);
                    intent.putExtra("visit_time", bodyList.get(position).getVisit_num());
                    startActivity(intent);
                }
            }
        });
        mListView.setAdapter(adapter);

    }


    /**
     * 初始化点击事件
     */
    private void initEvent() {
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setOnFooterRefreshListener(this);
        recent_visitors_head_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopPopWindow();
            }
        });
        layout_net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries page 1 as a refresh (type 1), so the returned page replaces the list.
                pageNum = 1;
                initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData(int storeId, long changedStartTime, long changedEndTime, int pageNum, int pageSize, final int typeRefreshOrLoadMore) {
        // This checks the storeId field, not the int parameter of the same name that shadows it.
        if (this.storeId.equals("0")) {//storeId为"0"则有可能是此店铺id获取失败
            showNoData();
            return;
        }
        // The dialog shows for every request type. hideLoading dismisses it on both success and
        // error.
        showLoading();//加载动画
        VipManagerApi.getRecentRecordList(storeId, changedStartTime, changedEndTime, pageNum, pageSize, new BaseMetaCallBack<RecentRecordBean>() {
            @Override
            public void onSuccess(RecentRecordBean stringStringEntity, int flags) {
                // The response can arrive after the fragment is detached. Returning early avoids
                // touching views or getActivity() when it is no longer attached.
                if (!isAdded()) return;
                // Stopping the spinner and the matching pull indicator first means they end even
                // when the error or empty branch is taken.
                hideLoading(typeRefreshOrLoadMore);
                if (null == stringStringEntity) {
                    showErrorData();//加载错误显示错误页面
                    return;
                }
                if (stringStringEntity.isSuccess()) {
                    ArrayList<RecentRecordBean.BodyBean.VistorsBean> vistos = stringStringEntity.getBody().getVisitors();//记录访客list
                    // A non-empty page shows the content and hides the empty and error layouts.
                    if (vistos.size() > 0) {
                        if (layout_no_visitor_data != null) {
                            layout_no_visitor_data.setVisibility(View.GONE);
                        }
                        if (content != null) {
                            content.setVisibility(View.VISIBLE);
                        }
                        if (layout_net_error != null) {
                            layout_net_error.setVisibility(View.GONE);
                        }
                        // Example: a refresh returning 20 rows gives a 20-row list. A following
                        // pull-up on page 2 returning 7 rows appends them, for 27 rows.
                        if (typeRefreshOrLoadMore == 1) {
                            bodyList.clear();
                        }
                        bodyList.addAll(vistos);
                        adapter.setAdapterList(bodyList);
                    } else {
                        // An empty page during load more keeps the rows already shown and only
                        // shows a toast. An empty page during a refresh empties the list and shows
                        // the empty layout.
                        if (typeRefreshOrLoadMore == 2) {//代表加载更多的时候
                            AppTools.showToast("暂无更多访客数据");
                        } else {
                            bodyList.clear();
                            adapter.setAdapterList(bodyList);
                            showNoData();
                        }
                    }
                } else {
                    // A response that arrives but reports failure is treated the same as a network
                    // error.
                    showErrorData();//加载错误显示错误页面
                }
            }

            @Override
            public void onError(int errorCode, String msg,int failedFlags) {
                if (!isAdded()) return;
                hideLoading(typeRefreshOrLoadMore);
                showErrorData();//加载错误显示错误页面
            }

        });
    }


    /**
     * 显示时间筛选框
     */
    private void showTopPopWindow() {
        // The popup and its buttons are rebuilt each time the header date is tapped. The dlg
        // fields therefore always point at the current popup.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dlg_check_date, null);
        RadioGroup radioGoup = (RadioGroup) contentView
                .findViewById(R.id.dlg_check_check_date);

        dlgCheckToday = (RadioButton) contentView.findViewById(R.id.dlg_check_today);//jinri
        dlgCheckYesterday = (RadioButton) contentView.findViewById(R.id.dlg_check_yesterday);//zuori
        dlgCheckDateChanged = (RadioButton) contentView.findViewById(R.id.dlg_check_date_changed);//anriqi
        // setSelected changes only the selected drawable state, not the RadioGroup's checked id.
        // showDateChange overrides these states right after from the header text.
        dlgCheckToday.setSelected(true);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch continue to the popup's normal handling.
                return false;
            }
        });

        //判断日期筛选框状态
        showDateChange();
        radioGoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    // The header becomes "日期" before the dialog opens. Even if no date is
                    // confirmed, showDateChange will then mark the custom-date option.
                    case R.id.dlg_check_date_changed:
                        recent_visitors_head_date.setText("日期");
                        popupWindow.dismiss();
                        DialogUtil.getIntance().showDateDialog(getActivity(), false, 1950, new DialogUtil.IDataListener() {
                            @Override
                            public void dateConfirm(int _year, int _month, int _day, long timestamp) {
                                minYear = _year;
                                // The timestamp is formatted as yyyy-MM-dd and parsed back, which
                                // yields local midnight of that day with milliseconds at 0. The
                                // end is that day at 23:59:59.000, which is start plus 86,399,000
                                // ms.
                                String date = VipUtil.formatDateTime(timestamp, "yyyy-MM-dd");
                                recent_visitors_head_date.setText(date);
                                SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    changedStartTime = mformat.parse(date).getTime();
                                    Calendar mCal = Calendar.getInstance();//使用日历类
                                    mCal.setTime(mformat.parse(date));
                                    mCal.set(Calendar.HOUR_OF_DAY, 23);
                                    mCal.set(Calendar.SECOND, 59);
                                    mCal.set(Calendar.MINUTE, 59);
                                    changedEndTime = mCal.getTimeInMillis();
                                    pageNum = 1;
                                    initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case R.id.dlg_check_today:
                        changedStartTime = DateTimeUtils.getTimesmorning();
                        changedEndTime = DateTimeUtils.getTimesnight();
                        pageNum = 1;
                        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
                        recent_visitors_head_date.setText("今日");
                        popupWindow.dismiss();
                        break;
                    case R.id.dlg_check_yesterday:
                        // Both bounds move back one day. 24*60*60*1000 = 86,400,000 fits in an int
                        // before it is widened to long.
                        changedStartTime = DateTimeUtils.getTimesmorning() - (24 * 60 * 60 * 1000);
                        changedEndTime = DateTimeUtils.getTimesnight() - (24 * 60 * 60 * 1000);
                        pageNum = 1;
                        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
                        recent_visitors_head_date.setText("昨日");
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // 0x00000000 is a fully transparent ARGB color, so the popup adds no visible backdrop of
        // its own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored under the header date text it was opened from.
        popupWindow.showAsDropDown(recent_visitors_head_date);
    }

    /**
     * 判断日期筛选框状态
     */
    private void showDateChange() {
        if (recent_visitors_head_date.getText().toString().equals("今日")) {
            dlgCheckToday.setSelected(true);
            dlgCheckYesterday.setSelected(false);
            dlgCheckDateChanged.setSelected(false);
        } else if (recent_visitors_head_date.getText().toString().equals("昨日")) {
            dlgCheckToday.setSelected(false);
            dlgCheckYesterday.setSelected(true);
            dlgCheckDateChanged.setSelected(false);
        } else {
            dlgCheckToday.setSelected(false);
            dlgCheckYesterday.setSelected(false);
            dlgCheckDateChanged.setSelected(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from staying up after the view it belongs to is torn
        // down.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * 初始化数据错误
     */
    private void showErrorData() {
        if (null != content) {
            content.setVisibility(View.GONE);
        }

        if (null != layout_net_error) {
            layout_net_error.setVisibility(View.VISIBLE);
        }
        if (null != layout_no_visitor_data) {
            layout_no_visitor_data.setVisibility(View.GONE);
        }
        // The listener is replaced each time the error layout appears, so one tap sends one page-1
        // reload with the current window.
        if (null != tvReLoad) {
            tvReLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageNum = 1;
                    initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
                }
            });
        }
    }

    /**
     * 显示无访客数据
     */
    private void showNoData() {
        // Content visibility is left as it is. On a refresh the caller has already emptied the
        // list before this runs.
        layout_net_error.setVisibility(View.GONE);
        layout_no_visitor_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void mbaseLayoutClick(View view, View layoutView, IMBaseLayout iMBaseLayout) {
        pageNum = 1;
        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
    }

    private void showLoading() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * Type 2 completes only the footer. Type 1 completes the header. Type 0 or below only
     * dismisses the dialog.
     */
    private void hideLoading(int refreshType) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (refreshType > 1 && refreshLayout != null) {
            refreshLayout.onFooterRefreshComplete();
            return;
        }
        if (refreshType > 0 && refreshLayout != null) {
            refreshLayout.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is raised before the request, so the call asks for the page after the
        // last one requested.
        pageNum++;
        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from RecentRecordActivity reloads page 1 with the current window, replacing
        // any pages appended by pull-ups.
        pageNum = 1;
        initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
    }

}
