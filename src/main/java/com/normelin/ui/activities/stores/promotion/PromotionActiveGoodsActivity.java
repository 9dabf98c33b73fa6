/*
 * Screen listing the store's goods for a promotion so the user can tick which goods take part; the
 * ticked goods go back to the caller as a Parcelable list under "key_chose_good_list". The intent
 * supplies the mode, discount and voucher settings, the goods chosen earlier and an id string, all
 * read before initView because the adapter is built from them. loadData fetches goods for the
 * current search key and showData reuses the earlier chosen objects, then filters by mode. Outside
 * mode 2, goods already in a promotion are dropped; in mode 2 only the ids listed in goodsids are
 * kept. A select-all button toggles every good not already in a promotion, and resetCheckImgStatus
 * keeps its icon in line after each load and each selection change in the adapter.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city_list.lib.copy.ClearEditText;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionActiveGoodsActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    private RecyclerView recyclerView;
    private ClearEditText editSearch;
    private TextView tvSearch;
    private LinearLayout mLlCheckButton;
    private TextView tvSubmit;

    /**
     * Backing list shared with the adapter; it is created once in initView and refilled in place,
     * so notifyDataSetChanged sees the new contents.
     */
    private List<PromotionActiveGoodResponse.GoodsBean> goodsList;
    private PromotionActiveGoodsAdapter adapter;
    private int isCreate = 0;
    private LinearLayout linearCreate;
    /**
     * Comma-separated goods ids; used only in mode 2 to choose which goods are listed.
     */
    private String goodsids = "";
    private boolean isAdvancedSet = false;
    /**
     * Current search text; an empty key is what loadData sends when the search has been cleared.
     */
    private String skuQueryKey = "";
    private ImageView checkAllImg;
    /**
     * Mirrors the select-all icon; imageSelect keeps the two in step.
     */
    private boolean isSelect = false;

    private int discountMode = 0;
    private String discountValue;
    private String voucherDiscount = "";
    private String voucherMaxPrice = "";
    /**
     * Replaced by the intent extra, which is null when absent; showData checks for null before
     * using it.
     */
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<>();
    private MBaseLayoutContainer mBaseLayoutContainer;
    private boolean voucherUseable = true;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_active_goods);
        if (getIntent() != null) {
            voucherUseable = getIntent().getBooleanExtra("key_voucher_useable", true);

            isAdvancedSet = getIntent().getBooleanExtra("isAdvancedSet", false);
            isCreate = getIntent().getIntExtra("isCreate", 0);
            goodsids = getIntent().getStringExtra("key_good_ids");
            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            choseGoodsResult = getIntent().getParcelableArrayListExtra("key_chose_good_list");
        }
        initView();
        loadData();
    }

    private void loadData() {
        // The loading view stays up until showData or onError swaps it for content, empty or error
        // view.
        mBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        // Always asks for page 1 with the current search key; the first flag is "1" in takeaway
        // mode and "0" otherwise.
        PromotionApi.getPromotionGoodsList(Home.storid, RoyalApplication.getInstance().isTakeaway() ? "1" : "0", "3", skuQueryKey, 1, "10000", new BaseMetaCallBack<PromotionActiveGoodResponse>() {
            @Override
            public void onSuccess(PromotionActiveGoodResponse response, int SystemTime) {
                showData(response.getBody().getGoods());
            }

            @Override
            public void onError(int errorNo, String strMsg, int SystemTime) {
                showToast(strMsg);
                mBaseLayoutContainer.showInternetExceptionView();
            }
        }, "getPromotionGoodsList");
    }

    private void showData(List<PromotionActiveGoodResponse.GoodsBean> goods) {
        if (goods != null && goods.size() > 0) {
            mBaseLayoutContainer.showContentView();
            goodsList.clear();
            // Each fetched good whose id matches an earlier chosen one is swapped for that earlier
            // object, marked selected, so state the caller already set on it is kept: fetched [A,
            // B, C] with earlier [B'] becomes [A, B', C]. remove then add at the same index keeps
            // the order.
            if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
                for (int i = 0; i < goods.size(); i++) {
                    for (PromotionActiveGoodResponse.GoodsBean goodsBean : choseGoodsResult) {
                        if (goodsBean.getGoodsid().equals(goods.get(i).getGoodsid())) {
                            goodsBean.setShowEdit(true);
                            goods.remove(i);
                            goods.add(i, goodsBean);
                        }
                    }
                }
            }
            // Filtering works on a copy because removing from goods while iterating over it would
            // throw ConcurrentModificationException.
            if (isCreate != 2) {
                List<PromotionActiveGoodResponse.GoodsBean> goodsBeanList = new ArrayList<>();
                goodsBeanList.addAll(goods);
                for (PromotionActiveGoodResponse.GoodsBean goodsBean : goods) {
                    if (goodsBean.isIncludePromotion()) {
                        goodsBeanList.remove(goodsBean);
                    }
                }
                goodsList.addAll(goodsBeanList);
            } else {
                // Keeps goods in the order of the ids, each marked selected; goodsids "7,3" lists
                // good 7 then good 3. Empty goodsids leaves the list empty behind the content
                // view.
                if (!AppTools.isEmpty(goodsids)) {
                    String[] arr = goodsids.split(",");
                    List<PromotionActiveGoodResponse.GoodsBean> goodsBeanList = new ArrayList<>();
                    for (int i = 0; i < arr.length; i++) {
                        for (PromotionActiveGoodResponse.GoodsBean goodsBean : goods) {
                            if (goodsBean.getGoodsid().equals(arr[i])) {
                                goodsBean.setShowEdit(true);
                                goodsBeanList.add(goodsBean);
                            }
                        }
                    }
                    goodsList.addAll(goodsBeanList);
                }
            }

            // The select-all icon is recomputed after the list changes, since selection state may
            // have come from the earlier choices.
            adapter.notifyDataSetChanged();
            resetCheckImgStatus();
        } else {
            mBaseLayoutContainer.showEmptyView(R.drawable.icon_no_result, "暂无商品数据");
        }
    }

    /**
     * The container switches the content area between loading, empty, error and content views.
     */
    private void initBaseLayoutView(View contetView) {
        mBaseLayoutContainer = new MBaseLayoutContainer(contetView);
        mBaseLayoutContainer.setFullOnClick(true);
        mBaseLayoutContainer.getMbaseLayout().setLoadingViewProgress(com.alrevex.api.R.layout.mbaselayout_load_animation);
    }

    private void initView() {
        initBaseLayoutView((LinearLayout) findViewById(com.alrevex.R.id.content));
        topView = findViewById(R.id.topView);
        topView.setTitle("参与商品");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSubmit = findViewById(R.id.tvSubmit);
        tvSearch = findViewById(R.id.tvSearch);
        tvSubmit.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        recyclerView = findViewById(com.alrevex.api.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsList = new ArrayList<>();
        // The adapter receives isCreate == 2 as a flag alongside the intent values, so the intent
        // must be read before this runs.
        adapter = new PromotionActiveGoodsAdapter(voucherUseable, goodsList, (isCreate == 2), isAdvancedSet, discountMode, discountValue, voucherDiscount, voucherMaxPrice);
        // Called by the adapter when a good's selection changes, so the select-all icon follows
        // individual ticks.
        adapter.setIselectCallBack(new IselectCallBack() {
            @Override
            public void selectNum() {
                resetCheckImgStatus();
            }
        });
        recyclerView.setAdapter(adapter);
        editSearch = findViewById(R.id.editSearch);
        // The keyboard's action runs the same search as tapping tvSearch; returning false lets the
        // default editor handling continue.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                findViewById(R.id.tvSearch).performClick();
                return false;
            }
        });
        // Clearing the field with its clear control resets the key and reloads the full list.
        editSearch.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {
                skuQueryKey = "";
                loadData();
            }
        });

        mLlCheckButton = findViewById(R.id.mLlCheckButton);
        linearCreate = findViewById(R.id.linearCreate);
        mLlCheckButton.setOnClickListener(this);
        checkAllImg = findViewById(R.id.checkAllImg);
        // In mode 2 the list is view-only, so linearCreate is hidden.
        if (isCreate == 2) {
            linearCreate.setVisibility(View.GONE);
        }
    }

    /**
     * The icon shows checked when ticked goods are at least as many as the goods not in another
     * promotion: 5 goods with 2 already in a promotion and 3 ticked gives 3 >= 3, so checked. With
     * every good already in a promotion the selectable count is 0 and the icon shows checked.
     */
    private void resetCheckImgStatus() {
        if (goodsList != null) {
            int selectCount = 0;
            int selectAbleCount = 0;
            for (PromotionActiveGoodResponse.GoodsBean goodsBean : goodsList) {
                if (goodsBean.showEdit) {
                    selectCount++;
                }
            }
            for (PromotionActiveGoodResponse.GoodsBean goodsBean : goodsList) {
                if (!goodsBean.isIncludePromotion()) {
                    selectAbleCount++;
                }
            }
            if (selectCount >= selectAbleCount) {
                imageSelect(true);
            } else {
                imageSelect(false);
            }
        }
    }

    private void submit() {
        // Returns the ticked goods in the adapter's list order; the intent below only carries the
        // result and is never started.
        List<PromotionActiveGoodResponse.GoodsBean> mGoodList = adapter.getData();
        ArrayList<PromotionActiveGoodResponse.GoodsBean> list = new ArrayList<>();
        for (PromotionActiveGoodResponse.GoodsBean goodsBean : mGoodList) {
            if (goodsBean.showEdit) {
                list.add(goodsBean);
            }
        }
        if (list.size() == 0) {
            ToastUtil.show("请选择商品");
            return;
        }
        Intent intent = new Intent(this, SetSalePrivilegesActivity.class);
        intent.putParcelableArrayListExtra("key_chose_good_list", list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void searchData() {
        // An empty key only shows a prompt without reloading; clearing the search goes through the
        // clear callback instead.
        if (StringUtil.isEmpty(skuQueryKey)) {
            showToast("请输入搜索信息");
        } else {
            loadData();
            KeyBoardUtil.closeKeybord(editSearch, this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSubmit) {
            submit();
        } else if (id == R.id.tvSearch) {
            // The key is taken from the field only when search is tapped, so typing alone does not
            // change what loadData sends.
            skuQueryKey = editSearch.getText().toString();
            searchData();
        } else if (id == R.id.mLlCheckButton) {
            // With no goods there is nothing to toggle, and the icon is left as it is.
            if (goodsList == null || goodsList.size() == 0) {
                return;
            }
            if (this.isSelect) {
                this.isSelect = false;
            } else {
                this.isSelect = true;
            }
            // Goods already in another promotion keep their state, matching the selectable count
            // used in resetCheckImgStatus.
            for (PromotionActiveGoodResponse.GoodsBean goodsBean : goodsList) {
                if (!goodsBean.isIncludePromotion()) {
                    goodsBean.showEdit = this.isSelect;
                }
            }
            if (adapter != null) {
                adapter.setNewData(goodsList);
            }
            imageSelect(this.isSelect);
        }
    }


    //设置全选的图片
    private void imageSelect(boolean is) {
        // Stores the shown state so the next select-all tap flips from what the user sees.
        this.isSelect = is;
        if (this.isSelect) {
            checkAllImg.setImageResource(R.drawable.icon_clean_checked);
        } else {
            checkAllImg.setImageResource(R.drawable.icon_clean_unchecked);
        }
    }
}
