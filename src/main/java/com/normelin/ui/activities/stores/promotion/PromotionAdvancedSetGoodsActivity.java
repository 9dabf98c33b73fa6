/*
 * Shows the goods already chosen for a promotion so each one's specification settings can be
 * edited, then hands the edited list back to the caller. The intent extras read at creation fill
 * the fields, and those same fields are passed to the adapter and forwarded to the specification
 * screen. A search filters the chosen list by SKU name into a separate list, while edits coming
 * back from the specification screen are written into whichever list is shown and also into the
 * chosen list. Submitting returns the chosen list as the result, and backing out in edit mode asks
 * for confirmation first and returns no result.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city_list.lib.copy.ClearEditText;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdvancedSetGoodsActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    private ClearEditText editSearch;
    private RecyclerView recyclerView;
    private PromotionActiveGoodsAdapter adapter;
    /**
     * Text of the last search. An empty value means no filter, and searchData refuses to run with
     * it.
     */
    private String skuQueryKey = "";
    private String wholeStock = "";
    /**
     * Replaced in onMBaseCreate by the "key_chose_good_list" extra, so it is null when the caller
     * sends no list, and every use checks for that.
     */
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<PromotionActiveGoodResponse.GoodsBean>();
    /**
     * Reused across searches: it is cleared and refilled each time instead of being recreated.
     */
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> searchGoodsResult = new ArrayList<PromotionActiveGoodResponse.GoodsBean>();
    private static final int TAG_TO_SET_SPECIFICATION = 0;//去设置规格

    private String voucherDiscount = ""; //优惠券折扣
    private String voucherMaxPrice = "";// 优惠券最大金额
    /**
     * Forwarded unchanged to the adapter and to the specification screen, together with
     * discountMode.
     */
    private String discountValue;
    private int discountMode = 0;
    private int isCreate = 0;//2-查看
    private boolean voucherUseable = true;//true-有优惠券,false-没有优惠券
    private MBaseSimpleDialog backDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_active_goods);
        if (getIntent() != null) {
            isCreate = getIntent().getIntExtra("isCreate", 0);
            choseGoodsResult = getIntent().getParcelableArrayListExtra("key_chose_good_list");
            wholeStock = getIntent().getStringExtra("key_inventory");
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            voucherUseable = getIntent().getBooleanExtra("key_voucher_useable", true);
            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
        }
        initView();
        // Must run after initView, because it uses the adapter created there.
        loadData();
    }

    private void loadData() {
        // With a null or empty list the adapter keeps the list it was constructed with.
        if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
            adapter.setNewData(choseGoodsResult);
        }
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("高级设置");
        findViewById(R.id.mLlCheckButton).setVisibility(View.GONE);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView righTv = (TextView) findViewById(R.id.tvSubmit);
        righTv.setText("确定");
        righTv.setOnClickListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The second argument is true only in view mode (isCreate == 2).
        adapter = new PromotionActiveGoodsAdapter(voucherUseable, isCreate == 2,
                choseGoodsResult, true, discountMode, discountValue, voucherDiscount, voucherMaxPrice,wholeStock);
        adapter.setCreatePromotionActiveGoodsListCallback(new PromotionActiveGoodsAdapter.CreatePromotionActiveGoodsListCallback() {
            @Override
            public void toSetSpecification(PromotionActiveGoodResponse.GoodsBean bean) {
                Intent intent = new Intent(PromotionAdvancedSetGoodsActivity.this, SetSpecificationActivity.class);
                intent.putExtra("key_inventory", wholeStock);
                intent.putExtra("isCreate", isCreate);
                intent.putExtra("key_voucher_useable", voucherUseable);
                intent.putExtra("key_voucher_discount", voucherDiscount);
                intent.putExtra("key_voucher_max_price", voucherMaxPrice);
                intent.putExtra("key_good", bean);
                intent.putExtra("key_promotion_set_discount_type", discountMode);
                intent.putExtra("key_percentage_or_unification", discountValue);
                startActivityForResult(intent, TAG_TO_SET_SPECIFICATION);
            }
        });
        recyclerView.setAdapter(adapter);
        editSearch = (ClearEditText) findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action runs the same path as tapping the search button. Returning
                // false lets the editor also carry out its default action handling.
                findViewById(R.id.tvSearch).performClick();
                return false;
            }
        });
        editSearch.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {
                // Clearing the box drops the filter and shows the full chosen list again.
                skuQueryKey = "";
                loadData();
            }
        });
        // In view mode the create area is hidden.
        if (isCreate == 2) {
            findViewById(R.id.linearCreate).setVisibility(View.GONE);
        }
    }

    private void submit() {
        // This returns the full chosen list, even after a search; the adapter's list is used only
        // when there is none. That cast needs the adapter's list to be an ArrayList.
        ArrayList<PromotionActiveGoodResponse.GoodsBean> resultList = choseGoodsResult != null ? choseGoodsResult
                : (ArrayList<PromotionActiveGoodResponse.GoodsBean>) adapter.getData();
        Intent intent = new Intent(this, SetSalePrivilegesActivity.class);
        intent.putParcelableArrayListExtra("key_chose_good_list", resultList);
        // Uses the same "key_chose_good_list" key this screen reads at start, so the caller can
        // read the list back the same way it sent it.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void searchData() {
        if (StringUtil.isEmpty(skuQueryKey)) {
            showToast("请输入搜索信息");
            return;
        }
        searchGoodsResult.clear();
        if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
            for (PromotionActiveGoodResponse.GoodsBean bean : choseGoodsResult) {
                // Matching is a case-sensitive substring test on the SKU name, so the key "abc"
                // matches "xabcx" but not "ABC". Items with an empty name never match.
                if (!TextUtils.isEmpty(bean.getSkuName()) && bean.getSkuName().contains(skuQueryKey)) {
                    searchGoodsResult.add(bean);
                }
            }
        }
        adapter.setNewData(searchGoodsResult);
        // Shown even when nothing matches, in which case the list is emptied.
        KeyBoardUtil.closeKeybord(editSearch, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSearch) {
            // The key is read only when the button is tapped, so typing alone does not filter.
            skuQueryKey = editSearch.getText().toString();
            searchData();
        } else if (id == R.id.tvSubmit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从设置规格返回的数据
        if (resultCode == RESULT_OK && requestCode == TAG_TO_SET_SPECIFICATION && data != null) {
            PromotionActiveGoodResponse.GoodsBean bean = data.getParcelableExtra("key_good");
            if (bean != null && !TextUtils.isEmpty(bean.getGoodsid())) {
                if (adapter != null) {
                    List<PromotionActiveGoodResponse.GoodsBean> newData = adapter.getData();
                    if (newData != null && newData.size() > 0) {
                        // Starts at -1 and is incremented before each comparison, so after the
                        // break it holds the index of the item whose goods id equals the returned
                        // one.
                        int position = -1;
                        for (PromotionActiveGoodResponse.GoodsBean promotionActiveGoodsBean : newData) {
                            position++;
                            if (bean.getGoodsid().equals(promotionActiveGoodsBean.getGoodsid())) {
                                break;
                            }
                        }
                        if (position >= 0) {
                            //更新数据
                            PromotionActiveGoodResponse.GoodsBean oldBean = newData.remove(position);
                            // The visible list can be a search result rather than the chosen list
                            // itself. When the two are different lists, the same old item is also
                            // replaced in the chosen list, so submit returns the edited value.
                            if (choseGoodsResult != null && choseGoodsResult != newData) {
                                int chosenIndex = choseGoodsResult.indexOf(oldBean);
                                if (chosenIndex >= 0) {
                                    choseGoodsResult.set(chosenIndex, bean);
                                }
                            }
                            newData.add(position, bean);
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // View mode has nothing to save, so it closes without a prompt.
        if (2 == isCreate) {
            finish();
        } else {
            showBackDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled on key down and consumed, so the hardware back key always goes through
        // onBackPressed and its confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按下的如果是BACK
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBackDialog() {
        // Created once and reused. The check on isShowing stops a second press from showing it
        // again.
        if (backDialog == null) {
            backDialog = new MBaseSimpleDialog(this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    // Finishes without calling setResult, so the caller receives no edited list.
                    finish();
                }
            });
        }
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }
}
