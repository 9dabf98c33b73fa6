/*
 * Lets the user pick a target crowd scope from a fixed tree and posts the picks on save. The tree
 * has one root, three second-level groups, and third-level entries under each group. Selections
 * live in two static maps keyed by scope id, one for third-level entries and one for second-level
 * groups. VipMarketingCrowdScopeAdapter reads those maps directly to draw each checkbox. Row icon
 * clicks come back through onCrowdScopeItemClick and the header icon goes through
 * addAllOrDeletAll; both edit the maps and then have the adapter redraw. Because the adapter needs
 * the maps to draw, onMBaseCreate fills them before initView and requestData, and onDestroy clears
 * and nulls them.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.vipmanager.FirstLevelBean;
import com.alrevex.bean.vipmanager.SecondLevelBean;
import com.alrevex.bean.vipmanager.ThirdLevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 营销计划/人群范围
 */
public class VipMarketingCrowdScopeActivity extends MBaseActivity implements View.OnClickListener, VipMarketingCrowdScopeAdapter.ICrowdScopeClickListener,
        ExpandableListView.OnGroupClickListener {

    private TopView mTopView;
    private View mHeaderView;
    private ImageView mFirstIcon;
    private ExpandableListView mExpandableListView;
    private VipMarketingCrowdScopeAdapter mCrowdScopeAdapter;
    /**
     * Shared with the adapter through static access; keys are third-level scope ids and values are
     * their display names. It is null before the first onMBaseCreate and again after onDestroy.
     */
    public static HashMap<Integer, String> mSelectedThirdLevels;
    /**
     * Holds each group whose children are all ticked, keyed by second-level id with its name. Its
     * size decides whether the header shows as all-selected.
     */
    public static HashMap<Integer, String> mSelectedSecondLevels;
    /**
     * Root of the tree built in requestData. Every click handler indexes into its second-level
     * list by group position.
     */
    private FirstLevelBean mFirstLevelBean;
    /**
     * Mirrors the header checkbox; judgeAllChecked recomputes it from the maps and
     * addAllOrDeletAll flips it.
     */
    private boolean isAll;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_marketing_crowd_scope_activity);
        // The maps are created only when null. Any selections passed in as "third_map" and
        // "second_map" (or saved by onSaveInstanceState on recreation) are then merged in, so the
        // screen opens with them ticked.
        if (mSelectedThirdLevels == null) {
            mSelectedThirdLevels = new HashMap<>();
        }
        if (mSelectedSecondLevels == null) {
            mSelectedSecondLevels = new HashMap<>();
        }
        HashMap<Integer, String> thirdMap = (HashMap) getIntent().getSerializableExtra("third_map");
        HashMap<Integer, String> secondMap = (HashMap) getIntent().getSerializableExtra("second_map");
        // On recreation the saved bundle replaces the intent extras, so ticks made before
        // recreation are kept rather than reset to the values the screen was launched with.
        if (savedInstanceState != null) {
            thirdMap = (HashMap) savedInstanceState.getSerializable("third_map");
            secondMap = (HashMap) savedInstanceState.getSerializable("second_map");
        }
        if (thirdMap != null){
            mSelectedThirdLevels.putAll(thirdMap);
        }
        if (secondMap != null){
            mSelectedSecondLevels.putAll(secondMap);
        }
        initView();
        requestData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies are saved so the bundle holds a snapshot separate from the static maps that
        // onDestroy clears.
        outState.putSerializable("third_map", new HashMap<>(mSelectedThirdLevels));
        outState.putSerializable("second_map", new HashMap<>(mSelectedSecondLevels));
    }

    /**
     * Wires the title bar's back icon and save text to onClick and makes the adapter report icon
     * clicks here. The adapter is only attached to the list later, in refreshData, after the
     * header is added.
     */
    private void initView() {
        mTopView = (TopView)this.findViewById(R.id.topview);
        mTopView.setTitle("目标人群范围");
        mTopView.getTv_right().setText("保存");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setLeftImgVListener(this);
        mTopView.setRightTxtVListener(this);
        mExpandableListView = findViewById(R.id.expand_list_view);
        mCrowdScopeAdapter = new VipMarketingCrowdScopeAdapter();
        mCrowdScopeAdapter.setICrowdScopeClickListener(this);
        mExpandableListView.setOnGroupClickListener(this);
    }

    /**
     * Second-level ids are 200 + i and third-level ids are 300 + i * 10 + j. That gives group 200
     * with children 300 and 301, group 201 with 310, 311 and 312, and group 202 with 320. These
     * ids are the map keys, so selections passed in through the intent only show as ticked if they
     * use the same ids.
     */
    private void requestData() {
        mFirstLevelBean = new FirstLevelBean();
        mFirstLevelBean.setLevel(1);
        mFirstLevelBean.setCorwdScopeid(100);
        mFirstLevelBean.setScopeName("全部客户");
        List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SecondLevelBean secondLevelBean = new SecondLevelBean();
            secondLevelBean.setScopeName(i == 0 ? "会员" : i == 1 ? "兴趣客户" : "其它");
            secondLevelBean.setLevel(2);
            secondLevelBean.setCorwdScopeid(200 + i);
            List<ThirdLevelBean> thirdLevelBeans = new ArrayList<>();
            if(i == 0){
                for (int j = 0; j < 2; j++) {
                    ThirdLevelBean thirdLevelBean = new ThirdLevelBean();
                    thirdLevelBean.setCorwdScopeid(300 + i * 10 + j);
                    thirdLevelBean.setLevel(3);
                    thirdLevelBean.setScopeName( j == 0 ? "首页会员" :"普通会员");
                    thirdLevelBeans.add(thirdLevelBean);
                }
            }else if(i == 1){
                for (int j = 0; j < 3; j++) {
                    ThirdLevelBean thirdLevelBean = new ThirdLevelBean();
                    thirdLevelBean.setCorwdScopeid(300 + i * 10 + j);
                    thirdLevelBean.setLevel(3);
                    thirdLevelBean.setScopeName(j == 0 ? "收藏商品" : j == 1 ? "收藏店铺" : "加购物车");
                    thirdLevelBeans.add(thirdLevelBean);
                }
            }else {
                ThirdLevelBean thirdLevelBean = new ThirdLevelBean();
                thirdLevelBean.setCorwdScopeid(300 + i * 10);
                thirdLevelBean.setLevel(3);
                thirdLevelBean.setScopeName("我信好友");
                thirdLevelBeans.add(thirdLevelBean);
            }
            secondLevelBean.setThirdLevel(thirdLevelBeans);
            secondLevelBeans.add(secondLevelBean);
        }
        mFirstLevelBean.setSecondLevel(secondLevelBeans);
        refreshData(mFirstLevelBean);
    }

    private void refreshData(FirstLevelBean bean) {
        // The header row shows the root name, and its icon toggles every entry at once through
        // onClick.
        mHeaderView = View.inflate(this, R.layout.vip_marketing_crowd_scope_list_header_layout, null);
        TextView mTvTag = mHeaderView.findViewById(R.id.tv_head_name);
        mFirstIcon = mHeaderView.findViewById(R.id.iv_head_icon);
        mFirstIcon.setOnClickListener(this);
        mTvTag.setText(bean.getScopeName());
        if (mExpandableListView.getHeaderViewsCount() > 0) {
            mExpandableListView.removeHeaderView(mHeaderView);
        }
        // The header goes in before setAdapter, which older platform versions require for list
        // headers.
        mExpandableListView.addHeaderView(mHeaderView);
        mExpandableListView.setAdapter(mCrowdScopeAdapter);
        mCrowdScopeAdapter.refreshData(bean.getSecondLevel());

        // Every group is expanded up front, and onGroupClick keeps groups from collapsing, so all
        // third-level rows stay visible.
        for (int i = 0; i < mCrowdScopeAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
        // Syncs the header icon with any preloaded selections; for example, if the intent supplied
        // all three second-level ids, the header opens ticked.
        judgeAllChecked();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {//返回按钮
            finish();
        } else if (id == R.id.tv_right) {//提交数据
            // Posts the static maps themselves to subscribers and then finishes; the event carries
            // both the third-level and second-level picks.
            EventBus.getDefault().post(new CrowdScopeSelectedEvent(mSelectedThirdLevels,mSelectedSecondLevels));
            finish();
        } else if (id == R.id.iv_head_icon) {
            addAllOrDeletAll();
        }
    }

    /**
     * Uses the flipped isAll to either add every third- and second-level id in the tree with its
     * name, or remove them all. Only ids from this tree are touched, so entries that came in
     * through the intent with other ids stay as they are.
     */
    private void addAllOrDeletAll() {
        isAll = !isAll;
        mFirstIcon.setImageResource(isAll ? R.drawable.check_square_true : R.drawable.login_rember_false);
        List<SecondLevelBean> secondLevels = mFirstLevelBean.getSecondLevel();
        for (int i = 0; i < secondLevels.size(); i++) {
            int secondScopeId = secondLevels.get(i).getCorwdScopeid();
            String secondScopeName = secondLevels.get(i).getScopeName();
            List<ThirdLevelBean> thirdLevels = secondLevels.get(i).getThirdLevel();
            for (int j = 0; j < thirdLevels.size(); j++) {
                int thirdScopeId = thirdLevels.get(j).getCorwdScopeid();
                String thirdScopeName = thirdLevels.get(j).getScopeName();
                if (isAll) {
                    if (!mSelectedThirdLevels.containsKey(thirdScopeId)) {
                        mSelectedThirdLevels.put(thirdScopeId, thirdScopeName);
                    }
                } else {
                    if (mSelectedThirdLevels.containsKey(thirdScopeId)) {
                        mSelectedThirdLevels.remove(thirdScopeId);
                    }
                }
            }
            if (isAll) {
                if (!mSelectedSecondLevels.containsKey(secondScopeId)) {
                    mSelectedSecondLevels.put(secondScopeId,secondScopeName);
                }

            } else {
                if (mSelectedSecondLevels.containsKey(secondScopeId)) {
                    mSelectedSecondLevels.remove(secondScopeId);
                }
            }
        }
        mCrowdScopeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCrowdScopeItemClick(int groupPosition, int secondScopeId, String secondScopeName, boolean isThird) {
        List<ThirdLevelBean> thirdLevelBeans = mFirstLevelBean.getSecondLevel().get(groupPosition).getThirdLevel();
        int secondId = mFirstLevelBean.getSecondLevel().get(groupPosition).getCorwdScopeid();//二级id
        String secondName = mFirstLevelBean.getSecondLevel().get(groupPosition).getScopeName();//二级名字
        if (isThird) {//三级选择
            if (mSelectedThirdLevels.containsKey(secondScopeId)) {
                mSelectedThirdLevels.remove(secondScopeId);
            } else {
                mSelectedThirdLevels.put(secondScopeId, secondScopeName);
            }
            // After a child toggle, the group is ticked only when all its children are. For
            // example, with 310 and 311 ticked, ticking 312 adds 201, and unticking any of the
            // three removes it.
            boolean isSecondAll = checkAllThirdForSecond(secondId, thirdLevelBeans);
            if (isSecondAll && !mSelectedSecondLevels.containsKey(secondId)) {
                mSelectedSecondLevels.put(secondId, secondName);
            } else if (!isSecondAll && mSelectedSecondLevels.containsKey(secondId)) {
                mSelectedSecondLevels.remove(secondId);
            }
        } else {//二级选择
            // A group click acts on the group's current state. If every child is ticked, all of
            // them and the group are cleared; otherwise the missing children and the group are
            // added.
            boolean isSelectedSecond = checkAllThirdForSecond(secondScopeId, thirdLevelBeans);
            for (int i = 0; i < thirdLevelBeans.size(); i++) {
                int thirdScopeId = thirdLevelBeans.get(i).getCorwdScopeid();
                String thirdScopeName = thirdLevelBeans.get(i).getScopeName();//三级名字
                if (isSelectedSecond) {
                    if (mSelectedThirdLevels.containsKey(thirdScopeId)) {
                        mSelectedThirdLevels.remove(thirdScopeId);
                    }
                    if (mSelectedSecondLevels.containsKey(secondId)) {
                        mSelectedSecondLevels.remove(secondId);
                    }
                } else {
                    if (!mSelectedThirdLevels.containsKey(thirdScopeId)) {
                        mSelectedThirdLevels.put(thirdScopeId, thirdScopeName);
                    }
                    if (!mSelectedSecondLevels.containsKey(secondId)) {
                        mSelectedSecondLevels.put(secondId, secondScopeName);
                    }
                }
            }

        }
        // Both branches end here so the header icon and every row icon are redrawn from the
        // updated maps.
        judgeAllChecked();
    }

    private void judgeAllChecked() {
        // All counts as selected only when the second-level map has as many entries as the tree
        // has groups, three here. It compares counts, not the ids themselves.
        isAll = mSelectedSecondLevels.size() == mFirstLevelBean.getSecondLevel().size();
        mFirstIcon.setImageResource(isAll ? R.drawable.check_square_true : R.drawable.login_rember_false);
        mCrowdScopeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only if every child id is in the third-level map, and the loop stops at the
     * first missing one. A group with no children falls back to whether the group itself is in the
     * second-level map.
     */
    private boolean checkAllThirdForSecond(int secondId, List<ThirdLevelBean> thirdLevels) {
        boolean isContans = false;
        if(thirdLevels == null || thirdLevels.size() == 0){
            return mSelectedSecondLevels.containsKey(secondId);
        }
        for (int i = 0; i < thirdLevels.size(); i++) {
            if (mSelectedThirdLevels.containsKey(thirdLevels.get(i).getCorwdScopeid())) {
                isContans = true;
            }else {
                isContans = false;
                break;
            }
        }
        return isContans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the statics are cleared and nulled here, the next launch recreates them and
        // starts only from what its intent or saved state supplies.
        if (mSelectedThirdLevels != null) {
            mSelectedThirdLevels.clear();
            mSelectedThirdLevels = null;
        }
        if (mSelectedSecondLevels != null) {
            mSelectedSecondLevels.clear();
            mSelectedSecondLevels = null;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
