/*
 * Binds each promotion model to a list row. It shows the activity detail text and up to three type
 * badges, each labelled from an integer type code, and forwards row taps to a registered Callback
 * with the item's activity id and url. All three badges are hidden first on every bind, because
 * recycled rows would otherwise keep badges from an earlier item. The Callback is read at click
 * time, so setCallback can be called before or after rows are bound.
 */
package com.normelin.ui.activities.stores.promotion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.promotion.RedPromotionList;

import java.util.List;

public class RedPromotionAdapter extends BaseQuickAdapter<RedPromotionList.TypeModesBean, BaseViewHolder> {

    /**
     * Stays null until setCallback is called; taps on rows are then ignored.
     */
    private Callback callback;

    public RedPromotionAdapter(List<RedPromotionList.TypeModesBean> data) {
        super(R.layout.item_red_promotion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedPromotionList.TypeModesBean item) {
        helper.setText(R.id.active_content, item.getActivityDetail());

        List<RedPromotionList.TypeListBean> types=item.getTypeList();

        // Only the first three entries are shown, and any further entries are ignored. A null list
        // or a null entry leaves that badge hidden.
        helper.getView(R.id.active_type_num_one).setVisibility(View.GONE);
        helper.getView(R.id.active_type_num_two).setVisibility(View.GONE);
        helper.getView(R.id.active_type_num_three).setVisibility(View.GONE);
        if(types!=null){
            if(types.size()>0){
                // Each badge has its own bounds check, so a list of two entries shows badges one
                // and two and leaves badge three hidden.
                RedPromotionList.TypeListBean one=types.get(0);
                FrameLayout view1=helper.getView(R.id.active_type_num_one);
                if(one!=null){
                    view1.setVisibility(View.VISIBLE);
                    TextView tv_type_one=helper.getView(R.id.tv_type_one);
                    tv_type_one.setText(getStr(one.getActivitytype()));
                }
            }

            if(types.size()>1){
                RedPromotionList.TypeListBean two=types.get(1);
                FrameLayout view1=helper.getView(R.id.active_type_num_two);
                if(two!=null){
                    view1.setVisibility(View.VISIBLE);
                    TextView tv_type_two=helper.getView(R.id.tv_type_two);
                    tv_type_two.setText(getStr(two.getActivitytype()));
                }
            }

            if(types.size()>2){
                RedPromotionList.TypeListBean three=types.get(2);
                FrameLayout view1=helper.getView(R.id.active_type_num_three);
                if(three!=null){
                    view1.setVisibility(View.VISIBLE);
                    TextView tv_type_three=helper.getView(R.id.tv_type_three);
                    tv_type_three.setText(getStr(three.getActivitytype()));
                }
            }
        }

        // The listener is replaced on every bind so that a recycled row reports the item it shows
        // now, not one it showed earlier.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.clickItem(item.getActivityId(),item.getUrl());
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Codes 1 to 5 each have their own label; any other value, such as 0, 6 or a negative number,
     * falls through to the default label.
     */
    private String getStr(int activityType) {
        switch (activityType){
            case 1:
                return "分享活动抢红包";
            case 2:
                return "加入会员抢红包";
            case 3:
                return "分享商品抢红包";
            case 4:
                return "分享店铺抢红包";
            case 5:
                return "完成订单";
            default:
                return "订单满额抢红包";
        }
    }


    /**
     * Implemented by the screen hosting the list; it receives the tapped item's activity id and
     * url as stored in the model.
     */
    public interface Callback{
        void clickItem(String activityId,String url);
    }
}
