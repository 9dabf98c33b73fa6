/*
 * Shows the web page passed in the "url" extra, with the top bar titled from the "Maintitle" extra
 * or else the page title, a progress bar that follows loading, and an optional menu popup for
 * sharing the page or opening the friend-message screen. onCreate reads the extras, records the
 * first URL, builds the views and the chrome client, and only then loads the page.
 * MBaseWebViewClient copies each started page's URL into currentWebViewUrl and url. Back, from the
 * top-bar left icon or the back key, finishes while the first URL is still current and otherwise
 * steps back through WebView history. Web file pickers hand their pending callback to
 * onActivityResult, which delivers the picked Uri by request code.
 */
package com.normelin.royal.activity.yingyong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.activity.ScanGroupInfoActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.widget.AdvancedWebView;

/**
 * 更多里面的界面加载
 */
@SuppressLint("NewApi")
public class LoadMoreHtmlActivity extends BaseActivity implements OnClickListener {
	private AdvancedWebView web_loadHtml;
	private TopView topbar;
	private Dialog myDialog;
	/**
	 * URL the activity opened with; shouldFinishActivity compares it against currentWebViewUrl to
	 * decide whether back should leave the screen.
	 */
	private String FirstUrl;
	private String Maintitle;
	/**
	 * Read only by WebViewClientHtml.onPageFinished, to turn automatic image loading back on.
	 */
	WebSettings webSettings;

	/**
	 * Any URL containing this keyword is routed to the goods details screen, with the text after
	 * its first "=" used as the goods id.
	 */
	public static final String KETWORD_WXGOODSINFO = "wxgoodsinfo";
	private String tag = "LoadMoreHtmlActivity";
	/**
	 * Starts as the "url" extra and is then overwritten with each started or finished page's URL;
	 * the share action sends it as both content and link.
	 */
	private String url = "";
	/**
	 * 是否关闭webview
	 */
	private boolean isClose = false;
	/**
	 * 是否在返回时 直接不返回
	 */
	private boolean isFinish = false;

	/**
	 * 是否显示弹窗
	 */
	private boolean isShowMorePop = true;

	private ProgressBar bar;

	private View popuWindowView;

	private PopupWindow popupWindow;

	private TextView tv_shareFriend;

	private TextView tv_friendMessaged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_html);
		url = getIntent().getStringExtra("url");
		isClose = getIntent().getBooleanExtra("isClose", false);
		// When true, the back key finishes the activity even if the WebView still has history.
		isFinish = getIntent().getBooleanExtra("isFinish", false);
		// Defaults to true, so the top-right menu icon shows unless the caller passes false.
		isShowMorePop = getIntent().getBooleanExtra("isShowMorePop", true);
		Maintitle = getIntent().getStringExtra("Maintitle");
		FirstUrl = url;
		// Seeded before any page starts, so shouldFinishActivity is already true while the first
		// page loads.
		currentWebViewUrl = FirstUrl;
		initView();
		initData();
		// Loaded last so the WebView client and chrome client are installed before the first
		// request.
		web_loadHtml.loadUrl(url);
	}

	private void initView() {

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);

		if (!StringUtil.isBlank(Maintitle)) {
			topbar.setTitle(Maintitle);
		}

		// 判断是否为企业用户
		if (isShowMorePop) {
			if (!isEnterPriseUser()) {
				topbar.getIv_right().setVisibility(View.VISIBLE);
				topbar.getIv_right().setImageResource(R.drawable.top_menu);
				topbar.setRightImgVListener(this);
			}
		}

		web_loadHtml = (AdvancedWebView) findViewById(R.id.web_load_html);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);

		popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
		tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
		tv_friendMessaged = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);
		tv_shareFriend.setOnClickListener(this);
		tv_friendMessaged.setOnClickListener(this);

		// The popup is 40% of the screen width; on a 1080 px wide screen that is 432 px.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Created focusable and outside-touchable, so it takes touches itself and a tap outside
		// dismisses it.
		popupWindow = new PopupWindow(popuWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setWidth((int) (screenWidth * 0.4));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// 设置这个不然下拉popup时候会被底下的view拦截
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		web_loadHtml.requestFocusFromTouch();
		web_loadHtml.getSettings().setUseWideViewPort(true);// 使用页面宽度
		web_loadHtml.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
		web_loadHtml.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		web_loadHtml.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 加载缓存

		// This client returns false from shouldOverrideUrlLoading, so links open inside this
		// WebView while each page start is recorded.
		web_loadHtml.setWebViewClient(new MBaseWebViewClient());

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initData() {

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_tishi.setText("确认离开页面？");

		// The first listener dismisses and finishes, the second only dismisses; the dialog is
		// built here but not shown from this class.
		myDialog = DialogUtil.createOkCancleDialog2(view, this, "提示", new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		web_loadHtml.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// A caller-supplied title always wins over the page's own title.
				if (!StringUtil.isBlank(Maintitle)) {
					topbar.setTitle(Maintitle);
				} else {
					topbar.setTitle(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar is hidden; any lower value shows it again and updates the
				// progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					// A hidden bar, INVISIBLE or GONE after an earlier load, is shown again.
					if (View.VISIBLE != bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			// These openFileChooser overloads have no @Override; each stores the single-Uri
			// callback in mUploadMessage and starts a chooser under FILECHOOSER_RESULTCODE. The
			// two-argument form accepts any type, the others images only.
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				LoadMoreHtmlActivity.this.startActivityForResult(
						Intent.createChooser(i, "请选择"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback valueCallback, String acceptType) {
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				LoadMoreHtmlActivity.this.startActivityForResult(
						Intent.createChooser(i, "请选择"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				LoadMoreHtmlActivity.this.startActivityForResult(
						Intent.createChooser(i, "请选择"), FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// Keeps the multi-Uri callback and returns true, which obliges onActivityResult to
				// answer it; the page's chooser params are ignored and only images are offered.
				mUploadMessageForAndroid5 = filePathCallback;
				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("image/*");
				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
				startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
				return true;
			}

		});
	}

	/**
	 * At most one pending callback of each kind is held, and each is cleared once its value has
	 * been delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;
	private static final int FILECHOOSER_RESULTCODE = 1;
	private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a result with no data delivers null to the callback.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			// The multi-Uri callback gets an empty array instead of null when nothing was picked.
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	/**
	 * Routes links for goods, groups and users to native screens instead of loading them in the
	 * page.
	 */
	private class WebViewClientHtml extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Unmatched URLs are loaded into the same view; true is returned either way, so the
			// WebView never navigates on its own.
			if (!onloadUrl(view, url)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Routing also runs when a page starts, so a redirect that lands on a matching URL
			// still opens the native screen; the result is not used.
			boolean isLoad = onloadUrl(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (!webSettings.getLoadsImagesAutomatically()) {
				webSettings.setLoadsImagesAutomatically(true);
			}
			topbar.setTitle(view.getTitle());
			LoadMoreHtmlActivity.this.url = url;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Returns true when the URL matched a route. Checks run in order: keyword, group link,
		 * stored goods prefix, fixed goods prefix, user prefixes. Prefixes come from
		 * SystemSettingSharedPrefer with built-in defaults.
		 */
		public boolean onloadUrl(WebView view, String url) {

			String urlStore = SystemSettingSharedPrefer.getInstance().getString("store_url",
					"http://api.mall.example/portal/portal.html?t=store&sid=");

			String urlUser = SystemSettingSharedPrefer.getInstance().getString("addfriend_url",
					"http://api.mall.example/portal/portal.html?t=user&uid=");

			String urlgoods = SystemSettingSharedPrefer.getInstance().getString("goodsdetail",
					"http://api.mall.example/portal/detail.php?gid=");

			String urlorder = SystemSettingSharedPrefer.getInstance().getString("order_url",
					"http://api.mall.example/portal/promotion.php?gid=");

			String temp = SystemSettingSharedPrefer.getInstance().getString("refereeStorId", "0");

			// 已匹配到跳转的链接，跳转出错时也视为已处理
			boolean handled = false;

			try {

				if (url.contains(LoadMoreHtmlActivity.KETWORD_WXGOODSINFO)) {

					// "…wxgoodsinfo?gid=88" gives "88". A URL with no "=" returns false, so the
					// caller loads it normally.
					String[] strs = url.split("=");
					if (strs.length > 1) {
						handled = true;
						Intent intent = new Intent(LoadMoreHtmlActivity.this, GoodsDetailsActivity.class);
						intent.putExtra("GoodsId", strs[1]);
						LoadMoreHtmlActivity.this.startActivity(intent);
						finish();
						return true;
					}
					return false;

				} else if (url.contains("addgroupInterface")) {

					// Group links always count as handled, even when gchatid is missing or empty
					// and no screen is opened.
					handled = true;
					if (url.contains("gchatid")) {
						int begin = url.indexOf("gchatid");

						String content = url.substring(begin);
						// The id is read from the "&"-segment that starts at gchatid:
						// "x?y=1&gchatid=42&z=2" gives "42".
						String[] strs = content.split("&");
						if (strs != null && strs.length >= 1) {
							String strId = strs[0];
							if (strId != null) {
								int index = strId.lastIndexOf("=");
								String value = strId.substring(index + 1);
								if (!AppTools.isEmptyString(value)) {
									Intent intent = new Intent(LoadMoreHtmlActivity.this,
											ScanGroupInfoActivity.class);
									intent.putExtra("gchatid", value);
									LoadMoreHtmlActivity.this.startActivity(intent);
									finish();
								}
							}

						}
					}

					return true;

				}

				else if (url.indexOf(urlgoods) != -1) {

					handled = true;
					// replace removes the prefix wherever it appears, so default prefix + "123"
					// gives "123", while any trailing parameters stay in the id.
					String goodsid = url.replace(urlgoods, "");
					Intent intent = new Intent(LoadMoreHtmlActivity.this, GoodsDetailsActivity.class);
					intent.putExtra("GoodsId", goodsid);
					LoadMoreHtmlActivity.this.startActivity(intent);
					finish();
					return true;
				}

				else if (url.indexOf("http://wx.mall.example/portal/detail.php?gid=") != -1) {
					// 跳转到商品详情页
					handled = true;
					String goodsId = url.replace("http://wx.mall.example/portal/detail.php?gid=", "");
					Intent intent = new Intent(LoadMoreHtmlActivity.this, GoodsDetailsActivity.class);
					intent.putExtra("GoodsId", goodsId);
					LoadMoreHtmlActivity.this.startActivity(intent);
					finish();
					return true;
				} else if (url.indexOf(urlUser) != -1 || url.indexOf("http://wx.mall.example/portal/detail.php?t=user&uid=") != -1) {

					handled = true;
					// With the default user prefix, "…?t=user&uid=7" splits into "…?t", "user&uid"
					// and "7", giving "7". Fewer than three parts throws, which the catch below
					// turns into a handled result.
					String userId = url.split("=")[2];

					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userId);
					Intent intent = new Intent(LoadMoreHtmlActivity.this, PeopleInformationActivity.class);
					intent.putExtra("userid", userId);
					LoadMoreHtmlActivity.this.startActivity(intent);
					finish();
					return true;
				}
			} catch (Exception e) {
				// An exception thrown after handled was set still reports the URL as handled.
				e.printStackTrace();
			}

			// Reached only when no branch matched or one failed before returning.
			return handled;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == topbar.getIv_left().getId()) {

            // 仍停留在第一次打开的页面时直接退出
            if (shouldFinishActivity()) {
                finish();
                return;
            }

			// With no history the activity finishes; the check below is then false, so nothing
			// else runs.
			if (!web_loadHtml.canGoBack()) {
				finish();
			}

			if (web_loadHtml.canGoBack()) {

				// If the original "url" extra contains MOREURL, back finishes instead of going
				// back in history.
				String sffa = getIntent().getStringExtra("url");

				if (!AppTools.isEmptyString(sffa) && sffa.contains(App_activity_MoreActivity.MOREURL)) {
					finish();
				} else {
					web_loadHtml.goBack();
				}
			}
			return;
		}
		// The right icon toggles the popup below itself.
		if (v.getId() == topbar.getIv_right().getId()) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
			}
		}

		// Runs for every click, including the right icon, whose id matches no case.
		switch (v.getId()) {
		case R.id.tv_friendMessage:
			popupWindow.dismiss();
			if (!AppTools.isLogin()) {
				startActivity(new Intent(this, Mine_activity_LoginActivity.class));
			} else {
				startActivity(new Intent(this, WoXinActivity.class));
			}
			break;
		case R.id.tv_shareFriend:
			popupWindow.dismiss();
			if (!AppTools.isLogin()) {
				startActivity(new Intent(this, Mine_activity_LoginActivity.class));
			} else {

				// Shares the title now shown in the top bar and the current page URL, with a fixed
				// logo image.
				ShareModel model = new ShareModel();
				model.setTitle(topbar.getTv_tital().getText().toString());
				model.setContent(url);
				model.setLink(url);
				model.setImageUrl("http://img.mall.example/default/logo114.png");
				ShareDialogFragment fragment = ShareDialogFragment.newInstance();
				fragment.isShowWoxin = true;
				fragment.setData(model);
				fragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 仍停留在第一次打开的页面时直接退出
			if (shouldFinishActivity()) {
				finish();
				return super.onKeyDown(keyCode, event);
			}
		}

		// With history, isFinish leaves the activity; otherwise the WebView goes back one page and
		// the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_loadHtml.canGoBack()) {

			if (isFinish) {
				finish();
				return true;
			}

			if (web_loadHtml.canGoBack()) {
				web_loadHtml.goBack();
			}

			return true;
		}
		// Other keys, and back with no history, get the default handling, which finishes the
		// activity on back.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The decor view's children and the WebView's own child views are removed and the WebView
		// destroyed before super.onDestroy.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		if (web_loadHtml != null) {
			web_loadHtml.removeAllViews();
			web_loadHtml.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Sends every link back to the WebView and keeps currentWebViewUrl and url set to the page now
	 * starting.
	 */
	public class MBaseWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// If the first URL redirects, this becomes the redirect target, so
			// shouldFinishActivity turns false and back walks history instead.
			currentWebViewUrl = url;
			LoadMoreHtmlActivity.this.url = url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself.
			return false;
		}
	}

	/**
	 * 当前正在加载的页面 url
	 */
	private String currentWebViewUrl;

	/**
	 * 判断当前页面是否仍是第一次打开的页面，是则在关闭时直接退出
	 */
	private boolean shouldFinishActivity() {
		// A blank FirstUrl always gives false, leaving back to the history rules.
		return !StringUtil.isBlank(FirstUrl) && FirstUrl.equals(currentWebViewUrl);
	}
}
