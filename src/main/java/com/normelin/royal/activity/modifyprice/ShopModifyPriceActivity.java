/*
 * Loads one order, lists its goods as editable rows, and lets the seller change item prices and
 * the shipping fee before submitting. onCreate reads the order and store ids from the intent, and
 * initData starts a load through ShopModifyPriceHelper, which reports back through the
 * ShopModifyPriceCallBack methods. mAfterTotalMoney is a running total that starts at the order
 * total and is moved by deltas: item changes come through onPriceChange, fee edits through
 * onTextChanged and the free-shipping box through onCheckedChanged, with mPrePostMoney holding the
 * fee last counted in. The confirm button sends the fee, the invoice fee and the goods list whose
 * totals onPriceChange has updated.
 */
package com.normelin.royal.activity.modifyprice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.ShopModifyOrderPriceAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.OrderBodyBean;

/**
 * 修改订单商品价格及邮费
 */
public class ShopModifyPriceActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, ShopModifyPriceCallBack, TextWatcher, CompoundButton.OnCheckedChangeListener, OnPriceChangeListener {

    private static final String POST_ID = "24";     //若smid = 24,则表示包邮

    private LinearLayout mLayoutLoading;
    private ImageView mIvLoading;
    private TextView mTvLoading;

    private ListViewInScrollView mListView;
    private ShopModifyOrderPriceAdapter mAdapter;
    private TextView mTvPostTxt;
    private EditText mEdtPostMoney;
    private TextView mTvPostMoney, mTvBeforePrice, mTvAfterPrice, mTvOrderNumber, mTvOrderDate, mTvOrderContact, mTvOrderPhone;
    /**
     * True while the free-shipping box is checked; fee edits are then not counted into the total.
     */
    private boolean isFreePost;
    private ShopModifyPriceHelper mPriceHelper;
    private double mAfterTotalMoney;        //改价后总价格
    private double mBeforeTotalMoney;       //改价前总价格
    private double mPrePostMoney;           //邮费
    private String mStoreId;                //门店id
    private String mOrderId;                //订单id
    private String mUserId;                 //买家id
    /**
     * Stops a tap on the loading layout from starting a second load while one is running; it is
     * reset to false only on failure.
     */
    private boolean isLoading;
    /**
     * Loaded order, kept so that item price changes can be written into its goods and sent on
     * submit.
     */
    private OrderBodyBean mOrderBodyBean;
    private String mInvoiceFare;            //发票费用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_modify_price);

        mOrderId = getIntent().getStringExtra("orderId");
        mStoreId = getIntent().getStringExtra("storeId");

        initView();
        initData();
    }

    private void initView() {

        mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mTvLoading = (TextView) findViewById(R.id.tv_loading);
        mListView = (ListViewInScrollView) findViewById(R.id.order_list);
        mTvPostTxt = (TextView) findViewById(R.id.tv_shop_modify_price_post_free);
        mEdtPostMoney = (EditText) findViewById(R.id.edt_shop_modify_price_post_money);
        mTvPostMoney = (TextView) findViewById(R.id.tv_shop_modify_price_post_money);
        mTvBeforePrice = (TextView) findViewById(R.id.tv_shop_modify_price_before);
        mTvAfterPrice = (TextView) findViewById(R.id.tv_shop_modify_price_after);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_shop_modify_price_order_number);
        mTvOrderDate = (TextView) findViewById(R.id.tv_shop_modify_price_order_date);
        mTvOrderContact = (TextView) findViewById(R.id.tv_shop_modify_price_order_contact);
        mTvOrderPhone = (TextView) findViewById(R.id.tv_shop_modify_price_order_phone);
        findViewById(R.id.tv_shop_modify_price_confirm).setOnClickListener(this);
        mLayoutLoading.setOnClickListener(this);

        final CheckBox mCbFreePost = (CheckBox) findViewById(R.id.cb_shop_modify_price_post_free_toggle);
        mCbFreePost.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mEdtPostMoney.addTextChangedListener(this);
        mEdtPostMoney.setOnFocusChangeListener(this);
    }

    private void initData() {
        isLoading = true;
        showLoadingStatus(true);

        // The helper gets this activity as its callback, so load and submit results arrive in the
        // methods below.
        mPriceHelper = new ShopModifyPriceHelper(this);
        mAdapter = new ShopModifyOrderPriceAdapter(this);
        mListView.setAdapter(mAdapter);
        mPriceHelper.loadOrderInfo(mOrderId, mStoreId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_shop_modify_price_post_money:
                String money = mEdtPostMoney.getText().toString().trim();
                // Same focus rule as the item rows: a zero fee is cleared on focus, and an empty
                // field gets "0" when focus leaves, which runs onTextChanged with a fee of 0.
                if (hasFocus && money.length() > 0 && mPriceHelper.StringToDouble(money) == 0) {
                    mEdtPostMoney.setText("");
                } else if (!hasFocus && money.length() == 0) {
                    mEdtPostMoney.setText("0");
                }
                if (hasFocus) {
                    //手动触发要求让光标显示到最后
                    mEdtPostMoney.setSelection(mEdtPostMoney.getText().toString().length());
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //包邮结算

        switch (buttonView.getId()) {
            case R.id.cb_shop_modify_price_post_free_toggle:
                //包邮
                isFreePost = isChecked;
                String money = mEdtPostMoney.getText().toString();
                mTvPostMoney.setText("¥ "
                        + (isFreePost ? "0.00" : mPriceHelper.obtainDecimalString(money)));
                mEdtPostMoney.setEnabled(!isFreePost);
                double freeMoney = mPriceHelper.StringToDouble(money);
                // Example: total 120 including a fee of 10; checking gives 110 and unchecking
                // gives 120 again, using the fee still shown in the disabled field.
                mAfterTotalMoney = isFreePost ? mAfterTotalMoney - freeMoney : mAfterTotalMoney + freeMoney;
                setAfterPrice();
                // Records the fee now counted in the total (0 while free), which onTextChanged
                // uses as the base for its next delta.
                mPrePostMoney = isFreePost ? 0 : freeMoney;
                break;
        }
    }

    @Override
    public void loadOrderInfoSuccess(OrderBodyBean bean) {
        mOrderBodyBean = bean;
        mUserId = bean.getSuserid();
        mAdapter.loadData(bean.getGoods());
        // The label depends on whether the shipping method id matches POST_ID.
        mTvPostTxt.setText(UIUtil.getString(bean.getSmid().equalsIgnoreCase(POST_ID)
                ? R.string.free_post : R.string.free_price));
        mTvOrderNumber.setText(bean.getOrderid());
        mTvOrderDate.setText(bean.getCatchtime());
        mTvOrderContact.setText(UIUtil.getString(R.string.order_contact) + mPriceHelper.hideNameByStar(bean));
        mTvOrderPhone.setText(mPriceHelper.hidePhoneByStar(bean));
        mTvPostMoney.setText(bean.getFare());
        // Setting this text runs onTextChanged, which adds the fee delta to mAfterTotalMoney and
        // sets mPrePostMoney; both are set again below, so the total reset has to stay after this
        // line.
        mEdtPostMoney.setText(bean.getFare());
        mPrePostMoney = mPriceHelper.StringToDouble(bean.getFare());
        mInvoiceFare = bean.getInvoice_fare();
        mBeforeTotalMoney = mPriceHelper.StringToDouble(bean.getOrder_total());
        // The running total starts from the loaded order total, which already includes the fee.
        mAfterTotalMoney = mBeforeTotalMoney;
        mTvBeforePrice.setText(bean.getOrder_total());
        mTvAfterPrice.setText(bean.getOrder_total());
        // The loading layout is hidden rather than reset, so isLoading stays true and no further
        // retry tap can reach it.
        mLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadOrderInfoFailure(String message) {
        // Shows the error image and retry text; clearing isLoading lets a tap on the layout
        // reload.
        showLoadingStatus(false);
        isLoading = false;
    }

    @Override
    public void submitPriceSuccess(String message) {
        showLoadingDialog(false);
        UIUtil.showToastShort(message);
        // RESULT_OK tells the calling screen that the prices were changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void submitPriceFailure(String message) {
        showLoadingDialog(false);
        UIUtil.showToastShort(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_loading:
                //加载数据
                if (!isLoading) {
                    isLoading = true;
                    showLoadingStatus(true);
                    mPriceHelper.loadOrderInfo(mOrderId, mStoreId);
                }
                break;
            case R.id.tv_shop_modify_price_confirm:
                showLoadingDialog(true);
                // The fee is sent as String.valueOf of the double (e.g. 10 becomes "10.0");
                // mOrderBodyBean is read here, so the order has to have loaded.
                mPriceHelper.submitOrderInfo(mUserId, mOrderId, String.valueOf(mPrePostMoney), mInvoiceFare, mOrderBodyBean.getGoods());
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String msg = s.toString().trim();
        // Same two-decimal limit as the item rows; it returns early because setText reruns this
        // method with the shortened text.
        if (msg.contains(".") && msg.substring(msg.indexOf("."), msg.length()).length() > 3) {
            mEdtPostMoney.setText(s.subSequence(0, s.length() - 1));
            mEdtPostMoney.setSelection(s.length() - 1);
            return;
        }
        // Empty input, or a lone decimal point, counts as a fee of 0.
        double freeMoney = msg.length() == 0 || ".".equals(msg) ? 0 : Double.parseDouble(msg);
        // Example: fee changed from 10 to 15 adds 15 - 10 = 5 to the total, and mPrePostMoney
        // becomes 15 for the next edit.
        if (!isFreePost) {
            mTvPostMoney.setText("¥ " + (msg.length() == 0 || ".".equals(msg) ? "0.00"
                    : mPriceHelper.obtainDecimalString(msg)));
            mAfterTotalMoney += freeMoney - mPrePostMoney;
            mPrePostMoney = freeMoney;
            setAfterPrice();
        }
    }

    @Override
    public void onPriceChange(int index, double changeMoney, double afterPrice) {
        // The helper turns the row's reported change into the amount added to the running total;
        // the row's new price is stored in the bean's total so that it is submitted.
        mAfterTotalMoney += mPriceHelper.calculatePrice(index, changeMoney);
        mOrderBodyBean.getGoods().get(index).setTotal(afterPrice);
        setAfterPrice();
    }

    /**
     * 设置改价后总价格
     */
    public void setAfterPrice() {
        // Shows the running total through the helper's decimal formatting.
        mTvAfterPrice.setText(mPriceHelper.obtainDecimalString(Double.valueOf(mAfterTotalMoney)));
    }


    /**
     * Switches the loading layout between the loading animation and the error-with-retry state.
     */
    private void showLoadingStatus(boolean show) {
        mIvLoading.setImageResource(show ? R.drawable.loading_animation : R.drawable.no_address_logo);
        mTvLoading.setText(UIUtil.getString(show ? R.string.load_ing2 : R.string.loading_error_click_again));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // The helper is released before the activity is torn down, since it still holds this
        // activity as its callback.
        if (null != mPriceHelper) {
            mPriceHelper.destroy();
        }
        if (null != mAdapter) {
            mAdapter = null;
        }
        super.onDestroy();
    }
}
