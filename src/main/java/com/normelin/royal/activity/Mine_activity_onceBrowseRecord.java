/*
 * Shows one product's purchase or browse records: the header image and name come from the product
 * bean in the launching intent, and an AsyncTask posts the product id and a page number to the
 * server. The parsed response fills the price, stock and category labels and appends either its
 * purchase list or its browse list to buyList, which backs the list adapter. requestType, set by
 * the radio group, picks which of the two lists is used. Switching tabs or pulling down clears
 * buyList and loads page 1 again, and pulling up loads the next page.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.BuyAndBrowseRecordAdapter;
import com.normelin.royal.bean.BuyGoodsRecordBean;
import com.normelin.royal.bean.OnceGoodsBrowseBean;
import com.normelin.royal.bean.PromotionGoodsBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.service.BrowseBuyGoodsRecordService;
import com.normelin.royal.service.impl.BrowseBuyGoodsRecordServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 单个商品的浏览记录界面
 */
public class Mine_activity_onceBrowseRecord extends BaseActivity implements  View.OnClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	private RadioGroup rg_selectGroup;
	private ImageView iv_back,iv_goodsImg;
	private TextView tv_goodsName,tv_price,tv_memberPrice,tv_classification,tv_inventory;
	private ListView lv_browseGoods; //用户购买的信息
	private PullToRefreshView pull_refersh;
	
	private PromotionGoodsBean goodsBean;
	private LoadingDialog loading;
	private BrowseBuyGoodsRecordService recordService;
	private BuyAndBrowseRecordAdapter buyAdapter;
	private List<BuyGoodsRecordBean> buyList; //浏览和购买记录
	private int pageNumber = 1; //页码
	private int requestType = 1; //标识用户的请求类型  1--购买记录   2--浏览记录
	/**
	 * Last parsed response; the header labels are rewritten from it on every load, whichever tab
	 * is active.
	 */
	private OnceGoodsBrowseBean onceGoodsBean;
	private AsyncTask<String, Void, String> loadTask; //当前标签页的加载任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oncegoods_borwse_record);
		goodsBean = (PromotionGoodsBean) getIntent().getSerializableExtra("promotionGoodsBean");
		initView();
		initData();
	}

	private void initView(){
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		rg_selectGroup = (RadioGroup) findViewById(R.id.rg_selectGroup);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_goodsImg = (ImageView) findViewById(R.id.iv_goodsImg);
		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_memberPrice = (TextView) findViewById(R.id.tv_memberPrice);
		tv_classification = (TextView) findViewById(R.id.tv_classification);
		tv_inventory = (TextView) findViewById(R.id.tv_inventory);
		lv_browseGoods = (ListView) findViewById(R.id.lv_browseGoods);
		iv_back.setOnClickListener(this);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
		
	}
	
	private void initData(){
		loading = new LoadingDialog(this, null);
		recordService = new BrowseBuyGoodsRecordServiceImpl();
		
		buyList = new ArrayList<BuyGoodsRecordBean>();
		buyAdapter = new BuyAndBrowseRecordAdapter(this, buyList);
		lv_browseGoods.setAdapter(buyAdapter);
		
		// The price, member price, stock and category are not set here; they wait for the first
		// server response.
		if(goodsBean != null){
			ImageLoader.getInstance().displayImage(goodsBean.getGoods_thumb(), iv_goodsImg, ImageLoaderConfig.initDisplayOptions(2));
			tv_goodsName.setText(goodsBean.getGoodsname());
		}
		
		// First load, for the default purchase tab (requestType 1, page 1).
		loadTask = new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,new String[0]);	
		if(loading!=null){ 
			loading.show();
		}
		
		rg_selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				//浏览记录
				case R.id.rb_browseRecord:
					requestType = 2;
					buyList.clear();
					buyAdapter.notifyDataSetChanged();
					pageNumber = 1;
					// Cancelling the running task stops its onPostExecute from being called, so a
					// page for the previous tab cannot be appended to the list that was just
					// cleared. Passing false does not interrupt a request already in flight.
					if(loadTask != null){
						loadTask.cancel(false);
					}
					loadTask = new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,new String[0]);			
					if(loading!=null){ 
						loading.show();
					}
					break;
				//购买记录
				case R.id.rb_buyRecord:
					requestType = 1;
					buyList.clear();
					buyAdapter.notifyDataSetChanged();
					pageNumber = 1;
					if(loadTask != null){
						loadTask.cancel(false);
					}
					loadTask = new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,new String[0]);			
					if(loading!=null){ 
						loading.show();
					}
					
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 加载商品的购买/浏览记录
	 */
	private class loadGoodsDetailTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			ArrayList<String> fileParams = new ArrayList<String>();
			// The request carries no requestType; the same response holds both lists, and
			// onPostExecute picks one of them.
			params.put("goodsid", goodsBean.getGoodsid());
			params.put("pageSize", 15);
			params.put("page", pageNumber);
			String value = SendPost.sendPostRequest(params, fileParams,
					"personcenter.php", "sgoodsscandetail", true);
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before parsing, so a failed parse still clears it.
			if(loading!=null && loading.isShowing()){
				loading.dismiss();
			}
			
			try {
				// The UTF-8 BOM is stripped before parsing. A JSONException is only logged, which
				// leaves buyList and the labels as they were.
				onceGoodsBean = recordService.loadRecord(AppTools.removeUtf8_BOM(result));
				if(onceGoodsBean != null){
					tv_price.setText("原价：¥"+onceGoodsBean.getPrice());
					tv_memberPrice.setText("会员价：¥"+onceGoodsBean.getMemberPrice());
					tv_inventory.setText("库存："+onceGoodsBean.getInventory());
					tv_classification.setText("分类："+onceGoodsBean.getG_catgryname());
					
					//购买记录
					if(requestType == 1){
						// An empty or missing list adds nothing, so a tab with no records just
						// shows an empty list.
						if(onceGoodsBean.getBuyList()!= null && onceGoodsBean.getBuyList().size() > 0){
							buyList.addAll(onceGoodsBean.getBuyList());
							buyAdapter.notifyDataSetChanged();
						}
					//浏览记录
					}else if(requestType == 2){
						if(onceGoodsBean.getCanList() != null && onceGoodsBean.getCanList().size() > 0 ){
							buyList.addAll(onceGoodsBean.getCanList());
							buyAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Resets to page 1 and clears the rows so the reload replaces the list instead of adding
		// to it.
		pageNumber = 1;
		buyList.clear();
		buyAdapter.notifyDataSetChanged();
		loadTask = new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,new String[0]);			
		if(loading!=null){
			loading.show();
		}
		// The pull header closes after a fixed second whether or not the load has finished; the
		// loading dialog covers the actual wait.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Moves to the next page before loading, so rows are appended. For example, after page 1
		// the next pull up asks for page 2 with pageSize 15.
		pageNumber++;
		loadTask = new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,new String[0]);			
		if(loading!=null){
			loading.show();
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 拨打电话号码
	 * @param userphone
	 */
	public void callPhone(String userphone){
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Uri url = Uri.parse("tel:" +userphone);  
		Intent intent = new Intent(Intent.ACTION_DIAL, url);  
		startActivity(intent);  
		
	}


	/**
	 * 联系用户
	 * @param buyBean
	 */
	public void chatWhiteMember(BuyGoodsRecordBean buyBean) {
		// Opens a chat with the user who owns this record, found by that record's user id.
		ChatToolsNew.toWoXin(this, buyBean.getUserid(), 1);
	}

}
