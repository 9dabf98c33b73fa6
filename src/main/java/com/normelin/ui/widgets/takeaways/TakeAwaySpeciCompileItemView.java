/*
 * One editable row for a takeaway item specification: name, offline price, discounted unit price,
 * meal box fee, voucher amount and stock. Each field's watcher writes its text straight into the
 * TakeAwaySpecificationBean given to refreshData, so the bean always holds the row's current
 * input. refreshData must run before the user types, because the watchers write to that bean
 * without null checks. Deleting the row is left to the listener set through
 * setOnDeleteClickListener.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.core.utils.StringUtil;

/**
 * 规格编辑列表条目
 */
public class TakeAwaySpeciCompileItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Bounds passed to the money watchers and the fill button: prices 0 to 9999999, meal box fee
     * up to 99, and 99999 as the "fill" stock.
     */
    private static final double MIN_UNIT_PRICE = 0;
    private static final double MAX_UNIT_PRICE = 9999999;
    private static final int MAX_STOCK = 99999;
    private static final double MAX_FOOD_BOX_PRICE = 99;

    /**
     * Bean edited in place by every watcher; refreshData replaces null with a new empty bean, so
     * after that call it is never null.
     */
    private TakeAwaySpecificationBean mSpecificationBean;
    private EditText mEdtSpecificationName, mEdtOfflinePrice, mEdtWoLianDiscountPrice, mEdtFoodBoxFee;
    private EditText mEdtVoucherMoney;
    private EditText mEdtStock;
    private Button mBtnFillStock;
    private Button mBtnClearStock;
    private TextView mTvDeleteSpecification;

    /**
     * Receives the delete tap, with the delete TextView as its argument.
     */
    private OnClickListener mOnClickListener;

    public TakeAwaySpeciCompileItemView(Context context) {
        this(context, null);
    }

    public TakeAwaySpeciCompileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwaySpeciCompileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.take_away_specification_compile_item_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
        mEdtSpecificationName = (EditText) rootView.findViewById(R.id.edt_specification_name);
        // The name is limited to 20 characters, and EmotionInputFilter also filters what can be
        // typed.
        mEdtSpecificationName.setFilters(new InputFilter[]{
                new EmotionInputFilter(),
                new InputFilter.LengthFilter(20) // 规格名称字数限制
        });
        // Stores the trimmed name on every edit, so leading or trailing spaces never reach the
        // bean.
        mEdtSpecificationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                mSpecificationBean.setSpeciName(name);
            }
        });

        mEdtOfflinePrice = (EditText) rootView.findViewById(R.id.edt_shop_offline_price);
        // Offline and discounted prices store "" when the watcher reports an empty value; the meal
        // box fee and voucher watchers pass the value on unchanged.
        mEdtOfflinePrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtOfflinePrice, MAX_UNIT_PRICE, MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String value) {
                mSpecificationBean.setOfflinePrice(StringUtil.isEmpty(value) ? "" : value);
            }
        }));

        mEdtWoLianDiscountPrice = (EditText) rootView.findViewById(R.id.edt_wolian_discount_price);
        mEdtWoLianDiscountPrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtWoLianDiscountPrice, MAX_UNIT_PRICE, MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String value) {
                mSpecificationBean.setUnitPrice(StringUtil.isEmpty(value) ? "" : value);
            }
        }));

        mEdtFoodBoxFee = (EditText) rootView.findViewById(R.id.edt_food_box_fee);
        mEdtFoodBoxFee.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtFoodBoxFee, MAX_FOOD_BOX_PRICE, MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String value) {
                mSpecificationBean.setMealBoxFare(value);
            }
        }));
        mEdtVoucherMoney = (EditText) rootView.findViewById(R.id.edt_voucher_money);
        mEdtVoucherMoney.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtVoucherMoney, MAX_UNIT_PRICE, MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String value) {
                mSpecificationBean.setCoupons(value);
            }
        }));


        mEdtStock = (EditText) rootView.findViewById(R.id.stock_input_view);
        mEdtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String stockStr = s.toString().trim();
                // Empty stock counts as 0; any other text goes through Integer.parseInt, so it
                // must be a valid int.
                int stock = StringUtil.isEmpty(stockStr) ? 0 : Integer.parseInt(stockStr);
                mSpecificationBean.setInventory(stock);
            }
        });

        mEdtStock.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an empty stock field writes "0", which the text watcher then stores in
                // the bean.
                if(!hasFocus){
                    if (mEdtStock.getText().toString().trim().length() == 0) {
                        mEdtStock.setText("0");
                    }
                }
            }
        });

        mBtnFillStock = (Button) rootView.findViewById(R.id.btn_fill_stock);
        mBtnClearStock = (Button) rootView.findViewById(R.id.btn_clear_stock);

        mTvDeleteSpecification = (TextView) rootView.findViewById(R.id.tv_delete_specification);

        mBtnFillStock.setOnClickListener(this);
        mBtnClearStock.setOnClickListener(this);
        mTvDeleteSpecification.setOnClickListener(this);

    }

    public void setOnDeleteClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Assigns the bean before calling setText, because each setText fires the matching watcher and
     * writes the shown value back into this same bean.
     */
    public void refreshData(TakeAwaySpecificationBean specificationBean) {
        mSpecificationBean = specificationBean;
        if (null == mSpecificationBean) {
            mSpecificationBean = new TakeAwaySpecificationBean();
        }
        mEdtSpecificationName.setText(mSpecificationBean.getSpeciName());
        mEdtOfflinePrice.setText(mSpecificationBean.getOfflinePrice());
        mEdtWoLianDiscountPrice.setText(mSpecificationBean.getUnitPrice());
        mEdtFoodBoxFee.setText(mSpecificationBean.getMealBoxFare());
        mEdtVoucherMoney.setText(mSpecificationBean.getCoupons());
        mEdtStock.setText(String.valueOf(mSpecificationBean.getInventory()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fill_stock:
                // The bean is set directly, and the setText that follows fires the stock watcher,
                // which stores 99999 again.
                mSpecificationBean.setInventory(MAX_STOCK);
                mEdtStock.setText(String.valueOf(MAX_STOCK));
                break;
            case R.id.btn_clear_stock:
                // Only the text is set; the stock watcher stores 0 in the bean.
                mEdtStock.setText(String.valueOf(0));
                break;
            case R.id.tv_delete_specification:
                // The row does not remove itself, and a tap with no listener set does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                break;
        }
    }
}
