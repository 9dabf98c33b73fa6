/*
 * Feeds a list of dated new-goods groups to an AdapterView through two row layouts. A group with
 * two or more goods becomes a grid row whose nested GoodsGridAdapter lists them. A group with zero
 * or one goods becomes a single large card for its first goods item. Clicks leave through the two
 * callbacks set by setItemOnclickInterface: grid taps report the group and child positions, card
 * taps report the group position. reloadData, addData and clearAll edit the list from the
 * constructor in place and then refresh the view.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.home_index.NewGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the mutators below also change the caller's list; when it is null,
     * reloadData, addData and clearAll return without doing anything.
     */
    List<NewGoodsBean.Body> dataList;
    public OnclickGridItemInterface onclickGridItemInterface;
    public OnclickImgItemInterface onclickImgItemInterface;

    public NewGoodsAdapter(Context context, List<NewGoodsBean.Body> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * This count must match the two values getItemViewType returns, so that the framework keeps a
     * separate recycle pool for each type and every convertView carries the holder class of its
     * own type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives type 0 before the list is read. Otherwise, sizes 0 and 1 give type 1
        // (card) and size 3 gives type 0 (grid).
        if (dataList == null)   return 0;
        else if (dataList.get(position).getGoods().size() <= 1) return 1;
        else return 0;
    }

    /**
     * A true isppend clears the list first, so newDate replaces the contents, while false appends;
     * for example, with 3 entries and a newDate of 2, true leaves 2 and false leaves 5.
     */
    public void reloadData(List<NewGoodsBean.Body> newDate, boolean isppend){
        if (dataList == null)  return;

        if (isppend)   dataList.clear();
        dataList.addAll(newDate);
        notifyDataSetChanged();
    }

    public void clearAll(){
        if (dataList == null) return;
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<NewGoodsBean.Body> newDate){
        if (dataList == null)  return;

        // containsAll is an all-or-nothing test: the whole batch is appended, repeats included,
        // when at least one element is not yet in the list by equals, and it is skipped when every
        // element is; an empty newDate is always skipped.
        if (!dataList.containsAll(newDate)){
            dataList.addAll(newDate);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets assigned; the other one stays null and is not
        // touched below.
        GridViewHolder gridHolder = null;
        ImgViewHolder imgHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_new_goods_grid, parent, false);
                    gridHolder = new GridViewHolder();
                    gridHolder.gv_new = convertView.findViewById(R.id.gv_new);
                    gridHolder.tv_date =  convertView.findViewById(R.id.tv_date);
                    convertView.setTag(gridHolder);
                    break;

                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_index_new_shop_boutique, parent, false);
                    imgHolder = new ImgViewHolder();
                    imgHolder.iv_shop = convertView.findViewById(R.id.iv_shop);
                    imgHolder.tv_date_single = convertView.findViewById(R.id.tv_date_single);
                    imgHolder.tv_goodsname = convertView.findViewById(R.id.tv_goodsname);
                    imgHolder.tv_current_price = convertView.findViewById(R.id.tv_current_price);
                    imgHolder.tv_price = convertView.findViewById(R.id.tv_price);
                    imgHolder.ll_item = convertView.findViewById(R.id.ll_item);
                    convertView.setTag(imgHolder);
                    break;
            }

        } else {
            // These casts hold only while getViewTypeCount and getItemViewType stay in step, since
            // the framework passes a convertView only of the same type.
            switch (type) {
                case 0:
                    gridHolder = (GridViewHolder) convertView.getTag();
                    break;

                case 1:
                    imgHolder = (ImgViewHolder) convertView.getTag();
                    break;
            }
        }


        if (type == 0) {
            // A new GoodsGridAdapter is built on every bind, and its callback captures this row's
            // position, so a child tap reports the group and child positions to whichever grid
            // listener is set at tap time.
            GoodsGridAdapter adapter = new GoodsGridAdapter(context, dataList.get(position).getGoods());
            adapter.setItemOnclickInterface(new GoodsGridAdapter.ItemOnclickInterface() {
                @Override
                public void onClick(int childPosition) {
                    if (onclickGridItemInterface != null) {
                        onclickGridItemInterface.onClick(position, childPosition);
                    }
                }
            });
            gridHolder.gv_new.setAdapter(adapter);

            // The date is blanked when empty, so a recycled row doesn't show another group's date.
            if (!TextUtils.isEmpty(dataList.get(position).getDatime())) {
                gridHolder.tv_date.setText(dataList.get(position).getDatime());
            } else {
                gridHolder.tv_date.setText("");
            }

        } else { //单项
            // Type 1 also covers a group with no goods; such a row returns without rebinding any
            // field or its click listener.
            if (dataList.get(position).getGoods().size() == 0) return convertView;

            // The image width is set to the screen width from Constants.scrrenWidth, the height
            // wraps its content, and both maximums are capped at that same width.
            ViewGroup.LayoutParams layoutParams = imgHolder.iv_shop.getLayoutParams();
            layoutParams.width = Constants.scrrenWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgHolder.iv_shop.setLayoutParams(layoutParams);
            imgHolder.iv_shop.setMaxHeight(Constants.scrrenWidth);
            imgHolder.iv_shop.setMaxWidth(Constants.scrrenWidth);

            if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getGoods_img())) {
                String url = dataList.get(position).getGoods().get(0).getGoods_img();
                // The URL is cut just after the first ".jpg", which drops any suffix; for example,
                // "a/b.jpg_200x200.jpg" becomes "a/b.jpg".
                if (url.contains(".jpg")) url = url.substring(0, url.indexOf(".jpg") + 4);

                ImageLoader.getInstance().displayImage(
                        url,
                        imgHolder.iv_shop,
                        ImageLoaderConfig.initDisplayOptions(2),
                        ImageLoaderConfig.getListner(2));
            }

            if (!TextUtils.isEmpty(dataList.get(position).getDatime())) {
                imgHolder.tv_date_single.setText(dataList.get(position).getDatime());
            } else {
                imgHolder.tv_date_single.setText("");
            }

            if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getGoodsname())) {
                imgHolder.tv_goodsname.setText(dataList.get(position).getGoods().get(0).getGoodsname());
            } else {
                imgHolder.tv_goodsname.setText("");
            }

            if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getMin_price())) {
                // The price goes through a double, so "12" shows as 12.0 and "9.90" as 9.9; a
                // non-numeric string throws NumberFormatException here.
                double temp = Double.parseDouble(dataList.get(position).getGoods().get(0).getMin_price());

                SpannableString msp = new SpannableString("\u00A5" + temp);
                // dip2px turns the dp sizes into pixels, since AbsoluteSizeSpan built from a bare
                // int treats it as pixels.
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14.0F));
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18.0F));
                // currency sign in the smaller size, the amount in the larger one
                msp.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(span2, 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imgHolder.tv_current_price.setText(msp);
            } else {
                imgHolder.tv_current_price.setText("");
            }

            if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getPrice())) {
                // Unlike the min price above, this price is shown as the raw string, in a
                // PriceTextView.
                imgHolder.tv_price.setText(dataList.get(position).getGoods().get(0).getPrice());
            } else {
                imgHolder.tv_price.setText("");
            }

            // The listener is set again on every bind so that the captured position matches the
            // row currently shown.
            imgHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickImgItemInterface != null) {
                        onclickImgItemInterface.onClick(position);
                    }
                }
            });
        }

        return convertView;
    }


    static
    class GridViewHolder {
        ScrollGridView gv_new;  //子项
        TextView tv_date;    //父项
    }


    static
    class ImgViewHolder {
        ImageView iv_shop;
        TextView tv_date_single;
        TextView tv_goodsname;
        TextView tv_current_price;
        PriceTextView tv_price;
        LinearLayout ll_item;
    }

    /**
     * groupPosition is the row in this adapter, and childPosition is the cell in that row's nested
     * grid.
     */
    public interface OnclickGridItemInterface {
        public void onClick(int groupPosition, int childPosition);
    }

    public interface OnclickImgItemInterface {
        public void onClick(int postion);
    }


    /**
     * Either callback may be null, because each click handler checks it before calling.
     */
    public void setItemOnclickInterface(OnclickGridItemInterface onclickGridItemInterface, OnclickImgItemInterface onclickImgItemInterface) {
        this.onclickGridItemInterface = onclickGridItemInterface;
        this.onclickImgItemInterface = onclickImgItemInterface;
    }
}
