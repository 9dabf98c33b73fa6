/*
 * Lets the user pick branch stores and copy or move a set of goods to them in one request. Intent
 * extras give the copy/move mode and the goods ids, and initData loads the branch list into datas,
 * a list the adapter shares. Each row tap and each notifyDataSetChanged runs the IselectCallBack,
 * which recounts the selected rows, updates the select-all button and the title count, and enables
 * the action button. The action button joins the selected store ids and calls
 * mainMoveAndCopyToBranchCopy, which shows a result dialog or a toast. isTakeaway picks the
 * delivery type, 1 or 0, for both requests and chooses the tip wording.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.elsabex.shoppingmall.MyHeadBranchStoreListActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchStoreListReponse;
import com.alrevex.bean.shoppingmall.MoveCopyResponse;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicGoodsToSubbranchActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener {

    /**
     * Passed as the request tag when loading the branch list.
     */
    private final String    tag = "PublicGoodsToSubbranchActivity";

    TextView                tv_selectAll;
    private TextView        tvTip;
    /**
     * The copy or move action button; its text follows isMoveFlag and it is enabled only while at
     * least one store is selected.
     */
    Button                  btn_delete;
    private Dialog          dialog;

    /**
     * 判断是否全选 默认：false
     */
    boolean                 isSelectAll;

    private String          goodsId;

    private ListView        refresh_ListView;
    PublicGoodsToSubbranchAdapter adapter;

    /**
     * Guards initData against overlapping requests: set before the request and cleared in onAfter.
     */
    private boolean         isOnloading = false;
    /**
     * The same list instance is handed to the adapter and is always cleared and refilled in place,
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<BranchStoreListReponse.BodyBean> datas = new ArrayList<BranchStoreListReponse.BodyBean>();
    /**
     * Stays false when the extra is absent, so copy is the default mode.
     */
    private boolean         isMoveFlag = false; //false copy,true move

    /**
     * 根据是否全选更新全选按钮
     *
     * @param is boolean
     */
    private void imageSelect(boolean is) {
        // The flag is stored here so the next select-all tap toggles from the state the button
        // shows.
        isSelectAll = is;
        int imageId;
        if (isSelectAll) {
            imageId = R.drawable.icon_clean_checked;
            tv_selectAll.setText(R.string.unselectAll);
        } else {
            imageId = R.drawable.icon_clean_unchecked;
            tv_selectAll.setText(R.string.selectAll);
        }
        Drawable drawable = getResources().getDrawable(imageId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selectAll.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);

        if(getIntent() != null) {
            isMoveFlag = getIntent().getBooleanExtra("GoodsCopyMoveFlagKey", false);
            goodsId = getIntent().getStringExtra("SelectGoodsIdKey");
        }

        setContentView(R.layout.publicgoods_tosubbranch_activity);

        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        // The title always carries the selected count, starting as "选择分店 (0)".
        setTitle(getTilte() + " (" + 0 + ")");

        datas.clear();

        tv_selectAll.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        //初始化按钮状态
        btn_delete.setEnabled(false);
        if(isMoveFlag) {
            btn_delete.setText(R.string.oneKeyMoveTosubbranch);
        } else {
            btn_delete.setText(R.string.oneKeyCopyTosubbranch);
        }


        refresh_ListView = (ListView) findViewById(R.id.refresh_ListView);

        adapter = new PublicGoodsToSubbranchAdapter(this, R.layout.publicgoods_tosubranch_item, datas, new IselectCallBack() {
            @Override
            public void selectNum() {
                int selectNum = 0;
                for (BranchStoreListReponse.BodyBean data : datas) {
                    if (data.isSelect)
                        selectNum++;
                }
                // Select-all shows as checked only when every store is selected and the list is
                // not empty; for example 3 of 3 gives checked, 2 of 3 gives unchecked, and 0 of 0
                // gives unchecked because selectNum must be above zero.
                imageSelect(selectNum > 0 && selectNum >= datas.size());
                setTitle(getTilte() + " (" + selectNum + ")");
                btn_delete.setEnabled(selectNum > 0);
            }
        });

        refresh_ListView.setAdapter(adapter);
        initData(false);

        // The three format arguments swap order with the mode, so the tip names the current list
        // type first.
        if (RoyalApplication.getInstance().isTakeaway()) {
            tvTip.setText(String.format(getString(R.string.selectSubbranchTip), "外卖", "普通", "外卖"));
        } else {
            tvTip.setText(String.format(getString(R.string.selectSubbranchTip), "普通", "外卖", "普通"));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_selectAll) {
            int sumCount = datas.size();
            // With no stores loaded, the tap does nothing, not even flip the flag.
            if (sumCount > 0) {
                isSelectAll = !isSelectAll;
                for (BranchStoreListReponse.BodyBean data : datas) {
                    data.isSelect = isSelectAll;
                }

                if (adapter != null) {
                    // notifyDataSetChanged also runs selectNum, which recounts the rows and calls
                    // imageSelect, so the button, title and action button follow the new state.
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.btn_delete) {

            int sumCount2 = datas.size();
            StringBuilder builder = new StringBuilder();
            // Builds a comma-separated list of the selected store ids; for example, if stores 11
            // and 15 are selected, the result is "11,15".
            for (int i = 0; i < sumCount2; i++) {
                BranchStoreListReponse.BodyBean info = datas.get(i);
                if (info.isSelect) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(info.storeid);
                }
            }


            // The goods ids are passed on exactly as received from the intent.
            mainMoveAndCopyToBranchCopy(builder.toString() , goodsId);
        }
    }


    //----------------------------------------------------------------------------------------
    //业务代码
    //----------------------------------------------------------------------------------------

    void initData(boolean isShowDialog) {
        // A second call while a request is in flight returns at once.
        if (isOnloading) return;

        isOnloading = true;

        // The full loading state is shown only when nothing has been loaded yet; a reload keeps
        // the current list on screen.
        boolean isInited = datas.size() == 0;
        if (isInited) {
            showLoaingState();
        }


        // Sends 1 for takeaway mode and 0 otherwise, along with this store's id.
        GoodsManagerMoveCopyApi.getBranchStoreList(RoyalApplication.getInstance().isTakeaway() ? 1 : 0,
                AppTools.getStoreid(), tag, new BaseMetaCallBack<BranchStoreListReponse>() {
                    @Override
                    public void onSuccess(BranchStoreListReponse result, int flag) {
                        // A missing body is turned into this callback's own onError, using
                        // meta.desc when present and the generic network error text otherwise.
                        if(result.body == null || result.body == null){
                            String errorMsg = RoyalApplication.getInstance().getResources().getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                            if(result.meta != null && !StringUtil.isEmpty(result.meta.desc)){
                                errorMsg = result.meta.desc;
                            }
                            onError(-1, errorMsg, -1);
                            return;
                        }

                        // Cleared and refilled rather than replaced, keeping the adapter's
                        // reference valid.
                        datas.clear();
                        datas.addAll(result.body);

                        if (datas.size() > 0) {
                            showContentState();
                        } else {
                            showEmptyState();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int errorNo, String strMsg, int flag) {
                        // With data already shown, a failed reload keeps the list and only toasts
                        // the message; with nothing loaded it shows the error state.
                        if (datas.size() > 0) {
                            showToast(strMsg);
                            showContentState();
                        } else {
                            showErrorState();
                        }
                    }


                    @Override
                    public void onAfter(int flag) {
                        super.onAfter(flag);
                        // Clearing the guard here lets initData run again once the request has
                        // finished.
                        isOnloading = false;
                    }
                });
    }


    /**
     * 主账号一键移动或复制商品至分店
     */
    private void mainMoveAndCopyToBranchCopy(String stores,String gids) {
        // Same delivery-type rule as the list request: 1 for takeaway, 0 otherwise.
        final int deliverType = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;

        showMBaseWaitDialog("正在一键复制商品至分店");
        // Passes !isMoveFlag, which is true in copy mode and false in move mode.
        GoodsManagerMoveCopyApi.mainMoveAndCopyToBranchCopy(!isMoveFlag, stores
                , gids, AppTools.getStoreid(), deliverType, "mainMoveAndCopyToBranchCopy"
                , new BaseMetaCallBack<MoveCopyResponse>(){

                    @Override
                    public void onSuccess(MoveCopyResponse result, int flag) {
                        closeMBaseWaitDialog();
                        // A count of zero means no store took the goods, so a toast replaces the
                        // success dialog.
                        if(result.getBody().getSuccessStoreNum() > 0){
                            showSuccessDialog(result.getBody().getSuccessStoreNum());
                        }else{
                            showToast("所选商品已存在与您出售中商品或仓库，无法重复复制");
                        }
                    }

                    @Override
                    public void onError(int errorNo, String strMsg, int flag) {
                        closeMBaseWaitDialog();
                        showToast(strMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any success dialog still showing is dismissed and the reference dropped when the
        // activity is destroyed.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            dialog = null;
        }
    }

    /**
     * 成功移动或复制拉起对话框
     * @param successNum 成功的分店数
     */
    private void showSuccessDialog(int successNum) {
        // Both buttons close this screen: the first just finishes, and the second first opens the
        // branch store list with branch_type 2 for a head shop and 1 otherwise.
        dialog = DialogUtil.getOkCancelTipBlackDialog(this
                , "成功复制商品至" + successNum + "家分店"
                , "如果你已复制过某商品至分店，且复制后的商品在分店出售中或仓库，你再次复制该商品到分店时会复制失败。"
                , "确定", "去分店查看"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //分店列表
                        Intent intent = new Intent(PublicGoodsToSubbranchActivity.this, MyHeadBranchStoreListActivity.class);
                        intent.putExtra("branch_type", RoyalApplication.getInstance().isHeadShop() ? 2 : 1);
                        startActivity(intent);
                        finish();
                    }
                }, false);

        dialog.show();

    }

    /**
     * Base title; the selected count is appended to it wherever the title is set.
     */
    private String getTilte(){
        return "选择分店";
    }
}
