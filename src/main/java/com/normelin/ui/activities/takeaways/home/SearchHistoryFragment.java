/*
 * Shows past search keywords as tappable tags and stores them through SPUtils under a key passed
 * in the fragment arguments. insertData only writes the list, newest first and capped at 20, so
 * callers call refreshAndShowData afterwards to redraw, as the parent fragment does. The delete
 * icon overwrites the stored list with an empty one and redraws, which hides the title and tags.
 * Tapping a tag passes its text to onTagItemListener.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal_home.R;
import com.alrevex.core.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryFragment extends Fragment implements
        View.OnClickListener,TagFlowLayout.OnTagClickListener {

    /**
     * Bundle key under which getInstance stores the storage key.
     */
    public static final String TYPE="type";
    /**
     * Storage keys that let different screens keep separate history lists.
     */
    public static final String TYPE_SEARCHSHOPLISTACTIVITY="type_searchshoplistactivity";
    public static final String TYPE_HOTSALESEARCHACTIVITY="type_hotsalesearchactivity";

    private View mainView;
    private RelativeLayout titleRl;
    private ImageView deleteIcon;
    private TagFlowLayout mTagFlowLayout;
    private ItemAdapter adapter;

    /**
     * This is static, so all instances share one key, and each onCreateView overwrites it with its
     * own argument. Reads and writes therefore go through key(), which uses this instance's own.
     */
    public static String type;

    /**
     * Creating the fragment through this factory is what gives key() a per-instance value. A
     * fragment built with the plain constructor has no arguments, so key() falls back to the
     * shared static.
     */
    public static SearchHistoryFragment getInstance(String type){
        SearchHistoryFragment fragment=new SearchHistoryFragment();
        Bundle bundle=new Bundle();
        bundle.putString(TYPE,type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.searchhistory_fragment_layout, container, false);
        titleRl = (RelativeLayout) mainView.findViewById(R.id.titleRl);
        deleteIcon = (ImageView) mainView.findViewById(R.id.deleteIcon);
        mTagFlowLayout = (TagFlowLayout) mainView.findViewById(R.id.mTagFlowLayout);
        mTagFlowLayout.setOnTagClickListener(this);

        deleteIcon.setOnClickListener(this);

        initParams();

        refreshAndShowData();

        return mainView;
    }

    private void initParams() {
    	// Requires arguments as set by getInstance; without them getArguments() returns null and
    	// this line throws.
    	type=getArguments().getString(TYPE);
    }

    private String key() {
        Bundle args = getArguments();
        return args != null ? args.getString(TYPE) : type;
    }

    /**
     * 刷新界面和数据
     */
    public void refreshAndShowData() {
        // A missing entry becomes an empty bean, so the branch below hides both the title row and
        // the tag layout.
        HistoryBean historyBean = SPUtils.getInstance().getObjectValue(key(),HistoryBean.class);
        if(historyBean==null){
        	historyBean = new HistoryBean();
        }
        adapter = new ItemAdapter(historyBean.list);
        mTagFlowLayout.setAdapter(adapter);
        if (adapter.getCount() < 1) {
            titleRl.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.GONE);
        } else {
            titleRl.setVisibility(View.VISIBLE);
            mTagFlowLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * *
     * 保存搜索记录的条数并更新数据
     * * @param keyWord
     */
    public void insertData(String keyWord) {
    	// Example: stored a, b, c with keyword b gives a, c, then b, a, c. A keyword already
    	// present is moved to the front rather than duplicated.
    	HistoryBean historyBean = SPUtils.getInstance().getObjectValue(key(),HistoryBean.class);
    	if(historyBean==null){
    		historyBean = new HistoryBean();
    	}
    	// remove(Object) drops the first equal string; the insert below keeps each keyword at most
    	// once.
    	if(historyBean.list.contains(keyWord)){
    		historyBean.list.remove(keyWord);
    	}
        
    	// With 20 entries, index 19 is removed before the insert, so the list never grows past 20.
    	if(historyBean.list.size()>19){
        	historyBean.list.remove(19);
        }
        historyBean.list.add(0, keyWord);
        
        SPUtils.getInstance().putObjectValue(key(),historyBean);
    }

    @Override
    public void onClick(View v) {
        if (v == deleteIcon) {
        	// Stores an empty bean instead of removing the key, so later reads get an empty list
        	// and not null.
        	SPUtils.getInstance().putObjectValue(key(),new HistoryBean());
            refreshAndShowData();
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The adapter is rebuilt on each refresh, so positions always refer to the list last
        // shown.
        String text = adapter.getItem(position).toString();
        if(onTagItemListener!=null){
            onTagItemListener.onTagItemClick(text);
        }
        return false;
    }

    class ItemAdapter extends TagAdapter {
        public ItemAdapter(ArrayList<String> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object t) {
            TextView view = (TextView) LayoutInflater.from(getActivity()).
                    inflate(R.layout.searchhistory_item_layout, parent,
                            false);
            view.setText((String) getItem(position));
            return view;
        }
    }

    public OnTagItemListener onTagItemListener;

    public OnTagItemListener getOnTagItemListener() {
        return onTagItemListener;
    }

    public void setOnTagItemListener(
            OnTagItemListener onTagItemListener) {
        this.onTagItemListener = onTagItemListener;
    }

    public interface OnTagItemListener {
        void onTagItemClick(String text);
    }

    /**
     * Serializable form saved by SPUtils. A new instance starts with an empty list, so callers
     * that create one can add to it directly.
     */
    public static class HistoryBean implements Serializable{
    	public ArrayList<String> list=new ArrayList<>();
    }
}
