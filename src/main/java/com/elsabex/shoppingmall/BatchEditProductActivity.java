/*
 * Lets the user pick goods from a paged, pull-to-refresh list of another store's products and
 * submit them for one-tap copying into the current store. Extras from the launching intent set the
 * batch type, the related store id and its type, and these feed every list and copy request. Each
 * page request bumps a shared page counter, and a failed or empty page rolls it back. The adapter
 * reports selection changes through a callback that refreshes the title count, the select-all
 * toggle and the submit button. After a copy, a result dialog returns the adapter's list to the
 * caller and may open a goods management screen.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.BatchEditProductAdapter;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.home.index.star.NewPortalActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BatchEditProductActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView mPullRefersh;
    private ListView mLvGoods;
    private TextView tvSelectAll, tvSubmit;

    /**
     * Backing list handed to the adapter; the selection callback and the select-all button both
     * read the showEdit flag on these beans.
     */
    private ArrayList<BranchGoodsListResponse.BodyBean> goodsList;
    /**
     * Comes from the "type" extra; 0 means copy, and any other value labels the submit button as
     * move instead.
     */
    private int batchType = 0;
    private BatchEditProductAdapter adapter;
    /**
     * Number of the last page requested; 0 means nothing loaded yet, because requestGoodList
     * increments it before sending.
     */
    private int pageNum = 0;

    private Dialog dialog;

    private boolean isSelectAll = false;
    private String relStoreId = "";
    /**
     * Comes from the "rel_store_type" extra, defaulting to 1; after a copy, "查看商品" opens goods
     * management when it is 0 and the takeaway goods screen otherwise.
     */
    private int relStoreType = 1;

    /**
     * Rebuilt by each submit as comma-terminated ids, e.g. two selected goods give "a,b,".
     */
    private String goodsids = "";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_copy);
        // Without extras, the defaults above stay: copy mode, empty store id, store type 1.
        if (getIntent() != null && getIntent().getExtras() != null){
            batchType = getIntent().getExtras().getInt("type", 0);
            relStoreId = getIntent().getExtras().getString("rel_store_id");
            relStoreType = getIntent().getExtras().getInt("rel_store_type", 1);
        }
        initView();
        setTitle("已选中 (0)");
        addIconText("使用说明", R.drawable.mall_icon_doubt, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BatchEditProductActivity.this, NewPortalActivity.class);
                intent.putExtra("portal_title", "使用教程");
                intent.putExtra("portal_url", UrlContainer.getMoveHouseH5Url());
                startActivity(intent);
            }
        });
        if (batchType == 0){
            tvSubmit.setText("一键复制商品");
        }else{
            tvSubmit.setText("一键搬家商品");
        }
        tvSubmit.setOnClickListener(this);
        requestGoodList();
    }

    /**
     * Stores the select-all state and swaps the checkbox icon and label; setBounds is required
     * because setCompoundDrawables draws nothing for a drawable with empty bounds.
     */
    private void imageSelect(boolean imgSelect){
        isSelectAll = imgSelect;
        Drawable drawable = null;
        if(isSelectAll) {
            drawable = this.getResources().getDrawable(R.drawable.icon_clean_checked);
            tvSelectAll.setText(R.string.unselectAll);
        }else{
            drawable = this.getResources().getDrawable(R.drawable.icon_clean_unchecked);
            tvSelectAll.setText(R.string.selectAll);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSelectAll.setCompoundDrawables(drawable, null, null, null);
    }

    private void initView() {
        mPullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mLvGoods = (ListView) findViewById(R.id.lv_goods);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvSubmit =(TextView) findViewById(R.id.tvSubmit);
        // Submit starts disabled and is enabled by the selection callback only once at least one
        // item is selected.
        tvSubmit.setEnabled(false);
        tvSelectAll.setOnClickListener(this);
        mPullRefersh.setOnHeaderRefreshListener(this);
        mPullRefersh.setOnFooterRefreshListener(this);
        goodsList = new ArrayList<>();

        adapter = new BatchEditProductAdapter(this, R.layout.item_head_store_product_on_sale, goodsList, batchType, new IselectCallBack() {
            @Override
            public void selectNum() {
                int num = 0;
                for (BranchGoodsListResponse.BodyBean bean : goodsList) {
                    if (bean.showEdit) {
                        num += 1;
                    }
                }
                imageSelect(num >= goodsList.size());
                setTitle("已选中 ("+num+")");
                tvSubmit.setEnabled(num>0);
            }
        });
        mLvGoods.setAdapter(adapter);
    }

    private void copyGoods(String skuIds, int flag, String storeId, int storeType, String relStoreId){
        GoodsManagerMoveCopyApi.copyGoods(skuIds, flag, storeId, storeType, relStoreId, "copyGoods", new BaseMetaCallBack<StoreCopyMoveResponse>() {
            @Override
            public void onSuccess(StoreCopyMoveResponse response, int actionId) {
                // Skips UI work if the activity is already closing when the response arrives.
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                if (response.getBody() != null) {
                    int successNum = 0;
                    int failNum = 0;
                    StoreCopyMoveResponse.SuccessModelBean sucModel = response.getBody().getSuccessModel();
                    StoreCopyMoveResponse.FailModelBean failModel = response.getBody().getFailModel();
                    if (sucModel != null && sucModel.getNum() > 0) {
                        List<String> sucList = response.getBody().getSuccessModel().getSkuId();
                        // Flags each listed good whose id is in the success id list as copied, so
                        // the returned list can show which items went through.
                        if (adapter != null && adapter.getData().size() > 0 && sucList != null) {
                            for(BranchGoodsListResponse.BodyBean bean : adapter.getData()){
                                if (!TextUtils.isEmpty(bean.getGoodsid()) && sucList.contains(bean.getGoodsid())) {
                                    bean.setHasCopy(true);
                                }
                            }
                        }
                        successNum = sucModel.getNum();
                    }
                    if (failModel != null && failModel.getNum() > 0){
                        failNum = failModel.getNum();
                    }
                    showSuccessDialog(successNum, failNum);
                }
            }

            @Override
            public void onError(int responseCode, String responseMsg, int actionId) {
                closeMBaseWaitDialog();
                ToastUtil.showShort(BatchEditProductActivity.this, responseMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void showSuccessDialog(final int successNum, final int failNum) {
        // The dialog is kept in a field so onDestroy can dismiss it if the activity is destroyed
        // while it is still showing.
        dialog = DialogUtil.getOkCancelTipBlackDialog(this, "", "\n    " + successNum +"件商品一键复制成功" + (failNum > 0 ? ("\n    " + failNum +"件商品一键复制失败\n\n    如果你已复制过某商品，且复制后的商品在出售中或仓库，你再次复制该商品时会复制失败）") : ""), "确定", "查看商品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Both buttons return the adapter's full list under "copy_goods_list" with
                    // RESULT_OK, so the caller receives the updated copy flags.
                    setResult(RESULT_OK, new Intent(BatchEditProductActivity.this, HeadStoreProductListActivity.class).putParcelableArrayListExtra("copy_goods_list", (ArrayList) adapter.getData()));
                }
                finish();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {

                    setResult(RESULT_OK, new Intent(BatchEditProductActivity.this, HeadStoreProductListActivity.class).putParcelableArrayListExtra("copy_goods_list", (ArrayList) adapter.getData()));
                }
                if (relStoreType == 0){
                    ActivityJumpManager.toGoodsManagementActivity(BatchEditProductActivity.this);
                }else{
                    intentInto(TakeAwayGoodsManageActivity.class);
                }
                finish();
            }
        }, false);
        dialog.show();
    }

    private void doSubmit(){
        // 复制或搬店
        goodsids = "";
        showMBaseWaitDialog("正在一键复制商品");
        for (BranchGoodsListResponse.BodyBean bean : adapter.getData()) {
            if (bean.showEdit) {
                goodsids += bean.getGoodsid();
                goodsids += ",";
            }
        }
        // If nothing is selected, the wait dialog that was just opened is closed and a hint is
        // shown instead of sending a request.
        if (TextUtils.isEmpty(goodsids)){
            closeMBaseWaitDialog();
            showToast("请选择需要复制的商品");
            return;
        }

        if (!AppTools.isEmpty(goodsids)) {
            if (batchType == 0) {
                // The copy flag is 1 in takeaway mode and 0 otherwise, and the target store is
                // Home.storid.
                copyGoods( goodsids, RoyalApplication.getInstance().isTakeaway() ? 1 : 0,Home.storid, relStoreType, relStoreId);
            }else{
                // 搬店
                closeMBaseWaitDialog();
            }
        }
    }


    private void requestGoodList(){
        int isTakeaway = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
        // Pre-increment picks the next page. With pages 1 and 2 loaded, a footer pull asks for
        // page 3.
        int requestCode = GoodsManagerMoveCopyApi.goodsList("1", ++pageNum, isTakeaway, Home.storid, relStoreType, relStoreId, "requestGoodList", new BaseMetaCallBack<BranchGoodsListResponse>() {
            @Override
            public void onSuccess(BranchGoodsListResponse response, int actionId) {
                // Both refresh indicators are stopped, since either a header or a footer pull
                // could have started this request.
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                showData(response.getBody());
            }

            @Override
            public void onError(int responseCode, String responseMsg, int actionId) {
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                ToastUtil.showShort(BatchEditProductActivity.this, responseMsg);
                // Rolls the counter back so the next footer pull asks for the same page again.
                pageNum--;
            }
        });

        // A return value other than -1 is treated as a parameter check code, and its message is
        // shown as a toast.
        if (requestCode != -1) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(requestCode));
        }
    }

    private void showData(List<BranchGoodsListResponse.BodyBean> list) {
        if (list != null && list.size() > 0) {
            // Page 1 replaces the adapter's contents, and later pages are appended.
            if (pageNum == 1) {
                adapter.replaceAll(list);
            } else {
                adapter.addAll(list);
            }
        } else {
            // An empty or null page means no more data. Going from 3 back to 2 keeps the counter
            // on the last page that actually loaded.
            pageNum--;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestGoodList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 0 makes the following request ask for page 1, which then replaces the
        // cleared list.
        pageNum = 0;
        if (goodsList != null) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        requestGoodList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSelectAll) {
            // Does nothing while the list is empty.
            if(goodsList == null || goodsList.size() == 0) return;
            // Toggles the stored state and writes it to every item's showEdit flag, then redraws
            // the list.
            isSelectAll = !isSelectAll;
            for(BranchGoodsListResponse.BodyBean good : goodsList){
                good.showEdit = isSelectAll;
            }
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.tvSubmit) {
            doSubmit();
        }
    }
}
