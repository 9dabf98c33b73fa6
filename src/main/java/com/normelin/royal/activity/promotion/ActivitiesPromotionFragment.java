/*
 * Shows the current store's promotion activities as a paged, pull-to-refresh list and lets the
 * user edit, delete or view prizes for each row. In normal mode every resume reloads page 1. In
 * search mode nothing loads until a broadcast carrying a keyword arrives. Header pulls, footer
 * pulls and search broadcasts all go through getSalesPromotion, and parseResult merges the reply
 * into the shared list that the inner adapter reads. Deleting works in steps: the row is recorded
 * on click, a dialog confirms, a request is posted, and parsedelResult removes the recorded row
 * when the server reports code 200.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_ReleaseActivityMessage;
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

public class ActivitiesPromotionFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Also used as the key for the search flag in the fragment's arguments, which getInstance
     * writes and initView reads.
     */
    private static final String tag = ActivitiesPromotionFragment.class.getSimpleName();
    /**
     * Action the search receiver listens for; a sender must broadcast this action with a "keyword"
     * string extra.
     */
    public static String searchPromotionReceiver_Action = "searchActivesReceiver";
    private PullToRefreshView pullRefersh;
    private ListView lvSales;
    SalesPromotionListViewAdapter adapter;
    MBaseLayoutContainer layoutContainer;

    /**
     * Backing data for the adapter. Page 1 replaces it, later pages append to it, and a header
     * pull empties it before the request is sent.
     */
    private List<Promotion> list = new ArrayList<Promotion>();
    /**
     * One-based page index. A footer pull raises it before the request, and the callbacks lower it
     * again when that page fails or comes back empty, so the next footer pull asks for the same
     * page.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    private boolean isSearch = false;
    /**
     * Sent to the server only in search mode; each search broadcast overwrites it.
     */
    private String keyword = "";
    private SearchPromotionReceiver searchPromotionReceiver;
    private Dialog myDialog;
    private Promotion deletePromotion;

    /**
     * The flag stored here is read back in initView, so a search fragment must be created through
     * this method.
     */
    public static ActivitiesPromotionFragment getInstance(boolean isSearch) {
        ActivitiesPromotionFragment activitiesPromotionFragment = new ActivitiesPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(tag, isSearch);
        activitiesPromotionFragment.setArguments(bundle);

        return activitiesPromotionFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sales_promotion, container,false);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In search mode a resume fetches nothing; registering twice is prevented by the null
        // check in setSearchPromotionBroadcastReceiver. In normal mode pageNumber is reset to 1,
        // so parseResult clears the list before adding and a return to this screen replaces rows
        // instead of duplicating them.
        if (isSearch) {
            setSearchPromotionBroadcastReceiver();
        } else {
            pageNumber = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration; the receiver stays active between onPause and
        // onDestroy, so searches broadcast while the fragment is paused still trigger a load.
        if (isSearch && searchPromotionReceiver != null) {
            getActivity().unregisterReceiver(searchPromotionReceiver);
        }
    }

    /**
     * isSearch is assigned here, during onCreateView, which runs before the first onResume that
     * reads it.
     */
    private void initView(View rootView) {
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean(tag);
        }
        pullRefersh = (PullToRefreshView) rootView.findViewById(R.id.pull_refersh);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);

        adapter = new SalesPromotionListViewAdapter();
        lvSales = (ListView) rootView.findViewById(R.id.lv_sales);


        lvSales.setAdapter(adapter);

        // The container swaps the list for loading, empty or error views. In normal mode its retry
        // click reloads with the current pageNumber; in search mode it only makes sure the
        // receiver is registered.
        layoutContainer = new MBaseLayoutContainer(lvSales);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View view, IMBaseLayout mBaseLayout) {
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
        // LinkedHashMap keeps the parameters in the order they are put, and Util.generateKey
        // receives the map only after every parameter has been added.
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("storeid", Home.storid);
        maps.put("pageSize", pageSize + "");
        maps.put("page", pageNumber + "");
        if (isSearch) {
            maps.put("keyword", keyword);
        }
        maps.put("ver", Constants_Register.VersionCode + "");
        maps.put("dvt", "2");
        maps.put("category", "activity");
        Util.generateKey(maps);

        // The full-screen loading view appears only when nothing is displayed; during footer
        // paging the pull-to-refresh indicator serves as the progress cue.
        if (list.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/getActivList",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both indicators are completed because the same callback serves header
                        // and footer requests.
                        pullRefersh.onHeaderRefreshComplete();
                        pullRefersh.onFooterRefreshComplete();
                        // Undoes the footer increment. Example: a pull moves the page from 2 to 3,
                        // the request fails, and the page goes back to 2.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // The error view replaces the list only when it is empty; otherwise a
                        // toast keeps the rows that are already loaded on screen.
                        if (list.size() == 0) {
                            layoutContainer.showInternetExceptionView();
                        } else {
                            AppTools.showToast(getActivity(), "网络异常");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        pullRefersh.onHeaderRefreshComplete();
                        pullRefersh.onFooterRefreshComplete();
                        parseResult(response);
                    }
                }, maps);
    }

    /**
     * The server's desc is shown as a toast for every parsed meta, but only code 200 removes the
     * row. A JSON error leaves the list unchanged.
     */
    private void parsedelResult(String resultData) {
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(resultData);
            ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
            if (meta != null) {
                AppTools.showToast(getActivity(), meta.getDesc());
                if (meta.getCode() == 200) {  //成功
                    // Removes the row whose delete button was last tapped; deletePromotion is
                    // recorded on that click, before the request is sent.
                    list.remove(deletePromotion);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            AppTools.showToast(getActivity(), "数据解析异常");
        }
    }

    private void parseResult(String resultData) {
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(resultData);
            // If meta is missing or can't be parsed to an object, no branch runs and the view
            // stays as it was; the refresh indicators have already been completed by onResponse.
            ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
            if (meta != null) {
                if (meta.getCode() == 200) {  //成功
                    JSONObject body = object.optJSONObject("body");
                    // A missing body makes body null, and the NullPointerException it causes is
                    // caught below and treated as a parse error.
                    List<Promotion> listProm = gson.fromJson(body.optString("activeInfo"), new TypeToken<ArrayList<Promotion>>() {
                    }.getType());
                    if (listProm != null && listProm.size() > 0) {
                        // Page 1 replaces the list and later pages append. With pageSize 15, page
                        // 2 adds rows 16 to 30.
                        if (pageNumber == 1) {
                            list.clear();
                        }
                        list.addAll(listProm);
                        adapter.notifyDataSetChanged();
                        layoutContainer.showContentView();
                    } else {
                        // An empty first page shows the empty view. An empty later page lowers
                        // pageNumber back to the last page that held data.
                        if (pageNumber == 1) {
                            layoutContainer.showEmptyView("暂无促销活动");
                        } else {
                            pageNumber--;
                            if (list.size() == 0) {
                                layoutContainer.showEmptyView("没有更多促销活动");
                            } else {
                                AppTools.showToast(getActivity(), "没有更多促销活动");
                            }
                        }
                    }
                } else if (meta.getCode() == 201) {
                    if (pageNumber == 1) {
                        layoutContainer.showEmptyView("暂无促销活动");
                    } else {
                        pageNumber--;
                        if (list.size() == 0) {
                            layoutContainer.showEmptyView("没有更多促销活动");
                        } else {
                            AppTools.showToast(getActivity(), "没有更多促销活动");
                        }
                    }
                } else {  //异常
                    // Any other code undoes a paging step and shows the server's desc, either
                    // full-screen or as a toast, depending on whether rows are present.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    if (list.size() == 0) {
                        layoutContainer.showOtherExceptionView(meta.getDesc(), "重新加载");
                    } else {
                        AppTools.showToast(getActivity(), meta.getDesc());
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures follow the same rollback and display rules as unknown server codes.
            if (pageNumber > 1) {
                pageNumber--;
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
        // Raised before the request; the callbacks in getSalesPromotion lower it again if this
        // page fails or is empty.
        pageNumber++;
        getSalesPromotion();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNumber = 1;
        // Clearing first leaves the list empty, so getSalesPromotion shows the full loading view
        // and page 1 fills a clean list.
        list.clear();
        adapter.notifyDataSetChanged();
        getSalesPromotion();
    }

    /**
     * Reads the fragment's list directly, so every change to list must be followed by
     * notifyDataSetChanged on the UI thread. Item ids are just positions.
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

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder saved in the tag and skip the findViewById
            // lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.promotion_activities_listview_adapter_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_promotionTitle);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_promotionContent);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.eidt = (TextView) convertView.findViewById(R.id.tv_editor);
                holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.tvAward = (TextView) convertView.findViewById(R.id.tv_award);
                holder.tvJoin = (TextView) convertView.findViewById(R.id.tv_join);
                holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // bean is final so the click listeners below capture the row they were bound to. The
            // listeners are reset on every call because a recycled view would otherwise keep the
            // listeners of an earlier row.
            final Promotion bean = list.get(position);

            if (bean != null) {
                HtmlUtil.setTextWithHtml(holder.tv_title, bean.getTitle());
                HtmlUtil.setTextWithHtml(holder.tv_content, bean.getContent());
                holder.tv_time.setText(bean.getOperatime());
                holder.tvJoin.setText(bean.getJoin_nums());
                ImageLoader.getInstance().displayImage(bean.getProm_img(), holder.ivCover, ImageLoaderConfig.initDisplayOptions(2));
            }
            // Opens the release screen for this promid with type "eidt"; that string is passed
            // exactly as written.
            holder.eidt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_edit = new Intent(getActivity(), Mine_activity_ReleaseActivityMessage.class);
                    it_edit.putExtra("promid", bean.getPromid());
                    it_edit.putExtra("type", "eidt");
                    getActivity().startActivity(it_edit);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is stored on the fragment because the delete response handler has
                    // no other way to know which row to drop.
                    deletePromotion = bean;
                    showDeleteDailog("是否删除", bean.getPromid());
                }
            });
            // Opens the prize details and passes the promotion's id, content and cover image URL.
            holder.tvAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_prize = new Intent(getActivity(), PrizeDetailActivity.class);
                    it_prize.putExtra("promid", bean.getPromid());
                    it_prize.putExtra("content", bean.getContent());
                    it_prize.putExtra("cover", bean.getProm_img());
                    startActivity(it_prize);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches one row's views; SalesPromotionListViewAdapter fills every field when it inflates a
     * new row.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tvAward;
        private TextView tvJoin;
        private TextView eidt;
        private TextView delete;
        private ImageView ivCover;
    }

    /**
     * Any earlier dialog is dismissed first, so only one confirm dialog is shown at a time.
     * Confirm starts the delete request and then closes; cancel only closes.
     */
    private void showDeleteDailog(String msg, final String promid) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
        tv_tishi.setText(msg);
        myDialog = DialogUtil.createOkCancleDialog2(contentView, getActivity(), "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPromotionInfo(promid);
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


    /**
     * The loading dialog opens before the request and is closed in both callbacks, so a failure
     * never leaves it showing.
     */
    private void delPromotionInfo(String promid) {
        showDialog(true);
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("promid", promid);
        maps.put("ver", Constants_Register.VersionCode + "");
        maps.put("dvt", "2");
        Util.generateKey(maps);
        OkHttpClientManager.postAsyn(
                UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/deleteActive",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showDialog(false);
                        AppTools.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        showDialog(false);
                        parsedelResult(response);
                    }
                }, maps);
    }


    //----- 广播  查询促销品牌 begin ------//
    private void setSearchPromotionBroadcastReceiver() {
        // register only once; onDestroy unregisters this single receiver
        if (searchPromotionReceiver != null) {
            return;
        }
        // Kept in a field so onDestroy can unregister this same instance.
        searchPromotionReceiver = new SearchPromotionReceiver();
        IntentFilter intentFilter = new IntentFilter(searchPromotionReceiver_Action);
        getActivity().registerReceiver(searchPromotionReceiver, intentFilter);

    }

    /**
     * Matches the action ignoring case. It stores the new keyword and resets to page 1, so
     * parseResult replaces the earlier search results instead of appending to them.
     */
    private class SearchPromotionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(searchPromotionReceiver_Action)) {
                keyword = intent.getStringExtra("keyword");
                pageNumber = 1;
                initData();
            }
        }
    }

    //----- 广播  查询促销品牌 end ------//
    private void showDialog(boolean show) {
        // Does nothing when the fragment is detached or its host is not a BaseActivity, so the
        // delete request then runs with no visible loading dialog.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(show);
        }
    }
}
