/*
 * Shows the details of one store dynamic, identified by the "sdynamicid" intent extra. onCreate
 * binds the views, then initData checks the id and hands it to getDynamicApi, which posts it
 * asynchronously with a loading dialog showing. On a meta code of 200, the response fills the
 * title, the content and a grid of goods. The grid's DetailsAdapter reads DetailsModle entries
 * that Gson parses from the "allgoods" array, and ViewHolder caches each cell's views.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_ShopDynamicDetails  extends BaseActivity 
{
	private TextView mTitle;
	private TextView mContent;
	private GridView mDetails;
	private LoadingDialog loading;
	private DetailsAdapter adapter;
	private ListViewInScrollView lvComments;
	/**
	 * The adapter holds this same list. It is refilled only when "allgoods" parses to a non-empty
	 * list, so an empty or missing array keeps whatever it held before.
	 */
	private List<DetailsModle> detailslist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shopdynamicdetails);
		// initView must run first, because the request callbacks write to the views and to the
		// loading dialog that it creates.
		initView();
		initData();
	}
	private void initView() {
		setTitle("动态详情");
		mTitle = (TextView)findViewById(com.alrevex.api.R.id.tv_title);
		mContent = (TextView)findViewById(com.alrevex.api.R.id.tv_content);
		mDetails =(GridView)findViewById(R.id.gv_dynamic);
		detailslist=new ArrayList<DetailsModle>();
		lvComments =(ListViewInScrollView)findViewById(R.id.lv_comments);
		loading = new LoadingDialog(this, null);
	}
	private void initData() {
		String id = getIntent().getStringExtra("sdynamicid");
		// With a missing or empty id the screen closes. The return stops a request from being sent
		// with that id.
		if(AppTools.isEmptyString(id)){
			AppTools.showToast(getApplicationContext(), "数据错误");
			finish();
			return;
		}
		getDynamicApi(id);
	}
	private void getDynamicApi(String id) {
		loading.show();
		// A LinkedHashMap keeps the parameters in insertion order. generateKey receives the map
		// only after all three entries are in place.
		LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
		hashMap.put("sdynamicid", id);
		// The version code is concatenated with an empty string so that it is sent as a string
		// value.
		hashMap.put("ver", Constants_Register.VersionCode + "");
		hashMap.put("dvt", "2");
		Util.generateKey(hashMap);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.storeDynamic, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// Both callbacks dismiss the loading dialog first, so it closes whether the
				// request fails or succeeds.
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);

					// A missing "meta" gives an empty string, which Gson turns into null. In that
					// case nothing is shown and no toast appears.
					ResponMetaBean fromJson = gson.fromJson(object.optString("meta"),ResponMetaBean.class);
					if(fromJson != null){
						if(fromJson.getCode() == 200){
							String body = object.optString("body");
							JSONObject json=new JSONObject(body);
							// getString throws if "title" or "content" is absent. The catch below
							// then shows the parse-error toast, and the grid is not set.
							mTitle.setText(json.getString("title"));
							mContent.setText(json.getString("content"));
							
							// The TypeToken keeps the ArrayList element type, which erasure would
							// otherwise lose, so Gson builds DetailsModle entries.
							List<DetailsModle> list = gson.fromJson(json.optString("allgoods"), new TypeToken<ArrayList<DetailsModle>>(){}.getType());
							if(list != null && list.size() > 0){
								detailslist.clear();
								detailslist.addAll(list);
							}
							// Each successful response creates a new adapter over the same shared
							// list.
							adapter=new DetailsAdapter(Mine_activity_ShopDynamicDetails.this, detailslist);
							mDetails.setAdapter(adapter);
							
						}else{
							AppTools.showToast(getApplicationContext(), fromJson.getDesc());
						}
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}

		}, hashMap);
	}
	
	
	
	/**
	 * Holds the caller's list itself rather than a copy, so changes to detailslist show up here.
	 */
	class DetailsAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		private List<DetailsModle> list;
		
		public DetailsAdapter(Context context, List<DetailsModle> list) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View view = convertView;

			// A new cell is inflated only when there is no recycled view. The holder is stored as
			// the tag so that reused cells skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.mine_adapter_dynamicdetails, null);
				viewHolder.name=(TextView) view.findViewById(R.id.tv_spname);
				viewHolder.hyj=(TextView) view.findViewById(R.id.iv_hyj);
				viewHolder.yjg=(TextView) view.findViewById(R.id.tv_yjg);
				viewHolder.img=(ImageView) view.findViewById(R.id.iv_sppic);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DetailsModle item = list.get(position);
			viewHolder.name.setText(item.getGoodsname());
			// Prices are strings and are appended without formatting. A vipprice of "99.50"
			// appears exactly as 99.50 after the prefix and ¥.
			viewHolder.hyj.setText("现价¥"+item.getVipprice());
			viewHolder.yjg.setText("原价¥"+item.getPrice());
			ImageLoader.getInstance().displayImage(item.getGoods_img(), viewHolder.img, ImageLoaderConfig.initDisplayOptions(2));
			return view;
		}

		
	}
	class ViewHolder 
	{
		TextView name;//商品名称
		TextView yjg;//原价格
		TextView hyj;//会员价
		ImageView img;//商品图片
	}
	/**
	 * Gson fills these fields by matching JSON keys, so the field names must match the server's
	 * keys exactly, including "goods_img".
	 */
	class DetailsModle extends ResponMetaBean
	{
		private String gid;
		private String goodsname;
		private String price;
		private String unit;
		private String vipprice;
		private String goods_img;
		public String getGid() {
			return gid;
		}
		public void setGid(String gid) {
			this.gid = gid;
		}
		public String getGoodsname() {
			return goodsname;
		}
		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public String getVipprice() {
			return vipprice;
		}
		public void setVipprice(String vipprice) {
			this.vipprice = vipprice;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}
	}
}
