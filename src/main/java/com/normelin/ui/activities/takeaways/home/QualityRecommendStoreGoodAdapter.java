/*
 * Adapter for a store's recommended goods, each shown as a picture, a name and a price whose
 * leading yuan sign is drawn smaller. The caller hands over the list with setAdapterList and then
 * calls notifyDataSetChanged, and getView reuses row views through a tag holder.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.QualityRecommendStoreGoodBean;
import com.alrevex.widget.FitImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质推荐中的商品listView的偶列表项
 */
public class QualityRecommendStoreGoodAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list. setAdapterList replaces it with the caller's own list rather than a
     * copy, so clearAdapterList then empties the caller's list as well.
     */
    private List<QualityRecommendStoreGoodBean> list;
    private DisplayImageOptions options = null;

    public QualityRecommendStoreGoodAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.no_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.no_image)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();//构建完成
    }

    public void setAdapterList(List<QualityRecommendStoreGoodBean> adapterList) {
        this.list = adapterList;
    }

    public List<QualityRecommendStoreGoodBean> getAdapterList() {
        return list;
    }

    public void clearAdapterList() {
        this.list.clear();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return list == null ? 0 : list.size();
    }

    @Override
    public QualityRecommendStoreGoodBean getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated only when none is offered for reuse. Its child views are
        // looked up once and kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.quality_recommend_good_item, parent, false);
            holder.recommendIcon = (FitImageView) convertView.findViewById(R.id.recommendIcon);
            holder.recommendPrice = (TextView) convertView.findViewById(R.id.recommendPrice);
            holder.recommendTitle = (TextView) convertView.findViewById(R.id.recommendTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QualityRecommendStoreGoodBean item = getItem(position);
        if (item != null) {
            SpannableString mSpanStr = new SpannableString("￥" + item.getUnit_price());
            // Only the first character, the yuan sign, is set to 10 dp, and the digits keep the
            // layout's text size.
            mSpanStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
            ImageLoader.getInstance().displayImage(item.getMain_pic(), holder.recommendIcon, options);
            holder.recommendTitle.setText(item.getGoods_name());
            holder.recommendPrice.setText(mSpanStr);
        }
        return convertView;
    }

    private class ViewHolder {
        private FitImageView recommendIcon;
        private TextView recommendTitle, recommendPrice;
    }
}
