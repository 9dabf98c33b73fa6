/*
 * Shows a store's take-away reviews: a list header with the overall score, rider and store star
 * ratings and a cloud of popular tags, followed by a comment list paged by pulling up. Tapping a
 * tag filters the list by that tag, and tapping the same tag again returns to all comments. Both
 * list loaders share REQUEST_TAG and cancel the previous list request first, so an older response
 * cannot overwrite a newer one. The shared pageNum and tagId decide whether a response replaces or
 * extends the list, and which endpoint the next page uses. The list is also handed to
 * HeaderScrollHelper as the scrollable view.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayShopIndexCommentAdapter;
import com.normelin.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.StorePopularTagBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.widget.MyRatingBar;
import com.alrevex.widget.lzy.HeaderScrollHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 外卖-店铺-评价
 */
public class TakeAwayShopCommentFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Tag under which list requests are sent, so the next list load can cancel one still in
     * flight.
     */
    private final String REQUEST_TAG = "TakeAwayShopCommentFragment_comment_request";

    private TakeAwayShopIndexCommentAdapter mAdapter;

    private ListView mListView;

    private TextView mTipTextView;

    private PullToRefreshView mPullToRefreshView;

    //头部View
    private TagFlowLayout mHeaderTagFlowLayout;
    private TextView tv_mark;
    private MyRatingBar ratingbar;
    private TextView tv_sendScore;
    private MyRatingBar store_ratingbar;
    private TextView tv_storeScore;


    /**
     * pageNum is 1-based; it rises by one per pull-up and is stepped back when that page fails,
     * and page 1 means "replace the list".
     */
    private int pageSize = 15;
    private int pageNum = 1;

    private String mStoreId;

    /**
     * An empty tagId means all comments; a non-empty one makes the footer refresh page through
     * that tag's comments.
     */
    private String tagId = "";

    /**
     * Shared with the tag adapter, so it is refilled in place rather than replaced.
     */
    private List<StorePopularTagBean> popularTagBeanList;
    private EvaluateTagAdapters evaluateTagAdapters;

    /**
     * 上一个位置
     */
    private int lastTimeSelectPosition = -1;

    /**
     * The store id travels in the argument bundle and is read back in onCreateView.
     */
    public static TakeAwayShopCommentFragment getInstance(String storeId) {
        TakeAwayShopCommentFragment fragment = new TakeAwayShopCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments, mStoreId stays null and the loads below run with it.
        if (getArguments() != null) {
            mStoreId = getArguments().getString("store_id");
        }
        // Views must exist before initData attaches the tag adapter; the score header and the
        // first page of comments are then requested together.
        View view = inflater.inflate(R.layout.fragment_take_away_shop_comment, container, false);
        getViews(view);
        initData();
        loadCommentHeadInfo();
        loadAllComment();

        return view;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public int getStickyHeight() {
        return 0;
    }

    private void getViews(View view) {
        mListView = (ListView)view.findViewById(R.id.listView);
        mTipTextView = (TextView) view.findViewById(R.id.tv_tip);

        // The header is inflated separately and added as a list header so it scrolls with the
        // comments; it is added before setAdapter, which older ListView versions require.
        View mHeaderView = View.inflate(getActivity(), R.layout.layout_take_away_comment_header, null);
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.pullToRefreshView);
        mHeaderTagFlowLayout = (TagFlowLayout)mHeaderView.findViewById(R.id.tagFlowLayout);
        tv_mark = (TextView)mHeaderView.findViewById(R.id.tv_mark);
        ratingbar = (MyRatingBar)mHeaderView.findViewById(R.id.ratingbar);
        tv_sendScore = (TextView)mHeaderView.findViewById(R.id.tv_sendScore);
        store_ratingbar = (MyRatingBar)mHeaderView.findViewById(R.id.store_ratingbar);
        tv_storeScore = (TextView)mHeaderView.findViewById(R.id.tv_storeScore);


        mListView.addHeaderView(mHeaderView);
        mAdapter = new TakeAwayShopIndexCommentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        //设置是否可以下拉刷新
        mPullToRefreshView.setEnablePullTorefresh(false);
        //设置上拉加载更多监听器
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        // The adapter holds this same list instance, so later clear/addAll plus notifyDataChanged
        // is enough to redraw the tags.
        popularTagBeanList = new ArrayList<>();
        evaluateTagAdapters = new EvaluateTagAdapters(popularTagBeanList,mHeaderTagFlowLayout);

        mHeaderTagFlowLayout.setAdapter(evaluateTagAdapters);
        // Toggle logic, for example: tap tag 2 and tagId becomes item 2's id with last position 2;
        // tap tag 2 again and tagId is cleared, all comments load and last position returns to -1;
        // tap tag 3 after tag 2 and the filter switches straight to tag 3.
        mHeaderTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //选中某个的时候都重第一页加载数据
                pageNum = 1;
                if(lastTimeSelectPosition ==  position){

                    Logger.d("---全部---");
                    //选中全部
                    tagId = "";
                    loadAllComment();
                    lastTimeSelectPosition = -1;
                }else {
                    Logger.d("---单个tag标签---");
                    //选中某个 标签
                    StorePopularTagBean storePopularTagBean = popularTagBeanList.get(position);
                    if(storePopularTagBean != null){
                        tagId = storePopularTagBean.getTagId();
                        loadCommentTagIdData(tagId);
                    }
                    lastTimeSelectPosition = position;
                }
                return true;
            }
        });
    }

    /**
     * Renders each tag as its name followed by its count in brackets, for example "Tasty(12)",
     * inflated against the flow layout without being attached to it.
     */
    private class EvaluateTagAdapters extends TagAdapter<StorePopularTagBean>{
        private TagFlowLayout tagFlowLayout;

        public EvaluateTagAdapters(List<StorePopularTagBean> tagDatas,TagFlowLayout tagFlowLayout) {
            super(tagDatas);
            this.tagFlowLayout = tagFlowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, StorePopularTagBean storePopularTagBean) {
            TextView textView = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.takeaway_index_comment_tag_textview_layout,
                    tagFlowLayout,false);
            textView.setText(storePopularTagBean.getTagName()+"("+storePopularTagBean.getTagNums()+")");
            return textView;
        }
    }

    /**
     * Sets a new store id and reloads the score header and all comments.
     * @param storeId the store whose comments are shown
     */
    public void refreshSetStoreId(String storeId) {
        // Every piece of filter and paging state goes back to its start, so the next pull-up after
        // a store switch asks for page 2 of all comments.
        mStoreId = storeId;
        pageNum = 1;
        tagId = "";
        lastTimeSelectPosition = -1;
        loadCommentHeadInfo();
        loadAllComment();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and the loaders step it back on error; for
        // example, if page 3 fails, pageNum returns to 2 and the next pull-up asks for page 3
        // again.
        pageNum = pageNum + 1;
        if(StringUtil.isEmpty(tagId)){
            //加载所有的评论内容
            loadAllComment();
        }else {
            //按tag标签信息加载
            loadCommentTagIdData(tagId);
        }
    }

    /**
     * 获取综合评分和标签相关信息
     */
    private void loadCommentHeadInfo(){
        // Fills the header and the tag cloud; failures only show a toast and leave the header as
        // it was.
        TakeawayApi.getScoreAndPopularTags(mStoreId,new BaseMetaCallBack<TakeAwayEvaluateHeadResponse>() {
            @Override
            public void onSuccess(TakeAwayEvaluateHeadResponse takeAwayEvaluateHeadResponse, int i) {
                // The callback may run after the screen is gone, so it returns before touching any
                // views.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if(takeAwayEvaluateHeadResponse.isSuccess()){
                    TakeAwayEvaluateHeadBean bean = takeAwayEvaluateHeadResponse.getBody();

                    if(bean != null){
                        tv_mark.setText(""+ bean.getComprehensiveScore());

                        // The star bars show half the score while the text shows the raw score;
                        // for example, a rider score of 9 gives 4.5 stars next to "9".
                        ratingbar.setRating(bean.getRiderScore() /2f);

                        tv_sendScore.setText(""+bean.getRiderScore());

                        store_ratingbar.setRating(bean.getStoreScore() / 2f);
                        tv_storeScore.setText(""+bean.getStoreScore());

                        // The tag list is refilled in place and the flow layout is told to redraw
                        // from it.
                        popularTagBeanList.clear();
                        popularTagBeanList.addAll(bean.getStorePopularTagVOList());

                        evaluateTagAdapters.notifyDataChanged();

                    }
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                showToast(s);
            }
        });
    }

    /**
     * 获取所有评论
     */
    private void loadAllComment() {
        // Closes any wait dialog and cancels the previous list request before the new page is
        // requested.
        closeMBaseWaitDialog();
        ApiManager.cancel(REQUEST_TAG);
        TakeawayApi.getListCommentsOnTKOrders(mStoreId, pageSize, pageNum, 1, new BaseMetaCallBack<TakeAwayEvaluateResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(TakeAwayEvaluateResponse commentResponse, int i) {
                //关闭等待对话框
                closeMBaseWaitDialog();
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Ends the footer spinner and hides any earlier failure message before the data is
                // applied.
                mPullToRefreshView.onFooterRefreshComplete();
                mTipTextView.setVisibility(View.GONE);

                if(commentResponse.isSuccess()){
                    // Page 1 replaces the list, so a tag reset or store switch never mixes old
                    // comments in; later pages are appended.
                    if(pageNum == 1){
                        mAdapter.clearData();
                    }
                    mAdapter.appendData(commentResponse.getBody());
                }


            }

            @Override
            public void onError(int i, String s, int i1) {

                closeMBaseWaitDialog();
                // The page is stepped back before the detach check, so the count stays consistent
                // even when the view is gone.
                if (pageNum > 1) pageNum--;

                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Ends the footer spinner and shows the failure tip above the list along with the
                // server's message.
                mPullToRefreshView.onFooterRefreshComplete();

                mTipTextView.setText("评论加载失败");
                mTipTextView.setVisibility(View.VISIBLE);
                showToast(s);
            }
        }, REQUEST_TAG);
    }

    /**
     * 根据 tagId标签id 获取评论信息
     */
    private void loadCommentTagIdData(String tagId) {
        // Nothing is requested while the store id is empty.
        if(StringUtil.isEmpty(mStoreId)) return;
        ApiManager.cancel(REQUEST_TAG);
        TakeawayApi.getListCommentsOnTKOrdersByTagId(tagId, mStoreId, pageSize, pageNum,
                new BaseMetaCallBack<TakeAwayEvaluateResponse>() {
            @Override
            public void onSuccess(TakeAwayEvaluateResponse takeAwayEvaluateResponse, int i) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mPullToRefreshView.onFooterRefreshComplete();

                mTipTextView.setVisibility(View.GONE);

                // As in the all-comments loader, page 1 replaces the list and later pages are
                // appended.
                if(pageNum == 1){
                    mAdapter.clearData();
                }
                mAdapter.appendData(takeAwayEvaluateResponse.getBody());
            }

            @Override
            public void onError(int i, String s, int i1) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Steps the page back so the next pull-up retries the same page, then ends the
                // spinner and shows the failure tip.
                if (pageNum > 1) pageNum--;
                mPullToRefreshView.onFooterRefreshComplete();
                mTipTextView.setText("评论加载失败");
                mTipTextView.setVisibility(View.VISIBLE);

                ToastUtil.show(s);
            }
        }, REQUEST_TAG);
    }


}
