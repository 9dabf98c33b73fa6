/*
 * Shows a paged list of store promotions fetched from the server, with pull-down refresh to reload
 * page one and pull-up to load the next page, and lets each row be edited or deleted. Requests go
 * through getSalesPromotion, and parseResult merges each reply into the shared list behind the
 * adapter. parseResult also switches the layout container between loading, content, empty and
 * error views. pageNumber is advanced before a request and rolled back when a later page yields
 * nothing or fails. In search mode the list loads only when a broadcast delivers a keyword to the
 * receiver registered on resume. Deleting records the tapped row, asks for confirmation in a
 * dialog, posts the delete request and removes that row on a 200 reply.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal.bean.Promotion;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The fragment listens to both the header and the footer gestures of its own PullToRefreshView.
 */
public class SalesPromotionFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Also used as the argument key under which getInstance stores the search flag.
     */
    private static final String tag = SalesPromotionFragment.class.getSimpleName();
    /**
     * Backing data for the adapter; it is replaced in initView and cleared whenever page one is
     * reloaded.
     */
    private List<Promotion> list = new ArrayList<>();
    /**
     * One-based page of the current request; rolling it back on failure keeps it pointing at the
     * last page actually shown.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    /**
     * Read from the arguments in initView. It decides whether loading is driven by resume or by
     * broadcasts, and whether the keyword parameter is sent.
     */
    private boolean isSearch = false;
    private ListView lvSales;
    /**
     * Set only by the search broadcast, so a search request made before any broadcast sends it as
     * it was initialised.
     */
    private String keyword = "";
    SalesPromotionListViewAdapter adapter;
    private PullToRefreshView pullRefersh;
    MBaseLayoutContainer layoutContainer;
    private Dialog myDialog;
    /**
     * The row chosen for deletion, held across the confirmation dialog and the network round trip.
     */
    private Promotion deletePromotion;

    /**
     * Action that a search broadcast must carry to reach SearchPromotionReceiver.
     */
    public static String searchPromotionReceiver_Action = "searchSalesReceiver";
    private SearchPromotionReceiver searchPromotionReceiver;


    /**
     * Stores the search flag in the arguments so it survives fragment re-creation;
     * getInstance(true) yields a fragment that waits for keywords from broadcasts.
     */
    public static SalesPromotionFragment getInstance(boolean isSearch) {
        SalesPromotionFragment fragment = new SalesPromotionFragment();
        Bundle args = new Bundle();
        args.putBoolean(tag, isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so layoutContainer and the adapter exist by
        // the time onResume loads data.
        View view = inflater.inflate(R.layout.fragment_sales_promotion, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search mode re-registers the receiver on every resume. Normal mode reloads from the
        // first page on every resume.
        if (isSearch) {
            setSearchPromotionBroadcastReceiver();
        } else {
            pageNumber = 1;
            initData();
        }
    }

    /**
     * The receiver is registered on the activity, not the fragment, so it has to be unregistered
     * here or it would keep receiving after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isSearch && searchPromotionReceiver != null) {
            getActivity().unregisterReceiver(searchPromotionReceiver);
            searchPromotionReceiver = null;
        }
    }

    /**
     * Reads isSearch here, which is before onResume first checks it.
     */
    private void initView(View view) {
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean(tag);
        }
        pullRefersh = view.findViewById(R.id.pull_refersh);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);

        // Each created view starts with an empty list; the adapter reads this field directly, so
        // it sees the new list.
        list = new ArrayList<>();
        adapter = new SalesPromotionListViewAdapter();
        lvSales = (ListView) view.findViewById(R.id.lv_sales);
        lvSales.setAdapter(adapter);
        // Wraps the list view so it can be swapped for the loading, empty and error views.
        layoutContainer = new MBaseLayoutContainer(lvSales);
        // The retry button on an error or empty view repeats whatever starts loading in the
        // current mode; in search mode that re-registers the receiver rather than sending a
        // request.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View reLayout, View view, IMBaseLayout v) {
                if (isSearch) {
                    setSearchPromotionBroadcastReceiver();
                } else {
                    initData();
                }
            }
        });

    }

    private void initData() {
        getSalesPromotion();
    }

    private void getSalesPromotion() {
        // Keeps parameters in insertion order.
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("storeid", Home.storid);
        requestMap.put("pageSize", pageSize + "");
        requestMap.put("page", pageNumber + "");
        if (isSearch) {
            // The keyword is sent only in search mode.
            requestMap.put("keyword", keyword);
        }
        requestMap.put("ver", Constants_Register.VersionCode + "");
        requestMap.put("dvt", "2");
        requestMap.put("category", "promotion");
        // Runs on the completed map, after every parameter has been added.
        Util.generateKey(requestMap);
        // The full-screen loading view appears only when nothing is listed yet; with rows present,
        // the pull-to-refresh indicator is the only feedback.
        if (list.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/getActivList",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both indicators are stopped because the request may have come from
                        // either gesture.
                        pullRefersh.onHeaderRefreshComplete();
                        pullRefersh.onFooterRefreshComplete();
                        // Undoes the footer's increment so the next pull-up asks for the same page
                        // again; for example, a failed page 3 leaves pageNumber at 2.
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        layoutContainer.showInternetExceptionView();
                    }

                    @Override
                    public void onResponse(String response) {
                        // 请求接口成功，处理数据
                        pullRefersh.onHeaderRefreshComplete();
                        pullRefersh.onFooterRefreshComplete();
                        parseResult(response);
                    }
                }, requestMap);
    }

    /**
     * Handles the delete reply. The server's description is toasted for any code, but only code
     * 200 removes the row.
     */
    private void parsedelResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject root = new JSONObject(result);
            ResponMetaBean metaBean = gson.fromJson(root.optString("meta"), ResponMetaBean.class);
            if (metaBean != null) {
                AppTools.showToast(getActivity(), metaBean.getDesc());
                if (metaBean.getCode() == 200) {
                    // deletePromotion was recorded when delete was tapped, so the same row is
                    // removed wherever it now sits.
                    list.remove(deletePromotion);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception ends up here.
            AppTools.showToast(getActivity(), "数据解析异常");
        }
    }

    /**
     * Applies a list reply to the current page. Code 200 with items appends them, or replaces the
     * list on page one. Code 200 with no items and code 201 both mean no data. Any other code is a
     * server error. Every non-success path rolls pageNumber back on pages after the first.
     */
    private void parseResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject root = new JSONObject(result);
            ResponMetaBean metaBean = gson.fromJson(root.optString("meta"), ResponMetaBean.class);
            if (metaBean != null) {
                if (metaBean.getCode() == 200) {
                    // If body is missing, the next line throws and the catch block below handles
                    // it like a parse failure.
                    JSONObject body = root.optJSONObject("body");
                    List<Promotion> activeInfo = gson.fromJson(body.optString("activeInfo"),
                            new TypeToken<ArrayList<Promotion>>() {
                            }.getType());
                    if (activeInfo != null && activeInfo.size() > 0) {
                        // Page one replaces the list and later pages append to it; this also
                        // covers resume reloads, where the list still holds the old rows.
                        if (pageNumber == 1) {
                            list.clear();
                        }
                        list.addAll(activeInfo);
                        adapter.notifyDataSetChanged();
                        layoutContainer.showContentView();
                    } else {
                        // An empty page one means nothing to show. For a later empty page, a
                        // pull-up from page 2 asks for page 3, gets nothing and sets pageNumber
                        // back to 2. It shows the empty view only if no rows remain, otherwise a
                        // toast.
                        if (pageNumber == 1) {
                            layoutContainer.showEmptyView("暂无促销活动");
                        } else {
                            pageNumber -= 1;
                            if (list.size() == 0) {
                                layoutContainer.showEmptyView("没有更多促销活动");
                            } else {
                                AppTools.showToast(getActivity(), "没有更多促销活动");
                            }
                        }
                    }
                } else if (metaBean.getCode() == 201) {
                    if (pageNumber == 1) {
                        layoutContainer.showEmptyView("暂无促销活动");
                    } else {
                        pageNumber -= 1;
                        if (list.size() == 0) {
                            layoutContainer.showEmptyView("没有更多促销活动");
                        } else {
                            AppTools.showToast(getActivity(), "没有更多促销活动");
                        }
                    }
                } else {
                    // For other codes it rolls back the page, then shows a full-screen error with
                    // a retry button if nothing is listed, or a toast if rows exist, so those rows
                    // stay visible.
                    if (pageNumber > 1) {
                        pageNumber -= 1;
                    }
                    if (list.size() == 0) {
                        layoutContainer.showOtherExceptionView(metaBean.getDesc(), "重新加载");
                    } else {
                        AppTools.showToast(getActivity(), metaBean.getDesc());
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures follow the same rollback and display rules as unknown server codes.
            if (pageNumber > 1) {
                pageNumber -= 1;
            }
            if (list.size() == 0) {
                layoutContainer.showOtherExceptionView("数据解析异常", "重新加载");
            } else {
                AppTools.showToast(getActivity(), "数据解析异常");
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page; onError or parseResult undoes this increment if nothing comes
        // back.
        pageNumber += 1;
        getSalesPromotion();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Rows are cleared before the request, so the loading view shows (the list is empty) and
        // stale rows vanish even if the reload fails.
        pageNumber = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getSalesPromotion();
    }

    /**
     * Reads the fragment's list field directly, so every change made through notifyDataSetChanged
     * is reflected.
     */
    class SalesPromotionListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Inflates a new row and caches its child views in a ViewHolder kept in the view's
            // tag; recycled rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.promotion_listview_adapter_item, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_promotionTitle);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_promotionContent);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.eidt = (TextView) view.findViewById(R.id.tv_editor);
                holder.delete = (TextView) view.findViewById(R.id.tv_delete);
                holder.ivCover = (ImageView) view.findViewById(R.id.iv_cover);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            final Promotion bean = list.get(position);
            if (bean != null) {
                HtmlUtil.setTextWithHtml(holder.tv_title, bean.getTitle());
                HtmlUtil.setTextWithHtml(holder.tv_content, bean.getContent());
                holder.tv_time.setText(bean.getOperatime());
                String url = bean.getProm_img();
                // Cuts everything after the first ".jpg", so "a/b.jpg!thumb" becomes "a/b.jpg".
                // URLs without ".jpg" pass unchanged, and a null URL goes to the loader as is.
                if (url != null) {
                    if (url.contains(".jpg")) {
                        url = url.substring(0, url.indexOf(".jpg") + 4);
                    }
                }
                ImageLoader.getInstance().displayImage(url, holder.ivCover, ImageLoaderConfig.initDisplayOptions(2));
            }

            // The listeners are rebound on every call, because a recycled row would otherwise act
            // on the bean of the row it last showed.
            holder.eidt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Mine_activity_PromotionalMessagesNew.class);
                    intent.putExtra("promid", bean.getPromid());
                    // Opens the editing screen for this promotion's id, with sendType fixed at 2.
                    intent.putExtra("sendType", 2);
                    getActivity().startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is recorded before the dialog so parsedelResult knows which row to
                    // drop.
                    deletePromotion = bean;
                    showDeleteDailog("是否删除", bean.getPromid());

                }
            });

            return view;
        }
    }

    /**
     * Its fields are filled once per inflated row and read back from the row view's tag on reuse.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
        private TextView eidt;
        private TextView delete;
        private ImageView ivCover;
    }

    /**
     * Any dialog still held is dismissed first, so only one confirmation is open at a time.
     */
    private void showDeleteDailog(String tishi, final String promid) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setText(tishi);
        // The first listener sends the delete request and then closes the dialog; the second only
        // closes it, leaving deletePromotion set until the next delete tap overwrites it.
        myDialog = DialogUtil.createOkCancleDialog2(view, getActivity(), "提示", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /************** 执行操作 ******************/
                delPromotionInfo(promid);
                /************** 执行操作 ******************/
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    private void delPromotionInfo(String promid) {
        // The loading dialog is hidden in both callbacks. On error nothing else happens, so the
        // list is left unchanged.
        showDialog(true);
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("promid", promid);
        requestMap.put("ver", Constants_Register.VersionCode + "");
        requestMap.put("dvt", "2");
        Util.generateKey(requestMap);

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/deletePromotionInfo",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showDialog(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        // 请求接口成功，处理数据
                        showDialog(false);
                        parsedelResult(response);
                    }
                }, requestMap);
    }

    private void setSearchPromotionBroadcastReceiver() {
        // only one receiver may stay registered at a time
        if (searchPromotionReceiver != null) {
            getActivity().unregisterReceiver(searchPromotionReceiver);
        }
        searchPromotionReceiver = new SearchPromotionReceiver();
        IntentFilter intentFilter = new IntentFilter(searchPromotionReceiver_Action);
        getActivity().registerReceiver(searchPromotionReceiver, intentFilter);
    }

    /**
     * Each matching broadcast replaces the keyword, resets to page one and reloads.
     */
    private class SearchPromotionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case.
            if (intent.getAction().equalsIgnoreCase(SalesPromotionFragment.searchPromotionReceiver_Action)) {
                SalesPromotionFragment.this.keyword = intent.getStringExtra("keyword");
                SalesPromotionFragment.this.pageNumber = 1;
                initData();
            }
        }

    }

    /**
     * The loading dialog is shown or hidden only when the host activity is a BaseActivity;
     * otherwise the call does nothing.
     */
    private void showDialog(boolean state) {
        if (this.getActivity() != null && this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) (this.getActivity())).showLoadingDialog(state);
        }
    }

}
