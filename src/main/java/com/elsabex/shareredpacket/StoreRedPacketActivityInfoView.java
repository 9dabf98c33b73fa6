/*
 * Shows a store's red-packet activity either as a single poster image or, when no poster is set,
 * as an HTML description plus a row of tiles, one per way to earn a packet. Each constructor ends
 * in init, which inflates the layout into this view and looks up the children that setData later
 * toggles. setData chooses the branch from the poster field and can be called again with new data.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class StoreRedPacketActivityInfoView extends LinearLayout {

    private Context mContext;
    private ImageView mIvRedPacketActivityPoster;
    private TextView mTvActivityContent;
    private DisplayImageOptions mOptionsImage;
    private View mDefaultLayout;
    private AverageFlowLayout mFlowLayout;


    public StoreRedPacketActivityInfoView(Context context) {
        this(context,null);
    }

    public StoreRedPacketActivityInfoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other constructors funnel here, so init runs once per instance.
     */
    public StoreRedPacketActivityInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    private void init(){
        // Display options built with the red_packet_ing_bj drawable and used for the poster load.
        mOptionsImage= ImageLoaderConfigFactory.getImageOptions(R.drawable.red_packet_ing_bj);
        LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet_activity_info,this);
        mDefaultLayout=findViewById(R.id.ll_default_red_packet_layout);
        mIvRedPacketActivityPoster= (ImageView) findViewById(R.id.iv_red_packet_activity_poster);
        mTvActivityContent= (TextView) findViewById(R.id.tv_shop_red_packet_activity_content);
        mFlowLayout= (AverageFlowLayout) findViewById(R.id.flow_layout_activity_method);
        // Spreads horizontal space evenly between tiles in the flow layout.
        mFlowLayout.setAverageHorizontalSpace(true);
    }


    /**
     * A null bean leaves the view as it was.
     */
    public void setData(RedPacketActivityInfoBean data){
        if(data==null){
            return;
        }
        if(StringUtil.isEmpty(data.getPromImg())){
            mDefaultLayout.setVisibility(VISIBLE);
            mIvRedPacketActivityPoster.setVisibility(GONE);
            // Old tiles are removed first so repeated calls do not stack duplicates.
            mFlowLayout.removeAllViews();
            HtmlUtil.setTextWithHtml(mTvActivityContent,data.getActivityDetail());
            List<RedPacketActivityInfoBean.ActivityMethodBean> typeList=data.getTypeList();
            if(typeList!=null && typeList.size()>0){
                for (int i = 0; i < typeList.size(); i++) {
                    RedPacketActivityInfoBean.ActivityMethodBean bean=typeList.get(i);
                    // Null entries in the list are skipped and get no tile.
                    if(bean==null){
                        continue;
                    }
                    TextView iconTextView = new TextView(mContext);
                    // The text sits at the bottom centre of the background image, lifted by the 8
                    // dp bottom padding converted to pixels.
                    iconTextView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                    ViewGroup.LayoutParams  mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    iconTextView.setLayoutParams(mLayoutParams);
                    iconTextView.setBackgroundResource(R.drawable.red_packet_img_hb);
                    iconTextView.setTextColor(mContext.getResources().getColor(com.alrevex.api.R.color.white));
                    // The size is in sp, the unit the single-argument setTextSize uses.
                    iconTextView.setTextSize(14);
                    iconTextView.setPadding(0,0,0,DensityUtil.dp2px(mContext,8));
                    iconTextView.setText(getActivityNameByType(typeList.get(i).getActivitytype()));
                    mFlowLayout.addView(iconTextView);
                }
            }
            
        }else{
            // The poster is loaded with the options from init, and the default block is hidden
            // instead.
            ImageLoader.getInstance().displayImage(data.getPromImg(),mIvRedPacketActivityPoster,mOptionsImage);
            mIvRedPacketActivityPoster.setVisibility(VISIBLE);
            mDefaultLayout.setVisibility(GONE);
        }
    }

    /**
     * Maps a type code to a tile label: codes "1" to "5" give their names followed by a line break
     * and the same suffix, so "3" yields "分享商品\n抢红包". An unknown code yields only the line break
     * and suffix, while a null or empty code returns an empty string.
     */
    private String getActivityNameByType(String type){
        if(StringUtil.isEmpty(type)){
            return "";
        }
        String name="";
        switch (type){
            case "1":
                name="分享活动";
                break;
            case "2":
                name="成为会员";
                break;
            case "3":
                name="分享商品";
                break;
            case "4":
                name="分享店铺";
                break;
            case "5":
                name="完成订单";
                break;

            default:
                break;
        }
        return name+"\n抢红包";
    }
}
