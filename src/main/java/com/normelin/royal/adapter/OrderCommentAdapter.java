/*
 * Lists ordered goods for a new review, each row with picture, name, spec, price, a three-button
 * rating group and a comment box. getView recycles rows through a ViewHolder; on each bind it
 * replaces the rating group's listener with one tied to the current item, checks that item's
 * rating, tags the comment box with the item and sets its text. A text watcher attached once per
 * inflated row stores typed text into the tagged item, and the rating listener stores 1, 2 or 3
 * through setReview_type, so all input ends up in the caller's list items.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy; ratings and comments are written into its items.
     */
    private List<OrdersBean.Goods> list;

    public OrderCommentAdapter(Context context,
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

    /**
     * Rows are recycled; each bind rebinds the radio listener, the checked rating and the text to
     * the current item.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 定义ViewHolder引用实例
        ViewHolder holder;
        // 如果缓存中没有利用Inflater载入Layout并且可以使用ViewHolder的方式来实现性能的提升
        if (view == null) {
            // 初始化Viewholder
            holder = new ViewHolder();
            // 载入item_order_comment.xml的Layout实例化成一个View对象
            view = mInflater.inflate(R.layout.item_order_comment, null);
            // 初始化View的成员变量
            holder.et_goodsComment = view.findViewById(R.id.et_goodsComment);
            holder.iv_goodsImg = view.findViewById(R.id.iv_goodsImg);
            holder.groupCommentType = view.findViewById(R.id.groupCommentType);
            holder.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            holder.tv_spec = view.findViewById(R.id.tv_spec);
            holder.tv_goodsPrice = view.findViewById(R.id.tv_goodsPrice);
            // One watcher per inflated row; it reaches the current item through the EditText tag,
            // so it follows the row through recycling.
            holder.et_goodsComment.addTextChangedListener(new EditChangedListener(holder));

            // 设置缓存引用ViewHolder
            view.setTag(holder);
        } else {
            // 如果缓存中存在直接取出
            holder = (ViewHolder) view.getTag();
        }

        OrdersBean.Goods bean = list.get(position);
        if (bean != null) {
            // 载入图片
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(),
                    holder.iv_goodsImg, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_goodsName.setText(bean.getGname());
            holder.tv_spec.setText(bean.getSpecstring());
            // The price is the raw getGdiscount value prefixed with "¥".
            holder.tv_goodsPrice.setText("¥" + bean.getGdiscount());
            // 1 差评, 2 中评, 3 好评
            holder.groupCommentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // On rebind this writes back the value the item already has; check(-1) calls
                    // it with -1, which matches no case, so review_type is left unchanged.
                    switch (checkedId) {
                        case R.id.rbt_bad:
                            bean.setReview_type(1);
                            break;
                        case R.id.rbt_middle:
                            bean.setReview_type(2);
                            break;
                        case R.id.rbt_good:
                            bean.setReview_type(3);
                            break;
                    }
                }
            });
            // Checks this item's own rating (none while review_type is 0); a recycled row still
            // shows the one checked for the item it held before. check(-1) clears the group.
            int type = bean.getReview_type();
            holder.groupCommentType.check(type == 1 ? R.id.rbt_bad : type == 2 ? R.id.rbt_middle : type == 3 ? R.id.rbt_good : -1);
            // Set before setText because setText fires the watcher; otherwise the new text would
            // go into the item the row showed before.
            holder.et_goodsComment.setTag(bean);
            // For an empty comment, setText("") fires the watcher with empty text while the item's
            // own text is empty, so nothing is stored.
            if (!TextUtils.isEmpty(bean.getGoodsCommentText())) {
                holder.et_goodsComment.setText(bean.getGoodsCommentText());
            } else {
                holder.et_goodsComment.setText("");
            }
        }

        return view;
    }

    private class ViewHolder {
        private ImageView iv_goodsImg;
        private EditText et_goodsComment;
        private RadioGroup groupCommentType;

        private TextView tv_goodsName, tv_spec, tv_goodsPrice;
    }

    private class EditChangedListener implements TextWatcher {
        ViewHolder holder;
        OrdersBean.Goods bean;

        public EditChangedListener(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Runs after each edit and copies the whole box text into the tagged item; a missing or
         * non-Goods tag is ignored.
         */
        @Override
        public void afterTextChanged(Editable arg0) {
            String value = arg0.toString();
            if (holder.et_goodsComment.getTag() instanceof OrdersBean.Goods) {
                bean = (OrdersBean.Goods) holder.et_goodsComment.getTag();
                // Empty text is stored only when it clears a comment the item already holds.
                if (!AppTools.isEmptyString(value) || !TextUtils.isEmpty(bean.getGoodsCommentText())) {
                    bean.setGoodsCommentText(value);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

}
