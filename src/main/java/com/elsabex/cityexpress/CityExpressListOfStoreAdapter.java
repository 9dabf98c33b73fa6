/*
 * Feeds an expandable list of delivery orders: each group is one order from the list, shown as a
 * header with its order number and store photo, and each child is one goods line of that order.
 * Group and child rows both reuse views through a holder kept in the view tag. A child row also
 * shows the order's courier text and paid amount, and on the order's last goods line only, a
 * status bar whose action buttons are switched on by the order's button codes. Taps on those
 * buttons go through one shared click class to the callback passed in, carrying the group and
 * child positions, while a tap on a row itself opens the order detail screen.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CityExpressListOfStoreAdapter extends BaseExpandableListAdapter {
    /**
     * Orders backing the groups, held by reference. getGroupCount reads it without a null check,
     * so it must be non-null whenever the list asks for its groups.
     */
    private ArrayList<CityExpressListResponse.BodyBean.ListBean> list;
    private List<String> mSelectedIds;
    private Context mContext;
    /**
     * Receiver for the status-bar action buttons; when it is null, those taps do nothing.
     */
    private IClickCallBackListener listener;

    public CityExpressListOfStoreAdapter(Context context, IClickCallBackListener listener, ArrayList<CityExpressListResponse.BodyBean.ListBean> list) {
        super();
        this.mContext = context;
        this.listener = listener;
        this.list = list;
        // Options for the header's store photo: a loading placeholder, and the default shop logo
        // both for an empty address and for a failed load, with memory and disk caching.
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(R.drawable.default_shop_logo)
                .showImageOnFail(R.drawable.default_shop_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every step is guarded: a null list, a negative or past-the-end group, or an order whose
        // goodsList is null all give 0 children, so such an order shows only its header. Example:
        // with 2 orders, groupPosition 2 gives 0.
        return list != null && groupPosition >= 0 && list.size() > groupPosition && list.get(groupPosition).goodsList != null ? list.get(groupPosition).goodsList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns no item; the views here read orders from list by position instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds reports false
        // to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, final ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        // Reuses the holder stored in a recycled view's tag, or inflates the header layout and
        // tags it with a new holder.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_express_store, null);
            viewHolder = new GroupViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }
        // The header's check box is hidden on every bind, whether the view is fresh or reused.
        viewHolder.checkExpress.setVisibility(View.GONE);
        final CityExpressListResponse.BodyBean.ListBean item = list.get(groupPosition);

        // The order number is appended to the localized label text.
        viewHolder.tvDeliverNo.setText(mContext.getResources().getString(R.string.DeliveryOrderName) + item.orderNo);
        ImageLoader.getInstance().displayImage(item.storePhoto, viewHolder.ivHeadIcon, mOptionsAvatar);
        // A header tap opens the detail screen for this order, with orderNo passed as the
        // expressId extra. item is captured on each bind, so a reused view opens the order it was
        // last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), ExpressDetailInfoActivity.class);
                intent.putExtra("expressId", item.orderNo);
                parent.getContext().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Same holder reuse as the header, using the goods-row layout.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_express_of_store, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Child rows read order-level fields from their group's order, so the courier text and
        // paid amount repeat on each goods line of the same order.
        final CityExpressListResponse.BodyBean.ListBean item = list.get(groupPosition);
        // When courier text is present, the courier block is shown. Unless the text equals the one
        // fixed string compared below, it is coloured blue and opens the courier info screen when
        // tapped. Empty or null text hides the whole block.
        if (!TextUtils.isEmpty(item.courierInfo)) {
            viewHolder.llDeliveryInfo.setVisibility(View.VISIBLE);
            viewHolder.tvDeliverInfo.setText(item.courierInfo);
            // Text equal to this fixed string is shown in dark grey and marked not clickable.
            if (!item.courierInfo.equals("用户已经签收订单")) {
                viewHolder.tvDeliverInfo.setTextColor(UIUtil.getResources().getColor(R.color.hot_sale_class_blue));
                viewHolder.tvDeliverInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DeliverierBaseInfoActivity.class);
                        // is the shop app enter!
                        if (Home.loginType.equals("shop")) {
                            intent.putExtra("storeId", RoyalApplication.getInstance().getUserStoreBean().getStoreid());
                        }
                        if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                            intent.putExtra("orderNo", list.get(groupPosition).orderNo);
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.tvDeliverInfo.setTextColor(UIUtil.getResources().getColor(com.alrevex.api.R.color.color_333333));
                viewHolder.tvDeliverInfo.setClickable(false);
            }
        } else {
            viewHolder.llDeliveryInfo.setVisibility(View.GONE);
        }
        // The order total gets a yuan sign and a space in front.
        viewHolder.tvPayMoney.setText("¥ " + item.payMoney);

        // Fills this child's thumbnail, name, spec, discount price and quantity. The price gets a
        // ¥ prefix and the quantity a × prefix, so nums 3 shows ×3.
        if (item.goodsList != null) {
            final CityExpressListResponse.BodyBean.ListBean.GoodsListBean goodsBean = item.goodsList.get(childPosition);
            ImageLoader.getInstance().displayImage(goodsBean.goodsThumb, viewHolder.ivGoodsThum, ImageLoaderConfig.initDisplayOptions());
            viewHolder.tvGoodsName.setText(goodsBean.gName);
            viewHolder.tvSpec.setText(goodsBean.specString);
            viewHolder.tvPrice.setText("¥ " + goodsBean.gDiscount);
            viewHolder.tvNumber.setText("×" + goodsBean.nums);
        }
        // The status bar appears only on the order's last goods line. With 3 goods, child 2 equals
        // 3 - 1 and shows it, while children 0 and 1 hide it. Both branches set visibility because
        // rows are recycled.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            viewHolder.llStatusLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llStatusLayout.setVisibility(View.GONE);
        }
        // The dispute button shows only when isDispute is exactly "1"; empty, null or any other
        // value hides it.
        if (!AppTools.isEmptyString(item.isDispute)) {
            if ("1".equals(item.isDispute)) {
                viewHolder.tvDealDispute.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDealDispute.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvDealDispute.setVisibility(View.GONE);
        }


        // btnList decides which actions appear. All seven action views are hidden first, so a
        // recycled row keeps none from its previous order, and then each listed code shows its own
        // view.
        List<CityExpressListResponse.BodyBean.ListBean.BtnListBean> btnList = item.btnList;
        //对相应状态进行隐藏
        viewHolder.mTvGotoPayAdvance.setVisibility(View.GONE);
        viewHolder.tvEditSingleInfo.setVisibility(View.GONE);
        viewHolder.tvCancelOrder.setVisibility(View.GONE);
        viewHolder.tvEvaluateOrder.setVisibility(View.GONE);
        viewHolder.tvLookDeliverInfo.setVisibility(View.GONE);
        viewHolder.tvTrackExpress.setVisibility(View.GONE);
        viewHolder.btnPayMoney.setVisibility(View.GONE);

        if (btnList != null) {
            for (int i = 0; i < btnList.size(); i++) {
                // Codes are matched exactly. An unknown code is ignored, and a repeated code just
                // shows the same view again. Each code must be non-null, because a string switch
                // on null throws.
                switch (btnList.get(i).code) {
                    case "track"://物流追踪
                        viewHolder.tvTrackExpress.setVisibility(View.VISIBLE);
                        break;
                    case "eval"://评价
                        viewHolder.tvEvaluateOrder.setVisibility(View.VISIBLE);
                        break;
                    case "courier"://配送员
                        viewHolder.tvLookDeliverInfo.setVisibility(View.VISIBLE);
                        break;
                    case "cancel"://取消
                        viewHolder.tvCancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "pay"://支付小费
                        viewHolder.btnPayMoney.setVisibility(View.VISIBLE);
                        break;
                    case "edit"://编辑
                        viewHolder.tvEditSingleInfo.setVisibility(View.VISIBLE);
                        break;
                    case "advance":
                        viewHolder.mTvGotoPayAdvance.setVisibility(View.VISIBLE);
                        // Only this button takes its label from the server's name field; the
                        // others keep their layout text.
                        viewHolder.mTvGotoPayAdvance.setText(btnList.get(i).name);
                        break;
                }
            }
        }
        // Fresh listeners are bound on each call so they carry this row's current positions. One
        // class serves all eight views and tells them apart by view id. Dispute is bound here even
        // though its visibility comes from isDispute, not from btnList.
        viewHolder.tvCancelOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.tvDealDispute.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.tvEditSingleInfo.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.tvLookDeliverInfo.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.tvEvaluateOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.tvTrackExpress.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.btnPayMoney.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        viewHolder.mTvGotoPayAdvance.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        // Tapping the body of any goods row opens the same order detail screen as the header.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExpressDetailInfoActivity.class);
                intent.putExtra("expressId", item.orderNo);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable so the expandable list delivers their clicks.
        return true;
    }

    /**
     * Shared click handler for the status-bar buttons. It keeps the positions of the row it was
     * made for and routes by the clicked view's id to the matching callback method. It does
     * nothing when no listener is set or when the id matches no case.
     */
    private class doFunctionClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        public doFunctionClickListener(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pay_money://支付小费
                    if (listener != null) {
                        listener.onPayMoneyToDelivery(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_evaluate_order://评价配送员
                    if (listener != null) {
                        listener.onEvaluateDelivery(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_deal_dispute://处理异议
                    if (listener != null) {
                        listener.onDealDispute(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_look_deliver_info://查看配送员信息
                    if (listener != null) {
                        listener.onLookDeliveryInfo(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_cancel_order://取消该单
                    if (listener != null) {
                        listener.onCancelOrderListener(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_edit_single_info://编辑运单
                    if (listener != null) {
                        listener.onEditSingleExpressListener(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_track_express://追踪物流
                    if (listener != null) {
                        listener.onTrackExpress(v, groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_goto_pay_advance://去支付代垫款
                    if (listener != null) {
                        listener.onGotoPayAdvance(v, groupPosition, childPosition);
                    }
                    break;
            }

        }
    }

    /**
     * Header views are looked up once per inflated header and reused through the view tag.
     */
    public class GroupViewHolder {
        TextView tvDeliverNo;
        RoundedImageView ivHeadIcon;
        CheckBox checkExpress;

        public GroupViewHolder(View view) {
            tvDeliverNo = (TextView) view.findViewById(R.id.tv_deliver_no);
            ivHeadIcon = (RoundedImageView) view.findViewById(R.id.iv_head_icon);
            checkExpress = (CheckBox) view.findViewById(R.id.cb_check_express);
        }
    }

    /**
     * Goods-row views are looked up once per inflated row; the constructor finds each field
     * declared here.
     */
    public class ViewHolder {
        ImageView ivGoodsThum;
        TextView tvGoodsName;
        TextView tvPrice;
        TextView tvSpec;
        LinearLayout llDeliveryInfo;
        TextView tvDeliverInfo;
        TextView tvPayMoney;
        TextView tvNumber;
        LinearLayout llStatusLayout;
        TextView tvCancelOrder;
        TextView tvEditSingleInfo;
        TextView tvLookDeliverInfo;
        TextView tvDealDispute;
        TextView tvTrackExpress;
        TextView tvEvaluateOrder;
        TextView mTvGotoPayAdvance;
        TextView btnPayMoney;

        public ViewHolder(View view) {
            llStatusLayout = (LinearLayout) view.findViewById(R.id.ll_status_layout);
            llDeliveryInfo = (LinearLayout) view.findViewById(R.id.ll_deliver_info);
            // Looked up as a TextView; taps on this id are routed to onPayMoneyToDelivery.
            btnPayMoney = (TextView) view.findViewById(R.id.btn_pay_money);
            tvEvaluateOrder = (TextView) view.findViewById(R.id.tv_evaluate_order);
            tvTrackExpress = (TextView) view.findViewById(R.id.tv_track_express);
            tvDealDispute = (TextView) view.findViewById(R.id.tv_deal_dispute);
            tvLookDeliverInfo = (TextView) view.findViewById(R.id.tv_look_deliver_info);
            tvCancelOrder = (TextView) view.findViewById(R.id.tv_cancel_order);
            tvEditSingleInfo = (TextView) view.findViewById(R.id.tv_edit_single_info);
            tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
            tvDeliverInfo = (TextView) view.findViewById(R.id.tv_deliver_info);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            ivGoodsThum = (ImageView) view.findViewById(R.id.iv_goodsThum);
            mTvGotoPayAdvance = (TextView) view.findViewById(R.id.tv_goto_pay_advance);
        }

    }

    /**
     * Actions the host handles for the status-bar buttons. Each method gets the tapped view plus
     * the row's group and child positions, which index list and that order's goodsList.
     */
    interface IClickCallBackListener {
        void onPayMoneyToDelivery(View v, int groupPosition, int childPosition);

        void onEvaluateDelivery(View v, int groupPosition, int childPosition);

        void onDealDispute(View v, int groupPosition, int childPosition);

        void onLookDeliveryInfo(View v, int groupPosition, int childPosition);

        void onCancelOrderListener(View v, int groupPosition, int childPosition);

        void onEditSingleExpressListener(View v, int groupPosition, int childPosition);

        void onTrackExpress(View v, int groupPosition, int childPosition);

        void onGotoPayAdvance(View v, int groupPosition, int childPosition);
    }

    /**
     * Built once in the constructor and shared by all group headers.
     */
    private DisplayImageOptions mOptionsAvatar;
}
