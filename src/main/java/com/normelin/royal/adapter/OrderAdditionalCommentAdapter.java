/*
 * Shows each ordered goods item with its picture, name, spec, price and the rating it already
 * received, plus an editable box for an extra comment. getView recycles rows through a ViewHolder,
 * and each inflated row gets one text watcher that writes typed text into whichever
 * OrdersBean.Goods the box is currently tagged with. Typed comments therefore live in the caller's
 * list items and are read back through getGoodsCommentText when a row is rebound.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;

import java.util.List;

/**
 * 评论
 */
public class OrderAdditionalCommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy; typed comments are written into its items.
     */
    private List<OrdersBean.Goods> list;

    public OrderAdditionalCommentAdapter(Context context,
                                         List<OrdersBean.Goods> list) {
        super();
        // 缓存LayoutInflater
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 定义ViewHolder引用实例
        ViewHolder holder;
        // 如果缓存中没有利用Inflater载入Layout并且可以使用ViewHolder的方式来实现性能的提升
        if (view == null) {
            // 初始化Viewholder
            holder = new ViewHolder();
            // 载入item_additional_order_comment.xml的Layout实例化成一个View对象
            view = mInflater.inflate(R.layout.item_additional_order_comment,
                    null);
            // 初始化View的成员变量
            holder.et_goodsComment = view.findViewById(R.id.et_goodsComment);
            holder.iv_goodsImg = view.findViewById(R.id.iv_goodsImg);
            holder.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            holder.tv_spec = view.findViewById(R.id.tv_spec);
            holder.tv_goodsPrice = view.findViewById(R.id.tv_goodsPrice);
            holder.tv_commentType = view.findViewById(R.id.tv_commentType);
            holder.tv_commentTime = view.findViewById(R.id.tv_commentTime);
            // The watcher is created once per inflated row and stays with it through recycling; it
            // finds its target item through the EditText tag rather than holding one.
            holder.et_goodsComment.addTextChangedListener(new EditChangedListener(
                    holder));

            // 设置缓存引用ViewHolder
            view.setTag(holder);
        } else {
            // 如果缓存中存在直接取出
            holder = (ViewHolder) view.getTag();
        }

        OrdersBean.Goods bean = list.get(position);
        if (bean != null) {
            // 载入图片
            ImageLoader
                    .getInstance()
                    .displayImage(
                            bean.getGoods_thumb(),
                            holder.iv_goodsImg,
                            ImageLoaderConfig
                                    .initDisplayOptions(2));
            holder.tv_goodsName.setText(bean.getGname());
            holder.tv_spec.setText(bean.getSpecstring());
            // The price is the raw getGdiscount value after a "¥" sign, with no formatting.
            holder.tv_goodsPrice.setText("¥" + bean.getGdiscount());

            // 1 差评, 2 中评, 3 好评
            String er_content = "已评价：";
            // Only ratings 1, 2 and 3 add a label; any other value, such as 0, leaves just the
            // "已评价：" prefix.
            if (bean.getReview_type() == 1) {
                er_content += "差评";
            } else if (bean.getReview_type() == 2) {
                er_content += "中评";
            } else if (bean.getReview_type() == 3) {
                er_content += "好评";
            }

            holder.tv_commentType.setText(er_content);
            // Filters are reapplied on every bind: EmotionInputFilter plus a 500-character cap.
            holder.et_goodsComment.setFilters(new InputFilter[]{
                    new EmotionInputFilter(),
                    new InputFilter.LengthFilter(500)});
            holder.et_goodsComment.setMaxLines(4);
            // The tag must be set before setText below, because setText fires the watcher; with
            // the old tag still on a recycled row, the new item's text would be written into the
            // previous item.
            holder.et_goodsComment.setTag(bean);
            // For an item with no comment, setText("") fires the watcher with empty text while the
            // item's own text is also empty, so nothing is stored.
            if (!TextUtils.isEmpty(bean.getGoodsCommentText())) {
                holder.et_goodsComment.setText(bean.getGoodsCommentText());
            } else {
                holder.et_goodsComment.setText("");
            }
        }
        return view;
    }

    /**
     * Stores on each character change in onTextChanged; the bean field only holds the item
     * resolved by the latest call.
     */
    private class EditChangedListener implements TextWatcher {
        ViewHolder holder;
        OrdersBean.Goods bean;

        public EditChangedListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String value = s.toString();
            // A missing or non-Goods tag is ignored, so text is only stored against a bound item.
            if (holder.et_goodsComment.getTag() instanceof OrdersBean.Goods) {
                bean = (OrdersBean.Goods) holder.et_goodsComment.getTag();
                // Empty text is stored only when it clears an existing comment.
                if (!AppTools.isEmptyString(value)
                        || !AppTools.isEmptyString(bean.getGoodsCommentText())) {
                    bean.setGoodsCommentText(value);
                }
            }
        }

    }

    private class ViewHolder {
        private ImageView iv_goodsImg;
        private EditText et_goodsComment;
        private TextView tv_goodsName, tv_spec, tv_goodsPrice, tv_commentType,
                tv_commentTime;
    }

}
