/*
 * Lists every delivery way the store offers and lets the user tick those this goods item uses.
 * loadWays fetches the list, stores the response in the shared DeliverMethodsSelectModel, and
 * applyGoodsWays pre-ticks the ways already saved on the goods. The express way opens
 * DeliverExpressSelectActivity for fare settings; the "tag_shippinf_chenage" event only redraws
 * the list. confirm returns the ticked ways in list order.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品时选择配送方式：列出店铺已开通的配送方式，勾选本商品使用的方式；快递（smid "24"）可设置
 * 运费或运费模板。确定后返回 "swayNames"（名称，以“、”分隔）与 "jsonDataList"（ShipJsonData 列表）。
 * The goods' saved ways, kept in DeliverMethodsSelectModel by the release screen, start ticked.
 */
public class DeliverMethodsSelectActivity extends BaseActivity {

	/**
	 * smid of the express way; only this row shows a clickable fare editor.
	 */
	private static final String SMID_EXPRESS = "24";

	private ListView mListView;
	private TextView mTvEmpty;
	private WayAdapter mAdapter;
	/**
	 * Holds the response's own WayList objects. Ticking and fare changes modify them in place, and
	 * the model refers to the same objects.
	 */
	private final List<AllShippingListResponse.WayList> mWayList = new ArrayList<AllShippingListResponse.WayList>();
	private DeliverMethodsSelectModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_methods_select);
		// Registered for the shipping-changed event for the whole life of the screen and
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		model = DeliverMethodsSelectModel.getInstance();
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("配送方式");
		mListView = (ListView) findViewById(R.id.lv_deliver_methods);
		mTvEmpty = (TextView) findViewById(R.id.tv_deliver_methods_empty);
		mAdapter = new WayAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AllShippingListResponse.WayList way = mWayList.get(position);
				// Any value other than "1", including null or empty, becomes "1" on tap.
				way.setIsSelected("1".equals(way.getIsSelected()) ? "0" : "1");
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.tv_deliver_methods_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		loadWays();
	}

	/**
	 * 获取店铺的全部配送方式
	 */
	private void loadWays() {
		showMBaseWaitDialog();
		DeliverWayApi.getStoreShippingList(this, new BaseMetaCallBack<AllShippingListResponse>() {
			@Override
			public void onSuccess(AllShippingListResponse response, int id) {
				closeMBaseWaitDialog();
				// The dialog is closed first, and if the screen is already closing the list is not
				// touched.
				if (isFinishing()) {
					return;
				}
				// The response is stored before the list is filled. onShippingChanged only
				// redraws, so changes made elsewhere must land on these same objects.
				model.setResponse(response);
				mWayList.clear();
				if (response.body != null && response.body.getList() != null) {
					mWayList.addAll(response.body.getList());
				}
				// Runs after the list is filled and before the redraw, so saved ticks show on the
				// first draw.
				applyGoodsWays();
				mTvEmpty.setVisibility(mWayList.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg, int id) {
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	/**
	 * 商品已设置的配送方式：勾选并带上其运费与运费模板
	 */
	private void applyGoodsWays() {
		ArrayList<AllShippingListResponse.WayList> goodsWays = model.getGoodDetailBeanStoreSendWayList();
		// With no saved ways, the store's own isSelected values and fares are kept.
		if (goodsWays == null) {
			return;
		}
		for (AllShippingListResponse.WayList way : mWayList) {
			for (AllShippingListResponse.WayList goodsWay : goodsWays) {
				// Ways are matched by smid. If goodsWays lists an smid twice, the later entry
				// wins.
				if (TextUtils.equals(way.getSmid(), goodsWay.getSmid())) {
					way.setIsSelected(goodsWay.getIsSelect());
					// The fare is copied only when it is non-empty, but the template id and name
					// are always copied, even when null.
					if (!TextUtils.isEmpty(goodsWay.getFare())) {
						way.setFare(goodsWay.getFare());
					}
					way.setShip_template_id(goodsWay.getShip_template_id());
					way.setShipTemplateName(goodsWay.getShipTemplateName());
				}
			}
		}
	}

	/**
	 * 快递的运费设置已保存
	 */
	@Subscriber(tag = "tag_shippinf_chenage")
	private void onShippingChanged(MBaseEvent event) {
		mAdapter.notifyDataSetChanged();
	}

	private void confirm() {
		StringBuilder names = new StringBuilder();
		ArrayList<ShipJsonData> dataList = new ArrayList<ShipJsonData>();
		for (AllShippingListResponse.WayList way : mWayList) {
			// Ticked ways, for example A and B, give swayNames "A、B" and two ShipJsonData built
			// from swayid, fare and template id.
			if ("1".equals(way.getIsSelected())) {
				if (names.length() > 0) {
					names.append("、");
				}
				names.append(way.getShipping());
				dataList.add(new ShipJsonData(way.getSwayid(), way.getFare(), way.getShip_template_id()));
			}
		}
		// At least one way must be ticked before the result is returned.
		if (dataList.isEmpty()) {
			showToast("请选择配送方式");
			return;
		}
		Intent data = new Intent();
		data.putExtra("swayNames", names.toString());
		data.putParcelableArrayListExtra("jsonDataList", dataList);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private class WayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mWayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused, so every field and listener below is set on each call.
				convertView = LayoutInflater.from(DeliverMethodsSelectActivity.this).inflate(R.layout.item_deliver_methods_select, parent, false);
			}
			final AllShippingListResponse.WayList way = mWayList.get(position);
			ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_deliver_method_check);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_deliver_method_name);
			TextView tvFare = (TextView) convertView.findViewById(R.id.tv_deliver_method_fare);
			ivCheck.setImageResource("1".equals(way.getIsSelected()) ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
			tvName.setText(way.getShipping());
			if (SMID_EXPRESS.equals(way.getSmid())) {
				// A template is shown when it has a name and its id is not "0". Otherwise the fare
				// is shown: id "0", name X, fare 8 gives 运费：¥8 >, and a null fare shows 0.
				String fareText = !TextUtils.isEmpty(way.getShipTemplateName()) && !"0".equals(way.getShip_template_id())
						? "运费模板：" + way.getShipTemplateName()
						: "运费：¥" + (way.getFare() == null ? "0" : way.getFare());
				tvFare.setText(fareText + " >");
				tvFare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(DeliverMethodsSelectActivity.this, DeliverExpressSelectActivity.class));
					}
				});
			} else {
				tvFare.setText(TextUtils.isEmpty(way.getFare()) ? "" : "运费：¥" + way.getFare());
				// Clears a listener a reused express row may have left behind.
				tvFare.setOnClickListener(null);
			}
			return convertView;
		}
	}
}
