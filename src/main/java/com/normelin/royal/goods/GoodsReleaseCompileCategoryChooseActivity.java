/*
 * Lets the user pick store-defined categories, in two levels, for one or more goods, then posts
 * the chosen ids back through EventBus. Intent extras supply the store id, the goods id or ids,
 * the already chosen class ids and the isFirst flag. GoodsReleaseCompileCategoryChooseHelper
 * fetches the category tree and answers through loadDataSuccess or loadDataFailure. On success, a
 * background thread reconciles the server's is_select flags with the local id list, then the UI
 * thread refreshes the adapter and expands every group. Adapter checkbox changes feed
 * onCategoryChoose, which edits the same list under the activity's monitor, and onDestroy nulls
 * that list under the same lock.
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adapter.goods.GoodsReleaseCompileCategoryChooseAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/***
 * 商品发布编辑时显示的店内分类选择页面
 */
public class GoodsReleaseCompileCategoryChooseActivity extends MBaseActivity implements View.OnClickListener, GoodsReleaseCompileCategoryChooseInterface, GoodsReleaseCompileCategoryChooseAdapter.OnCategoryChooseListener {

    /**
     * Taken from the "store_id" extra; when it is empty the page finishes before any layout is
     * set.
     */
    private String mStoreId;

    /**
     * Taken from the "goods_id" extra; a comma-separated value stands for several goods, so
     * requestData then sends an empty goods id.
     */
    private String mGoodsId;

    /***
     * 店内分类列表适配器
     */
    private GoodsReleaseCompileCategoryChooseAdapter mCategoryChooseAdapter;

    /***
     * 业务逻辑实现类
     */
    private GoodsReleaseCompileCategoryChooseHelper mCategoryChooseHelper;

    /***
     * 店内分类列表
     */
    private ExpandableListView mExpandableListView;

    private TextView mTvConfirm, mTvEmptyTxt;

    private Button mAddCategoryBtn;

    private TopView mTopView;

    /**
     * Chosen category ids, seeded from the "class_list" extra, edited by onCategoryChoose and by
     * the reconciliation thread under this activity's lock, and set to null in onDestroy.
     */
    private List<String> mCheckedClassIdList = new ArrayList<>();

    /**
     * While true, server flags of "1" are merged into the chosen list; after the first
     * reconciliation it becomes false, and from then on the list decides which flags are "1" or
     * "0".
     */
    private boolean isFirst;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        getIntentData();
        if (TextUtils.isEmpty(mStoreId)) {
            finish();
            Toast.makeText(GoodsReleaseCompileCategoryChooseActivity.this, "invalid store id", Toast.LENGTH_SHORT).show();
            return;
        }
        // When AppTools reports the goods id empty it becomes "", so requestData can call contains
        // on it and the confirm event carries a non-null id.
        if (AppTools.isEmpty(mGoodsId)) {
            mGoodsId = "";
        }
        // Layout and views must exist before requestData, because its callbacks touch mTvConfirm,
        // the list view and the adapter.
        setContentView(R.layout.goods_release_category_choose_activity);
        initView();
        requestData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from another page, such as the category manager opened by
        // btn_add_category; isFirst is false by then, so the user's current picks win over server
        // flags.
        requestData();
    }

    /***
     * method name: getIntentData
     * Description: 接收上个页面传递过来的必要参数
     */
    private void getIntentData() {
        mStoreId = getIntent().getStringExtra("store_id");
        mGoodsId = getIntent().getStringExtra("goods_id");
        // Defaults to true when the extra is absent.
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        ArrayList<String> aClassId = getIntent().getStringArrayListExtra("class_list");
        if (aClassId != null) {
            mCheckedClassIdList.addAll(aClassId);
        }
    }

    /***
     * method name: initView
     * Description: 初始化View
     */
    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTopView = findViewById(R.id.topview);
        mTopView.setTitle(getResources().getString(R.string.goods_category_choose));
        mTvConfirm = findViewById(R.id.tv_choose_category_confirm);
        mTvEmptyTxt = findViewById(R.id.tv_goods_category_data_empty_prompt);
        mAddCategoryBtn = findViewById(R.id.btn_add_category);
        mExpandableListView = findViewById(R.id.expand_listview_goods_category);
        mCategoryChooseAdapter = new GoodsReleaseCompileCategoryChooseAdapter(this);
        mCategoryChooseAdapter.setOnCategoryChooseListener(this);
        mExpandableListView.setAdapter(mCategoryChooseAdapter);
        mCategoryChooseHelper = new GoodsReleaseCompileCategoryChooseHelper(this);
        mTvConfirm.setOnClickListener(this);
        mAddCategoryBtn.setOnClickListener(this);
    }

    /***
     * method name: requestData
     * Description: 当前页面的请求数据，多个商品id时不传商品id
     */
    private void requestData() {
        showLoadingDialog(true);
        // Example: "12,15" is sent as "", while "12" is sent unchanged.
        mCategoryChooseHelper.requestData(mStoreId, mGoodsId.contains(",") ? "" : mGoodsId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_choose_category_confirm: {
                // Posts the live chosen list and the goods id under the tag
                // "tag_goods_classid_choose"; subscribers must use that tag to receive it.
                EventBus.getDefault().post(new GoodsCategoryChooseEvent(mCheckedClassIdList, mGoodsId), "tag_goods_classid_choose");
                finish();
            }
            break;
            case R.id.btn_add_category: {
                //添加店内分类
                ActivityJumpManager.toGoodsCategoryManager(this);
            }
            break;
        }
    }

    /***
     * 请求数据成功后的方法
     */
    @Override
    public void loadDataSuccess(List<GetStoreCustomCategoryResponse.ListBean> aList) {
        // A null or empty list shows the empty prompt and the add-category button and disables
        // confirm.
        if (aList != null && aList.size() > 0) {
            mTvConfirm.setEnabled(true);
            mTvEmptyTxt.setVisibility(View.GONE);
            mAddCategoryBtn.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
            //结合已选商品id对服务器返回的全部数据回显
            getCheckedCategoryIds(aList);
        } else {
            mExpandableListView.setVisibility(View.GONE);
            mTvEmptyTxt.setVisibility(View.VISIBLE);
            mAddCategoryBtn.setVisibility(View.VISIBLE);
            mTvConfirm.setEnabled(false);
        }
        // Hides the dialog while reconciliation may still be running on its background thread.
        showLoadingDialog(false);
    }

    /***
     * 请求数据失败后的方法
     */
    @Override
    public void loadDataFailure(String aMessage) {
        showToast(aMessage);
        showLoadingDialog(false);
    }

    @Override
    public synchronized void onCategoryChoose(String categoryId, boolean isSelect) {
        // Adding an id already present, or removing one that is absent, leaves the list unchanged,
        // so the list holds no duplicates; synchronized so it cannot interleave with the
        // reconciliation thread.
        if (mCheckedClassIdList.contains(categoryId) && !isSelect) {
            mCheckedClassIdList.remove(categoryId);
        } else if (isSelect && !mCheckedClassIdList.contains(categoryId)) {
            mCheckedClassIdList.add(categoryId);
        }
    }

    /***
     * method name: getCheckedCategoryIds
     * Description: 根据已选的id重新设置 0 1 标识
     */
    private void getCheckedCategoryIds(final List<GetStoreCustomCategoryResponse.ListBean> list) {
        // Runs off the UI thread and rewrites is_select on the beans before handing them to the
        // adapter.
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (GoodsReleaseCompileCategoryChooseActivity.this) {
                    // Null means onDestroy has run; the method returns without posting a refresh.
                    if (mCheckedClassIdList == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        String is_select = list.get(i).getIs_select();
                        String class_id = list.get(i).getClass_id();
                        // Example: with isFirst true, class "7" flagged "1" but not in the list is
                        // added; with isFirst false it is reset to "0", and any listed id is
                        // forced to "1".
                        if ("1".equals(is_select) && !mCheckedClassIdList.contains(class_id)) {//已选 但不在集合中
                            if (isFirst) {//头一次跳转进来,需要添加到集合，否则保存不了
                                mCheckedClassIdList.add(class_id);
                            } else {//不是第一次跳转进来，以集合为准取消选中
                                list.get(i).setIs_select("0");
                            }
                        } else if (!isFirst && mCheckedClassIdList.contains(class_id)) {
                            list.get(i).setIs_select("1");
                        }
                        // Sub-categories are visited for every parent.
                        //判断二级分类的状态
                        List<GetStoreCustomCategoryResponse.SubListBean> subList = list.get(i).getSub_list();
                        if (subList != null) {
                            for (int j = 0; j < subList.size(); j++) {
                                String subClassId = subList.get(j).getClass_id();
                                if ("1".equals(subList.get(j).getIs_select()) && !mCheckedClassIdList.contains(subClassId)) {
                                    if (isFirst) {
                                        mCheckedClassIdList.add(subClassId);
                                    } else {
                                        subList.get(j).setIs_select("0");
                                    }
                                } else if (!isFirst && mCheckedClassIdList.contains(subClassId)) {
                                    subList.get(j).setIs_select("1");
                                }
                            }
                        }
                    }
                    // Later reloads from onRestart therefore treat the chosen list as the source
                    // of truth.
                    isFirst = false;
                }
                // Posted after the lock is released, so the UI thread is not held while the
                // adapter refreshes.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mCategoryChooseAdapter.refreshData(list);
                        // Expands every group so second-level categories are visible without
                        // tapping.
                        for (int i = 0; i < mCategoryChooseAdapter.getGroupCount(); i++) {
                            mExpandableListView.expandGroup(i);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        if (mCategoryChooseHelper != null) {
            mCategoryChooseHelper.destroyHelper();
            mCategoryChooseHelper = null;
        }
        // Nulled under the same lock as the reconciliation loop, so a pending thread sees the page
        // as destroyed.
        synchronized (this) {
            mCheckedClassIdList = null;
        }
        super.onDestroy();
    }

}
