/*
 * Flattens a server response of goods categories into one list of goods rows and shows it in a
 * sticky-header list, where each category becomes a header and an empty category still yields one
 * placeholder row. refreshData builds the flat list, and getHeaderView and getView bind rows
 * through two holder classes. One shared click listener dispatches by view id, reading the row
 * position and other data that the bind methods stored as view tags. Sale toggling goes through
 * stopSaleGoods, which posts EventBus events on a fixed tag before the request and again on
 * success or error. destroyAdapter cancels the requests that stopSaleGoods registered with this
 * adapter as their tag.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAddOrCompileCategoryActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGeneralStoreDetailsActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsReleaseActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageGoodsListBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.alrevex.widget.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @desc 外卖 -- 商品管理商品列表adapter
 */
public class TakeAwayGoodsManageListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Used for resources, image loading size conversion and starting activities from the click
     * handlers.
     */
    private Context mContext;
    /**
     * Flat list with one entry per goods item, or one placeholder per empty category; every entry
     * carries its category's id, name and default flag, so consecutive entries of one category
     * share a header id.
     */
    private List<TakeAwayGoodsManageGoodsListBean> mDataList = new ArrayList<>();

    public TakeAwayGoodsManageListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list leaves the current rows untouched; otherwise the rows are replaced. For example,
     * a category with 3 goods followed by an empty category gives 4 rows, the last holding only
     * category fields and an empty goods id.
     */
    public void refreshData(List<TakeAwayGoodsManageResponse.BodyBean> dataList) {
        if (dataList != null) {
            mDataList.clear();
            for (TakeAwayGoodsManageResponse.BodyBean bodyBean : dataList) {
                List<TakeAwayGoodsManageGoodsListBean> list = bodyBean.getGoodsList();

                if (list != null && list.size() > 0) {
                    for (TakeAwayGoodsManageGoodsListBean bean : list) {
                        // Copies the category fields into each goods bean from the response, so
                        // getHeaderId and the header holder can read them from any row.
                        bean.setClassid(bodyBean.getClassid());
                        bean.setClassName(bodyBean.getClassName());
                        bean.setIsDefaultClass(bodyBean.getIsDefaultClass());
                    }
                    mDataList.addAll(list);
                } else {
                    // Placeholder so an empty category still gets a header; its empty goods id is
                    // what GoodsViewHolder.setData checks to show the empty icon instead of goods
                    // details.
                    TakeAwayGoodsManageGoodsListBean bean = new TakeAwayGoodsManageGoodsListBean();
                    bean.setClassid(bodyBean.getClassid());
                    bean.setClassName(bodyBean.getClassName());
                    bean.setIsDefaultClass(bodyBean.getIsDefaultClass());
                    bean.setGoodsid("");
                    mDataList.add(bean);
                }
            }
            notifyDataSetChanged();
        }
    }

    class HeaderViewHolder {
        private TextView mTvGoodsCategoryName;
        private TextView mTvNotClassifiedDesc;
        private TextView mTvModify;

        public void setData(TakeAwayGoodsManageGoodsListBean bean) {
            mTvGoodsCategoryName.setText(bean.getClassName());
            // A default category (flag 1) hides the modify button and shows the not-classified
            // text; any other value does the reverse.
            mTvModify.setVisibility(bean.getIsDefaultClass() == 1 ? View.GONE : View.VISIBLE);
            mTvNotClassifiedDesc.setVisibility(bean.getIsDefaultClass() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    class GoodsViewHolder {
        private LinearLayout mLlItemView;
        private RoundedImageView mIvGoodsLogo;
        private TextView mTvGoodsName;
        private TextView mTvGoodsUnitPrice;
        private LinearLayout mLlSale;
        private TextView mTvSaleTxt;
        private TextView mBtnCompile;
        private ListViewInListView mGoodsSpeciList;
        private ImageView mEmptyIcon;
        private View mGoodsInfoLayout;
        private View mGoodsOptionsLayout;
        private View mDividerLine;
        private ImageView tv_audit_failure;
        private ImageView tv_pending_review;
        private View ivCopytoSubbranch;
        private LinearLayout ll_details;
        private ImageView mIvGoodsLabel;


        /**
         * Binds the row at the given position into the recycled views, switching between
         * placeholder and goods layouts.
         */
        public void setData(int position) {
            final TakeAwayGoodsManageGoodsListBean bean = mDataList.get(position);
            // Placeholder row: only the empty icon stays visible, and the spec list is hidden too.
            if (StringUtil.isEmpty(bean.getGoodsid())) {
                mEmptyIcon.setVisibility(View.VISIBLE);
                mGoodsInfoLayout.setVisibility(View.GONE);
                mGoodsOptionsLayout.setVisibility(View.GONE);
                mGoodsSpeciList.setVisibility(View.GONE);
                mDividerLine.setVisibility(View.GONE);
            } else {
                mEmptyIcon.setVisibility(View.GONE);
                mGoodsInfoLayout.setVisibility(View.VISIBLE);
                mGoodsOptionsLayout.setVisibility(View.VISIBLE);
                mDividerLine.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getMainPic(), mIvGoodsLogo, ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def));
                mTvGoodsName.setText(bean.getGoodsName());
                mTvGoodsUnitPrice.setText(String.format("¥  %s", bean.getMinPrice()));
                mIvGoodsLabel.setVisibility(View.VISIBLE);
                // Tag ids 1, 2 and 3 pick the new, spicy and zp label images; any other id hides
                // the label.
                switch (bean.getGoodstagid()) {
                    case 1:
                        mIvGoodsLabel.setImageResource(R.drawable.icon_lab_new);
                        break;
                    case 2:
                        mIvGoodsLabel.setImageResource(R.drawable.icon_lab_spicy);
                        break;
                    case 3:
                        mIvGoodsLabel.setImageResource(R.drawable.icon_lab_zp);
                        break;
                    default:
                        mIvGoodsLabel.setVisibility(View.GONE);
                        break;
                }
                // isDelete: 2 待审核, 3 审核失败
                if (bean.getIsDelete() == 0) {
                    tv_pending_review.setVisibility(View.GONE);
                    tv_audit_failure.setVisibility(View.GONE);

                } else if (bean.getIsDelete() == 2) {
                    tv_pending_review.setImageResource(R.drawable.pending_review);
                    tv_pending_review.setVisibility(View.VISIBLE);
                    tv_audit_failure.setVisibility(View.GONE);

                } else if (bean.getIsDelete() == 3) {
                    tv_audit_failure.setImageResource(R.drawable.audit_failure);
                    tv_pending_review.setVisibility(View.GONE);
                    tv_audit_failure.setVisibility(View.VISIBLE);
                }
                // More than one spec: the sale area becomes a "详情" toggle for the per-spec list.
                // The copy button's untagged tag becomes "GONE" when no spec has isStopSale 0,
                // which the copy click handler reads to refuse copying.
                if (bean.getSpeciList() != null && bean.getSpeciList().size() > 1) {
                    boolean isAllStopSale = true;
                    for (TakeAwayGoodsManageGoodsListBean.SpeciListBean speciListBean : bean.getSpeciList()) {
                        if (speciListBean.getIsStopSale() == 0) {
                            isAllStopSale = false;
                            break;
                        }
                    }

                    if (isAllStopSale){
                        ivCopytoSubbranch.setTag( "GONE");
                    }else {
                        ivCopytoSubbranch.setTag( "VISIBLE");

                    }
                    mTvSaleTxt.setText("详情");
                    // The arrow follows the spec list's current visibility, which this branch does
                    // not change, so it matches whatever open or closed state the recycled view is
                    // in.
                    Drawable drawable = mContext.getResources().getDrawable(mGoodsSpeciList.getVisibility() == View.VISIBLE ? R.drawable.icon_white_arrow_up : R.drawable.icon_white_arrow_down);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // must be set first or the arrow would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvSaleTxt.setCompoundDrawablePadding(AppTools.dip2px(mContext, 6));
                    mTvSaleTxt.setCompoundDrawables(null, null, drawable, null);
                    List<TakeAwayGoodsManageGoodsListBean.SpeciListBean> speciList = bean.getSpeciList();
                    // Each spec row's sale button carries the spec bean under the btn_sale key and
                    // the goods id under the tv_speci_name key, which the shared listener reads.
                    mGoodsSpeciList.setAdapter(new QuickAdapter<TakeAwayGoodsManageGoodsListBean.SpeciListBean>(mContext, R.layout.take_away_goods_manage_speci_layout, speciList) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, TakeAwayGoodsManageGoodsListBean.SpeciListBean item, int position) {
                            helper.setText(R.id.tv_speci_name, item.getSpeciName());
                            // isStopSale 1 means the spec is stopped, so its button offers
                            // restore; otherwise it offers stop.
                            helper.setText(R.id.btn_sale, item.getIsStopSale() == 1 ? "恢复售卖" : "停售");
                            helper.setTag(R.id.btn_sale, R.id.btn_sale, item);
                            helper.setTag(R.id.btn_sale, R.id.tv_speci_name, bean.getGoodsid());
                            helper.setOnClickListener(R.id.btn_sale, mGoodsClickListener);
                        }
                    });
                } else {
                    // One spec or none: the sale area acts directly as a stop or restore button
                    // for the whole goods item, and the copy tag is "GONE" only when it is
                    // stopped.
                    mTvSaleTxt.setText(bean.getIsStopSale() == 1 ? "恢复售卖" : "停售");

                    ivCopytoSubbranch.setTag(bean.getIsStopSale() == 1 ?"GONE": "VISIBLE");
                    mTvSaleTxt.setCompoundDrawables(null, null, null, null);
                    // Clears the spec adapter so a recycled view does not keep another goods
                    // item's specs.
                    mGoodsSpeciList.setAdapter(null);
                }
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            // Header layout is inflated once per recycled view and its holder cached in the plain
            // tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_goods_manage_goods_head_layout, null);
            holder = new HeaderViewHolder();
            holder.mTvGoodsCategoryName = (TextView) convertView.findViewById(R.id.tv_goods_category_name);
            holder.mTvNotClassifiedDesc = (TextView) convertView.findViewById(R.id.tv_not_classified_desc);
            holder.mTvModify = (TextView) convertView.findViewById(R.id.tv_modify);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.setData(mDataList.get(position));
        // The position goes under the tv_modify key so the listener can read the category id and
        // name from that row.
        holder.mTvModify.setTag(R.id.tv_modify, position);
        holder.mTvModify.setOnClickListener(mGoodsClickListener);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders groups consecutive rows with the same header id under one header,
        // which works because refreshData keeps each category's rows together.
        return mDataList.get(position).getClassid();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            // The holder is cached in the plain tag; keyed tags set below are stored separately
            // and do not overwrite it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_goods_manage_goods_content_layout, null);
            holder = new GoodsViewHolder();
            holder.mLlItemView = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            holder.mIvGoodsLabel=(ImageView) convertView.findViewById(R.id.iv_goods_label);
            holder.mIvGoodsLogo = (RoundedImageView) convertView.findViewById(R.id.iv_goods_logo);
            holder.mTvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.mTvGoodsUnitPrice = (TextView) convertView.findViewById(R.id.tv_goods_unit_price);
            holder.mLlSale = (LinearLayout) convertView.findViewById(R.id.ll_sale);
            holder.mTvSaleTxt = (TextView) convertView.findViewById(R.id.tv_sale);
            holder.mBtnCompile = (TextView) convertView.findViewById(R.id.btn_compile);
            holder.mGoodsSpeciList = (ListViewInListView) convertView.findViewById(R.id.goods_speci_list_view);
            holder.mEmptyIcon = (ImageView) convertView.findViewById(R.id.iv_empty_icon);
            holder.mGoodsInfoLayout = convertView.findViewById(R.id.rl_goods_info);
            holder.mGoodsOptionsLayout = convertView.findViewById(R.id.rl_goods_compile);
            holder.mDividerLine = convertView.findViewById(R.id.divider_line);
            holder.ivCopytoSubbranch = convertView.findViewById(R.id.ivCopytoSubbranch);
            holder.tv_audit_failure = (ImageView) convertView.findViewById(R.id.iv_audit_failure);
            holder.tv_pending_review = (ImageView) convertView.findViewById(R.id.iv_pending_review);
            holder.ll_details = (LinearLayout) convertView.findViewById(R.id.ll_details);

            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // setData runs first because it sets the copy button's plain tag and the spec list, which
        // the listener and the lines below rely on.
        holder.setData(position);
        // Both the edit button and the sale area get the position under the ll_item_view key; the
        // sale area also keeps this holder under the ll_sale key so the listener can animate this
        // row's spec list.
        holder.mBtnCompile.setTag(R.id.ll_item_view, position);
        holder.mBtnCompile.setOnClickListener(mGoodsClickListener);
        holder.mLlSale.setTag(R.id.ll_item_view, position);
        holder.mLlSale.setTag(R.id.ll_sale, holder);
        holder.mLlSale.setOnClickListener(mGoodsClickListener);
        holder.ivCopytoSubbranch.setOnClickListener(mGoodsClickListener);



        holder.ivCopytoSubbranch.setTag(R.id.ivCopytoSubbranch, position);
        // The copy button shows only when RoyalApplication reports a head shop and
        // AppTools.isCustom() is false.
        holder.ivCopytoSubbranch.setVisibility(RoyalApplication.getInstance().isHeadShop()&&!AppTools.isCustom()?View.VISIBLE:View.GONE);

        // A new listener is created on each bind so it captures this row's position, and opens the
        // details screen with the goods id and main picture.
        holder.ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeAwayGoodsManageGoodsListBean bean = mDataList.get(position);
                Intent intent = new Intent(mContext, TakeAwayGeneralStoreDetailsActivity.class);
                intent.putExtra("goodsid", bean.getGoodsid());
                intent.putExtra("thumb", bean.getMainPic());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Shared by the edit, modify, sale, spec sale and copy buttons; each case reads back the tag
     * keys that the bind methods and spec adapter set on that view.
     */
    View.OnClickListener mGoodsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_compile:
                    // Opens the goods release screen for editing, passing the row's goods id.
                    int pos = (int) v.getTag(R.id.ll_item_view);
                    TakeAwayGoodsManageGoodsListBean bean = mDataList.get(pos);
                    Intent intent = new Intent(mContext, TakeAwayGoodsReleaseActivity.class);
                    intent.putExtra("key_bundle_data_1", bean.getGoodsid());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_modify:
                    int classPos = (int) v.getTag(R.id.tv_modify);
                    TakeAwayGoodsManageGoodsListBean classBean = mDataList.get(classPos);
                    Intent intentCategory = new Intent(mContext, TakeAwayAddOrCompileCategoryActivity.class);
                    // Opens the category edit screen with the category id and name taken from the
                    // header's row.
                    intentCategory.putExtra("key_bundle_data_1", classBean.getClassid());
                    intentCategory.putExtra("key_bundle_data_2", classBean.getClassName());
                    mContext.startActivity(intentCategory);
                    break;
                case R.id.ll_sale:
                    int position = (int) v.getTag(R.id.ll_item_view);
                    TakeAwayGoodsManageGoodsListBean beanClone = mDataList.get(position);
                    GoodsViewHolder holder = (GoodsViewHolder) v.getTag(R.id.ll_sale);
                    // Multi-spec goods: a tap only expands or collapses the spec list with
                    // animation and flips the arrow; no request is sent.
                    if (beanClone.getSpeciList() != null && beanClone.getSpeciList().size() > 1) {
                        Drawable drawable;
                        if (holder.mGoodsSpeciList.getVisibility() == View.GONE) {
                            drawable = mContext.getResources().getDrawable(R.drawable.icon_white_arrow_up);
                            UIUtil.openWithAnimation(holder.mGoodsSpeciList, 0);
                        } else {
                            drawable = mContext.getResources().getDrawable(R.drawable.icon_white_arrow_down);
                            UIUtil.closeWithAnimation(holder.mGoodsSpeciList, 0);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.mTvSaleTxt.setCompoundDrawablePadding(AppTools.dip2px(mContext, 6));
                        holder.mTvSaleTxt.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        // No spec or a single spec: -1 marks no spec and becomes an empty spec id
                        // in stopSaleGoods; with exactly one spec its id is sent. The last
                        // argument flips the state, so a stopped item (1) sends 0 to restore and
                        // anything else sends 1 to stop.
                        int specid = -1;
                        if (beanClone.getSpeciList() != null && beanClone.getSpeciList().size() == 1) {
                            TakeAwayGoodsManageGoodsListBean.SpeciListBean speciListBean = beanClone.getSpeciList().get(0);
                            specid = speciListBean.getGoodsspeciid();
                        }
                        stopSaleGoods(beanClone.getGoodsid(), specid, beanClone.getIsStopSale() == 1 ? 0 : 1);
                        holder.mTvSaleTxt.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                case R.id.btn_sale: {
                    // Spec row button: toggles only that spec, with the goods id read from the tag
                    // set by the spec adapter.
                    TakeAwayGoodsManageGoodsListBean.SpeciListBean item = (TakeAwayGoodsManageGoodsListBean.SpeciListBean) v.getTag(R.id.btn_sale);
                    String tagId = (String) v.getTag(R.id.tv_speci_name);
                    stopSaleGoods(tagId, item.getGoodsspeciid(), (item.getIsStopSale() == 1 ? 0 : 1));
                }
                break;


               case R.id.ivCopytoSubbranch: {

                   int pos2 = (int) v.getTag(R.id.ivCopytoSubbranch);
                   TakeAwayGoodsManageGoodsListBean beanClone2 = mDataList.get(pos2);
                   // Reads the untagged value set in setData; "GONE" means the goods item, or
                   // every spec of it, is stopped, so copying is refused before canCopy is
                   // checked.
                   if (("GONE").equals( (String) v.getTag())){
                       ToastUtil.show(mContext,"该商品已停售，不允许一键复制");
                       return;
                   }


                        // Copying is allowed only when canCopy is exactly the string "1";
                        // otherwise a toast explains it is disabled.
                        if ("1".equals(beanClone2.getCanCopy())){
                            ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(mContext,false,beanClone2.getGoodsid());
                        }else {
                            ToastUtil.show(mContext,"该商品已设置不允许一键复制");
                        }
                }
                break;

            }


        }
    };

    /**
     * @param goodsID       操作的goods id
     * @param specID        操作的specid  -1:表示没有speci
     * @param isStopOnSale: 1:表示停售,0:表示恢复售卖
     */
    private void stopSaleGoods(final String goodsID, int specID, final int isStopOnSale) {
        // A spec id of -1 is sent as an empty string, meaning the whole goods item.
        String specIdStr = specID == -1 ? "" : String.valueOf(specID);
        // All three events share one tag: "1" before the request, "2" on success and the error
        // message on failure, so a subscriber tells them apart by payload.
        EventBus.getDefault().post(new MBaseEvent("1"), "tag_take_away_goods_sale_or_stop");
        // The adapter is passed as the request tag so destroyAdapter can cancel this call.
        TakeAwayGoodsManageApi.stopSaleTakeAwayGoods(goodsID, specIdStr, isStopOnSale, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onSuccess(BaseMetaResponse response, int xhr) {
                EventBus.getDefault().post(new MBaseEvent("2"), "tag_take_away_goods_sale_or_stop");
            }

            @Override
            public void onError(int xhr, String msg, int statusCode) {
                EventBus.getDefault().post(new MBaseEvent(msg), "tag_take_away_goods_sale_or_stop");
            }
        }, this);
    }

    /**
     * 定位指定分类下的首部商品
     *
     * @param classId 指定的分组ID
     * @return 要定位的首部商品在商品列表中的位置position，找不到时为0
     */
    public int findFirstPositionByClassId(long classId) {
        // Linear scan returning the first row of the category, which is its first goods row
        // because refreshData keeps categories contiguous; 0 is returned when nothing matches, the
        // same value as a match on the first row.
        TakeAwayGoodsManageGoodsListBean goodsBean;
        for (int i = 0; i < mDataList.size(); i++) {
            goodsBean = mDataList.get(i);
            if (goodsBean.getClassid() == classId) {
                return i;
            }
        }
        return 0;
    }

    public void destroyAdapter() {
        // Cancels every pending request registered with this adapter as its tag, including any
        // sale toggle still in flight.
        TakeAwayGoodsManageApi.cancel(this);
    }




}
