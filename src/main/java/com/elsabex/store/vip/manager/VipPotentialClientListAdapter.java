/*
 * Binds rows of potential members: the selection check, trade amount and invite count, name,
 * avatar, age, sex, and distance from the current position in Home to the member. Tapping a row
 * either opens the member's detail screen or, in selection mode, toggles that member's selection.
 * Both a toggle and every notifyDataSetChanged call IVipselectCallBack.selectNum, so the host can
 * recount the selected members.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.bean.vipmanager.PotentialMemberListBean;

import java.util.List;

/**
 * 潜在会员列表
 */
public class VipPotentialClientListAdapter extends QuickAdapter<PotentialMemberListBean.Member> {

    private IVipselectCallBack callBack;
    private int vipType;

    public VipPotentialClientListAdapter(Context context, int layoutResId,
                                         List<PotentialMemberListBean.Member> data, int vipType, IVipselectCallBack callBack) {
        super(context, layoutResId, data);
        this.callBack = callBack;
        this.vipType = vipType;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final PotentialMemberListBean.Member item, int position) {
        // The check icon shows only when showCheck is set, and its image reflects isSelect.
        helper.setVisible(R.id.iv_seleted, item.showCheck);
        helper.setImageResource(R.id.iv_seleted, item.isSelect ? R.drawable.checked : R.drawable.unchecked);

        helper.setText(R.id.dealTimes, Html.fromHtml("交易额: ¥ <font color='#333333'>" + item.tradeTotalAmount + "</font>  /  邀请次数: <font color='#333333'>" + item.inviteTimes + "</font>"));

        helper.setText(R.id.tv_userName, item.showname);
        helper.setImageUrl(R.id.iv_icon, item.photo, R.drawable.userhear_m);
        // Age is hidden when it is 0 or less; the text is still set either way.
        helper.setVisible(R.id.age, item.age > 0);
        helper.setText(R.id.age, item.age + "岁");
        // A sex of 0 shows male; any other value shows female.
        if (item.sex == 0) {
            helper.setText(R.id.sex, "男");
            helper.setImageResource(R.id.sexIcon, R.drawable.sexmale);
        } else {
            helper.setImageResource(R.id.sexIcon, R.drawable.sexfemale);
            helper.setText(R.id.sex, "女");
        }
        LatLng latlng = new LatLng(Home.latitude, Home.longitude);
        String Latitudes = item.latitude;
        String Longitudes = item.longitude;
        // Blank or unparsable coordinates fall back to 0, and a failure in either field resets
        // both.
        double la = 0;
        double lo = 0;
        try {
            la = StringUtil.isBlank(Latitudes) ? 0
                    : Double.parseDouble(Latitudes);
            lo = StringUtil.isBlank(Longitudes) ? 0
                    : Double.parseDouble(Longitudes);
        } catch (Exception e) {
            // 解析失败时经纬度均按 0 处理
            la = 0;
            lo = 0;
        }
        // Member coordinate pairs (0,0), (-360,-360), (1,1) and (-1,-1), or a current latitude or
        // longitude of 0, are not measured and show "小于100m".
        if ((la == 0 && lo == 0) || (la == -360 && lo == -360)
                || (la == 1 && lo == 1) || (la == -1 && lo == -1)
                || (Home.latitude == 0 || Home.longitude == 0)) {
            helper.setVisible(R.id.distance, true);
            helper.setText(R.id.distance, "小于100m");
        } else {
            LatLng latlng1 = new LatLng(la, lo);
            // The straight-line distance is in metres. Above 1000 it is shown in km, so 2500 m is
            // formatted from 2.5; below 100 it shows "小于100m"; 100 to 1000 inclusive is shown in
            // metres.
            float distance = AMapUtils.calculateLineDistance(latlng1, latlng);
            String pamc = "小于100m";
            if (distance > 1000) {
                pamc = AppTools.doubleFormatMoney2(distance / 1000.0f) + "km";
            } else if (distance < 100) {
                pamc = "小于100m";
            } else {
                pamc = AppTools.doubleFormatMoney2(distance) + "m";
            }
            helper.setText(R.id.distance, pamc);
            helper.setVisible(R.id.distance, true);
        }

        helper.setOnClickListener(R.id.vipItem, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!item.showCheck) {
                    ActivityJumpManager.toPotentialVipUserDetail(context, Home.storid, "" + item.userid);
                } else {
                    // Toggles the model flag and redraws only this row's icon, without refreshing
                    // the whole list.
                    item.isSelect = !item.isSelect;
                    helper.setImageResource(R.id.iv_seleted, item.isSelect ? R.drawable.checked : R.drawable.unchecked);

                    if (callBack != null) {
                        callBack.selectNum();
                    }
                }

            }
        });

    }

    /**
     * Runs selectNum after every refresh so the host's selected count matches the data.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (callBack != null) {
            callBack.selectNum();
        }
    }

    public interface IVipselectCallBack {
        void selectNum();
    }
}
