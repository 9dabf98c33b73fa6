/*
 * Backs the collection screen, showing either collected goods or collected shops in one list view
 * depending on the type field. The owning activity sets type and check; check shows the selection
 * checkboxes. Ticking a checkbox records the item's collect id in the activity's selectMap, keyed
 * by row position, and re-renders the list. getItemViewType returns type for every row, so after a
 * switch, recycled rows of the other layout are kept in a separate pool instead of being cast to
 * the wrong holder.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CollectActivity;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_CollectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CollectBean> listitems;
    /**
     * Shop collections are used when type is 1; goods collections in listitems are used when type
     * is 0.
     */
    private List<CollectStoreBean> stoplistitems; //收藏店铺

    /**
     * 0 selects goods and 1 selects shops; any other value gives a count of 0.
     */
    private int type = 0;

    Mine_activity_CollectActivity activity;

    public Mine_adapter_CollectAdapter(Context context, List<CollectBean> listitems, List<CollectStoreBean> stoplistitems) {
        super();
        inflater = LayoutInflater.from(context);
        this.listitems = listitems;
        this.stoplistitems = stoplistitems;
        // The context must be the collect activity: the constructor casts it, and the checkbox
        // listeners write into its selectMap. Any other context throws ClassCastException here.
        activity = (Mine_activity_CollectActivity) context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Edit-mode flag: when true each row shows its checkbox, when false the checkboxes are hidden.
     */
    private boolean check = false;

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int getCount() {
        if (type == 0) {
            return listitems.size();
        } else if (type == 1) {
            return stoplistitems.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (type == 0) {
            // A null list yields the boxed integer 0 rather than a bean.
            return listitems != null ? listitems.get(i) : 0;
        } else if (type == 1) {
            return stoplistitems != null ? stoplistitems.get(i) : 0;
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, one per layout, so the list keeps separate recycle pools for goods rows
        // and shop rows.
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        return type;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (type == 0) {
            final ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.mine_adapter_collectadapter, null);
                mViewHolder.mImageView = (ImageView) view.findViewById(R.id.img_sc);
                mViewHolder.mTextView1 = (TextView) view.findViewById(R.id.tv_sc1);
                mViewHolder.mTextView2 = (TextView) view.findViewById(R.id.tv_sc2);
                mViewHolder.mTextView3 = (TextView) view.findViewById(R.id.tv_sc3);
                mViewHolder.mXz = (CheckBox) view.findViewById(R.id.cb_bbxz);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            final CollectBean collectBean = listitems.get(position);
            mViewHolder.mTextView1.setText(collectBean.getGoodsName());
            // The current-price line is cleared when the member price is empty, so a recycled row
            // never keeps another item's price.
            if (!AppTools.isEmptyString(collectBean.getMemberPrice())) {
                mViewHolder.mTextView2.setText("现价 ¥" + collectBean.getMemberPrice());
            } else {
                mViewHolder.mTextView2.setText("");
            }

            mViewHolder.mTextView3.setText("原价 ¥" + collectBean.getOriginalPrice());
            // Checkbox state comes from the bean's own flag, not from the recycled view, so
            // selections survive scrolling.
            if (collectBean.isWheatherIsChect()) {
                mViewHolder.mXz.setChecked(true);
            } else {
                mViewHolder.mXz.setChecked(false);
            }

            // A new listener is set on each bind because the view may be recycled for another
            // position. It captures this row's position and bean.
            mViewHolder.mXz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox cBox = (CheckBox) v;
                    if (cBox.isChecked()) {
                        collectBean.setWheatherIsChect(true);
                        // Selection is stored as position to collect id, and unchecking removes
                        // the key, so the map holds only currently ticked rows.
                        activity.selectMap.put(position, collectBean.getColectid());
                    } else {
                        collectBean.setWheatherIsChect(false);
                        activity.selectMap.remove(position);
                    }
                    // Redraws all rows so the checkbox states stay in step with the bean flags.
                    Mine_adapter_CollectAdapter.this.notifyDataSetChanged();
                }
            });

            if (check) {
                mViewHolder.mXz.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mXz.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(collectBean.getPhotoUri(), mViewHolder.mImageView, ImageLoaderConfigFactory
                .getImageOptions(R.drawable.no_image));
        } else if (type == 1) {
            final ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.mine_adapter_collectadapter_dp, null);
                mViewHolder.mIvdp = (ImageView) view.findViewById(R.id.tv_shopLogo);
                mViewHolder.mTv1 = (TextView) view.findViewById(R.id.tv_shopName);
                mViewHolder.mScore = (TextView) view.findViewById(R.id.tv_dpfs);
                mViewHolder.mRbar = (RatingBar) view.findViewById(R.id.rb_sbar);
                mViewHolder.mdpXz = (CheckBox) view.findViewById(R.id.cb_dpxz);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            final CollectStoreBean stbean = stoplistitems.get(position);
            // A null entry returns the row as it is, leaving whatever a recycled view last showed.
            if (stbean == null) {
                return view;
            }
            mViewHolder.mTv1.setText(stbean.getStreName());
            String scoreStr = stbean.getHaoping();
            // The score string is read as a number and halved for the rating bar. For example, "9"
            // gives 4.5 stars and the label "9.0分"; non-numeric text throws NumberFormatException.
            // An empty score resets both the bar and the label.
            if (!TextUtils.isEmpty(scoreStr)) {
                float score = (float) Double.parseDouble(scoreStr);
                mViewHolder.mRbar.setRating(score / 2);
                mViewHolder.mScore.setText(Double.parseDouble(scoreStr) + "分");
            } else {
                mViewHolder.mRbar.setRating(0);
                mViewHolder.mScore.setText("");
            }

            if (stbean.isWheatherIsChect()) {
                mViewHolder.mdpXz.setChecked(true);
            } else {
                mViewHolder.mdpXz.setChecked(false);
            }

            // Same selection handling as goods rows: goods and shop ids share the activity's
            // single selectMap, keyed by position.
            mViewHolder.mdpXz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox cBox = (CheckBox) v;
                    if (cBox.isChecked()) {
                        stbean.setWheatherIsChect(true);
                        activity.selectMap.put(position, stbean.getColectid());
                    } else {
                        stbean.setWheatherIsChect(false);
                        activity.selectMap.remove(position);
                    }
                    Mine_adapter_CollectAdapter.this.notifyDataSetChanged();
                }
            });

            if (check) {
                mViewHolder.mdpXz.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mdpXz.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(stbean.getPicuri(), mViewHolder.mIvdp, ImageLoaderConfigFactory
                .getImageOptions(R.drawable.default_shop_logo_over));
        } else {
            return view;
        }

        return view;
    }

    /**
     * One holder class serves both layouts, and only the fields for the inflated layout are
     * filled. Goods rows use mImageView, mTextView1 to mTextView3 and mXz; shop rows use mIvdp,
     * mTv1, mScore, mRbar and mdpXz.
     */
    class ViewHolder {

        CheckBox mXz, mdpXz;
        ImageView mImageView;
        ImageView mIvdp;
        TextView mTextView1, mTv1, mScore;
        TextView mTextView2;
        TextView mTextView3, mTv2, mTv3;
        RatingBar mRbar;
    }

}
