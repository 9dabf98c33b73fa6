/*
 * Screen for adding a takeaway goods category, renaming one or deleting one. The mode comes from
 * the id and name extras. Save and delete each show a wait dialog and call TakeAwayGoodsManageApi
 * asynchronously. On success, a callback posts an EventBus event tagged with the action and
 * finishes the screen. On error, it shows the server message. Leaving through the back key or
 * onFinishActivity first asks for confirmation. onDestroy passes this activity to the API's cancel
 * call, the same object given with each request.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class TakeAwayAddOrCompileCategoryActivity extends MBaseActivity implements View.OnClickListener {
    private int mClassId;                                       //分类id
    private String mClassName;                                  //分类名称
    private TextView mTvTitle;                                  //标题
    private EditText mEditText;                                 //input分类名称
    private Button mBtnDeleteCategory, mBtnSaveCategory;        //click：删除分类     保存分类
    private MBaseSimpleDialog mConfirmDialog, mDeleteDialog;    //x:退出编辑

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // -1 marks that no category id was passed.
        mClassId = getIntent().getIntExtra("key_bundle_data_1", -1);
        mClassName = getIntent().getStringExtra("key_bundle_data_2");
        setContentView(R.layout.activity_take_away_add_or_compile_category);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mBtnDeleteCategory = (Button) findViewById(R.id.btn_delete_category);
        mBtnSaveCategory = (Button) findViewById(R.id.btn_save_category);
        mBtnSaveCategory.setOnClickListener(this);
        mBtnDeleteCategory.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.edt_category_name);
        // setFilters replaces any filters from the layout, so the emotion filter and the
        // 20-character limit are the only ones in force.
        InputFilter[] emojiFilters = new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)};
        mEditText.setFilters(emojiFilters);

        // Edit mode needs both extras: id 5 with a null name still shows the add title and hides
        // the delete button.
        boolean isEdit = mClassId != -1 && !StringUtil.isEmpty(mClassName);
        mTvTitle.setText(isEdit ? "编辑分类" : "添加分类");
        mBtnDeleteCategory.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mEditText.setText(isEdit ? mClassName : "");
        // Puts the cursor after the prefilled name.
        mEditText.setSelection(mEditText.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_category:
                onSaveCategory(v);
                break;

            case R.id.btn_delete_category:
                // The dialog is built once and reused on later taps.
                if (mDeleteDialog == null) {
                    mDeleteDialog = new MBaseSimpleDialog(this, "您确定删除该分类吗？", "删除分类同时会把该分类下面的商品，移到\"未分类商品\"分类中", "取消", "确定");
                    mDeleteDialog.setOnMBaseSimpleDialogClickListener(
                            new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View v, Dialog mMBaseSimpleDialog) {
                                    // Only the right button deletes; the left button's handler
                                    // does nothing here.
                                    deleteCategory();
                                }

                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                                }
                            });
                }
                mDeleteDialog.show();
                break;
        }
    }

    /**
     * The input is trimmed, so spaces alone count as empty. The add or edit branch is chosen only
     * by whether mClassName is empty, not by mClassId.
     */
    public void onSaveCategory(View view) {
        String inputStr = mEditText.getText().toString().trim();
        if (StringUtil.isEmpty(inputStr)) {
            showToast("分类名称不能为空");
        } else {
            if (StringUtil.isEmpty(mClassName)) {
                //新增分类
                showMBaseWaitDialog();
                TakeAwayGoodsManageApi.addTakeAwayGoodsCategory(inputStr, new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onSuccess(BaseMetaResponse response, int responseCode) {
                        // The response may arrive after the user has left, so a finishing activity
                        // skips dialog, event and finish work.
                        if (!isFinishing()) {
                            closeMBaseWaitDialog();
                            // The tag, not the empty payload, tells subscribers which change
                            // happened.
                            EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_add_success");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int responseCode) {
                        if (!isFinishing()) {
                            closeMBaseWaitDialog();
                            showToast(msg);
                        }
                    }
                }, this);
            } else {
                //编辑分类
                if (inputStr.equals(mClassName)) {
                    finish();
                } else {
                    showMBaseWaitDialog();
                    TakeAwayGoodsManageApi.editTakeAwayGoodsCategory(inputStr, String.valueOf(mClassId), new BaseMetaCallBack<BaseMetaResponse>() {
                        @Override
                        public void onSuccess(BaseMetaResponse response, int responseCode) {
                            if (!isFinishing()) {
                                closeMBaseWaitDialog();
                                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_edit_success");
                                finish();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg, int responseCode) {
                            if (!isFinishing()) {
                                closeMBaseWaitDialog();
                                showToast(msg);
                            }
                        }
                    }, this);
                }
            }
        }
    }

    private void deleteCategory() {
        showMBaseWaitDialog();
        // Deletion sends the id as a string and is reached only from the delete button, which is
        // shown only in edit mode.
        TakeAwayGoodsManageApi.deleteTakeAwayGoodsCategory(String.valueOf(mClassId),
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int responseCode) {
                        if (!isFinishing()) {
                            closeMBaseWaitDialog();
                            EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_delete_success");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int responseCode) {
                        if (!isFinishing()) {
                            closeMBaseWaitDialog();
                            showToast(msg);
                        }
                    }
                }, this);
    }

    /**
     * Gives a view-triggered exit the same confirmation as the back key.
     */
    public void onFinishActivity(View view) {
        exitActivityConfirm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed to open the confirmation, except while it is already showing, when
            // the key goes to default handling.
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        if (mConfirmDialog == null) {
            // The empty first string leaves the dialog without a title line.
            mConfirmDialog = new MBaseSimpleDialog(this, "", "您确定要退出编辑？", "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(
                    new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog mMBaseSimpleDialog) {
                            finish();
                        }

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                        }
                    });
        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TakeAwayGoodsManageApi.cancel(this);
    }
}
