/*
 * Lets the user pick one goods category from a tree whose levels are loaded on demand, switching
 * to a search fragment while the search box holds text. initData takes any earlier selection from
 * the launching intent and requests the root categories (parent "0", level 1). Tapping a parent
 * node fetches its children; GoodsCategoryBiz merges them into mDatas together with the current
 * selection before the tree adapter redraws. Tapping a leaf toggles it as the single selection,
 * and Save posts the selection on the event bus and closes. initData runs before initView, so the
 * adapter must already exist when the asynchronous response calls datasRefctor.
 */
package com.normelin.royal.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.beans.takeaways.GoodsCategoryBiz;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.store.StoreCategoryTreeAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.elsabex.view.treelist.custom.MyTreeListViewAdapter;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GoodsCategoryModuleBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class NewGoodsCategoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is a serializable ArrayList of MyCustomNode holding the initial
     * selection.
     */
    public static final String DEFAULT_SELECT_LIST = "DEFAULT_SELECT_LIST";

    private ListView mListView;
    private View mLayoutCategoryAllList;
    private FrameLayout mLayoutCategorySearchResultList;
    private MBaseEditTextView mMBaseEditTextView;
    private StoreCategoryTreeAdapter mAdapter;
    private CategorySearchFragment mCategorySearchFragment;



    /**
     * 展示数据
     */
    private List<MyCustomNode> mDatas = new ArrayList<MyCustomNode>();
    /**
     * 当前已选择节点
     */
    private List<MyCustomNode> mCurrentSelectedNodeList = new ArrayList<MyCustomNode>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods_category);
        initData();
        initView();
    }

    /**
     * Packs the current selection into the extras under DEFAULT_SELECT_LIST, where initData reads
     * it back.
     */
    public static void toNewGoodsCategoryActivity(Context context, ArrayList<MyCustomNode> selectedData){
        Intent intent = new Intent(context, NewGoodsCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEFAULT_SELECT_LIST,selectedData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.getSerializable(DEFAULT_SELECT_LIST) != null){
                // Raw cast: the elements are added to the selection on the assumption that they
                // are MyCustomNode.
                List list = (List) bundle.getSerializable(DEFAULT_SELECT_LIST);
                if(list != null && list.size() != 0)
                    mCurrentSelectedNodeList.addAll(list);
            }
        }

        // 从0开始加载数据
        getCategoryDatas("0",1,null);
    }

    private void initView() {
        // Reuses a fragment already attached to the container, for example after recreation,
        // before creating a new one; add-or-show then prevents attaching it twice.
        if(mCategorySearchFragment == null){
            mCategorySearchFragment = (CategorySearchFragment) getSupportFragmentManager().findFragmentById(R.id.fl_goods_category_search_list_container);
        }
        if(mCategorySearchFragment == null){
            mCategorySearchFragment = CategorySearchFragment.newInstance();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(!mCategorySearchFragment.isAdded()){
            fragmentTransaction.add(R.id.fl_goods_category_search_list_container,mCategorySearchFragment);
        }else{
            fragmentTransaction.show(mCategorySearchFragment);
        }
        fragmentTransaction.commit();

        mListView = (ListView) findViewById(R.id.lv_goods_category_list);
        mLayoutCategoryAllList = findViewById(R.id.ll_goods_category_all_list);
        mLayoutCategorySearchResultList = (FrameLayout) findViewById(R.id.fl_goods_category_search_list_container);
        findViewById(R.id.tv_goods_category_save).setOnClickListener(this);
        findViewById(R.id.iv_goods_category_left).setOnClickListener(this);
        findViewById(R.id.tv_goods_category_search).setOnClickListener(this);
        mMBaseEditTextView = findViewById(R.id.met_goods_category_search);
        // The rounded gray background of the search box is built in code rather than in the
        // layout.
        findViewById(R.id.met_goods_category_search).setBackgroundDrawable(
                SelectorFactory.newShapeSelector().setCornerRadius((int) getResources().getDimension(R.dimen.dp_3))
                        .setDefaultBgColor(getResources().getColor(R.color.bg_gray))
                        .create()
        );
        setAdapter();
        initEditListener();
    }

    private void initEditListener() {
        mMBaseEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the search results and clears the old results before searching
                // the full string; an empty box clears the results and brings the tree back.
                if(s.length() > 0 && !StringUtil.isEmpty(s.toString())){
                    isSearchListShow(true);

                    if(mCategorySearchFragment != null){
                        mCategorySearchFragment.clearDatas();
                        mCategorySearchFragment.searchCategory(s.toString());
                    }
                }else{
                    if(mCategorySearchFragment != null){
                        mCategorySearchFragment.clearDatas();
                    }
                    isSearchListShow(false);
                }
            }
        });
    }

    private void setAdapter() {
        mAdapter = new StoreCategoryTreeAdapter(mListView, this, mDatas, 0,0);
        mAdapter.setOnTreeNodeClickListener(new MyTreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(MyCustomNode node, int position, boolean isParent) {
                // Parent taps load the node's children, tagged with the node's real level plus
                // one; leaf taps go to the selection toggle.
                if (isParent) {
                    getCategoryDatas(node.getId(), node.getRealLevel() + 1,node);
                } else {
                    setCurrentSelected(node);
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * 设置当前选择节点信息
     */
    private void setCurrentSelected(MyCustomNode node) {
        /**
         * 1.检查已选择list中是否已经包含该节点 && 当前list中是否没有选择的节点
         */
        if (!mCurrentSelectedNodeList.contains(node) && mCurrentSelectedNodeList.size() == 0) {
            // Example trace: with nothing selected, tapping A selects it; tapping A again
            // deselects it; tapping B while A is selected shows the toast and returns without
            // redrawing, so at most one node is ever selected.
            node.setChecked(true);
            mCurrentSelectedNodeList.add(node);
        } else if (mCurrentSelectedNodeList.contains(node)) {
            node.setChecked(false);
            mCurrentSelectedNodeList.remove(node);
        } else {
            showToast("最多只能选择1个类目");
            return;
        }
        /**
         * 2、刷新适配器
         */
        mAdapter.notifyDataSetChanged();

    }

    private void getCategoryDatas(String parentId,int level,MyCustomNode currentClickNode){
        // The loading dialog is hidden in both callbacks; an empty response hides it and returns
        // silently, leaving the tree unchanged.
        showLoadingDialog(true);
        // The second argument is "1" in takeaway mode and "0" otherwise.
        ApiManager.getGoodsCategories(parentId, String.valueOf(RoyalApplication.getInstance().isTakeaway() ? 1 : 0), new BaseMetaCallBack<GetGoodsCategoriesResponse>() {
            @Override
            public void onSuccess(GetGoodsCategoriesResponse response, int subCode) {
                showLoadingDialog(false);
                if (response == null || response.body == null || response.body.size() == 0)
                    return;
                ArrayList<GoodsCategoryModuleBean> beans = response.body;
                datasRefctor(beans,parentId,level,currentClickNode);
            }
            @Override
            public void onError(int code, String message, int subCode) {
                AppTools.showToast(getApplicationContext(), message);
                showLoadingDialog(false);
            }
        });
    }

    /**
     *  @param list  从接口获取的原始数据
     *  @param parentId 父节点ID
     * @param level  相对于list的级别，如果list是一级数据，其对应level为1，然后它们的孩子级为2
     */
    private void datasRefctor(List<GoodsCategoryModuleBean> list,String parentId,int level,MyCustomNode currentClickNode) {
        // mDatas is updated in place using the current selection and the clicked node, then the
        // adapter is given the updated list.
        GoodsCategoryBiz.datasRefctor(mDatas,mCurrentSelectedNodeList,list,parentId,level,currentClickNode);
        mAdapter.notifyDatas(mDatas);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_goods_category_left:
                finish();
                break;
            case R.id.tv_goods_category_save:
                // Saving requires a selection; otherwise the screen stays open with a prompt.
                if(mCurrentSelectedNodeList.size() == 0){
                    showToast("请选择类目");
                }else{
                    // Posts the live selection list itself under the tag subscribers listen for,
                    // then closes the screen.
                    EventBus.getDefault().post(mCurrentSelectedNodeList,"tag_on_select_goods_category_success");
                    finish();
                }
                break;
            case R.id.tv_goods_category_search:
                // Clearing the text fires the watcher, which hides the search results and shows
                // the full tree again.
                mMBaseEditTextView.setMBaseEditText("");
                break;
        }
    }

    /**
     * Toggles between the search-result container and the full tree so that exactly one of them is
     * visible.
     */
    private void isSearchListShow(boolean isSearchListShouw){
        if(isSearchListShouw){
            mLayoutCategorySearchResultList.setVisibility(View.VISIBLE);
            mLayoutCategoryAllList.setVisibility(View.GONE);
        }else{
            mLayoutCategorySearchResultList.setVisibility(View.GONE);
            mLayoutCategoryAllList.setVisibility(View.VISIBLE);
        }
    }
}
