/*
 * Renders one row per store on the cart order confirmation screen, showing the store header, goods
 * thumbnails, delivery choice, invoice option, seller remark and the store subtotal after a coupon
 * or voucher deduction. getView binds each StoreInfo from mList into a recycled ViewHolder, and
 * user edits (remark, invoice title, invoice checkbox, discount choice) are written straight back
 * into that same StoreInfo, so the list also holds the order state. Choices that need data outside
 * the row go out through IStoreCouponListener. Screen-wide totals come from calculationMoney and
 * isVoucherUsed on the hosting ShopCardConfirmationActivity. clearAndData replaces the rows, and
 * each notifyDataSetChanged rebinds every visible row from its StoreInfo.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.ShopCardConfirmationActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ShopCardSendWayDialog2;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCardOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ConfirmCartOrderResponse.StoreInfo> mList;
    private IStoreCouponListener mIStoreCouponListener;
    /**
     * Shared handler that reads the store position from the view's tag keyed by
     * R.id.tv_store_coupon; any view given this listener needs an Integer under that key, since a
     * missing tag fails when the null is unboxed to int.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tv_store_coupon);
            if (mIStoreCouponListener != null) {
                mIStoreCouponListener.onStoreCouponItem(position);
            }
        }
    };

    /**
     * Host screen, taken from the constructor's Context; the invoice checkbox and the voucher
     * radio both depend on it for totals and voucher state.
     */
    ShopCardConfirmationActivity activity;

    /**
     * Callbacks through which a row hands store-level decisions to the screen; every int argument
     * is an index into mList. For selectDiscountType, a false return makes the row uncheck the
     * radio the user just tapped.
     */
    public interface IStoreCouponListener {
        void onStoreCouponItem(int storePosition);

        //多商品选择一个配送方式
        void multiGoodsSelectSendWay(int storePosition);

        //单商品单独选择配送方式
        void singleGoodSelectSendWay(ConfirmCartOrderResponse.Shipping shipping, int storeItemPositon, String strSendWay);

        //选择代金券抵扣还是优惠券抵扣
        boolean selectDiscountType(boolean isSelectVouches, ConfirmCartOrderResponse.StoreInfo storeInfo);
    }

    public ShopCardOrderAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<ConfirmCartOrderResponse.StoreInfo>();
        // The cast means the adapter can only be built with a ShopCardConfirmationActivity as its
        // Context; any other Context throws ClassCastException here.
        activity = (ShopCardConfirmationActivity) context;
    }

    /**
     * Keeps its own list and adds the caller's items to it, so the StoreInfo objects are shared
     * with the caller. A null or empty argument leaves no rows.
     */
    public void clearAndData(List<ConfirmCartOrderResponse.StoreInfo> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so callers see the remarks, invoice titles and
     * flags that the rows have written into each StoreInfo.
     */
    public List<ConfirmCartOrderResponse.StoreInfo> getDataList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Negative positions give null, but a position at or past the size still throws from List.get.
     */
    @Override
    public ConfirmCartOrderResponse.StoreInfo getItem(int position) {
        if (position < 0) {
            return null;
        }
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a view is inflated and its child lookups are cached once, then
        // reused for whatever store is later bound to it.
        ViewHolder holder = null;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_confirmation_order_shop_card, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Final copies of the holder and item let the anonymous listeners below capture them;
        // every listener is set again on each bind, so a recycled view acts on its current store.
        final ViewHolder viewHolder = holder;
        final ConfirmCartOrderResponse.StoreInfo storeInfo = mList.get(position);
        if (storeInfo != null) {
            holder.tvStoreName.setText(storeInfo.storeName);
            ImageLoader.getInstance().displayImage(storeInfo.logo, holder.ivStoreLogo,
                    ImageLoaderConfig.initDisplayOptions(2));
            // Builds one map per phone number under the key "num", which is the shape
            // DialogUtil.showCallDailog takes.
            holder.ivCallPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Map<String, Object>> catList = new ArrayList<Map<String, Object>>();
                    for (String phone : storeInfo.getPhone()) {
                        Map<String, Object> mapPhone = new HashMap<>();
                        mapPhone.put("num", phone);
                        catList.add(mapPhone);
                    }
                    DialogUtil.showCallDailog(context, catList);
                }
            });
            holder.ivMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than one customer-service contact opens a picker; zero, one or a null
                    // list goes straight to chat with storeUserId.
                    if (storeInfo.getCustomList() != null && storeInfo.getCustomList().size() > 1) {
                        new WoLianCustomerSelDialog(context, storeInfo.getCustomList(), null).show();
                    } else {
                        ChatToolsNew.toWoXin(context, storeInfo.storeUserId, 1);
                    }
                }
            });
            holder.tv_sendWay.setText(storeInfo.shippingExplain);
            // The watchers find their StoreInfo through the EditText tag set further down, not
            // through a captured item, so text lands on whatever store the field is bound to.
            holder.et_giveSellerMessage.addTextChangedListener(new MyTextWatcher(holder, 0));
            holder.et_invoiceTitle.addTextChangedListener(new MyTextWatcher(holder, 1));

            if (storeInfo.isShowInvoice()) {
                holder.cb_fapiaoYes.setVisibility(View.VISIBLE);
                // invoiceRate is a fraction and the int cast truncates: 0.065 becomes 6.5 and is
                // shown as 6%.
                int percent = (int) (storeInfo.invoiceRate * 100.0);
                holder.tv_invoiceTag.setText("(该店铺提供发票，需要额外支付" + percent + "%的税率)");

                holder.cb_fapiaoYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        storeInfo.setSelectedInvoiceTag(isChecked);
                        viewHolder.ll_invoiceInfo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        // Rebinding the rows refreshes this store's subtotal, which counts invoice
                        // money only while the box is checked, and calculationMoney then
                        // recomputes the screen totals.
                        notifyDataSetChanged();

                        activity.calculationMoney();
                    }
                });

                // The listener is replaced before the saved state is restored, so if the recycled
                // box's state differs, the change fires against this row's StoreInfo and not the
                // previous one's.
                holder.cb_fapiaoYes.setChecked(storeInfo.isSelectInvoiceTag());
            } else {
                holder.cb_fapiaoYes.setVisibility(View.GONE);
                holder.tv_invoiceTag.setText("(该店铺不提供发票)");
            }
            // Subtotal = goods total + invoice money (only if selected) + shipping − store coupon.
            // For example, 100.00 + 6.00 + 10.00 − 5.00 shows ¥111.00.
            int goodNum = storeInfo.goodsNum();
            double amountMoney = 0.00D;
            double totalGoodsPrice = storeInfo.goodsTotlePrice();
            amountMoney += totalGoodsPrice;
            if (storeInfo.isSelectInvoiceTag() == true) {
                amountMoney += storeInfo.invoiceTotalMoney;
            }
            // The invoice amount is shown even when the invoice box is unchecked; it only enters
            // the subtotal when checked.
            holder.tv_fapiaoMoney.setText("¥" + String.format("%.2f", storeInfo.invoiceTotalMoney));
            //加上配送费用
            amountMoney += storeInfo.shipAmount;

            //减去店铺优惠券
            double couponMoney = storeInfo.shopCouponMoney;

            // This coupon-based total may be overwritten further down when the voucher radio ends
            // up checked.
            holder.tv_acountMoney.setText("¥" + String.format("%.2f", amountMoney - couponMoney));

            holder.moreGoodsLayout.setVisibility(View.VISIBLE);
            holder.linearListView.setAdapter(new QuickAdapter<ConfirmCartOrderResponse.Goods>(context, R.layout.item_image_layout, storeInfo.goodsList) {
                @Override
                protected void convert(BaseAdapterHelper helper, ConfirmCartOrderResponse.Goods item, int position) {

                    ImageLoader.getInstance().displayImage(item.thumb, (ImageView) helper.getView(R.id.confirm_goods_img),
                            ImageLoaderConfig.initDisplayOptions(8));
                }
            });

            holder.moreGoodsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Looks up the store by position at click time rather than using the captured
                    // item.
                    ActivityJumpManager.toGoodsListActivity(context, mList.get(position).goodsList);
                }
            });
            holder.totalGoodsNumber.setText("共" + goodNum + "件");
            //计算合计
            holder.tvAcountNumber.setText(goodNum + "");

            //选择配送方式的点击事件
            holder.layout_sendWay.setOnClickListener(new AddAndReduceClick(holder.tv_sendWay, position));

            // Clearing focus and setting the tag before setText matters: the watcher reads the tag
            // in afterTextChanged, so restoring the text writes it back into this same StoreInfo
            // instead of the store a recycled view showed before.
            holder.et_giveSellerMessage.clearFocus();
            holder.et_giveSellerMessage.setTag(storeInfo);
            String remark = storeInfo.remark;
            // A null or empty remark is shown as an empty field.
            holder.et_giveSellerMessage.setText((!TextUtils.isEmpty(remark)) ? remark : "");

            holder.et_invoiceTitle.clearFocus();
            holder.et_invoiceTitle.setTag(storeInfo);
            String invoiceTitle = storeInfo.invoiceTitle;
            holder.et_invoiceTitle.setText((!TextUtils.isEmpty(invoiceTitle)) ? invoiceTitle : "");

            //优惠券选择点击事件
            holder.tv_coupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the coupon text switches the store to coupon mode and asks the
                    // listener to open coupon selection; unlike the radio buttons, it does not
                    // consult selectDiscountType.
                    storeInfo.storeCouponIsUsed = true;
                    viewHolder.radioBtnCoupon.setChecked(true);
                    viewHolder.radioBtnVoucher.setChecked(false);
                    if (mIStoreCouponListener != null)
                        mIStoreCouponListener.onStoreCouponItem(position);
                }
            });
            //优惠券
            holder.radioBtnCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coupon radio is checked and the voucher radio unchecked by hand, and the
                    // flag is set before the listener is asked to approve the choice.
                    viewHolder.radioBtnCoupon.setChecked(true);
                    viewHolder.radioBtnVoucher.setChecked(false);
                    storeInfo.storeCouponIsUsed = true;
                    if (mIStoreCouponListener != null) {
                        // If the listener refuses the coupon, the button is unchecked here, but
                        // storeCouponIsUsed stays as set above, so the redraw checks it again.
                        if (!mIStoreCouponListener.selectDiscountType(false, storeInfo)) {
                            viewHolder.radioBtnCoupon.setChecked(false);
                        }
                        // The rebind redraws both radios from storeCouponIsUsed and isVoucherUsed,
                        // so what stays checked depends on those values.
                        notifyDataSetChanged();
                    }
                }
            });
            //代金券
            holder.radioBtnVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the coupon flag is stored in the StoreInfo; the voucher radio's checked
                    // state is read back from the activity on the next bind.
                    storeInfo.storeCouponIsUsed = false;
                    viewHolder.radioBtnCoupon.setChecked(false);
                    viewHolder.radioBtnVoucher.setChecked(true);
                    if (mIStoreCouponListener != null) {
                        if (!mIStoreCouponListener.selectDiscountType(true, storeInfo)) {
                            viewHolder.radioBtnVoucher.setChecked(false);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // Label shows the most the voucher can deduct for this store, formatted to two
            // decimals.
            viewHolder.radioBtnVoucher.setText("代金券可抵扣 ¥ " + String.format("%.2f", storeInfo.maxPointsFare));
            viewHolder.radioBtnCoupon.setChecked(storeInfo.storeCouponIsUsed);
            // Each radio takes its checked state from its own source: the coupon one from
            // storeCouponIsUsed, the voucher one from the activity.
            viewHolder.radioBtnVoucher.setChecked(activity.isVoucherUsed(storeInfo));
            if (viewHolder.radioBtnVoucher.isChecked()) {
                // With the voucher checked, the subtotal replaces the coupon deduction with
                // maxPointsFare. For example, amountMoney 110.00 and maxPointsFare 8.00 show
                // ¥102.00.
                viewHolder.tv_acountMoney.setText("¥" + String.format("%.2f", amountMoney - storeInfo.maxPointsFare));
            }
            holder.tv_coupon.setEnabled(true);

            // Shows a prompt when no store coupon name is set, otherwise the chosen coupon's name.
            holder.tv_coupon.setText(TextUtils.isEmpty(storeInfo.shopCouponName) ? "请选择店铺优惠" : storeInfo.shopCouponName);
            holder.tv_coupon.setTextColor(context.getResources().getColor(R.color.textcolor));
        }


        return v;
    }

    /**
     * Caches the row's child views so each recycled view needs only one round of findViewById.
     */
    class ViewHolder {
        ImageView ivStoreLogo;
        TextView tvStoreName;
        ImageView ivCallPhone;
        ImageView ivMessage;
        private TextView tv_sendWay;
        private LinearLayout moreGoodsLayout;
        private TextView tv_invoiceTag;
        private CheckBox cb_fapiaoYes;
        private LinearLayout ll_invoiceInfo;
        private EditText et_invoiceTitle;
        private TextView tv_fapiaoMoney;
        private RelativeLayout layout_sendWay;
        private EditText et_giveSellerMessage;
        private TextView tv_acountMoney;
        private TextView tv_coupon;
        private TextView totalGoodsNumber;//合计多少商品
        private LinearListView linearListView;
        private TextView tvAcountNumber;//合计共多少件
        private RadioButton radioBtnCoupon;
        private RadioButton radioBtnVoucher;

        public ViewHolder(View convertView) {
            ivStoreLogo = (ImageView) convertView.findViewById(R.id.iv_storeLogo);
            tvStoreName = (TextView) convertView.findViewById(R.id.tv_storeName);
            ivCallPhone = (ImageView) convertView.findViewById(R.id.iv_callPhone);
            ivMessage = (ImageView) convertView.findViewById(R.id.iv_message);
            tv_sendWay = (TextView) convertView.findViewById(R.id.tv_sendWay);
            moreGoodsLayout = (LinearLayout) convertView.findViewById(R.id.more_goods_layout);
            tv_invoiceTag = (TextView) convertView.findViewById(R.id.tv_invoiceTag);
            cb_fapiaoYes = (CheckBox) convertView.findViewById(R.id.cb_fapiaoYes);
            ll_invoiceInfo = (LinearLayout) convertView.findViewById(R.id.ll_invoiceInfo);
            et_invoiceTitle = (EditText) convertView.findViewById(R.id.et_invoiceTitle);
            tv_fapiaoMoney = (TextView) convertView.findViewById(R.id.tv_fapiaoMoney);
            layout_sendWay = (RelativeLayout) convertView.findViewById(R.id.layout_sendWay);
            et_giveSellerMessage = (EditText) convertView.findViewById(R.id.et_giveSellerMessage);
            tv_acountMoney = (TextView) convertView.findViewById(R.id.tv_acountMoney);
            tv_coupon = (TextView) convertView.findViewById(R.id.tv_store_coupon);
            totalGoodsNumber = (TextView) convertView.findViewById(R.id.tv_goods_total_number);
            linearListView = (LinearListView) convertView.findViewById(R.id.lin_list_view);
            tvAcountNumber = (TextView) convertView.findViewById(R.id.tv_acountNumber);
            radioBtnCoupon = (RadioButton) convertView.findViewById(R.id.radioBtn_coupon);
            radioBtnVoucher = (RadioButton) convertView.findViewById(R.id.radioBtn_voucher);
        }

    }


    //买家留言的监听
    class MyTextWatcher implements TextWatcher {
        ViewHolder holder;
        /**
         * 0 marks the seller-remark watcher and 1 the invoice-title watcher; the value picks which
         * EditText tag is read and which StoreInfo field is written.
         */
        private int type;
        private ConfirmCartOrderResponse.StoreInfo storeinfo;

        public MyTextWatcher(ViewHolder holder, int type) {
            this.holder = holder;
            this.type = type;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Caps the invoice title at 100 characters. Longer input is cut and set again, which
            // re-enters this watcher with exactly 100 characters and stops there, and the cursor
            // is moved to the end.
            if (type == 1) {
                String num = s.toString();
                if (num.length() > 100) {
                    num = num.substring(0, 100);
                    holder.et_invoiceTitle.setText(num);
                    holder.et_invoiceTitle.setSelection(num.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reading the tag at the moment of the change sends the text to the store the field is
            // bound to now, which matters because views are recycled between stores.
            Object obj = null;
            if (type == 0) {
                obj = holder.et_giveSellerMessage.getTag();
            } else {
                obj = holder.et_invoiceTitle.getTag();
            }
            if (obj != null && obj instanceof ConfirmCartOrderResponse.StoreInfo) {
                storeinfo = (ConfirmCartOrderResponse.StoreInfo) obj;
                if (type == 0) {
                    // The stored text is trimmed, so "  note " is saved as "note".
                    storeinfo.remark = s.toString().trim();
                } else if (type == 1) {
                    storeinfo.invoiceTitle = s.toString().trim();
                }
            }
        }

    }

    public void setIStoreCouponListener(IStoreCouponListener iStoreCouponListener) {
        this.mIStoreCouponListener = iStoreCouponListener;
    }


    /**
     * Per-row delivery click handler; position indexes mList, and tvSendWay is updated directly
     * when a single good's shipping is picked.
     */
    private class AddAndReduceClick implements View.OnClickListener {
        TextView tvSendWay;
        int position;

        public AddAndReduceClick(TextView tvSendWay, int position) {
            this.tvSendWay = tvSendWay;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks from layout_sendWay are handled; other views fall through and do
            // nothing.
            switch (v.getId()) {

                case R.id.layout_sendWay:
                    ConfirmCartOrderResponse.StoreInfo storeInfo = getItem(position);
                    if (storeInfo != null) {
                        List<ConfirmCartOrderResponse.Goods> goodsList = storeInfo.goodsList;
                        // A null store, or a null or empty goods list, leaves the click with no
                        // effect.
                        if (goodsList != null && goodsList.size() > 0) {
                            // A store with exactly one good chooses delivery for that good through
                            // a dialog over its shippingList; with more goods, the choice is
                            // handed to multiGoodsSelectSendWay.
                            if (goodsList.size() == 1) {
                                //单件商品
                                ConfirmCartOrderResponse.Goods goods = goodsList.get(0);
                                ShopCardSendWayDialog2 mShopCardSendWayDialog = new ShopCardSendWayDialog2(context);
                                mShopCardSendWayDialog.setDisplay(goods.shippingList);
                                mShopCardSendWayDialog.setOnSelectShippingListener(new ShopCardSendWayDialog2.OnSelectShippingListener() {
                                    @Override
                                    public void onShippingListener(ConfirmCartOrderResponse.Shipping shipping) {
                                        // Label is the shipping name, then " ¥", then the fare,
                                        // and the same string is passed to the listener so the
                                        // screen can show or store it.
                                        String strSendWay = shipping.shippingName + " ¥" + shipping.fare;
                                        tvSendWay.setText(strSendWay);

                                        if (mIStoreCouponListener != null) {
                                            mIStoreCouponListener.singleGoodSelectSendWay(shipping, position, strSendWay);
                                        }
                                    }
                                });
                            } else {
                                //多件商品共同选择配送方式
                                if (mIStoreCouponListener != null) {
                                    mIStoreCouponListener.multiGoodsSelectSendWay(position);
                                }

                            }

                        }
                    }
                    break;
            }
        }
    }

}
