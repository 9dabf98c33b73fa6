/*
 * Binds head-store goods rows for the swipe-menu list: image, name, price and a can-copy marker.
 * Row taps are reported by position to one listener. The adapter keeps the list object given to
 * its constructor, and `setData` and `addData` change that object in place, so the activity's
 * `productList` holds the same rows. `getData` returns null for positions at or past the end
 * instead of throwing.
 */
package com.elsabex.shoppingmall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadStoreProductListAdapter extends SwipeMenuAdapter<HeadStoreProductListAdapter.DefaultViewHolder> {

    /**
     * The list shared with the activity. It is replaced only when it is null in `notifyData` or
     * `addData`.
     */
    ArrayList<BranchGoodsListResponse.BodyBean> productList;

    OnItemClickListener onItemClickListener;



    public HeadStoreProductListAdapter(ArrayList<BranchGoodsListResponse.BodyBean> productList){
        this.productList = productList;
    }


    /**
     * Replaces all rows only when `products` is non-null. A null argument leaves the rows
     * unchanged and skips the refresh.
     */
    public void notifyData(List<BranchGoodsListResponse.BodyBean> products){
        if(productList==null){
            productList = new ArrayList<>();
        }
        if(products!=null){
           this.productList.clear();
           this.productList.addAll(products);
           notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (productList==null)?0:productList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflates the row without attaching it, so that the RecyclerView can attach it itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_store_product_on_sale, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(productList.get(position).getMainPic(), holder.ivRound, ImageLoaderConfig.initDisplayOptions(2));

        // An empty name is set explicitly to blank, so a recycled row does not keep a previous
        // name.
        if(!AppTools.isEmpty(productList.get(position).getGoodsName())){
            holder.tvName.setText(productList.get(position).getGoodsName());
        }else{
            holder.tvName.setText("");
        }
        // The price is shown after a yuan sign and a space, exactly as the bean returns it.
        holder.tvPrice.setText("¥ "+productList.get(position).getPrice());

        // Visibility is set in both branches so that recycled rows do not keep the marker from an
        // earlier item.
        if(productList.get(position).isCanCopy()){
            holder.tvCanCopy.setVisibility(View.VISIBLE);
        }else{
            holder.tvCanCopy.setVisibility(View.GONE);
        }


        // The listener captures the position at bind time. The activity checks it against the list
        // size before use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });


    }

    /**
     * Clears the rows, then copies `body` in if it is non-null, so a null argument leaves the list
     * empty.
     */
    public void setData(List<BranchGoodsListResponse.BodyBean> body) {
        productList.clear();
        if (body != null) {
            productList.addAll(body);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends `body`. A null or empty argument adds nothing, but the adapter is still refreshed.
     */
    public void addData(List<BranchGoodsListResponse.BodyBean> body) {
        if (body != null && body.size() > 0) {
            if (productList == null) {
                productList = new ArrayList<>();
            }
            productList.addAll(body);
        }
        notifyDataSetChanged();
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvCanCopy;
        TextView tvRecord;

        RoundedImageView ivRound;

        public DefaultViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvCanCopy = (TextView) view.findViewById(R.id.tvCanCopy);
            tvRecord = (TextView) view.findViewById(R.id.tvRecord);
            ivRound = (RoundedImageView) view.findViewById(R.id.ivRound);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Returns null when there is no list or the position is at or past its size, and otherwise
     * returns the live element.
     */
    public BranchGoodsListResponse.BodyBean getData(int adapterPosition) {
        if(productList==null){
            return null;
        }

        if(adapterPosition>=productList.size()){
            return null;
        }

        return productList.get(adapterPosition);
    }

    /**
     * Returns the live list, so changes made through it show up after the next notify.
     */
    public ArrayList<BranchGoodsListResponse.BodyBean> getDataList(){
        return productList;
    }

}
