/*
 * Expandable list adapter for order lists: each group is a MineOrderBean whose header shows the
 * store logo, store name and trade state, and each child is an OrderGoodsBean line showing
 * thumbnail, name, spec, price and quantity. The last child of each group also shows the order
 * footer: order time, total item count, total money, and a set of action buttons. Which buttons
 * show, and what some of them read, depends on the trade-state string together with the static
 * orderType. Each action button gets a doFunctionClickListener that carries the group and child
 * indices of the row it was bound to.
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
import com.alrevex.bean.shopcart.Spec;

import java.util.List;

public class Mine_adapter_MyOrdersAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<MineOrderBean> list;
	/**
	 * Static, so one value is shared by every instance and read on every bind; set it before the
	 * list binds. Most checks test == 1 for the buyer side, but the received and reviewed states
	 * test == 2 for the seller side, so any other value follows the seller path in the first kind
	 * and the buyer path in the second.
	 */
	public static int orderType = 1;// 1表示采购单,否则表示销售单

	public Mine_adapter_MyOrdersAdapter(Context context, List<MineOrderBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Standard holder reuse: views are looked up once when inflated, then fetched from the tag
		// on recycled rows.
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_chil_goods, null);
			holder.iv_goodsThum = (ImageView) convertView
					.findViewById(R.id.iv_goodsThum);
			holder.tv_goodsName = (TextView) convertView
					.findViewById(R.id.tv_goodsName);
			holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_goodsNumber);
			holder.layout_showOrderTime = (LinearLayout) convertView
					.findViewById(R.id.layout_showOrderTime);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_goodsTotalNumber = (TextView) convertView
					.findViewById(R.id.tv_goodsTotalNumber);
			holder.tv_totalMoney = (TextView) convertView
					.findViewById(R.id.tv_totleMoney);
			holder.layout_orderFunction = (LinearLayout) convertView
					.findViewById(R.id.layout_showOrderFunction);
			holder.tv_cancleOrder = (TextView) convertView
					.findViewById(R.id.tv_cancleOrder);
			holder.tv_immediatelyPay = (TextView) convertView
					.findViewById(R.id.tv_immediatelyPay);
			holder.tv_refundMoney = (TextView) convertView
					.findViewById(R.id.tv_refundMoney);
			holder.tv_seeLogistics = (TextView) convertView
					.findViewById(R.id.tv_seeLogistics);
			holder.tv_commentOrder = (TextView) convertView
					.findViewById(R.id.tv_commentOrder);
			holder.tv_deleteOrder = (TextView) convertView
					.findViewById(R.id.tv_deleteOrder);
			holder.tv_againComment = (TextView) convertView
					.findViewById(R.id.tv_againComment);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		/**
		 * 以下功能键都设置点击监听
		 */
		holder.tv_cancleOrder
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		// A new listener is made on every bind, so a recycled row always carries the indices of
		// the position it now shows.
		holder.tv_immediatelyPay
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		holder.tv_refundMoney
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		holder.tv_seeLogistics
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		holder.tv_commentOrder
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		holder.tv_deleteOrder
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		holder.tv_againComment
				.setOnClickListener(new doFunctionClickListener(groupPosition,
						childPosition));
		OrderGoodsBean gb = list.get(groupPosition).getList()
				.get(childPosition);
		// A null goods entry leaves the goods fields as the recycled view had them; the footer
		// logic below still runs.
		if (gb != null) {
			holder.tv_goodsName.setText(gb.getGoodsName());
			// Spec pairs are flattened to "name:value" text joined by commas; see getSpec.
			String spec = getSpec(gb.getSpec());
			holder.tv_spec.setText(spec);
			// The unit price shown comes from getDiscount, not from a separate list price.
			holder.tv_price.setText("¥" + gb.getDiscount());
			holder.tv_number.setText("×" + gb.getNumber());
			ImageLoader.getInstance().displayImage(gb.getGoods_thumb(),
					holder.iv_goodsThum,
					ImageLoaderConfig.initDisplayOptions(2));
		}
		// The footer shows only under the last goods line of an order. With three goods, child 2
		// shows time, totals and buttons, while children 0 and 1 hide them in the else branch.
		int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			holder.layout_showOrderTime.setVisibility(View.VISIBLE);
			holder.layout_orderFunction.setVisibility(View.VISIBLE);
			MineOrderBean mb = list.get(groupPosition);
			if (mb != null) {
				holder.tv_time.setText(mb.getOrderTime());
				holder.tv_totalMoney.setText("¥" + mb.getTotalMoney());
				holder.tv_goodsTotalNumber.setText("共" + mb.getGoodsNumber()
						+ "件");
				// Each recognised state sets the visibility of all seven buttons, so a recycled
				// footer never keeps buttons from another order. A state string that matches none
				// of these branches leaves the buttons as the recycled view had them.
				if (mb.getTradeState().equals("未付款")) {
					// Buyer side offers cancel and "pay now"; the seller side reuses the same
					// button to read "awaiting payment".
					if (orderType == 1) {
						holder.tv_cancleOrder.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setText("立即付款");
					} else {
						holder.tv_cancleOrder.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setText("等待付款");
					}
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				} else if (mb.getTradeState().equals("未发货")) {
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					if (orderType == 1) {
						holder.tv_refundMoney.setVisibility(View.VISIBLE);
						holder.tv_refundMoney.setText("申请退款");
					} else {
						holder.tv_refundMoney.setVisibility(View.VISIBLE);
						holder.tv_refundMoney.setText("立即发货");
					}
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				} else if (mb.getTradeState().equals("退款中")) {
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					// On the seller side the pay button is reused as "agree to refund" next to
					// "cancel refund".
					if (orderType == 1) {
						holder.tv_refundMoney.setVisibility(View.VISIBLE);
						holder.tv_refundMoney.setText("取消退款");
					} else {
						holder.tv_refundMoney.setVisibility(View.VISIBLE);
						holder.tv_refundMoney.setText("取消退款");
						holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setText("同意退款");
					}
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				} else if (mb.getTradeState().equals("未接单")) {
					// Buyer side keeps only cancel; the pay button is hidden, although its text is
					// still set. The seller gets "accept order".
					if (orderType == 1) {
						holder.tv_cancleOrder.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setVisibility(View.GONE);
						holder.tv_immediatelyPay.setText("等待接单");
					} else {
						holder.tv_cancleOrder.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
						holder.tv_immediatelyPay.setText("立即接单");
					}
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				} else if (mb.getTradeState().equals("已发货")) {
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					// After shipping, the buyer's refund button is reused as "confirm receipt"
					// next to view logistics; the seller sees only view logistics.
					if (orderType == 1) {
						holder.tv_refundMoney.setVisibility(View.VISIBLE);
						holder.tv_refundMoney.setText("确认收货");
						holder.tv_seeLogistics.setVisibility(View.VISIBLE);
						holder.tv_seeLogistics.setText("查看物流");
					} else {
						holder.tv_refundMoney.setVisibility(View.GONE);
						holder.tv_seeLogistics.setVisibility(View.VISIBLE);
						holder.tv_seeLogistics.setText("查看物流");
					}
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				} else if (mb.getTradeState().equals("已收货")) {
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					// Only orderType 2 hides the review button; every other value shows it.
					if (orderType == 2) {
						holder.tv_commentOrder.setVisibility(View.GONE);
					} else {
						holder.tv_commentOrder.setVisibility(View.VISIBLE);
					}
					holder.tv_deleteOrder.setVisibility(View.VISIBLE);
					holder.tv_againComment.setVisibility(View.GONE);
				} else if (mb.getTradeState().equals("已评价")) {
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.VISIBLE);
					// As above, only orderType 2 hides the review-again button.
					if (orderType == 2) {
						holder.tv_againComment.setVisibility(View.GONE);
					} else {
						holder.tv_againComment.setVisibility(View.VISIBLE);
					}
				} else if (mb.getTradeState().equals("已关闭")) {
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.VISIBLE);
					holder.tv_againComment.setVisibility(View.GONE);
				}
			}
		} else {
			holder.layout_showOrderTime.setVisibility(View.GONE);
			holder.layout_orderFunction.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * An empty or null list gives "". Two specs, Color/Red and Size/L, give "Color:Red,Size:L",
	 * with a comma between entries and none after the last.
	 */
	private String getSpec(List<Spec> spec) {
		StringBuilder sb = new StringBuilder();
		if (spec != null && spec.size() > 0) {
			for (int i = 0; i < spec.size(); i++) {
				Spec sp = spec.get(i);
				sb.append(sp.getSpeci_name() + ":" + sp.getSpeci_value_name());
				if (i != spec.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null goods list counts as zero children, so the group header shows with nothing under
		// it.
		int count = 0;
		if (list.get(groupPosition).getList() != null) {
			count = list.get(groupPosition).getList().size();
		}
		return count;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_goods_store, null);
			holder = new GroupHolder();
			holder.iv_store_logo = (ImageView) convertView
					.findViewById(R.id.iv_store_logo);
			holder.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_storeName);
			holder.tv_tradingState = (TextView) convertView
					.findViewById(R.id.tv_tradingState);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// A null order bean leaves the header as the recycled view had it.
		MineOrderBean mb = list.get(groupPosition);
		if (mb != null) {
			holder.tv_storeName.setText(mb.getStoreName());
			holder.tv_tradingState.setText(mb.getTradeState());
			ImageLoader.getInstance().displayImage(mb.getStoreLog(),
					holder.iv_store_logo,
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

	private class GroupHolder {
		private ImageView iv_store_logo;// 店铺logo
		private TextView tv_storeName;// 店铺名称
		private TextView tv_tradingState;// 交易状态
	}

	private class ChildHolder {
		private ImageView iv_goodsThum;// 商品缩略图
		private TextView tv_goodsName;// 商品名称
		private TextView tv_spec;// 规格
		private TextView tv_price;// 商品单价
		private TextView tv_number;// 商品数量
		private LinearLayout layout_showOrderTime;// 是否显示下单时间的
		private TextView tv_time;// 下单时间
		private TextView tv_goodsTotalNumber;// 商品总数
		private TextView tv_totalMoney;// 商品总价
		private LinearLayout layout_orderFunction;// 订单功能
		private TextView tv_cancleOrder;// 取消订单
		private TextView tv_immediatelyPay;// 立即付款
		private TextView tv_refundMoney;// 申请退款
		private TextView tv_seeLogistics;// 查看物流
		private TextView tv_commentOrder;// 评价订单
		private TextView tv_deleteOrder;// 删除订单
		private TextView tv_againComment;// 再次评论
	}

	/**
	 * 订单功能触发加监听
	 * 
	 */
	private class doFunctionClickListener implements View.OnClickListener {
		/**
		 * Captured at bind time because the listener outlives the call to getChildView.
		 */
		private int groupPosition;
		private int childPosition;

		public doFunctionClickListener(int gp, int cp) {
			this.childPosition = cp;
			this.groupPosition = gp;
		}

		@Override
		public void onClick(View v) {
			// Puts the group index under "position" and the child index under "childPosition" into
			// an Intent whose action is "order_action_receiver".
			Intent intent = new Intent();
			intent.setAction("order_action_receiver");
			intent.putExtra("position", groupPosition);
			intent.putExtra("childPosition", childPosition);
			v.getId();
		}

	}

}
