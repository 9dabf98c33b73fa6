/*
 * Shows a takeaway store's promotion tab as one ListView. Its header holds the payment-mode row,
 * promotion tags, red-packet icon and shake-activity banner, and its rows are the store notices.
 * getViews reads the arguments written by getIntance, builds the header and then calls startData.
 * startData and refreshSetData both fill the tag list, request red-packet data and run initData,
 * which sets the header text and visibility and builds the notice adapter. The red-packet callback
 * stores records and toggles the icon, and onClick reads records, mStoreDetailInfoBean and
 * storeShackActivty to choose the screen to open.
 */
package com.normelin.ui.fragments.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.index.RedPackageListActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.bean.takeaway.verification.GetTakeawayActivityResponse;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.widget.lzy.HeaderScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayShopPromotionFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, View.OnClickListener {
	/**
	 * Bundle key for the serialized store detail; the store id uses the literal key key_store_id,
	 * and getIntance and getViews must use the same keys.
	 */
	private static String KEY_INFO_BEAN = "key_info_bean";
	private ImageView mRedPacketImageView;
	private ListView mNoticeScrollListView;
	private RelativeLayout mNoticeLayout;

	private RelativeLayout mLlGoOnlinePay;
	private TextView mPayStyleTextView;
	private TextView mPayStyleTipTextView;

	/**
	 * Tip texts used by initData: faceToFacePay when the store's shopkeeper value is 0,
	 * scanCodePay for any other value.
	 */
	private String faceToFacePay = "仅限于到店支付，请咨询店主付款金额";
	private String scanCodePay = "预设收款二维码，用户扫码后向我付款";

	private ListViewInScrollView mListViewInScrollView;
	private RelativeLayout mShakeLayout;

	/**
	 * Type modes of the first body entry of the last successful red-packet response. Null until
	 * one arrives, and left unchanged when a response body is null or empty.
	 */
	private List<RedPacketActivityInfoBean> records;

	private LinearLayout mLlPromotion;
	private StoreDetailInfoBean mStoreDetailInfoBean;
	private String mStoreId;

	private QuickAdapter<StoreDetailInfoBean.PromotionTypeList> mAdapter;
	/**
	 * Backing list of mAdapter; it is cleared and refilled in place, so the adapter keeps pointing
	 * at the same instance.
	 */
	private ArrayList<StoreDetailInfoBean.PromotionTypeList> mPromotionTypeLists;
	private TextView tvShakeTime;
	/**
	 * Copied from the parent fragment by refreshShakeView; onClick opens the shake screen only
	 * when it is non-null.
	 */
	private GetTakeawayActivityResponse.ActivtyInfo storeShackActivty;

	/**
	 * The store detail is put only when non-null, so with a null detail getViews reads null and
	 * initData leaves the header texts and lists unfilled.
	 */
	public static TakeAwayShopPromotionFragment getIntance(String storeId, StoreDetailInfoBean storeDetailInfoBean) {
		TakeAwayShopPromotionFragment mFragment = new TakeAwayShopPromotionFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("key_store_id", storeId);
		if (storeDetailInfoBean != null) {
			mBundle.putSerializable(KEY_INFO_BEAN, storeDetailInfoBean);
		}
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_take_away_shop_detail_promotion, container, false);
		getViews(view);
		return view;
	}

	@Override
	public View getScrollableView() {
		// The header and the notices share this one ListView, so it is the view handed out as the
		// scrollable container.
		return mNoticeScrollListView;
	}

	private void getViews(View view) {
		// Arguments are read first because startData, at the end of this method, depends on
		// mStoreId and mStoreDetailInfoBean.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mStoreId = bundle.getString("key_store_id");
			mStoreDetailInfoBean = (StoreDetailInfoBean) bundle.getSerializable(KEY_INFO_BEAN);
		}
		mNoticeScrollListView = (ListView) view.findViewById(R.id.notice_scroll_list_view);
		// Inflated without a parent and attached below as the list header, so it scrolls together
		// with the notices.
		View headView = View.inflate(getActivity(), R.layout.take_away_promotion_head_layout, null);

		mLlGoOnlinePay = (RelativeLayout) headView.findViewById(R.id.ll_go_online_pay);
		mNoticeLayout = (RelativeLayout) headView.findViewById(R.id.rl_notice_tab);
		mListViewInScrollView = (ListViewInScrollView) headView.findViewById(R.id.list_in_scroll_view);
		mLlPromotion = (LinearLayout) headView.findViewById(R.id.ll_promotion);

		mPayStyleTextView = (TextView) headView.findViewById(R.id.tv_pay_style);
		mPayStyleTipTextView = (TextView) headView.findViewById(R.id.pay_style_tip);
		mRedPacketImageView = (ImageView) headView.findViewById(R.id.red_packet_image_view);
		mShakeLayout = (RelativeLayout) headView.findViewById(R.id.rl_shake);
		tvShakeTime = (TextView) headView.findViewById(R.id.tv_shake_time);
		mShakeLayout.setOnClickListener(this);

		mLlGoOnlinePay.setOnClickListener(this);
		mRedPacketImageView.setOnClickListener(this);

		// The header is added here, before initData later sets the notice adapter on this list.
		mNoticeScrollListView.addHeaderView(headView);

		// Created once per fragment instance; if the view is created again, the same list is
		// reused.
		if (mPromotionTypeLists == null) {
			mPromotionTypeLists = new ArrayList<>();
		}

		//当前商家优惠活动标签
        mAdapter = new QuickAdapter<StoreDetailInfoBean.PromotionTypeList>(getActivity(), R.layout.fragment_promotion_list_item, mPromotionTypeLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, StoreDetailInfoBean.PromotionTypeList item, int position) {
                helper.setText(R.id.promotion_text_view, item.showPromtionMsg);
                // promotionType picks the tag icon: -1, 1, 2 and 3 each map to their own drawable,
                // and any other value leaves the icon as it is.
                if (item.promotionType == -1) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_dai));
                } else if (item.promotionType == 1) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_di));
                } else if (item.promotionType == 2) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_zeng));
                } else if (item.promotionType == 3) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_zhe));
                }
            }
        };
        mListViewInScrollView.setAdapter(mAdapter);
        // Runs last because it fills mPromotionTypeLists and touches the header views found above.
        startData();
	}

	/**
	 * 获取红包墙数据
	 */
	private void getRedPacketInfo() {
		// Home.cityId and mStoreId select the store. Both callback paths end in
		// refreshRedPacketView, so after a failure the icon still follows whatever records already
		// holds.
		ConsumerRedPacketApi.getStoreRedPacketActivityInfo(Home.cityId, mStoreId, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {

			@Override
			public void onError(int stateCode, String resultInfo, int encrypt) {
				Logger.d("获取红包墙数据失败");
				refreshRedPacketView();
			}

			@Override
			public void onSuccess(StoreRedPacketInfoResponse response, int encrypt) {
				// Only the first body entry is used; a null or empty body keeps the previous
				// records.
				if (response.body != null && response.body.size() > 0) {
					Logger.d("获取到了红包墙数据");
					records = response.body.get(0).getTypeModes();
				}
				refreshRedPacketView();
			}
		});
	}

	private void startData() {
		// The adapter is notified before the usability check, so the tags update even when the
		// requests below are skipped.
		if (mStoreDetailInfoBean != null && mStoreDetailInfoBean.promotionTypeList != null) {
			mPromotionTypeLists.addAll(mStoreDetailInfoBean.promotionTypeList);
		}
		mAdapter.notifyDataSetChanged();
		// When FragmentUtil.isUsable returns false, the red-packet request and initData do not
		// run.
		if (!FragmentUtil.isUsable(this))
			return;
		getRedPacketInfo();
		initData();
	}

	/**
	 * Switches an existing instance to another store. The fields are updated even when the
	 * fragment is not usable, but the list rebuild and the requests run only when it is.
	 */
	public void refreshSetData(String storeId, StoreDetailInfoBean storeDetailInfoBean){
		this.mStoreId = storeId;
		this.mStoreDetailInfoBean = storeDetailInfoBean;
		if (!FragmentUtil.isUsable(this)) return;
		// Cleared before addAll so that tags of the previous store do not remain.
		mPromotionTypeLists.clear();
		if (mStoreDetailInfoBean != null && mStoreDetailInfoBean.promotionTypeList != null) {
			mPromotionTypeLists.addAll(mStoreDetailInfoBean.promotionTypeList);
		}
		mAdapter.notifyDataSetChanged();
		getRedPacketInfo();
		initData();
	}

	private void initData(){
		// Any exception while filling the header is printed and swallowed, so the views it had not
		// reached keep their earlier state.
		try {
			if (mStoreDetailInfoBean != null){
				// The same getShopkeeper() == 0 test in onClick chooses between the payer screen
				// and the receive screen.
				if(mStoreDetailInfoBean.getShopkeeper() == 0){
					mPayStyleTextView.setText("当面付款");
					mPayStyleTipTextView.setText(faceToFacePay);
				}else{
					mPayStyleTipTextView.setText(scanCodePay);
					mPayStyleTextView.setText("扫码收款");
				}

				// The row is only ever hidden here, for the custom login type; nothing in this
				// class makes it visible again.
				if (Home.loginType.equals("custom")) {
					mLlGoOnlinePay.setVisibility(View.GONE);
				}

				if (mStoreDetailInfoBean.promotionTypeList != null && mStoreDetailInfoBean.promotionTypeList.size() > 0) {
					mLlPromotion.setVisibility(View.VISIBLE);
				} else
					mLlPromotion.setVisibility(View.GONE);
				//商家公告信息
				final QuickAdapter<StoreDetailInfoBean.NoticeList> mAdapter = new QuickAdapter<StoreDetailInfoBean.NoticeList>(getActivity(), R.layout.take_away_store_home_notice_list_item, mStoreDetailInfoBean.noticeList) {
					@Override
					protected void convert(BaseAdapterHelper helper, final StoreDetailInfoBean.NoticeList item, final int position) {
						helper.setImageUrl(R.id.notice_pic_image_view, item.noticeimg, R.drawable.no_image);
						helper.setText(R.id.notice_title_text_view, item.title);
						helper.setText(R.id.notice_time_text_view, item.createtimeStr);
						helper.getView(R.id.ll_look_detail).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The URL is looked up through mStoreDetailInfoBean and position
								// when the user clicks; a notice without a URL does nothing.
								if (!TextUtils.isEmpty(mStoreDetailInfoBean.noticeList.get(position).url)) {
									Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
									intent.putExtra("title", "公告详情");
									intent.putExtra("url", mStoreDetailInfoBean.noticeList.get(position).url);
									startActivity(intent);
								}
							}
						});
					}
				};
				mNoticeScrollListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

				if (mStoreDetailInfoBean.noticeList != null && mStoreDetailInfoBean.noticeList.size() > 0) {
					mNoticeLayout.setVisibility(View.VISIBLE);
				} else {
					mNoticeLayout.setVisibility(View.GONE);
				}
				// Runs only when a store detail is present, like the rest of this block.
				refreshShakeView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshRedPacketView() {
		try {
			// The icon is shown only for a non-null, non-empty records list.
			if (records != null && records.size() > 0) {  //有红包
				mRedPacketImageView.setVisibility(View.VISIBLE);
			} else {
				mRedPacketImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 刷新摇一摇图标显示
	 */
	public void refreshShakeView() {
		// Only a TakeAwayShopDetailFragment parent supplies the activity; with no parent or any
		// other parent type, the banner and storeShackActivty are left untouched.
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null) {
			if (parentFragment instanceof TakeAwayShopDetailFragment) {
				storeShackActivty = ((TakeAwayShopDetailFragment) parentFragment).getStoreShakeActivty();
				if (storeShackActivty != null) {
					mShakeLayout.setVisibility(View.VISIBLE);
					// Both start and end times are formatted as yyyy.MM.dd and joined with a dash.
					tvShakeTime.setText("活动时间：" + DateTimeUtils.formatDateTime(storeShackActivty.startTime, "yyyy.MM.dd") + "—" +
							DateTimeUtils.formatDateTime(storeShackActivty.endTime, "yyyy.MM.dd"));
				} else {
					mShakeLayout.setVisibility(View.GONE);
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.red_packet_image_view) {
			// A null records list means no red-packet data has arrived, so the click does nothing.
			// Otherwise the records are copied into an ArrayList, a type putExtra accepts.
			if (records != null) {
				ArrayList<RedPacketActivityInfoBean> redPacketActivityBeanList = new ArrayList<RedPacketActivityInfoBean>();
				redPacketActivityBeanList.addAll(records);

				Intent intent = new Intent(getActivity(), RedPackageListActivity.class);
				intent.putExtra("key_main_post_red_package", redPacketActivityBeanList);
				getActivity().startActivity(intent);
			}
		} else if (id == R.id.ll_go_online_pay) {//去线上支付
			// Paying requires login; without it the user is sent to the login screen and the click
			// ends.
			if (!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
				return;
			}
			if (mStoreDetailInfoBean != null){
				Intent payIntent;
				// Shopkeeper 0 opens the payer screen with the store's name, address and id; any
				// other value opens the receive screen with no extras.
				if(mStoreDetailInfoBean.getShopkeeper() == 0){
					QRCodeInfoBean scanCodeInfoBean = new QRCodeInfoBean();
					scanCodeInfoBean.storeName = mStoreDetailInfoBean.getStorename();
					scanCodeInfoBean.storeAddress = mStoreDetailInfoBean.getDetail_addr();
					scanCodeInfoBean.storeId = mStoreId;
					payIntent = ScanCodePaymentV2Activity.obtainIntent(getActivity(), scanCodeInfoBean);
				}else{
					payIntent = new Intent(getActivity(), ScanCodeStoreReceiveActivity.class);
				}
				getActivity().startActivity(payIntent);
			}
		} else if (id == R.id.rl_shake) {
			if (storeShackActivty != null) {
				ActivityJumpManager.toShakeActivtys(getActivity(), storeShackActivty.activityId, mStoreId);
			}
		}
	}

	@Override
	public int getStickyHeight() {
		// Always reports a sticky height of 0.
		return 0;
	}
}
