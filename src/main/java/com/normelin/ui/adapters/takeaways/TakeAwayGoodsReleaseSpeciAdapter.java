/*
 * Lists the specifications of a takeaway goods item, each row showing name, selling price, meal
 * box fee and stock, with two buttons that set that row's stock to 99999 or to 0. refreshData
 * fills the adapter's own list. getView binds each row and tags both buttons with the row
 * position. The shared click listener reads that position back, edits the matching bean in place
 * and redraws the list.
 */
package com.normelin.ui.adapters.takeaways;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayGoodsReleaseSpeciAdapter extends BaseAdapter {

    /**
     * The adapter owns this list and refreshData replaces its contents, but the bean objects in it
     * are the ones the caller passed, so stock edits made here are visible to the caller.
     */
    private ArrayList<TakeAwaySpecificationBean> mSpeciList = new ArrayList<>();

    /**
     * Copies the elements of speciList, so later changes to the caller's list do not reach the
     * adapter until this is called again; a null argument throws in addAll.
     */
    public void refreshData(List<TakeAwaySpecificationBean> speciList) {
        this.mSpeciList.clear();
        this.mSpeciList.addAll(speciList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSpeciList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSpeciList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MultiViewHolder viewHolder = null;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder stored in
        // its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_take_away_goods_release_multi_speci_layout, null);
            viewHolder = new MultiViewHolder();
            viewHolder.mTvGoodsReleaseSpeciName = view.findViewById(R.id.tv_goods_release_speci_name);
            viewHolder.mTvGoodsReleaseSpeciPrice = view.findViewById(R.id.tv_goods_release_speci_price);
            viewHolder.mTvGoodsReleaseSpeciBoxFee = view.findViewById(R.id.tv_goods_release_speci_box_fee);
            viewHolder.mTvGoodsReleaseSpeciStock = view.findViewById(R.id.tv_goods_release_speci_stock);
            viewHolder.mBtnFillStock = view.findViewById(R.id.btn_fill_stock);
            viewHolder.mBtnClearStock = view.findViewById(R.id.btn_clear_stock);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MultiViewHolder) view.getTag();
        }
        TakeAwaySpecificationBean bean = mSpeciList.get(i);
        viewHolder.mTvGoodsReleaseSpeciName.setText(bean.getSpeciName());
        // Price and box fee each get a one-character prefix in front of the value from the bean.
        viewHolder.mTvGoodsReleaseSpeciPrice.setText(String.format("售%s", bean.getUnitPrice()));
        viewHolder.mTvGoodsReleaseSpeciBoxFee.setText(String.format("盒%s", bean.getMealBoxFare()));
        viewHolder.mTvGoodsReleaseSpeciStock.setText(String.valueOf(bean.getInventory()));
        // The position is rewritten on every bind because a recycled row may now show a different
        // item; the listener reads this tag to find the bean.
        viewHolder.mBtnFillStock.setTag(i);
        viewHolder.mBtnFillStock.setOnClickListener(mFillOrClearStockListener);
        viewHolder.mBtnClearStock.setTag(i);
        viewHolder.mBtnClearStock.setOnClickListener(mFillOrClearStockListener);
        return view;
    }

    class MultiViewHolder {
        //规格名称
        private TextView mTvGoodsReleaseSpeciName;
        //商品价格
        private TextView mTvGoodsReleaseSpeciPrice;
        //餐盒费
        private TextView mTvGoodsReleaseSpeciBoxFee;
        //库存
        private TextView mTvGoodsReleaseSpeciStock;
        //补满
        private Button mBtnFillStock;
        //清零
        private Button mBtnClearStock;
    }

    /**
     * One listener serves both buttons and tells them apart by view id; it also accepts the
     * btn_one_speci ids. Example: tapping the clear button in row 2 sets the inventory of
     * mSpeciList.get(2) to 0, and notifyDataSetChanged then redraws the stock text. An unknown id
     * changes nothing but still redraws.
     */
    private View.OnClickListener mFillOrClearStockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            TakeAwaySpecificationBean specificationBean = mSpeciList.get(position);
            switch (v.getId()) {
                case R.id.btn_fill_stock:
                case R.id.btn_one_speci_fill_stock:
                    specificationBean.setInventory(99999);
                    break;
                case R.id.btn_clear_stock:
                case R.id.btn_one_speci_clear_stock:
                    specificationBean.setInventory(0);
                    break;
                default:
                    break;
            }
            notifyDataSetChanged();
        }
    };
}
