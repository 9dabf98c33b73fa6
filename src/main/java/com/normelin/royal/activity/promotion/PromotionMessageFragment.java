/*
 * Shows a pull-to-refresh, paged list of one store's promotion messages and lets the user delete
 * them. Each fetch posts store id, page, page size and, in search mode, a keyword as a signed
 * parameter map; parseResult then replaces the rows on page 1 or appends them on later pages. The
 * list, pageNumber and deletePromotion are shared between the request callbacks, the adapter and
 * the dialogs. In search mode nothing loads until a broadcast delivers a keyword, and a delete
 * runs a second signed request after a confirmation dialog.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.Promotion;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class PromotionMessageFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView pullRefersh;
	private ListView lvSales;
	/**
	 * Also used as the argument key for the search flag written in getInstance and read in
	 * initView.
	 */
	private static final String tag = PromotionMessageFragment.class.getSimpleName();
	private List<Promotion> list = new ArrayList<Promotion>();
	/**
	 * One-based page index. It is advanced before a footer load and rolled back when that load
	 * fails or returns nothing, so the next pull-up asks for the same page again.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	private boolean isSearch = false;
	private String keyword = "";
	public static String searchPromotionReceiver_Action = "searchMessageReceiver";
	private SearchPromotionReceiver searchPromotionReceiver;

	/**
	 * The row chosen for deletion; it is set when delete is tapped and removed from the list only
	 * after the server confirms.
	 */
	private Promotion deletePromotion;
	private Dialog myDialog;
	MBaseLayoutContainer layoutContainer;

	/**
	 * Factory that stores the search flag in the arguments, so it is restored with the fragment
	 * rather than passed through a constructor.
	 */
	public static PromotionMessageFragment getInstance(boolean isSearch) {
		PromotionMessageFragment fragment = new PromotionMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(tag, isSearch);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sales_promotion, container, false);
		initView(view);
		return view;

	}

	PromotionMessageListViewAdapter adapter;

	private void initView(View view) {
		if (getArguments() != null) {
			isSearch = getArguments().getBoolean(tag);
		}
		pullRefersh = (PullToRefreshView)view.findViewById(R.id.pull_refersh);
		pullRefersh.setOnHeaderRefreshListener(PromotionMessageFragment.this);
		pullRefersh.setOnFooterRefreshListener(PromotionMessageFragment.this);
		adapter = new PromotionMessageListViewAdapter();
		lvSales = (ListView) view.findViewById(R.id.lv_sales);
		lvSales.setAdapter(adapter);

		// The container swaps lvSales for loading, empty and error views; its retry click reloads
		// in normal mode or goes through receiver registration in search mode.
		layoutContainer = new MBaseLayoutContainer(lvSales);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View view, View clickView, IMBaseLayout iMBaseLayout) {
				if (isSearch) {
					setSearchPromotionBroadcastReceiver();
				} else {
					initData();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSearch) {
			setSearchPromotionBroadcastReceiver();
		} else {
			pageNumber = 1;
			initData();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only search mode registers the receiver, so only search mode unregisters it.
		if (isSearch) {
			getActivity().unregisterReceiver(searchPromotionReceiver);
		}

	}

	private void initData() {
		getPromotionMessage();
	}

	private void getPromotionMessage() {
		// LinkedHashMap keeps insertion order, so the parameters reach the signing step and the
		// request in the order put.
		LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("storeid", Home.storid );
		headers.put("page_size", pageSize + "");
		headers.put("page", pageNumber + "");
		if (isSearch) {
			headers.put("keyword", keyword);
		}
		headers.put("ver", Constants_Register.VersionCode + "");
		headers.put("dvt", "2");
		Util.generateKey(headers);//生成签名
		// The full loading view appears only when no rows are shown; while paging, existing rows
		// stay on screen.
		if (list.size() == 0) {
			layoutContainer.showLoadingViewProgress();
		}

		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/listPromotionNews",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// Both completion calls are made because either a header or a footer pull
						// may have started this request.
						pullRefersh.onHeaderRefreshComplete();
						pullRefersh.onFooterRefreshComplete();
						// A failed later page rolls back; with page 2 failing, pageNumber returns
						// to 1.
						if (pageNumber > 1) {
							pageNumber--;
						}
						layoutContainer.showInternetExceptionView();
					}
					@Override
					public void onResponse(String response) {
						pullRefersh.onHeaderRefreshComplete();
						pullRefersh.onFooterRefreshComplete();
						parseResult(response);
					}
				}, headers);

	}
	
	/**
	 * The server's message is shown whatever the code. The row in deletePromotion is removed only
	 * on code 200.
	 */
	private void parsedelResult(String result){
		Gson gson=new Gson();
		try {
			JSONObject object=new JSONObject(result);
			String meta=object.optString("meta");
			ResponMetaBean meta2=gson.fromJson(meta, ResponMetaBean.class);
			if(meta2!=null){
				AppTools.showToast(getActivity(), meta2.getDesc());
				if(meta2.getCode()==200){//删除成功
					list.remove(deletePromotion);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			AppTools.showToast(getActivity(), "数据解析异常");
		}
	}

	/**
	 * Reads the meta code and chooses the view. On 200 with rows, page 1 replaces the list and
	 * later pages append. On 200 with no rows or 201, page 1 shows the empty view, and a later
	 * page toasts when rows exist. Any other code or a parse error shows the error view when
	 * empty, else a toast. Example: with 30 rows shown, a pull-up sets page 3; a 201 reply toasts
	 * and puts pageNumber back to 2.
	 */
	private void parseResult(String result) {
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(result);
			String meta = object.optString("meta");
			ResponMetaBean meta2 = gson.fromJson(meta, ResponMetaBean.class);
			if (meta2 != null) {
				if (meta2.getCode() == 200) {
					String body = object.optString("body");
					// A TypeToken is needed because the generic ArrayList element type is erased
					// at runtime.
					List<Promotion> bodyBeans = gson.fromJson(body, new TypeToken<ArrayList<Promotion>>() {
					}.getType());
					if (bodyBeans != null && bodyBeans.size() > 0) {
						if (pageNumber == 1) {
							list.clear();
						}
						list.addAll(bodyBeans);
						adapter.notifyDataSetChanged();
						layoutContainer.showContentView();
					} else {
						if (pageNumber == 1) {
							layoutContainer.showEmptyView("暂无促销消息");
						} else if (list.size() == 0) {
							layoutContainer.showEmptyView("没有更多促销消息");
						}  else {
							AppTools.showToast(getActivity(), "没有更多促销消息");
						}
						if (pageNumber > 1) {
							pageNumber--;
						}

					}

				} else if (meta2.getCode() == 201) {
					if (pageNumber == 1) {
						layoutContainer.showEmptyView("暂无促销消息");
					} else if (list.size() == 0) {
						layoutContainer.showEmptyView("没有更多促销消息");
					} else {
						AppTools.showToast(getActivity(), "没有更多促销消息");
					}
					if (pageNumber > 1) {
						pageNumber--;
					}

				} else {
					if (pageNumber > 1) {
						pageNumber--;
					}
					if (list.size() == 0) {
						layoutContainer.showOtherExceptionView(meta2.getDesc(), "重新加载");
					} else {
						AppTools.showToast(getActivity(), meta2.getDesc());
					}

				}
			}
		} catch (Exception e) {
			if (pageNumber > 1) {
				pageNumber--;
			}
			if (list.size() == 0) {
				layoutContainer.showOtherExceptionView("数据解析异常", "重新加载");
			} else {
				AppTools.showToast(getActivity(), "数据解析异常");
			}

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_time;
		private TextView delete;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the request. It returns to 1 on pull-down, resume or a new
		// search keyword.
		pageNumber++;
		getPromotionMessage();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getPromotionMessage();
	}

	class PromotionMessageListViewAdapter extends BaseAdapter{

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
			// Ids are positions, so they shift when a row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.promotion_message_listview_adapter_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_promotionTitle);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_promotionContent);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			final Promotion bean =  list.get(position);
			if (bean != null) {
				holder.tv_title.setText("To:"+bean.getProtype());
				HtmlUtil.setTextWithHtml(holder.tv_content, bean.getContent());//解析html
				holder.tv_time.setText(bean.getOperatime());
			}
			// The listener is set on every bind, so a recycled row always deletes the item it
			// currently shows.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deletePromotion=bean;
					showDeleteDailog("是否删除", bean.getPronewsid());
				}
			});

			return convertView;
		}

	}

	private void showDeleteDailog(String content,final String promid){
		// Dismissing any earlier dialog keeps at most one confirmation open.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_tishi);
		tv.setText(content);
		myDialog = DialogUtil.createOkCancleDialog2(layout, getActivity(), "提示", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming sends the delete for this id; deletePromotion was already set by the
				// row's click.
				delPromotionInfo(promid);
				myDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * Sends only the message id, signed, while the host's blocking loading dialog is shown.
	 */
	private void delPromotionInfo(String promuniqueid) {
		showDialog(true);
		LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("pronewsid", promuniqueid);
		headers.put("ver", Constants_Register.VersionCode + "");
		headers.put("dvt", "2");
		Util.generateKey(headers);//生成签名
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/delPromotionNews",
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(getActivity(), "网络异常");
						showDialog(false);
					}

					@Override
					public void onResponse(String response) {
						// The loading dialog is hidden before parsing, so it closes whatever the
						// result.
						showDialog(false);
						parsedelResult(response);
					}

				}, headers);

	}

	/**
	 * 搜索广播接收器
	 */
	private class SearchPromotionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new keyword restarts at page 1; rows are replaced only when that page-1 response
			// succeeds.
			if (intent.getAction().equalsIgnoreCase(searchPromotionReceiver_Action)) {
				String keyword = intent.getStringExtra("keyword");
				PromotionMessageFragment.this.keyword = keyword;
				pageNumber = 1;
				initData();
			}

		}
	}

	private void setSearchPromotionBroadcastReceiver() {
		// register only once; onDestroy unregisters this single instance
		if (searchPromotionReceiver != null) {
			return;
		}
		searchPromotionReceiver = new SearchPromotionReceiver();
		IntentFilter intentFilter = new IntentFilter(searchPromotionReceiver_Action);
		// Registered on the host activity, so it keeps receiving until onDestroy unregisters it.
		getActivity().registerReceiver(searchPromotionReceiver, intentFilter);
	}


	private void showDialog(boolean b){
		// Does nothing when the fragment is detached or the host is not a BaseActivity.
		if(getActivity()!=null&&getActivity() instanceof BaseActivity){
			((BaseActivity)getActivity()).showLoadingDialog( b);
		}
	}

}
