/*
 * Shows one visitor's record at a store: a header filled from Intent extras (name, avatar, member
 * badge, visit count, distance, last visit time, chat button) and a paged list of goods the
 * visitor viewed, loaded through VipManagerApi.getStoreRecentRecordList. onCreate binds views,
 * builds the avatar image options, reads the extras into fields and requests page 1. Those fields,
 * pageNum and bodyList are shared by every reload path. Pull-down, the error layout, the reload
 * text and mbaseLayoutClick all reset to page 1 and replace the list, while pull-up advances
 * pageNum and appends. Tapping a row opens a goods or a takeaway detail screen, chosen by the
 * row's store type.
 */
package com.normelin.royal.activity.storedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.RecentRecordAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.vipmanager.RecentStoreRecordBean;
import com.alrevex.bean.vipmanager.VipRemarkNameBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.Subscriber;

public class RecentRecordActivity extends BaseActivity implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private String TAG = "RecentRecordActivity";
    @BindView(com.normelin.royal_home.R.id.topbar)
    TopView topbar;
    @BindView(com.normelin.royal_home.R.id.imageview)
    ImageView imageview;
    @BindView(com.normelin.royal_home.R.id.tv_top)
    TextView tvTop;
    @BindView(com.normelin.royal_home.R.id.tv_bottom)
    TextView tvBottom;
    @BindView(com.normelin.royal_home.R.id.tv_reload)
    TextView tvReLoad;
    @BindView(com.normelin.royal_home.R.id.layout_net_error)
    RelativeLayout layout_net_error;
    @BindView(com.normelin.royal_home.R.id.recent_record_head)
    RoundedImageView recentRecordHead;
    @BindView(com.normelin.royal_home.R.id.recent_record_name)
    TextView recentRecordName;
    @BindView(com.normelin.royal_home.R.id.recent_record_isassociator)
    TextView recentRecordIsassociator;
    @BindView(com.normelin.royal_home.R.id.recent_record_number)
    TextView recentRecordNumber;
    @BindView(com.normelin.royal_home.R.id.recent_record_location)
    TextView recentRecordLocation;
    @BindView(com.normelin.royal_home.R.id.recent_record_chat)
    ImageView recentRecordChat;
    @BindView(com.normelin.royal_home.R.id.recent_record_lasttime)
    TextView recentRecordLasttime;
    @BindView(com.normelin.royal_home.R.id.recent_record_list)
    ListView recentRecordList;
    @BindView(com.normelin.royal_home.R.id.refresh_store)
    PullToRefreshView refreshLayout;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(com.normelin.royal_home.R.id.recent_record_locationpic)
    ImageView recent_record_locationpic;
    @BindView(com.normelin.royal_home.R.id.recent_record_line)
    TextView recent_record_line;
    @BindView(com.normelin.royal_home.R.id.recent_record_userdetail)
    RelativeLayout recent_record_userdetail;
    //用户id
    private int userId;
    //商家id
    private String storeId;
    //客户名称
    private String userName;
    //与店铺的距离
    private double distance;
    //是否能扫码聊天
    private boolean isScan_chat;
    //是否是会员
    private boolean isIs_member;
    //图片地址
    private String photo;
    //来访次数
    private int visit_time;
    //时间
    private long last_visit_ts;
    //开始时间
    private long changedStartTime;
    //截止时间
    private long changedEndTime;
    //当前显示的页数
    private int pageNum = 1;
    //每页显示的条数
    private int pagerSize = 20;
    //客户类型
    private int vipType = 1;
    //列表
    private ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean> bodyList;
    //适配器
    private RecentRecordAdapter adapter;
    //头像
    private DisplayImageOptions options_circle_avatar = null;

    /**
     * The loading, empty-URI and failure states all use the same default circle image, so a null
     * or empty photo URL or a failed download still shows a placeholder.
     */
    private void initOptions() {
        options_circle_avatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.alrevex.api.R.drawable.app_circle_image_load_def)
                .showImageForEmptyUri(com.alrevex.api.R.drawable.app_circle_image_load_def)
                .showImageOnFail(com.alrevex.api.R.drawable.app_circle_image_load_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_recent_record);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout, and every later step uses those fields.
        ButterKnife.bind(this);
        // initOptions has to run before initView, since initHeaderView passes
        // options_circle_avatar to ImageLoader.
        initOptions();
        initView();
        initEvent();
    }

    private void initView() {
        setTitle("访问记录");
        // initHeaderView fills userId, storeId and the time range from the Intent, so it must run
        // before initData reads them.
        initHeaderView();
        pageNum = 1;
        // store_id must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, here and in every reload path.
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
        bodyList = new ArrayList<>();
        adapter = new RecentRecordAdapter(this);
        adapter.setRecentItemOnclickInterface(new RecentRecordAdapter.RecentItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                // Ignores a position outside the current list.
                if (bodyList != null && position < bodyList.size()) {
                    // A null or empty store type makes the row click do nothing.
                    if (AppTools.isEmptyString(bodyList.get(position).getStoreType())) {
                        return;
                    }
                    // Store type "0" opens goods details and any other non-empty value opens
                    // takeaway details; both pass the good id as a string, but under different
                    // extra keys.
                    if (bodyList.get(position).getStoreType().equals("0")) {
                        //商品详情
                        Intent intent = new Intent(RecentRecordActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", "" + bodyList.get(position).getGood_id());
                        startActivity(intent);
                    } else {
                        //外卖详情
                        startActivity(new Intent(RecentRecordActivity.this, TakeAwayFoodDetailActivity.class)
                                .putExtra("key_goods_id", String.valueOf(bodyList.get(position).getGood_id())));
                    }
                }
            }
        });
        recentRecordList.setAdapter(adapter);
    }

    private void initHeaderView() {
        // Missing extras fall back to defaults: user_id 0 (which also disables the user-detail
        // click), distance -1 as the marker for "no distance", and 0 for the counts and
        // timestamps.
        userId = getIntent().getIntExtra("user_id", 0);
        storeId = getIntent().getStringExtra("store_id");
        userName = getIntent().getStringExtra("user_name");
        distance = getIntent().getDoubleExtra("distance", -1);
        isScan_chat = getIntent().getBooleanExtra("iscan_chat", false);
        isIs_member = getIntent().getBooleanExtra("isis_member", false);
        photo = getIntent().getStringExtra("photo");
        visit_time = getIntent().getIntExtra("visit_time", 0);
        last_visit_ts = getIntent().getLongExtra("last_visit_ts", 0);
        changedStartTime = getIntent().getLongExtra("change_start_time", 0L);
        changedEndTime = getIntent().getLongExtra("change_end_time", 0L);
        //名字
        HtmlUtil.setTextWithHtml(recentRecordName, userName);
        //头像
        ImageLoader.getInstance().displayImage(photo, recentRecordHead, options_circle_avatar);
        // The member badge is shown only when isis_member is true.
        if (isIs_member) {
            //会员
            recentRecordIsassociator.setVisibility(View.VISIBLE);
        } else {
            //非会员
            recentRecordIsassociator.setVisibility(View.GONE);
        }
        //次数
        recentRecordNumber.setText("访问" + visit_time + "次");
        //计算距离
        if (distance == -1) {
            // Only exactly -1, the default for a missing extra, hides the text, the location icon
            // and the divider; any other value, including other negatives, goes through
            // formatMeter.
            recentRecordLocation.setText("");
            //如果没有距离的话，就将距离图片和分割线也设置为空
            recent_record_locationpic.setVisibility(View.GONE);
            recent_record_line.setVisibility(View.GONE);
        } else {
            recentRecordLocation.setText(formatMeter(distance));
        }
        //时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Date(long) reads last_visit_ts as milliseconds since the epoch, and the pattern is
        // rendered in the device's default time zone and locale, so a missing extra (0) shows the
        // epoch start in local time.
        Date date = new Date(last_visit_ts);
        String times = format.format(date);
        recentRecordLasttime.setText(times);
        //是否可聊天
        if (isScan_chat) {
            //可聊天
            recentRecordChat.setVisibility(View.VISIBLE);
        } else {
            //不可聊天
            recentRecordChat.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // The activity itself serves as both refresh listeners, see onHeaderRefresh and
        // onFooterRefresh.
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setOnFooterRefreshListener(this);
        //去聊天
        recentRecordChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is turned into a string to compare it with the logged-in id, and chatting
                // with oneself is blocked with a toast.
                if (String.valueOf(userId).equals(AppTools.getLoginId())) {
                    AppTools.showToast(RecentRecordActivity.this, "不能联系自己哦");
                    return;
                }
                // The "custom" login type needs the CustomBean's mix id, and if the bean is null
                // or the id empty the click does nothing; other login types go to
                // ChatToolsNew.toWoXin with flag 1.
                if ("custom".equals(Home.loginType)) {
                    CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
                    if (customBean != null && !AppTools.isEmpty(customBean.getMix_id())) {
                        ChatToolsNew.customToUser(RecentRecordActivity.this, String.valueOf(userId), customBean.getMix_id());
                    }

                } else {
                    ChatToolsNew.toWoXin(RecentRecordActivity.this, String.valueOf(userId), 1);
                }

            }
        });
        //点击重新加载
        layout_net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to page 1 with loadType 1, so the list is replaced rather than appended
                // to.
                pageNum = 1;
                initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);

            }
        });
        recent_record_userdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires storeId non-null and userId non-zero (its missing-extra default),
                // although the jump itself passes Home.storid rather than storeId.
                if (storeId != null && userId != 0) {
                    if (isIs_member) {
                        // Members get vipType 0 and the VIP detail screen; non-members go to the
                        // potential-VIP screen, which takes no type.
                        vipType = 0;
                        ActivityJumpManager.toVipUserDetail(RecentRecordActivity.this, vipType, Home.storid, String.valueOf(userId));
                    } else {
                        ActivityJumpManager.toPotentialVipUserDetail(RecentRecordActivity.this, Home.storid, String.valueOf(userId));
                    }
                }

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(int userId, int storeId, long startTime, long endTime, int pageNum, int pageSize, int loadType) {
        // loadType 1 replaces the list with page 1. loadType 2 appends the next page.
        showLoading();
        // Both callbacks call hideLoading first, so the dialog and the refresh indicators are
        // cleared whatever the outcome.
        VipManagerApi.getStoreRecentRecordList(userId, storeId, startTime, endTime, pageNum, pageSize, new BaseMetaCallBack<RecentStoreRecordBean>() {
            @Override
            public void onSuccess(RecentStoreRecordBean recentStoreRecordBean, int extra) {
                hideLoading(loadType);
                // A null response shows a toast plus the error layout, while a response whose
                // isSuccess is false shows only the error layout.
                if (recentStoreRecordBean == null) {
                    AppTools.showToast(RecentRecordActivity.this, "数据异常");
                    showErrorData();
                } else {
                    if (recentStoreRecordBean.isSuccess()) {
                        // A successful load undoes showErrorData by showing content again and
                        // hiding the error layout.
                        content.setVisibility(View.VISIBLE);
                        layout_net_error.setVisibility(View.GONE);
                        ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean> list = recentStoreRecordBean.getBody().getGoods();
                        if (loadType == 1) {
                            bodyList.clear();
                        }
                        // Example with the 20-row page size: pull-down loads page 1 (20 rows),
                        // pull-up requests page 2 and appends up to 20 more (40 in total), and a
                        // further pull-down clears and reloads page 1.
                        bodyList.addAll(list);
                        adapter.setAdapterList(bodyList);
                    } else {
                        showErrorData();
                    }
                }
            }

            @Override
            public void onError(int error, String msg, int extra) {
                // Any request error shows the network toast and then the error layout.
                hideLoading(loadType);
                AppTools.showToast(RecentRecordActivity.this, getString(com.normelin.royal_home.R.string.connect_to_the_network_error));
                showErrorData();
            }
        });
    }

    private void showLoading() {
        showLoadingDialog(true);
    }

    private void hideLoading(int loadType) {
        showLoadingDialog(false);
        // Every caller passes 1 or 2, so both indicators are always stopped, header and footer
        // alike, because the request does not record which gesture started it.
        if (loadType > 0) {
            refreshLayout.onFooterRefreshComplete();
            refreshLayout.onHeaderRefreshComplete();
        }
    }

    @Override
    public void mbaseLayoutClick(View view, View v, IMBaseLayout layout) {
        // The base layout's click reloads from page 1 and replaces the list.
        pageNum = 1;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);

    }

    private void showErrorData() {
        content.setVisibility(View.GONE);
        layout_net_error.setVisibility(View.VISIBLE);
        // Each time the error view is shown, the reload text's listener is replaced with one that
        // reloads page 1.
        tvReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
            }
        });
    }

    @Subscriber(tag = "refresh_remark_name")
    public void refreshRemarkName(VipRemarkNameBean vipRemarkNameBean) {
        // Runs for events tagged "refresh_remark_name": a non-null bean replaces the shown name
        // and the userName field with its displayName, and a null bean is ignored.
        if (vipRemarkNameBean != null) {
            userName = vipRemarkNameBean.displayName;
            HtmlUtil.setTextWithHtml(recentRecordName, userName);
        }
    }

    /**
     * 距离
     */
    private String formatMeter(double distance) {
        // Example: 1530 gives "1.5 km" and 1000 gives "1.0 km"; 50 gives "<100m"; 999.9 gives "999
        // m", because the int cast truncates.
        if (distance >= 1000) {
            DecimalFormat df = new DecimalFormat("#.0");
            double kmDistance = distance / 1000;
            return df.format(kmDistance) + " km";
        } else if (distance < 100) {
            return "<100m";
        } else {
            return (int) distance + " m";
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum is advanced before the request, and loadType 2 appends the result to bodyList.
        pageNum++;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 2);
    }

}
