/*
 * Shows one factory product. onCreate reads the "factory_goods_id" extra, looks up the views,
 * configures the description WebView, builds the share/message/report popup and then requests the
 * product. handleFactoryResult fills the screen from the JSON reply: banner images, name, price,
 * factory logo and name, and the description page. It also stores factoryId and telephone, which
 * the store and phone clicks read later. A WebChromeClient swaps the page for a full-screen video
 * container and back. The lifecycle methods forward pause, resume, activity results and destroy to
 * the WebView.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.requests.factories.FactoryGoodsInfoRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.GoodReviewAdapter;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryGoodsInfo;
import com.alrevex.bean.factories.FactoryGoodsInfoPicture;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResult;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResultBody;
import com.alrevex.bean.goods.GoodsDetailBean;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.widget.AdvancedWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class FactoryGoodsDetailActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener {

	private final String tag = FactoryGoodsDetailActivity.class.getCanonicalName();

	private TopView topbar;

	private TextView tv_chooseattribute;// 选择商品属性弹出框

	private PullToRefreshView mPullToRefreshView;

	private ListViewInScrollView lv_goodsReview;// 商品评论listview
	private List<GoodsReviewBean> reviewBeanList;
	private GoodReviewAdapter reviewAdapter;

	private TextView tv_goodsName;
	private TextView tv_goodsMemberPrice;
	private TextView tv_ask_enterprise;

	private ImageView iv_shopLogo;
	private TextView tv_shopName;
	private TextView tv_intoStore;
	private RatingBar rb_starratingbar;
	private TextView tv_prate;

	private LinearLayout layout_hasdata;// 有数据内容
	private LinearLayout layout_nodata;// 无数据内容
	private LinearLayout layout_kefu;
	private LinearLayout layout_phone;

	private TextView tv_goodsAddress;
	private TextView tv_attributeGoodsName;
	private TextView tv_attridute_attr;

	private ScrollView goods_scroll_view;

	private LoadTipView loadView;

	private GoodsDetailBean goodsDetailBean = null;
	private BannerLayout banner_img;
	private ArrayList<String> bannerImgList = new ArrayList<String>();

	
	private String factoryGoodsId = null;
	private String factoryId = null;
	
	
	private PopupWindow popupWindow;
	private int screenHeight;
	private int screenWidth;
	private View popuWindowView;

	private TextView tv_shareFriend;

	private TextView tv_friendMessaged;//私信
	
	private String telephone;//点击电话时获取电话号码
	private TextView tv_report;//举报
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_goods_detail);

		// numList must exist before any click reaches the layout_phone case, which clears it and
		// refills it.
		numList = new ArrayList<Map<String, Object>>();
		screenHeight = AppTools.getScreenHeight(this);
		screenWidth = AppTools.getScreenWidth(this);

		// A missing extra leaves factoryGoodsId null. initData then still builds the popup but
		// returns before sending any request.
		factoryGoodsId = this.getIntent().getStringExtra("factory_goods_id");
		// The order matters: initView and initWebview must run before initData, because the
		// response handler writes into the views and the WebView that they look up.
		initView();
		
		initWebview();
		
		initData();

	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("商品详情");
		topbar.setLeftImgVListener(this);
		tv_inventory = (TextView) findViewById(R.id.tv_inventory);
		videoview = (FrameLayout) findViewById(R.id.video_view);

		banner_img = (BannerLayout) findViewById(R.id.banner_img);
		banner_img.setImageType(2);

		// The banner is made square at the screen width, so Constants.scrrenWidth of 1080 gives a
		// 1080 by 1080 area.
		LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
		banner_img.setLayoutParams(b);

		banner_img.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int index) {
				Intent intent = new Intent(FactoryGoodsDetailActivity.this, ImagePagerActivity.class);
				// The pager receives whatever URLs handleFactoryResult has stored in bannerImgList
				// by the time of the click, together with the tapped index.
				intent.putExtra("image_urls", bannerImgList);
				intent.putExtra("image_index", index);
				startActivity(intent);
			}
		});

		goods_scroll_view = (ScrollView) findViewById(R.id.goods_scroll_view);
		goods_scroll_view.smoothScrollTo(0, 0);

		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
		tv_goodsMemberPrice = (TextView) findViewById(R.id.tv_goodsMemberPrice);

		tv_chooseattribute = (TextView) findViewById(R.id.tv_chooseattribute);
		tv_chooseattribute.setOnClickListener(this);
		tv_ask_enterprise = (TextView) findViewById(R.id.tv_ask_enterprise);
		tv_ask_enterprise.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setWheatherTopRefresh(false);
		// Both pull gestures are switched off, and onFooterRefresh below is empty.
		mPullToRefreshView.setWheatherbuttomRefresh(false);

		lv_goodsReview = (ListViewInScrollView) findViewById(R.id.lv_goodsEvaluationView);
		reviewBeanList = new ArrayList<GoodsReviewBean>();
		reviewAdapter = new GoodReviewAdapter(this, reviewBeanList);

		lv_goodsReview.setAdapter(reviewAdapter);

		iv_shopLogo = (ImageView) findViewById(R.id.iv_shopLogo);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_intoStore = (TextView) findViewById(R.id.tv_intoStore);
		tv_intoStore.setOnClickListener(this);

		rb_starratingbar = (RatingBar) findViewById(R.id.rb_starratingbar);
		tv_prate = (TextView) findViewById(R.id.tv_prate);

		layout_hasdata = (LinearLayout) findViewById(R.id.layout_hasdata);
		layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
		layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);

		layout_kefu.setOnClickListener(this);
		layout_phone.setOnClickListener(this);

		tv_goodsAddress = (TextView) findViewById(R.id.tv_goodsAddress);
		tv_attributeGoodsName = (TextView) findViewById(R.id.tv_attributeGoodsName);
		tv_attridute_attr = (TextView) findViewById(R.id.tv_attridute_attr);

		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_goodsReview);
	}



	
	private AdvancedWebView web_goodsDesc;

	private void initWebview() {

		web_goodsDesc = (AdvancedWebView) findViewById(R.id.web_photoAndText);

		web_goodsDesc.requestFocusFromTouch();
		// A wide viewport combined with overview mode lays the page out at its own width and then
		// zooms it out to fit the screen.
		web_goodsDesc.getSettings().setUseWideViewPort(true);
		web_goodsDesc.getSettings().setLoadWithOverviewMode(true);
		web_goodsDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		web_goodsDesc.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		/**
		 * 使用系统自带的进行网页的加载
		 */

		web_goodsDesc.setWebViewClient(new MBaseWebViewClient());
		xwebchromeclient = new xWebChromeClient();
		web_goodsDesc.setWebChromeClient(xwebchromeclient);// 这个是视频的

	}
	@Override
	protected void onPause() {
		// The WebView is paused before super.onPause, and onResume resumes it after
		// super.onResume.
		web_goodsDesc.onPause();
		super.onPause();
	}
	
	/**
	 * 使用webview处理链接
	 * 
	 */
	public class MBaseWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView open every link itself instead of handing it to
			// another app.
			return false;
		}
	}

	// Shows video embedded in the web page in full screen
	public class xWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {// webview页面上的视频，全屏播放
			web_goodsDesc.setVisibility(View.GONE);
			topbar.setVisibility(View.GONE);
			layout_nodata.setVisibility(View.GONE);
			layout_hasdata.setVisibility(View.GONE);
			// Only one full-screen view is held at a time. A second request is answered at once
			// with onCustomViewHidden.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The view and its callback are kept so that onHideCustomView can remove the view
			// later and notify the WebView.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// A null xCustomView means no video is full screen, so there is nothing to undo.
			if (xCustomView == null)// 不是全屏播放状态
				return;

			FactoryGoodsDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏

			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			// The WebView is notified only after the video view has been removed from videoview
			// and the container hidden.
			xCustomViewCallback.onCustomViewHidden();
			web_goodsDesc.setVisibility(View.VISIBLE);
			topbar.setVisibility(View.VISIBLE);
			layout_hasdata.setVisibility(View.VISIBLE);
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is forwarded so that the WebView can finish requests it started itself.
		web_goodsDesc.onActivityResult(requestCode, resultCode, intent);
	}

	

	private FrameLayout videoview;

	private TextView tv_inventory;

	private View xCustomView;

	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	private xWebChromeClient xwebchromeclient;

	/**
	 * Holds maps keyed "num" holding phone numbers. It is passed to DialogUtil.showCallDailog.
	 */
	private ArrayList numList;

	private void initData() {

		
		// 分享和报错的弹出框
		popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
		tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
		tv_friendMessaged = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);
		tv_report = (TextView) popuWindowView.findViewById(R.id.tv_report);
		tv_shareFriend.setOnClickListener(this);
		tv_friendMessaged.setOnClickListener(this);
		tv_report.setOnClickListener(this);

		// Passing true as the last argument makes the popup focusable, so it takes key and touch
		// focus while shown.
		popupWindow = new PopupWindow(popuWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// The width is 40 percent of the screen, truncated to an int: 1080 pixels gives 432.
		popupWindow.setWidth((int) (screenWidth * 0.4));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		popupWindow.setOutsideTouchable(true); // 点击弹出窗以外关闭弹出窗
		// A background drawable is set so that the outside-touch dismissal enabled above takes
		// effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		
		// Without a product id no request is sent and the screen keeps its empty layout.
		if(TextUtils.isEmpty(factoryGoodsId)){
			return;
		}
		showLoadingDialog(true);
		FactoryGoodsInfoRequest.request(factoryGoodsId, new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String response) {
				// A reply that arrives after the activity has started finishing is dropped, so
				// views of a closing screen are never touched.
				if(isFinishing()){
					return ;
				}
				showLoadingDialog(false);
				
				handleFactoryResult(response);
			}
			
			@Override
			public void onError(Request request, Exception e) {
				if(isFinishing()){
					return ;
				}
				showLoadingDialog(false);
				ToastUtil.show("网络错误");
				
			}
		});
	}

	private void handleFactoryResult(String response) {
		try {

			Gson gson = new Gson();
			// Malformed JSON, or a null result that makes getMeta throw, ends in the catch below
			// with the "数据加载失败" toast.
			FactoryGoodsInfoRequestResult data = gson.fromJson(response, FactoryGoodsInfoRequestResult.class);
			// Any code other than 200, or a missing meta, returns silently without any message.
			if(data.getMeta() == null || data.getMeta().getCode() != 200){
				return ;
			}
			
			FactoryGoodsInfoRequestResultBody body = data.getBody();
			if(body == null){
				return ;
			}
			FactoryGoodsInfoPicture[] goodspic = body.getGoodspic();
			// The banner is replaced only when at least one picture arrives, and null or blank
			// entries are skipped. For example, three pictures whose second URL is empty yield two
			// banner URLs.
			if(goodspic != null && goodspic.length >0){
				this.bannerImgList.clear();
				for(int i=0; i<goodspic.length; i++){
					FactoryGoodsInfoPicture t = goodspic[i];
					if(t == null || TextUtils.isEmpty(t.getGoods_img())){
						continue;
					}
					this.bannerImgList.add(t.getGoods_img());
				}

				// bannerImgList is the same list that the banner click handler passes to
				// ImagePagerActivity.
				this.banner_img.setViewUrls(this.bannerImgList);
			}

			FactoryGoodsInfo list = body.getList();
			if(list == null){
				return ;
			}
			
			
			this.tv_goodsName.setText(list.getGoodsname());
			// Builds the price text from the discount and the unit, so 12.5 and 箱 give "¥12.5/箱".
			this.tv_goodsMemberPrice.setText("¥" + list.getGdiscount() + "/" + list.getUnit());
			// This id takes priority in the tv_intoStore click. If it stays null or empty, that
			// click falls back to goodsDetailBean.
			factoryId = list.getFactoryid();
			 
			FactoryDetailInfoBean factoryDetail = list.getFactory();
			if(factoryDetail != null){
				
				ImageLoader.getInstance().displayImage(factoryDetail.getLogo(), this.iv_shopLogo, ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));

				this.telephone = factoryDetail.getContact_phone();//获取商店详情的电话号码 
			}
			 
			// The rating and the score text are fixed values, not taken from the reply.
			this.rb_starratingbar.setRating(5);
			this.tv_prate.setText("10分");
			if(factoryDetail != null){
				// Concatenating with "" turns a null factory name into the text "null" instead of
				// passing null.
				this.tv_shopName.setText("" + factoryDetail.getFactory_name());
			}
			 
			if(!TextUtils.isEmpty(list.getGoods_desc_url())){
				// The description page is loaded only when the reply supplies a URL. Links inside
				// it stay in this WebView because of MBaseWebViewClient.
				this.web_goodsDesc.loadUrl(list.getGoods_desc_url());
			}
			
			}catch(Exception e){
				e.printStackTrace();
				ToastUtil.show("数据加载失败");
			}
	}
	@Override
	protected void onResume() {
		super.onResume();
		web_goodsDesc.onResume();
	}


	@Override
	public void onClick(View v) {
		// The top bar icons are checked before the switch, since their ids are read from topbar at
		// runtime rather than given as constants.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();

		} else if (v.getId() == topbar.getIv_right().getId()) {

			// Tapping the right icon toggles the popup, dropping it down below that icon.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
			}

		} else {
			switch (v.getId()) {

			case R.id.tv_shareFriend:
				popupWindow.dismiss();
				// A loginType of "custom" blocks sharing with a toast. Logged-out users are sent
				// to the login screen instead.
				if ("custom".equals(Home.loginType)) {
					AppTools.showToast(FactoryGoodsDetailActivity.this, "子账号暂时不支持分享！");
				} else {
					if (!AppTools.isLogin()) {
						startActivity(new Intent(this, Mine_activity_LoginActivity.class));
					} else {
						// The share link is the prefix stored under "goodsdetail" (default
						// "wolianwang") followed by the goods id. Nothing is shared while
						// goodsDetailBean is null.
						String url = SystemSettingSharedPrefer.getInstance().getString("goodsdetail",
								"wolianwang");
						if (goodsDetailBean != null) {
							ChatUrlBean commonUrlSource = new ChatUrlBean();
							commonUrlSource.setLogo(goodsDetailBean.getGoodsImgList().get(0).getGoods_img());
							commonUrlSource.setUrl(url + goodsDetailBean.getGoodsId());
							commonUrlSource.setTitle(goodsDetailBean.getGoodsName());
							commonUrlSource.setMoney(String.valueOf(goodsDetailBean.getMemberPrice()));
							commonUrlSource.setContent(AppTools.getShareInfoOfGoodsDetail(this));
							startActivity(Mine_activity_FriendsActivity.obtainIntent(this, null, commonUrlSource));
						}
					}
				}

				break;
			case R.id.tv_friendMessage://私信
				popupWindow.dismiss();
				if (!AppTools.isLogin()) {
					startActivity(new Intent(this, Mine_activity_LoginActivity.class));
				} else {
					startActivity(new Intent(this,WoXinActivity.class));
				}

				break;
			case R.id.tv_needToRetail: {
				if (!AppTools.isLogin()) {// 跳登录页面
					startActivity(new Intent(this, Mine_activity_LoginActivity.class));
				} else {
					Intent intent = new Intent(this, RetailActivity.class);
					Bundle bundle = new Bundle();
					// goodsDetailBean is passed to RetailActivity under the key "goodsDetail"
					// exactly as it currently stands, including when it is null.
					bundle.putSerializable("goodsDetail", goodsDetailBean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			}
			case R.id.tv_intoStore:// 进入店铺
				
				// The factory id from the reply is preferred, and return ends onClick at once.
				// Otherwise the store user and store ids from goodsDetailBean are used when
				// present.
				if(!TextUtils.isEmpty(this.factoryId)){
					Intent intent = new Intent(this, StoreInfoActivity.class);
					intent.putExtra("factoryId", this.factoryId);
					startActivity(intent);
					return ;
				}
				
				if (goodsDetailBean != null && !AppTools.isEmptyString(goodsDetailBean.getStoreUserId())) {
					 
					ActivityJumpManager.toNewStoreInfoActivity(this, goodsDetailBean.getStoreUserId(), goodsDetailBean.getStoreId());
				}

				break;
				
			case R.id.layout_kefu:
				//提示暂无该地区行业代理！
				ToastUtil.show("本地区暂无行业代理");
				break;
				
			case R.id.tv_ask_enterprise://咨询企业
				ToastUtil.show("本地区暂无行业代理");
				break;
				
			case R.id.layout_phone:// 弹出框电话号码
				// The list is cleared on every tap so repeated taps do not pile up numbers. It
				// ends up holding at most one entry, the factory phone from the reply.
				numList.clear();
				
				if(!TextUtils.isEmpty(this.telephone)){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("num", this.telephone);
					numList.add(map);
				}

				// With no phone stored yet, for example before the reply arrives, a toast is shown
				// instead of the call dialog.
				if (numList.size() > 0) {

					DialogUtil.showCallDailog(this, numList);
				} else {
					AppTools.showToast(getApplicationContext(), "该店铺没有设置电话");
				}
				
				break;
				
			
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and the popup dismissed before super.onDestroy, so neither
		// outlives the activity's window.
		web_goodsDesc.onDestroy();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

}
