/*
 * Shows a store's hot-sale goods in a pull-to-refresh grid, loaded page by page from
 * newHomenav.php with goodstab 4 and the store user id from the launching intent. initData sets up
 * the adapter over goodsList, starts the first HotSaleTask and shows the loading dialog. Each task
 * builds its request in the background from goodsPageNumber and the location fields on Home. On
 * the main thread it appends the parsed goods or shows the warning layout. The
 * wheatherIsFootRefersh flag tells the task that a footer pull started it, so it closes the footer
 * spinner rather than the dialog. Tapping a cell opens GoodsDetailsActivity with that goods id.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageGoodsAdapter;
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
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePageNewAloneHotSale extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener
{
   private GridView gv_goods;
   private List<HomePageGoodsBean> goodsList;
   private HomePageGoodsAdapter homePageGoodsAdapter;
   private HomePageService homePageService;
   private LoadingDialog loading;
   /**
    * Sent as "page": 1 after a header pull, and one higher after each footer pull that sends a
    * request. An empty later page does not step it back.
    */
   private int goodsPageNumber=1;
   private PullToRefreshView mPullToRefreshView;
   private String storeUserId="";
   private LinearLayout layout_warning;
   /**
    * Set by onFooterRefresh and cleared by the next task to finish, which then closes the footer
    * spinner instead of the loading dialog.
    */
   private boolean wheatherIsFootRefersh=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_hotsale);
		initView();
		initData();
	}
	
	private void initView()
	{
		setTitle("店铺热销");
		gv_goods=(GridView)findViewById(R.id.gv_StoreHotSale);
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.home_page_new_hotsale_refersh);
		layout_warning=(LinearLayout)findViewById(R.id.layout_warning);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	private void initData()
	{
		homePageService=new HomePageServiceImpl();
		// Read here, before the first task starts; it is null if the intent lacks the extra.
		storeUserId=getIntent().getStringExtra("storeUserId");
		loading=new LoadingDialog(this, "加载中...");
		gv_goods.setVisibility(View.VISIBLE);
		layout_warning.setVisibility(View.GONE);
		gv_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		goodsList=new ArrayList<HomePageGoodsBean>();
		homePageGoodsAdapter=new HomePageGoodsAdapter(this, goodsList, loading);
		gv_goods.setAdapter(homePageGoodsAdapter);
		// The dialog is shown after the task starts, but the dismiss still comes later, since
		// onPostExecute runs on the main thread after initData returns.
		new HotSaleTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if(loading!=null)
		loading.show();
		
		gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes goodsList directly, so it matches the grid only while the adapter
				// shows that list in order.
				HomePageGoodsBean homePageGoodsBean = goodsList.get(arg2);
				Intent mIntent = new Intent(HomePageNewAloneHotSale.this,GoodsDetailsActivity.class);
				mIntent.putExtra("GoodsId", homePageGoodsBean.getGid());
				startActivity(mIntent);
			}
		});
	}
	
    private class HotSaleTask extends AsyncTask<String,Void,String>
    {
		@Override
		protected String doInBackground(String... params) {
			 LinkedHashMap<String, Object> keyValues = new LinkedHashMap<String, Object>();
			    ArrayList<String> falsekeys = new ArrayList<String>();
				keyValues.put("open", "yes");
				keyValues.put("longitude", Home.longitude);
				keyValues.put("latitude", Home.latitude);
				keyValues.put("s_userid", storeUserId);
				
				if(!AppTools.isEmptyString(Home.provid))
				{
					keyValues.put("provid", Home.provid);
				}
				if(!AppTools.isEmptyString(Home.cityId))
				{
					keyValues.put("cityid",Home.cityId);
				}
				if(!AppTools.isEmptyString(Home.areaid))
				{
					keyValues.put("areaid",Home.areaid);
				}
				
				// goodstab 4 is the parameter that sets this request apart; page is read from
				// goodsPageNumber when the task runs.
				keyValues.put("goodstab", 4);
				keyValues.put("page",goodsPageNumber);
				String jsonString=SendPost.sendPostRequest(keyValues, falsekeys, "newHomenav.php", "app_open_default", false);
				return AppTools.removeUtf8_BOM(jsonString);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try {
				
				// A task started by a footer pull ends the footer spinner and clears the flag;
				// otherwise the dialog is dismissed if it is showing.
				if(wheatherIsFootRefersh)
				{
					mPullToRefreshView.onFooterRefreshComplete();
					wheatherIsFootRefersh=false;
				}
				else if(loading!=null)
				{
					if(loading.isShowing())
						loading.dismiss();
				}
				// Parsing happens only for a non-empty result; an empty one leaves the grid and
				// its visibility as they are.
				if(!AppTools.isEmptyString(result))
				{
					List<HomePageGoodsBean>goodsResultBean=homePageService.loadHomePageHotSale(result);
					if(goodsResultBean!=null&&goodsResultBean.size()>0)
					{
						goodsList.addAll(goodsResultBean);
						gv_goods.setVisibility(View.VISIBLE);
						layout_warning.setVisibility(View.GONE);
					}
					else if(goodsResultBean!=null&&goodsResultBean.size()==0)
					{
						// Example: pages 1 and 2 are loaded and a footer pull asks for 3 and gets
						// nothing. Only the toast appears and goodsPageNumber stays 3, so the next
						// pull asks for 4.
						if(goodsPageNumber>1)
							AppTools.showToast(getApplicationContext(), "没有更多数据了！");
						else 
						{
							gv_goods.setVisibility(View.GONE);
							layout_warning.setVisibility(View.VISIBLE);
						}			
					}
					homePageGoodsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
				System.out.println("连接服务器失败!");
			}
		}
    }
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Clears the list before requesting so stale cells vanish at once. This path also shows
		// the loading dialog, which the task dismisses when the footer flag is not set.
		goodsPageNumber=1;
		goodsList.clear();
		homePageGoodsAdapter.notifyDataSetChanged();
		if(AppTools.checkNetworkEnable(HomePageNewAloneHotSale.this))
        {
            new HotSaleTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            loading.show();
        }
        else
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		
		// The header spinner closes on this fixed 1000 ms timer, independent of the request.
		mPullToRefreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// 结束刷新头
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		if(AppTools.checkNetworkEnable(HomePageNewAloneHotSale.this))
        {
            goodsPageNumber+=1;
            new HotSaleTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // Setting the flag after starting the task is enough, because onPostExecute cannot run
            // until this main-thread callback returns.
            wheatherIsFootRefersh=true;
        }
        else
        {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
            // No task was started, so nothing else would close the footer spinner.
            mPullToRefreshView.onFooterRefreshComplete();
        }
	}

	@Override
	public void onClick(View v)
	{
	}

}
