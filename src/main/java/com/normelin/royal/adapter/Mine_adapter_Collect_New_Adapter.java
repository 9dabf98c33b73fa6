/*
 * Shows a list of collected shops, each with a logo, a name, a star rating derived from the shop's
 * score, and a badge shown only for one authorized value. It has no checkboxes. The type and check
 * fields are stored and type is reported as the view type, but getView draws every row with the
 * same layout.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CollectNewActivity;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.MyRatingBar;

import java.util.List;

public class Mine_adapter_Collect_New_Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CollectStoreBean> stoplistitems; //收藏店铺

    private int type = 0;

    public Mine_adapter_Collect_New_Adapter(Context context, List<CollectStoreBean> stoplistitems) {
        super();
        inflater = LayoutInflater.from(context);
        this.stoplistitems = stoplistitems;
        // The context is cast to the new collect activity, so constructing this adapter from any
        // other context throws ClassCastException.
        activity = (Mine_activity_CollectNewActivity) context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private boolean check = false;

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return stoplistitems == null ? 0 : stoplistitems.size();
    }

    @Override
    public Object getItem(int i) {
        return stoplistitems == null ? 0 : stoplistitems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        return type;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.mine_adapter_collectadapter_dp_new, null);
            mViewHolder.mIvdp = (ImageView) view.findViewById(R.id.tv_shopLogo);
            mViewHolder.mIvShopV = (ImageView) view.findViewById(R.id.iv_shop_v);
            mViewHolder.mTv1 = (TextView) view.findViewById(R.id.tv_shopName);
            mViewHolder.mRbar = (MyRatingBar) view.findViewById(R.id.rb_sbar);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // getView reads stoplistitems directly; because getCount returns 0 for a null list,
        // getView is not called in that case.
        final CollectStoreBean stbean = stoplistitems.get(position);
        if (stbean == null) {
            return view;
        }
        mViewHolder.mTv1.setText(stbean.getStreName());
        // The score is halved for the bar, e.g. "8.6" gives 4.3, and non-numeric text throws
        // NumberFormatException. An empty score resets the bar to 0 so a recycled row drops its
        // old rating.
        String scoreStr = stbean.getHaoping();
        if (!TextUtils.isEmpty(scoreStr)) {
            float score = (float) Double.parseDouble(scoreStr);
            mViewHolder.mRbar.setRating(score / 2);
        } else {
            mViewHolder.mRbar.setRating(0);
        }
        // The badge shows only when authorized is exactly "2". Empty or other values hide it,
        // which also clears a badge left on a recycled row.
        if (!AppTools.isEmptyString(stbean.getAuthorized())) {
            if (stbean.getAuthorized().equals("2")) {
                mViewHolder.mIvShopV.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mIvShopV.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.mIvShopV.setVisibility(View.GONE);
        }
        // The logo loads asynchronously, with default_shop_logo_over passed in as the fallback
        // image options.
        ImageLoader.getInstance().displayImage(stbean.getPicuri(), mViewHolder.mIvdp, ImageLoaderConfigFactory
            .getImageOptions(R.drawable.default_shop_logo_over));

        return view;
    }

    class ViewHolder {
        ImageView mImageView;
        ImageView mIvdp, mIvShopV;
        TextView mTextView1, mTv1;
        TextView mTextView2;
        MyRatingBar mRbar;
    }

    Mine_activity_CollectNewActivity activity;

}
