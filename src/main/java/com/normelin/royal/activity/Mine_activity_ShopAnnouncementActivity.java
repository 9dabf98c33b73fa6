/*
 * Shows a store's notices in a list, fetched by a signed POST and parsed into NoticeModle rows
 * that the inner adapter draws. Each row can open an edit screen, open a delete confirmation, or
 * open a detail web page. The publish and edit screens are started for a result, and a RESULT_OK
 * from either reloads the list. The shared noticelist backs the adapter and also decides which
 * view the layout container shows. Deleting removes the matching row locally once the server
 * answers with meta code 200.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.DelStoreNoticeRequest;
import com.normelin.royal.okhttpengine.request.StoreNoticeRequest;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺公告
 */
public class Mine_activity_ShopAnnouncementActivity extends BaseActivity implements
		OnClickListener {

	private ListView lv_dplb;
	private TextView mFbgg;
	/**
	 * Holds the raw body of the latest response from either the list request or the delete
	 * request; each response overwrites it.
	 */
	private String jsonString;
	private List<NoticeModle> noticelist;
	private AnnouncementAdapter adapter;
	private int position = 0;
	private Dialog deleteTipDialog;
	/**
	 * The request codes for publishing and editing are checked together in onActivityResult, so
	 * both lead to the same reload.
	 */
	private int REQUEST_PUBLIC = 11;
	private int REQUEST_EDIT = 12;

	/**
	 * Wraps the list view and switches among the loading, empty, network-error and content views;
	 * clicking it retries the load.
	 */
	MBaseLayoutContainer layoutContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shopannouncementactivity);
		noticelist = new ArrayList<NoticeModle>();
		initView();
	}

	private void initView() {
		mFbgg = (TextView) findViewById(R.id.tv_fbgg);
		lv_dplb = (ListView) findViewById(R.id.lv_dpgg);

		mFbgg.setOnClickListener(this);

		setTitle("店铺公告");

		layoutContainer = new MBaseLayoutContainer(lv_dplb);
		// Universal Image Loader pauses image loading while the list scrolls and while it flings,
		// and resumes it when scrolling stops.
		lv_dplb.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View view, View clickView,
					IMBaseLayout baseLayoutContainer) {
				loadStoreNoticeList();
			}
		});

		// The adapter is attached before the first load, so the notifyDataSetChanged calls in the
		// response callback reach a list that is already bound.
		adapter = new AnnouncementAdapter(this);
		lv_dplb.setAdapter(adapter);
		loadStoreNoticeList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, including a cancel, leaves the current rows as they
		// are.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PUBLIC || requestCode == REQUEST_EDIT) {
				loadStoreNoticeList();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_fh:
			finish();
			break;
		case R.id.tv_fbgg:
			Intent intent = new Intent(this,
					Mine_activity_AnnouncementActivity.class);
			Bundle bundle = new Bundle();
			// Publish mode sends "发布" with an empty notice id; the row edit path sends "编辑" with
			// the row's id, title, content and image.
			bundle.putString("txt", "发布");
			bundle.putString("snoticeid", "");
			intent.putExtras(bundle);
			this.startActivityForResult(intent, REQUEST_PUBLIC);
			break;

		default:
			break;
		}

	}

	public void loadStoreNoticeList() {
		// The spinner only covers an empty list, so a refresh after publish or edit keeps the old
		// rows on screen until the new data arrives.
		if (noticelist.size() == 0) {
			layoutContainer.showLoadingViewProgress();
		}
		StoreNoticeRequest request = new StoreNoticeRequest();

		// storeid is only set when Home.storid is a non-empty integer; otherwise the request keeps
		// its default value, and that value still goes into the signature.
		if (!AppTools.isEmptyString(Home.storid)
				&& AppTools.isInteger(Home.storid))
			request.storeid = Integer.valueOf(Home.storid);

		request.ver = Constants_Register.VersionCode + "";
		request.dvt = "2";

		// The key is the MD5 of dvt, storeid, ver and the salt joined with no separators; for
		// example dvt "2", storeid 15 and ver "30" give "21530" followed by the salt. Changing the
		// order changes the key.
		StringBuffer source = new StringBuffer();
		source.append(request.dvt).append(request.storeid)
				.append(request.ver).append("YOUR_SIGN_SALT");
		request.key = MD5.getInstance().getMD5String(source.toString());
		String requestUrl = Constants_ShopDetail.storeNotice;

		IHttpRequestSuccess successCallback = new IHttpRequestSuccess() {

			@Override
			public void onError(int errorCode, String errorMessage) {

				Logger.t(getClass().getSimpleName()).d(
						"errorCode: " + errorCode + ", errorMessage: "
								+ errorMessage);
				// This error path only shows the error view when no rows are held. The
				// network-error callback below shows it unconditionally.
				if (noticelist.size() == 0) {
					layoutContainer.showInternetExceptionView();
				}
			}

			@Override
			public void onResponse(String jsonObject) {

				Logger.t(getClass().getSimpleName()).d("response:" + jsonObject);

				jsonString = jsonObject;
				try {
					// A UTF-8 BOM is removed before parsing; the delete response is parsed without
					// this step.
					JSONObject resultObj = new JSONObject(AppTools.removeUtf8_BOM(jsonString));
					// The list is cleared before refilling, so a reload replaces rows instead of
					// appending them. If "body" is missing, the list is already empty when the
					// catch runs, so the error view is shown.
					if (null != noticelist)
						noticelist.clear();

					noticelist.addAll(getListItem(resultObj
							.getString("body")));

					adapter.notifyDataSetChanged();

					if (adapter.getCount() == 0) {
						layoutContainer.showEmptyView("暂无公告");
					} else {
						layoutContainer.showContentView();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					if (noticelist.size() == 0) {
						layoutContainer.showInternetExceptionView();
					}
				}

			}
		};
		// The anonymous error callback handles transport failures and switches to the error view
		// even when rows are already displayed.
		HttpRequestUtil.postAsyn(this, requestUrl, request,
				new IHttpRequestError() {

					@Override
					public void onError(Request request,
							Exception e) {
						layoutContainer.showInternetExceptionView();
					}
				}, successCallback, false, null);
	}

	/**
	 * Takes the numeric notice id, or -1 when the row's id was not an integer; with -1 no local
	 * row can match.
	 */
	public void delNotice(final int snoticeid) {
		DelStoreNoticeRequest param = new DelStoreNoticeRequest();

		if (!AppTools.isEmptyString(Home.storid)
				&& AppTools.isInteger(Home.storid))
			param.storeid = Integer.valueOf(Home.storid);

		param.snoticeid = snoticeid;
		param.ver = Constants_Register.VersionCode + "";
		param.dvt = "2";

		StringBuffer source = new StringBuffer();
		// The signature order here is dvt, snoticeid, storeid, ver, then the salt, which differs
		// from the list request.
		source.append(param.dvt).append(param.snoticeid).append(param.storeid)
				.append(param.ver).append("YOUR_SIGN_SALT");
		param.key = MD5.getInstance().getMD5String(source.toString());

		String requestUrl = Constants_ShopDetail.delNotice;

		IHttpRequestSuccess successCallback = new IHttpRequestSuccess() {

			@Override
			public void onError(int errorCode, String errorMessage) {
				
				Logger.t(getClass().getSimpleName()).d(
						"errorCode: " + errorCode + ", errorMessage: "
								+ errorMessage);
			}

			@Override
			public void onResponse(String jsonObject) {

				Logger.t(getClass().getSimpleName()).d("response:" + jsonObject);

				jsonString = jsonObject;
				try {

					JSONObject resultObj = new JSONObject(jsonString);
					JSONObject meta = resultObj.getJSONObject("meta");

					if (null != meta
							&& !meta.isNull("code")
							&& meta.optInt("code") == 200) {

						// This removes the row whose id matches the deleted notice, and only when
						// meta.code is 200. The server message is shown whatever the code.
						for (int i = 0; i < noticelist.size(); i++) {
							String id = noticelist.get(i).getSnoticeid();
							if (!AppTools.isEmptyString(id) && AppTools.isInteger(id)
									&& Integer.valueOf(id).intValue() == snoticeid) {
								noticelist.remove(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
						// Deleting the last row switches the container to the empty view.
						if (noticelist.size() == 0) {
							layoutContainer.showEmptyView("暂无公告");
						}
					}
					// getString throws when "message" is absent; the exception is caught below,
					// and no toast is shown.
					Toast.makeText(Mine_activity_ShopAnnouncementActivity.this,
							resultObj.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		HttpRequestUtil.postAsyn(this, requestUrl, param, successCallback);
	}

	/**
	 * Every field is read with getString, so a missing field in element i stops parsing and
	 * returns only rows 0 to i-1. A body that is not an array yields an empty list, never null.
	 */
	public List<NoticeModle> getListItem(String jsonString) {

		List<NoticeModle> list = new ArrayList<NoticeModle>();
		try {
			JSONArray resultList = new JSONArray(jsonString);
			for (int i = 0; i < resultList.length(); i++) {
				JSONObject resultObj = resultList.getJSONObject(i);
				NoticeModle notiml = new NoticeModle();
				notiml.setContent(resultObj.getString("content"));
				notiml.setDatime(resultObj.getString("datime"));
				notiml.setNoticeimg(resultObj.getString("noticeimg"));
				notiml.setSnoticeid(resultObj.getString("snoticeid"));
				notiml.setTitle(resultObj.getString("title"));
				notiml.setUrl(resultObj.getString("url"));

				list.add(notiml);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the activity's noticelist directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class AnnouncementAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		public AnnouncementAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return noticelist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return noticelist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as the id, so ids shift after a deletion.
			return arg0;
		}

		@Override
		public View getView(final int positions, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder, but all three click listeners are set again on
			// every bind so they capture the row's current NoticeModle.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.mine_activity_shopannouncemenlist, null);
				holder.title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
				holder.time = (TextView) convertView.findViewById(R.id.tv_datime);
				holder.content = (TextView) convertView
						.findViewById(com.alrevex.api.R.id.tv_content);
				holder.mpic = (ImageView) convertView.findViewById(R.id.iv_pic);

				holder.tv_bj = (TextView) convertView.findViewById(R.id.tv_bjeditor);
			
				holder.tv_more = (TextView) convertView.findViewById(R.id.tv_showMore);

				holder.tv_sc = (TextView) convertView.findViewById(R.id.tv_dpdelete);

				// This activity listener is replaced by the row listener set further down on every
				// bind.
				holder.tv_bj.setOnClickListener(Mine_activity_ShopAnnouncementActivity.this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NoticeModle nm = noticelist.get(positions);

			holder.title.setText(nm.getTitle());
			holder.content.setText(nm.getContent());
			holder.time.setText(nm.getDatime());
			// Display options preset 2 is applied to each notice image.
			ImageLoader.getInstance().displayImage(nm.getNoticeimg(), holder.mpic,
					ImageLoaderConfig.initDisplayOptions(2));

			holder.tv_bj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(
							Mine_activity_ShopAnnouncementActivity.this,
							Mine_activity_AnnouncementActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("txt", "编辑");
					bundle.putString("snoticeid", nm.getSnoticeid());
					bundle.putString("titleStr", nm.getTitle());
					bundle.putString("contentStr", nm.getContent());
					bundle.putString("picStr", nm.getNoticeimg());
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_EDIT);
				}
			});
			holder.tv_sc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tapped row index is saved.
					position = positions;
					String snoticeidStr = nm.getSnoticeid();
					// -1 is sent when the id is empty or not an integer.
					int snoticeid = -1;
					if (nm != null && !AppTools.isEmptyString(snoticeidStr)
							&& AppTools.isInteger(snoticeidStr)) {

						snoticeid = Integer.valueOf(snoticeidStr).intValue();
					}

					showDeleteTipDialog(snoticeid);
				}
			});
			// Tapping anywhere on the row opens the notice URL in LoadHtmlActivity with a fixed
			// title.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(
							Mine_activity_ShopAnnouncementActivity.this,
							LoadHtmlActivity.class);
					intent.putExtra("title", "公告详情");
					intent.putExtra("url", nm.getUrl());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView time;
			TextView content;
			ImageView mpic;
			TextView tv_bj;
			TextView tv_more;
			TextView tv_sc;
		}

	}

	/**
	 * Keeps every field as a string taken from the JSON; snoticeid is parsed to an int only where
	 * a delete or a match needs it.
	 */
	class NoticeModle {
		private String url;
		private String snoticeid;
		private String noticeimg;
		private String title;
		private String content;
		private String datime;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSnoticeid() {
			return snoticeid;
		}

		public void setSnoticeid(String snoticeid) {
			this.snoticeid = snoticeid;
		}

		public String getNoticeimg() {
			return noticeimg;
		}

		public void setNoticeimg(String noticeimg) {
			this.noticeimg = noticeimg;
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

		public String getDatime() {
			return datime;
		}

		public void setDatime(String datime) {
			this.datime = datime;
		}

	}

	/**
	 * deleteTipDialog is assigned before show(), so both button listeners can dismiss it. The
	 * first listener sends the delete and then dismisses; the second only dismisses.
	 */
	private void showDeleteTipDialog(final int snoticeid) {
		View conentView = getLayoutInflater().inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) conentView.findViewById(R.id.tv_tishi);

		tv_tishi.setText("是否删除此公告");
		deleteTipDialog = DialogUtil
				.createOkCancleNoTitleDialog(conentView, this, "否", "是",

				new OnClickListener() {

					@Override
					public void onClick(View v) {

						delNotice(snoticeid);
						deleteTipDialog.dismiss();
					}

				}, new OnClickListener() {

					@Override
					public void onClick(View v) {

						deleteTipDialog.dismiss();
					}

				});
		deleteTipDialog.show();
	}
}
