/*
 * Shows a store's posts as a paged list that can be pulled to refresh or to load more, and lets
 * the user publish, edit, view or delete a post. Each load posts the store id and page number, and
 * parseResult either replaces the rows (page 1) or appends them to the list that the row adapter
 * shares. Pull gestures, retries from the status view, and returns from the publish or edit
 * screens all go through getDynamicList, with the shared page field choosing which page comes
 * back. A delete records the row index in the position field before the confirm dialog opens, and
 * the success callback removes that index.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvalin.activity.Home;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺动态列表
 */
public class Mine_activity_ShopDynamicActivity extends BaseActivity
		implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private TextView mFbdt;
	private ListView mDtlist;
	private List<DynamicModle> list;
	private ShopDynamicAdapter adapter;

	MBaseLayoutContainer layoutContainer;
	/**
	 * Index of the row whose delete button was pressed last; the delete success callback removes
	 * the list entry at this index.
	 */
	private int position = 0;
	/**
	 * Page to request next, counted from 1; a header pull or a publish/edit result resets it to 1,
	 * and a footer pull adds 1.
	 */
	private int page = 1;
	private PullToRefreshView refersh;
	/**
	 * True only while a pull gesture's load is in flight, so the callback closes both the header
	 * and footer indicators once and then clears it.
	 */
	private boolean wheatherRefersh = false;
	private Dialog deleteTipDialog;

	/**
	 * Request codes for the publish and edit screens; onActivityResult treats either one the same
	 * way.
	 */
	private int REQUEST_PUBLIC = 13;
	private int REQUEST_EDIT = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((R.layout.mine_activity_shopdynamicactivity));
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setTitle("店铺动态");
		mFbdt = (TextView) findViewById(R.id.tv_fbdt);
		mDtlist = (ListView) findViewById(R.id.lv_dpdt);
		refersh = (PullToRefreshView) findViewById(R.id.refersh);
		mFbdt.setOnClickListener(this);
		// Pauses image loading while the list scrolls or flings, so off-screen thumbnails are not
		// fetched mid-scroll.
		mDtlist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refersh.setOnHeaderRefreshListener(this);
		refersh.setOnFooterRefreshListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		list = new ArrayList<>();
		// The adapter gets the same list instance, so later clear/addAll/remove calls on list show
		// up after notifyDataSetChanged.
		adapter = new ShopDynamicAdapter(this, list);
		mDtlist.setAdapter(adapter);
		layoutContainer = new MBaseLayoutContainer(mDtlist);
		// A tap on the loading, error or empty view retries with whatever page is current.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View baseLayout, View relateView, IMBaseLayout iBaseLayout) {
				getDynamicList();
			}
		});
		getDynamicList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fbdt:
			Intent intent = new Intent(this, Mine_activity_ReleaseDynamics.class);
			// Type 0 opens the release screen for a new post; the edit button passes type 1 with
			// the post id.
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQUEST_PUBLIC);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful publish or edit, page 1 is reloaded, so the changed post appears in
		// the fresh first page.
		if ((requestCode == REQUEST_PUBLIC || requestCode == REQUEST_EDIT) && resultCode == RESULT_OK) {
			page = 1;
			getDynamicList();
		}
	}

	/**
	 * 获取店铺动态列表
	 */
	private void getDynamicList() {
		// Only the first page covers the list with the loading view; later pages rely on the
		// footer indicator.
		if (page == 1) {
			layoutContainer.showLoadingViewProgress();
		}
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("storeid", Home.storid);
		maps.put("pageSize", "15");
		maps.put("page", page + "");
		maps.put("ver", Constants_Register.VersionCode + "");
		maps.put("dvt", "2");
		// Called after every parameter is in the map, so it receives the full request.
		Util.generateKey(maps);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.storeDynamicList, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Only gesture-started loads close the pull indicators; a load from onCreate, a
				// retry or an activity result leaves them alone.
				if (wheatherRefersh) {
					refersh.onHeaderRefreshComplete();
					refersh.onFooterRefreshComplete();
					wheatherRefersh = false;
				}
				// Any network failure, even on a later page, replaces the list with the network
				// error view.
				layoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(String result) {
				if (wheatherRefersh) {
					refersh.onHeaderRefreshComplete();
					refersh.onFooterRefreshComplete();
					wheatherRefersh = false;
				}
				parseResult(result);
			}
		}, maps);
	}

	/**
	 * 解析网络数据
	 * 
	 * @param result
	 */
	private void parseResult(String result) {
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(result);
			String metaString = object.optString("meta");
			ResponMetaBean metaBean = gson.fromJson(metaString, ResponMetaBean.class);
			if (metaBean != null) {
				// Only code 200 reads the body; any other code shows the server's desc with a
				// retry option, and a null meta does nothing.
				if (metaBean.getCode().intValue() == 200) {
					// 请求数据正常
					String body = object.optString("body");
					// A body that is not a JSON array throws here and ends in the parse error
					// view.
					JSONArray bodyArray = new JSONArray(body);
					List<DynamicModle> lists = new ArrayList<Mine_activity_ShopDynamicActivity.DynamicModle>();
					for (int i = 0; i < bodyArray.length(); i++) {
						JSONObject bodyJson = bodyArray.getJSONObject(i);
						DynamicModle modle = new DynamicModle();
						modle.setContent(bodyJson.optString("content"));
						modle.setOperatime(bodyJson.optString("operatime"));
						modle.setPraisenum(bodyJson.optString("praisenum"));
						modle.setReivewnum(bodyJson.optString("reivewnum"));
						modle.setSdynamicid(bodyJson.optString("sdynamicid"));
						modle.setTitle(bodyJson.optString("title"));
						modle.setGoods_thumb(bodyJson.optString("goods_thumb"));
						lists.add(modle);
					}
					// Empty pages are handled by case: on page 1 the empty view is shown, and on a
					// later page only a toast appears and the rows stay as they were.
					if (lists.size() > 0) {
						// Page 1 replaces the old rows, so a refresh never duplicates them; other
						// pages append.
						if (page == 1) {
							list.clear();
						}
						list.addAll(lists);
						adapter.notifyDataSetChanged();
						layoutContainer.showContentView();
					} else if (page == 1) {
						layoutContainer.showEmptyView("暂无动态");
					} else {
						AppTools.showToast(this, "没有更多动态");
					}
				} else {
					// 请求数据异常
					layoutContainer.showOtherExceptionView(metaBean.getDesc(), "重新加载");
				}
			}
		} catch (Exception e) {
			// 数据解析异常
			layoutContainer.showOtherExceptionView("数据解析异常", "重新加载");
		}
	}

	/**
	 * 删除动态 api
	 */
	private void deleteDynamicApi(String sdynatmicId) {
		// The loading dialog is shown here, and both callbacks hide it before doing anything else.
		showLoadingDialog(true);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("sdynamicid", sdynatmicId);
		maps.put("ver", Constants_Register.VersionCode + "");
		maps.put("dvt", "2");
		Util.generateKey(maps);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.delStoreDynamic, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				showLoadingDialog(false);
				AppTools.showToast(getApplicationContext(),
						getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String result) {
				showLoadingDialog(false);
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(result);
					String metaString = object.optString("meta");
					ResponMetaBean metaBean = gson.fromJson(metaString, ResponMetaBean.class);
					if (metaBean != null) {
						if (metaBean.getCode().intValue() == 200) {
							// 请求数据正常
							list.remove(position);
							adapter.notifyDataSetChanged();
							// Deleting the last row switches to the same empty view a blank first
							// page shows.
							if(list.size()==0){
								layoutContainer.showEmptyView("暂无动态");
							}
							AppTools.showToast(getApplicationContext(), "删除成功");
						} else {
							// 请求数据异常
							AppTools.showToast(getApplicationContext(), metaBean.getDesc());
						}
					}
				} catch (Exception e) {
					// 数据解析异常
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, maps);
	}

	/**
	 * 查看动态详情
	 * 
	 * @param sdynatmicid
	 */
	private void toDynamicDetail(String sdynatmicid) {
		Intent intent = new Intent(this, ShopDynamicDetailActivity.class);
		intent.putExtra("sdynamicid", sdynatmicid);
		intent.putExtra("storeid", Home.storid);
		startActivity(intent);
	}

	/**
	 * 删除动态确认框
	 */
	private void showDeleteTipDialog(final String sdynamicid) {
		View view = getLayoutInflater().inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_tishi.setText("是否删除此动态");
		// The first listener calls the delete API and closes the dialog; the second only closes
		// it.
		deleteTipDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "否", "是",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDynamicApi(sdynamicid);
						deleteTipDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteTipDialog.dismiss();
					}
				});
		deleteTipDialog.show();
	}

	/**
	 * Row adapter for the post list; it reads the activity's list through the reference handed in,
	 * so it holds no copy of its own.
	 */
	class ShopDynamicAdapter extends BaseAdapter {

		private Context context;
		private List<DynamicModle> list;
		private LayoutInflater inflater;

		public ShopDynamicAdapter(Context context, List<DynamicModle> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.mine_adapter_shopdynamiclist, null);
				holder.tv_bj = (TextView) view.findViewById(R.id.tv_bjeditor);
				holder.tv_more = (TextView) view.findViewById(R.id.tv_showMore);
				holder.tv_sc = (TextView) view.findViewById(R.id.tv_dpdelete);
				holder.tv_content = (TextView) view.findViewById(com.alrevex.api.R.id.tv_content);
				holder.tv_dz = (TextView) view.findViewById(R.id.tv_dpdtdz);
				holder.tv_title = (TextView) view.findViewById(com.alrevex.api.R.id.tv_title);
				holder.tv_pl = (TextView) view.findViewById(R.id.tv_dpdtpl);
				holder.tv_datime = (TextView) view.findViewById(R.id.tv_datime);
				holder.gv_View = (GridView) view.findViewById(R.id.gv_dpdt);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			final DynamicModle dm = list.get(position);
			holder.tv_title.setText(dm.getTitle());
			holder.tv_content.setText(dm.getContent());
			holder.tv_dz.setText(dm.getPraisenum());
			holder.tv_pl.setText(dm.getReivewnum());
			holder.tv_datime.setText(dm.getOperatime());
			// PictureAdapter keeps the list held by the activity-wide piclist field when it is
			// created, so piclist must hold this row's pictures before the adapter below is
			// created. A thumb string that is not a JSON array gives an empty grid.
			piclist = getPiclist(dm.getGoods_thumb());
			PictureAdapter adapter = new PictureAdapter(context);
			holder.gv_View.setAdapter(adapter);
			holder.tv_sc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the row index on the activity before the dialog opens, because the
					// delete callback reads position, not the id.
					Mine_activity_ShopDynamicActivity.this.position = position;
					showDeleteTipDialog(dm.getSdynamicid());
				}
			});
			holder.tv_bj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mine_activity_ShopDynamicActivity.this,
							Mine_activity_ReleaseDynamics.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putString("sdynamicid", dm.getSdynamicid());
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_EDIT);
				}
			});
			holder.tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDynamicDetail(dm.getSdynamicid());
				}
			});
			// A tap on the whole row and a tap on the "more" text both open the same detail
			// screen.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDynamicDetail(dm.getSdynamicid());
				}
			});
			return view;
		}
	}

	/**
	 * Holder shared by both adapters: the picture grid uses only image, and the post rows use the
	 * grid and text fields.
	 */
	class ViewHolder {
		ImageView image;
		GridView gv_View;
		TextView tv_bj, tv_more, tv_sc, tv_content, tv_title, tv_dz, tv_pl, tv_datime;
	}

	/**
	 * One post as parsed from the body array; every field stays as the string the server sent,
	 * counts included.
	 */
	class DynamicModle {
		private String sdynamicid;
		private String praisenum;
		private String reivewnum;
		private String operatime;
		private String title;
		private String content;
		private String goods_thumb;

		public String getGoods_thumb() {
			return goods_thumb;
		}

		public void setGoods_thumb(String goods_thumb) {
			this.goods_thumb = goods_thumb;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getOperatime() {
			return operatime;
		}

		public void setOperatime(String operatime) {
			this.operatime = operatime;
		}

		public String getSdynamicid() {
			return sdynamicid;
		}

		public void setSdynamicid(String sdynamicid) {
			this.sdynamicid = sdynamicid;
		}

		public String getPraisenum() {
			return praisenum;
		}

		public void setPraisenum(String praisenum) {
			this.praisenum = praisenum;
		}

		public String getReivewnum() {
			return reivewnum;
		}

		public void setReivewnum(String reivewnum) {
			this.reivewnum = reivewnum;
		}

	}

	/**
	 * 服务器返回的图片
	 */
	private List<PictureModle> piclist;

	/**
	 * Turns a JSON array of URL strings into picture models, for example "[\"a.jpg\",\"b.jpg\"]"
	 * gives two entries. Text that is not a JSON array, such as an empty string, gives an empty
	 * list. An error partway through keeps the entries read before it.
	 */
	public List<PictureModle> getPiclist(String thumbs) {
		List<PictureModle> pictureModles = new ArrayList<PictureModle>();
		try {
			JSONArray picArray = new JSONArray(thumbs);
			for (int i = 0; i < picArray.length(); i++) {
				PictureModle modle = new PictureModle();
				modle.setPicurl(picArray.getString(i));
				pictureModles.add(modle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pictureModles;
	}

	class PictureModle {
		private String picurl;

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
	}

	/**
	 * Picture grid for one row. It keeps the list held by the activity-wide piclist field at the
	 * moment the adapter is created.
	 */
	class PictureAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * Set once when the adapter is built; a later reassignment of the activity's field for
		 * another row does not change this grid.
		 */
		private List<PictureModle> piclist = Mine_activity_ShopDynamicActivity.this.piclist;

		public PictureAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return piclist.size();
		}

		@Override
		public Object getItem(int position) {
			return piclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.app_adapter_dynamicadapter, null);
				holder.image = (ImageView) view.findViewById(R.id.iv_dtpic);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Each cell loads its URL through the shared image loader, and recycled cells get the
			// new image shown over them.
			PictureModle mm = piclist.get(position);
			ImageLoader.getInstance().displayImage(mm.getPicurl(), holder.image,
					ImageLoaderConfig.initDisplayOptions(2));
			return view;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		wheatherRefersh = true;
		getDynamicList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request, so this load fetches the next page and
		// parseResult appends it.
		page++;
		wheatherRefersh = true;
		getDynamicList();
	}

}
