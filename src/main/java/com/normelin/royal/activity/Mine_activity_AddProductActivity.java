/*
 * Lets the user pick goods from the store's paged goods list for a promotion and hands the chosen
 * goods back to the calling screen. onCreate reads the caller's extras (preselected ids, mode,
 * discount, rule type) and builds the views. onResume then requests page 1, and parseResult turns
 * each response into PromotionSelectGoodsBean rows. While doing so, convertToResult marks goods
 * already chosen by the caller and records them in selectMap. Checkbox taps in GoodsAdapter add to
 * or remove from selectMap. Tapping the add button checks the discount, turns selectMap into a
 * comma-joined id string and an image list, and returns them with setResult.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.PromotionSelectGoodsBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.goods.GoodsListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_AddProductActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ScrollGridView mGridView;
	private GoodsAdapter adapter;
	private List<PromotionSelectGoodsBean> listitem;
	private TextView mAddsp, tv_release_goods;
	private PullToRefreshView pullRefresh;
	/**
	 * Maps goods id to image URL for every checked item. Insertion order is kept, so the returned
	 * id string and image list come out in the same order and match index by index.
	 */
	private Map<String, String> selectMap;
	private StringBuffer sb;
	private LinearLayout layout_no_goods;
	private ArrayList<String> imgList;
	private LoadingDialog dialog;
	/**
	 * Comma-separated goods ids passed in by the caller. It may be null when the extra is missing.
	 */
	private String selectGoodsId = ""; // 准备选择的商品,可能有之前已经选过的,所以要做判断
	/**
	 * Ids that are still preselected. They are matched against each loaded page so that items on
	 * later pages also appear checked. An entry is nulled when its item is unchecked.
	 */
	private String[] readySelectGoodsId;

	/**
	 * Page numbers start at 1. The number is stepped back when a request fails.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	private RadioGroup rg_rule;
	private TextView tv_vip_discount;
	private TextView tv_rule_explain;
	private RadioButton rb_rule1;
	private RadioButton rb_rule2;
	private RadioButton rb_rule3;
	private EditText et_orginPricePercentage;  //优惠折扣
	/**
	 * initView overwrites this with getStringExtra, which gives null when the extra is absent.
	 * "0".equals(null) is false, so the discount input stays hidden, and multi-select applies
	 * because only "1" forces single choice.
	 */
	private String type = "0"; // "0" 显示促销折扣输入, "1" 只能单选
	
	/**
	 * 规则类型：rb_rule1=2，rb_rule2=3，rb_rule3=1
	 */
	private int ruleType = 2;
	private String promPrice = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_addproductactivity);
		initView();
		initData();
	}
	
	/**
	 * Runs after onCreate and again each time the screen returns to the front, for example back
	 * from the release-goods screen. parseResult clears the list on page 1, so reloading does not
	 * duplicate rows.
	 */
	@Override
    protected void onResume() {
	    super.onResume();
	    //重新加载数据
	    pageNumber = 1;
	    loadGoodsListApi();
	}
	
	private void initView() {
		  
		if (getIntent()!=null) {
			selectGoodsId = getIntent().getStringExtra("selectGoodsId");
			type = getIntent().getStringExtra("type");
			promPrice = getIntent().getStringExtra("promPrice");
			// With no extra, ruleType becomes 1, and the switch below then checks rb_rule3.
			ruleType = getIntent().getIntExtra("ruleType",1);
		}
		
		setTitle("添加商品");
		mGridView = (ScrollGridView) findViewById(R.id.gv_addsp);
		mAddsp = (TextView) findViewById(com.alrevex.api.R.id.tv_add);
		mAddsp.setOnClickListener(this);
		pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
		pullRefresh.setWheatherTopRefresh(false);
		pullRefresh.setOnFooterRefreshListener(this);
		layout_no_goods = (LinearLayout) findViewById(com.normelin.royal_home.R.id.layout_no_goods);
		
		tv_release_goods = (TextView) findViewById(R.id.tv_release_goods);
		tv_release_goods.setOnClickListener(this);
		
		rg_rule = (RadioGroup) findViewById(R.id.rg_rule);
		rb_rule1 = (RadioButton) findViewById(R.id.rb_rule1);
		rb_rule2 = (RadioButton) findViewById(R.id.rb_rule2);
		rb_rule3 = (RadioButton) findViewById(R.id.rb_rule3);
		// The inverse of the switch at the end of initView. The listener is attached before that
		// switch calls setChecked, so the initial check writes back the same ruleType.
		rg_rule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_rule1:
					ruleType = 2;
					break;
				case R.id.rb_rule2:
					ruleType = 3;
					break;
				case R.id.rb_rule3:
					ruleType = 1;
					break;
				}
			}
		});
		
		tv_vip_discount = (TextView) findViewById(R.id.tv_vip_discount);
		tv_rule_explain = (TextView) findViewById(R.id.tv_rule_explain);
		tv_rule_explain.setOnClickListener(this);
		
		et_orginPricePercentage = (EditText) findViewById(R.id.et_orginPricePercentage);
		
		// Only mode "0" shows the discount block and prefills it with the caller's promPrice.
		if ("0".equals(type)) {
			findViewById(R.id.layout_promotional).setVisibility(View.VISIBLE);
			et_orginPricePercentage.setText(promPrice);
		}
		
		switch (ruleType) {
		case 1:
			rb_rule3.setChecked(true);
			break;
		case 2:
			rb_rule1.setChecked(true);
			break;
		case 3:
			rb_rule2.setChecked(true);
			break;
		default:
			break;
		}
		
		
	}

	private void initData() {

		sb = new StringBuffer();
		imgList = new ArrayList<String>();

		// Shown here and dismissed by the success or error callback of the request that onResume
		// starts.
		dialog = new LoadingDialog(this, null);

		// 用来保存被选中的商品的id pic
		if (selectMap == null) {
			selectMap = new LinkedHashMap<String, String>();
		} else {
			selectMap.clear();
		}

		listitem = new ArrayList<PromotionSelectGoodsBean>();

		adapter = new GoodsAdapter(this, listitem);
		mGridView.setAdapter(adapter);

		// 加载数据
		if (dialog != null) {
			dialog.show();
		}
		
		// For example, "12,34" becomes ["12","34"], and the button label reads 2 before any page
		// has loaded.
		if (!AppTools.isEmptyString(selectGoodsId)) {
			readySelectGoodsId = selectGoodsId.split(",");
		}
		
		if (readySelectGoodsId!=null) {
			mAddsp.setText("添加选中的商品(" + readySelectGoodsId.length + ')');
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.alrevex.api.R.id.tv_add) {
			// 遍历map
			promPrice = et_orginPricePercentage.getText().toString();
			if ("0".equals(type)) {
				if (TextUtils.isEmpty(promPrice)) {
					showToast("请输入促销折扣");
					return;
				}else if (Integer.parseInt(et_orginPricePercentage.getText().toString())>=100||Integer.parseInt(et_orginPricePercentage.getText().toString())==0){
					showToast("设置的促销折扣有误，促销折扣必须是大于0，小于100的整数");
					return;
				}
			}
			if (adapter == null) {
				return;
			}
			
			
			// Entries with an empty id or empty image URL are skipped for both outputs, so the gid
			// string and the tpurl list stay the same length.
			for (String key : selectMap.keySet()) {
				String value = selectMap.get(key);
				if (AppTools.isEmptyString(value) || AppTools.isEmptyString(key)) {
					continue;
				}
				// 保存选中的商品id
				sb.append(key + ",");
				// 保存选中的商品图片
				imgList.add(value);
			}

			Intent intent = new Intent(this, Mine_activity_PromotionalMessagesNew.class);
			Bundle bundle = new Bundle();
			bundle.putString("promPrice", promPrice);
			bundle.putInt("ruleType", ruleType);
			// Removes the trailing comma, so "12,34," becomes "12,34". With nothing appended, gid
			// is an empty string.
			if (sb.length() > 1) {
				// 去除字符串中最后一个','
				sb.deleteCharAt(sb.length() - 1);
				bundle.putString("gid", sb.toString());
			} else {
				bundle.putString("gid", "");
			}

			bundle.putStringArrayList("tpurl", imgList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.tv_release_goods) {
			ActivityJumpManager.toReleaseGoodsActivity(this);
		} else if (id == R.id.tv_rule_explain) {
			startActivity(new Intent(this, DiscountDescriptionActivity.class));
		}
	}

	/**
	 * Holds the same list instance as listitem, so parseResult's changes appear after
	 * notifyDataSetChanged. It also reads and writes the activity's selectMap, type and
	 * readySelectGoodsId.
	 */
	class GoodsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<PromotionSelectGoodsBean> list;
		private Context context;

		public GoodsAdapter(Context context, List<PromotionSelectGoodsBean> list) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = convertView;
			// Inflates and caches child views only when no recycled row is supplied. Otherwise it
			// reuses the holder stored in the tag.
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.mine_adapter_goodsadapter, null);
				holder.mIv = (ImageView) v.findViewById(R.id.iv_sppic);
				holder.mTv1 = (TextView) v.findViewById(R.id.tv_spname);
				holder.mTv2 = (TextView) v.findViewById(R.id.tv_jg);
				holder.mCb = (CheckBox) v.findViewById(R.id.cb_selected);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			final PromotionSelectGoodsBean goodeModle = list.get(position);

			holder.mTv1.setText(goodeModle.getName());
			holder.mTv2.setText("¥"+goodeModle.getPrice());
			
			// When a good has no tpurl, its big image is used instead and written back to the
			// bean. selectMap stores tpurl, so this value is what gets returned.
			if (AppTools.isEmptyString(goodeModle.getTpurl()) && !AppTools.isEmptyString(goodeModle.getGoodsBigImg())) {
				goodeModle.setTpurl(goodeModle.getGoodsBigImg());
			}
			
			ImageLoader.getInstance().displayImage(goodeModle.getTpurl(), holder.mIv,
					ImageLoaderConfig.initDisplayOptions(2));

			// The checkbox is set from the bean every time, because a recycled row may still show
			// another item's state.
			if (goodeModle.isWheatherSelect()) {
				holder.mCb.setChecked(true);
			} else {
				holder.mCb.setChecked(false);
			}
			// A new listener is attached on each bind so that it captures the good shown at this
			// position.
			holder.mCb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					boolean isChecked = cb.isChecked();
					if (isChecked) {
						// Single choice clears the map and the preselected ids, keeps only this
						// good, and unchecks every other bean. notifyDataSetChanged below redraws
						// them.
						if ("1".equals(type)) {// type 为 "1" 时只能单选
							selectMap.clear();
							readySelectGoodsId = new String[]{goodeModle.getGids()};
							selectMap.put(goodeModle.getGids(), goodeModle.getTpurl());
							goodeModle.setWheatherSelect(true);
							for (PromotionSelectGoodsBean bean : list) {
								if (!bean.getGids().equals(goodeModle.getGids())) {
									bean.setWheatherSelect(false);
								}
							}
						}else{
							selectMap.put(goodeModle.getGids(), goodeModle.getTpurl());
							
							// The good is added first and rolled back if the size passes 6. For
							// example, a seventh pick is removed again and unchecked. Putting an
							// id that is already present does not grow the map.
							if (selectMap.size()>6) {
								showToast("最多只能选择6个");
								selectMap.remove(goodeModle.getGids());
								goodeModle.setWheatherSelect(false);
							}else{
								goodeModle.setWheatherSelect(true);
							}
						}
						
	
					} else {
						selectMap.remove(goodeModle.getGids());
						// Nulls the id in readySelectGoodsId so that a reload or a later page does
						// not re-check this good.
						forgetReadySelect(goodeModle.getGids());
						goodeModle.setWheatherSelect(false);
					}
					
					if (selectMap!=null) {
						// The label always shows the current selection count after any tap.
						mAddsp.setText("添加选中的商品(" + selectMap.size() + ')');
					}
					notifyDataSetChanged();
				}
			});
			return v;
		}
	}

	private class ViewHolder {
		ImageView mIv;
		TextView mTv1;
		TextView mTv2;
		CheckBox mCb;
	}

	/**
	 * 加载数据
	 */
	private void loadGoodsListApi() {
		// Asks for shown goods of the store, one page of pageSize items.
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		mLinkedHashMap.put("storeid", Home.storid);
		mLinkedHashMap.put("is_show", "1");
		mLinkedHashMap.put("page_size", pageSize+"");
		mLinkedHashMap.put("page", pageNumber+"");
		Util.generateKey(mLinkedHashMap);
		OkHttpClientManager.postAsyn(Constants_Register.getStoreGoodsList, new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				// Undoes the increment from onFooterRefresh, so the next pull asks for the same
				// page again.
				if (pageNumber > 1) {
					pageNumber--;
				}
				pullRefresh.onHeaderRefreshComplete();
				pullRefresh.onFooterRefreshComplete();
				dialog.dismiss();
			}
			
			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				pullRefresh.onHeaderRefreshComplete();
				pullRefresh.onFooterRefreshComplete();
				parseResult(response);
			}
		}, mLinkedHashMap);
	}
	
	private void parseResult(String response) {
		
		Gson mGson = new Gson();
		
		try {
			JSONObject mObject = new JSONObject(response);
			ResponMetaBean mMetaBean = mGson.fromJson(mObject.optString("meta"), ResponMetaBean.class);
			if (mMetaBean!=null) {
				// Only meta code 200 is treated as success. Any other code shows the server's desc
				// text.
				if (mMetaBean.getCode()==200) {
					
					JSONObject mObject2 = mObject.optJSONObject("body");
					String data = mObject2.optString("list");
					
					//当前会员折扣
					if (!mObject2.isNull("discount")) {
						tv_vip_discount.setText("当前会员折扣:"+mObject2.optString("discount")+"%");
					}
					Type mToken = new TypeToken<ArrayList<GoodsListBean>>() {
					}.getType();
					List<GoodsListBean> list = mGson.fromJson(data, mToken);
					List<PromotionSelectGoodsBean> result = convertToResult(list);
					if (result!=null && result.size()>0) {
						// Page 1 replaces the old rows and shows the grid. Later pages are
						// appended.
						if (pageNumber == 1) {
							listitem.clear();
							mGridView.setVisibility(View.VISIBLE);
							layout_no_goods.setVisibility(View.GONE);
						}
						listitem.addAll(result);
						adapter.notifyDataSetChanged();
					}else{
						// An empty first page swaps the grid for the empty-state layout. An empty
						// later page only shows a toast.
						if (pageNumber==1) {
							mGridView.setVisibility(View.GONE);
							layout_no_goods.setVisibility(View.VISIBLE);
						}else{
							AppTools.showToast(this, "没有更多商品");
						}
					}
					
					
				}else{
					AppTools.showToast(this, mMetaBean.getDesc());
				}
			}
		} catch (Exception e) {
			AppTools.showToast(this, "数据解析异常");
		}
		
	}
	
	/**
	 * Copies name, id, image and price (taken from gdiscount) into a new bean per good. Both tpurl
	 * and the big image start from goods_img.
	 */
	private List<PromotionSelectGoodsBean> convertToResult(List<GoodsListBean> list){
		List<PromotionSelectGoodsBean> result = new ArrayList<PromotionSelectGoodsBean>();
		PromotionSelectGoodsBean mPromotionSelectGoodsBean = null;
		for (GoodsListBean mGoodsListBean : list) {
			mPromotionSelectGoodsBean = new PromotionSelectGoodsBean();
			mPromotionSelectGoodsBean.setName(mGoodsListBean.getGoodsname());
			mPromotionSelectGoodsBean.setGids(mGoodsListBean.getGid());
			mPromotionSelectGoodsBean.setGoodsBigImg(mGoodsListBean.getGoods_img());
			mPromotionSelectGoodsBean.setPrice(mGoodsListBean.getGdiscount());
			mPromotionSelectGoodsBean.setTpurl(mGoodsListBean.getGoods_img());
			
			result.add(mPromotionSelectGoodsBean);
			
			//处理选中的做标记
			if (readySelectGoodsId!=null && readySelectGoodsId.length>0) {
				for (String string : readySelectGoodsId) {
					if (mPromotionSelectGoodsBean.getGids().equals(string)) {
						mPromotionSelectGoodsBean.setWheatherSelect(true);
						//只有被选中了，才放入 map集合
						selectMap.put(mPromotionSelectGoodsBean.getGids(),mPromotionSelectGoodsBean.getTpurl());
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Nulls matching entries instead of shrinking the array, so its length stays the same. A null
	 * array is ignored.
	 */
	private void forgetReadySelect(String gid) {
		if (readySelectGoodsId == null) {
			return;
		}
		for (int i = 0; i < readySelectGoodsId.length; i++) {
			if (readySelectGoodsId[i] != null && readySelectGoodsId[i].equals(gid)) {
				readySelectGoodsId[i] = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the id buffer when the activity is destroyed.
		if (sb != null) {
			sb.delete(0, sb.length());
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page and loads it when a network is available. Otherwise it ends the footer
		// animation at once and shows the no-network toast.
		if (AppTools.checkNetworkEnable(this)) {
			pageNumber++;
			loadGoodsListApi();
		} else {
			view.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from page 1 with an emptied list and shows the loading dialog. Without a
		// network it only ends the header animation and shows the toast.
		if (AppTools.checkNetworkEnable(this)) {
			pageNumber = 1;
			listitem.clear();
			loadGoodsListApi();
			if (dialog != null) {
				dialog.show();
			}
		} else {
			view.onHeaderRefreshComplete();
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}
}
