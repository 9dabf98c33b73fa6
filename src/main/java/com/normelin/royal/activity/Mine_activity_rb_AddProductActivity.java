/*
 * Lets the user pick a single product of the store from a paged grid and hands it back to the
 * activity that started this screen. GoodsTask fetches pages of 10 for Home.storid and appends
 * them to listitem, which backs GoodsAdapter. An id passed in as selectGoodsId is marked selected
 * whenever it shows up. Checkbox clicks keep one selection through positionSelect, gid and tpurl.
 * The add button returns gid and tpurl with result code 123. Pulling down reloads from page 1,
 * pulling up fetches the next page, and page steps back when a page comes back empty or fails.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.PromotionSelectGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mine_activity_rb_AddProductActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageView mFh;
	private GridView mGridView;
	private TextView mAddsp;
	private List<PromotionSelectGoodsBean> listitem;
	/**
	 * Index in listitem of the checked product, or -1 when none is checked.
	 */
	private int positionSelect = -1;
	private int page = 1;
	private GoodsAdapter adapter;
	private LoadingDialog dialog;
	private PullToRefreshView pullRefresh;
	/**
	 * True while a pull-up load is pending, so its result closes the footer spinner instead of the
	 * loading dialog.
	 */
	private boolean wheatherFoodRefresh = false;
	private String selectGoodsId = "";
	/**
	 * Id and image URL of the chosen product; these are the values handed back to the caller.
	 */
	private String gid,tpurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_addproductactivity);
		initView();
		initData();
	}

	private void initData() {
		dialog = new LoadingDialog(this, null);
		listitem = new ArrayList<PromotionSelectGoodsBean>();
		adapter = new GoodsAdapter(this, listitem);
		mGridView.setAdapter(adapter);
		new GoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
		if (dialog != null) {
			dialog.show();
		}
	}

	private void initView() {
		if (getIntent() != null) {
			selectGoodsId = getIntent().getStringExtra("selectGoodsId");
		}

		mGridView = (GridView) findViewById(R.id.gv_addsp);
		mAddsp = (TextView) findViewById(com.alrevex.api.R.id.tv_add);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mFh.setOnClickListener(this);
		mAddsp.setOnClickListener(this);

		pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fh:
			finish();
			break;
		case com.alrevex.api.R.id.tv_add:
			// Returning is refused until a product has been chosen.
			if(AppTools.isEmptyString(gid)){
				AppTools.showToast(getApplicationContext(), "请选择商品！");
				return;
			}
			Intent intent = new Intent(this,
					Mine_activity_ReleaseActivityMessage.class);
			Bundle bundle = new Bundle();
			bundle.putString("gid", gid);
			bundle.putString("tpurl", tpurl);
			intent.putExtras(bundle);
			// The intent is never started; it only carries gid and tpurl back, and the caller must
			// check for code 123.
			setResult(123, intent);
			finish();
			break;
		}
	}

	class GoodsAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<PromotionSelectGoodsBean> list;

		public GoodsAdapter(Context context, List<PromotionSelectGoodsBean> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then reused through the holder in the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.mine_adapter_goodsadapter, null);
				holder.mIv = (ImageView) convertView.findViewById(R.id.iv_sppic);
				holder.mTv1 = (TextView) convertView.findViewById(R.id.tv_spname);
				holder.mTv2 = (TextView) convertView.findViewById(R.id.tv_jg);
				holder.mCb = (CheckBox) convertView.findViewById(R.id.cb_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PromotionSelectGoodsBean goodeModle = list.get(position);
			holder.mTv1.setText(goodeModle.getName());
			holder.mTv2.setText(goodeModle.getPrice());
			ImageLoader.getInstance().displayImage(goodeModle.getTpurl(), holder.mIv, ImageLoaderConfig.initDisplayOptions(2));

			// The checked state is set again on every bind, because a recycled row would otherwise
			// keep the previous product's state.
			if (goodeModle.isWheatherSelect()) {
				holder.mCb.setChecked(true);
			} else {
				holder.mCb.setChecked(false);
			}

			// The listener is replaced on each bind so that it captures this row's position and
			// bean.
			holder.mCb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					CheckBox cb = (CheckBox) v;
					// The CheckBox has already toggled itself when onClick runs, so isChecked
					// gives the new state.
					if (cb.isChecked()) {
						// Clears the old bean's flag so only one product stays selected. For
						// example, with 3 checked and 5 clicked, 3 becomes false, 5 becomes true
						// and positionSelect becomes 5.
						if (positionSelect != -1) {
							list.get(positionSelect).setWheatherSelect(false);
						}
						goodeModle.setWheatherSelect(true);
						positionSelect = position;
						gid = goodeModle.getGids();
						tpurl = goodeModle.getTpurl();
					} else {
						goodeModle.setWheatherSelect(false);
						positionSelect = -1;
						gid = null;
						tpurl = null;
					}
					// Redraws the grid so the previously checked row shows as unchecked.
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		ImageView mIv;
		TextView mTv1;
		TextView mTv2;
		CheckBox mCb;
	}

	private class GoodsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			ArrayList<String> fileParams = new ArrayList<String>();
			paramsMap.put("storeid", Home.storid);
			paramsMap.put("rolesid", 1);
			paramsMap.put("pageSize", 10);
			paramsMap.put("page", page);
			String value = SendPost.sendPostRequest(paramsMap, fileParams,
					"personcenter.php", "goodsmanage", true);
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A pull-up load ends the footer spinner, while the first load and pull-down loads
				// close the dialog.
				if (wheatherFoodRefresh) {
					wheatherFoodRefresh = false;
					pullRefresh.onFooterRefreshComplete();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				JSONObject jsonRoot = new JSONObject(
						AppTools.removeUtf8_BOM(result));
				List<PromotionSelectGoodsBean> list = new ArrayList<PromotionSelectGoodsBean>();
				JSONArray array = jsonRoot.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					PromotionSelectGoodsBean bean = new PromotionSelectGoodsBean(
							object);
					if (!AppTools.isEmptyString(selectGoodsId)) {
						// Preselects the product passed in. With 10 rows already loaded and a
						// match at i = 2, positionSelect is 12, which becomes correct once this
						// page is appended.
						if (bean.getGids().equals(selectGoodsId)) {
							bean.setWheatherSelect(true);
							// index within the whole list, not just this page
							positionSelect = listitem.size() + i;
							gid = bean.getGids();
							tpurl = bean.getTpurl();
						}
					}
					list.add(bean);
					
				}
				 // An empty page 1 means the store has no products. An empty later page rolls page
				 // back, so with page 3 empty, page returns to 2 and the next pull up asks for 3
				 // again.
				 if (list.size() > 0) {
					listitem.addAll(list);
				} else {
					if (page == 1) {
						AppTools.showToast(getApplicationContext(), "暂无商品请上传商品！");
					} else if (page > 1) {
						page--;
						AppTools.showToast(getApplicationContext(), "没有更多商品！");
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				if (page > 1) {
					page--;
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// With no network the page is not advanced and the spinner closes at once.
		if (AppTools.checkNetworkEnable(this)) {
			page++;
			new GoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
					new String[0]);
			// Setting the flag after starting the task is enough, because onPostExecute runs on
			// the main thread only after this method returns.
			wheatherFoodRefresh = true;
		} else {
			view.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			page = 1;
			// Clears the rows and the selection index so that indexes restart at 0. The passed-in
			// product is selected again if it reappears.
			listitem.clear();
			positionSelect = -1;
			new GoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
					new String[0]);
			if (dialog != null) {
				dialog.show();
			}
			// The header spinner closes after a fixed second; the dialog covers the actual load.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.onHeaderRefreshComplete();
				}
			}, 1000);
		} else {
			view.onHeaderRefreshComplete();
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}
}
