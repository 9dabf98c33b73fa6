/*
 * Shows a store's goods from the server ten per page and lets the user add, edit, delete and take
 * goods on or off the shelf. Each network call runs on a plain background thread and posts the raw
 * reply string to the main-thread handler: code 1 for a delete, 2 for a list page and 3 for a
 * shelf toggle. The handler parses the reply and changes goodslist, which the adapter reads
 * directly by position. Row selection lives in the adapter's map keyed by list position.
 * onActivityCreated builds the views and the adapter, and onResume relies on both, so it then
 * loads page one.
 */
package com.normelin.royal.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.normelin.royal.activity.Mine_activity_CommodityManagement;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.PullToRefreshView.OnFooterRefreshListener;
import com.normelin.royal.view.PullToRefreshView.OnHeaderRefreshListener;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_CommodityManagementFragment extends Fragment
		implements OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {

	// Salt appended to the signed values before computing the request key
	private static final String MD5_KEY = "YOUR_SIGN_SALT";

	/**
	 * Root view from onCreateView; initViews finds every child view through it, so it must be
	 * inflated first.
	 */
	private View mMainView;

	private PullToRefreshView mPullToRefreshView;

	private TextView mFbsp;
	private TextView mScsp;
	/**
	 * Every background thread writes this shared field, but each one also sends its own reply as
	 * msg.obj, and the handler reads only msg.obj.
	 */
	private String jsonString;

	private ListView mlistView;
	/**
	 * The only backing list for the adapter. Only main-thread code changes it: onResume,
	 * onHeaderRefresh and the handler.
	 */
	private List<GoodsModle> goodslist;

	private CommodityManagementAdapter adapter;
	private Dialog myDialog;
	/**
	 * 1-based page sent with each list request. It goes back to 1 on resume, header refresh and
	 * after a shelf toggle. Footer refresh adds one, and the handler takes it back when a later
	 * page comes back empty.
	 */
	private int page = 1;

	/**
	 * Comma-separated gids for the pending delete, with a trailing comma that cmThread strips.
	 */
	private StringBuffer sb;
	// goods sent for deletion, taken off the list once the server confirms
	private List<GoodsModle> removeList = new ArrayList<GoodsModle>();

	private LoadingDialog loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(
				R.layout.mine_fragment_messagecenterfragment_hy, container,
				false);
		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is cleared before the thread starts, so the new page one replaces stale rows
		// instead of being appended after them.
		page = 1;
		goodslist.clear();
		adapter.notifyDataSetChanged();
		new Thread(new spThread()).start();
		if (loading != null)
			loading.show();
	}

	private void initViews() {

		loading = new LoadingDialog(getActivity(), null);

		mlistView = (ListView) mMainView.findViewById(R.id.lv_fssp);
		mFbsp = (TextView) mMainView.findViewById(R.id.tv_spfb);
		mScsp = (TextView) mMainView.findViewById(R.id.tv_sc);

		mFbsp.setOnClickListener(this);
		mScsp.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) mMainView
				.findViewById(R.id.goods_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

	}

	private void initData() {

		// Pauses image loading while the list scrolls or flings.
		mlistView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// Must exist before onResume clears it. The adapter reads it through the enclosing
		// fragment.
		goodslist = new ArrayList<GoodsModle>();
		adapter = new CommodityManagementAdapter(getActivity());
		mlistView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_spfb:

			Intent release = new Intent(getActivity(),
					ReleaseGoodsActivity.class);
			Bundle bd = new Bundle();
			// releaseType 1 opens the release screen for new goods; the edit button in each row
			// uses 3. The cast means the host activity must be Mine_activity_CommodityManagement.
			bd.putInt("releaseType", 1);
			bd.putString("storeid",
					((Mine_activity_CommodityManagement) getActivity()).storeid);
			release.putExtras(bd);
			startActivity(release);

			break;
		case R.id.tv_sc:

			// isCheck returns true when nothing is selected, so this branch is the "choose goods
			// to delete" toast.
			if (adapter.isCheck()) {

				Toast.makeText(getActivity(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();

			} else {

				showDeleteDailog("是否删除");

			}

			break;
		}

	}

	private void showDeleteDailog(String msg) {

		// Dismisses any earlier dialog so at most one confirmation dialog is showing.
		if (myDialog != null)
			myDialog.dismiss();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.dialog_tv, null);
		TextView title = (TextView) v.findViewById(R.id.tv_tishi);
		title.setText(msg);

		myDialog = DialogUtil.createOkCancleDialog2(v, getActivity(), "提示",
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// sb and removeList are rebuilt on each confirmation, so an earlier
						// selection never carries into this request.
						sb = new StringBuffer();
						removeList.clear();
						Map<Integer, Boolean> map = adapter.getCheckMap();

						int size = adapter.getCount();
						int gizeNum = 0;
						// Example: if rows 0 and 2 are checked with gids 11 and 13, sb becomes
						// "11,13," and removeList holds those two GoodsModle objects.
						for (int i = 0; i < size; i++) {

							// shift the index by the number of items already removed (none: the
							// list keeps them until the server confirms the deletion)
							gizeNum = i - (size - adapter.getCount());
							if (map.containsKey(i) && map.get(i) == true) {

								GoodsModle goodsModle = goodslist.get(gizeNum);
								sb.append(goodsModle.getGid() + ",");
								removeList.add(goodsModle);

							}

						}
						// The thread reads sb on its own thread. sb is not changed again until the
						// next confirmation.
						new Thread(new cmThread()).start();
						myDialog.dismiss();
					}

				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}

				});

		myDialog.show();

	}

	class spThread implements Runnable {

		@Override
		public void run() {

			// The reply is handled as code 2, which appends the parsed goods to the list.
			jsonString = getJsonObject();
			Message msg = handler.obtainMessage(2, jsonString);
			handler.sendMessage(msg);

		}

	}

	// 删除商品
	class cmThread implements Runnable {

		@Override
		public void run() {

			// Drops the trailing comma, so "11,13," becomes "11,13". This expects at least one
			// gid, which the selection check before the dialog provides.
			String idStrings = sb.deleteCharAt(sb.length() - 1) + "";
			// The request key is the MD5 of the id list followed by the salt.
			String key = MD5.getInstance().getMD5String(
					idStrings + MD5_KEY);
			jsonString = getDelJsonObject(idStrings, key);
			Message msg = handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);

		}

	}

	/**
	 * Posts a delgoods request for the whole comma-separated gid list and returns the server reply
	 * as a string.
	 */
	public String getDelJsonObject(String gids, String key) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "delgoods"));
		param.add(new BasicNameValuePair("gids", gids));
		param.add(new BasicNameValuePair("key", key));
		return MyHttpClientHelper.doPostSubmit(
				UrlContainer.getServerUrl() + "personcenter.php", param);
	}

	/**
	 * The request carries only the gid and its key, not the state wanted, and the reply is handled
	 * as code 3.
	 */
	public String getShelvesJsonObject(String gid, String key) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "goodsoutshow"));
		param.add(new BasicNameValuePair("gid", gid));
		param.add(new BasicNameValuePair("key", key));
		return MyHttpClientHelper.doPostSubmit(
				UrlContainer.getServerUrl() + "personcenter.php", param);
	}

	/**
	 * Signs storeid, the fixed "110" and the current page with the salt. storeid comes from
	 * Home.storid here, while the release button reads it from the host activity.
	 */
	public String getJsonObject() {

		String key = MD5.getInstance().getMD5String(
				Home.storid + "110" + page + MD5_KEY);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "goodsmanage"));
		param.add(new BasicNameValuePair("storeid", Home.storid));
		param.add(new BasicNameValuePair("rolesid", "1"));
		param.add(new BasicNameValuePair("pageSize", "10"));
		param.add(new BasicNameValuePair("page", page + ""));
		param.add(new BasicNameValuePair("key", key));
		return MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl()
				+ "personcenter.php", param);

	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment, so
	 * handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// The loading dialog is closed for every kind of reply before the reply is handled.
			if (loading != null && loading.isShowing())
				loading.dismiss();
			// a reply that arrives after the fragment has left its screen has nowhere to show
			if (getActivity() == null)
				return;

			switch (msg.what) {
			case 1:// 删除

				JSONObject delobject;
				try {

					delobject = new JSONObject(AppTools
							.removeUtf8_BOM((String) msg.obj));

					AppTools.showToast(getActivity(),
							delobject.optString("message"));
					// removeAll removes the exact objects collected in the dialog, since
					// GoodsModle does not override equals. The check map is then reset to all
					// false because its keys are positions: after deleting row 1 of 5, the old row
					// 2 becomes row 1 and would inherit the wrong state.
					if (delobject.optString("code").equals("0")) {
						goodslist.removeAll(removeList);
						adapter.configCheckMap(false);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 2:// 获取

				try {
					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					// getString throws if "list" is missing. The catch below then leaves the list
					// as it was.
					String string = object.getString("list");
					List<GoodsModle> gList = getJosnObject(string);
					if (gList != null && gList.size() > 0) {
						goodslist.addAll(gList);
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page means the store has no goods. An empty later page
						// means the end was passed, and page goes back one, so an empty page 3
						// sets page to 2 and the next pull asks for 3 again.
						if (page == 1) {
							AppTools.showToast(getActivity(), "您还没有商品，请发布！");
						} else {
							AppTools.showToast(getActivity(), "没有更多数据！");
							if (page > 1) {
								page--;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 3:// 上下架

				try {
					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					Toast.makeText(getActivity(),
							object.getString("message"), Toast.LENGTH_SHORT).show();
					// Whatever the server's message says, the list reloads from page 1 so the
					// toggled row shows its new is_show value.
					goodslist.clear();
					adapter.notifyDataSetChanged();
					page = 1;
					new Thread() {

						public void run() {
							jsonString = getJsonObject();
							Message msg = handler
									.obtainMessage(2, jsonString);
							handler.sendMessage(msg);
						}
					}.start();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			}

		};
	};

	/**
	 * Plain holder for one goods row, with every value kept as the server's string.
	 */
	class GoodsModle {

		private String imageurl;
		private String spname;
		private String money;
		private String time;

		private String gid;

		private String is_show;

		public String getIs_show() {
			return is_show;
		}

		public void setIs_show(String is_show) {
			this.is_show = is_show;
		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public String getImageurl() {
			return imageurl;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}

		public String getSpname() {
			return spname;
		}

		public void setSpname(String spname) {
			this.spname = spname;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

	/**
	 * Parses the JSON array into goods. A JSONException stops the loop but keeps the goods already
	 * added, so if the third object lacks is_show, the first two are returned. It never returns
	 * null.
	 */
	private List<GoodsModle> getJosnObject(String str) {
		List<GoodsModle> mGoodsModles = new ArrayList<GoodsModle>();
		try {

			JSONArray ary = new JSONArray(str);
			for (int i = 0; i < ary.length(); i++) {
				JSONObject object = ary.getJSONObject(i);

				GoodsModle gModle = new GoodsModle();
				gModle.setImageurl(object.getString("goods_thumb"));
				gModle.setGid(object.getString("gid"));
				gModle.setMoney(object.getString("price"));
				gModle.setSpname(object.getString("goodsname"));
				gModle.setTime(object.getString("operatime"));
				gModle.setIs_show(object.getString("is_show"));
				mGoodsModles.add(gModle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mGoodsModles;

	}

	class CommodityManagementAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		/**
		 * Checked state keyed by list position, not by gid, so any change to the list's order
		 * makes these keys stale.
		 */
		private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

		public Map<Integer, Boolean> getCheckMap() {
			return isCheckMap;
		}

		/**
		 * Writes the same value for every current position; the delete handler uses it to clear
		 * the selection.
		 */
		public void configCheckMap(boolean bool) {
			isCheckMap.clear();
			for (int i = 0; i < goodslist.size(); i++) {
				isCheckMap.put(i, bool);
			}
		}

		/** Returns true when no item is checked. */
		public boolean isCheck() {

			// Only positions below the current list size count, so stale keys past the end are
			// ignored.
			for (int i = 0; i < goodslist.size(); i++) {

				if (isCheckMap.containsKey(i) && isCheckMap.get(i) == true) {

					return false;
				}
			}

			return true;
		}

		/**
		 * Does not notify the list view; a caller must call notifyDataSetChanged afterwards.
		 */
		public void remove(int index) {
			goodslist.remove(index);
		}

		public CommodityManagementAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return goodslist.size();
		}

		@Override
		public Object getItem(int position) {
			return goodslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder mViewHolder = null;

			// Inflates a row and caches its child views in a ViewHolder tag only when no recycled
			// view is supplied.
			if (convertView == null) {

				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.mine_fragment_commoditymanagementfragment,
						null);
				mViewHolder.mIv = (ImageView) convertView
						.findViewById(R.id.iv_sptp);
				mViewHolder.mTv1 = (TextView) convertView
						.findViewById(R.id.tv_spjj);
				mViewHolder.mTv2 = (TextView) convertView
						.findViewById(R.id.sp_jg);
				mViewHolder.mTv3 = (TextView) convertView.findViewById(R.id.tv_sj);
				mViewHolder.mTv4 = (TextView) convertView
						.findViewById(R.id.tv_spbj);
				mViewHolder.mTv5 = (TextView) convertView
						.findViewById(R.id.tv_spxj);
				mViewHolder.mCb = (CheckBox) convertView
						.findViewById(R.id.cb_ischeck);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final GoodsModle gm = goodslist.get(position);

			// An is_show of "0" gives the button the put-on-shelf label; any other value gives the
			// take-off label.
			if(gm.getIs_show().equals("0")){
				mViewHolder.mTv5.setText("上架");
			}else{
				mViewHolder.mTv5.setText("下架");
			}

			mViewHolder.mTv1.setText(gm.getSpname());
			mViewHolder.mTv2.setText(gm.getMoney());
			mViewHolder.mTv3.setText(gm.getTime());
			ImageLoader.getInstance().displayImage(gm.getImageurl(),
					mViewHolder.mIv,
					ImageLoaderConfig.initDisplayOptions(2));

			// The new listener must be set before setChecked below. Otherwise setChecked on a
			// recycled row would fire the old listener and write into the map entry of the row
			// shown there before.
			mViewHolder.mCb
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (isChecked) {

								isCheckMap.put(position, true);

							} else {

								isCheckMap.put(position, false);

							}
						}

					});

			// Restores the box from the map. Positions never seen before get an explicit false
			// entry.
			if (isCheckMap.containsKey(position)
					&& isCheckMap.get(position) == true) {

				mViewHolder.mCb.setChecked(true);
				isCheckMap.put(position, true);

			} else {

				mViewHolder.mCb.setChecked(false);
				isCheckMap.put(position, false);
			}

			mViewHolder.mTv4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent release = new Intent(getActivity(),
							ReleaseGoodsActivity.class);
					// releaseType 3 with the gid opens the release screen to edit this goods.
					release.putExtra("gid", gm.getGid());
					release.putExtra("releaseType", 3);
					startActivity(release);

				}

			});
			
		
			// gm is captured per row, so the toggle acts on the goods shown here even after the
			// view is recycled. The reply comes back as code 3.
			mViewHolder.mTv5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(loading!=null){
						loading.show();
					}
					new Thread(new ShelvesThread(gm.getGid())).start();
					
				}
			});
				

			return convertView;
		}

		class ViewHolder {

			ImageView mIv;
			TextView mTv1, mTv2, mTv3, mTv4, mTv5;
			CheckBox mCb;
		}

	}
	/**
	 * Sends the shelf toggle for one gid, signed with the MD5 of the gid and the salt.
	 */
	class ShelvesThread implements Runnable {
		private String gid;

		
		public ShelvesThread(String gid) {
			this.gid = gid;
		}


		@Override
		public void run() {
			String key = MD5.getInstance().getMD5String(
					gid + MD5_KEY);
			jsonString = getShelvesJsonObject(gid, key);
			Message msg = handler.obtainMessage(3, jsonString);
			handler.sendMessage(msg);

		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page grows before the request is built, so getJsonObject already sends the next page.
		page += 1;
		new Thread() {

			public void run() {
				jsonString = getJsonObject();
				Message msg = handler.obtainMessage(2, jsonString);
				handler.sendMessage(msg);
			}
		}.start();
		// The footer spinner closes after a fixed second, whether or not the reply has arrived.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the list and goes back to page 1 before fetching, so the fresh first page is not
		// appended after old rows.
		goodslist.clear();
		adapter.notifyDataSetChanged();
		page = 1;

		new Thread() {

			public void run() {

				jsonString = getJsonObject();
				Message msg = handler.obtainMessage(2, jsonString);
				handler.sendMessage(msg);
			}
		}.start();

		// The header spinner likewise closes after one second regardless of the reply.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
