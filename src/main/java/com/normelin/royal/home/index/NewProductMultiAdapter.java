/*
 * Renders a list of StarMultipleItem rows whose item type selects the row kind: goods rows get an
 * image, name and prices, while date and empty rows share one text layout. Tapping a goods row
 * reports its gid through OnItemClick. The isLoadMore flag is read by the host to decide whether
 * to request another page. setNew and clearAll reset the flag, and an empty page or a single
 * empty-type item turns it off.
 */
package com.normelin.royal.home.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.List;

/**
 * 店铺新品列表：类型 0 上新日期，1 商品（跨两列或一列），2 暂无新品。
 * setNew(list) 换成第一页，addData 追加下一页；显示过“暂无”或某页为空后不再加载更多。
 */
public class NewProductMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must equal what getItemType returns on the items given to the adapter.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_EMPTY = 2;

    private Context context;
    private List<StarMultipleItem> data;
    /**
     * Starts true. It becomes false after addData with an empty list or setNew with a TYPE_EMPTY
     * item, and is restored by setNew(list) and clearAll.
     */
    private boolean isLoadMore = true;
    private OnItemClick onItemClick;

    /**
     * The list is kept, not copied, and setNew, addData and clearAll change it in place. It must
     * be non-null and mutable, and the caller sees every change.
     */
    public NewProductMultiAdapter(Context context, List<StarMultipleItem> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public List<StarMultipleItem> getData() {
        return data;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * Resets isLoadMore to true even if the new list is empty.
     */
    public void setNew(List<StarMultipleItem> list) {
        data.clear();
        data.addAll(list);
        isLoadMore = true;
        notifyDataSetChanged();
    }

    public void setNew(StarMultipleItem item) {
        data.clear();
        data.add(item);
        // A single TYPE_EMPTY item stops paging; a single date or goods item keeps it on.
        isLoadMore = item.getItemType() != TYPE_EMPTY;
        notifyDataSetChanged();
    }

    public void addData(List<StarMultipleItem> list) {
        // An empty page turns paging off; the insert below then covers zero rows.
        if (list.isEmpty()) {
            isLoadMore = false;
        }
        // The start is taken before addAll so the range covers only new rows. For example, 10 rows
        // plus 6 more gives an insert of 6 rows starting at index 10.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearAll() {
        data.clear();
        isLoadMore = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Date and empty rows both use the text layout, so only goods rows differ.
        if (viewType == TYPE_GOODS) {
            view = inflater.inflate(R.layout.item_home_goods, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_home_text, parent, false);
        }
        // The holder keeps no view references, so onBindViewHolder looks up its views on every
        // bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StarMultipleItem item = data.get(position);
        View view = holder.itemView;
        if (item.getItemType() == TYPE_GOODS) {
            // A goods-type item must carry a Goods object, or this cast throws.
            final Goods goods = (Goods) item.getData();
            ImageLoader.getInstance().displayImage(goods.getGoods_img(), (ImageView) view.findViewById(R.id.iv_home_goods_img),
                    ImageLoaderConfig.initDisplayOptions(2));
            ((TextView) view.findViewById(R.id.tv_home_goods_name)).setText(goods.getGoodsname());
            ((TextView) view.findViewById(R.id.tv_home_goods_price)).setText("¥" + goods.getMin_price());
            ((TextView) view.findViewById(R.id.tv_home_goods_old_price)).setText(goods.getPrice() == null ? "" : "¥" + goods.getPrice());
            // A fresh listener on each bind captures this row's goods, so a recycled view reports
            // the right gid.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onClick(goods.getGid());
                    }
                }
            });
        } else if (item.getItemType() == TYPE_DATE) {
            ((TextView) view.findViewById(R.id.tv_home_text)).setText(String.valueOf(item.getData()));
            // Text rows are not clickable, so any listener is cleared.
            view.setOnClickListener(null);
        } else {
            ((TextView) view.findViewById(R.id.tv_home_text)).setText("暂无新品");
            view.setOnClickListener(null);
        }
    }

    /**
     * Receives the goods id string of the tapped row.
     */
    public interface OnItemClick {
        void onClick(String goodsid);
    }
}
