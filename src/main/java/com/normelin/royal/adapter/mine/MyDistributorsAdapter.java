/*
 * Binds a list of DistributorBean rows to the lv_item_mydistributors row layout and recycles row
 * views through a MyHolder stored as each view's tag. The type given at construction chooses the
 * avatar display options, how many lines the name may use and whether the detail link shows. Type
 * 1 also makes the avatar and the name clickable. Each row shows the photo, name, success count,
 * income rounded to two decimals and, when one is set, the latest success time formatted by
 * getTimeString. A single optional click listener is shared by all rows, and the ids it needs are
 * carried in the tags of the clicked views.
 */
package com.normelin.royal.adapter.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.mine.DistributorBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * 我的供应商及我的分销商
 */
public class MyDistributorsAdapter extends BaseAdapter {

    /**
     * Held by reference, and getCount and getItem read it directly, so it must not be null, and
     * later changes show only after notifyDataSetChanged.
     */
    private List<DistributorBean> distributorBeens;

    private Activity activity;

    /**
     * Null when built through the three-argument constructor; it is still handed to
     * setOnClickListener, so those views then have no click handler.
     */
    private View.OnClickListener myOnClick;

    private int type;//类型：0、1、2，决定头像样式及点击行为


    public MyDistributorsAdapter(Activity mActivity, int type, List<DistributorBean> distributorBeens) {
        this(mActivity, null, type, distributorBeens);
    }

    public MyDistributorsAdapter(Activity mActivity, View.OnClickListener myOnClick, int mType, List<DistributorBean> distributorBeens) {
        this.activity = mActivity;
        this.myOnClick = myOnClick;
        this.type = mType;
        this.distributorBeens = distributorBeens;
    }

    public int getCount() {
        return distributorBeens.size();
    }

    public DistributorBean getItem(int position) {
        return distributorBeens.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    /**
     * Caches a row's child views so that binding a recycled row skips findViewById.
     */
    class MyHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_showDetail;
        TextView tv_count;
        TextView tv_money;
        TextView tv_time;

    }

    /**
     * 类型为1时单击头像和名称触发myOnClick
     */

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final MyHolder holder;
        DistributorBean distributorBean = getItem(position);
        if (convertView == null) {
            holder = new MyHolder();
            // With a null parent the inflater does not apply the root layout parameters declared
            // in the XML.
            view = activity.getLayoutInflater().inflate(R.layout.lv_item_mydistributors, null);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_showDetail = (TextView) view.findViewById(R.id.tv_showDetail);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) convertView.getTag();
        }
        // If type is not 0, 1 or 2, the value stays 2, and the name line count, detail visibility
        // and listeners left by an earlier bind of a recycled row stay as they were.
        int headImageType = 2;
        switch (type) {
            case 0:
                headImageType = 12;
                holder.tv_name.setMaxLines(1);
                holder.tv_showDetail.setVisibility(View.VISIBLE);
                break;

            case 1:
                headImageType = 3;
                holder.tv_name.setMaxLines(1);
                holder.tv_showDetail.setVisibility(View.VISIBLE);
                // Only type 1 sets listeners on the avatar and name; the other types never touch
                // them.
                holder.iv_head.setOnClickListener(myOnClick);
                holder.tv_name.setOnClickListener(myOnClick);
                break;

            case 2:
                headImageType = 2;
                holder.tv_name.setMaxLines(2);
                holder.tv_showDetail.setVisibility(View.GONE);
                break;
        }
        if (distributorBean != null) {
            if (!AppTools.isEmptyString(distributorBean.getPhoto())) {//是否有头像
                ImageLoader.getInstance().displayImage(distributorBean.getPhoto(), holder.iv_head, ImageLoaderConfig.initDisplayOptions(headImageType));
            } else {
                // The empty case still goes through ImageLoader with the same options, so a
                // recycled row does not keep the previous row's picture.
                ImageLoader.getInstance().displayImage(null, holder.iv_head, ImageLoaderConfig.initDisplayOptions(headImageType));
            }
            holder.tv_name.setText(distributorBean.getName());
            holder.tv_count.setText(distributorBean.getSuccess_count());

            // For example, "12.345" parses to 12.345 and rounds half-up to 12.35, giving "¥12.35".
            // "12.5" stays 12.5 and prints as "¥12.5", because a double drops trailing zeros.
            double mMoney = 0;
            if (!AppTools.isEmptyString(distributorBean.getSuccess_income())) {
                try {
                    mMoney = Double.parseDouble(distributorBean.getSuccess_income());
                    mMoney = BigDecimal.valueOf(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.tv_money.setText("¥" + mMoney);

            // An empty value, an all-zero date string or "0" counts as no time. INVISIBLE rather
            // than GONE keeps the row height the same.
            if (TextUtils.isEmpty(distributorBean.getLatest_success_time())
                    || "0000-00-00 00:00:00".equals(distributorBean.getLatest_success_time())
                    || "0".equals(distributorBean.getLatest_success_time())) {
                holder.tv_time.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText("最新成交时间: " + getTimeString(distributorBean.getLatest_success_time()));
            }

            // The shared listener receives only the clicked view, so these tags are how it can
            // tell which row's store user or target was hit.
            holder.iv_head.setTag(distributorBean.getStoreUserid());
            holder.tv_name.setTag(distributorBean.getStoreUserid());
            holder.tv_showDetail.setTag(distributorBean.getTargetid());

        }
        // Set outside the null check, so even a row with a null bean gets the current listener on
        // its detail link.
        holder.tv_showDetail.setOnClickListener(myOnClick);
        return view;

    }

    /**
     * A string that StringUtil.isNumber rejects is returned unchanged. Otherwise it is read as
     * seconds since the epoch and printed in the device's default time zone.
     */
    private String getTimeString(String time) {
        if (!StringUtil.isNumber(time)) {
            return time;
        }
        // Converts seconds to milliseconds. The long literal keeps the multiplication in long
        // arithmetic.
        long l = Long.parseLong(time) * 1000l;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(calendar.get(Calendar.YEAR));
        stringBuilder.append("-");
        // Calendar.MONTH counts from zero, so 1 is added.
        stringBuilder.append(calendar.get(Calendar.MONTH) + 1);
        stringBuilder.append("-");
        stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
        stringBuilder.append(" ");
        // The fields are not zero-padded, so a minute of 5 prints as "5" rather than "05".
        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY));
        stringBuilder.append(":");
        stringBuilder.append(calendar.get(Calendar.MINUTE));
        stringBuilder.append(":");
        stringBuilder.append(calendar.get(Calendar.SECOND));
        return stringBuilder.toString();
    }

}
