/*
 * Binds timeline rows that do carry cityOrderInfo, as the counterpart of the common delegate in
 * the same multi-type adapter. convert fills the same status text, time, colour and connector as
 * the common row, then loads a static map image centred on the item's user_lng and user_lat and an
 * avatar through ImageLoader with fallback images. Tapping the map opens
 * TakeAwayAddressLookingActivity with both coordinate pairs, phone, address and photo from
 * cityOrderInfo plus the orderType and orderNo given to the constructor.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAddressLookingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.TimeAxisVIew;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

public class OrderStatusMapItemViewDelegate implements ItemViewDelegate<TakeawayOrderStatusItemBean> {

    /**
     * Used only for its size, to tell which row is last when choosing the timeline connector.
     */
    public List<TakeawayOrderStatusItemBean> dataList;
    private Context mContext;
    /**
     * Built once in the constructor; each uses a single drawable for loading, empty URI and
     * failure.
     */
    private DisplayImageOptions headOption, mapOption;
    /**
     * Starts at 1 but the constructor always overwrites it; it is only forwarded to the address
     * activity as OrderTypeKey.
     */
    private int orderType = 1;
    private String orderNo;

    public OrderStatusMapItemViewDelegate(Context context, int orderType, String orderNo, List<TakeawayOrderStatusItemBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        headOption = getImageOptions(R.drawable.courier_default_head);
        mapOption = getImageOptions(R.drawable.icon_takeaway_open_back);
        this.orderType = orderType;
        this.orderNo = orderNo;
    }

    @Override
    public boolean isForViewType(TakeawayOrderStatusItemBean item, int position) {
        return item != null && item.cityOrderInfo != null;
    }

    @Override
    public void convert(ViewHolder holder, final TakeawayOrderStatusItemBean item, int position) {
        // 状态文字
        holder.setText(R.id.tv_order_status, item.title);
        // The description is always set and then hidden when empty, so a reused row view never
        // shows the previous item's text.
        holder.setText(R.id.tv_order_description, item.orderDescription);
        // 时间文字
        String time = item.orderTime == 0 ? "" : TimeUtil.getDateAndMinuteFromMillisecond(item.orderTime);
        holder.setText(R.id.tv_order_time, time);
        holder.setVisible(R.id.tv_order_time, item.orderTime != 0);

        holder.setVisible(R.id.tv_order_description, !StringUtil.isEmpty(item.orderDescription));

        // 文字颜色：状态2为深灰，1为红色，其它为浅灰
        if (item.status == 2) {
            holder.setTextColorRes(R.id.tv_order_status, com.alrevex.api.R.color.color_333333);
        } else if (item.status == 1) {
            holder.setTextColorRes(R.id.tv_order_status, R.color.red);
        } else {
            holder.setTextColorRes(R.id.tv_order_status, com.alrevex.api.R.color.color_999999);
        }

        TimeAxisVIew timeAxisVIew = holder.getView(R.id.time_view);
        timeAxisVIew.setStatus(item.status);

        // 显示对应的线
        if (position == 0) {
            timeAxisVIew.setShowLineStatus(2);
        } else if (position == dataList.size() - 1) {
            timeAxisVIew.setShowLineStatus(1);
        } else {
            timeAxisVIew.setShowLineStatus(0);
        }

        ImageView mapImageView = holder.getView(R.id.mapView);
        ImageView headImageView = holder.getView(R.id.ivHead);
        // The map is centred and marked at user_lng, user_lat; the avatar URL goes to the head
        // view, which falls back to the default head drawable when the URL is empty or fails to
        // load.
        if (item.cityOrderInfo != null) {
            ImageLoader.getInstance().displayImage(getMap(item.cityOrderInfo.user_lng, item.cityOrderInfo.user_lat), mapImageView, mapOption);
            ImageLoader.getInstance().displayImage(item.cityOrderInfo.avatar, headImageView, headOption);
        }

        // The listener captures this row's item, so the values sent are read from that item's
        // cityOrderInfo at tap time.
        holder.setOnClickListener(R.id.mapView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.cityOrderInfo != null) {
                    TakeawayOrderStatusItemBean.CityOrderInfo cityOrderInfo = item.cityOrderInfo;

                    // to_lat and to_lng go out under the buyer keys and user_lat and user_lng
                    // under the deliver keys, the same point the map image shows.
                    Intent intent = new Intent(mContext, TakeAwayAddressLookingActivity.class);
                    intent.putExtra("buyerLatitudeKey", cityOrderInfo.to_lat);
                    intent.putExtra("buyerLongitudeKey", cityOrderInfo.to_lng);
                    intent.putExtra("deliverLatitudeKey", cityOrderInfo.user_lat);
                    intent.putExtra("deliverLongitudeKey", cityOrderInfo.user_lng);
                    intent.putExtra("deliverPhoneKey", cityOrderInfo.mobile);
                    intent.putExtra("userAddressKey", cityOrderInfo.to_addr);
                    intent.putExtra("deliverPhotoKey", cityOrderInfo.avatar);
                    intent.putExtra("OrderTypeKey", orderType);
                    intent.putExtra("OrderNoKey", orderNo);
                    mContext.startActivity(intent);
                }
            }
        });
    }



    /**
     * All three placeholder states share defaultImage, so a missing avatar and a failed load look
     * the same.
     */
    public DisplayImageOptions getImageOptions(int defaultImage) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
                // 图片缓存到内存
                .cacheInMemory(true)
                // 图片缓存到sd卡上
                .cacheOnDisk(true)
                .build();
    }

    public String getMapUrl(double longitude,double latitude){
        StringBuffer strb = new StringBuffer();
        strb.append("http://restapi.amap.com/v3/staticmap?");
        strb.append("zoom=15");
        strb.append("&size=610*254");
        strb.append("&key=YOUR_AMAP_KEY");

        strb.append("&markers=-1,http://ico.ooopic.com/ajax/iconpng/?id=158688.png,0:");
        strb.append(longitude+","+latitude);

        strb.append("&location=");
        strb.append(longitude+","+latitude);

        Logger.d(strb.toString());
        return strb.toString();
    }

    /**
     * Builds an AMap static map request with the pair written longitude first, as lng,lat, both
     * for the centre and for the single marker; for longitude 120.5 and latitude 30.25 both
     * parameters read 120.5,30.25. Values use Java's default double formatting, so 120 becomes
     * 120.0.
     */
    public String getMap(double longitude,double latitude){
        StringBuffer strb = new StringBuffer();
        strb.append("http://restapi.amap.com/v3/staticmap?");
        strb.append("location=");
        strb.append(longitude+","+latitude);
        strb.append("&zoom=15");
        strb.append("&size=612*250");
        strb.append("&markers=mid,0x008000,:");
        strb.append(longitude+","+latitude);
        strb.append("&key=YOUR_AMAP_KEY");
        return strb.toString();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.takeaway_store_order_status_map_item_layout;
    }

}
