/*
 * Feeds an expandable list with one group per order and one child per goods item, where the
 * children come from each MineOrderBean's getList(). Group headers show the store logo, store name
 * and raw trade state. Only the last child row of a group shows the order footer: time, totals,
 * and action buttons chosen from the trade-state string. Every bind gives each action button a
 * fresh doFunctionClickListener carrying the current group and child positions. The caller's list
 * is kept by reference and read directly on every call.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Home_page_adapter_MyOrdersAdapter extends BaseExpandableListAdapter {
		private Context context;
		/**
		 * Group source: each entry is one order, and the goods in its getList() become that
		 * group's children.
		 */
		private List<MineOrderBean> list;

		public Home_page_adapter_MyOrdersAdapter(Context context, List<MineOrderBean> list) {
			this.context=context;
			this.list=list;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are plain positions inside a group, so two groups share ids; hasStableIds
			// returns false, so the list does not rely on them being unique.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				final ViewGroup parent) {
			final ChildHolder holder;
			// A new row inflates the layout and caches every sub-view in a ChildHolder stored as
			// the view tag; a reused row reads that holder back, so findViewById runs once per
			// inflated row.
			if(convertView==null){
				holder=new ChildHolder();
				// Inflated with a null parent, so the layout_ attributes on the root element of
				// the layout are not applied.
				convertView=LayoutInflater.from(context).inflate(R.layout.item_order_chil_goods, null);
				holder.iv_goodsThum=(ImageView) convertView.findViewById(R.id.iv_goodsThum);
				holder.tv_goodsName=(TextView) convertView.findViewById(R.id.tv_goodsName);
				holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_number=(TextView) convertView.findViewById(R.id.tv_goodsNumber);
				holder.layout_showOrderTime=(LinearLayout) convertView.findViewById(R.id.layout_showOrderTime);
				holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_goodsTotalNumber=(TextView) convertView.findViewById(R.id.tv_goodsTotalNumber);
				holder.tv_totalMoney=(TextView) convertView.findViewById(R.id.tv_totleMoney);
				holder.layout_orderFunction=(LinearLayout) convertView.findViewById(R.id.layout_showOrderFunction);
				holder.tv_cancleOrder=(TextView) convertView.findViewById(R.id.tv_cancleOrder);
				holder.tv_immediatelyPay=(TextView) convertView.findViewById(R.id.tv_immediatelyPay);
				holder.tv_refundMoney=(TextView) convertView.findViewById(R.id.tv_refundMoney);
				holder.tv_seeLogistics=(TextView) convertView.findViewById(R.id.tv_seeLogistics);
				holder.tv_commentOrder=(TextView) convertView.findViewById(R.id.tv_commentOrder);
				holder.tv_deleteOrder=(TextView) convertView.findViewById(R.id.tv_deleteOrder);
				holder.tv_againComment=(TextView) convertView.findViewById(R.id.tv_againComment);
				convertView.setTag(holder);
			}else{
				holder=(ChildHolder) convertView.getTag();
			}
			//设置点击监听器
			holder.tv_cancleOrder.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			// Listeners are rebuilt on every bind, not only when the row is inflated, so a
			// recycled row's buttons report the positions it shows now rather than those from its
			// earlier use.
			holder.tv_immediatelyPay.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			holder.tv_refundMoney.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			holder.tv_seeLogistics.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			holder.tv_commentOrder.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			holder.tv_deleteOrder.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			holder.tv_againComment.setOnClickListener(new doFunctionClickListener(groupPosition,childPosition));
			// A null goods entry skips the block below, so the row keeps the name, price, count
			// and image from whatever it showed before.
			OrderGoodsBean info=list.get(groupPosition).getList().get(childPosition);
			if(info!=null){
				holder.tv_goodsName.setText(info.getGoodsName());
				holder.tv_price.setText("¥"+String.valueOf(info.getPrice()));
				// The count gets a "×" prefix, e.g. a number of 3 shows as "×3".
				holder.tv_number.setText("×"+String.valueOf(info.getNumber()));
				// The thumbnail loads asynchronously through the shared ImageLoader singleton,
				// which must have been initialised before the first bind.
				ImageLoader.getInstance().displayImage(info.getGoods_thumb(), holder.iv_goodsThum,
						ImageLoaderConfig.initDisplayOptions(2));
			}
			// Only the last child carries the order footer. For an order with 3 goods,
			// childPosition 2 shows the time, totals and buttons, while 0 and 1 take the else
			// branch and hide both layouts. That branch is needed because a recycled view may
			// arrive with its footer still visible.
			if(childPosition==getChildrenCount(groupPosition)-1){
				holder.layout_showOrderTime.setVisibility(View.VISIBLE);
				holder.layout_orderFunction.setVisibility(View.VISIBLE);
				MineOrderBean mineOrderInfo=list.get(groupPosition);
				if(mineOrderInfo!=null){
					holder.tv_time.setText(mineOrderInfo.getOrderTime());
					holder.tv_totalMoney.setText("¥"+String.valueOf(mineOrderInfo.getTotalMoney()));
					// For example, a goods number of 5 shows as "共5件".
					holder.tv_goodsTotalNumber.setText("共"+String.valueOf(mineOrderInfo.getGoodsNumber())+"件");
					// Orders that are unpaid or not yet accepted show cancel and pay.
					// getTradeState() must be non-null here. A state that matches none of the
					// strings below leaves all seven buttons as the recycled view last had them.
					if (mineOrderInfo.getTradeState().equals("未付款") || mineOrderInfo.getTradeState().equals("未接单")) {
						holder.tv_cancleOrder.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
						holder.tv_refundMoney.setVisibility(View.GONE);
						holder.tv_seeLogistics.setVisibility(View.GONE);
						holder.tv_commentOrder.setVisibility(View.GONE);
						holder.tv_deleteOrder.setVisibility(View.GONE);
						holder.tv_againComment.setVisibility(View.GONE);
					} else {
						// Each branch maps one state to its buttons: not shipped shows refund;
						// shipped shows refund and logistics; received shows comment and delete;
						// reviewed shows delete and comment-again; closed shows delete only. Every
						// branch sets all seven buttons, so a row reused from another state is
						// fully reset.
						if(mineOrderInfo.getTradeState().equals("未发货") ){
							holder.tv_cancleOrder.setVisibility(View.GONE);
							holder.tv_immediatelyPay.setVisibility(View.GONE);
							holder.tv_refundMoney.setVisibility(View.VISIBLE);
							holder.tv_seeLogistics.setVisibility(View.GONE);
							holder.tv_commentOrder.setVisibility(View.GONE);
							holder.tv_deleteOrder.setVisibility(View.GONE);
							holder.tv_againComment.setVisibility(View.GONE);
						} else if (mineOrderInfo.getTradeState().equals("已发货") ) {
							holder.tv_cancleOrder.setVisibility(View.GONE);
							holder.tv_immediatelyPay.setVisibility(View.GONE);
							holder.tv_refundMoney.setVisibility(View.VISIBLE);
							holder.tv_seeLogistics.setVisibility(View.VISIBLE);
							holder.tv_commentOrder.setVisibility(View.GONE);
							holder.tv_deleteOrder.setVisibility(View.GONE);
							holder.tv_againComment.setVisibility(View.GONE);
						} else if (mineOrderInfo.getTradeState().equals("已收货")) {
							holder.tv_cancleOrder.setVisibility(View.GONE);
							holder.tv_immediatelyPay.setVisibility(View.GONE);
							holder.tv_refundMoney.setVisibility(View.GONE);
							holder.tv_seeLogistics.setVisibility(View.GONE);
							holder.tv_commentOrder.setVisibility(View.VISIBLE);
							holder.tv_deleteOrder.setVisibility(View.VISIBLE);
							holder.tv_againComment.setVisibility(View.GONE);
						} else if (mineOrderInfo.getTradeState().equals("已评价")) {
							holder.tv_cancleOrder.setVisibility(View.GONE);
							holder.tv_immediatelyPay.setVisibility(View.GONE);
							holder.tv_refundMoney.setVisibility(View.GONE);
							holder.tv_seeLogistics.setVisibility(View.GONE);
							holder.tv_commentOrder.setVisibility(View.GONE);
							holder.tv_deleteOrder.setVisibility(View.VISIBLE);
							holder.tv_againComment.setVisibility(View.VISIBLE);
						} else if (mineOrderInfo.getTradeState().equals("已关闭")) {
							holder.tv_cancleOrder.setVisibility(View.GONE);
							holder.tv_immediatelyPay.setVisibility(View.GONE);
							holder.tv_refundMoney.setVisibility(View.GONE);
							holder.tv_seeLogistics.setVisibility(View.GONE);
							holder.tv_commentOrder.setVisibility(View.GONE);
							holder.tv_deleteOrder.setVisibility(View.VISIBLE);
							holder.tv_againComment.setVisibility(View.GONE);
						}
					}
				}
			}else{
				holder.layout_showOrderTime.setVisibility(View.GONE);
				holder.layout_orderFunction.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null goods list counts as zero children, so such an order shows only its header.
			return list.get(groupPosition).getList()!=null?list.get(groupPosition).getList().size():0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.item_order_goods_store, null);
				holder=new GroupHolder();
				holder.iv_store_logo=(ImageView) convertView.findViewById(R.id.iv_store_logo);
				holder.tv_storeName=(TextView) convertView.findViewById(R.id.tv_storeName);
				holder.tv_tradingState=(TextView) convertView.findViewById(R.id.tv_tradingState);
				convertView.setTag(holder);
			}else{
				holder=(GroupHolder) convertView.getTag();
			}
			// The header shows the raw trade-state text, the same string getChildView compares to
			// choose the footer buttons.
			MineOrderBean mineOrderInfo=list.get(groupPosition);
			if(mineOrderInfo!=null){
				holder.tv_storeName.setText(mineOrderInfo.getStoreName());
				holder.tv_tradingState.setText(mineOrderInfo.getTradeState());
				ImageLoader.getInstance().displayImage(mineOrderInfo.getStoreLog(), holder.iv_store_logo,
						ImageLoaderConfig.initDisplayOptions(3));
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		/**
		 * Caches header sub-views so each inflated header is searched only once.
		 */
		private class GroupHolder{
			private ImageView iv_store_logo;
			private TextView tv_storeName,tv_tradingState;
		}
		/**
		 * Holds every sub-view of a goods row, including the two footer layouts and the seven
		 * action buttons that only the last child of a group shows.
		 */
		private class ChildHolder{
			private ImageView iv_goodsThum;
	    	private TextView tv_goodsName,tv_price,tv_number,tv_time,tv_totalMoney,tv_goodsTotalNumber;
	    	private TextView tv_cancleOrder,tv_immediatelyPay,tv_refundMoney,tv_seeLogistics,tv_commentOrder,tv_deleteOrder,tv_againComment;
	    	private LinearLayout layout_showOrderTime;
	    	private LinearLayout layout_orderFunction;//订单功能的布局
		}
		/***
		 * 功能模块的点击事件监听
		 */
		private class  doFunctionClickListener implements View.OnClickListener{
			/**
			 * Positions are captured at bind time; the group index is stored as position, matching
			 * the extra key used for it below.
			 */
			private int position;
			private int childPosition;
			public doFunctionClickListener(int groupPosition, int childPosition) {
				this.childPosition=childPosition;
				this.position=groupPosition;
			}

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setAction("home_page_oder_action_receiver");
				// The "position" extra carries the group index and "childPosition" the goods index
				// within that order.
				intent.putExtra("position", position);
				intent.putExtra("childPosition", childPosition);

				v.getId();
			}
			
		}
	}
