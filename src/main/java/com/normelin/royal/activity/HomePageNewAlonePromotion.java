/*
 * Shows a paged list of promotion goods for one store, whose id arrives as the "storeUserId"
 * intent extra. onCreate binds the views, then initData attaches the adapter to promotionGoodsList
 * and starts the first PromotionGoodsTask when the network is available. Each task posts
 * goodsPageNumber with location and region values from Home, and on the main thread appends the
 * parsed goods to that shared list before notifying the adapter. A header pull resets to page 1
 * and clears the list, a footer pull advances the page, and the task steps the page back when a
 * later page comes back empty.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePromotionGoodsAdapter;
import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页单独的优惠活动界面
 */
public class HomePageNewAlonePromotion extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener
{
	private ListView lv_promotion_goods ;
	private HomePageService homePageService ;	
	private HomePromotionGoodsAdapter promotionGoodsAdapter ;
	private List<HomePromotionGoodsBean> promotionGoodsList ;
	/**
	 * Page sent by the next request: starts at 1, is reset by a header pull, is raised by a footer
	 * pull and is lowered again when a later page returns no goods.
	 */
	private int goodsPageNumber = 1 ;
	private LoadingDialog loading;//加载状态Dialog
	private LinearLayout layout_warning ;
	private String storeUserId = "";
	
	//headView
	private ImageView iv_back  ;

	//刷新控件
	private PullToRefreshView mPullToRefreshView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.home_page_new_promotion);
		initView() ;
		initData() ;
	}
	
	private void initView()
	{
		iv_back = (ImageView)findViewById(R.id.iv_back) ;
		lv_promotion_goods = (ListView)findViewById(R.id.lv_promotion_goods) ;
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.home_page_new_promotion_refersh) ;
		layout_warning = (LinearLayout)findViewById(R.id.layout_warning) ;
		
		mPullToRefreshView.setOnHeaderRefreshListener(this) ;
		mPullToRefreshView.setOnFooterRefreshListener(this) ;
		iv_back.setOnClickListener(this) ;
	}
	
	private void initData()
	{
		homePageService = new HomePageServiceImpl() ;
		
		// Sent to the server as s_userid to choose which store's promotions are listed.
		storeUserId = getIntent().getStringExtra("storeUserId");
		
		loading=new LoadingDialog(this, "加载中...");
		
		//优惠活动单品
		lv_promotion_goods.setVisibility(View.VISIBLE) ;
		layout_warning.setVisibility(View.GONE) ;
		// Pauses ImageLoader requests while the list is scrolled or flung.
		lv_promotion_goods.setOnScrollListener( new PauseOnScrollListener(ImageLoader.getInstance(), true, true) ) ;
		promotionGoodsList = new ArrayList<HomePromotionGoodsBean>() ;
		// The task and the refresh handlers change promotionGoodsList in place and then call
		// notifyDataSetChanged on this adapter, rather than handing it a new list.
		promotionGoodsAdapter = new HomePromotionGoodsAdapter(this, promotionGoodsList) ;
		lv_promotion_goods.setAdapter( promotionGoodsAdapter ) ;
		//显示加载框
		if( AppTools.checkNetworkEnable( this ) )
		{
			// The dialog is shown after the task is queued, and onPostExecute dismisses it only if
			// it is still showing.
			new PromotionGoodsTask().executeOnExecutor( SettingUtil.FULL_TASK_EXECUTOR) ;
			if( loading != null )
			{
				loading.show() ;
			}
		}
		else
		{
			AppTools.showToast( this.getApplicationContext(), getString(R.string.connect_to_the_network) ) ;
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.iv_back)
		{
			this.finish() ;
		}
	}
	
	/*
	 * 优惠活动商品数据
	 */
	private class PromotionGoodsTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			LinkedHashMap<String, Object> keyRawValue = new LinkedHashMap<String, Object>();
			ArrayList<String> keys = new ArrayList<String>();
			
			keyRawValue.put("open", "yes" );
			keyRawValue.put("longitude", Home.longitude );
			keyRawValue.put("latitude", Home.latitude );
			
			//附加参数
			keyRawValue.put("s_userid", storeUserId );	
			// Region filters are sent only when Home holds a non-empty value for them.
			if(!AppTools.isEmptyString(Home.provid))
			{
				keyRawValue.put("provid", Home.provid);
			}
			if(!AppTools.isEmptyString(Home.cityId))
			{
				keyRawValue.put("cityid", Home.cityId);
			}
			if(!AppTools.isEmptyString(Home.areaid))
			{
				keyRawValue.put("areaid", Home.areaid);
			}
			
			keyRawValue.put("goodstab", 2);
			// goodsPageNumber is read here, on the background thread when the request is built,
			// not when the task was created.
			keyRawValue.put("page", goodsPageNumber );		
			return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(keyRawValue, keys, "newHomenav.php", "app_open_default", false ));
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				if(loading!=null&&loading.isShowing())
				{
					loading.dismiss();
				}
				if( !AppTools.isEmptyString(result) )
				{
					List<HomePromotionGoodsBean> promotionGoods = homePageService.loadHomePromotionGoods(result) ;
					if( promotionGoods!=null && promotionGoods.size()>0 )
					{
						promotionGoodsList.addAll(promotionGoods) ;
						lv_promotion_goods.setVisibility(View.VISIBLE);
						layout_warning.setVisibility(View.GONE);
					}
					else
					{
						// An empty page after the first marks the end of the data, so the counter
						// steps back and the next footer pull asks for the same page again; for
						// example, an empty page 4 returns the counter to 3. An empty first page
						// instead replaces the list with the warning layout.
						if( promotionGoods!=null && promotionGoods.size() == 0 )
						{
							if( goodsPageNumber > 1 )
							{
								AppTools.showToast( getApplicationContext(), "没有更多数据了！" ) ;
								goodsPageNumber = goodsPageNumber-1 ;
							}
							else
							{
								lv_promotion_goods.setVisibility(View.GONE);
								layout_warning.setVisibility(View.VISIBLE);
							}
						}
					}
					// Runs for every non-empty response, including one that parses to null, so the
					// list redraws from whatever it now holds.
					promotionGoodsAdapter.notifyDataSetChanged() ;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace() ;
				System.out.println("连接服务器失败!");
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) 
	{
		// The list is cleared before the page-1 request so old rows are not kept alongside the new
		// ones.
		goodsPageNumber = 1 ;
		promotionGoodsList.clear() ;
		promotionGoodsAdapter.notifyDataSetChanged() ;
		if( AppTools.checkNetworkEnable(this) )
		{
			new PromotionGoodsTask().executeOnExecutor( SettingUtil.FULL_TASK_EXECUTOR) ;
			this.loading.show() ;
		}
		else
		{
			AppTools.showToast( this.getApplicationContext(), getString(R.string.connect_to_the_network) ) ;
		}
		// The header animation closes after one second whether or not the request has finished;
		// the loading dialog covers any longer wait.
		mPullToRefreshView.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				  mPullToRefreshView.onHeaderRefreshComplete() ;
			}
		},1000) ;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
		if( AppTools.checkNetworkEnable(this) )
		{
			// The page advances only when a request is actually sent, so no page is skipped while
			// offline.
			goodsPageNumber ++ ;
			new PromotionGoodsTask().executeOnExecutor( SettingUtil.FULL_TASK_EXECUTOR) ;
			//显示加载框
			loading.show() ;
		}
		else
		{
			AppTools.showToast( this.getApplicationContext(), getString(R.string.connect_to_the_network) ) ;
		}
		mPullToRefreshView.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				  mPullToRefreshView.onFooterRefreshComplete() ;
			}
		},1000) ;
	}
	
	
}
