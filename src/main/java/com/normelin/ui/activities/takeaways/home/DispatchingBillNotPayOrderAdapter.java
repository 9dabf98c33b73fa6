/*
 * Adapter that feeds unpaid-bill rows to a ListView and reports taps on each row's pay text. The
 * adapter owns a list created in its constructor. addAdapterList grows that list, clearAdapterList
 * empties it, and both redraw the list view. getView reuses row views through a ViewHolder and
 * binds a fresh pay listener for every row. The listener forwards the view and the row's bean to
 * whatever OnPayClickListener was set.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.GetSendFareAdvanceBillResponse;

import java.util.ArrayList;
import java.util.List;

public class DispatchingBillNotPayOrderAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Non-null after construction. setAdapterList swaps the reference without calling
	 * notifyDataSetChanged, so the caller must refresh the view.
	 */
	private List<GetSendFareAdvanceBillResponse.OrderInfo> adapterList;
	
	public List<GetSendFareAdvanceBillResponse.OrderInfo> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<GetSendFareAdvanceBillResponse.OrderInfo> adapterList) {
		this.adapterList = adapterList;
	}
	
	public void addAdapterList(List<GetSendFareAdvanceBillResponse.OrderInfo> beanList) {
		// A null page counts as empty, so the list is unchanged but still redrawn.
		if (beanList == null) {
			beanList = new ArrayList<GetSendFareAdvanceBillResponse.OrderInfo>();
		}
		this.adapterList.addAll(beanList);
		this.notifyDataSetChanged();
	}
	
	public void clearAdapterList(){
		if (adapterList != null) {
			adapterList.clear();
			this.notifyDataSetChanged();
		}
	}
	
	public DispatchingBillNotPayOrderAdapter(Context context) {
		super();
		this.context = context;
		this.adapterList = new ArrayList<GetSendFareAdvanceBillResponse.OrderInfo>();
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public GetSendFareAdvanceBillResponse.OrderInfo getItem(int i) {
		return adapterList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id, so ids are not stable when rows are cleared or
		// reloaded.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// The parent is passed only for layout params. attachToRoot is false because the
			// ListView adds the row itself.
			view = LayoutInflater.from(context).inflate(R.layout.dispatchingbillnotpay_item_layout, viewGroup,false);
			viewHolder.itemIcon = (ImageView) view.findViewById(R.id.itemIcon);
			viewHolder.itemNameTv = (TextView) view.findViewById(R.id.itemNameTv);
			viewHolder.itemTimeTv = (TextView) view.findViewById(R.id.itemTimeTv);
			viewHolder.itemAddressTv = (TextView) view.findViewById(R.id.itemAddressTv);
			viewHolder.itemMoneyTv = (TextView) view.findViewById(R.id.itemMoneyTv);
			viewHolder.itemPayTv = (TextView) view.findViewById(R.id.itemPayTv);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Captured as final so the click listener below sends the bean of the row being bound, not
		// of an earlier row that used this view.
		final GetSendFareAdvanceBillResponse.OrderInfo bean = adapterList.get(i);
		if(bean != null){
			ImageLoader.getInstance().displayImage(bean.userPhoto, viewHolder.itemIcon,ImageLoaderConfig.initDisplayOptions(9));
			viewHolder.itemNameTv.setText(bean.userNickname);
			viewHolder.itemTimeTv.setText("下单时间："+bean.catchTime);
			viewHolder.itemAddressTv.setText("配送地址："+bean.address);
			// The amount is shown with two decimals, so 5 becomes "5.00" after the currency sign.
			viewHolder.itemMoneyTv.setText("商家支付配送费：" + "¥" +String.format("%.2f", Double.valueOf(bean.amount)));
		} else {
			// A null row blanks every field so a reused view does not keep showing the previous
			// row's data.
			ImageLoader.getInstance().displayImage(null, viewHolder.itemIcon,ImageLoaderConfig.initDisplayOptions(9));
			viewHolder.itemNameTv.setText("");
			viewHolder.itemTimeTv.setText("");
			viewHolder.itemAddressTv.setText("");
			viewHolder.itemMoneyTv.setText("");
		}
		
		// The listener is replaced on every bind for the same reason. The bean it passes can be
		// null.
		viewHolder.itemPayTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnPayClickListener != null){
					mOnPayClickListener.onPayClick(v, bean);
				}
			}
		});
		return view;
	}
	class ViewHolder {
		ImageView itemIcon;
		TextView itemNameTv,itemTimeTv,itemAddressTv,itemMoneyTv,itemPayTv;
	}
	
	//支付点击
	public interface OnPayClickListener{
		public void onPayClick(View view,GetSendFareAdvanceBillResponse.OrderInfo orderInfo);
	}
	
	/**
	 * Stays null until setOnPayClickListener is called. Pay taps are dropped while it is null.
	 */
	private OnPayClickListener mOnPayClickListener;
	
	public void setOnPayClickListener(OnPayClickListener mPayClickListener){
		this.mOnPayClickListener = mPayClickListener;
	}
}
