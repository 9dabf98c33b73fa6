/*
 * Binds a list of goods to list rows showing an image, name, price, sales, stock and a state
 * label, plus shelve, edit, copy, delete and more buttons. getView fills each recycled row from
 * the bean at its position and gives each button a listener that passes that position to the
 * shared GoodsManagementCallback. The int type sets the row's mode: 0 shows the more button and
 * hides copy, 1 turns the shelve button into a shelve action, and any other value unshelves. A
 * per-position check map, filled by configCheckMap, feeds isCheck and the checked count reported
 * in edit mode.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.goods.GoodsBubbleMoreDialog;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品管理数据显示
 */
public class GoodsAdapter extends BaseAdapter {
    private GoodsManagementCallback goodsManagementCallback;
    private Context context;
    private List<GoodsListBean> list;

    private LayoutInflater mInflater = null;
    /**
     * Row mode, set once in the constructor and compared with 0 and 1 in getView and in the click
     * listener.
     */
    private int type = 0;
    private boolean isEdit = false, isSearch = false;
    /**
     * Checked flag per list position, keyed by index; a position missing from the map counts as
     * unchecked in isCheck and in the edit-mode count.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public GoodsAdapter(Context context, List<GoodsListBean> list, int type, GoodsManagementCallback goodsManagementCallback, boolean isEdit, boolean isSearch) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.goodsManagementCallback = goodsManagementCallback;
        this.isEdit = isEdit;
        this.isSearch = isSearch;
        mInflater = LayoutInflater.from(context);
    }

    public Map<Integer, Boolean> getCheckMap() {
        return isCheckMap;
    }

    /**
     * Rebuilds the map with exactly one entry per current list position, all set to boo; the clear
     * removes keys left over from a longer list.
     */
    public void configCheckMap(boolean boo) {
        isCheckMap.clear();
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, boo);
        }
    }

    /**
     * 判断checkMap的值是否全为false
     */
    public boolean isCheck() {
        // Scans only indices below list.size(), so keys beyond the list are ignored; for example
        // {0=false, 1=true} returns false, and an empty list returns true.
        for (int i = 0; i < list.size(); i++) {
            if (isCheckMap.containsKey(i) && isCheckMap.get(i) == true) {
                return false;
            }
        }
        return true;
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_goods_list, null);
            holder.iv_goodimg = (ImageView) view.findViewById(R.id.iv_goodimg);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_sales = (TextView) view.findViewById(R.id.tv_sales);
            holder.tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            holder.layout_edit = (LinearLayout) view.findViewById(R.id.layout_edit);
            holder.tv_shelve = (TextView) view.findViewById(R.id.tv_shelve);
            holder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            holder.tv_copy = (TextView) view.findViewById(com.alrevex.api.R.id.tv_copy);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            holder.tvMore=view.findViewById(R.id.tvMore);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Enterprise users get no copy button and no sales or stock figures.
        if (BaseActivity.isEnterPriseUser(context)) {
            holder.tv_copy.setVisibility(View.GONE);
            holder.tv_sales.setVisibility(View.INVISIBLE);
            holder.tv_inventory.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind so that a recycled row's buttons report the
        // position the row now shows, not the one it was created for.
        holder.tv_shelve.setOnClickListener(new ViewOnClickListener(position));
        holder.tv_edit.setOnClickListener(new ViewOnClickListener(position));
        holder.tv_copy.setOnClickListener(new ViewOnClickListener(position));
        holder.tv_delete.setOnClickListener(new ViewOnClickListener(position));
        final GoodsListBean bean = list.get(position);
        // Only type 0 counts as the selling mode: it shows the more button and hides copy. Other
        // types hide more and show copy unless the user is an enterprise user.
        boolean isSellFlag = type == 0 ? true : false;
        holder.tvMore.setVisibility(isSellFlag ? View.VISIBLE : View.GONE);
        if (BaseActivity.isEnterPriseUser(context)) {
            holder.tvMore.setVisibility(View.GONE);
        }
        holder.tv_copy.setVisibility(isSellFlag || BaseActivity.isEnterPriseUser(context) ? View.GONE : View.VISIBLE);
        if (bean != null) {
            holder.tv_name.setText(bean.getGoodsname());
            // Enterprise users see the discount value as the price; other users see the minimum
            // price together with sales and stock.
            if (BaseActivity.isEnterPriseUser(context)) {
                holder.tv_price.setText("¥" + bean.getGdiscount());
            } else {
                holder.tv_price.setText("¥" + bean.getMin_price());
                holder.tv_sales.setText("已售 " + bean.getSales());
                holder.tv_inventory.setText("库存 " + bean.getInventory());
            }
            // Only an is_show of "2" shows the state label; any other value, including null, hides
            // it.
            if ("2".equals(bean.getIs_show())) {
                holder.tv_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_state.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(),
                    holder.iv_goodimg, ImageLoaderConfig.initDisplayOptions(2),
                    ImageLoaderConfig.getListner(2));
            // In edit mode this counts entries set to true over keys 0 to map size minus 1 and
            // passes the running count to checkGood on each pass, so the last call carries the
            // total; with {0=true, 1=false, 2=true} the calls are 1, 1, 2.
            if (isEdit) {
                int i = 0;
                for (int j = 0; j < isCheckMap.size(); j++) {
                    if (isCheckMap.containsKey(j) && isCheckMap.get(j) == true) {
                        i++;
                    }
                    goodsManagementCallback.checkGood(i);
                }
            }
            // Type 1 rows offer shelving and all others offer unshelving, matching the click
            // handling in ViewOnClickListener. setBounds is required because setCompoundDrawables
            // draws nothing without bounds.
            if (type == 1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.good_shelve);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_shelve.setCompoundDrawables(null, drawable, null, null);
                holder.tv_shelve.setText("上架");
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.good_unshelve);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_shelve.setCompoundDrawables(null, drawable, null, null);
                holder.tv_shelve.setText("下架");
            }
        }
        // The listener captures this bind's bean and position, and a null bean opens nothing. The
        // dialog receives the row's edit layout and the position, and is told whether the item is
        // selling (type not 1) and recommended (is_recommend "1").
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                GoodsBubbleMoreDialog d = new GoodsBubbleMoreDialog(context, holder.layout_edit, position);
                boolean isOnRecommand = "1".equals(bean.getIs_recommend());
                boolean isOnSelling = type != 1;
                d.setOnSellingAndOnRecommad(isOnSelling, isOnRecommand);
                d.setCallback(goodsManagementCallback);
                d.show();
            }
        });


        return view;
    }

    /**
     * Caches a row's child views so getView looks them up only once per inflated row.
     */
    public class ViewHolder {
        private ImageView iv_goodimg;
        private TextView tv_name, tv_price, tv_sales, tv_inventory,
                tv_state, tv_shelve,tvMore, tv_edit, tv_delete, tv_copy;
        private LinearLayout layout_edit;
    }

    /**
     * Carries the position of the row it was created for and maps the clicked view's id to the
     * matching callback method; clicks on ids not listed do nothing.
     */
    private class ViewOnClickListener implements View.OnClickListener {
        private int mPosition;

        public ViewOnClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_shelve:
                    // This uses the same type test as the label set in getView: type 1 shelves,
                    // and any other type unshelves.
                    if (type != 1) {
                        goodsManagementCallback.unShelveGood(mPosition);
                    } else {
                        goodsManagementCallback.shelveGood(mPosition);
                    }
                    break;
                case R.id.tv_edit:
                    goodsManagementCallback.editGood(mPosition);
                    break;
                case com.alrevex.api.R.id.tv_copy:
                    goodsManagementCallback.copyGood(mPosition);
                    break;
                case R.id.tv_delete:
                    goodsManagementCallback.deleteGood(mPosition);
                    break;
            }
        }
    }

}
