/*
 * Lets the user pick at most three goods from the store's paged goods list and returns their ids
 * and images as comma-joined strings. The selection lives in the two static lists. onMBaseCreate
 * seeds them from saved state or intent extras, the adapter's check callback edits them,
 * onSaveInstanceState copies them out and onDestroy clears them. initData fetches pages of 20
 * through GoodsManagerApi using keyWord, classId, type and pageNum. Search and header refresh
 * reset pageNum to 1 and footer refresh advances it. Confirming puts the joined "gid" and "imgid"
 * extras and finishes with result code 1010.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.goods.GoodsManagerApi;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 红包添加 : 指定商品 时选择商品功能
 */
public class AddActiveRedPacketShareGoodsActivity extends MBaseActivity
		implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		View.OnClickListener {
	/**
	 * Backing list handed to the adapter by reference, so initData only clears or appends here and
	 * then calls notifyDataSetChanged for the list to redraw.
	 */
	private List<GoodsListBean> goodsList = new ArrayList<>();
	//分享商品id
	public static List<String> mSelectedGoodIds = new ArrayList<>();
	///分享商品images
	public static List<String> mSelectedGoodImgs = new ArrayList<>();
	private PullToRefreshView mPullRefersh;
	//搜索框
	private EditText edtSelectcouponSearchgoods;
	//显示商品列表
	private ListView lvSelectcouponGoods;
	//全选
	private TextView cbSelectcouponAllGood;
	//loadview
	private LoadTipView loadView;
	private SendDiscouponRedSelectGoodsAdapter adapter;
	/**
	 * One-based page index sent with each request; a failed or empty load-more steps it back by
	 * one.
	 */
	private int pageNum = 1;
	/**
	 * classId and type are passed unchanged to every getStoreGoodsList call.
	 */
	private String classId = "-1";
	private int type = 0;
	private String keyWord = "";
	/**
	 * Set by any failed request and cleared by a successful one, so searchGoodsOnClick can repeat
	 * a search for the same keyword after a failure.
	 */
	private boolean lastLoadFailed = false;
	public static final String TAG = "com.elsabex.shareredpacket.AddActiveRedPacketShareGoodsActivity";
	private StringBuffer sb;
	private ArrayList<String> imgList;
	public static final String TITLE_TAG = "选择商品";
	private LinkedHashMap<String, String> selectMap;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		Intent intent = getIntent();
		// Saved state wins over intent extras; the keys "list" and "imgList" match the ones
		// written in onSaveInstanceState.
		ArrayList<String> list = savedInstanceState != null
				? savedInstanceState.getStringArrayList("list") : intent.getStringArrayListExtra("list");
		ArrayList<String> imgList = savedInstanceState != null
				? savedInstanceState.getStringArrayList("imgList") : intent.getStringArrayListExtra("imgList");
		// The static lists are null after an earlier instance's onDestroy, so they are recreated
		// before use.
		if (mSelectedGoodIds == null)
			mSelectedGoodIds = new ArrayList();
		if (list != null && list.size() > 0) {
			// Incoming ids are appended to whatever the static list already holds, not put in its
			// place.
			mSelectedGoodIds.addAll(list);
		}
		if (mSelectedGoodImgs == null)
			mSelectedGoodImgs = new ArrayList();
		if (imgList != null && imgList.size() > 0) {
			mSelectedGoodImgs.addAll(imgList);
		}
		// The layout must be set before initView, which looks up its views by id.
		setContentView(R.layout.red_packet_select_goods_activity);
		setTitle(TITLE_TAG);

		initView();
	}
	//初始化
	private void initView() {
		sb = new StringBuffer();
		imgList = new ArrayList<>();
		if (selectMap == null) {
			selectMap = new LinkedHashMap<String, String>();
		} else {
			selectMap.clear();
		}
		mPullRefersh = (PullToRefreshView)findViewById(R.id.pull_refersh);
		mPullRefersh.setOnHeaderRefreshListener(this);
		mPullRefersh.setOnFooterRefreshListener(this);

		edtSelectcouponSearchgoods = (EditText) findViewById(R.id.edt_selectcoupon_searchgoods);
		lvSelectcouponGoods = (ListView) findViewById(R.id.lv_selectcoupon_goods);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lvSelectcouponGoods);

		cbSelectcouponAllGood = (TextView) findViewById(R.id.cb_selectcoupon_all);
		cbSelectcouponAllGood.setOnClickListener(this);
		// The adapter shares goodsList, and its callback edits the static selection lists
		// directly.
		adapter = new SendDiscouponRedSelectGoodsAdapter(this, R.layout.send_coupon_good_item,
				goodsList,new SendDiscouponRedSelectGoodsAdapter.CheckChangeinterface() {
			@Override
			public void onCheckChanged(String id,String image) {
				// Tapping a selected id deselects it. A new id is refused with a toast once three
				// are selected. Each image is kept at the same index as its id.
				if (mSelectedGoodIds.contains(id)) {
					int index = mSelectedGoodIds.indexOf(id);
					mSelectedGoodIds.remove(index);
					if (index < mSelectedGoodImgs.size()) {
						mSelectedGoodImgs.remove(index);
					}
				} else {
					if (mSelectedGoodIds.size() >= 3) {
						AppTools.showToast("最多同时选择三种商品");
						return;
					}
					// The image goes in at the smaller of the two sizes, so it sits at its id's
					// index when the lists line up and at the end when images are fewer, e.g. ids
					// [a,b] with images [x] puts the new image at index 1.
					mSelectedGoodImgs.add(Math.min(mSelectedGoodIds.size(), mSelectedGoodImgs.size()), image);
					mSelectedGoodIds.add(id);
				}
			}

		});
		lvSelectcouponGoods.setAdapter(adapter);

		// First page load runs on entry with pageNum still 1.
		initData(true);
	}
	//搜索按钮
	public void  searchGoodsOnClick(View view){
		String trim = edtSelectcouponSearchgoods.getText().toString().trim();
		// A repeat search is skipped only when the keyword is unchanged and the last load
		// succeeded, e.g. searching "tea" twice fetches once unless the first fetch failed.
		if (keyWord.equals(trim) && !lastLoadFailed){
			return; // 和上次搜索的结果一样，就不搜索了
		}

		keyWord  = trim;
		pageNum = 1;
		// A new search starts at page 1 and shows the all-select control as unselected.
		cbSelectcouponAllGood.setSelected(false);
		initData(true);
	}
	//确定
	public void goodsCheckedConfirmOnClick(View view) {
		Intent intent = new Intent();
		StringBuilder build = new StringBuilder();
		// Ids are joined with commas and no trailing comma, e.g. [a,b,c] gives "a,b,c"; an empty
		// selection gives "".
		for (int i = 0; i < mSelectedGoodIds.size(); i++) {
			String s = mSelectedGoodIds.get(i);
			build.append(s);
			if (i <  mSelectedGoodIds.size() - 1) {
				build.append(",");
			}
		}
		intent.putExtra("gid", build.toString());
		StringBuilder build1 = new StringBuilder();

		for (int j = 0; j < mSelectedGoodImgs.size(); j++) {
			String s = mSelectedGoodImgs.get(j);
			build1.append(s);
			if (j < mSelectedGoodImgs.size() - 1) {
				build1.append(",");
			}
		}
		intent.putExtra("imgid", build1.toString());
		setResult(1010, intent);
		finish();
	}

	@Override
	public void onClick(View arg0) {

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page; onSuccess appends it because pageNum is no longer 1.
		pageNum++;
		initData(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		// Passes false so that a failed or empty refresh leaves pageNum at 1 instead of
		// decrementing it.
		initData(false);
	}

	void initData(final boolean isLoadMore) {
		showMBaseWaitDialog("加载中...");
		GoodsManagerApi.getStoreGoodsList(keyWord, classId, type, 20, pageNum, new BaseMetaCallBack<GoodManagerBean>() {

			@Override
			public void onSuccess(GoodManagerBean list, int responseState) {
				// Responses that arrive after the activity starts finishing are dropped before
				// they touch any view.
				if (isFinishing()) {
					return;
				}
				loadView.hide();
				mPullRefersh.onHeaderRefreshComplete();
				mPullRefersh.onFooterRefreshComplete();
				closeMBaseWaitDialog();
				if (list != null) {
					if (list.isSucess()) {
						lastLoadFailed = false;

						if (list.body != null) {
							if (list.body.list != null && list.body.list.size() > 0) {
								// Page 1 replaces the list and later pages append to it.
								if (pageNum == 1) {
									goodsList.clear();
								}
								goodsList.addAll(list.body.list);
								if (adapter != null){
									adapter.notifyDataSetChanged();
								}
							} else {
								// An empty page clears the list and shows the empty tip only on
								// page 1, so an empty later page keeps the goods already shown.
								if (goodsList.size() > 0) {
									if (pageNum == 1) {
										goodsList.clear();
										if (adapter != null){
											adapter.notifyDataSetChanged();
										}
										loadView.showEmpty("暂无商品");
									}
								} else {
									loadView.showEmpty("暂无商品");
								}
								// Stepping back means the next footer refresh asks for the same
								// page again instead of skipping one.
								if (isLoadMore) {
									pageNum--;
								}
							}

						}
					} else {
						lastLoadFailed = true;
						if (isLoadMore) {
							pageNum--;
						}
						if (list != null && list.meta != null) {
							showToast(list.meta.desc);
						}
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg, int responseState) {
				if (isFinishing()) {
					return;
				}
				showToast("网络异常");
				lastLoadFailed = true;
				closeMBaseWaitDialog();
				mPullRefersh.onHeaderRefreshComplete();
				mPullRefersh.onFooterRefreshComplete();
				// The no-network tip replaces the list only when nothing is loaded yet, so a
				// failed load-more keeps the goods already on screen.
				if (goodsList == null || goodsList.size() == 0) {
					loadView.showNetworkNo();
				}
				if (isLoadMore) {
					pageNum--;
				}
			}
		});
	}

	//查询全选
	private boolean hasAllChecked(){
		// Returns true when every loaded good's gid is in the selection, and also when goodsList
		// is empty.
		boolean isAllChecked = true;
		for (int i = 0; i < goodsList.size(); i++) {
			String gid = goodsList.get(i).getGid();
			if (!mSelectedGoodIds.contains(gid)){
				isAllChecked = false ;
				break;
			}
		}
		return  isAllChecked;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mSelectedGoodIds != null) {
			// Copies are saved so the Bundle holds a snapshot that later edits of the static lists
			// do not touch.
			outState.putStringArrayList("list", new ArrayList<>(mSelectedGoodIds));
		}
		if (mSelectedGoodImgs != null) {
			outState.putStringArrayList("imgList", new ArrayList<>(mSelectedGoodImgs));
		}
	}
	//销毁
	@Override
	protected void onDestroy() {
		// Nulling the shared lists ends this selection, so the next instance starts from its saved
		// state or what its intent passes in.
		if (mSelectedGoodIds != null) {
			mSelectedGoodIds.clear();
			mSelectedGoodIds = null;
		}
		if (mSelectedGoodImgs != null) {
			mSelectedGoodImgs.clear();
			mSelectedGoodImgs = null;
		}
		super.onDestroy();
	}
}
