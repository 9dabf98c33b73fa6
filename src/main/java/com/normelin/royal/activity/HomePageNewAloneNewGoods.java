/*
 * Shows a store's new goods in a pull-to-refresh list, loaded page by page from newHomenav.php
 * with goodstab 1 and the store user id from the launching intent. initData sets up the adapter
 * over newGoodsList, starts the first NewGoodsTask and shows the loading dialog. Each task builds
 * its request in the background from goodsPageNumber and the location fields on Home. On the main
 * thread it appends the parsed goods or shows the warning layout. A header pull clears the list
 * and reloads page 1, and a footer pull requests the next page and sets wheatherIsFootRefersh. No
 * item click listener is set here.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageNewGoodsAdapter;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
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

public class HomePageNewAloneNewGoods extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener
{
   private ListView lv_new_goods;
   private HomePageNewGoodsAdapter newGoodsAdapter;
   private List<HomePageNewsGoodsBean> newGoodsList;
   private HomePageService homePageService;
   private LoadingDialog loading;
   /**
    * 1 after a header pull, plus one for each footer pull that sends a request; an empty later
    * page leaves it where it is.
    */
   private int goodsPageNumber=1;
   private PullToRefreshView mPullToRefreshView;
   private String storeUserId="";
   private LinearLayout layout_warning;
   /**
    * True from a footer pull until its task finishes; it decides whether onPostExecute closes the
    * footer spinner or the loading dialog.
    */
   private boolean wheatherIsFootRefersh=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_newgoods);
		initView();
		initData();
	}
	
	private void initView()
	{
		setTitle("新品上架");
		lv_new_goods=(ListView)findViewById(R.id.lv_new_goods);
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.home_page_new_goods_refersh);
		layout_warning=(LinearLayout)findViewById(R.id.layout_warning);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	private void initData()
	{
		homePageService=new HomePageServiceImpl();
		// Read before the first task starts; it is null when the intent has no such extra.
		storeUserId=getIntent().getStringExtra("storeUserId");
		loading=new LoadingDialog(this, "加载中...");
		lv_new_goods.setVisibility(View.VISIBLE);
		layout_warning.setVisibility(View.GONE);
		lv_new_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		newGoodsList=new ArrayList<HomePageNewsGoodsBean>();
		newGoodsAdapter=new HomePageNewGoodsAdapter(this, newGoodsList);
		lv_new_goods.setAdapter(newGoodsAdapter);
		// Shown just after the task starts; onPostExecute runs on the main thread after initData
		// returns, so the dismiss comes after this.
		new NewGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if(loading!=null)
		loading.show();
	}
	
    private class NewGoodsTask extends AsyncTask<String,Void,String>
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
				
				// goodstab 1 is the parameter that sets this request apart; page is read when the
				// task runs.
				keyValues.put("goodstab", 1);
				keyValues.put("page",goodsPageNumber);
				String jsonString=SendPost.sendPostRequest(keyValues, falsekeys, "newHomenav.php", "app_open_default", false);
				// Removes a leading UTF-8 byte order mark before the text is parsed.
				return AppTools.removeUtf8_BOM(jsonString);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try {
				
				// Clearing the flag here means a later task started by a header pull dismisses the
				// dialog and leaves the footer alone.
				if(wheatherIsFootRefersh)
				{
					wheatherIsFootRefersh=false;
					mPullToRefreshView.onFooterRefreshComplete();
				}
				else if(loading!=null)
				{
					if(loading.isShowing())
						loading.dismiss();
				}
				
				// Only a non-empty result is parsed. An empty one leaves the list and its
				// visibility unchanged, and any exception is only logged.
				if(!AppTools.isEmptyString(result))
				{
					List<HomePageNewsGoodsBean>newGoods=homePageService.loadHomeNewGoods(result);
					if(newGoods!=null&&newGoods.size()>0)
					{
						newGoodsList.addAll(newGoods);
						lv_new_goods.setVisibility(View.VISIBLE);
						layout_warning.setVisibility(View.GONE);
					}
					else if(newGoods!=null&&newGoods.size()==0)
					{
						// Example: page 2 comes back empty after a footer pull, so the toast shows
						// and goodsPageNumber stays 2, and the next pull asks for page 3.
						if(goodsPageNumber>1)
							AppTools.showToast(getApplicationContext(), "没有更多数据了！");
						else 
						{
							lv_new_goods.setVisibility(View.GONE);
							layout_warning.setVisibility(View.VISIBLE);
						}			
					}
					newGoodsAdapter.notifyDataSetChanged();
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
		// Clearing first removes old rows at once. The loading dialog shown below is dismissed by
		// the task when the footer flag is not set.
		goodsPageNumber=1;
		newGoodsList.clear();
		newGoodsAdapter.notifyDataSetChanged();
		if(AppTools.checkNetworkEnable(HomePageNewAloneNewGoods.this))
        {
            new NewGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            loading.show();
        }
        else
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		
		// Closes the header spinner after a fixed 1000 ms, not when the request ends.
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
		if(AppTools.checkNetworkEnable(HomePageNewAloneNewGoods.this))
        {
            // The page advances only when a request goes out.
            goodsPageNumber+=1;
            new NewGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // Setting the flag after starting the task works, because onPostExecute cannot run
            // before this main-thread callback returns.
            wheatherIsFootRefersh=true;
        }
        else
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		
		// This timer closes the footer spinner after 1000 ms even when no request was sent. When
		// one was sent, onPostExecute also calls onFooterRefreshComplete.
		mPullToRefreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// 结束刷新脚部
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v)
	{
	}

}
