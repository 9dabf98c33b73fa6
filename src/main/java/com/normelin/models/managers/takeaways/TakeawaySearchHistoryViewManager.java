package com.normelin.models.managers.takeaways;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.home.SearchHistoryFragment;
import com.alrevex.core.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * The search history of the in-store goods search, as a view of keyword tags with a delete icon.
 * Keywords are kept through SPUtils like SearchHistoryFragment does, newest first, at most 20.
 */
public class TakeawaySearchHistoryViewManager implements View.OnClickListener, TagFlowLayout.OnTagClickListener {

    private static final String KEY_HISTORY = "type_takeaway_search_in_shop";

    private static final int MAX_HISTORY = 20;

    private Context context;
    private View contentView;
    private RelativeLayout titleRl;
    private ImageView deleteIcon;
    private TagFlowLayout mTagFlowLayout;
    private ArrayList<String> historyList = new ArrayList<>();
    private OnItemClickCallback callback;

    public TakeawaySearchHistoryViewManager(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.searchhistory_fragment_layout, null);
        titleRl = (RelativeLayout) contentView.findViewById(R.id.titleRl);
        deleteIcon = (ImageView) contentView.findViewById(R.id.deleteIcon);
        mTagFlowLayout = (TagFlowLayout) contentView.findViewById(R.id.mTagFlowLayout);
        mTagFlowLayout.setOnTagClickListener(this);
        deleteIcon.setOnClickListener(this);
        refreshHistory();
    }

    public View getContentView() {
        return contentView;
    }

    public void setCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts a keyword first in the history. Empty keywords are not kept; a repeated one moves to
     * the front.
     */
    public void addSearch(String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        SearchHistoryFragment.HistoryBean historyBean = readHistory();
        historyBean.list.remove(keyword);
        if (historyBean.list.size() >= MAX_HISTORY) {
            historyBean.list.remove(historyBean.list.size() - 1);
        }
        historyBean.list.add(0, keyword);
        SPUtils.getInstance().putObjectValue(KEY_HISTORY, historyBean);
    }

    /**
     * Reads the stored keywords again and shows them; with none, the title and tags are hidden.
     */
    public void refreshHistory() {
        historyList = readHistory().list;
        mTagFlowLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                TextView view = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.searchhistory_item_layout, parent, false);
                view.setText(keyword);
                return view;
            }
        });
        int visibility = historyList.size() > 0 ? View.VISIBLE : View.GONE;
        titleRl.setVisibility(visibility);
        mTagFlowLayout.setVisibility(visibility);
    }

    private SearchHistoryFragment.HistoryBean readHistory() {
        SearchHistoryFragment.HistoryBean historyBean = SPUtils.getInstance()
                .getObjectValue(KEY_HISTORY, SearchHistoryFragment.HistoryBean.class);
        if (historyBean == null || historyBean.list == null) {
            historyBean = new SearchHistoryFragment.HistoryBean();
        }
        return historyBean;
    }

    @Override
    public void onClick(View v) {
        if (v == deleteIcon) {
            SPUtils.getInstance().putObjectValue(KEY_HISTORY, new SearchHistoryFragment.HistoryBean());
            refreshHistory();
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (callback != null && position < historyList.size()) {
            callback.doSearchFromTag(historyList.get(position));
        }
        return false;
    }

    public interface OnItemClickCallback {
        void doSearchFromTag(String keyword);
    }
}
