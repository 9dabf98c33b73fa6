/*
 * Edits the list of specifications for a takeaway goods item, shown in a RecyclerView wrapped with
 * a hint header and a footer that holds the add and save buttons. The list starts from the intent
 * extra, or from a single default specification if the extra is missing or empty. Add appends a
 * new specification that copies the first one's prices, but only while there are fewer than 10 and
 * the last one passes its check. Delete removes the tapped specification. Save validates the list,
 * posts it on EventBus under a tag, hides the keyboard and finishes. Back asks for confirmation
 * before leaving without posting.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwaySpeciCompileItemView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 外卖菜单编辑-选择规格
 */
public class TakeAwayGoodsSpecificationActivity extends MBaseActivity implements View.OnClickListener {
    private TextView mTvAddSpecification;
    private RecyclerView mRecyclerView;
    /**
     * Backing list of the inner adapter and the list posted on save. Wrapper positions are these
     * indexes offset by the header count.
     */
    private List<TakeAwaySpecificationBean> mSpeciBeanList = new ArrayList<>();
    private HeaderAndFooterWrapper<TakeAwaySpecificationBean> mHeaderAndFooterWrapper;
    //弹窗提示
    private MBaseSimpleDialog mConfirmDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Unchecked cast of the serialized extra; a null or empty list falls back to one default
        // specification with isDefaultSpeci 0.
        List<TakeAwaySpecificationBean> list = (List<TakeAwaySpecificationBean>) getIntent().getSerializableExtra("key_bundle_data_1");

        setContentView(R.layout.activity_take_away_goods_specification);
        if (list != null && list.size() > 0) {
            mSpeciBeanList.clear();
            mSpeciBeanList.addAll(list);
        } else {
            mSpeciBeanList.add(getDefaultSpeciBean(false));
        }

        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations stops item updates from cross-fading.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        CommonAdapter<TakeAwaySpecificationBean> adapter = new CommonAdapter<TakeAwaySpecificationBean>(TakeAwayGoodsSpecificationActivity.this, R.layout.item_take_away_specification_layout, mSpeciBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TakeAwaySpecificationBean bean, int position) {
                TakeAwaySpeciCompileItemView itemView = (TakeAwaySpeciCompileItemView) holder.getView(R.id.item_specification_view);
                itemView.refreshData(bean);
                itemView.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read before removal so the wrapper can be told the right
                        // position. For example, a bean at list index 2 with one header is removed
                        // at position 3. The add button is shown again because the list is now
                        // below the cap.
                        int index = mSpeciBeanList.indexOf(bean);
                        mSpeciBeanList.remove(bean);
                        mHeaderAndFooterWrapper.notifyItemRemoved(index + mHeaderAndFooterWrapper.getHeadersCount());
                        mTvAddSpecification.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // Wraps the adapter with header and footer rows, so inserts and removals must be reported
        // through the wrapper, offset by getHeadersCount.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<TakeAwaySpecificationBean>(adapter);

        TextView headView = new TextView(this);
        headView.setPadding(UIUtil.dip2px(15), UIUtil.dip2px(8), UIUtil.dip2px(15), UIUtil.dip2px(8));
        headView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        headView.setText("为商品设置不同规格，例大份、小份");
        headView.setTextSize(14);
        headView.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_666666));
        mHeaderAndFooterWrapper.addHeaderView(headView);

        // Inflated without a parent, so layout params are set explicitly to make the footer full
        // width.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_take_away_specification_compile_footer, null);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mTvAddSpecification = footerView.findViewById(R.id.tv_add_specification);
        Button btnSaveSpecification = footerView.findViewById(R.id.btn_save_specification);
        mTvAddSpecification.setOnClickListener(this);
        btnSaveSpecification.setOnClickListener(this);

        mHeaderAndFooterWrapper.addFootView(footerView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        // 添加规格
        mTvAddSpecification.setVisibility(mSpeciBeanList.size() >= 10 ? View.GONE : View.VISIBLE);

    }


    public void onSaveSpecification(View view) {
        // An empty list is saved as a single default specification flagged isDefaultSpeci 1; in a
        // non-empty list each entry's flag is reset to 0.
        if (mSpeciBeanList.size() == 0) {
            mSpeciBeanList.add(getDefaultSpeciBean(true));
        } else {
            boolean priceValid = true;
            for (TakeAwaySpecificationBean bean : mSpeciBeanList
            ) {
                bean.setIsDefaultSpeci(0);
                // The first specification whose check returns a message stops the save and shows
                // that message.
                String errorMsg = bean.checkAllParamsSet();
                if (!StringUtil.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                    return;
                }
                // Prices are checked only when there is more than one specification. Any non-empty
                // price not above zero marks the list invalid. For example, two specifications
                // where one is priced "0" give the "多规格金额不能为0" toast, while a single specification
                // may be 0.
                if (priceValid && mSpeciBeanList.size() > 1) {
                    String price = bean.getUnitPrice();
                    if (!StringUtil.isEmpty(price)) {
                        if (!(Double.parseDouble(price) > 0)) {
                            priceValid = false;
                        }
                    }
                }
            }
            if (!priceValid) {
                showToast("多规格金额不能为0");
                return;
            }
        }
        // The list is sent with a key and a tag, so it reaches subscribers of that tag.
        EventBus.getDefault().post(new MBaseEvent("key_take_away_goods_release_speci_compile", mSpeciBeanList), "tag_take_away_goods_release_speci_compile");
        //关闭软键盘
        View focusedView = getCurrentFocus();
        // Hides the soft keyboard from the focused field before the screen closes.
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        finish();
    }

    /**
     * Builds a blank specification with inventory 10000 and an empty spec id; isDefaultSpeci is 1
     * only when imdexSet is true.
     */
    private TakeAwaySpecificationBean getDefaultSpeciBean(boolean imdexSet) {
        // 默认规格
        TakeAwaySpecificationBean specificationBean = new TakeAwaySpecificationBean();
        specificationBean.setInventory(10000);
        specificationBean.setGoodsspeciid("");
        specificationBean.setIsDefaultSpeci(imdexSet ? 1 : 0);
        return specificationBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_specification:
                onSaveSpecification(v);
                break;
            case R.id.tv_add_specification:
                // At most 10 specifications; the add button is also hidden once this cap is
                // reached.
                if (mSpeciBeanList.size() >= 10) {
                    return;
                }
                // A new row is added only after the last one passes checkAllParamsSet. It copies
                // the first specification's offline and unit prices, so if the first is priced
                // "12" the new row starts at "12".
                if (mSpeciBeanList.size() > 0) {
                    String errorMsg = mSpeciBeanList.get(mSpeciBeanList.size() - 1).checkAllParamsSet();
                    if (!StringUtil.isEmpty(errorMsg)) {
                        showToast(errorMsg);
                        return;
                    }
                }
                TakeAwaySpecificationBean specificationBean = new TakeAwaySpecificationBean();
                specificationBean.setInventory(10000);
                specificationBean.setIsDefaultSpeci(0);
                specificationBean.setOfflinePrice(mSpeciBeanList.size() > 0 ? mSpeciBeanList.get(0).getOfflinePrice() : "");
                specificationBean.setUnitPrice(mSpeciBeanList.size() > 0 ? mSpeciBeanList.get(0).getUnitPrice() : "");
                mSpeciBeanList.add(specificationBean);
                mTvAddSpecification.setVisibility(mSpeciBeanList.size() >= 10 ? View.GONE : View.VISIBLE);
                // The inserted wrapper position is the new last list index plus the header count.
                mHeaderAndFooterWrapper.notifyItemInserted(mSpeciBeanList.size() - 1 + mHeaderAndFooterWrapper.getHeadersCount());
                break;
        }
    }

    public void onFinishActivity(View view) {
        exitActivityConfirm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted only while the prompt is not showing; otherwise the default
            // handling runs.
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        // Built once and reused. The left button adds no action of its own, and the right button
        // finishes without posting the edited list.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(this, "", "您确定要退出编辑？", "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }
            });

        }
        mConfirmDialog.show();
    }

}
