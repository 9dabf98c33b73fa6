/*
 * RecyclerView adapter over the goods entries of a trade detail, with one row per entry showing
 * goods name, thumbnail and order number. The list is used as given, without a copy, and the
 * adapter never changes it. Tapping a row passes that entry's order id, which may be null, to the
 * listener set through setOnItemClickListener. With no listener set, taps do nothing.
 */
package com.normelin.royal.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.bean.mine.TradeDetailBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一笔交易包含多个订单时的订单列表：每行一个订单的商品与订单号，点一行把订单号交给监听。
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    private Context context;
    private List<TradeDetailBean.Body.GoodsInfoBean> list;
    private OnItemClickListener onItemClickListener;

    public OrderDetailAdapter(Context context, List<TradeDetailBean.Body.GoodsInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_order_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so the click handler captures this row's entry. The listener field is
        // read at click time, so a listener set after binding still receives taps.
        final TradeDetailBean.Body.GoodsInfoBean bean = list.get(position);
        holder.tvName.setText(bean.goodsname);
        // A null order id shows only the label instead of "null".
        holder.tvOrderNo.setText("订单号：" + (bean.orderid == null ? "" : bean.orderid));
        // Universal Image Loader loads the thumbnail asynchronously, using the display options
        // ImageLoaderConfig returns for 2.
        ImageLoader.getInstance().displayImage(bean.goods_thumb, holder.ivThumb, ImageLoaderConfig.initDisplayOptions(2));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean.orderid);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * The content argument carries the order id of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, String content);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView tvName;
        TextView tvOrderNo;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_order_goods_thumb);
            tvName = (TextView) itemView.findViewById(R.id.tv_order_goods_name);
            tvOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
        }
    }
}
