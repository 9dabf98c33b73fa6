/*
 * Shows one store's dynamic posts in a pull-to-refresh list, loaded page by page from
 * newHomenav.php with goodstab 3 and the store user id from the launching intent. onCreate binds
 * the views, then initData sets up the adapter over dynamicList, starts the first DynamicTask and
 * shows a loading dialog. Each DynamicTask builds its request in the background from
 * goodsPageNumber and the location fields on Home. Back on the main thread it appends the parsed
 * rows to dynamicList or switches to the warning layout. A header pull clears the list and reloads
 * page 1, a footer pull asks for the next page, and tapping a row opens ShopDynamicDetailActivity.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomeStoreDynamicAdapter;
import com.normelin.royal.bean.StoreDynamicBean;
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

public class HomePageNewAloneDynamic extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener
{
	private ListView lv_store_dynamic;
	private HomeStoreDynamicAdapter dynamicAdapter;
	private HomePageService homePageService;
	/**
	 * Backing rows for the list: each non-empty page is appended, and only a header pull clears
	 * it; notifyDataSetChanged follows every change.
	 */
	private List<StoreDynamicBean>dynamicList;
	private LoadingDialog loading;
	/**
	 * Screen width in pixels, measured in initView and passed to the adapter; it stays 0 until
	 * initView runs.
	 */
	private int screeWidth=0;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Sent as s_userid on every request; it comes from the "storeUserId" intent extra and is null
	 * when that extra is absent.
	 */
	private String storeUserId="";
	/**
	 * Not part of the list request; it is only forwarded to the detail screen with a tapped row.
	 */
	private String storeid = "";
	/**
	 * Page number sent as "page", starting at 1. A header pull resets it to 1, each footer pull that
	 * sends a request adds one, and an empty later page takes that one back.
	 */
	private int goodsPageNumber=1;
	private LinearLayout layout_warning;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_dynamic);
		storeUserId=getIntent().getStringExtra("storeUserId");
		storeid = getIntent().getStringExtra("storeid");
		// initView must run first, because initData uses the views and the screen width it sets.
		initView();
		initData();
	}
	
	private void initView()
	{
		setTitle("店铺动态");
		lv_store_dynamic=(ListView)findViewById(R.id.lv_store_dynamic);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics() ;
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics) ;
		screeWidth=mDisplayMetrics.widthPixels;
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.home_page_new_dynamic_refersh);
		layout_warning=(LinearLayout)findViewById(R.id.layout_warning);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// initData replaces this dialog with one that has a message, and that one is what gets
		// shown and dismissed.
		loading=new LoadingDialog(this, null);
	}
	
	private void initData()
	{
		homePageService=new HomePageServiceImpl();
		loading=new LoadingDialog(this, "加载中...");
		lv_store_dynamic.setVisibility(View.VISIBLE);
		layout_warning.setVisibility(View.GONE);
		// Pauses Universal Image Loader's image loading while the list is scrolled or flung, and
		// resumes it when scrolling stops.
		lv_store_dynamic.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		dynamicList=new ArrayList<StoreDynamicBean>();
		dynamicAdapter=new HomeStoreDynamicAdapter(HomePageNewAloneDynamic.this, dynamicList, screeWidth);
		lv_store_dynamic.setAdapter(dynamicAdapter);
		lv_store_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent  = new Intent(HomePageNewAloneDynamic.this,ShopDynamicDetailActivity.class);
				// arg2 is the clicked position and indexes dynamicList directly, so it matches
				// only while the adapter shows that list in order.
				mIntent.putExtra("sdynamicid", dynamicList.get(arg2).getSdynamicid());
				mIntent.putExtra("storeid",storeid);
				startActivity(mIntent);
			}
		});
		// The dialog is shown after the task starts, but the dismiss still comes later, since
		// onPostExecute runs on the main thread only after this method returns.
		new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if(loading!=null)
		loading.show();
	}
	
    private class DynamicTask extends AsyncTask<String,Void,String>
    {
		@Override
		protected String doInBackground(String... params) {
			 // LinkedHashMap keeps the parameters in the order they are put; falsekeys goes to
			 // SendPost empty.
			 LinkedHashMap<String, Object> keyValues = new LinkedHashMap<String, Object>();
			    ArrayList<String> falsekeys = new ArrayList<String>();
				keyValues.put("open", "yes");
				keyValues.put("longitude", Home.longitude);
				keyValues.put("latitude", Home.latitude);
				keyValues.put("s_userid", storeUserId);
				
				// Region ids are added only when non-empty, so a missing province, city or area is
				// left out of the request instead of being sent blank.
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
				
				keyValues.put("goodstab", 3);
				// goodsPageNumber is read here on the background thread when the task runs, not
				// when the task was created.
				keyValues.put("page",goodsPageNumber);
				String jsonString=SendPost.sendPostRequest(keyValues, falsekeys, "newHomenav.php", "app_open_default", false);
				// Strips a leading UTF-8 byte order mark so the JSON text can be parsed.
				return AppTools.removeUtf8_BOM(jsonString);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try {
				// Dismissed first, so the dialog closes even when the result is empty or parsing
				// throws.
				if(loading!=null)
				{
					if(loading.isShowing())
						loading.dismiss();
				}
				
				// Parsed before the emptiness check; any exception from here on is caught below
				// and only logged.
				List<StoreDynamicBean>storeDynamicList=homePageService.loadHomeStoreDynamicState(result);
				// An empty result changes nothing on screen and skips notifyDataSetChanged. A null
				// parsed list matches neither branch but still notifies.
				if(!AppTools.isEmptyString(result))
				{
					// A non-empty page is appended and the list is shown. An empty page 1 swaps the
					// list for the warning layout, and an empty later page shows a toast and steps
					// the page number back.
					if(storeDynamicList!=null&&storeDynamicList.size()>0)
					{
						dynamicList.addAll(storeDynamicList);
						lv_store_dynamic.setVisibility(View.VISIBLE);
						layout_warning.setVisibility(View.GONE);
					}
					else if(storeDynamicList!=null&&storeDynamicList.size()==0)
					{
						// Example: a footer pull moves the page from 2 to 3. If page 3 is empty it
						// drops back to 2, so the next pull asks for 3 again.
						if(goodsPageNumber>1)
						{
							goodsPageNumber-=1;
							AppTools.showToast(getApplicationContext(), "没有更多数据了！");
						}
						else 
						{
							lv_store_dynamic.setVisibility(View.GONE);
							layout_warning.setVisibility(View.VISIBLE);
						}			
					}
					dynamicAdapter.notifyDataSetChanged();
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
		// Resets paging and empties the list before the request, so old rows disappear at once;
		// this path shows no loading dialog, only the header spinner.
		goodsPageNumber=1;
		dynamicList.clear();
		dynamicAdapter.notifyDataSetChanged();
		if(AppTools.checkNetworkEnable(HomePageNewAloneDynamic.this))
        {
            new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }
        else
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		
		// The header spinner closes after a fixed 1000 ms, whether or not the request has
		// finished.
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
		if(AppTools.checkNetworkEnable(HomePageNewAloneDynamic.this))
        {
            // The page advances only when a request is actually sent, so an offline pull leaves it
            // unchanged.
            goodsPageNumber+=1;
            new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }
        else
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		
		// As with the header, this timer closes the footer spinner, not the task's completion.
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
