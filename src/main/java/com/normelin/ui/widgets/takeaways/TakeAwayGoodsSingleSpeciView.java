/*
 * Lets the user edit the single price and stock specification of a takeaway good. It inflates a
 * layout with five inputs and mirrors each one into a property of the first bean in mSpeciList.
 * Money fields go through MoneyDoubleTextWatcher, stock through a plain TextWatcher, and two
 * buttons fill or clear the stock. The listeners write to mSpeciList.get(0), so
 * setSingleSpeciViewData must supply the list before any field is edited. setSingleSpeciViewData
 * then fills the fields from that bean.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;

/**
 * 方法描述：规格只有一个的View
 */
public class TakeAwayGoodsSingleSpeciView extends LinearLayout implements
        View.OnClickListener {

    /**
     * Each input maps to one bean property: offline price, discounted unit price, stock
     * (inventory), meal box fee and coupons.
     */
    private EditText mEdtOfflinePrice;
    private EditText mEdtWoLianDiscountPrice;
    private EditText mEdtStock;
    private EditText mEdtGoodsFoodBoxFee;
    private EditText mEdtGoodsVoucherMoney;

    /**
     * Only index 0 is ever read or written. A non-empty list passed to setSingleSpeciViewData is
     * stored by reference, so edits land in the caller's beans.
     */
    private ArrayList<TakeAwaySpecificationBean> mSpeciList;

    /**
     * Bounds given to MoneyDoubleTextWatcher: every money field uses 0 as its minimum. Prices and
     * coupons allow up to 9999999, and the meal box fee up to 99.
     */
    private static final double MIN_UNIT_PRICE = 0; // 最小金额
    private static final double MAX_UNIT_PRICE = 9999999; // 最大金额
    private static final double MAX_FOOD_BOX_PRICE = 99; // 最大金额
    /**
     * Value the fill button writes into stock; the stock watcher itself accepts whatever integer
     * is typed.
     */
    private static final int MAX_STOCK = 99999;

    /**
     * Stays true until the offline price field first loses focus while holding text; after that
     * the price is never copied again for the life of this view.
     */
    private boolean isFirstRequestFocus = true;

    /**
     * 方法描述：构造
     *
     * @param context
     */
    public TakeAwayGoodsSingleSpeciView(Context context) {
        this(context, null);
    }

    /**
     * 方法描述：构造
     *
     * @param context
     * @param attrs
     */
    public TakeAwayGoodsSingleSpeciView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 方法描述：构造
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public TakeAwayGoodsSingleSpeciView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run before initListener, which attaches listeners to the EditTexts that
        // initView looks up.
        initView(context);
        initListener();
    }

    /**
     * 方法描述：初始化界面
     *
     * @param context
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.item_take_away_goods_release_one_speci_layout, null);
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mEdtOfflinePrice = (EditText) rootView
                .findViewById(R.id.edt_goods_offline_price);

        mEdtWoLianDiscountPrice = (EditText) rootView
                .findViewById(R.id.edt_goods_wolian_discount_price);
        mEdtGoodsFoodBoxFee = (EditText) rootView
                .findViewById(R.id.edt_goods_food_box_fee);
        mEdtGoodsVoucherMoney = (EditText) rootView
                .findViewById(R.id.edt_goods_voucher_money);
        mEdtStock = (EditText) rootView.findViewById(R.id.edt_stock);

        // Both stock buttons share onClick, which tells them apart by view id.
        rootView.findViewById(R.id.btn_one_speci_fill_stock).setOnClickListener(this);
        rootView.findViewById(R.id.btn_one_speci_clear_stock).setOnClickListener(this);
    }

    /**
     * 方法描述：添加监听
     */
    private void initListener() {
        // Each money watcher passes the field's text to one bean setter; this one writes the
        // offline price.
        mEdtOfflinePrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtOfflinePrice, MAX_UNIT_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String text) {
                mSpeciList.get(0).setOfflinePrice(text);
            }
        }));
        mEdtOfflinePrice.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String offLinePrice = mEdtOfflinePrice.getText().toString().trim();
                // Example: the user types "12.5" and leaves the field, so the discount field
                // becomes "12.5" with the cursor at position 4. Later edits to the offline price
                // are not copied.
                if (!hasFocus && !TextUtils.isEmpty(offLinePrice)
                        && isFirstRequestFocus) {// 首次失去焦点时，把线下零售价赋值到沃联价
                    isFirstRequestFocus = false;
                    mEdtWoLianDiscountPrice.setText(offLinePrice);
                    mEdtWoLianDiscountPrice.setSelection(offLinePrice.length());
                }
            }
        });

        // The discount price is stored as the bean's unit price, not in a separate property.
        mEdtWoLianDiscountPrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtWoLianDiscountPrice, MAX_UNIT_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String text) {
                mSpeciList.get(0).setUnitPrice(text);
            }
        }));

        mEdtGoodsFoodBoxFee.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtGoodsFoodBoxFee, MAX_FOOD_BOX_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String text) {
                mSpeciList.get(0).setMealBoxFare(text);
            }
        }));

        mEdtGoodsVoucherMoney.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtGoodsVoucherMoney, MAX_UNIT_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {

            @Override
            public void onTextChanged(String text) {
                mSpeciList.get(0).setCoupons(text);
            }
        }));

        // Only afterTextChanged does work, so the bean is updated once per text change.
        mEdtStock.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String stock = s.toString().trim();
                // Empty text stores inventory 0; otherwise the trimmed text is parsed as an int,
                // e.g. "120" stores 120.
                mSpeciList.get(0).setInventory(!StringUtil.isEmpty(stock) ? Integer.parseInt(stock) : 0);
            }
        });
        mEdtStock.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty stock field that loses focus is given "0", which fires the watcher
                // above and stores 0.
                if (!hasFocus
                        && mEdtStock.getText().toString().trim().length() == 0) {
                    mEdtStock.setText("0");
                }
            }
        });
    }

    /**
     * 方法描述：设置数据
     *
     * @param list
     */
    public void setSingleSpeciViewData(ArrayList<TakeAwaySpecificationBean> list) {
        mSpeciList = list;
        // A null or empty list is replaced by a new list holding one blank bean, so index 0 always
        // exists. In that case the caller's list is not the one being edited.
        if (mSpeciList == null || mSpeciList.size() == 0) {
            mSpeciList = new ArrayList<TakeAwaySpecificationBean>();
            TakeAwaySpecificationBean specificationBean = new TakeAwaySpecificationBean();
            mSpeciList.add(specificationBean);
        }

        // Runs after the list is in place, because refreshData reads mSpeciList.get(0).
        refreshData();
    }

    /**
     * 方法描述：刷新数据
     */
    private void refreshData() {
        final TakeAwaySpecificationBean bean = mSpeciList.get(0);

        // Each setText also fires that field's watcher, so the loaded values flow back into the
        // same bean.
        mEdtOfflinePrice.setText(bean.getOfflinePrice());
        mEdtWoLianDiscountPrice.setText(bean.getUnitPrice());
        mEdtGoodsFoodBoxFee.setText(bean.getMealBoxFare());
        mEdtGoodsVoucherMoney.setText(bean.getCoupons());
        mEdtStock.setText(String.valueOf(bean.getInventory()));
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one_speci_clear_stock:
                // The bean is set directly and the text updated; the stock watcher then stores the
                // same value again.
                mSpeciList.get(0).setInventory(0);
                mEdtStock.setText(String.valueOf(0));
                break;
            case R.id.btn_one_speci_fill_stock:
                mSpeciList.get(0).setInventory(MAX_STOCK);
                mEdtStock.setText(String.valueOf(MAX_STOCK));
                break;
            default:
                break;
        }
    }
}
