/*
 * Drives the shopping cart screen as an expandable list. Each group is a store with a select-all
 * checkbox and an optional red packet notice. Each child is a cart item with quantity buttons, a
 * selection checkbox and a link to its detail page. Selection lives in the beans themselves: group
 * state 0, 1 or 2 and child state 0 or 1. Every checkbox handler rewrites those states, calls
 * notifyDataSetChanged and then asks the host activity to recompute totals. Quantity changes are
 * not applied locally but handed to the activity's editGoods or its edit dialog, and the host's
 * select-all checkbox and flag are read and written directly.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.ShopCartActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.Spec;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;

import java.util.List;
import java.util.Map;

public class Mine_adapter_ShoppingCartAdapter extends BaseExpandableListAdapter
{
	public List<ShopChatGroup> list;
	private Context context;
	private LayoutInflater inflater;
	private LoadingDialog loading;
	ShopCartActivity activity;
	/**
	 * Red packet activities keyed by store id, consulted by getGroupView to decide whether a store
	 * shows its notice.
	 */
	private Map<String, List<RedPacketActivityInfoBean>> redPacketInfos = new HashMapNotNull<>();

	public Mine_adapter_ShoppingCartAdapter(Context context,List<ShopChatGroup> list)
	{
		this.list=list;
		this.context = context;
		// The cast throws ClassCastException unless the context is a ShopCartActivity; the adapter
		// relies on that activity's public fields and methods throughout.
		activity=(ShopCartActivity) context;
		inflater =LayoutInflater.from(context);
		loading = new LoadingDialog(context, "加载中...");
	}

	/**
	 * When isNeedClear is false the old entries are dropped first; when true the new map is merged
	 * over the existing one, replacing entries with the same store id. Either way the list is
	 * redrawn.
	 */
	public void setRedPacketInfos(Map<String, List<RedPacketActivityInfoBean>> redPacketInfos, boolean isNeedClear)
	{
		if(!isNeedClear)
		{
			this.redPacketInfos.clear();
		}

		this.redPacketInfos.putAll(redPacketInfos);
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View mView, ViewGroup parent)
	{
		ChildHolder holder =null;
		if (mView == null)
		{
			holder = new ChildHolder();
			mView= inflater.inflate(R.layout.mine_activity_shoppingcartadaptr_child, null);
			holder.tv_goodsName=(TextView) mView.findViewById(R.id.tv_goodsName);
			holder.tv_spec=(TextView) mView.findViewById(R.id.tv_spec);
			holder.tv_price=(TextView) mView.findViewById(R.id.tv_price);
			holder.et_buyNumber=(TextView) mView.findViewById(com.alrevex.api.R.id.et_buyNumber);
			holder.mImageView =(ImageView) mView.findViewById(R.id.iv_goods);
			holder.tv_add =(TextView) mView.findViewById(com.alrevex.api.R.id.tv_add);
			holder.tv_reduce =(TextView) mView.findViewById(com.alrevex.api.R.id.tv_reduce);
			holder.cb_select=(CheckBox) mView.findViewById(R.id.cb_select);
			mView.setTag(holder);
		} else
		{
			holder = (ChildHolder) mView.getTag();
		}
		final 	ShopChatChild shop = list.get(groupPosition).getChildren().get(childPosition);
		if (shop != null)
		{
			holder.tv_goodsName.setText(shop.getGname());
			holder.tv_price.setText("¥"+AppTools.doubleFormatMoney2(shop.getSale_price()));
			holder.et_buyNumber.setText(String.valueOf(shop.getNumber()));
			// The add, reduce and number views each get their own ContentOnClick bound to this
			// row's positions; the listener tells the actions apart by the clicked view's id.
			holder.tv_add.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber,holder.tv_reduce));
			holder.tv_reduce.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber,holder.tv_reduce));
			ImageLoader.getInstance().displayImage(shop.getGoods_thumb(), holder.mImageView, ImageLoaderConfig.initDisplayOptions(2));
			// Reduce is disabled at quantity 1, so this button cannot take a cart line down to
			// zero.
			if (shop.getNumber() == 1)
			{
				holder.tv_reduce.setEnabled(false);
			} else
			{
				holder.tv_reduce.setEnabled(true);
			}
			String 	spec = getSpec(shop.getSpec());
			holder.tv_spec.setText(spec);
			// Child states other than 0 and 1 leave the recycled checkbox as it was.
			if (shop.getChildSelectState()==1)
			{
				holder.cb_select.setChecked(true);
			}else if(shop.getChildSelectState()==0)
			{
				holder.cb_select.setChecked(false);
			}
			/**
			 * 条目点击事件
			 */
			mView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					
					// While the activity is in edit mode, row taps are ignored; otherwise the
					// goods id is passed as GoodsId to the details page.
					if(!activity.isEdit)
					{
						
						Intent intent=new Intent(context, GoodsDetailsActivity.class);
						intent.putExtra("GoodsId", shop.getGid());
						context.startActivity(intent);
					}
				}
			});
			holder.et_buyNumber.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber,holder.tv_reduce));
		}
		holder.cb_select.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Checking marks the group partial (2) first, then promotes it to 1 and sets every
				// child to 1 only if no child is still 0. For example, with three items, checking
				// the last unchecked one makes the group 1 and its checkbox shows checked on
				// redraw.
				if (((CheckBox) v).isChecked())
				{
					shop.setChildSelectState(1);
					list.get(groupPosition).setSelectState(2);
					boolean whetherPitchOn = true;
					for (int i = 0; i < list.get(groupPosition).getChildren().size(); i++)
					{
						if (list.get(groupPosition).getChildren().get(i).getChildSelectState()==0)
						{
							whetherPitchOn = false;
							break;
						}
					}
					if(whetherPitchOn)
					{
						list.get(groupPosition).setSelectState(1);
						for(int i=0;i<list.get(groupPosition).getChildren().size();i++)
						{
							list.get(groupPosition).getChildren().get(i).setChildSelectState(1);
						}
					}
				} else
				{
					// Unchecking demotes a fully selected group to partial and clears the
					// activity's select-all checkbox and flag; a group already at 0 or 2 keeps its
					// state.
					shop.setChildSelectState(0);
					if (list.get(groupPosition).getSelectState() == 1)
					{
						list.get(groupPosition).setSelectState(2);
					}
					if (activity.whetherSelectAll)
					{
						activity.mQuangxuan.setChecked(false);
						activity.whetherSelectAll = false;
					}
				}
				// Redraw first so the group checkbox reflects the new state, then let the activity
				// recompute money and item count from the beans.
				notifyDataSetChanged();
				activity.calculationMoneyAndNUmber();
			}
		});
		return mView;
	}

	/**
	 * Joins each spec as name:value with commas between, e.g. colour red and size L gives
	 * colour:red,size:L; a null or empty list gives an empty string.
	 */
	private String getSpec(List<Spec> specs)
	{
		StringBuilder builder =new StringBuilder();
		if(specs!=null && specs.size()>0)
		{
			for(int i=0;i<specs.size();i++)
			{
				Spec spec= specs.get(i);
				builder.append(spec.getSpeci_name()+":"+spec.getSpeci_value_name());
				if(i!=specs.size()-1)
				{
					builder.append(",");
				}
			}
		}

		return builder.toString();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// A null children list counts as zero children so the group still renders.
		return list.get(groupPosition).getChildren()==null?0:list.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View mView, ViewGroup parent)
	{
		GroupHolder holder =null;
		if(mView==null)
		{
			holder = new GroupHolder();
			mView= inflater.inflate(R.layout.mine_activity_shoppingcartadaptr_group, null);
			holder.cb_selectAddStoreGoods=(CheckBox) mView.findViewById(R.id.cb_selectStoreItemAll);
			holder.tv_storeName=(TextView) mView.findViewById(R.id.tv_storeName);
			holder.mTvStoreRedPacketInfo=(TextView) mView.findViewById(R.id.tv_store_red_packet_info);
			mView.setTag(holder);
		}else
		{
			holder = (GroupHolder) mView.getTag();
		}
		final ShopChatGroup groupBean = list.get(groupPosition);
		if(groupBean!=null)
		{
			holder.tv_storeName.setText("商家："+groupBean.getStoreName());

			String storeid = groupBean.getStoreid();
			List<RedPacketActivityInfoBean> redPacketActivityInfoBeans = redPacketInfos.get(storeid);
			boolean isShowByStore = false;
			String reachAmount = "";
			// Only the first activity method of type 5 across all of the store's beans counts; its
			// reach amount is kept and both loops stop at that point.
			if(redPacketActivityInfoBeans != null && redPacketActivityInfoBeans.size() > 0)
			{
				for(int a = 0; a < redPacketActivityInfoBeans.size(); a++)
				{
					List<RedPacketActivityInfoBean.ActivityMethodBean> typeList = redPacketActivityInfoBeans.get(a).getTypeList();
					if(typeList != null && typeList.size() > 0)
					{
						for(int b = 0; b < typeList.size(); b++)
						{
							if("5".equalsIgnoreCase(typeList.get(b).getActivitytype()))
							{
								isShowByStore = true;
								reachAmount = typeList.get(b).getReachAmount();
								break;
							}
						}

						if(isShowByStore)
						{
							break;
						}
					}
				}
			}
			// The amount clause appears only with a non-empty reach amount: with 100 it reads
			// (单笔满100元), with none the notice is built without it.
			String storeAmount =
					String.format("在本店成功购买%s即可抢红包",
							!StringUtil.isEmpty(reachAmount)?String.format("(单笔满%s元)", reachAmount):"");
			holder.mTvStoreRedPacketInfo.setVisibility(isShowByStore? View.VISIBLE : View.GONE);
			HtmlUtil.setTextWithHtml(holder.mTvStoreRedPacketInfo, storeAmount);

			// Partial state 2 shows unchecked, like 0, so tapping it checks the box and selects
			// the whole store.
			if (groupBean.getSelectState() == 0||groupBean.getSelectState() == 2)
			{
				holder.cb_selectAddStoreGoods.setChecked(false);
			}else if(groupBean.getSelectState() == 1)
			{
				holder.cb_selectAddStoreGoods.setChecked(true);
			}
		}
		holder.cb_selectAddStoreGoods.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The group checkbox pushes its new state onto every child, and unchecking also
				// clears the activity's select-all checkbox and flag.
				if (((CheckBox) v).isChecked())
				{
					groupBean.setSelectState(1);
					if(groupBean.getChildren()!=null)
					{
						for(int i=0;i<groupBean.getChildren().size();i++)
						{
							groupBean.getChildren().get(i).setChildSelectState(1);
						}
					}
				} else
				{
					groupBean.setSelectState(0);
					if(groupBean.getChildren()!=null)
					{
						for (int i = 0; i < groupBean.getChildren().size(); i++)
						{
							groupBean.getChildren().get(i).setChildSelectState(0);
						}
					}
					if (activity.whetherSelectAll)
					{
						activity.mQuangxuan.setChecked(false);
						activity.whetherSelectAll = false;
					}
				}
				notifyDataSetChanged();
				activity.calculationMoneyAndNUmber();
			}
		});
		// This runs on each group bind and only ever turns select-all on; turning it off happens
		// in the checkbox listeners.
		boolean allSelected = checkSelectAll();
		if (allSelected)
		{
			activity.mQuangxuan.setChecked(true);
			activity.whetherSelectAll = true;
		}
		return mView;
	}

	/**
	 * 判断是否全选
	 */
	private boolean checkSelectAll()
	{
		// A store counts as fully selected only if its state is 1 and none of its children is 0;
		// an empty cart returns true.
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getSelectState() != 1)
			{
				return false;
			}else
			{
				int childCount = list.get(i).getChildren()==null?0:list.get(i).getChildren().size();
				for (int j = 0; j <childCount; j++)
				{
					ShopChatChild child = list.get(i).getChildren().get(j);
					if (child.getChildSelectState() == 0)
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, which shift when items move, so they are not reported as
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	class GroupHolder
	{
		private CheckBox cb_selectAddStoreGoods;
		private TextView tv_storeName;
		private TextView mTvStoreRedPacketInfo;
	}

	class ChildHolder
	{
		TextView tv_goodsName;
		TextView tv_spec;
		TextView tv_price;
		TextView et_buyNumber;
		ImageView mImageView;
		TextView tv_add;
		TextView tv_reduce;
		CheckBox cb_select;
	}

	/**
	 * Shared quantity listener for one cart line; it looks the bean up again at click time by the
	 * stored positions instead of holding it.
	 */
	private class ContentOnClick implements View.OnClickListener {
		int groupPosition;
		int childPosition;
		View tv_numberCount;
		TextView tvReduce;

		public ContentOnClick(int groupPosition, int childPosition, View tv_numberCount, TextView tvReduce) {
			super();
			this.childPosition = childPosition;
			this.groupPosition = groupPosition;
			this.tv_numberCount = tv_numberCount;
			this.tvReduce = tvReduce;
		}

		@Override
		public void onClick(View view) {
			final ShopChatChild shopChatChild = list.get(groupPosition).getChildren().get(childPosition);
			int number =1;
			int inventory =0;

			// If either read throws, number is reset to 1 and inventory stays 0.
			try {
				number = shopChatChild.getNumber();
				inventory = shopChatChild.getInventory();
			} catch (Exception e) {
				number = 1;
			}
			int id = view.getId();
			if (id == com.alrevex.api.R.id.et_buyNumber) {
				activity.showEditBuyNumberDialog(shopChatChild.getCarid(),
						number, inventory, shopChatChild, tvReduce);
			} else if (id == com.alrevex.api.R.id.tv_add) {
				// Adding past stock shows a toast and stops: with 3 in the cart and stock 3, 4 > 3
				// is refused.
				if(number + 1>inventory)
				{
					AppTools.showToast(context,"库存不足，该商品最多只能购买"+inventory+"件");
					return;
				}

				number += 1;
				if(number >= 1)
				{
					tvReduce.setEnabled(true);
				}
				// The new count is sent to the activity; the number text on screen is not changed
				// here.
				activity.editGoods(shopChatChild.getCarid(), number, shopChatChild);
			} else if (id == com.alrevex.api.R.id.tv_reduce) {
				// Reducing from 1 gives 0 and returns without a call; from 2 it gives 1, disables
				// the reduce button and sends 1.
				number -= 1;
				if(number <= 0)
				{
					return;
				}

				if(number == 1)
				{
					tvReduce.setEnabled(false);
				}

				activity.editGoods(shopChatChild.getCarid(), number, shopChatChild);
			}
		}
	}

}
