/*
 * Binds store search results into list rows for a takeaway listing. Each row shows the logo, name,
 * rating, monthly sales, minimum order, delivery fee, average delivery time and distance, plus
 * optional badges, and it nests a SalesAdapter that lists the store's promotions. Callers fill the
 * list through getAdapterList or replace it with setAdapterList, then notify the adapter. The
 * nested SalesAdapter shows at most two promotions until the store's salesIsExpande flag is set.
 * That flag lives on the store's SearchstorelistResponseBody, so the expanded state follows the
 * data rather than the recycled row view, and both adapters share the image options built in the
 * constructor.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse.SearchstorelistResponseBody;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;

/**
 * 外卖首页适配器
 */
public class FilterAdapter extends BaseAdapter
{
    private Context                                      context;

    /**
     * Backing list; it starts empty and getCount and getView read it directly, so it must not be
     * null when the list view asks for rows.
     */
    private ArrayList<SearchstorelistResponseBody>       adapterList;

    /** 图片加载器-配置参数 */
    private DisplayImageOptions                          options      = null;

    public ArrayList<SearchstorelistResponseBody> getAdapterList()
    {
        return adapterList;
    }

    public void setAdapterList(ArrayList<SearchstorelistResponseBody> adapterList)
    {
        this.adapterList = adapterList;
    }

    public FilterAdapter(Context context)
    {
        this.context = context;
        adapterList = new ArrayList<SearchstorelistResponseBody>();
        // Shows the no_image drawable while loading, for an empty URI and on failure, and caches
        // in memory and on disk so scrolling back does not fetch the image again.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount()
    {

        return adapterList.size();
    }

    /**
     * Rows are looked up from adapterList by index in getView, not through getItem.
     */
    @Override
    public Object getItem(int position)
    {

        return null;
    }

    @Override
    public long getItemId(int position)
    {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // View-holder reuse: a new row is inflated, its child views are looked up once and the
        // holder is stored as the row's tag. A recycled row gets its holder back from the tag, and
        // every field below is then overwritten so no value from the previous store remains.
        View _convertView = convertView;
        ViewHolder holder = null;
        if (_convertView == null)
        {
            holder = new ViewHolder();
            _convertView = LayoutInflater.from(context).inflate(R.layout.filter_adapter_layout,
                    parent, false);
            holder.shopIcon = (ImageView) _convertView.findViewById(R.id.shopIcon);
            holder.shopName = (TextView) _convertView.findViewById(R.id.shopName);
            holder.itemRatingBar = (RatingBar) _convertView.findViewById(R.id.itemRatingBar);
            holder.wolianzhuansongTv = (TextView) _convertView.findViewById(R.id.wolianzhuansongTv);
            holder.yueshouTv = (TextView) _convertView.findViewById(R.id.yueshouTv);
            holder.getMyselfTv = (TextView) _convertView.findViewById(R.id.getMyselfTv);
            holder.qisongTv = (TextView) _convertView.findViewById(R.id.qisongTv);
            holder.peisongTv = (TextView) _convertView.findViewById(R.id.peisongTv);
            holder.timeTv = (TextView) _convertView.findViewById(R.id.timeTv);
            holder.distanceTv = (TextView) _convertView.findViewById(R.id.distanceTv);
            holder.salesLay = (LinearLayout) _convertView.findViewById(R.id.salesLay);
            holder.salesListView = (LinearListView) _convertView.findViewById(R.id.salesListView);
            _convertView.setTag(holder);
        }
        else
        {

            holder = (ViewHolder) _convertView.getTag();

        }
        SearchstorelistResponseBody body = adapterList.get(position);
        ImageLoader.getInstance().displayImage(body.logo, holder.shopIcon, options);
        holder.shopName.setText(body.storename);
        holder.itemRatingBar.setRating(body.score);

        // Both branches set visibility explicitly, because a recycled row keeps the last store's
        // state; dropping either branch would show or hide a badge for the wrong store.
        if (body.send_wolian == true)
        {

            holder.wolianzhuansongTv.setVisibility(View.VISIBLE);
        }
        else
        {

            holder.wolianzhuansongTv.setVisibility(View.GONE);
        }

        holder.yueshouTv.setText("月销售" + body.month_order_amount);

        holder.qisongTv.setText(body.min_order_price + "元起送");

        holder.peisongTv.setText("配送费¥" + body.send_fare);

        holder.timeTv.setText(body.avg_send_cost_time + "分钟");

        if (body.send_ddzt == true)
        {

            holder.getMyselfTv.setVisibility(View.VISIBLE);
        }
        else
        {

            holder.getMyselfTv.setVisibility(View.GONE);
        }

        // A distance of 1000 or more is divided by 1000 and formatted to two decimals with a "km"
        // suffix; a smaller value is shown as is with an "m" suffix.
        if (body.distance >= 1000)
        {

            holder.distanceTv.setText(String.format("%.2f", body.distance / 1000) + "km");
        }
        else
        {

            holder.distanceTv.setText(body.distance + "m");
        }
        /**
         * 活动
         */
        if (body.promotionlist != null && body.promotionlist.size() >= 1)
        {
            // The promotion block appears only when the store has at least one promotion;
            // otherwise the whole salesLay is hidden.
            holder.salesLay.setVisibility(View.VISIBLE);
            // The nested adapter is created only the first time this row view is bound. On a
            // recycled row the existing SalesAdapter is emptied and refilled with this store's
            // promotions, and its parentBody is pointed at this store so the expand flag it reads
            // belongs to the right store.
            if (holder.salesListView.getAdapter() == null)
            {
                SalesAdapter adapter = new SalesAdapter(context);
                adapter.getAdapterList().addAll(body.promotionlist);
                adapter.setSearchstorelistResponseBody(body);
                holder.salesListView.setAdapter(adapter);
            }
            else
            {
                SalesAdapter adapter = (SalesAdapter) holder.salesListView.getAdapter();
                adapter.getAdapterList().clear();
                adapter.getAdapterList().addAll(body.promotionlist);
                adapter.setSearchstorelistResponseBody(body);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {

            holder.salesLay.setVisibility(View.GONE);
        }
        // Leaves the store id as the name view's tag; nothing in this adapter reads it back.
        holder.shopName.setTag(body.storeid);
        return _convertView;
    }


    /**
     * Child views of one store row, looked up once per inflated row.
     */
    class ViewHolder
    {
        ImageView shopIcon;
        TextView shopName;
        RatingBar itemRatingBar;
        TextView wolianzhuansongTv;
        TextView yueshouTv;
        TextView getMyselfTv;
        TextView qisongTv;
        TextView peisongTv;
        TextView timeTv;
        TextView distanceTv;
        LinearLayout salesLay;
        LinearListView salesListView;
    }

    /**
     * Lists one store's promotions inside a row and is also the click listener for its count hint;
     * a click flips the store's expand flag and redraws the list.
     */
    class SalesAdapter extends BaseAdapter implements OnClickListener
    {

        private Context                                             context;

        private ArrayList<SearchstorelistResponseBodyPromotionlist> promotionlist;

        /**
         * Store that owns the promotions; its salesIsExpande flag decides how many rows getCount
         * reports.
         */
        private SearchstorelistResponseBody                         parentBody;

        public ArrayList<SearchstorelistResponseBodyPromotionlist> getAdapterList()
        {
            return promotionlist;
        }

        public void setAdapterList(ArrayList<SearchstorelistResponseBodyPromotionlist> promotionlist)
        {
            this.promotionlist = promotionlist;
        }

        public void setSearchstorelistResponseBody(SearchstorelistResponseBody parentBody)
        {
            this.parentBody = parentBody;
        }

        public SalesAdapter(Context context)
        {
            this.context = context;
            promotionlist = new ArrayList<SearchstorelistResponseBodyPromotionlist>();
        }

        @Override
        public int getCount()
        {
            // Example: with 5 promotions, 2 rows show while collapsed and all 5 once
            // salesIsExpande is true; with 2 or fewer, every promotion shows and no toggle
            // appears.
            if (promotionlist.size() <= 2)
            {
                return promotionlist.size();
            }
            else if (parentBody != null && parentBody.salesIsExpande)
            {
                return promotionlist.size();
            }
            else
            {
                return 2;
            }
        }

        @Override
        public Object getItem(int position)
        {

            return null;
        }

        @Override
        public long getItemId(int position)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View _convertView = convertView;
            ViewHolder holder = null;
            if (_convertView == null)
            {
                holder = new ViewHolder();
                _convertView = LayoutInflater.from(context).inflate(
                        R.layout.takeawayshoplist_sales_item_layout, parent, false);
                holder.icon = (ImageView) _convertView.findViewById(R.id.icon);
                holder.salesTotleCountHint = (TextView) _convertView
                        .findViewById(R.id.salesTotleCountHint);
                holder.salesTitle = (TextView) _convertView.findViewById(R.id.salesTitle);
                holder.salesTotleCountHint.setOnClickListener(this);
                holder.salesTotleCountHint.setTag(position);
                _convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) _convertView.getTag();
            }

            // Only the first row carries the count hint with the arrow, and only when there are
            // more than two promotions. Every other row hides it, which also clears a hint left on
            // a recycled row.
            if (promotionlist.size() <= 2)
            {
                holder.salesTotleCountHint.setVisibility(View.GONE);
            }
            else
            {
                if (position == 0)
                {
                    holder.salesTotleCountHint.setVisibility(View.VISIBLE);
                    if (parentBody.salesIsExpande)
                    {
                        Drawable acti_arrow_up = context.getResources().getDrawable(
                                R.drawable.acti_arrow_up);
                        // 这一步必须要做,否则不会显示.
                        acti_arrow_up.setBounds(0, 0, acti_arrow_up.getMinimumWidth(),
                                acti_arrow_up.getMinimumHeight());
                        holder.salesTotleCountHint.setCompoundDrawables(null, null, acti_arrow_up,
                                null);
                    }
                    else
                    {
                        Drawable acti_arrow = context.getResources().getDrawable(R.drawable.acti_arrow);
                        // 这一步必须要做,否则不会显示.
                        acti_arrow.setBounds(0, 0, acti_arrow.getMinimumWidth(),
                                acti_arrow.getMinimumHeight());
                        holder.salesTotleCountHint.setCompoundDrawables(null, null, acti_arrow, null);
                    }
                }
                else
                {
                    holder.salesTotleCountHint.setVisibility(View.GONE);
                }
            }
            SearchstorelistResponseBodyPromotionlist body = promotionlist.get(position);
            ImageLoader.getInstance().displayImage(body.iconUrl, holder.icon, options);
            holder.salesTitle.setText(body.rule);
            // The text is set on every row but is visible only on row 0; for example, 4 promotions
            // read "4个活动".
            holder.salesTotleCountHint.setText(promotionlist.size() + "个活动");
            return _convertView;
        }

        class ViewHolder
        {
            ImageView icon;
            TextView salesTitle;
            TextView salesTotleCountHint;
        }

        @Override
        public void onClick(View v)
        {

            // Flipping the flag on the store body and invalidating the list makes getCount switch
            // between 2 and the full size and redraws the arrow. Because the flag sits on the
            // data, the choice survives row recycling in the outer list.
            parentBody.salesIsExpande = !(parentBody.salesIsExpande);
            notifyDataSetInvalidated();
        }

    }
}
