/*
 * Shows one dish's specs as a list the buyer can tap, tracks the chosen one, and shows its price
 * and how many of it the cart holds. setData fills the list and picks a starting spec. refresh
 * redraws the colours, the price and the count from the chosen spec. The plus and minus buttons
 * hand the change to the Callback and then call refresh, so the count shows whatever
 * TakeAwayShopCartCache holds when the Callback returns. setData must run before the dialog is
 * used, because refresh reads mBean.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;

/**
 * Lets the buyer pick a spec of a dish and put it in (or take it out of) the store's cart. The
 * dialog shows the spec's price and how many of it the cart holds; the cart change itself is the
 * caller's (Callback), after which the count is read again from TakeAwayShopCartCache.
 */
public class TakeAwaySpecificationSelectDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private TakeawaySpecificationListBean mBean;
    private Callback mCallback;
    /**
     * The chosen spec is null when no spec has stock, and then the plus and minus buttons do
     * nothing.
     */
    private TakeAwaySpecificationItemBean mSelected;

    private LinearLayout mSpecContainer;
    private TextView mTvPrice;
    private TextView mTvOrigPrice;
    private TextView mTvCount;
    private View mIvMinus;

    public TakeAwaySpecificationSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_takeaway_specification_select);
        mSpecContainer = (LinearLayout) findViewById(R.id.ll_spec_container);
        mTvPrice = (TextView) findViewById(R.id.tv_spec_price);
        mTvOrigPrice = (TextView) findViewById(R.id.tv_spec_orig_price);
        mTvCount = (TextView) findViewById(R.id.tv_spec_count);
        mIvMinus = findViewById(R.id.iv_spec_minus);
        mIvMinus.setOnClickListener(this);
        findViewById(R.id.iv_spec_add).setOnClickListener(this);
        findViewById(R.id.iv_spec_close).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 85% of the screen, e.g. 918 px on a screen 1080 px wide.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setData(String goodsName, TakeawaySpecificationListBean bean, Callback callback) {
        mBean = bean;
        mCallback = callback;
        ((TextView) findViewById(R.id.tv_spec_goods_name)).setText(goodsName == null ? "" : goodsName);
        ImageLoader.getInstance().displayImage(bean.logo, (ImageView) findViewById(R.id.iv_spec_logo),
                ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        // Reset before the list is rebuilt, so a spec from an earlier call can't stay selected.
        mSelected = null;
        mSpecContainer.removeAllViews();
        if (bean.specifacationList == null) {
            return;
        }
        // The default spec is chosen first if it can be had, else the first spec in stock.
        for (TakeAwaySpecificationItemBean item : bean.specifacationList) {
            // There is no break, so if several specs are default and in stock, the last of them
            // wins.
            if (item.isDefaultSpeci == 1 && item.inventory > 0) {
                mSelected = item;
            }
        }
        for (final TakeAwaySpecificationItemBean item : bean.specifacationList) {
            // This fallback only takes effect when no default was found: for specs A (default, no
            // stock), B (5 in stock) and C (3 in stock), B is chosen.
            if (mSelected == null && item.inventory > 0) {
                mSelected = item;
            }
            TextView tvSpec = new TextView(mContext);
            tvSpec.setText(item.inventory > 0 ? item.speciName : item.speciName + "（已售完）");
            tvSpec.setTextSize(14);
            tvSpec.setGravity(Gravity.CENTER_VERTICAL);
            int padding = AppTools.dip2px(mContext, 10);
            tvSpec.setPadding(padding, padding, padding, padding);
            // The tag carries the bean, so refresh can map each row back to its spec.
            tvSpec.setTag(item);
            // Sold-out rows are disabled, so their click listener never fires.
            tvSpec.setEnabled(item.inventory > 0);
            tvSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = item;
                    refresh();
                }
            });
            mSpecContainer.addView(tvSpec, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < mSpecContainer.getChildCount(); i++) {
            TextView tvSpec = (TextView) mSpecContainer.getChildAt(i);
            TakeAwaySpecificationItemBean item = (TakeAwaySpecificationItemBean) tvSpec.getTag();
            // Grey is for sold out, red for the chosen spec and dark for the rest.
            int color = item.inventory <= 0 ? R.color.color_cccccc : (item == mSelected ? R.color.app_color_red : R.color.color_333333);
            tvSpec.setTextColor(mContext.getResources().getColor(color));
        }
        if (mSelected == null) {
            mTvPrice.setText("");
            mTvOrigPrice.setVisibility(View.GONE);
            mTvCount.setText("0");
            mIvMinus.setVisibility(View.INVISIBLE);
            return;
        }
        // The discount counts only if it is enabled, above zero and below the unit price. With a
        // unit price of 20 and a discount of 15, the dialog shows 15 with 20 struck through; a
        // discount of 25 shows just 20.
        boolean discount = mSelected.isDiscountPriceUsable && mSelected.discountPrice > 0 && mSelected.discountPrice < mSelected.unitPrice;
        mTvPrice.setText("¥" + AppTools.doubleFormatMoney2(discount ? mSelected.discountPrice : mSelected.unitPrice));
        if (discount) {
            mTvOrigPrice.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags with the strike-through flag alone.
            mTvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOrigPrice.setText("¥" + AppTools.doubleFormatMoney2(mSelected.unitPrice));
        } else {
            mTvOrigPrice.setVisibility(View.GONE);
        }
        // The cart is looked up by store, goods and spec id, with the spec id as a string, the
        // same id that is handed to the Callback.
        int count = TakeAwayShopCartCache.getCount(mBean.storeId, mBean.goodsId, String.valueOf(mSelected.goodsspeciid));
        mTvCount.setText(String.valueOf(count));
        // INVISIBLE rather than GONE keeps the minus button's space in the layout when the count
        // is zero.
        mIvMinus.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_spec_close) {
            dismiss();
        } else if (id == R.id.iv_spec_add || id == R.id.iv_spec_minus) {
            if (mSelected == null || mCallback == null) {
                return;
            }
            // The flag is true for minus. refresh re-reads the cart right after this call, so the
            // Callback should update the cache before it returns.
            mCallback.onSpecificationSelect(id == R.id.iv_spec_minus, String.valueOf(mSelected.goodsspeciid), mSelected.speciName);
            refresh();
        }
    }

    public interface Callback {
        /**
         * @param isDeleted true: one less of this spec; false: one more.
         */
        void onSpecificationSelect(boolean isDeleted, String specificationsId, String specificationsName);
    }
}
