/*
 * Shows a shopping mall's home screen: a header with logo, name, address, distance and
 * description, a column of floors, and a paged list of the stores on the chosen floor. On creation
 * the mall id comes from the intent extras or, failing that, from the query of a VIEW link, and
 * the mall index is fetched; a successful result fills the header, selects the first floor and
 * requests page one of its stores. Floor taps, the retry click on the list container and load-more
 * all go through searchStoreMarket, which shares pageNum and storeMakerLists: page one replaces
 * the list, later pages append, and an empty or failed later page steps pageNum back. Each request
 * carries a tag, so a new store search cancels the one in flight and onDestroy cancels both kinds.
 * Menu and header clicks open other screens with bundles built from the cached index result.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketIndexBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives every header and menu click through onClick.
 */
public class StoreMaketIndexActivity extends MBaseLoadingTitleActivity implements
		View.OnClickListener {
	/**
	 * Mall id sent with every request; while it is blank both loaders return at once.
	 */
	private String storeid;
	/**
	 * Id of the floor whose stores are listed, kept as a string; blank until the index has loaded,
	 * and the retry and load-more handlers do nothing while it is blank.
	 */
	private String floorsid;
	private String floorsName;

	// head===================start
	TextView tv_message_number;
	TextView tv_current_floor;
	ImageView ivStoreImg;
	TextView tvStoreTitle;
	TextView tvAuthentication;
	TextView tvAdress;
	TextView tvStoreBrief;
	TextView tvPosition;
	// head==================end

	ListView floorListView;
	LoadMoreListView refresh_ListView;
	MBaseLayoutContainer baseLayoutContainer;
	private StoreHomeIndexAdpter storeMarketIndexAdapter;
	/**
	 * Set only when the index result has a non-null floor list; the brief, store-list and share
	 * actions read it and skip or send less while it is null.
	 */
	private StoreMarketIndexBean storeMarketIndexBean;
	private QuickAdapter<FloorsBean> flooradapter;
	private ArrayList<FloorsBean> floorDatas = new ArrayList<FloorsBean>();
	/**
	 * Set when the id came from a link rather than from the extras; finishActivity reads it.
	 */
	private boolean isFromH5;
	/**
	 * Parsed in updateHeadData and handed to navigation on a distance tap; both stay 0.0 until a
	 * value parses.
	 */
	private double marketLatitude;
	private double marketLongitude;

	/**
	 * Needs setContentView to have run first, because it looks up views in that layout.
	 */
	private void assignViews() {
		tv_message_number = (TextView) findViewById(R.id.tv_message_number);
		tv_current_floor = (TextView) findViewById(R.id.tv_current_floor);
		ivStoreImg = (ImageView) findViewById(R.id.iv_storeImg);
		tvStoreTitle = (TextView) findViewById(R.id.tv_storeTitle);
		tvAuthentication = (TextView) findViewById(R.id.tv_Authentication);
		tvAdress = (TextView) findViewById(R.id.tv_adress);
		tvPosition = (TextView) findViewById(R.id.tv_position);
		tvStoreBrief = (TextView) findViewById(R.id.tv_store_brief);
		floorListView = (ListView) findViewById(R.id.floor_listView);
		refresh_ListView = (LoadMoreListView) findViewById(R.id.store_ListView);

		tvPosition.setOnClickListener(this);
		findViewById(R.id.rv_searchStoreMaket).setOnClickListener(this);
		findViewById(R.id.layout_gotobrief).setOnClickListener(this);
		View mBaseMoreLayout = findViewById(R.id.layout_more);
		mBaseMoreLayout.setOnClickListener(this);
		findViewById(R.id.iv_box_richscan).setOnClickListener(this);
		TextView mBaseShared = (TextView) findViewById(R.id.tvSharedShopmall);
		mBaseShared.setOnClickListener(this);
		findViewById(R.id.ivMore).setOnClickListener(this);

		// Gives each tappable header view a grey background while it is pressed.
		tvPosition.setBackgroundDrawable(SelectorFactory.newShapeSelector()
				.setPressedBgColor(0xFFDDDDDD).create());
		mBaseMoreLayout.setBackgroundDrawable(SelectorFactory
				.newShapeSelector().setPressedBgColor(0xFFDDDDDD).create());
		mBaseShared.setBackgroundDrawable(SelectorFactory.newShapeSelector()
				.setPressedBgColor(0xFFDDDDDD).create());
	}

	@Override
	protected void onMBaseCreate(Bundle save) {
		super.onMBaseCreate(save);
		setContentView(R.layout.store_market_index_activity);
		assignViews();
		// Explicit extras take priority; the link query is read only when no store_id was passed.
		if (getIntent() != null) {
			storeid = getIntent().getStringExtra("store_id");
		}
		if (StringUtil.isEmpty(storeid)) {
			Intent intent = getIntent();
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					storeid = uri.getQueryParameter("html_id");
					isFromH5 = true;
				}
			}
		}
		// Both lists back adapters created below, so they are emptied in place and not replaced.
		this.storeMakerLists.clear();
		this.floorDatas.clear();
		// Styles each floor row from its isSelect flag: an indicator, red text and a white
		// background when selected, grey text and a transparent background otherwise.
		flooradapter = new QuickAdapter<FloorsBean>(this,
				R.layout.store_market_floor_index_item, floorDatas) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final FloorsBean item, int position) {
				helper.setVisible(R.id.tv_indicator, item.isSelect);
				helper.setTextColor(
						R.id.tv_floor_name,
						StoreMaketIndexActivity.this.getResources().getColor(
								item.isSelect ? R.color.btn_red
										: com.alrevex.api.R.color.color_666666));
				helper.setBackgroundColor(
						R.id.layout_floor_item,
						StoreMaketIndexActivity.this.getResources().getColor(
								item.isSelect ? com.alrevex.api.R.color.white
										: android.R.color.transparent));
				helper.setText(R.id.tv_floor_name, item.name);
				helper.setOnClickListener(R.id.layout_floor_item,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears every flag before setting the tapped one, so at most one
								// floor is marked as selected.
								for (FloorsBean bean : floorDatas) {
									bean.isSelect = false;
								}
								item.isSelect = true;
								// selectFloor returns early if this floor is already shown, but
								// the list still redraws with the new flags.
								selectFloor(item);
								notifyDataSetChanged();
							}
						});
			}
		};
		floorListView.setAdapter(flooradapter);
		// Wraps the store list so loading, empty and network-error views can replace it; a tap
		// anywhere on those views reloads page one of the current floor.
		baseLayoutContainer = new MBaseLayoutContainer(refresh_ListView);
		baseLayoutContainer.setFullOnClick(true);
		baseLayoutContainer
				.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

					@Override
					public void mbaseLayoutClick(View container, View result,
							IMBaseLayout layout) {
						if (!com.normelin.royal.util.StringUtil.isBlank(floorsid)) {
							pageNum = 1;
							searchStoreMarket(floorsid,"",true);
						}
					}
				});
		// Raises pageNum before the request; searchStoreMarket lowers it again if that page comes
		// back empty or fails.
		refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!com.normelin.royal.util.StringUtil.isBlank(floorsid)) {
					pageNum++;
					searchStoreMarket(floorsid,"",false);
				}
			}
		});
		// Holds the same storeMakerLists instance, so searchStoreMarket changes that list and then
		// calls notifyDataSetChanged.
		storeMarketIndexAdapter = new StoreHomeIndexAdpter(this,
				R.layout.storemaket_list_index_item, storeMakerLists, storeid);
		refresh_ListView.setAdapter(storeMarketIndexAdapter);
		getStoreMarketIndex();
		// Retry on the activity's loading layout runs the whole index request again.
		setLoadAgainListener(new IloadingAgainListener() {
			@Override
			public void loadAgain() {
				getStoreMarketIndex();
			}
		});
	}

	/**
	 * Skips a floor that is already shown: with floorsid "3" and item.floorid 3, "3".equals("3")
	 * returns before any request. Any other floor starts again from page one.
	 */
	private void selectFloor(FloorsBean item) {
		if (item != null) {
			if (!com.normelin.royal.util.StringUtil.isBlank(floorsid)) {
				if (floorsid.equals(item.floorid + "")) {
					return;
				}
			}
			pageNum = 1;
			floorsid = item.floorid + "";
			floorsName = item.name;
			searchStoreMarket(floorsid,"",true);
			HtmlUtil.setTextWithHtml(tv_current_floor, item.name);
		}
	}

	/**
	 * Loads the header and the floor list; the first floor's store search starts from inside the
	 * success callback.
	 */
	private void getStoreMarketIndex() {
		if (com.normelin.royal.util.StringUtil.isBlank(storeid)) {
			return;
		}
		showLoaingState();
		StoreMarketApi.getStoreMarketIndex(storeid,
				new BaseMetaCallBack<StoreMarketIndexBean>() {
					@Override
					public void onSuccess(StoreMarketIndexBean bean, int e) {
						// The callback can arrive after the activity starts finishing, so it stops
						// before touching views.
						if (isFinishing()) {
							return;
						}
						// The header is filled whenever a body exists, even if the floor list is
						// missing.
						if (bean.body != null) {
							updateHeadData(bean.body.market);
						}
						floorDatas.clear();
						if (bean.body != null && bean.body.floors != null) {
							storeMarketIndexBean = bean;
							// The first floor is marked and searched before the floors are copied
							// in; the single notify at the end redraws the list with it
							// highlighted.
							if (bean.body.floors.size() > 0) {
								FloorsBean floorBean = bean.body.floors
										.get(0);
								floorBean.isSelect = true;
								floorsid = floorBean.floorid + "";
								floorsName = floorBean.name;
								searchStoreMarket(floorsid,"",true);
								HtmlUtil.setTextWithHtml(tv_current_floor,
										floorBean.name);
								floorDatas.addAll(bean.body.floors);
								showContentState();
							} else {
								showEmptyState();
							}
						} else {
							// A body without a floor list shows the error state, not the empty
							// one.
							showErrorState();
						}
						if (flooradapter != null) {
							flooradapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(int error, String msg, int e) {
						if (isFinishing()) {
							return;
						}
						// Floors already on screen stay and the message is only toasted. Otherwise
						// code 201 shows the retryable error state, and every other code shows the
						// empty state plus a dialog whose button closes the screen.
						if (floorDatas.size() > 0) {
							showContentState();
							showToast(msg);
						} else if (error != 201) {
							showEmptyState();
							showFrozenDialog(msg);
						} else {
							showErrorState();
						}
					}
				}, "getStoreMarketIndex");
	}

	/**
	 * The distance label is built from the user position in Home and the mall's raw coordinate
	 * strings; the address is area and detail joined with nothing between them.
	 */
	private void updateHeadData(StoreMarketIndexBean.BodyBean.MarketBean markInfoBean) {
		if (markInfoBean != null) {
			ImageLoader.getInstance().displayImage(markInfoBean.marketLogo,
					ivStoreImg,
					getImageOptions(R.drawable.default_business_head));
			tvStoreTitle.setText(markInfoBean.marketName);
			String adress = markInfoBean.areaAddr + markInfoBean.detailAddr;
			HtmlUtil.setTextWithHtml(tvAdress, adress);
			tvPosition.setText(StoreUtil.setTextDistance(Home.latitude,
					Home.longitude, markInfoBean.marketLatitude,
					markInfoBean.marketLongitude));

			if (StringUtil.isStrictEmpty(markInfoBean.marketInformation)) {
				tvStoreBrief.setText("暂无介绍哦");
			} else {
				HtmlUtil.setTextWithHtml(tvStoreBrief,
						markInfoBean.marketInformation);
			}
			// Blank coordinates become "0", so an empty latitude parses to 0.0; a value that fails
			// to parse is ignored and the previous numbers stay.
			try {
				String mlatitude = "0";
				String mlongitude = "0";
				if (!com.normelin.royal.util.StringUtil.isBlank(markInfoBean.marketLatitude)) {
					mlatitude = markInfoBean.marketLatitude;
				}
				if (!com.normelin.royal.util.StringUtil.isBlank(markInfoBean.marketLongitude)) {
					mlongitude = markInfoBean.marketLongitude;
				}
				marketLatitude = Double.parseDouble(mlatitude);
				marketLongitude = Double.parseDouble(mlongitude);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Rows of the store list, shared by reference with storeMarketIndexAdapter.
	 */
	List<StoreInfoBean> storeMakerLists = new ArrayList<StoreInfoBean>();
	/**
	 * Page to request next, starting at 1 for each new floor or retry.
	 */
	private int pageNum = 1;
	private final String searchStoreMarketTag = "searchStoreMarketTag";
	/**
	 * isShowState is true for fresh searches, which cover the list with a loading view, and false
	 * for load-more, which keeps the rows on screen.
	 */
	private void searchStoreMarket(String floorId ,String keywords,boolean isShowState) {
		if (com.normelin.royal.util.StringUtil.isBlank(storeid)) {
			return;
		}
		if(isShowState){
			baseLayoutContainer.showLoadingViewProgress();
		}
		// Cancels any earlier store search so a late reply for another floor or page cannot mix
		// into the list.
		OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
		// Asks for 20 stores per page.
		StoreMarketApi.searchStoreMarket(storeid, floorId, keywords, null, pageNum ,20,
				searchStoreMarketTag, new BaseMetaCallBack<StoreMarketsBean>() {
					@Override
					public void onSuccess(StoreMarketsBean bean, int e) {
						if (isFinishing()) {
							return;
						}
						// Puts the load-more footer back to its normal state before the reply is
						// handled.
						refresh_ListView.loadStateSucess();
						if(bean.body != null){
							// Auto load-more stays on only while the server says this is not the
							// last page.
							refresh_ListView
							.setEnableAutoLoadMore(!bean.body.isLastPage);
						}
						if (bean.body != null && bean.body.stores != null) {
							if (bean.body.stores.size() > 0) {
								// Page one replaces the rows, so switching floors never keeps the
								// previous floor's stores.
								if (pageNum == 1) {
									storeMakerLists.clear();
								}
								storeMakerLists.addAll(bean.body.stores);
								if (storeMarketIndexAdapter != null) {
									storeMarketIndexAdapter
											.notifyDataSetChanged();
								}
								baseLayoutContainer.showContentView();
							} else {
								// An empty page one clears the list and shows the empty view; an
								// empty later page keeps the rows and only marks the footer as
								// having no more.
								if(pageNum == 1){
									storeMakerLists.clear();
									if (storeMarketIndexAdapter != null) {
										storeMarketIndexAdapter.notifyDataSetChanged();
									}
									baseLayoutContainer.showEmptyView(
											com.alrevex.api.R.drawable.mbaselayout_empty,
											"该区域暂无店铺哦");
								}else if(storeMakerLists.size() > 0){
									//加载更多的情况 如果更多是空 显示没有更多了就行
									refresh_ListView.loadStateEmpty();
									baseLayoutContainer.showContentView();
								}else{
									baseLayoutContainer.showEmptyView(
											com.alrevex.api.R.drawable.mbaselayout_empty,
											"该区域暂无店铺哦");
								}
								// Steps back so the next load-more asks for the same page again:
								// an empty page 3 leaves pageNum at 2, and the next scroll raises
								// it to 3.
								if (pageNum > 1) {
									pageNum--;
								}
							}
						} else {
							// A reply without a body or store list is handled like a network
							// failure, with code -1.
							onError(-1, "网络异常", -1);
						}
					}

					@Override
					public void onError(int arg0, String arg1, int e) {
						if (isFinishing()) {
							return;
						}
						refresh_ListView.loadStateSucess();
						// With rows already on screen only the footer shows the failure; with none
						// the whole list area shows the network error view.
						if (storeMakerLists != null && storeMakerLists.size() > 0) {
							refresh_ListView.loadStateFail();
						} else {
							baseLayoutContainer.showInternetExceptionView();
						}
						if (pageNum > 1) {
							pageNum--;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The menu entries, and the header views they stand for, all end in this switch.
		switch (v.getId()) {
		case R.id.ivMore:
			// Dialog positions follow the order of the addItemView calls: 0 messages, 1 share, 2
			// description.
			final MBaseRightDialog dialog = new MBaseRightDialog(this);
			dialog.addItemView("消息", R.drawable.pull_down_message);
			dialog.addItemView("分享商场", R.drawable.pull_down_share);
			dialog.addItemView("商场简介", R.drawable.pull_down_introduction);
			dialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
				@Override
				public void mbaseRightDialogItemOnClick(
						AdapterView<?> mAdapterView, View mataview,
						int position, long id, Dialog mfatherDialog) {
					switch (position) {
					case 0:
						// Messages need a login, and enterprise users get a toast instead of the
						// chat screen.
						if (!AppTools.isLogin()) {
							startActivity(new Intent(
									StoreMaketIndexActivity.this,
									Mine_activity_LoginActivity.class));
						} else if (BaseActivity
								.isEnterPriseUser(StoreMaketIndexActivity.this)) {
							showToast(R.string.factory_tip);
						} else {
							IntentUtil
									.startChatService(StoreMaketIndexActivity.this);
							ActivityJumpManager
									.toMine_fragment_chat_main(StoreMaketIndexActivity.this);
						}
						break;
					case 1:
						// Share and description reuse the header click handlers by clicking those
						// views.
						findViewById(R.id.tvSharedShopmall).performClick();
						break;
					case 2:
						findViewById(R.id.layout_gotobrief).performClick();
						break;
					}
				}
			});
			dialog.show();
			break;
		case R.id.iv_box_richscan:
			// Scanning is also refused for enterprise users.
			if (BaseActivity.isEnterPriseUser(this)) {
				showToast(R.string.factory_tip);
			} else {
				startActivity(new Intent(StoreMaketIndexActivity.this,
						CaptureActivity.class));
			}
			break;
		case R.id.layout_gotobrief:
			// The description screen opens even before the index loads, then with a null bundle.
			Bundle data = null;
			if (storeMarketIndexBean != null && storeMarketIndexBean.body != null
					&& storeMarketIndexBean.body.market != null) {
				data = new Bundle();
				data.putString("StoreMarket_Brief",
						storeMarketIndexBean.body.market.marketInformation);
			}

			intentInto(StoreMarketBriefActivity.class, data);
			break;
		case R.id.layout_more:
			// The full store list opens only once the index has loaded, and it receives the
			// current floor plus the whole floor list.
			if (storeMarketIndexBean != null) {
				Bundle bundle = new Bundle();
				bundle.putString("store_id", storeid);
				bundle.putString("floor_id",floorsid);
				bundle.putString("FLOOR_Name",floorsName);
				if (storeMarketIndexBean != null && storeMarketIndexBean.body != null
						&& storeMarketIndexBean.body.floors != null) {
					bundle.putParcelableArrayList("StoreMarket_Floor_list",
							storeMarketIndexBean.body.floors);
				}
				intentInto(StoreListActivity.class,
						bundle);
			}
			break;
		case R.id.rv_searchStoreMaket: {
			Bundle bundle2 = new Bundle();
			bundle2.putString("store_id", storeid);
			bundle2.putString("StoreMarket_CategoryType", "");
			intentInto(CityWideStoreSearchActivity.class,
					bundle2);
			break;
		}
		case R.id.tvSharedShopmall: {
			// Sharing needs the mall's logo and name, so it does nothing until the index has
			// loaded.
			if (storeMarketIndexBean != null && storeMarketIndexBean.body != null
					&& storeMarketIndexBean.body.market != null) {
				StoreMarketIndexBean.BodyBean.MarketBean markInfo = storeMarketIndexBean.body.market;
				Bundle sharedInfo = new Bundle();
				sharedInfo.putString("key_bundle_data_1",
						markInfo.marketLogo);
				sharedInfo.putString("key_bundle_data_2",
						markInfo.marketName);
				sharedInfo.putString("key_store_id",
						storeid);
				intentInto(MallQRCodeShareActivity.class,
						sharedInfo);
			}
			break;
		}
		case R.id.tv_position: {
			// Passes longitude first, then latitude; both are 0.0 if the mall's coordinates never
			// parsed.
			ActivityJumpManager.toBNInitActivity(this,
                    marketLongitude, marketLatitude);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeMsg();
	}

	private void changeMsg() {
		// Unread count read from shared preferences, default 0: 0 hides the badge, 5 shows "5",
		// 150 shows "99+".
		int no_read_msg = RoyalHomeGlobalSharedPrefer.getInstance().getInt(
				"no_read_msg_num", 0);
		tv_message_number.setText(no_read_msg + "");
		if (no_read_msg > 0) {
			tv_message_number.setVisibility(View.VISIBLE);
			if (no_read_msg > 99) {
				tv_message_number.setText("99+");
			}
		} else {
			tv_message_number.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		OkHttpUtils.getInstance().cancelTag("getStoreMarketIndex");
		OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
		super.onDestroy();
	}

	/**
	 * Cannot be dismissed by touching outside, and only the right button, which closes the screen,
	 * does anything.
	 */
	private void showFrozenDialog(String msg) {
		String content = getResources().getString(R.string.market_frozen_hint);
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "无法找到该商场哦",
				content, "", "确定");
		dialog.getMessageTextView().setGravity(Gravity.LEFT);
		dialog.setCanceledOnTouchOutsides(false);
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mdialog) {
			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog mdialog) {
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public void finishActivity() {
		if(isFromH5){
			Intent home = new Intent(this,Home.class);
			startActivity(home);
		}
		super.finishActivity();
	}

	@Override
	public int getLoadingRootView() {
		return R.layout.store_loading_marketindex_title_layout;
	}

}
