/*
 * Builds the confirm-order goods list, where each row shows a product and lets the user change how
 * many to buy with plus and minus buttons or a number dialog. The adapter keeps its own list,
 * refilled by clearAndAddData. Each row's number field carries a text watcher that writes the
 * shown count into the list item at its position, so the buttons change the count just by setting
 * the field's text. Count changes made by the buttons or the dialog are also reported, as a bare
 * number, to the listener given to setOnChangeBuyNumListener. Watchers are swapped on every bind
 * so a recycled row only updates the item it currently shows.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmOrderResponse;
import com.alrevex.views.dialogs.EditBuyNumberDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单确认
 */

public class OrderConfirmationAdapter extends BaseAdapter {

    /**
     * Optional; while null, count changes are not reported.
     */
    private OnChangeBuyNumListener mBuyNumListener;
    private Context context;
    /**
     * Owned by the adapter; clearAndAddData copies the elements in, so adding to or removing from
     * the caller's list does not reach it, though the item objects are shared.
     */
    private List<ConfirmOrderResponse.Goods> mList;

    public OrderConfirmationAdapter(Context context) {
        super();
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * A null or empty list just empties the adapter; either way the list is redrawn.
     */
    public void clearAndAddData(List<ConfirmOrderResponse.Goods> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ConfirmOrderResponse.Goods getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (mList != null && getCount() > position) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // 定义ViewHolder引用实例
        ViewHolder holder;
        // 如果缓存中没有利用Inflater载入Layout并且可以使用ViewHolder的方式来实现性能的提升
        if (view == null) {
            // 初始化Viewholder
            holder = new ViewHolder();
            // 载入item_confirmation_order.xml的Layout实例化成一个View对象
            view = LayoutInflater.from(context).inflate(R.layout.item_confirmation_order, null);
            // 初始化View的成员变量
            holder.iv_goodsThum = view.findViewById(R.id.iv_goodsThum);
            holder.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.tv_spec = view.findViewById(R.id.tv_spec);
            holder.tv_goodsNumber = view.findViewById(R.id.tv_number);
            holder.et_needNumber = view.findViewById(R.id.et_needNumber);
            holder.tv_add = view.findViewById(com.alrevex.api.R.id.tv_add);
            holder.tv_reduce = view.findViewById(R.id.tv_reduces);
            // 设置缓存引用ViewHolder
            view.setTag(holder);
        } else {
            // 如果缓存中存在直接取出
            holder = (ViewHolder) view.getTag();
        }
        final ViewHolder viewHolder = holder;
        // 复用的View上仍挂着上一个位置的监听，先移除
        if (holder.numberWatcher != null) {
            holder.et_needNumber.removeTextChangedListener(holder.numberWatcher);
        }
        // If the item is null, the row keeps its old texts and gets no watcher, but the click
        // listeners below are still reset.
        final ConfirmOrderResponse.Goods goodsBean = mList.get(position);
        if (goodsBean != null) {

            holder.tv_goodsName.setText(goodsBean.goodsName);
            if (null != goodsBean.speciList && goodsBean.speciList.size() > 0) {
                String spec = getSpec(goodsBean.speciList);
                holder.tv_spec.setText(spec);
            } else {
                holder.tv_spec.setText("");
            }

            holder.tv_price.setText(AppTools.doubleFormatMoney2(goodsBean.unitPrice));
            holder.tv_goodsNumber.setText("×" + goodsBean.number);
            holder.et_needNumber.setText(goodsBean.number + "");
            // Minus is disabled at a count of 1, the lowest the buttons allow.
            holder.tv_reduce.setEnabled(goodsBean.number == 1 ? false : true);

            // 载入图片

            ImageLoader.getInstance().displayImage(goodsBean.thumb, holder.iv_goodsThum, ImageLoaderConfig.initDisplayOptions(2));
            // Created per bind and kept in the holder so the next bind can remove it; it captures
            // this row's position.
            holder.numberWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: text "3" shows "×3" and sets the item's number to 3; an empty field
                    // shows "×1" and stores 1.
                    String str = s.toString();
                    if (!AppTools.isEmptyString(str)) {
                        int buyNum = Integer.parseInt(s.toString());
                        viewHolder.tv_goodsNumber.setText("×" + s);
                        mList.get(position).number = buyNum;
                    } else {
                        viewHolder.tv_goodsNumber.setText("×" + 1);
                        mList.get(position).number = 1;
                    }
                }
            };
            holder.et_needNumber.addTextChangedListener(holder.numberWatcher);
        }
        // Fresh listeners on every bind, so each click acts on this row's field, minus button and
        // position.
        holder.tv_add.setOnClickListener(new AddAndReduceClick(holder.et_needNumber, holder.tv_reduce, position));
        holder.tv_reduce.setOnClickListener(new AddAndReduceClick(holder.et_needNumber, holder.tv_reduce, position));
        holder.et_needNumber.setOnClickListener(new AddAndReduceClick(holder.et_needNumber, holder.tv_reduce, position));

        return view;
    }

    private String getSpec(List<ConfirmOrderResponse.Speci> speciList) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != speciList && speciList.size() > 0) {
            for (int i = 0; i < speciList.size(); i++) {
                ConfirmOrderResponse.Speci bean = speciList.get(i);
                stringBuilder.append(bean.speciName + ":" + bean.speciValueName);
                if (i != speciList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Handles taps on plus, minus and the number field; each click rereads the count from the
     * field and the stock from the item rather than relying on values kept from an earlier click.
     */
    private class AddAndReduceClick implements View.OnClickListener {

        int number = 1;
        int maxNumber;
        TextView etNumber, tvReduce;
        int listPosition;
        EditBuyNumberDialog editBuyNumberDialog;

        public AddAndReduceClick(TextView etNumber, TextView tvReduce, int listPosition) {
            super();
            this.etNumber = etNumber;
            this.tvReduce = tvReduce;
            this.listPosition = listPosition;
        }

        /**
         * Stock comes from bean.inventory, a string parsed as a double and truncated: "12.0" gives
         * 12, and anything above Integer.MAX_VALUE is capped there. If the field cannot be parsed,
         * number keeps its earlier value (1 at first) and maxNumber is 0; if only the stock cannot
         * be parsed, maxNumber is 0.
         */
        @Override
        public void onClick(View v) {
            final ConfirmOrderResponse.Goods bean = mList.get(listPosition);
            try {
                number = Integer.parseInt(etNumber.getText().toString());
                // 库存超出int范围时按Integer.MAX_VALUE处理
                double inventoryDouble = Double.parseDouble(bean.inventory);
                if (inventoryDouble <= Integer.MAX_VALUE) {
                    maxNumber = (int) inventoryDouble;
                } else {
                    maxNumber = Integer.MAX_VALUE;
                }
            } catch (Exception e) {
                maxNumber = 0;
            }
            int id = v.getId();
            // Example with stock 5 and field "5": number becomes 6, is cut back to 5 with a stock
            // toast, and the field is set to "5"; setting the text runs the row watcher, which
            // stores it into the list item.
            if (id == com.alrevex.api.R.id.tv_add) {// 增加数量
                number++;
                if (number > maxNumber) {
                    number = maxNumber;
                    AppTools.showToast(context, "库存不足，该商品最多只能购买" + maxNumber + "件");
                }
                etNumber.setText(String.valueOf(number));
                if (mBuyNumListener != null) {
                    mBuyNumListener.onChangeBuyNumListener(number);
                }
                if (number >= 1) {
                    tvReduce.setEnabled(true);
                }
            } else if (id == R.id.tv_reduces) {// 减少数量

                // Never goes below 1: from 2 the count drops to 1 and minus is disabled; from 1 it
                // stays at 1.
                number--;
                if (number <= 1) {
                    number = 1;
                }
                etNumber.setText(String.valueOf(number));
                if (mBuyNumListener != null) {
                    mBuyNumListener.onChangeBuyNumListener(number);
                }
                if (number == 1) {
                    tvReduce.setEnabled(false);
                }
            } else if (id == R.id.et_needNumber) {
                // The dialog starts from the count and stock just read in this click.
                showEditBuyNumberDialog(etNumber, tvReduce, number, maxNumber, bean);
            }
        }

        /**
         * The dialog is held in a field so its own button callbacks can dismiss it.
         */
        public void showEditBuyNumberDialog(final TextView etNumber,
                                            final TextView tvReduce, int number, int inventory, final ConfirmOrderResponse.Goods bean) {
            editBuyNumberDialog = new EditBuyNumberDialog(context);
            editBuyNumberDialog.setBuyNumbers(number);
            editBuyNumberDialog.setInventory(inventory);
            editBuyNumberDialog.setType(1);
            editBuyNumberDialog.setOkClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chosen count arrives as an Integer in the clicked view's tag; it is
                    // stored into the item directly, and the field text set below runs the row
                    // watcher with the same value.
                    int buyNumber = (Integer) v.getTag();
                    bean.number = buyNumber;
                    // Same rule as the buttons: minus is enabled only above 1.
                    if (buyNumber > 1) {
                        tvReduce.setEnabled(true);
                    } else {
                        tvReduce.setEnabled(false);
                    }
                    etNumber.setText(buyNumber + "");
                    if (null != mBuyNumListener) {
                        mBuyNumListener.onChangeBuyNumListener(buyNumber);
                    }
                    editBuyNumberDialog.dismiss();
                }
            });
            editBuyNumberDialog.setCancelClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editBuyNumberDialog.isShowing()) {
                        editBuyNumberDialog.dismiss();
                    }
                }
            });

            EditText editText = new EditText(context);
            editText.setText("");
            editBuyNumberDialog.setView(editText);
            editBuyNumberDialog.show();
        }

    }

    class ViewHolder {

        TextView tv_goodsNumber;
        TextView et_needNumber;
        TextView tv_price;
        TextView tv_goodsName;
        TextView tv_spec;
        TextView tv_add;
        TextView tv_reduce;
        ImageView iv_goodsThum;
        /**
         * Remembered so the next bind can remove it before the field is reused.
         */
        TextWatcher numberWatcher;

    }

    public void setOnChangeBuyNumListener(OnChangeBuyNumListener listener) {
        this.mBuyNumListener = listener;
    }

    /**
     * Receives only the new count, not which row changed.
     */
    public interface OnChangeBuyNumListener {
        void onChangeBuyNumListener(int number);
    }
}
