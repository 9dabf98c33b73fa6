/*
 * Shows one store's custom goods categories in an expandable list and opens the goods list for the
 * category the user picks. On create it reads the store id from the intent and finishes at once if
 * the id is empty; otherwise it builds the views and asks a helper to load data. The helper
 * reports back through loadDataSuccess or loadDataFailure, which either installs the adapter or
 * shows a tip. Group names and the "all goods" header both go through onItemCategoryClick, arrow
 * taps toggle a group open or closed, and onDestroy releases the helper.
 */
package com.normelin.royal.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normelin.royal.adapter.goods.IndexGoodsAllCategoryAdapter;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.List;

public class IndexGoodsAllCategoryActivity extends MBaseActivity implements  View.OnClickListener
                                                                             ,IndexGoodsAllCategoryAdapter.OnCategoryItemClickListener
                                                                             ,IndexGoodsAllCategoryInterface {

    /**
     * Created in initView with this activity as the callback target and released in onDestroy; it
     * stays null when onMBaseCreate finishes early, which is why onDestroy checks for null.
     */
    private IndexGoodsAllCategoryHelper mAllCategoryHelper;

    // 数据
    private String             mStoreId;    // 门店id
    private IndexGoodsAllCategoryAdapter mCategotyAdapter;  // 分类信息适配器

    // view
    private ExpandableListView mExpandableListView; // 分类信息dropdown list

    private LoadTipView mLoadTipView;    // 加载提示view


    //----------------------------------------------------------------------------------------
    //网络请求返回数据等回调
    //----------------------------------------------------------------------------------------

    /**
     * 加载数据成功回调
     * @param list 自定义分类信息
     */
    @Override
    public void loadDataSuccess(List<GetCustomCategoryResponse.BodyBean> list) {
        // A null list and an empty list are handled the same way: the tip view shows the empty
        // message and no adapter is ever set.
        if (null != list && list.size() > 0) {
            initData(list);
        } else {
            mLoadTipView.showEmpty("暂无分类");
        }
    }

    /**
     * 加载数据失败回调
     * @param msg 提示信息
     */
    @Override
    public void loadDataFailure(String msg) {
        // A failure reuses the empty state of the tip view, showing the helper's message instead
        // of a fixed text.
        mLoadTipView.showEmpty(msg);
    }

    //----------------------------------------------------------------------------------------
    //自定义listener
    //----------------------------------------------------------------------------------------

    /**
     * 分类名称点击事件回调
     * @param categoryId   分类id
     * @param categoryName 分类名称
     */
    @Override
    public void onItemCategoryClick(String categoryId, String categoryName) {
        //跳转自定义分类商品列表
        Intent intent = new Intent(this, CustomCategoryGoodsActivity.class);
        // The id arrives under the key "shopId" but is forwarded under "store_id".
        intent.putExtra("store_id", mStoreId);
        intent.putExtra("class_id", categoryId);
        intent.putExtra("class_name", categoryName);
        startActivity(intent);
    }

    /**
     * 自定义分类下拉arrow箭头点击事件回调
     * @param position 分类index
     */
    @Override
    public void onArrowCategoryClick(int position) {
        //修改分类展开状态
        if (!mExpandableListView.isGroupExpanded(position)) {
            mExpandableListView.expandGroup(position);
        } else {
            mExpandableListView.collapseGroup(position);
        }
    }



    //----------------------------------------------------------------------------------------
    //业务代码
    //----------------------------------------------------------------------------------------


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // A missing or empty id ends the activity before setContentView, so initView and the data
        // request never run.
        mStoreId = getIntent().getStringExtra("shopId");
        if (TextUtils.isEmpty(mStoreId)) {
            showToast("商铺id异常");
            finish();
            return;
        }

        setContentView(R.layout.index_goods_category_activity_layout);
        initView();
    }



    //----------------------------------------------------------------------------------------
    //业务相关
    //----------------------------------------------------------------------------------------

    /**
     * 初始化布局
     */
    private void initView() {

        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_tital);
        title.setText("商品分类");

        mExpandableListView  = (ExpandableListView) findViewById(R.id.expand_list_goods_category);
        mLoadTipView         = (LoadTipView) findViewById(R.id.load_tip_view);
        mLoadTipView.setRelevanceView(mExpandableListView);


        View headerView = View.inflate(this, R.layout.index_goods_category_list_header_layout, null);
        headerView.findViewById(R.id.all_goods_layout).setOnClickListener(this);
        // The header is added here, before initData calls setAdapter, because older platform
        // versions only accept header views before an adapter is set.
        mExpandableListView.addHeaderView(headerView);

        //请求数据
        mAllCategoryHelper = new IndexGoodsAllCategoryHelper(this);
        // The request is sent only after the views are found, because both result callbacks use
        // mLoadTipView and the list view.
        mAllCategoryHelper.requestData(mStoreId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.all_goods_layout) {
            // The "all goods" header reuses the category path with the fixed id "0" and a fixed
            // name.
            onItemCategoryClick("0", "全部商品");
        }
    }

    /**
     * 初始化数据以及数据显示
     * @param list 分类数据信息
     */
    private void initData(List<GetCustomCategoryResponse.BodyBean> list) {

        //初始化数据
        mCategotyAdapter = new IndexGoodsAllCategoryAdapter(list, mExpandableListView);
        // The listener is attached before the adapter reaches the list, so taps on names and
        // arrows call back into this activity.
        mCategotyAdapter.setOnCategoryItemClickListener(this);
        mExpandableListView.setAdapter(mCategotyAdapter);

        // The tip view is hidden only once the adapter holds data.
        mLoadTipView.hide();
    }

    @Override
    protected void onDestroy() {
        //释放helper
        if (null != mAllCategoryHelper) {
            // The helper is released before the superclass teardown and the field is cleared so it
            // is not released twice.
            mAllCategoryHelper.destroyHelper();
            mAllCategoryHelper = null;
        }
        super.onDestroy();
    }

}
