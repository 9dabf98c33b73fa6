/*
 * Shows a paged list of distribution records loaded from the server. initView wires the
 * pull-to-refresh listeners, and initDate builds an empty list and adapter, then starts the first
 * load. Each load runs DistributiondpThread on a background thread. It signs the user id, page
 * size 10 and page number with an MD5 key, posts them to personcenter.php and passes the raw
 * response to handler. handler parses the "list" array with getListItem and appends it. page and
 * listitem are shared state: a header pull resets both, a footer pull advances page, and handler
 * steps page back when a later page comes back empty or unparseable.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.adapter.Mine_adapter_shop_MyDistributor;
import com.normelin.royal.bean.DistributionModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_MyDistributor_wfxddp extends Fragment implements com.normelin.royal.view.PullToRefreshView.OnFooterRefreshListener, com.normelin.royal.view.PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Inflated in onCreateView; initView finds its children here, so it depends on onCreateView
	 * having run first.
	 */
	private View rootView;
	//加载框
	private LoadingDialog dialog;
	private Mine_adapter_shop_MyDistributor adapter;
	private ListView mWdfxs;
	private PullToRefreshView refersh;
	/**
	 * 1-based page number, read by the worker thread when building the request and changed on the
	 * main thread by the refresh callbacks and handler.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_fragment_mydistributor, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initDate sets the scroll listener and adapter on
		// mWdfxs.
		initView();
		initDate();
	}

	private void initView() {
		mWdfxs = (ListView) rootView.findViewById(R.id.lv_wfxddp);
		refersh = (PullToRefreshView) rootView.findViewById(R.id.refersh);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);
	}

	// 分销商列表数据
	private List<DistributionModel> listitem;

	/**
	 * 初始化数据
	 */
	private void initDate() {
		dialog = new LoadingDialog(getActivity(), null);
		listitem = new ArrayList<DistributionModel>();
		// Both true flags make the image loader pause while the list is scrolled and while it is
		// flung.
		mWdfxs.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// The adapter keeps this same listitem, which handler appends to before calling
		// notifyDataSetChanged, so the list must be changed in place and never replaced.
		adapter = new Mine_adapter_shop_MyDistributor(getActivity(), listitem, "2");
		mWdfxs.setAdapter(adapter);
		new Thread(new DistributiondpThread()).start();
	}

	class DistributiondpThread implements Runnable {
		/**
		 * The constructor runs on the calling UI thread, so the dialog is showing before run
		 * starts the network work.
		 */
		public DistributiondpThread() {
			dialog.show();
		}

		public void run() {
			// The key hashes login id, page size 10, page number and a fixed suffix joined without
			// separators; login id 42 on page 3 hashes "42103" plus the suffix, so it must match
			// the pageSize and page sent in getJsonObject.
			String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + "" + 10 + "" + page + "" + "MD5_SALT_PLACEHOLDER");
			String result = getJsonObject(key);
			// what = 1 is the only case handler acts on; the raw response string travels as obj.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}

	public String getJsonObject(String key) {
		String httpurl = "personcenter.php";
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("action", "retailstore"));
		paramsList.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		paramsList.add(new BasicNameValuePair("pageSize", "10"));
		paramsList.add(new BasicNameValuePair("page", page + ""));
		paramsList.add(new BasicNameValuePair("key", key));
		String jsonresult = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + httpurl, paramsList);
		return jsonresult;
	}

	// 将json解析成分销商列表
	public List<DistributionModel> getListItem(String userBean) {
		DistributionModel item = null;
		List<DistributionModel> list = new ArrayList<DistributionModel>();
		JSONArray array;
		// Each field is read with getString, so one missing key throws and ends the loop; items
		// parsed before it are still returned, and input that is not an array gives an empty list.
		try {
			array = new JSONArray(userBean);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				item = new DistributionModel();
				item.setIncome(object.getString("income"));
				item.setName(object.getString("storename"));
				item.setOperatime(object.getString("operatime"));
				item.setOrderid(object.getString("orderid"));
				item.setPhotourl(object.getString("logo"));
				item.setRetailid(object.getString("retailid"));
				item.setSales(object.getString("sales"));
				item.setStorid(object.getString("storeid"));
				item.setUsername(object.getString("shortname"));
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Created without a Looper, so it binds to the thread that builds the fragment, and
	 * handleMessage can touch views there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Dismissed before parsing, so the dialog closes on success and on failure alike.
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					List<DistributionModel> list2 = getListItem(object.getString("list"));
					// On an empty later page, page is stepped back so the next footer pull asks
					// for the same page again; if page 3 is empty, page becomes 2 and the next
					// pull requests 3.
					if (list2 != null && list2.size() > 0) {
						listitem.addAll(list2);
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1) {
							AppTools.showToast(getActivity(), "暂无数据！");
						} else if (page > 1) {
							page--;
							AppTools.showToast(getActivity(), "没有更多数据！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A failed first page keeps page at 1; later pages are rolled back as in the
					// empty case.
					if (page > 1) {
						page--;
					}
					AppTools.showToast(getActivity(), "加载失败！");
				}
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reset and clear happen before the thread starts, so the new first page is not
		// appended after old rows.
		page = 1;
		listitem.clear();
		adapter.notifyDataSetChanged();
		new Thread(new DistributiondpThread()).start();
		// The indicator closes after a fixed second, whether or not the response has arrived.
		refersh.postDelayed(new Runnable() {
			public void run() {
				refersh.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the thread starts, because run reads page when it builds the key and
		// request.
		page++;
		new Thread(new DistributiondpThread()).start();
		refersh.postDelayed(new Runnable() {
			public void run() {
				refersh.onFooterRefreshComplete();
			}
		}, 1000);
	}

}
