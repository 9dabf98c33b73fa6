/*
 * Builds the bottom-sheet menus for the goods management screen and starts the chosen screen
 * through the stored Context. onAddClick builds a new add menu on every call, so the category id
 * captured in its listener is always current. onSortClick creates its menu once and reuses it.
 * destroy dismisses both dialogs and nulls the context, so it must be the last call on the helper.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alrevex.dialog.common.MBaseBottomDialog;

/**
 * 外卖-商品管理-辅助类
 */
public class TakeAwayGoodsManageHelper {
    /**
     * The add dialog is replaced on each onAddClick; the sort dialog is kept from its first use
     * until destroy.
     */
    private MBaseBottomDialog mAddDialog, mSortDialog;
    private Context mContext;

    public TakeAwayGoodsManageHelper(Context ctx) {
        mContext = ctx;
    }

    public void onAddClick(final long mCurrentClassId) {
        // A new dialog is built per call, because the listener captures mCurrentClassId, which
        // changes with the selection.
        mAddDialog = new MBaseBottomDialog(mContext);
        mAddDialog.addItemView(0, "添加分类");
        mAddDialog.addItemView(1, "添加商品");
        mAddDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int pos, long id, Dialog dialog) {
                // Items were added in the order 0 then 1, so pos 0 is the category item and pos 1
                // is the goods item.
                switch (pos) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, TakeAwayAddOrCompileCategoryActivity.class));
                        break;
                    case 1:
                        //添加外卖商品
                        Intent intent = new Intent(mContext, TakeAwayGoodsReleaseActivity.class);
                        // Passed as a long extra; it is 0 when no category is selected.
                        intent.putExtra("key_goods_class_id", mCurrentClassId);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        mAddDialog.show();
    }

    public void onSortClick() {
        // Created lazily on first use, since its items and actions never change.
        if (mSortDialog == null) {
            mSortDialog = new MBaseBottomDialog(mContext);
            mSortDialog.addItemView(0, "分类排序");
            mSortDialog.addItemView(1, "商品排序");
            mSortDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int pos, long id, Dialog dialog) {
                    switch (pos) {
                        case 0:
                            //购物车分类排序
                            mContext.startActivity(new Intent(mContext, TakeAwayCategorySortActivity.class));
                            break;
                        case 1:
                            //商品排序
                            mContext.startActivity(new Intent(mContext, TakeAwayGoodsSortActivity.class));
                            break;
                    }
                }
            });
        }
        mSortDialog.show();
    }

    public void destroy() {
        // The context is dropped first, then any shown dialogs are dismissed and released.
        mContext = null;
        if (mAddDialog != null) {
            mAddDialog.dismiss();
            mAddDialog = null;
        }
        if (mSortDialog != null) {
            mSortDialog.dismiss();
            mSortDialog = null;
        }
    }
}
