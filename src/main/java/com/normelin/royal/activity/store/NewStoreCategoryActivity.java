/*
 * Lets the user pick up to two store categories from a tree whose levels are loaded from the
 * server on demand, and shows the picks as tags above the tree. The static starter passes a page
 * type and an optional preselected list. initData reads these and requests the root level. Tapping
 * a tree node either fetches its children or toggles its selection. Save either posts the
 * selection on EventBus (type 0) or submits it to the server and moves on (type 1); type 2 is a
 * read-only detail view. mDatas and mCurrentSelectedNodeList are the same list objects shared by
 * the tree adapter, the tag adapter and StoreCategoryBiz.
 */
package com.normelin.royal.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.store.StoreCategoryTreeAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreTwoActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.roundview.RoundTextView;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.elsabex.view.treelist.custom.MyTreeListViewAdapter;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 新版选择门店类型
 */
public class NewStoreCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the preselected nodes, stored as a Serializable ArrayList.
     */
    public static final String DEFAULT_SELECT_LIST = "DEFAULT_SELECT_LIST";
    public static final String SELECET_NAME = "select_name";
    public static final String SELECET_ID = "select_od";

    /**
     * Extra key for the page type: 1 and 2 have their own modes, and any other value falls back to
     * the plain chooser, which saves only when the value is 0.
     */
    public static final String PAGE_TAPE = "page_type";


    private ListView mListView;
    private TagFlowLayout mFlowLayout;
    private TextView mTvSave;
    private MBaseEditTextView mMBaseEditTextView;
    private StoreCategoryTreeAdapter mAdapter;
    private TagAdapter<MyCustomNode> mTagAdapter;

    /**
     * Selected nodes, seeded from the intent and capped at two by setCurrentSelected; the tag
     * adapter wraps this exact list, so it is changed in place and never reassigned.
     */
    private List<MyCustomNode> mCurrentSelectedNodeList = new ArrayList<>();

    /**
     * Flattened tree nodes, filled by StoreCategoryBiz.datasRefctor as each level arrives, and
     * handed by reference to the tree adapter.
     */
    private List<MyCustomNode> mDatas = new ArrayList<>();

    private int mPageType;

    //提示
    private View mRlTips, mTvChangeTips, mTvCategoryTips;
    private TextView mTvCategorySelectedTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_store_category);

        // initData must run first, because initView reads the seeded selection to set tag
        // visibility; the root request started here is rendered through mAdapter, which initView
        // creates.
        initData();
        initView();

    }

    /**
     * A null selectedList leaves the extra out, so the page opens with nothing selected.
     */
    public static void toNewStoreCategoryActivity(Context context, ArrayList<MyCustomNode> selectedList, int pageTape) {
        Intent intent = new Intent(context, NewStoreCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TAPE, pageTape);
        if (selectedList != null) {
            bundle.putSerializable(DEFAULT_SELECT_LIST, selectedList);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mPageType = bundle.getInt(PAGE_TAPE, 0);
            if (bundle.getSerializable(DEFAULT_SELECT_LIST) != null) {
                // Unchecked cast; an empty list is skipped, just like a missing one.
                List<MyCustomNode> list = (List<MyCustomNode>) bundle.getSerializable(DEFAULT_SELECT_LIST);
                if (list != null && list.size() != 0) {
                    mCurrentSelectedNodeList.addAll(list);
                }
            }
        }
        // Root request: parent id "0" at level "1" with no clicked node.
        getCategoryDatas("0", "1", null);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_store_category_list);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_store_category_selected);
        mTvSave = (TextView) findViewById(R.id.tv_store_category_save);
        mTvSave.setOnClickListener(this);
        findViewById(R.id.iv_store_category_left).setOnClickListener(this);
        findViewById(R.id.tv_store_category_search).setOnClickListener(this);

        mRlTips = findViewById(R.id.rl_store_category_tip);
        mTvChangeTips = findViewById(R.id.tv_store_category_change_tips);
        mTvCategoryTips = findViewById(R.id.tv_store_category_tips);
        mTvCategorySelectedTips = (TextView) findViewById(R.id.tv_store_category_selected_tips);

        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.met_store_category_search);
        // Gives the search box a rounded gray background built in code.
        findViewById(R.id.met_store_category_search).setBackgroundDrawable(SelectorFactory.newShapeSelector().setCornerRadius((int) getResources().getDimension(R.dimen.dp_3))
                .setDefaultBgColor(getResources().getColor(R.color.bg_gray)).create());
        // The tag area is shown only when at least one node is preselected.
        mFlowLayout.setVisibility(mCurrentSelectedNodeList.size() > 0 ? View.VISIBLE : View.GONE);
        setAdapter();
        setTagAdapter();

        setDifferentPageUI();
    }

    private void setDifferentPageUI() {
        switch (mPageType) {
            // Onboarding mode: the save button reads as "next" and submits to the server.
            case 1:
                //入驻页面
                setTitle("补充资料");
                mTvSave.setText("下一步");
                mRlTips.setVisibility(View.VISIBLE);
                break;
            case 2:
                //详情页面
                setTitle("分类详情");
                mTvSave.setVisibility(View.GONE);
                // Besides hiding the button, detaching the listener makes sure save can never fire
                // in detail mode.
                mTvSave.setOnClickListener(null);
                mRlTips.setVisibility(View.GONE);
                mTvChangeTips.setVisibility(View.VISIBLE);
                mTvCategoryTips.setVisibility(View.VISIBLE);
                mFlowLayout.setBackgroundColor(getResources().getColor(com.alrevex.api.R.color.white));
                // The detail view shows the tags on a white panel with equal 10dp padding.
                int dp_10 = ((int) getResources().getDimension(com.alrevex.api.R.dimen.dp_10));
                mFlowLayout.setPadding(dp_10, dp_10, dp_10, dp_10);
                mTvCategorySelectedTips.setText("您选择的是：");
                break;
            default:
                //普通类型
                setTitle("选择门店类型");
                mTvSave.setText("保存");
                mRlTips.setVisibility(View.GONE);
                break;
        }
    }

    private void setAdapter() {
        // The tree adapter gets the shared mDatas list and the page type, starting at level 0.
        mAdapter = new StoreCategoryTreeAdapter(mListView, this, mDatas, 0, mPageType);
        mAdapter.setOnTreeNodeClickListener(new MyTreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(MyCustomNode node, int position, boolean isExpand) {
                // When the adapter reports isExpand, children are loaded under the node. Otherwise
                // the node's selection is toggled.
                if (isExpand) {
                    // The child level is the node's real level plus one; for example, a level-1
                    // node with id "12" requests parent "12" at level "2".
                    getCategoryDatas(node.getId(), (node.getRealLevel() + 1) + "", node);
                } else {
                    setCurrentSelected(node);
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void setTagAdapter() {
        // Built on the shared selection list, so notifyDataChanged picks up adds and removes made
        // elsewhere.
        mTagAdapter = new TagAdapter<MyCustomNode>(mCurrentSelectedNodeList) {

            @Override
            public View getView(FlowLayout parent, int position, MyCustomNode node) {
                View convertView;
                if (mPageType == 2) {
                    TextView textView = new TextView(NewStoreCategoryActivity.this);
                    convertView = textView;
                    textView.setTextColor(getResources().getColor(R.color.color_007aff));
                    // In detail mode every tag but the last gets a trailing comma; with two picks
                    // A and B this reads "A," then "B".
                    if (position < mCurrentSelectedNodeList.size() - 1) {
                        textView.setText(node.getCateNamePath() + ",");
                    } else {
                        textView.setText(node.getCateNamePath());
                    }
                } else {
                    convertView = LinearLayout.inflate(NewStoreCategoryActivity.this, R.layout.item_store_category_selected_tag, null);
                    RoundTextView tvName = (RoundTextView) convertView.findViewById(R.id.rtv_store_category_tag_name);
                    tvName.setText(node.getCateNamePath());
                }
                return convertView;
            }
        };
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag clicks are ignored in detail mode. Otherwise StoreCategoryBiz.onTagClick
                // updates mDatas and the selection for that position, and both views refresh.
                if (mPageType != 2) {
                    StoreCategoryBiz.onTagClick(mDatas, mCurrentSelectedNodeList, position);
                    mTagAdapter.notifyDataChanged();
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        mFlowLayout.setAdapter(mTagAdapter);
    }


    private void setCurrentSelected(MyCustomNode node) {
        // Detail mode is read-only.
        if (mPageType == 2) return;
        // Three cases: an unselected node is added while fewer than two are picked; a selected
        // node is unchecked and removed; a third distinct node shows the limit toast. For example,
        // with A and B picked, tapping C only toasts, while tapping A leaves just B.
        if (!mCurrentSelectedNodeList.contains(node) && mCurrentSelectedNodeList.size() < 2) {
            node.setChecked(true);
            mCurrentSelectedNodeList.add(node);
        } else if (mCurrentSelectedNodeList.contains(node)) {
            node.setChecked(false);
            mCurrentSelectedNodeList.remove(node);
        } else {
            showToast("最多只能选择两个类目");
            // Returning here skips the refresh, because nothing changed.
            return;
        }
        mAdapter.notifyDataSetChanged();
        mFlowLayout.setVisibility(mCurrentSelectedNodeList.size() <= 0 ? View.GONE : View.VISIBLE);
        mTagAdapter.notifyDataChanged();

    }

    /**
     * @param currentClickNode 当且点击的面元素，第一次是null
     */
    private void getCategoryDatas(final String parentId, String cateLevel, final MyCustomNode currentClickNode) {

        // The loading dialog is closed in both the success and error callbacks.
        showLoadingDialog(true);

        ApiManager.getShopCategory(parentId, cateLevel, 1, new BaseMetaCallBack<ShopCategoryResponse>() {
            @Override
            public void onSuccess(ShopCategoryResponse response, int statusCode) {
                showLoadingDialog(false);
                // A null or empty body closes the dialog and leaves the tree as it was, with no
                // message.
                if (response == null || response.getBody() == null || response.getBody().size() == 0)
                    return;
                List<ShopCategoryResponse.CategoryItemBean> categoryItemBeanList = response.getBody();
                // The parent id and clicked node let StoreCategoryBiz place the new children under
                // the right node; for the root load the node is null.
                datasRefctor(categoryItemBeanList, parentId, currentClickNode);
            }

            @Override
            public void onError(int statusCode, String msg, int code) {
                showLoadingDialog(false);
                ToastUtil.show(StringUtil.isEmpty(msg) ? "网络错误" : msg);
            }
        });
    }


    private void datasRefctor(List<ShopCategoryResponse.CategoryItemBean> categoryItemBeanList, String parentId, MyCustomNode currentClickNode) {
        // The new items are merged into the shared mDatas together with the current selection,
        // then the adapter is given the updated list.
        StoreCategoryBiz.datasRefctor(mDatas, mCurrentSelectedNodeList, categoryItemBeanList, parentId, currentClickNode);
        mAdapter.notifyDatas(mDatas);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_category_left:
                finish();
                break;
            case R.id.tv_store_category_save:
                // Saving needs at least one selected category.
                if (mCurrentSelectedNodeList.size() == 0) {
                    showToast("请选择类目");
                    return;
                }
                //区分从哪个页面经过来的
                if (mPageType == 0) {
                    // Type 0 posts the live selection list itself under this tag, so subscribers
                    // receive the same object, and then the page closes.
                    EventBus.getDefault().post(mCurrentSelectedNodeList, "tag_on_select_store_category_success");
                    finish();
                } else if (mPageType == 1) {
                    // Type 1 submits to the server; navigation happens only when that call
                    // succeeds.
                    setNewStoreCategory(mCurrentSelectedNodeList);
                }
                break;
            case R.id.tv_store_category_search:
                searchCategory();
                break;
            default:
                break;
        }
    }

    private void searchCategory() {
        showToast("搜索暂未完善");
    }


    /**
     * 保存门店类型
     */
    private void setNewStoreCategory(List<MyCustomNode> selectedDatas) {
        if (selectedDatas != null && selectedDatas.size() > 0) {
            Map<String, String> map = new HashMap<>();
            // The selection is serialized to JSON by StoreCategoryBiz; isOpenStore is sent as "0",
            // and the user and store ids come from OpenTakeawayUtil.
            map.put("storeClassJson", StoreCategoryBiz.getCategoryGson(selectedDatas));
            map.put("isOpenStore", "0");
            map.put("userid", OpenTakeawayUtil.getUserId());
            map.put("storeid", OpenTakeawayUtil.getStoreId());

            OpenTakeawayApi.supplyStoreInfoData(map, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The dialog is shown just as the request is about to be sent, in onBefore
                    // rather than before the call.
                    showLoadingDialog(true);
                }

                @Override
                public void onSuccess(SupplyStoreInfoDataResponse response, int code) {
                    // Nothing is done once the activity is finishing, so no dialog or toast is
                    // touched on a closing screen.
                    if (isFinishing()) return;
                    showLoadingDialog(false);
                    SupplyStoreInfoDataResponse.Body body = response.body;
                    // Success is accepted only with a non-empty storeid: step 1 is marked
                    // complete, the returned id is stored, and the next onboarding screen opens
                    // while this one closes.
                    if (body != null && !StringUtil.isEmpty(body.storeid)) {
                        OpenTakeawayUtil.setCompleteStep(1);
                        OpenTakeawayUtil.setStoreId(body.storeid);
                        Intent intent = new Intent(NewStoreCategoryActivity.this, OpenTakeawayStoreTwoActivity.class);
                        startActivity(intent);
                        NewStoreCategoryActivity.this.finish();
                    } else
                        ToastUtil.show("服务器返回数据错误");
                }

                @Override
                public void onError(int statusCode, String msg, int code) {
                    // Same finishing guard as in onSuccess; the server message is shown, or a
                    // generic network error when it is empty.
                    if (isFinishing()) return;
                    showLoadingDialog(false);
                    if (StringUtil.isEmpty(msg))
                        ToastUtil.show("网络错误");
                    else
                        ToastUtil.show(msg);
                }
            }, null);
        } else {
            ToastUtil.show("请选择门店分类");
        }
    }
}
