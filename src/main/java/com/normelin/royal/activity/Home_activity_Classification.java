/*
 * Shows a two-pane category browser: a left list of top-level categories above a banner carousel,
 * and a right grid of subcategories for the selected entry. initData starts
 * LeftClassificationTask, which fills the left list behind a synthetic "00" entry and sets the
 * banner data, plus a ClassificationTask for that "00" id. Choosing a left entry, or pulling the
 * grid's header or footer, sets rightPageNumber and one_gcryid and starts a new
 * ClassificationTask. Each task captures both values when it is created and drops or rolls back
 * results that no longer match them. Tapping a banner or a grid cell opens a detail screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.HomeFenLeiLeftAdapter;
import com.normelin.royal.adapter.HomeFenLeiRightAdapter;
import com.normelin.royal.bean.CarouselImageBean;
import com.normelin.royal.bean.FenLeiDefaultBean;
import com.normelin.royal.bean.FenLeiLeftClassificationBean;
import com.normelin.royal.bean.FenLeiRightClassificationBean;
import com.normelin.royal.service.HomeClassificationService;
import com.normelin.royal.service.impl.HomeClassificationSerivceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.ViewPositionUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 新首页分类界面
 */
public class Home_activity_Classification extends MBaseActivity implements View.OnClickListener,
	PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener
{
	//view
	private ListView lv_callssification;
	/**
	 * Heading above the grid that shows the name of the selected left category.
	 */
	private TextView tv_classShow ;
	/**
	 * Pull-to-refresh wrapper of the right grid; both refresh callbacks check for its id.
	 */
	private PullToRefreshView right_refersh;
	private GridView gv_classification;
	// 广告区域
	private DisplayImageOptions viewpagerOption;
	private BannerViewPager mBannerViewPager;

	//service
	private HomeClassificationService homeClassificationService;
	
	//data
	private DisplayImageOptions option;
	private HomeFenLeiLeftAdapter leftAdapter; // 左边listview适配器
	private HomeFenLeiRightAdapter rightAdapter; // 右边gridview适配器
	private List<FenLeiRightClassificationBean> rightList = null;// 右边的（数据集合）
	private List<FenLeiLeftClassificationBean> leftList = null;// 左边的（数据集合）
	/**
	 * Last parsed response of LeftClassificationTask, holding both the left categories and the
	 * carousel entries.
	 */
	private FenLeiDefaultBean defaultBean = null;
	/**
	 * Never changed after its declaration, so LeftClassificationTask always requests page 1.
	 */
	private int leftPageNumber = 1; // listview的分页查询页数
	private int rightPageNumber = 1; // gridview的分页查询页数，主要是用于上拉加载
	private String one_gcryid = ""; // 点击的分类id

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView( R.layout.home_activity_classification );
		init();
		initData();
	}

	private void init()
	{
		setTitle("类别分类");
		tv_classShow = (TextView)findViewById( R.id.tv_classShow);
	
		homeClassificationService = new HomeClassificationSerivceImpl();
	
		rightList = new ArrayList<FenLeiRightClassificationBean>();
		leftList = new ArrayList<FenLeiLeftClassificationBean>();
	
		gv_classification = (GridView) findViewById( R.id.gv_classification);
		rightAdapter = new HomeFenLeiRightAdapter(this, rightList);
		gv_classification.setAdapter(rightAdapter);
	
		lv_callssification = (ListView) findViewById( R.id.lv_classification);
		leftAdapter = new HomeFenLeiLeftAdapter(this.getApplicationContext(), leftList);
		lv_callssification.setAdapter(leftAdapter);
	
		right_refersh = (PullToRefreshView) findViewById( R.id.right_refersh);
		right_refersh.setOnHeaderRefreshListener(this);
		right_refersh.setOnFooterRefreshListener(this);
		
		initBanner();
	}
	
	private void initBanner()
	{
		mBannerViewPager = (BannerViewPager) findViewById( R.id.mBannerViewPager);
		mBannerViewPager
				.setOnBannerItemViewClickListener(new BannerViewPager.OnBannerItemViewClickListener() 
				{
					@Override
					public void bannerItemViewClick(int position, View view, ViewGroup parent) 
					{
						// Enterprise users only get a notice; everyone else opens the banner's
						// promotion URL in LoadHtmlActivity.
						if (BaseActivity.isEnterPriseUser( RoyalApplication.getInstance())) 
						{
							ToastUtil.show("该功能尚未开放");
						} 
						else 
						{
							CarouselImageBean bannerBean = (CarouselImageBean) mBannerViewPager.getBannerDataList().get(position);
							if (bannerBean != null) 
							{
								Intent intent = new Intent(Home_activity_Classification.this, LoadHtmlActivity.class);
								intent.putExtra("title", "广告详情");
								// A logged-in user's id is concatenated straight onto the
								// promotion URL, with no separator added here; logged-out users
								// get the bare URL.
								if (AppTools.isEmptyString(AppTools.getLoginId())) 
								{
									intent.putExtra("url", bannerBean.getPromUrl());
								} 
								else
								{
									intent.putExtra("url", bannerBean.getPromUrl() + AppTools.getLoginId());
								}
								startActivity(intent);
							}
						}
					}
				});
	}

	private void initData()
	{
		lv_callssification.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The selected index is kept in a static field before the left adapter is redrawn;
				// onDestroy resets it to 0.
				ViewPositionUtil.classification_listView_position = position; // 点击后的赋值
				leftAdapter.notifyDataSetChanged(); // 重新适配数据

				FenLeiLeftClassificationBean bean = leftList.get(position);
				if (bean != null && bean.getG_catgryname() != null) 
				{
					tv_classShow.setText(bean.getG_catgryname()); // 右边布局的上面显示的分类名
				}
				
				// 重新加载数据
				rightPageNumber = 1;
				// ClassificationTask takes this id when it is created, so it must be
				// set before the task starts.
				one_gcryid = leftList.get(position).getGcryid(); // 获取唯一标识
				// The grid is emptied at once, so the previous category's cells disappear while
				// the new request is pending.
				rightList.clear();
				rightAdapter.notifyDataSetChanged();
				new ClassificationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				showMBaseWaitDialog();
			}
		});
		
		gv_classification.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each subcategory cell opens KindsFindGoodsActivity, passing its id and using its
				// name as the screen title.
				FenLeiRightClassificationBean bean = rightList.get(position);
				if(bean != null)
				{
					Intent intent = new Intent(Home_activity_Classification.this, KindsFindGoodsActivity.class);
					intent.putExtra("gcryid", bean.getGcryid());
					intent.putExtra("title", bean.getG_catgryname());
					startActivity(intent);
				}
			}
		});
		
		// 首页
		one_gcryid = "00";
		// "00" matches the id of the "热门推荐" entry that LeftClassificationTask puts at the top of
		// the left list, so the first grid load shows that entry's subcategories. It must be set
		// before the ClassificationTask below is created, because the task captures it then.
		new LeftClassificationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		new ClassificationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		// One wait dialog covers both tasks, and each task closes it in onPostExecute.
		showMBaseWaitDialog();
		// Building the options after starting the tasks is still early enough: their onPostExecute
		// runs on the main thread only after this method returns, so viewpagerOption exists before
		// any banner image is requested.
		initImageDefOption();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static selection so it does not carry over to the next time this screen is
		// opened.
		ViewPositionUtil.classification_listView_position = 0;
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Only the grid's refresh view is handled; any other view id is ignored.
		if (view.getId() == R.id.right_refersh)
		{
			// The new task captures this raised page, and if that page comes back empty the task
			// lowers the counter again.
			rightPageNumber += 1;
			new ClassificationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			showMBaseWaitDialog();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		if (view.getId() == R.id.right_refersh)
		{
			// The grid is not cleared here; ClassificationTask replaces the cells when the page-1
			// result arrives, so the current grid stays visible during the request.
			rightPageNumber = 1;
			new ClassificationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			showMBaseWaitDialog();
		}
	}

	private void initImageDefOption()
	{
		viewpagerOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.city_wide_near_activity_default_poster).showImageForEmptyUri(
								R.drawable.city_wide_near_activity_default_poster).showImageOnFail(R.drawable.city_wide_near_activity_default_poster).cacheInMemory(true).cacheOnDisk(true).build();
		
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image)
							.showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
	}

	// 获取左侧分类及广告数据
	private class LeftClassificationTask extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... params)
		{
			LinkedHashMap<String, Object> keyRawValue = new LinkedHashMap<String, Object>();
			ArrayList<String> keys = new ArrayList<String>();
			keyRawValue.put("handle", "default"); // 参数，是要请求的哪个界面
			// 附加参数
			keyRawValue.put("pageSize", 18); // 请求的数量
			keyRawValue.put("page", leftPageNumber); // 是第几页
			return SendPost.sendPostRequest(keyRawValue, keys, "newHomenav.php", "kinds", false);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			closeMBaseWaitDialog();
			try 
			{
				if (!AppTools.isEmptyString(result)) 
				{
					// The byte order mark is stripped here before parsing, after the raw response
					// comes back from doInBackground.
					String res = AppTools.removeUtf8_BOM(result);
					defaultBean = homeClassificationService.loadLeftClassification(res);
					if (defaultBean != null) 
					{
						if (defaultBean.getLeftList() != null) 
						{
							// The synthetic "00" entry goes ahead of the server categories, and
							// the heading shows its name as the first selection. With 5 server
							// categories the left list holds 6 entries, and index 0 is the
							// synthetic one.
							FenLeiLeftClassificationBean bean = new FenLeiLeftClassificationBean();
							bean.setGcryid("00");
							bean.setG_catgryname("热门推荐");
							leftList.add(bean);
							leftList.addAll(defaultBean.getLeftList());
							tv_classShow.setText(leftList.get(0).getG_catgryname());
							leftAdapter.notifyDataSetChanged();
						}
						if (defaultBean.getCarouseList() != null) 
						{
							// 轮播图
							mBannerViewPager.setBannerDataList(defaultBean.getCarouseList(), listener);
						}
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}

	// 广告图片的显示
	BannerViewPager.OnSetBannerItemViewListener<CarouselImageBean> listener = new BannerViewPager.OnSetBannerItemViewListener<CarouselImageBean>() 
	{
		@Override
		public void setBannerItemView(CarouselImageBean data, ImageView iv_poster, int position) 
		{
			// Loads each banner's image through ImageLoader with the carousel options, which show
			// the default poster while loading, for an empty URI or on failure.
			ImageLoader.getInstance().displayImage( data.getProm_img(), iv_poster, viewpagerOption);
		}
	};

	// 获取右边gridview数据
	private class ClassificationTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Field initializers run when new ClassificationTask() is called on the main thread, so
		 * each task keeps the page and category current at that moment even if they change before
		 * it finishes.
		 */
		private final int requestedPage = rightPageNumber;
		private final String requestedGcryid = one_gcryid;

		@Override
		protected String doInBackground(String... params) 
		{
			LinkedHashMap<String, Object> keyRawValue = new LinkedHashMap<String, Object>();
			ArrayList<String> keys = new ArrayList<String>();
			keyRawValue.put("handle", "second");
			// 附加参数
			keyRawValue.put("one_gcryid", requestedGcryid);
			keyRawValue.put("pageSize", 40);
			keyRawValue.put("page", requestedPage);
			return SendPost.sendPostRequest(keyRawValue, keys, "newHomenav.php", "kinds", false);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			closeMBaseWaitDialog();
			boolean loaded = false;
			try
			{
				// A response for a category the user has since left is discarded, so a slow reply
				// cannot mix cells from two categories in the grid.
				if (!AppTools.isEmptyString(result) && requestedGcryid.equals(one_gcryid))
				{
					// Page 1 replaces the grid's contents, which is how a header pull refreshes
					// without clearing the grid first.
					if (requestedPage == 1)
					{
						rightList.clear();
					}
					List<FenLeiRightClassificationBean> tempRightList =
							homeClassificationService.loadRightClassification(result);
					rightList.addAll(tempRightList);
					rightAdapter.notifyDataSetChanged();
					// loaded stays false when the response is empty or stale, when parsing throws,
					// or when it yields no cells.
					loaded = !tempRightList.isEmpty();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// An empty later page undoes the footer increment, but only while this task's page and
			// category are still current, so a newer pull or a category switch is not overwritten.
			// For example, a footer pull raises the page from 2 to 3; page 3 returns no cells, so
			// rightPageNumber drops back to 2 and the next pull asks for page 3 again.
			if (!loaded && requestedPage > 1 && requestedPage == rightPageNumber
					&& requestedGcryid.equals(one_gcryid))
			{
				rightPageNumber -= 1;
			}
			// Both animations are finished after every task, whichever pull started it.
			right_refersh.onHeaderRefreshComplete();
			right_refersh.onFooterRefreshComplete();
		}
	}

}
