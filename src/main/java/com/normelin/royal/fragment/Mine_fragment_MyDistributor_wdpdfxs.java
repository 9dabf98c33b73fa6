/*
 * Lists the distributors under the host activity's store, ten rows per page, with pull-to-refresh
 * at both ends. initData fetches page 1 at once. Each fetch is a DistributionThread whose
 * constructor shows the loading dialog, so it must be created on the UI thread. Its worker signs
 * and posts the request, and the handler dismisses the dialog, parses the "list" array and appends
 * rows or steps the page back. Store id and the storeId field come from the host activity, so the
 * fragment must be attached to a Mine_activity_shop_MyDistributor.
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

import com.normelin.royal.activity.Mine_activity_shop_MyDistributor;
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

/**店铺——》我的分销商——》他的分销商
 */
public class Mine_fragment_MyDistributor_wdpdfxs extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private View rootView;
	private ListView mWdfxs;
	private PullToRefreshView refersh;
	private List<DistributionModel> distributionlist;
	private LoadingDialog dialog;
	private int page = 1;
	private Mine_adapter_shop_MyDistributor adapter;
	private Mine_activity_shop_MyDistributor host;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the fragment's container are not
		// applied to the root.
		rootView = inflater.inflate(R.layout.mine_fragment_mydistributor_wdpdfxs, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
	
	// 初始化视图控件
	private void initView() {
		mWdfxs = (ListView) rootView.findViewById(R.id.lv_wdpdfxs);
		refersh = (PullToRefreshView) rootView.findViewById(R.id.refersh);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);
	}
	
	// 初始化数据
	private void initData() {
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		host = (Mine_activity_shop_MyDistributor) getActivity();
		dialog = new LoadingDialog(getActivity(), null);
		distributionlist = new ArrayList<DistributionModel>();
		mWdfxs.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// The adapter keeps a reference to distributionlist, so adding to or clearing that list
		// and then notifying is enough to refresh the view.
		adapter = new Mine_adapter_shop_MyDistributor(getActivity(), distributionlist,
				"1");
		mWdfxs.setAdapter(adapter);
		new Thread(new DistributionThread()).start();
	}
	
	/**
	 * 他的分销商----获取他的分销商在后台的信息数据，
	 * 
	 * @param key
	 *            签名
	 * @return 服务器返回的数据
	 */
	public String getJsonObject(String key) {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("action", "retailperson"));
		nvps.add(new BasicNameValuePair("storeid", host
				.getStoreId()));
		nvps.add(new BasicNameValuePair("pageSize", "10"));
		nvps.add(new BasicNameValuePair("page", String.valueOf(page)));
		nvps.add(new BasicNameValuePair("key", key));
		String incomestr = MyHttpClientHelper.doPostSubmit(
				UrlContainer.getServerUrl() + "personcenter.php", nvps);
		return incomestr;
	}
	
	/**
	 * 返回listview显示数据
	 * 
	 * @param list
	 * @return
	 */
	public List<DistributionModel> getListItem(String list) {
		// A missing key in any element throws and stops the loop. Rows parsed before it are still
		// returned, and text that is not an array gives an empty list.
		List<DistributionModel> setList = new ArrayList<DistributionModel>();
		try {
			JSONArray array = new JSONArray(list);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				DistributionModel model = new DistributionModel();
				model.setIncome(obj.getString("income"));
				model.setName(obj.getString("name"));
				model.setOperatime(obj.getString("operatime"));
				model.setOrderid(obj.getString("orderid"));
				model.setPhotourl(obj.getString("photo"));
				model.setRetailid(obj.getString("retailid"));
				model.setSales(obj.getString("sales"));
				model.setUserid(obj.getString("userid"));
				model.setUsername(obj.getString("username"));
				// Reads the host's storeId field directly rather than through getStoreId, so each
				// row carries the same store as the request.
				model.setStorid(host.storeId);
				setList.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return setList;
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		distributionlist.clear();
		adapter.notifyDataSetChanged();
		new Thread(new DistributionThread()).start();
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onHeaderRefreshComplete();
			}
		}, 1000L);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before fetching. The handler lowers it again if this page returns no rows or
		// fails to parse.
		page++;
		new Thread(new DistributionThread()).start();
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onFooterRefreshComplete();
			}
		}, 1000L);
	}
	
	class DistributionThread implements Runnable {
		
		public DistributionThread() {
			super();
			dialog.show();
		}
		
		@Override
		public void run() {
			// An empty store id is replaced with "1" on the host itself, so later requests and
			// getListItem also see "1".
			if (AppTools.isEmptyString(host
					.getStoreId())) {
				host.setStoreId("1");
			}
			// The signature is the MD5 of store id, the page size "10", the page and the sign key,
			// all joined. For store "1" on page 3, the hashed text begins "1103".
			String encryptKey = MD5.getInstance().getMD5String(
					host.getStoreId() + "10"
							+ page + "YOUR_SIGN_KEY");
			String jsonObject = getJsonObject(encryptKey);
			Message message = handler.obtainMessage(1, jsonObject);
			handler.sendMessage(message);
		}
		
	}
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					dialog.dismiss();
					try {
						JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg
								.obj));
						List<DistributionModel> list = getListItem(jsonObject
								.getString("list"));
						if (list != null && list.size() > 0) {
							distributionlist.addAll(list);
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
						if (page == 1) {
							AppTools.showToast(getActivity(), "暂无数据！");
						} else if (page > 1) {
							page--;
							AppTools.showToast(getActivity(), "没有更多数据！");
						}
					}
					break;
			
			}
		}
	};
}
