/*
 * Shows the home screen of one shop or factory: a header with logo, name, address, rating, collect
 * count, distance and rotating notices, above a pager of two child product fragments or a
 * category-driven country fragment. Loading starts in getData, which picks the store from the
 * arguments or from the logged-in user's own store. It then calls getShopInfo, which either calls
 * a factory API when factoryId is set or posts to the store top-info endpoint and passes the
 * parsed body to showHeadData. showHeadData fills the header, stamps refresh tags built from
 * currentCreateTime onto the child fragments, posts a HomeIndexEvent so they load, requests the
 * category list and starts the notice Handler loop. Collecting, membership prompts, red-packet
 * dialogs, city selection and Wi-Fi details hang off clicks and EventBus tags; EventBus is
 * registered sticky in onActivityCreated and unregistered in onDetach and onDestroy.
 */
package com.normelin.royal.home;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.WifiAdmin;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.HomPageNoticeActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.activity.factory.FactoryDetailsActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.bean.home_index.IndexHeadBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.goods.IndexGoodsAllCategoryActivity;
import com.normelin.royal.home.index.CountryFragment;
import com.normelin.royal.home.index.FragmentsViewPagerAdapter;
import com.normelin.royal.home.index.IndexAllProductFragment;
import com.normelin.royal.home.index.IndexBaseFragment;
import com.normelin.royal.home.index.IndexNewProductFragment;
import com.normelin.royal.home.index.IndexShopFragment;
import com.normelin.royal.home.index.IndexStatusFragment;
import com.normelin.royal.home.index.star.LocalWindowActivity;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.shopdetail.ShopDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal.view.ContentViewPager;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.NewTextView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.normelin.ui.widgets.IndexCategoryShowView;
import com.normelin.ui.widgets.StoreTopView;
import com.normelin.ui.widgets.pager.IndexCategoryPager;
import com.normelin.utils.ToastUtil;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.view.stick.HeaderViewPager;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.Meta;
import com.alrevex.bean.MetaBean;
import com.alrevex.bean.factories.FactoryChinaInfo;
import com.alrevex.bean.factories.FactoryChinaInfoResponse;
import com.alrevex.bean.factories.FactoryIndexTopInfoRequestBody;
import com.alrevex.bean.factories.FactoryIndexTopInfoResponse;
import com.alrevex.bean.index.CountryEvent;
import com.alrevex.bean.index.IndexCategoryBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemQRCodeSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.widget.DragTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements ViewFactory so sm_notice builds its notice TextViews through makeView, and
 * OnClickListener so the Wi-Fi, guide, shop-window and scan-receive views all route through the
 * single onClick switch below.
 */
public class IndexFragment extends Fragment implements ViewFactory, OnClickListener {
	public final String TAG = "IndexFragment";

	private Dialog loginDialog;// 提示登录窗口
	private String mHbInfoId;// 红包活动任务完成的id
	/**
	 * Trade number from the same red-packet task response as mHbInfoId; showOpenRedPacketDialog
	 * passes each of the two ids on only when it is non-empty.
	 */
	private String mTrdneo;// 红包活动任务完成的id
	ImageView img_shop_icon;
	ImageView iv_certificate;
	TextView tv_index_shop_name;
	TextView tv_index_shop_address;
	TextView tv_index_shop_collect;
	TextView tv_shop_distance;
	LinearLayout ll_index_collect_count;
	TextView tv_prate;
	ImageView iv_collect_plus;
	LinearLayout layoutTopContent;
	TextView tv_shoppingCartNumber;
	/**
	 * Index into fragmentList and topBgRes; setCurrentTab keeps it equal to the pager's item, and
	 * a pull-to-refresh refreshes only the fragment at this index.
	 */
	private int currentPage = 0; // 当前页面

	RelativeLayout content;
	RelativeLayout layout_net_error;
	PtrClassicFrameLayout mPtrFrame;
	HeaderViewPager headerViewPager;
	/**
	 * Body of the last successful store top-info response, assigned in showHeadData; it stays null
	 * until then and is never assigned in factory mode, so many click handlers toast and return
	 * while it is null.
	 */
	private com.normelin.royal.bean.home_index.IndexHeadBean.Body shopBean;
	
	LinearLayout ll_lastest_notice;
	RelativeLayout index_frg_guide_container;
	DragTextView iv_addmember;
	ImageView img_look_wifi;
	private ImageView dlg_add_assciator;// 添加会员框确定按钮
	private Button close_add_assciator;// 添加会员框取消按钮
	private Dialog addDialog;// 添加会员提示框
	private ImageView dlg_added_assciator;// 已经添加会员了提示框确定按钮
	private Button close_added_assciator;// 已经添加会员了提示框取消按钮
	private Dialog addeddialog;// 已经添加会员提示框
	/**
	 * Display size read in onCreateView and used to size the added-member and Wi-Fi dialogs as
	 * fractions of the screen.
	 */
	private int screeWith;
	private int screeHeight;
	ImageView index_frg_guide_btn;

	// 新增界面
	LinearLayout ic_back;
	LinearLayout ll_window;
	LinearLayout layout_shopCart;
	StoreTopView storeTopView;
	ColorTransferImageView colorTransferImageViewLocation;
	ColorTransferImageView colorTransferImageViewCityName;
	ColorTransferImageView iv_box_richscan;
	LinearLayout llCityName;
	TextView tv_home_page_city;
	FrameLayout layout_chat;
	private View viewDivider;
	private PopupWindow mPopWindow;
	private LinearLayout headerView;

	/**
	 * Message code for mHandler's notice rotation loop.
	 */
	private static final int CHANGE_NOTICE_TEXT = 1;
	/**
	 * Notices of the current store; replaced on each header load and cycled through by changeText
	 * using stId.
	 */
	private List<IndexHeadBean.Notice> noticeList;
	TextSwitcher sm_notice;
	/**
	 * Set when a red-packet result arrives while the added-member dialog is still showing, so the
	 * packet screen opens from that dialog's dismiss listener instead of on top of it.
	 */
	private boolean needShowAfter = false;
	/**
	 * Latches the first switch to factory layout in transferMode, so the pager jumps to the
	 * all-products tab once instead of on every resume.
	 */
	private boolean isEnterpriseMode = false;
	private List<IndexBaseFragment> fragmentList;
	private IndexShopFragment indexShopFragment;
	//新品-所有商品
	private IndexAllProductFragment indexAllProductFragment;
	/**
	 * True when the store body reports is_country "1"; passed to both child fragments, and while
	 * it is true transferMode leaves the layout alone.
	 */
	private boolean isCountry = false;
	CountryFragment countryFragment;
	private FragmentsViewPagerAdapter fragmentPagerAdapter;
	ContentViewPager contentPager;
	/**
	 * Category tree from getStoreClassList; callBack indexes body.list and each entry's son list
	 * with the positions the header view reports.
	 */
	private IndexCategoryBean.BodyBean body;
	private FrameLayout frameLayoutCountry;
	private String factoryId;
	private String factorylongtiude;
	private String factorylatute;

	/**
	 * Chooses between getFactoryTopInfo (true, the default) and getChinaFactoryInfo in getShopInfo
	 * when a factoryId is set.
	 */
	private boolean wolianFactory=true;

	/**
	 * Load timestamp appended to each child fragment's TAG, so every header load produces tags
	 * that differ from the previous one.
	 */
	private long currentCreateTime = 0L;

	private LoadingDialog loading;

	private String storeUserId;
	/**
	 * "type" argument of a visited store; a value above 0 makes the post-login and Wi-Fi paths run
	 * the membership check.
	 */
	private int mType = 0;

	private Dialog firstCommingDialog;
	@BindView(R.id.iv_prompt_red_dot)
	ImageView mRedDotPrompt;
	@BindView(R.id.tv_reload)
	TextView tv_reload;

	/**
	 * Region ids sent with the store top-info request. They start as "0", are replaced from
	 * RoyalApplication in initView and on location updates, and an empty value is left out of the
	 * request map.
	 */
	private String currentAreaId = "0";
	private String currentCityId = "0";
	private String currentProvinceId = "0";

	/**
	 * Receives taps from the IndexCategoryShowView built in initCountryHeadView and switches the
	 * content area between the product pager and the single country fragment.
	 */
	private IndexCategoryPager.ButtonCallBack callBack = new IndexCategoryPager.ButtonCallBack() {
		@Override
		public void categoryClick(int catogary, int item) {
			showCountryTab(catogary, item);
		}

		@Override
		public void categoryClick(String classId) {
			showCountryData(classId);
		}

		@Override
		public void buttomClick(int position) {
			clickToMoreClass();
		}

		@Override
		public void moreClick() {
			clickToMoreClass();
		}

		@Override
		public void allCategoryClick() {
			showIndexInfo();
		}

		@Override
		public void nullSonClassClick(int position) {
			contentPager.setVisibility(View.GONE);
			frameLayoutCountry.setVisibility(View.VISIBLE);
			FragmentManager fragmentManager = getChildFragmentManager();
			if (fragmentManager.findFragmentByTag("countryFragment") == null) {
				countryFragment = new CountryFragment();
				countryFragment.setEvent(new CountryEvent(shopId, body.list.get(position).classId));
				fragmentManager.beginTransaction().replace(R.id.frameLayoutCountry, countryFragment, "countryFragment").commit();
			} else {
				countryFragment.refreshCountry(new CountryEvent(shopId, body.list.get(position).classId));
			}
			headerViewPager.setCurrentScrollableContainer(countryFragment);
		}

		@Override
		public void rebound() {
			// Scrolls the sticky header to a fixed y of 1000 px rather than to an offset measured
			// from the header.
			headerViewPager.scrollTo(0, 1000);
		}
	};

	/**
	 * Stores the factory id and pushes it at once to whichever child fragments and top view
	 * already exist; ones created later receive it from intFragments. A non-empty id switches
	 * getShopInfo, toShopDetail, searchData, toLocation and transferMode to factory behaviour.
	 */
	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
		setFactoryId();
	}

	/**
	 * Selects which factory API getShopInfo calls; it has to be set before the first load for that
	 * request to use it.
	 */
	public void setWolian(boolean b){
		wolianFactory=b;
	}
	/**
	 * Creates the dialog lazily, so it works even when called before initView has built one, and
	 * avoids showing it twice.
	 */
	private void showLoading() {
		if (loading == null)
			loading = new LoadingDialog(getActivity(), "加载中...");
		if (!loading.isShowing())
			loading.show();

	}

	private void hideLoading() {
		if (loading != null && loading.isShowing())
			loading.dismiss();
	}

	@OnClick(R.id.iv_shopping_cart)
	public void toShoppingCard() {
		ActivityJumpManager.toMine_activity_ShoppingCart(getActivity());
	}

	/**
	 * EventBus handler for the unread-message count; initView calls it with -1 once
	 * tv_message_number exists, and ChatUnReadNumManager decides how each value is rendered.
	 */
	@Subscriber(tag = "tag_index_change_msg_number")
	public void changeMsg(int ret) {
		ChatUnReadNumManager.setMessageNum(tv_message_number, ret);
	}

	/**
	 * Logged-out users are sent to login; logged-in users get the add-member dialog, which
	 * performs the actual join request.
	 */
	@OnClick(R.id.iv_addmember)
	public void addMember() {
		if (!AppTools.isLogin()) {
			Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
			startActivity(intent);
		} else {
			showAddDialog();
		}

	}

	private PopupWindow backPopupWindow;

	private Dialog lookWifiDialog;
	/**
	 * 1 at start, 2 once the login dialog has sent the user to log in, 3 after a scanned-code
	 * entry has shown the add-member dialog; EwmIsLogin and updateNetWorkLive branch on these
	 * values.
	 */
	private int lookwifi = 1; // 默认都要检查, 登录后再操作

	/**
	 * Index of the notice shown by sm_notice; getShopInfo resets it to 0 on new data and next()
	 * advances it.
	 */
	private int stId = 0; // 记录
	
	/**
	 * Compared with the stored first-visit flag in initView; the guide button sets it to false.
	 */
	private boolean isFirstComming=true;

	/**
	 * Builds a new drop-down under the chat icon on every open. The share row and menu message
	 * count appear only for shops (no factoryId); the scan-to-receive row appears only when a
	 * "shop" account's store id matches the shown store.
	 */
	private void showMenu() {
		View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_menu, null);
		RelativeLayout rl_menu_msg = (RelativeLayout) menuView.findViewById(R.id.menu_msg);
		rl_menu_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopWindow.dismiss();

				if (!AppTools.isLogin()) {
					Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
					startActivity(intent);
				} else {// 跳转至消息
					IntentUtil.startChatService(getActivity());
					ActivityJumpManager.toMine_fragment_chat_main(getActivity());
				}
			}
		});

		LinearLayout layout_share = (LinearLayout) menuView.findViewById(R.id.ll_menu_share);

		if (TextUtils.isEmpty(factoryId)) {
			layout_share.setVisibility(View.VISIBLE);
			TextView tv_menu_share = (TextView) menuView.findViewById(R.id.tv_menu_share);
			tv_menu_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mPopWindow.dismiss();
					share();
				}
			});

			// The badge text is copied into the menu when it contains "+" or parses to a number
			// above 0; for example "99+" and "3" are shown, "0" hides the menu count.
			String messageNumber = tv_message_number.getText().toString().trim();
			TextView menuMsgCount = (TextView) menuView.findViewById(R.id.menu_msg_count);
			if (tv_message_number != null && tv_message_number.getVisibility() == View.VISIBLE && !AppTools.isEmpty(messageNumber) && (messageNumber.contains("+") || (!messageNumber.contains("+") && Integer.parseInt(messageNumber) > 0))) {
				menuMsgCount.setVisibility(View.VISIBLE);
				menuMsgCount.setText(messageNumber);
			} else {
				menuMsgCount.setVisibility(View.GONE);
			}
		} else {
			layout_share.setVisibility(View.GONE);
		}

		TextView tv_scan = (TextView) menuView.findViewById(R.id.tv_scan);
		tv_scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopWindow.dismiss();
				if (getActivity() != null) {
					toShopDetail();
				}
			}
		});
		
		// 扫码收款
		View scanCodeStoreCollectionIcon = menuView.findViewById(R.id.rl_scan_code_store_collection);
		scanCodeStoreCollectionIcon.setOnClickListener(this);
		//扫码收款 _ 职员可见
		scanCodeStoreCollectionIcon.setVisibility((Home.storid != null && shopBean != null && Home.storid.equalsIgnoreCase(shopBean.getStoreid()) && Home.loginType.equals("shop")) ? View.VISIBLE : View.GONE);
		
		// Half the screen width, with height following the menu's content.
		mPopWindow = new PopupWindow(menuView, Constants.scrrenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		// A background drawable is set so outside touches dismiss the popup, which PopupWindow
		// only does when it has a background.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(layout_chat);
	}

	private Dialog oldStoreAdsDialog;

	/**
	 * Built once and reused. It sends the store owner to the address-edit screen with the stored
	 * region text, detail address and area id taken from RoyalApplication's store bean.
	 */
	private void createAddressDialog() {
		if (oldStoreAdsDialog == null) {
			oldStoreAdsDialog = DialogUtil.centerNoCannelDialog(getActivity(), "系统检测到您的店铺地址未完善，会导致用户无法查看或导航到你的店铺，请立即完善地址。", "立即完善", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去完善地址
					if (oldStoreAdsDialog != null) {
						oldStoreAdsDialog.dismiss();
					}

					UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
					if (storeBean != null) {
						ActivityJumpManager.toShopDetailChangeAddrActivity(getActivity(), storeBean.getStoreid(),
								storeBean.getPca(), storeBean.getDetail_addr(), storeBean.getAreaid());
					}

				}
			});
		}
		if (!oldStoreAdsDialog.isShowing()) {
			oldStoreAdsDialog.show();
		}
	}

	/**
	 * Starts navigation to the shown place. In factory mode it uses the coordinates saved from the
	 * last factory response and toasts when they are missing or fail to parse. For a shop it reads
	 * the coordinates from shopBean.
	 */
	@OnClick(R.id.ll_search)
	public void toLocation() {
		Intent intent = new Intent(getActivity(), BNInitActivity.class);
		if (!TextUtils.isEmpty(factoryId)) {
			try {
				if (!TextUtils.isEmpty(factorylatute) && !TextUtils.isEmpty(factorylongtiude)) {
					double needToGoLatitude = Double.parseDouble(factorylatute);
					double needToGoLongitude = Double.parseDouble(factorylongtiude);
					intent.putExtra("needToGoLongitude", needToGoLongitude);
					intent.putExtra("needToGoLatitude", needToGoLatitude);
					startActivity(intent);
				} else {
					ToastUtil.show("获取工厂位置出错");
				}
			} catch (Exception e) {
				ToastUtil.show("获取工厂位置出错");
			}
			return;
		}

		if (shopBean == null || AppTools.isEmpty(shopBean.getLatitude()) || AppTools.isEmpty(shopBean.getLongitude())) {

			AppTools.showToast(getActivity(), "该店铺地址未完善，无法提供导航服务.");
			return;
		}
		double needToGoLatitude = Double.parseDouble(shopBean.getLatitude());
		double needToGoLongitude = Double.parseDouble(shopBean.getLongitude());
		// Coordinates of 0 or -360 are treated as not set; for example a latitude of "0" parses to
		// 0.0 and stops navigation here.
		if (needToGoLatitude == 0 ||needToGoLatitude == 0.0|| needToGoLatitude == -360.0 || needToGoLongitude == 0 || needToGoLongitude == 0.0
				|| needToGoLongitude == -360.0) {
			// Only the owner of the shown store is offered the address dialog; anyone else gets
			// the toast.
			if (userBean != null && userBean.getUserStoreBean() != null && userBean.getUserStoreBean().getStoreid().equals(shopId)) {
				createAddressDialog();
			} else {
				AppTools.showToast(getActivity(), "该店铺地址未完善，无法提供导航服务.");
			}
			return;
		}

		intent.putExtra("needToGoLongitude", needToGoLongitude);
		intent.putExtra("needToGoLatitude", needToGoLatitude);
		startActivity(intent);
	}

	@OnClick(R.id.tv_reload)
	public void netReload() {
		// Retry button on the network-error layout; loads as a first load, not as a
		// pull-to-refresh.
		getData(false);
	}

	public void showHomPageNotice() {
		if (shopBean == null || TextUtils.isEmpty(shopBean.getStoreid())) {
			AppTools.showToast(getActivity(), "请刷新数据再重试！");
		} else {
			Intent intent = new Intent(getActivity(), HomPageNoticeActivity.class);
			intent.putExtra("storid", shopBean.getStoreid());
			startActivity(intent);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ll_window = (LinearLayout) view.findViewById(R.id.ll_window);
		ll_window.setOnClickListener(this);
		headerView = (LinearLayout) view.findViewById(R.id.ll_content);

		/**
		 * 回退数据
		 */
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (contentPager != null) {
					int currentTab = contentPager.getCurrentItem();
					setCurrentTab(currentTab);
				}
			}
		});
	}

	/**
	 * Factory mode opens the factory detail screen with the chosen API flag; otherwise the shop
	 * detail opens only once a store id is loaded.
	 */
	private void toShopDetail() {
		// 工厂跳转
		if (!TextUtils.isEmpty(factoryId)) {
			Intent intent = new Intent(getActivity(), FactoryDetailsActivity.class);
			intent.putExtra("factoryid", factoryId);
			intent.putExtra("wolianFactory", wolianFactory);
			startActivity(intent);
			return;
		}

		if (shopBean != null && !AppTools.isEmptyString(shopBean.getStoreid())) {
			Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
			intent.putExtra("storeid", shopBean.getStoreid());
			startActivity(intent);
		} else {
			AppTools.showToast(getActivity(), "请刷新数据再重试！");
		}
	}

	@OnClick(R.id.img_shop_icon)
	public void logo() {
		if (getActivity() != null) {
			toShopDetail();
		}
	}
	
	/**
	 * Opens the store-code screen with a ShopBean built from the loaded header; nothing happens
	 * while shopBean is null.
	 */
	public void share() {
		if (getActivity() == null) {
			return;
		}
		if (shopBean != null) {
			Intent intent = new Intent(getActivity(), Mine_activity_shop_detail_code.class);
			intent.putExtra("storeCodeId", shopBean.getStoreid());
			intent.putExtra("storeLogo", shopBean.getLogo());
			Bundle bundle = new Bundle();
			ShopBean shop = new ShopBean();
			shop.setStorename(shopBean.getStorename());
			shop.setStoreid(shopBean.getStoreid());
			shop.setSotreUserId(shopBean.getUserid());
			shop.setInformation("");
			bundle.putSerializable("shopBean", shop);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@OnClick(R.id.tv_index_shop_collect)
	public void collectShop() {
		if (!AppTools.isLogin()) {
			startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
			return;
		}
		// Customer accounts return here without any message.
		if ("custom".equals(Home.loginType)) {
			return;
		}
		if (shopBean == null) {
			AppTools.showToast(getActivity(), "请刷新数据再重试！");
			return;
		}
		if (AppTools.isEmpty(shopBean.getUserid())) {
			AppTools.showToast(getActivity(), "请刷新数据再重试！");
			return;
		}
		if (!AppTools.checkNetworkEnable(getActivity())) {
			AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network));
			return;
		}

		if (AppTools.getReleaseFunctionUserId().equals(shopBean.getUserid())) {
			AppTools.showToast(getActivity(), "不能收藏自己的店铺哦");

		} else {
			String tag = (String) iv_collect_plus.getTag();
			if (iv_collect_plus.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tag) && tag.equals("collected") && !TextUtils.isEmpty(collectedId)) {
				DialogUtil.showCancelCollectDialog(getActivity(), new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

					@Override
					public void mbaseBottomDialogItemOnClick(AdapterView<?> arg0, View v, int position, long id, Dialog dialog) {
						doCancelCollect(collectedId);
					}
				});
			} else if (iv_collect_plus.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tag) && tag.equals("to_collected")) {
				if (shopBean != null) {
					doCollect(shopBean);
				}

			}
		}
	}

	private String collectedId;

	/**
	 * Posts a delete request for the collection id. On code 200 the exact count kept in the count
	 * view's tag drops by one, the button returns to its to-collect state, collectedId is cleared
	 * and the star tab is told to refresh. A non-empty server desc is toasted whatever the code.
	 */
	private void doCancelCollect(String collectedId) {
		if (AppTools.checkNetworkEnable(getActivity())) {
			showLoading();

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("colectids", collectedId);
			map.put("userid", AppTools.getLoginId());
			map.put("ver", Constants_Register.VersionCode + "");
			map.put("dvt", "2");

			// Each request in this class calls it last, once every parameter is in the map.
			Util.generateKey(map);

			OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/delCollect", new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					hideLoading();
					AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
				}

				@Override
				public void onResponse(String response) {
					hideLoading();

					if (response != null) {
						try {
							Gson gson = new Gson();
							CollectResultResponse result = gson.fromJson(response, CollectResultResponse.class);
							MetaBean meta = result.meta;
							String desc = "";
							if (meta != null) {
								if (meta.code == 200) {
									// The tag holds the exact count set in showHeadData. The text
									// is rewritten unabbreviated, so "2万" can become "25599". A
									// missing tag leaves the count as it is.
									if (tv_index_shop_collect.getTag() instanceof Integer) {
										int curCollectCount = (int) tv_index_shop_collect.getTag();
										tv_index_shop_collect.setText((curCollectCount - 1) + "");
										tv_index_shop_collect.setTag(curCollectCount - 1);
									}
									showToCollect();
									IndexFragment.this.collectedId = "";
									//删除收藏，通知Index_star刷新收藏数量
									EventBus.getDefault().post("", "tag_collect_refresh_index_star");
								}

								if (!TextUtils.isEmpty(meta.desc)) {
									desc = meta.desc;
								}
							} else {
								// A response without meta is reported as a failed cancel; a JSON
								// parse error is caught and reported the same way.
								desc = "取消失败";
							}

							AppTools.showToast(getActivity(), desc);

						} catch (Exception e) {
							AppTools.showToast(getActivity(), "取消失败");
						}
					}
				}
			}, map);

		}
	}

	/**
	 * The tag strings set here and in showCollected are what collectShop compares to choose
	 * between collecting and cancelling.
	 */
	private void showToCollect() {
		iv_collect_plus.setVisibility(View.VISIBLE);
		iv_collect_plus.setTag("to_collected");
		iv_collect_plus.setImageResource(R.drawable.btn_collect_to);

	}

	private void showCollected() {
		iv_collect_plus.setVisibility(View.VISIBLE);
		iv_collect_plus.setTag("collected");
		iv_collect_plus.setImageResource(R.drawable.btn_collect_sel);

	}

	/**
	 * Hides the button, used when the viewer owns the store or in abnormal mode.
	 */
	private void showCollectedNum() {
		iv_collect_plus.setVisibility(View.GONE);

	}

	/**
	 * Posts an add-collection request for the store. On code 200 the tagged count rises by one and
	 * collectedId takes the response body, so a later cancel works without reloading the header.
	 */
	private void doCollect(com.normelin.royal.bean.home_index.IndexHeadBean.Body shopBean) {
		if (shopBean != null) {
			if (AppTools.checkNetworkEnable(getActivity())) {
				showLoading();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("storeid", shopBean.getStoreid());
				map.put("userid", AppTools.getLoginId());
				map.put("ver", Constants_Register.VersionCode + "");
				map.put("dvt", "2");
				map.put("ccid", "2");

				Util.generateKey(map);

				OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addCollect", new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						hideLoading();

						// No toast is shown for a fragment opened from a scanned code that carries
						// both an ssid and a password; other callers see the network error.
						if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {

						} else {
							AppTools.showToast(getActivity(), "网络访问异常");
						}
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						if (response != null) {
							CollectResultResponse result = new Gson().fromJson(response, CollectResultResponse.class);
							MetaBean meta = result.meta;
							String desc = "";
							if (meta != null) {
								if (meta.code == 200) {
									if (tv_index_shop_collect.getTag() instanceof Integer) {
										int curCollectCount = (int) tv_index_shop_collect.getTag();
										tv_index_shop_collect.setText((curCollectCount + 1) + "");
										tv_index_shop_collect.setTag(curCollectCount + 1);
									}
									IndexFragment.this.collectedId = result.getBody();
									//收藏成功，通知Index_star刷新收藏数量
									EventBus.getDefault().post("", "tag_collect_refresh_index_star");

									showCollected();
								}
								if (!TextUtils.isEmpty(meta.desc)) {
									desc = meta.desc;
								}
							} else {
								desc = "收藏失败";
							}
							AppTools.showToast(getActivity(), desc);

						}
					}
				}, map);
			}
		} else {
			AppTools.showToast(getActivity(), "店铺不存在");
		}

	}

	/**
	 * Works out which store to load and hands off to getShopInfo. With arguments, shopUserId comes
	 * from "s_userid" and shopId keeps its last value; without arguments, both are cleared and
	 * shopId becomes the logged-in user's own store id when there is one.
	 */
	private void getData(final boolean isPulltoReresh) {
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		if (getArguments() != null) {
			shopUserId = getArguments().getString("s_userid");
		} else {
			shopId = "";
			shopUserId = "";
			if (userBean != null && userBean.getUserStoreBean() != null) {
				shopId = userBean.getUserStoreBean().getStoreid();
			}
		}
		getShopInfo(isPulltoReresh);
	}

	/**
	 * Fetches the cart count for the logged-in user and updates the badge. The loading dialog
	 * wraps the request through onBefore and onAfter. The returned count is passed to
	 * ShoppingCartBean.addProducts and the badge shows ShoppingCartBean.getProductsCount(), not
	 * the raw response value.
	 */
	private void getCartCountApi() {
		int codeMsg = ApiManager.getShopCartGoodsCount(AppTools.getLoginId(), new BaseMetaCallBack<GetShopCartCountResponse>() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				loading.show();
			}

			@Override
			public void onSuccess(GetShopCartCountResponse response, int id) {
				Logger.d("GoodsDetailsActivity", "getShopCartGoodsCount onSuccess, response=" + response);
				
				if(response.body != null){
					
					// The response can arrive after the fragment has left its activity, so the
					// badge is touched only while attached.
					if((getActivity() != null) && !IndexFragment.this.isDetached()) {
						int count = response.body.count;
						ShoppingCartBean.addProducts(count);

						if (ShoppingCartBean.getProductsCount() > 0) {
							tv_shoppingCartNumber.setVisibility(View.VISIBLE);
							tv_shoppingCartNumber.setText(String.valueOf(ShoppingCartBean.getProductsCount()));
						} else {
							tv_shoppingCartNumber.setVisibility(View.GONE);
						}
					}
					
				}
			}

			@Override
			public void onError(int code, String msg, int id) {
				Logger.e("GoodsDetailsActivity", "getShopCartGoodsCount onError, code=" + code + ", message=" + msg);

				if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {

				} else {
					AppTools.showToast(getActivity(), msg);
				}
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				loading.dismiss();
			}

		}, this);
		// The call's return value is a parameter-check code, logged here as text.
		Logger.d("getShopCartGoodsCount codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(codeMsg));
	}

	/**
	 * Shows either the error layout or the content; both use INVISIBLE, not GONE, so the layout
	 * keeps its size.
	 */
	private void showNetError(boolean isNetActive) {
		if (!isNetActive) {
			layout_net_error.setVisibility(View.VISIBLE);
			content.setVisibility(View.INVISIBLE);
		} else {
			layout_net_error.setVisibility(View.INVISIBLE);
			content.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the header from a factory top-info body and saves it through FactoryCache. Approval
	 * status "1" or "2" counts as certified. hprate is on a ten-point scale and the bar shows
	 * half, e.g. "8.6" gives 4.3 stars; an empty or unparseable value shows 5 stars and "10分". Any
	 * exception is printed and skips the rest of the fill.
	 */
	private void handlerEnterpriseRequest(FactoryIndexTopInfoRequestBody body, boolean isPulltoReresh) {
		if (body == null)
			return;

		try {
			FactoryCache.saveCacheData(body);
			tv_index_shop_name.setText("" + body.getFactory_name());
			ImageLoader.getInstance().displayImage(body.getLogo(), img_shop_icon, ImageLoaderConfigFactory.getImageOptions(R.drawable.factory_defaultround_head));

			if (!TextUtils.isEmpty(body.getAddress())) {
				if (body.getAddress().equals("未填写")) {
					tv_index_shop_address.setText("商家未公布详细地址");
				} else {
					tv_index_shop_address.setText(body.getAddress());
				}

			} else {
				tv_index_shop_address.setText("商家未公布详细地址");
			}

			if ("1".equals(body.getApproval_status()) || "2".equals(body.getApproval_status())) {
				iv_certificate.setImageResource(R.drawable.icon_certificate);
			} else {
				iv_certificate.setImageResource(R.drawable.icon_uncertificate);
			}

			String prate_str = body.getHprate();
			if (!TextUtils.isEmpty(prate_str)) {
				try {
					float prate = Float.parseFloat(prate_str);
					ratingBar.setRating((float) (prate / 2));
					tv_prate.setText(prate_str + "分");
				} catch (NumberFormatException e) {
					ratingBar.setRating((float) 5);
					tv_prate.setText("10分");
				}

			} else {
				ratingBar.setRating((float) 5);
				tv_prate.setText("10分");
			}

			// A first load posts an empty HomeIndexEvent on the user-update tag; pull-to-refresh
			// skips it.
			if (!isPulltoReresh) {
				HomeIndexEvent event = new HomeIndexEvent();
				EventBus.getDefault().post(event, "tag_change_user_update");
			}
			showDistance(body.getLatitude(), body.getLongitude());

			// Kept for toLocation, which navigates with these strings in factory mode.
			factorylatute = body.getLatitude();
			factorylongtiude = body.getLongitude();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header from the other factory API. This body has no rating or approval fields, so
	 * the certificate is always shown as uncertified and the score text as "10分"; coordinates are
	 * kept for navigation and distance.
	 */
	private void handerChinaFactoryRequest(FactoryChinaInfo body, boolean isPulltoReresh) {
		if (body == null)
			return;

		try {
			tv_index_shop_name.setText("" + body.getName());

			if (!TextUtils.isEmpty(body.getAddress())) {
				if (body.getAddress().equals("未填写")) {
					tv_index_shop_address.setText("商家未公布详细地址");
				} else {
					tv_index_shop_address.setText(body.getAddress());
				}

			} else {
				tv_index_shop_address.setText("商家未公布详细地址");
			}
			iv_certificate.setImageResource(R.drawable.icon_uncertificate);

			ImageLoader.getInstance().displayImage(body.getLogo(), img_shop_icon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));

			if (!isPulltoReresh) {
				HomeIndexEvent event = new HomeIndexEvent();
				EventBus.getDefault().post(event, "tag_change_user_update");
			}

			tv_prate.setText("10分");
			factorylatute = body.getLatitude();
			factorylongtiude = body.getLongitude();
			showDistance(factorylatute, factorylongtiude);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the header. With a factoryId one of the two factory APIs is called and the method
	 * returns; their callbacks do nothing once the activity is gone. Otherwise it shows or hides
	 * the error layout, stops without network, and posts the store top-info request with the
	 * optional store user and region ids.
	 */
	private void getShopInfo(final boolean isPulltoReresh) {
		if (!TextUtils.isEmpty(factoryId)){
			if(wolianFactory){
			FactoryApi.getFactoryTopInfo(factoryId, RoyalApplication.getInstance().getProvinceId(), RoyalApplication.getInstance().getCityId(), RoyalApplication.getInstance().getAreaId(), new BaseMetaCallBack<FactoryIndexTopInfoResponse>() {
				@Override
				public void onSuccess(FactoryIndexTopInfoResponse response, int id) {
					if (getActivity() == null || getActivity().isFinishing() || IndexFragment.this.isDetached())
						return;

					handlerEnterpriseRequest(response.body, isPulltoReresh);
					hideLoading();
					mPtrFrame.refreshComplete();

				}

				@Override
				public void onError(int code, String msg, int id) {
					if (getActivity() == null || getActivity().isFinishing() || IndexFragment.this.isDetached())
						return;

					hideLoading();
					mPtrFrame.refreshComplete();
				}
			});
			}else {
				FactoryApi.getChinaFactoryInfo(factoryId, new BaseMetaCallBack<FactoryChinaInfoResponse>() {
					@Override
					public void onSuccess(FactoryChinaInfoResponse response, int id) {
						if (getActivity() == null || getActivity().isFinishing() || IndexFragment.this.isDetached())
							return;

						handerChinaFactoryRequest(response.body,isPulltoReresh);

						hideLoading();
						mPtrFrame.refreshComplete();

					}

					@Override
					public void onError(int code, String msg, int id) {
						if (getActivity() == null || getActivity().isFinishing() || IndexFragment.this.isDetached())
							return;

						hideLoading();
						mPtrFrame.refreshComplete();
					}
				});
			}
			return;
		}

		// A scanned-code entry with Wi-Fi credentials never shows the error layout, but the
		// request below still needs network.
		if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {
			showNetError(true);
		} else {
			showNetError(AppTools.checkNetworkEnable(getActivity()));
		}

		if (!AppTools.checkNetworkEnable(getActivity())) {
			return;
		}

		showLoading();
		HashMap<String, String> map = new HashMap<String, String>();
		// Without "s_userid" the request carries no store owner and the server picks the store
		// from the other fields.
		if (!TextUtils.isEmpty(shopUserId)) {
			map.put("s_userid", shopUserId);
		}
		map.put("userid", AppTools.getReleaseFunctionUserId());
		map.put("ver", Constants_Register.VersionCode + "");
		map.put("dvt", "2");

		if (!AppTools.isEmptyString(currentProvinceId)) {
			map.put("provid", currentProvinceId);
		}

		if (!AppTools.isEmptyString(currentCityId)) {
			map.put("cityid", currentCityId);
		}

		if (!AppTools.isEmptyString(currentAreaId)) {
			map.put("areaid", currentAreaId);
		}

		Util.generateKey(map);

		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndexTopInfo", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				hideLoading();

				if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {

				} else {
					AppTools.showToast(getActivity(), "网络访问异常");
				}

				mPtrFrame.refreshComplete();
			}

			@Override
			public void onResponse(String response) {
				mPtrFrame.refreshComplete();
				hideLoading();

				if (response != null) {
					try {
						Gson gson = new Gson();
						IndexHeadBean headBean = gson.fromJson(response, IndexHeadBean.class);
						Meta meta = headBean.getMeta();
						if (meta != null) {
							if (meta.getCode() == 200) {
								// Stops the pending rotation so only one loop runs for the new
								// notice list. stId restarts at 0 and changeText advances first,
								// so with three notices the order shown is 1, 2, 0, 1 and so on.
								mHandler.removeCallbacksAndMessages(null);
								stId = 0;
								// A store_type "1" body is handed to the registered callback with
								// its store id, and showHeadData is skipped; without a callback
								// the body is shown here as usual.
								if (headBean.getBody() != null && StringUtil.equals(headBean.getBody().getStore_type(), "1")// 外卖店铺
										&& mOnNormalStoreShowTakeawayStoreCallback != null) {
									mOnNormalStoreShowTakeawayStoreCallback.onNormalStoreShowTakeawayStore(headBean.getBody().getStoreid());
									return;
								}

								showHeadData(headBean.getBody(), isPulltoReresh);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}, map);
	}

	/**
	 * Refreshed from RoyalApplication on every getData, used to tell whether the shown store is
	 * the user's own.
	 */
	private UserInfoBean userBean;

	/**
	 * Applies a store top-info body to the whole screen. It stores the body, stamps new refresh
	 * tags on the child fragments and builds a HomeIndexEvent with the same tags. A first load
	 * posts that event so matching fragments reload; a pull-to-refresh calls refresh on the
	 * visible page only. It then sets the member button, texts, counts, distance and notices.
	 */
	private void showHeadData(com.normelin.royal.bean.home_index.IndexHeadBean.Body body, boolean isPulltoReresh) {
		shopBean = body;
		if (shopBean == null)
			return;
			storeTopView.setShopBean(shopBean);
			shopId = shopBean.getStoreid();
			//首页切换重新刷新数据
			currentCreateTime = System.currentTimeMillis();
			indexShopFragment.setRefreshTag(IndexShopFragment.TAG+currentCreateTime);
			indexShopFragment.setAuthorized(body.getAuthorized());
			indexAllProductFragment.setRefreshTag(IndexAllProductFragment.TAG+currentCreateTime);

			HomeIndexEvent event = new HomeIndexEvent(shopId, shopUserId);
			event.setShopTag(IndexShopFragment.TAG+currentCreateTime);
			event.setNewTag(IndexNewProductFragment.TAG+currentCreateTime);
			event.setAllTag(IndexAllProductFragment.TAG+currentCreateTime);
			event.setStatusTag(IndexStatusFragment.TAG+currentCreateTime);
			// The event counts as "mine" when the user's own store id equals the shown store, and
			// for any logged-in "custom" account.
			if (userBean != null) {
				if (userBean.getUserStoreBean() != null && userBean.getUserStoreBean().getStoreid().equals(shopId)) {
					event.setMine(true);
				} else {
					event.setMine(false);
				}
			} else {
				event.setMine(false);
			}

			if (AppTools.isLogin() && Home.loginType.equals("custom")) {
				event.setMine(true);
			}

			// Anything other than is_country "1", including empty, counts as a normal store.
			if (AppTools.isEmpty(body.getIs_country()) || !"1".equals(body.getIs_country())) {
				isCountry = false;
			} else {
				isCountry = true;
			}
			indexShopFragment.setCountry(isCountry);
			indexAllProductFragment.setCountry(isCountry);
			// Requests the category list whatever isCountry is; the header is rebuilt only when
			// the list is non-empty.
			showCountry();

			// 登录以后显示是否是成为会员的资格
			if (!isPulltoReresh) {
				Bundle arg = getArguments();
				if (arg == null) {
					arg = new Bundle();
				}
				if (AppTools.isLogin()) {
					if (!event.isMine()) {
						if (Home.loginType.equals("user") || Home.loginType.equals("shop")) {
							if (!this.firstBl) {
								if (arg.getBoolean("isScanEwm")) {
									iv_addmember.setVisibility(View.INVISIBLE);
									isAssociator("1");
								} else {
									storeUserId = shopBean.getUserid();
									isAssociator("1");
								}

							}

						} else {
							iv_addmember.setVisibility(View.INVISIBLE);
						}

					} else {
						iv_addmember.setVisibility(View.INVISIBLE);
					}
				} else {
					iv_addmember.setVisibility(View.VISIBLE);
				}
			}

			// 指示是否进来已经刷新了.
			if (isPulltoReresh) {
				// Pull-to-refresh refreshes only the page being viewed; the other page keeps its
				// data until the next first load.
				if (fragmentPagerAdapter != null && fragmentPagerAdapter.getItem(currentPage) != null) {
					fragmentPagerAdapter.getItem(currentPage).refresh(shopId, shopUserId);
				}
			} else {
				EventBus.getDefault().post(event, "tag_change_user_update");
			}

			if (!TextUtils.isEmpty(shopBean.getLogo())) {
				ImageLoader.getInstance().displayImage(shopBean.getLogo(), img_shop_icon,
						ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));
			}

			if (!TextUtils.isEmpty(shopBean.getStorename()))
				tv_index_shop_name.setText(shopBean.getStorename());

			if (!TextUtils.isEmpty(shopBean.getAddress())) {
				if (shopBean.getAddress().equals("未填写")) {
					tv_index_shop_address.setText("商家未公布详细地址");
				} else {
					tv_index_shop_address.setText(shopBean.getAddress());
				}

			} else {
				tv_index_shop_address.setText("商家未公布详细地址");
			}

			// 商家三方电子执照认证
			if (shopBean.getAuthorized() == 2) {
				iv_certificate.setImageResource(R.drawable.icon_certificate);
			} else {
				iv_certificate.setImageResource(R.drawable.icon_uncertificate);
			}

			String shopkeeper = shopBean.getShopkeeper();
			String col_condition = shopBean.getCol_condition();
			String member_count = shopBean.getMember_count();
			String collect_count = shopBean.getCollect_count();
			collectedId = "";
			// The shown count is members plus collections, with the exact total kept in the tag
			// for collect and cancel. For example 12000 members and 3500 collections give 15500,
			// shown as "1万" by integer division; exactly 10000 is shown in full.
			if (!AppTools.isEmpty(member_count) && !AppTools.isEmpty(collect_count)) {
				int collect_count_num = Integer.parseInt(member_count) + Integer.parseInt(collect_count);
				tv_index_shop_collect.setTag(collect_count_num);
				if (collect_count_num > 10000) {
					tv_index_shop_collect.setText((collect_count_num / 10000) + "万");

				} else {
					tv_index_shop_collect.setText(collect_count_num + "");
				}

			}
			// shopkeeper "-2" means not collected and "1" means the viewer owns the store; for
			// other values col_condition "-1" or "-2" means not collected, and any other value is
			// the collection id used for cancelling.
			if (!TextUtils.isEmpty(shopkeeper)) {

				if (shopkeeper.equals("-2")) {
					showToCollect();
				} else if (shopkeeper.equals("1")) {// 不显示，即表示是店主

					showCollectedNum();
				} else {
					if (!TextUtils.isEmpty(col_condition)) {
						if ("-1".equals(col_condition) || "-2".equals(col_condition)) {
							showToCollect();
						} else {
							collectedId = col_condition;
							showCollected();
						}
					}
				}
			}

			showDistance(this.shopBean.getLatitude(), this.shopBean.getLongitude());
			
			// The ten-point score is halved for the five-star bar, e.g. 9 gives 4.5 stars.
			ratingBar.setRating((float) (shopBean.getHprate() / 2.0));
			tv_prate.setText(shopBean.getHprate() + "分");
			// The old list is emptied before the reference moves to the new body's list, so the
			// handler message below carries only the new notices.
			if (noticeList != null) {
				noticeList.clear();
			}
			noticeList = shopBean.getNotice();
			Message msg = mHandler.obtainMessage(CHANGE_NOTICE_TEXT);
			msg.obj = noticeList;
			msg.sendToTarget();

	}

	/**
	 * Rebuilds the category header from scratch each time the list arrives. A header is added only
	 * for a non-empty list while attached, and the content then returns to the product pager on
	 * tab 0.
	 */
	private void initCountryHeadView() {
		headerView.removeAllViews();
		if (body != null) {
			if (body.list != null && body.list.size() > 0 && getActivity() != null) {
				IndexCategoryShowView indexCategoryShowView = new IndexCategoryShowView(getActivity(), body, callBack);
				headerView.addView(indexCategoryShowView);
				showIndexInfo();
			}
		}
	}

	/**
	 * The request is tagged with TAG; errors are toasted with the application context so they work
	 * even when the fragment is detached.
	 */
	private void getStoreCategoryList() {
		IndexStarApi.getStoreClassList(shopId, new BaseMetaCallBack<IndexCategoryBean>() {
			@Override
			public void onSuccess(IndexCategoryBean response, int id) {
				body = response.body;
				initCountryHeadView();
			}

			@Override
			public void onError(int code, String msg, int id) {
				AppTools.showToast(RoyalApplication.getInstance(), msg);
			}
		}, TAG);
	}

	/**
	 * Needs a loaded shopId; before the first header load it does nothing.
	 */
	public void clickToMoreClass() {
		if(!TextUtils.isEmpty(shopId)) {
			Intent intent = new Intent(getActivity(), IndexGoodsAllCategoryActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
		}
	}

	/**
	 * Factory mode searches within the factory; otherwise search needs a loaded store and does
	 * nothing without one.
	 */
	public void searchData() {
		// 工厂跳转
		if (!TextUtils.isEmpty(factoryId)) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("factoryid", factoryId);
			startActivity(intent);
			return;
		}

		if (shopBean != null && !TextUtils.isEmpty(shopBean.getStoreid())) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra(Home.storid, shopBean.getStoreid());
			intent.putExtra("factoryid", factoryId);
			startActivity(intent);
		}
	}

	private void showCountry() {
		getStoreCategoryList();
	}

	/**
	 * catogary indexes body.list and item that entry's son list; like the callback above, it
	 * creates the country fragment once and later only refreshes it with the new class id.
	 */
	private void showCountryTab(int catogary, int item) {
		contentPager.setVisibility(View.GONE);
		frameLayoutCountry.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager.findFragmentByTag("countryFragment") == null) {
			countryFragment = new CountryFragment();
			countryFragment.setEvent(new CountryEvent(shopId, body.list.get(catogary).son.get(item).classId));
			fragmentManager.beginTransaction().replace(R.id.frameLayoutCountry, countryFragment, "countryFragment").commit();
		} else {
			countryFragment.refreshCountry(new CountryEvent(shopId, body.list.get(catogary).son.get(item).classId));
		}
		headerViewPager.setCurrentScrollableContainer(countryFragment);
	}

	/**
	 * Same create-once-then-refresh path as showCountryTab, but the class id arrives directly.
	 */
	private void showCountryData(String classId) {
		contentPager.setVisibility(View.GONE);
		frameLayoutCountry.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager.findFragmentByTag("countryFragment") == null) {
			countryFragment = new CountryFragment();
			countryFragment.setEvent(new CountryEvent(shopId,classId));
			fragmentManager.beginTransaction().replace(R.id.frameLayoutCountry, countryFragment, "countryFragment").commit();
		} else {
			countryFragment.refreshCountry(new CountryEvent(shopId,classId));
		}
		headerViewPager.setCurrentScrollableContainer(countryFragment);
	}

	/**
	 * Returns to the product pager on tab 0 and makes its first fragment the scroll container, so
	 * the sticky header follows that list.
	 */
	private void showIndexInfo() {
		contentPager.setVisibility(View.VISIBLE);
		frameLayoutCountry.setVisibility(View.GONE);
		setCurrentTab(0);
		headerViewPager.setCurrentScrollableContainer(fragmentList.get(0));
	}

	/**
	 * Sets up the screen after initStoreView has found the views. It seeds region ids, handles the
	 * scanned-code guide and login prompt, configures pull-to-refresh and header fading, prepares
	 * the notice switcher, then builds fragments before the pager that needs them, chooses the
	 * back and city buttons and the initial tab, and finally starts the first load.
	 */
	private void initView() {
		currentAreaId = RoyalApplication.getInstance().getAreaId();
		currentCityId = RoyalApplication.getInstance().getCityId();
		currentProvinceId = RoyalApplication.getInstance().getProvinceId();
		index_frg_guide_btn.setOnClickListener(this);
		img_look_wifi.setImageResource(R.drawable.home_button_wifi);

		img_look_wifi.setOnClickListener(this);
		// Scanned-code mode: the Wi-Fi button shows only when both ssid and password arrived, and
		// the stored first-visit flag decides whether the guide is needed.
		if (getArguments() != null && getArguments().getBoolean("isScanEwm")) {
			if (!TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {
				img_look_wifi.setVisibility(View.VISIBLE);
				firstBl = SystemQRCodeSharedPrefer.getInstance().getBoolean("is_first_comming", false);
				// isFirstComming is still true here, so this matches only when the stored flag is
				// true, i.e. the guide button was pressed on an earlier visit.
				if (isFirstComming == firstBl) {// 首次用户操作掉就不用操作了

					index_frg_guide_container.setVisibility(View.GONE);
					iv_addmember.setVisibility(View.GONE);

				}
			} else {
				img_look_wifi.setVisibility(View.INVISIBLE);
			}
			// Logged-out users who have not finished the guide are asked to log in.
			if (!AppTools.isLogin() && !firstBl) {
				showLoginDialog();
			}

		}

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when the sticky header reports it can be pulled, so
				// scrolling the list does not trigger it.
				return headerViewPager.canPtr();
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The reload runs 100 ms after the refresh starts, as a pull-to-refresh that
				// refreshes the visible page.
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {

						getData(true);
					}
				}, 100);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off the refresh starts on release, once the header has been pulled
		// 1.2 times its height.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
			@Override
			public void onScroll(int scrollY, int maxY) {
				// Header opacity follows scroll progress, e.g. scrollY 150 of maxY 300 gives alpha
				// 0.5; the divider appears only when fully scrolled.
				float ratio = scrollY*1.0f/maxY;

				storeTopView.setAlpha(ratio);
				viewDivider.setVisibility(ratio == 1.0f ? View.VISIBLE : View.GONE);
			}
		});

		//定位城市
		tv_home_page_city.setText(Home.nowLocationName);

		noticeList = new ArrayList<>();
		loading = new LoadingDialog(getActivity(), "加载中...");
		sm_notice.setFactory(this);
		Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), com.alrevex.api.R.anim.switch_in);
		Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), com.alrevex.api.R.anim.switch_out);
		sm_notice.setInAnimation(fadeIn);
		sm_notice.setOutAnimation(fadeOut);

		// Sets the collect button from Home.isNormal before any data arrives; showHeadData
		// overrides it later.
		showNormal();
		changeMsg(-1);
		intFragments();
		initViewpager();

			// Visiting another store (with "s_userid") shows back only and hides city and scan. In
			// factory mode mIsDisplayBack shows the city instead of back. Otherwise back, city and
			// scan are all shown.
			if (lookwifi == 1) {
				if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
					ic_back.setVisibility(View.VISIBLE);
					llCityName.setVisibility(View.GONE);

					iv_box_richscan.setVisibility(View.GONE);
				
					mType = getArguments().getInt("type", 0);
					storeUserId = getArguments().getString("s_userid");
					
				} else {
					if (!AppTools.isEmptyString(factoryId)) {
						if (mIsDisplayBack) {
							ic_back.setVisibility(View.GONE);
							llCityName.setVisibility(View.VISIBLE);
						} else {
							ic_back.setVisibility(View.VISIBLE);
							llCityName.setVisibility(View.GONE);
						}
					} else {
						ic_back.setVisibility(View.VISIBLE);
						llCityName.setVisibility(View.VISIBLE);
					}
				
					iv_box_richscan.setVisibility(View.VISIBLE);
				}
		}
			// A visited store opens on tab 0; the user's own home restores the tab saved in
			// Constants.HOME_POSITION.
			if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))){
				setCurrentTab(0);
			}else {
				setCurrentTab(Constants.HOME_POSITION);// 记录当前的tab
			}
			initLoactionFailureDialog();

		// Customer accounts keep the scan slot's space but hide the icon.
		if("custom".equals(Home.loginType)){
			iv_box_richscan.setVisibility(View.INVISIBLE);
		}else{
			iv_box_richscan.setVisibility(View.VISIBLE);
		}
			getData(false);

			// "key_shake_winning_goods" shows the prize notice once, after loading has started.
			if(getArguments() != null){
				shakeIsShow = getArguments().getBoolean("key_shake_winning_goods");
				if(shakeIsShow){ //中奖
					shakePrizeTips();
				}
			}

	}

	/**
	 * Right button sets lookwifi to 2 before opening login, so EwmIsLogin runs the post-login
	 * membership step when the fragment resumes.
	 */
	private void showLoginDialog() {
		final MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), null, "您还未登录，请登录", "取消", "立即登录");
		simpleDialog.setMessageGravity(Gravity.CENTER);
		simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				simpleDialog.dismiss();
			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				if (!FragmentUtil.isUsable(IndexFragment.this)) return;
				simpleDialog.dismiss();
				lookwifi = 2;
				Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
				startActivity(intent);
			}
		});

		simpleDialog.setCanceledOnTouchOutsides(false);

		if (!simpleDialog.isShowing()) {
			simpleDialog.show();
		}
	}

	/**
	 * Home.isNormal chooses between the collect button and hiding it.
	 */
	private void showNormal() {
		if (Home.isNormal) {
			showToCollect();
		} else {
			showCollectedNum();
		}
	}

	/**
	 * Shows the cached cart count straight away; onResume then fetches the server count.
	 */
	@Override
	public void onStart() {
		super.onStart();
		int shoppingCartNumber = ShoppingCartBean.getProductsCount();
		if (shoppingCartNumber > 0) {
			tv_shoppingCartNumber.setVisibility(View.VISIBLE);
			tv_shoppingCartNumber.setText(String.valueOf(shoppingCartNumber));
		} else {
			tv_shoppingCartNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks the view as gone so city results arriving meanwhile only update the label.
	 */
	@Override
	public void onDestroyView() {
		mOnActivity = false;
		super.onDestroyView();
		System.gc();
	}

	/**
	 * 取消请求
	 */
	@Override
	public void onDestroy() {
		// Cancels OkHttpUtils requests tagged with this fragment, unregisters from EventBus, and
		// dismisses and drops the member popup and the address dialog.
		OkHttpUtils.getInstance().cancelTag(this);
		EventBus.getDefault().unregister(this);
		stId = 0;
		if(backPopupWindow != null){
			if(backPopupWindow.isShowing()){
				backPopupWindow.dismiss();
			}
			backPopupWindow = null;
		}
		if(oldStoreAdsDialog != null){
			if(oldStoreAdsDialog.isShowing()){
				oldStoreAdsDialog.dismiss();
			}
			oldStoreAdsDialog = null;
		}
		super.onDestroy();
		dismissLocationFailureDialog();
	}

	/**
	 * Lets the host take over when the loaded store is a takeaway store, receiving its store id.
	 */
	public static interface OnNormalStoreShowTakeawayStoreCallback {
		void onNormalStoreShowTakeawayStore(String storeId);
	}

	private OnNormalStoreShowTakeawayStoreCallback mOnNormalStoreShowTakeawayStoreCallback;

	public void setOnNormalStoreShowTakeawayStoreCallback(OnNormalStoreShowTakeawayStoreCallback callback) {
		this.mOnNormalStoreShowTakeawayStoreCallback = callback;
	}

	/**
	 * Looks up the header views, several of them inside StoreTopView, and wires its callbacks;
	 * initView and transferMode assume these fields are set, so it must run first.
	 */
	private void initStoreView(View view) {

		iv_collect_plus = (ImageView) view.findViewById(R.id.iv_collect_plus);
		tv_prate = (TextView) view.findViewById(R.id.tv_prate);

		img_shop_icon = (ImageView) view.findViewById(R.id.img_shop_icon);
		iv_certificate = (ImageView) view.findViewById(R.id.iv_certificate);
		tv_index_shop_name = (TextView) view
				.findViewById(R.id.tv_index_shop_name);
		tv_index_shop_address = (TextView) view
				.findViewById(R.id.tv_index_shop_address);
		tv_index_shop_collect = (TextView) view
				.findViewById(R.id.tv_index_shop_collect);
		tv_shop_distance = (TextView) view.findViewById(R.id.tv_shop_distance);
		layout_shopCart = (LinearLayout) view.findViewById(R.id.layout_shopCart);

		ll_index_collect_count = (LinearLayout) view.findViewById(R.id.ll_index_collect_count);
		content = (RelativeLayout) view.findViewById(com.alrevex.R.id.content);
		layout_net_error = (RelativeLayout) view
				.findViewById(R.id.layout_net_error);
		contentPager = (ContentViewPager) view
				.findViewById(R.id.contentViewPager);
		ll_lastest_notice = (LinearLayout) view.findViewById(R.id.ll_lastest_notice);
		index_frg_guide_container = (RelativeLayout) view.findViewById(R.id.index_frg_guide_container);
		iv_addmember = (DragTextView) view.findViewById(R.id.iv_addmember);

		tv_shoppingCartNumber = (TextView) view.findViewById(R.id.tv_shoppingCartNumber);

		headerViewPager = (HeaderViewPager) view
				.findViewById(R.id.headerViewPager);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);

		img_look_wifi = (ImageView) view.findViewById(R.id.img_look_wifi);
		index_frg_guide_btn = (ImageView) view.findViewById(R.id.index_frg_guide_btn);

		// 新增界面
		storeTopView = (StoreTopView) view.findViewById(R.id.storeTopView);
		tv_message_number = (TextView) storeTopView
				.findViewById(R.id.tv_message_number);
		layoutTopContent = (LinearLayout) view
				.findViewById(R.id.layoutTopContent);

		viewDivider = (View) view.findViewById(R.id.viewDivider);

		tv_home_page_city = (TextView) storeTopView
				.findViewById(R.id.tv_home_page_city);

		colorTransferImageViewCityName = (ColorTransferImageView) storeTopView.findViewById(R.id.colorTransferImageViewCityName);
		colorTransferImageViewLocation = (ColorTransferImageView) storeTopView.findViewById(R.id.colorTransferImageViewLocation);
		iv_box_richscan = (ColorTransferImageView) storeTopView
				.findViewById(R.id.colorTransferImageViewScan);
		ic_back = (LinearLayout) storeTopView.findViewById(R.id.llBack); // 退出
		llCityName = (LinearLayout) storeTopView
				.findViewById(R.id.llCityName);

		layout_chat = (FrameLayout) storeTopView.findViewById(R.id.layout_chat);
		storeTopView.setStoreTopViewCallback(new StoreTopView.StoreTopViewCallback() {

			@Override
			public void clickMsgPoint() {
				showMenu();
			}

            @Override
            public void clickBack() {
				if (getArguments() != null) {
					// "toHomeCity" posts a back-to-citywide event before the activity finishes.
					if (getArguments().getBoolean("toHomeCity")){
						EventBus.getDefault().post(true, "tag_shortcut_back_to_citywide");
					}
				}
                getActivity().finish();
            }

            @Override
            public void clickToChooseCity() {
				toChooseCity();
            }

			@Override
			public void clickToSearch() {
				searchData();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index,container,false);
		ButterKnife.bind(this,view);

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		screeWith = wm.getDefaultDisplay().getWidth();
		screeHeight = wm.getDefaultDisplay().getHeight();

		sm_notice = (TextSwitcher) view.findViewById(R.id.sm_notice);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		frameLayoutCountry = (FrameLayout) view.findViewById(R.id.frameLayoutCountry);

		initStoreView(view);
		sm_notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHomPageNotice();
			}
		});
		initView();
		// Asks the user to turn on GPS when it is off and no location name is known yet.
		if(!AppTools.isOPenGPS(getActivity()) && AppTools.isEmptyString(Home.nowLocationName)){
			DialogUtil.showOpenGps(getActivity(),true);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered sticky, so sticky events posted earlier reach this fragment's subscribers.
		EventBus.getDefault().registerSticky(this);

		//onCreateView -> onViewCreated -> onActivityCreated
		if(isAdded()) {
			if (TextUtils.isEmpty(factoryId)) {
				if (getArguments() != null) {
					TextUtils.isEmpty(getArguments().getString("s_userid"));
				}
			}
		}
	}

	/**
	 * Reloads the header when the user's released goods change.
	 */
	@Subscriber(tag = "tag_self_release_good_update")
	private void updateReleasedGood(String cartid) {
		getShopInfo(false);
	}

	/**
	 * 显示地区选择页面
	 */
	public void toChooseCity() {
		// 工厂跳转 选择城市
		if (!TextUtils.isEmpty(factoryId)) {
			if (!AppTools.isEmpty(Home.locationAddress)) {
				AppTools.showToast(getActivity(),Home.locationAddress);
			}
			return;
		}

		Intent intent = new Intent(getActivity(), CityListActivity.class);
		String areaName = tv_home_page_city.getText().toString().trim();
		if (!TextUtils.isEmpty(areaName)) {
			intent.putExtra("nowSelectArea", areaName);
			intent.putExtra("nowSelectCityId", cityId);
		}
		startActivity(intent);
	}

	/**
	 * Last region chosen in the city list; cityId is passed back to the list as the current
	 * selection.
	 */
	private String provid = "0";
	private String areaid = "0";
	private String cityId = "0";
	private boolean mIsDisplayBack = false;
	private boolean shakeIsShow = false; //是否显示中奖

	/**
	 * True between onResume and onDestroyView.
	 */
	private boolean mOnActivity = false;

	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void selectCityResult(SelectCityInfo info) {
		String areaName = info.selectName;
		if (!AppTools.isEmptyString(areaName)) { // 更新地区
			provid = info.provid;
			cityId = info.cityid;
			areaid =  info.areaid;
			tv_home_page_city.setText(areaName);
			if(!mOnActivity) return;
			if(!AppTools.isEmpty(currentAreaId) && !AppTools.isEmpty(areaid) ) {
				if(!currentAreaId.equals(areaid)) {
					EventBus.getDefault().post(new DisplayType(false,areaid,cityId,provid,areaName,true),"tag_change_to_star");
				}else {
					getData(false);
				}
			}else {
				EventBus.getDefault().post(new DisplayType(false,areaid,cityId,provid,areaName,true),"tag_change_to_star");

			}

		}

	}

	@Subscriber(tag = "tag_location_update_provid_cityid_areaid")
	private void refresh(String result) {
		if (!TextUtils.isEmpty(Home.nowLocationName)) {
			dismissLocationFailureDialog();
			currentAreaId = RoyalApplication.getInstance().getAreaId();
			currentCityId = RoyalApplication.getInstance().getCityId();
			currentProvinceId = RoyalApplication.getInstance().getProvinceId();
			if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("s_userid"))) {
				String areaName = tv_home_page_city.getText().toString().trim();
				tv_home_page_city.setText(Home.nowLocationName);
				// Reloads only when the located name differs from the label, e.g. label "A" and
				// new name "B".
				if (Home.nowLocationName != null && !Home.nowLocationName.equals(areaName)) {
					getShopInfo(false);
				}
			}

		} else {
			if (!TextUtils.isEmpty(Home.storid)){
				getShopInfo(false);}
			else {
				String last_longtitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_longtitude", "");
				String last_lagitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_latitude", "");
				if (!TextUtils.isEmpty(last_longtitude)) {
					LocationCheck.geoCode(getActivity(), new LatLonPoint(Double.parseDouble(last_lagitude), Double.parseDouble(last_longtitude)));
					AppTools.showToast(getActivity(), "网络异常");
				} else {
					showLocationFailureDialog();
				}
			}

		}
	}

	/**
	 * Also hides the loading dialog that the retry button shows while relocating.
	 */
	private void dismissLocationFailureDialog() {
		if (locationFailureDialog != null && locationFailureDialog.isShowing()) {
			locationFailureDialog.dismiss();
		}

		if(loading != null && loading.isShowing()){
			loading.dismiss();
		}
	}

	private Dialog locationFailureDialog;

	/**
	 * Built once in initView and not cancelable; "retry" requests a new location and shows loading
	 * until a location update arrives.
	 */
	private void initLoactionFailureDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
		tv.setText("定位失败，请检查网络或GPS是否已关闭。");
		locationFailureDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "重新定位", new OnClickListener() {
			@Override
			public void onClick(View v) {
				locationFailureDialog.dismiss();
				NavigationManager.requestLocation(getActivity());
				loading.setLoadtext("定位中...");
				loading.show();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				locationFailureDialog.dismiss();
			}
		});
		locationFailureDialog.setCancelable(false);
	}

	private void showLocationFailureDialog() {
	}

	// 收藏状态改变的时候重新刷新数据
	@Subscriber(tag = "tag_change_collect_status")
	private void changeCollectStatus(String shopId) {
		getShopInfo(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Drives the notice rotation: each message shows the next notice and schedules another after
	 * 3000 ms while there is more than one, so a single notice is shown once and not rotated.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHANGE_NOTICE_TEXT:
				if (msg.obj != null) {
					noticeList = (List<IndexHeadBean.Notice>) msg.obj;
				}
				changeText();
				if (noticeList != null && noticeList.size() > 1) {
					mHandler.sendEmptyMessageDelayed(CHANGE_NOTICE_TEXT, 3000L);
				}

				break;

			}
			super.handleMessage(msg);
		};

	};

	
	/**
	 * Advances stId and shows that notice's title when non-empty; an empty or null list shows the
	 * no-notice text.
	 */
	private void changeText(){
		if (noticeList != null && noticeList.size() > 0) {
			stId = next();
			if(stId < noticeList.size()) {
				if(!TextUtils.isEmpty(noticeList.get(stId).getTitle())){
					sm_notice.setText(noticeList.get(stId).getTitle());
				}
			}
		}else{
			sm_notice.setText("暂无公告");
		}
		
	}

	/**
	 * Wraps past the end, e.g. with 3 notices stId 2 gives 3, which becomes 0; an empty or null
	 * list gives 0.
	 */
	private int next() {
		if (noticeList != null && noticeList.size() != 0) {
			int i = stId + 1;
			return i > noticeList.size() - 1 ? i - noticeList.size() : i;
		}
		return 0;

	}

	@Override
	public View makeView() {
		TextView tv_notice = new TextView(getActivity());
		tv_notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_notice.setTextColor(Color.parseColor("#FFFFFF"));
		tv_notice.setGravity(Gravity.CENTER_VERTICAL);
		tv_notice.setSingleLine();
		tv_notice.setEllipsize(TruncateAt.END);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		tv_notice.setLayoutParams(layoutParams);
		if (noticeList != null && noticeList.size() > 0) {
			if (!TextUtils.isEmpty(noticeList.get(stId).getTitle())) {
				tv_notice.setText(noticeList.get(stId).getTitle());
			}
		}
		return tv_notice;
	}

	private String shopId;
	private String shopUserId;

	private RatingBar ratingBar;

	TextView tv_message_number;
	/**
	 * Header backgrounds indexed by tab number; setCurrentTab indexes it directly, so a tab must
	 * stay below its length of four.
	 */
	private static final int[] topBgRes = {R.drawable.bg_store_main,R.drawable.bg_store_new,R.drawable.bg_store_new,R.drawable.bg_store_status};

	/**
	 * The user's own home remembers the tab in Constants.HOME_POSITION; a visited store does not
	 * overwrite it.
	 */
	private void setCurrentTab(int tab) {
		if(getArguments()==null || TextUtils.isEmpty(getArguments().getString("s_userid"))){
			Constants.HOME_POSITION = tab;
		}
		layoutTopContent.setBackgroundResource(topBgRes[tab]);
		currentPage = tab;
		contentPager.setCurrentItem(currentPage);
	}

	/**
	 * An offscreen limit of 2 keeps both pages alive, and every page change moves the sticky
	 * header's scroll container to that page's fragment.
	 */
	private void initViewpager() {
		contentPager.setOffscreenPageLimit(2); //处理惯性滚动时候的显示问题
		fragmentPagerAdapter = new FragmentsViewPagerAdapter(getChildFragmentManager(), fragmentList);
		contentPager.setAdapter(fragmentPagerAdapter);
		headerViewPager.setCurrentScrollableContainer(fragmentList.get(0));
		contentPager.setCurrentItem(0);
		contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				headerViewPager.setCurrentScrollableContainer(fragmentList.get(position));
			}
		});

	}

	/**
	 * The order here defines the tab indices: 0 is the shop fragment, 1 the all-products fragment.
	 */
	private void intFragments() {
		fragmentList = new ArrayList<>();
		indexShopFragment = new IndexShopFragment();
		indexAllProductFragment = new IndexAllProductFragment();
		setFactoryId();
		fragmentList.add(indexShopFragment);
		fragmentList.add(indexAllProductFragment);
	}

	/**
	 * Each target is null-checked because the public setter can run before the fragments and views
	 * exist.
	 */
	private void setFactoryId() {
		if(indexShopFragment != null){
			indexShopFragment.setFactoryId(factoryId);
		}
		if(indexAllProductFragment != null){
			indexAllProductFragment.setFactoryId(factoryId);
		}
		if(storeTopView != null){
			storeTopView.setFactoryId(factoryId);
		}
	}

	/**
	 * Checks membership with mode 1 for the loaded store. Status 2 hides the member button and
	 * shows the member popup unless one was already created; status 3 shows the button and, for a
	 * scanned-code entry, the add dialog, setting lookwifi to 3. Errors are ignored.
	 */
	private void isAssociator(final String isNew) {
		
		if(shopBean == null ||TextUtils.isEmpty(shopBean.getStoreid())){
			return;
		}
		
		ApiManager.addMemberCollection(shopBean.getStoreid(), storeUserId, AppTools.getLoginId(), 1,
				new BaseMetaCallBack<AddMemberCollection>() {

					@Override
					public void onSuccess(AddMemberCollection response, int id) {
						if(getActivity() == null || IndexFragment.this.isDetached()) return;
						AddMemberCollection addMemberCollection = response;
						if (addMemberCollection != null && addMemberCollection.body!= null) {
							if (addMemberCollection.body.status == 2) {
								iv_addmember.setVisibility(View.INVISIBLE);
								if (backPopupWindow == null) {
									showBackPopwindow();
								}
							} else if(addMemberCollection.body.status == 3) {
								// 首次进入商铺，如果需要加入会员，就显示加入会员的窗口
								if (getArguments() != null && getArguments().getBoolean("isScanEwm")) {
									showAddDialog();
									lookwifi = 3;
								}
								iv_addmember.setVisibility(View.VISIBLE);

							}
						}
					}

					@Override
					public void onError(int code, String msg, int id) {
					}
				});
		
	}

	/**
	 * Shows the member popup under the header and dismisses it after the 3-second timer.
	 */
	private void showBackPopwindow(){
		if (!FragmentUtil.isUsable(this)) return;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.pop_callback_member, null);
		ImageView boutonclose = (ImageView) popView.findViewById(R.id.pop_close);
		if (backPopupWindow == null) {
			backPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		backPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside dismisses it at once and consumes the event.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (backPopupWindow != null && backPopupWindow.isShowing()) {
						if (FragmentUtil.isUsable(IndexFragment.this)) {
							backPopupWindow.dismiss();
						}
					}
					return true;
				}
				// A touch inside starts the countdown again from 3 seconds, so the popup stays
				// while the user interacts.
				timer.start();
				return false;
			}
		});
		boutonclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(backPopupWindow != null && backPopupWindow.isShowing()) {
					if (FragmentUtil.isUsable(IndexFragment.this)) {
						backPopupWindow.dismiss();
					}
				}

			}
		});

		ColorDrawable cd = new ColorDrawable(222220);
		backPopupWindow.setBackgroundDrawable(cd);
		backPopupWindow.update();

		backPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		backPopupWindow.setTouchable(true);
		backPopupWindow.setOutsideTouchable(true);
		backPopupWindow.setFocusable(true);
		if(backPopupWindow != null && !backPopupWindow.isShowing()) {
			backPopupWindow.showAsDropDown(storeTopView);
			timer.start();
		}
	}

	/**
	 * Fires once after 3000 ms; the ticks do nothing.
	 */
	CountDownTimer timer = new CountDownTimer(3000, 10) {

		public void onTick(long millisUntilFinished) {

		}

		public void onFinish() {
			if(getActivity() != null && !getActivity().isFinishing()) {
				if (backPopupWindow != null && backPopupWindow.isShowing()) {
					backPopupWindow.dismiss();
				}
			}
		}
	};


	/**
	 * Shows the join dialog. Confirming sends a mode 2 request: status 1 clears the star display
	 * type, asks for a red packet, reloads as a refresh and shows the added dialog; status 2 means
	 * already a member and 0 means the store is the user's own.
	 */
	private void showAddDialog() {
		if(getActivity() == null ||getActivity().isFinishing()) return;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View addmemberView = inflater.inflate(R.layout.dlg_add_assciator, null);
		dlg_add_assciator = (ImageView) addmemberView.findViewById(R.id.dlg_add_assciator);
		close_add_assciator = (Button) addmemberView.findViewById(R.id.close_add_assciator);
		dlg_add_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
				showLoading();
				if(shopBean == null) return;
				ApiManager.addMemberCollection(shopBean.getStoreid(), storeUserId, AppTools.getLoginId(), 2,
						new BaseMetaCallBack<AddMemberCollection>() {

							@Override
							public void onSuccess(AddMemberCollection response, int id) {
								if(getActivity() == null ||getActivity().isFinishing() || IndexFragment.this.isDetached()) return;
								hideLoading();
								AddMemberCollection addMemberCollection = response;
								iv_addmember.setVisibility(View.INVISIBLE);
								if (addMemberCollection != null && addMemberCollection.body!= null) {
									if (addMemberCollection.body.status == 1) {
										Constants_Register.clearIndexStarDisplayType();
										requestOrderRedPacketInfo();
										getData(true);
										showAddedDialog();
										// Normal users are also told to rename the tab, so the
										// star tab re-checks membership.
										if (RoyalApplication.getInstance().isNormalUser()) {//刷新星店精品货，检测是否是会员
											EventBus.getDefault().post("我的商家","tag_refresh_tab_name");
										}
									} else if(addMemberCollection.body.status ==2) {
										AppTools.showToast(getActivity(), "已经是店铺会员");
									}
									else  if(addMemberCollection.body.status ==0) {
										AppTools.showToast(getActivity(), "不能添加自己成为会员");
									}
								} else {
									AppTools.showToast(getActivity(), "添加会员失败");
								}

							}

							@Override
							public void onError(int code, String msg, int id) {
								hideLoading();
								AppTools.showToast(getActivity(), msg);
							}
						});

			}
		});
		close_add_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});

		if (addDialog == null) {
			addDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			addDialog.setContentView(addmemberView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager.LayoutParams layoutParams = addDialog.getWindow().getAttributes();
			addDialog.onWindowAttributesChanged(layoutParams);
			addDialog.setCanceledOnTouchOutside(true);
		}

		if (!addDialog.isShowing()) {
			addDialog.show();
		}
	}

	/**
	 * Centered dialog sized 68% by 40% of the screen; its dismiss listener opens a red packet that
	 * arrived while it was showing.
	 */
	private void showAddedDialog() {
		if(getActivity() == null ||getActivity().isFinishing()) return;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View addedmemberView = inflater.inflate(R.layout.dlg_added_assciator, null);
		dlg_added_assciator = (ImageView) addedmemberView.findViewById(R.id.dlg_added_assciator);
		close_added_assciator = (Button) addedmemberView.findViewById(R.id.close_added_assciator);
		dlg_added_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addeddialog.dismiss();
			}
		});
		close_added_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addeddialog.dismiss();
			}
		});

		if (addeddialog == null) {
			addeddialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			addeddialog.setContentView(addedmemberView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager.LayoutParams layoutParams = addeddialog.getWindow().getAttributes();
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.width = (int) (0.68 * screeWith);
			layoutParams.height = (int) (0.4 * screeHeight);
			addeddialog.onWindowAttributesChanged(layoutParams);
			addeddialog.setCanceledOnTouchOutside(true);

			addeddialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 提示框关闭后再打开待显示的红包
					if (needShowAfter) {
						needShowAfter = false;
						try {
							showOpenRedPacketDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		if (!addeddialog.isShowing()) {
			addeddialog.show();
		}

	}

	/**
	 * Reports the membership task for the current region and store. On success the packet ids are
	 * stored and the packet opens now or after the added dialog closes. Code 203 shows a no-packet
	 * dialog and 201 toasts the server message.
	 */
	private void requestOrderRedPacketInfo(){
		IndexHeadBean.Body shopBean = this.shopBean;
		if(shopBean.getStoreid()!=null){
			int completeCode = ConsumerRedPacketApi.completeRedPacketTask(RoyalApplication.getInstance().getProvinceId(), RoyalApplication.getInstance().getCityId(), shopBean.getStoreid(),
					RedPacketType.BECOME_TO_MEMBER, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
						@Override
						public void onSuccess(RedPacketTaskComplateResponse response, int id) {
							if(response.body != null && !isDetached() && getActivity()!=null && !getActivity().isFinishing()){
								mHbInfoId = response.body.getHbreceiveinfoid();
								mTrdneo = response.body.getTrdeno();

								if (addeddialog != null && addeddialog.isShowing()) {
									needShowAfter = true;
								} else {
									needShowAfter = false;
									showOpenRedPacketDialog();
								}

							}
						}

						@Override
						public void onError(int code, String msg, int id) {
							needShowAfter = false;
							if (code == 203) {
								if(!isDetached() && getActivity()!=null && !getActivity().isFinishing()){
									Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(getActivity());
									if (dialog != null) {
										dialog.show();
									}
								}
							}else if(code==201){
								AppTools.showToast(msg);
							}
							Logger.d(msg);
						}
					}, this);
			// A return code other than -1 is a parameter-check code and is logged as text.
			if (completeCode != -1){
				Logger.d(ParamVerifyCodeContainer.getErrorMsg(completeCode));
			}
		}

	}

	/**
	 * Opens the red-packet screen in its closed state with whichever ids are present.
	 */
	private void showOpenRedPacketDialog(){
		Intent intent = new Intent(getActivity(), OpenRedPacketDialogActivity.class);
		if (!AppTools.isEmptyString(mHbInfoId)){
			intent.putExtra("open_red_packet_id", mHbInfoId);
		}

		if (!AppTools.isEmptyString(mTrdneo)){
			intent.putExtra("open_red_packet_trdneo", mTrdneo);
		}

		intent.putExtra("open_red_packet_opening", false);
		startActivity(intent);
	}

	/**
	 * Marks the view active, refreshes the cart count for logged-in users, re-checks membership
	 * and reapplies the factory or shop layout on every resume.
	 */
	@Override
	public void onResume() {
		mOnActivity = true;
		super.onResume();
		if(!AppTools.isEmptyString(AppTools.getLoginId())) {
			getCartCountApi();
		}
		EwmIsLogin();
		transferMode();
	}

	/**
	 * First-visit flag read from SystemQRCodeSharedPrefer in initView for scanned-code entries;
	 * true suppresses the login prompt and membership checks.
	 */
	private boolean firstBl;
	
	/**
	 * When a location or store id is known, or another store is being visited, the failure dialog
	 * closes and, except for customer accounts and scanned-code entries, membership is checked.
	 * After the login dialog (lookwifi 2) a single pass, guarded by isAdd, reloads the visited
	 * store and checks membership when type is above 0.
	 */
	private void EwmIsLogin(){
		if (!(TextUtils.isEmpty(Home.nowLocationName) && TextUtils.isEmpty(Home.storid)) || (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid")))) {
			dismissLocationFailureDialog();
			if (AppTools.isLogin() && Home.loginType.equals("custom")) {
				return;
			}
			Bundle arg = getArguments();
			if (arg == null) {
				arg = new Bundle();
			}
			if (!arg.getBoolean("isScanEwm")) {

				isAssociator("1");
			}

		}
		if (lookwifi == 2) {//c端登录回来需要处理成为会员的
			if(!isAdd) {
				isAdd = true;
				if (AppTools.isLogin() && getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
					mType = getArguments().getInt("type", 0);
					storeUserId = getArguments().getString("s_userid");
					// Skipped when the visited store belongs to the logged-in user.
					if (!AppTools.isEmptyString(storeUserId) && !AppTools.getReleaseFunctionUserId().equals(storeUserId)) {
						getShopInfo(true);
						if (mType > 0) {
							isAssociator("1");
						}

					}
				}
			}
		}

	}

	/**
	 * Ensures the post-login membership step runs only once per fragment instance.
	 */
	private boolean isAdd = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_look_wifi:
			showLookWifiDialog();
			break;

		// Finishing the guide shows the member button, then either asks for login or checks
		// membership.
		case R.id.index_frg_guide_btn:
			index_frg_guide_container.setVisibility(View.GONE);
			iv_addmember.setVisibility(View.VISIBLE);
			isFirstComming=false;
			// Stores true for "is_first_comming" before prompting for login or checking
			// membership.
			SystemQRCodeSharedPrefer.getInstance().setBoolean("is_first_comming", true);
			if (!AppTools.isLogin()) {
				showLoginDialog();

			} else {
				isAssociator("1");
			}

			break;
		case R.id.ll_window:
			toLocalWindow();
			break;

		// The menu is closed first so it is not left over the new screen.
		case R.id.rl_scan_code_store_collection:
			if (mPopWindow != null && mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			}
			if (FragmentUtil.isUsable(this)) {
				Intent scanCodeStoreCollectionIntent = new Intent(getActivity(), ScanCodeStoreReceiveActivity.class);
				startActivity(scanCodeStoreCollectionIntent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Customer accounts are refused; others need a loaded store before the window screen opens
	 * with the current region and location name.
	 */
	private void toLocalWindow() {

		if (AppTools.isLogin() && Home.loginType.equals("custom")) {
			AppTools.showToast(getActivity(), "抱歉，您无该入口权限！");
			return;
		}

		if(shopBean!=null){
			Intent intent = new Intent(getActivity(), LocalWindowActivity.class);
			// 其他店铺超值精品
			intent.putExtra("provinceId", RoyalApplication.getInstance().getProvinceId());
			intent.putExtra("cityId", RoyalApplication.getInstance().getCityId());
			intent.putExtra("areaId", RoyalApplication.getInstance().getAreaId());
			intent.putExtra("selectName", Home.nowLocationName);
			intent.putExtra("other_local_window",true);
			startActivity(intent);
		}else{
			AppTools.showToast(getActivity(), "请先刷新");
		}
	}

	/**
	 * Shows stored Wi-Fi credentials, using default texts when none are saved; a long press copies
	 * the password. A new dialog is created on each call, centered at 82% by 52% of the screen.
	 */
	private void showLookWifiDialog() {
		LayoutInflater inflaterDl = getActivity().getLayoutInflater();
		View look_wifi_information = inflaterDl.inflate(R.layout.look_wifi_info, null);
		TextView wifi_user_name = (TextView) look_wifi_information.findViewById(R.id.dlg_wifi_user_name);
		final NewTextView wifi_user_pwd = (NewTextView) look_wifi_information.findViewById(R.id.dlg_wifi_user_pwd);
		wifi_user_pwd.setTextIsSelectable(true);
		Button btn_look_wifi_close = (Button) look_wifi_information.findViewById(R.id.close_look_wifi);
		String wifi_ssid = SystemSettingSharedPrefer.getInstance().getString("wifi_store_ssid", "userName");
		String wifi_password = SystemSettingSharedPrefer.getInstance().getString("wifi_store_password", "passWord");
		wifi_user_name.setText(wifi_ssid);
		wifi_user_pwd.setText(wifi_password);
		
		wifi_user_pwd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(wifi_user_pwd.getText().toString().trim());
				clipboard.getText();
				// Returning false lets the view's own long-press selection run as well.
				return false;
			}
		});

		btn_look_wifi_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lookWifiDialog.dismiss();

			}
		});

		lookWifiDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		lookWifiDialog.setContentView(look_wifi_information, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = lookWifiDialog.getWindow().getAttributes();
		lp.y = 15;
		lp.gravity = Gravity.CENTER;
		lp.width = (int) (0.82 * screeWith);
		lp.height = (int) (0.52 * screeHeight);
		lookWifiDialog.onWindowAttributesChanged(lp);
		lookWifiDialog.setCanceledOnTouchOutside(true);
		lookWifiDialog.show();

	}

	/**
	 * Only for normal stores. Factory mode hides shop-only controls and, once, switches to the
	 * all-products tab (index 1); shop mode restores those controls and clears the factory latch.
	 */
	private void transferMode() {
		if(!isCountry) {
			if (!TextUtils.isEmpty(factoryId)) {
				ll_lastest_notice.setVisibility(View.GONE);
				ll_window.setVisibility(View.GONE);
				iv_collect_plus.setVisibility(View.GONE);
				ll_index_collect_count.setVisibility(View.GONE);
				layout_chat.setVisibility(View.GONE);
				colorTransferImageViewCityName.setVisibility(View.GONE);
				colorTransferImageViewLocation.setVisibility(View.VISIBLE);
				layout_shopCart.setVisibility(View.GONE);
				iv_box_richscan.setVisibility(View.INVISIBLE);
				if (!isEnterpriseMode) {
					isEnterpriseMode = true;
					setCurrentTab(fragmentList.indexOf(indexAllProductFragment));
				}

				return;
			} else {
				colorTransferImageViewCityName.setVisibility(View.VISIBLE);
				colorTransferImageViewLocation.setVisibility(View.GONE);
				ll_lastest_notice.setVisibility(View.VISIBLE);
				ll_window.setVisibility(View.VISIBLE);
				ll_index_collect_count.setVisibility(View.VISIBLE);
				layout_chat.setVisibility(View.VISIBLE);
				layout_shopCart.setVisibility(View.GONE);
				if (isEnterpriseMode) {
					isEnterpriseMode = false;
				}
			}
		}
	}

	/**
	 * Shows the straight-line distance from the user to the place. Over 1000 m it is in kilometres
	 * via AppTools.round to one decimal; otherwise whole metres, e.g. 850.7 gives "850米". Missing,
	 * unparseable, 0 or -360 coordinates, or no own position, show "--".
	 */
	private void showDistance(String shopLat, String shopLng) {
		// 显示离我的位置的距离
		try {
			if (!TextUtils.isEmpty(shopLat) && !TextUtils.isEmpty(shopLng)) {
				double shoplatitude = Double.parseDouble(shopLat);
				double shoplongitude = Double.parseDouble(shopLng);

				if (shoplatitude != 0 && shoplatitude != 0.0 && shoplatitude != -360.0 && shoplongitude != 0 && shoplongitude != 0.0 && shoplongitude != -360.0) {
					// A zero latitude or longitude in Home means no own position yet.
					if ((Home.latitude != 0 && Home.longitude != 0)) {
						float distanceF = AMapUtils.calculateLineDistance(new LatLng(shoplatitude, shoplongitude), new LatLng(Home.latitude, Home.longitude));
						String dis_str;
						if (distanceF > 1000) {
							dis_str = AppTools.round(distanceF / 1000, 1) + "公里";
						} else {
							dis_str = (int) distanceF + "米";
						}
						tv_shop_distance.setText(dis_str);
					} else {
						tv_shop_distance.setText("--");
					}
				} else {
					tv_shop_distance.setText("--");
				}
			} else {
				tv_shop_distance.setText("--");
			}
		} catch (NumberFormatException e) {
			tv_shop_distance.setText("--");
		}

	}

	@Subscriber(tag = "connect_refresh")
	public void updateNetWorkLive(String addWifi) {
		if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !AppTools.isEmptyString(getArguments().getString("ssid")) && !AppTools.isEmptyString(getArguments().getString("password"))) {
			if (lookwifi == 2) {
				getData(false);
			} else if (lookwifi != 3) {
				getData(false);
				if (AppTools.isLogin() && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
					mType = getArguments().getInt("type", 0);
					storeUserId = getArguments().getString("s_userid");
					if (!AppTools.isEmptyString(storeUserId) && !AppTools.getReleaseFunctionUserId().equals(storeUserId) && !firstBl && mType > 0) {
						isAssociator("1");
					}
				}
			}

		}
	}

	@Subscriber(tag = "connect_addwifi")
	public void addwifi(String addWifi) {
		if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !AppTools.isEmptyString(getArguments().getString("ssid")) && !AppTools.isEmptyString(getArguments().getString("password"))) {
			try {
				new WifiAdmin(getActivity()).addNetwork(getArguments().getString("ssid"), getArguments().getString("password"), 19);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Read only in initView, so it has to be set before the view is created.
	 */
	public void setDisplayBack(boolean isDisplayBack) {
		this.mIsDisplayBack = isDisplayBack;
	}

	/**
	 * One-button notice telling the winner that the prize ships after review.
	 */
	private void shakePrizeTips(){
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), null, "你的奖品将在1-5个工作日审核后发出敬请期待","确定",null);
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.show();
	}
}
