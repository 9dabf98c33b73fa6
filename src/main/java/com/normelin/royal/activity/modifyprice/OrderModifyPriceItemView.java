/*
 * A list-row view for one order item that lets the seller raise or lower that item's price and
 * reports each change to a listener. initData fills the row from a goods bean and derives the
 * starting price as the item total minus its three coupon amounts. The radio group picks the
 * direction and the money field supplies the amount, and a change to either reruns calculatePrice.
 * calculatePrice shows the new price and calls the listener set through setOnPriceChangeListener,
 * so that listener has to be set before the user edits. Focus handling writes 0 back when the
 * field is left empty.
 */
package com.normelin.royal.activity.modifyprice;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shops.OrderBodyBean;

public class OrderModifyPriceItemView extends LinearLayout implements View.OnFocusChangeListener {

    private OnPriceChangeListener mPriceChangeListener;
    private ImageView mIvIcon;
    private TextView mTvName, mTvDesc, mTvAfterPrice, mTvBeforePrice, mTvCount;
    private EditText mEdtChangeMoney;

    private final int SUBTRACTION = 100;    //减价
    private final int ADDITION = 101;       //加价
    private int changeType = 100;           //100-减钱，101-加钱
    private double mAfterPrice;             //折扣后的价格
    private double discountMoney;           //总折扣 = 优惠券 + 现金券 + 折扣券
    /**
     * Position of this row, passed back to the listener so the receiver can tell which goods entry
     * changed.
     */
    private int mIndex;
    private RadioGroup mRadioGroup;
    /**
     * A direction switch recalculates at once with the amount already typed.
     */
    private RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_subtraction:
                    changeType = SUBTRACTION;
                    break;
                case R.id.rb_addition:
                    changeType = ADDITION;
                    break;
            }
            calculatePrice();
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String msg = s.toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                // Keeps at most two decimals: when the part from the point onward is longer than
                // three characters (e.g. "1.234"), the last typed character is dropped and the
                // cursor is moved to the end; setText runs this watcher again with the shortened
                // text.
                if (msg.contains(".") && msg.substring(msg.indexOf("."), msg.length()).length() > 3) {
                    mEdtChangeMoney.setText(s.subSequence(0, s.length() - 1));
                    mEdtChangeMoney.setSelection(s.length() - 1);
                }
                // Empty text skips recalculation, so clearing the field keeps the last shown price
                // until focus is lost and 0 is written back.
                calculatePrice();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public OrderModifyPriceItemView(Context context) {
        super(context);
        init(context);
    }

    public OrderModifyPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderModifyPriceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Inflated with attachToRoot true, so root is this view and the children are looked up
        // inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.item_shop_modify_order_price, this, true);
        mIvIcon = (ImageView) root.findViewById(R.id.iv_modify_price_item_icon);
        mTvName = (TextView) root.findViewById(R.id.tv_modify_price_item_name);
        mTvDesc = (TextView) root.findViewById(R.id.tv_modify_price_item_desc);
        mTvAfterPrice = (TextView) root.findViewById(R.id.tv_modify_price_item_after_price);
        mTvBeforePrice = (TextView) root.findViewById(R.id.tv_modify_price_item_before_price);
        mTvCount = (TextView) root.findViewById(R.id.tv_modify_price_item_count);
        mEdtChangeMoney = (EditText) root.findViewById(R.id.edt_modify_price_item_change_money);

        mRadioGroup = (RadioGroup) root.findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(mChangeListener);
        mEdtChangeMoney.addTextChangedListener(mTextWatcher);

        mEdtChangeMoney.setOnFocusChangeListener(this);
    }

    public void initData(int index, OrderBodyBean.GoodsBean bean) {
        mIndex = index;
        // 商品头像
        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), mIvIcon,
                ImageLoaderConfig.initDisplayOptions(2));
        // 商品名称
        mTvName.setText(bean.getGname());
        // 规格型号
        mTvDesc.setText(bean.getSpecstring());
        // 折扣前价格 &总折扣
        mTvBeforePrice.setText("¥ " + bean.getGdiscount());
        mTvCount.setText("x " + bean.getNums());

        // Starting price example: total 100 with coupon 5, cash coupon 3 and discount coupon 2
        // gives discountMoney 10 and mAfterPrice 90.
        discountMoney = bean.getCouponPrice() + bean.getCashCouponPrice() + bean.getDiscCouponPrice();
        mAfterPrice = bean.getTotal() - discountMoney;
        mTvAfterPrice.setText("¥ " + String.format("%.2f", mAfterPrice));
    }

    /**
     * 计算改价
     */
    private void calculatePrice() {
        // An empty or unparsable amount counts as 0, so switching direction with no amount simply
        // restores the starting price.
        double inputAfterPrice = 0;
        try {
            if (!TextUtils.isEmpty(mEdtChangeMoney.getText().toString().trim())) {
                inputAfterPrice = Double.parseDouble(mEdtChangeMoney.getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lowering subtracts the typed amount from the starting price and raising adds it; the
        // amount is never added to the previous result, so each call starts again from
        // mAfterPrice.
        double afterTotal = changeType == SUBTRACTION ? mAfterPrice - inputAfterPrice : mAfterPrice + inputAfterPrice;
        // A result of zero or below is refused: the field is cleared (which reruns the watcher on
        // empty text and so does not recalculate), a toast is shown, and the listener is not told.
        if (afterTotal <= 0) {
            mEdtChangeMoney.setText("");
            UIUtil.showToastShort(UIUtil.getString(R.string.error_price));
            return;
        }
        mTvAfterPrice.setText("¥ " + String.format("%.2f", afterTotal));
        // Reports the signed change (negative when lowering) and the new price with the coupon
        // total added back; e.g. total 100, coupons 10, lower by 5: 85.00 is shown and the
        // listener gets -5 and 95.
        mPriceChangeListener.onPriceChange(mIndex,
                changeType == SUBTRACTION ? -inputAfterPrice : inputAfterPrice,
                afterTotal + discountMoney);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_modify_price_item_change_money:
                String money = mEdtChangeMoney.getText().toString().trim();
                // On focus, a zero amount such as "0" or "0.00" is cleared so the user can type
                // over it; on losing focus, an empty field gets "0", which runs the watcher and
                // recalculates with no change.
                if (hasFocus && money.length() > 0 && isZeroAmount(money)) {
                    mEdtChangeMoney.setText("");
                } else if (!hasFocus && money.length() == 0) {
                    mEdtChangeMoney.setText("0");
                    mEdtChangeMoney.clearFocus();
                }
                if (hasFocus) {
                    //手动触发要求让光标显示到最后
                    mEdtChangeMoney.setSelection(mEdtChangeMoney.getText().toString().length());
                }
                break;
        }
    }

    /**
     * "0.00" counts as zero; text that is not a number counts as nonzero and is left in place.
     */
    private static boolean isZeroAmount(String money) {
        try {
            return Double.parseDouble(money) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setOnPriceChangeListener(final OnPriceChangeListener priceChangeListener) {
        mPriceChangeListener = priceChangeListener;
    }

    /**
     * Touches handled by the row itself take focus off the money field, which fires onFocusChange
     * and fills in 0 if the field was left empty; the event is then handled normally.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mEdtChangeMoney.clearFocus();
        return super.onTouchEvent(event);
    }
}
