/*
 * Lets the user pick member labels from a paged list and returns the picks. The picks live in
 * mSelectedMap, seeded from the "selected_map" intent extra, or from saved state when recreated,
 * and written back in onSaveInstanceState. Tapping a row adds or removes its label, and the
 * adapter redraws the check icons from the map. Pulling the footer loads the next page of 20
 * labels and appends them. Save posts a CrowdFeatureSelectedEvent holding the map, then finishes.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.MemberLabelsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class VipMarketingCrowdFeatureActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener {
    private TopView mTopView;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private LoadTipView mEmptyView;

    /**
     * Backing list handed to mAdapter; pages are appended to this same list, so
     * notifyDataSetChanged picks them up.
     */
    private List<MemberLabelsBean.Lable> mLableList = new ArrayList<>();
    /**
     * Maps label id to label name. A key's presence means the label is checked, and tapping it
     * again removes it.
     */
    private HashMap<Integer, String> mSelectedMap = new HashMap<>();
    /**
     * Page number starting at 1. It is raised before each footer request and lowered again on an
     * empty page or an error. For example, if page 3 comes back empty it drops to 2, so the next
     * pull asks for page 3 again.
     */
    private int mCurrPage;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        //接收已选中的标签
        HashMap<Integer, String> map = (HashMap<Integer, String>) getIntent()
                .getSerializableExtra("selected_map");
        // Saved state wins over the intent extra, so picks made before the activity was recreated
        // are kept.
        if (savedInstanceState != null) {
            map = (HashMap<Integer, String>) savedInstanceState.getSerializable("selected_map");
        }
        if (map != null) {
            mSelectedMap.putAll(map);

        }

        setContentView(R.layout.vip_marketing_crowd_feature_activity);

        mCurrPage = 1;

        // Views must be bound before requestData, because its callbacks use mPullToRefreshView and
        // mEmptyView.
        initView();

        showLoadingDialog(true);
        requestData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_map", mSelectedMap);
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("目标人群特征");
        mTopView.getTv_right().setText("保存");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setLeftImgVListener(this);
        mTopView.setRightTxtVListener(this);

        mListView = (ListView) findViewById(R.id.list_view_crowd_feature);
        // mAdapter is a field initializer, so it already exists when onMBaseCreate runs.
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        mPullToRefreshView.setWheatherTopRefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mEmptyView = (LoadTipView) findViewById(R.id.empty_layout);
        mEmptyView.setRelevanceView(mListView);
    }

    private void requestData() {
        int pagesize = 20;
        VipManagerApi.getMemberLabels(Home.storid, mCurrPage, pagesize,
                new BaseMetaCallBack<MemberLabelsBean>() {
                    @Override
                    public void onSuccess(MemberLabelsBean data, int business_code) {
                        if (isFinishing()) {
                            return;
                        }

                        showLoadingDialog(false);
                        mPullToRefreshView.onFooterRefreshComplete();

                        // For a null body the list and page number stay as they are; the
                        // visibility check below still runs.
                        if (data.body != null) {
                            if (data.body != null && data.body.size() > 0) {
                                List<MemberLabelsBean.Lable> list = data.body;
                                mLableList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mCurrPage--;
                            }

                            if (mLableList.size() == 0) {
                                mEmptyView.showEmpty("暂无数据");
                            }
                        }

                        // The empty view shows exactly when no labels have been loaded so far.
                        mEmptyView.setVisibility(mLableList.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int error_code, String errorMsg, int business_code) {
                        if (isFinishing()) {
                            return;
                        }

                        showLoadingDialog(false);
                        mPullToRefreshView.onFooterRefreshComplete();
                        mCurrPage--;

                        showToast(errorMsg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                EventBus.getDefault().post(new CrowdFeatureSelectedEvent(mSelectedMap));
                finish();
                break;
            case R.id.rl_crowd_feature_item:
                // Reads the row position that convert stored as a tag under the same resource id.
                int position = (int) v.getTag(R.id.rl_crowd_feature_item);
                MemberLabelsBean.Lable lable = mLableList.get(position);
                if (mSelectedMap.containsKey(lable.getLabelid())) {
                    mSelectedMap.remove(lable.getLabelid());
                } else {
                    mSelectedMap.put(lable.getLabelid(), lable.getLabelname());
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private QuickAdapter mAdapter = new QuickAdapter<MemberLabelsBean.Lable>(this, R.layout
            .vip_marketing_crowd_feature_item_layout, mLableList) {
        @Override
        protected void convert(BaseAdapterHelper helper, MemberLabelsBean.Lable item, int position) {

            // The divider is hidden on the first row only.
            helper.setVisible(R.id.divider_line, position != 0);

            helper.setText(R.id.tv_crowd_feature_name, item.getLabelname());

            boolean checked = mSelectedMap.containsKey(item.getLabelid());
            helper.setImageResource(R.id.iv_check_crowd_feature_icon,
                    checked ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);

            // Storing the position lets one shared click listener find the tapped label in
            // mLableList.
            helper.setTag(R.id.rl_crowd_feature_item, R.id.rl_crowd_feature_item, position);
            helper.setOnClickListener(R.id.rl_crowd_feature_item, VipMarketingCrowdFeatureActivity
                    .this);
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances to the next page before requesting; requestData lowers it again if the page
        // fails or comes back empty.
        mCurrPage++;
        requestData();
    }
}
