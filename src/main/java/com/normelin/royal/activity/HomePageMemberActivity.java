/*
 * Shows a member's store page: the name, the photo and five counts (vouchers, integral, balance,
 * collect, friends), plus links to performance, store discounts, goods codes and chat. The member
 * is given by the "userId" extra. When it is set, one background task posts it to personcenter.php
 * and, on success, keeps the parsed UserBean, which some later taps depend on. Real counts appear
 * only when the logged-in user is viewing their own page; otherwise they are starred out. The
 * activity itself is the click listener, and onClick routes view ids to their screens, most of
 * them gated on login or on the page belonging to the viewer.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.UserBean;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺我的界面
 *
 * @packageName com.normelin.royal.activity
 * @fileName HomePageMemberActivity.java
 */
public class HomePageMemberActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private ImageView iv_city_wide_message;
	private ScrollView mSv;
	private LinearLayout mVouchers;
	private LinearLayout mIntegration;
	private LinearLayout mBalance;
	private LinearLayout mCollect;
	private LinearLayout mFriends;
	private CircleImageView mHead;
	private TextView mLogin;
	private TextView tv_userName;
	private TextView tv_vouchers;
	private TextView tv_integral;
	private TextView tv_balance;
	private TextView tv_collect;
	private TextView tv_friend;

	private RelativeLayout layout_allOrder, layout_see_money, layout_store_discount, layout_goodsCode;

	private LoadingDialog loading;
	/**
	 * Set from the launching intent's "userId" extra in onCreate, before initViews and initData
	 * read it.
	 */
	private String userId = "";
	/**
	 * Stays null until UpdateParamTask parses a reply with a "list" object; the performance and
	 * store discount taps do nothing while it is null.
	 */
	private UserBean userBean = null; // 用于标示该用户信息是否加载成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_store_member);
		userId = getIntent().getStringExtra("userId");
		initViews();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		mSv = (ScrollView) this.findViewById(R.id.sv_mine);
		mSv.smoothScrollTo(0, 0);
		mVouchers = (LinearLayout) this.findViewById(R.id.ll_djqll);
		mIntegration = (LinearLayout) this.findViewById(R.id.lwll);
		mBalance = (LinearLayout) this.findViewById(R.id.yell);
		mCollect = (LinearLayout) this.findViewById(R.id.grscll);
		mFriends = (LinearLayout) this.findViewById(R.id.hyll);
		mHead = (CircleImageView) this.findViewById(R.id.headid);
		mLogin = (TextView) this.findViewById(R.id.dlzcbnt);
		tv_userName = (TextView) this.findViewById(R.id.tv_userName);

		mVouchers.setOnClickListener(this);
		mIntegration.setOnClickListener(this);
		mBalance.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mHead.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mFriends.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_city_wide_message = (ImageView) findViewById(R.id.iv_city_wide_message);
		iv_city_wide_message.setOnClickListener(this);
		tv_vouchers = (TextView) findViewById(R.id.tv_vouchers);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_friend = (TextView) findViewById(R.id.tv_friend);
		layout_allOrder = (RelativeLayout) findViewById(R.id.layout_allOrder);
		layout_see_money = (RelativeLayout) findViewById(R.id.layout_see_money);
		layout_store_discount = (RelativeLayout) findViewById(R.id.layout_store_discount);
		layout_goodsCode = (RelativeLayout) findViewById(R.id.layout_goodsCode);

		layout_allOrder.setOnClickListener(this);
		layout_see_money.setOnClickListener(this);
		layout_store_discount.setOnClickListener(this);
		layout_goodsCode.setOnClickListener(this);
	}

	private void initData() {
		loading = new LoadingDialog(this, "加载中...");
		// Without a user id no request is made and every count shows "0"; the name and photo keep
		// their layout defaults.
		if (!AppTools.isEmptyString(userId)) {
			new UpdateParamTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null) {
				loading.show();
			}
		} else {
			tv_vouchers.setText("0");
			tv_integral.setText("0");
			tv_balance.setText("0");
			tv_collect.setText("0");
			tv_friend.setText("0");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_djqll:
				// Vouchers, integral, balance and collect open only when the page is the logged-in
				// user's own; on anyone else's page the tap does nothing.
				if (!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)) {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_VouchersActivity.class));
				}
				break;
			case R.id.lwll:
				if (!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)) {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_IntegrationActivity.class));
				}
				break;
			case R.id.yell:
				if (!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)) {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_BalanceActivity.class));
				}
				break;
			case R.id.grscll:
				if (!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)) {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_CollectNewActivity.class));
				}
				break;
			case R.id.hyll:
				// A user who is not logged in is sent to the login screen; a logged-in user on
				// another member's page gets no response to the tap.
				if (AppTools.isLogin()) {
					if (!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)) {
						startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_FriendsActivity.class));
					}
				} else {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_LoginActivity.class));
				}
				break;
			case R.id.headid:
				// 判断是否登录
				if (!AppTools.isLogin()) {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_LoginActivity.class));
				} else {
					Intent intent = new Intent(HomePageMemberActivity.this, Mine_activity_PersonalActivity.class);
					// The page's user id, not the login id, is passed on.
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_city_wide_message:
				// 同城全广播
				if (!AppTools.isLogin()) {
					startActivity(new Intent(HomePageMemberActivity.this, Mine_activity_LoginActivity.class));
				} else {
					// On the viewer's own page, or with no page user, WoXinActivity opens
					// directly; on another member's page the call goes through
					// ChatToolsNew.toWoXin with that member's id.
					if (AppTools.isEmptyString(userId) || userId.equals(AppTools.getLoginId())) {
						startActivity(new Intent(HomePageMemberActivity.this, WoXinActivity.class));
					} else {
						ChatToolsNew.toWoXin(HomePageMemberActivity.this, userId, 1);
					}
				}
				break;
			case R.id.layout_see_money:
				// 查看业绩
				if (!AppTools.isEmptyString(AppTools.getLoginId()) && userBean != null && !AppTools.isEmptyString(userBean.getStoreId())) {
					if (userId.equals(AppTools.getLoginId())) {
						Intent intent = new Intent(HomePageMemberActivity.this, Mine_activity_shop_MyDistributor.class);
						intent.putExtra("storeId", userBean.getStoreId());
						startActivity(intent);
					}
				}
				break;
			case R.id.layout_store_discount:
				// 店铺优惠
				if (!AppTools.isEmptyString(userId) && userBean != null && !AppTools.isEmptyString(userBean.getStoreId())) {
					Intent intent = new Intent(HomePageMemberActivity.this, HomePageMemberDiscountActivity.class);
					intent.putExtra("storeid", userBean.getStoreId());
					startActivity(intent);
				}
				break;
			case R.id.layout_goodsCode:
				// 商品码
				Intent intent = new Intent(HomePageMemberActivity.this, BrowseGoodsActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
				break;
		}
	}

	private class UpdateParamTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			ArrayList<String> fileMap = new ArrayList<String>();
			// Only userid is sent; the reply's "list" object holds the member's data.
			paramMap.put("userid", userId);
			String data = SendPost.sendPostRequest(paramMap, fileMap, "personcenter.php", "personparam", false);
			result = AppTools.removeUtf8_BOM(data);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the result is checked, so the dialog also closes when the request
			// fails.
			if (loading != null) {
				loading.dismiss();
			}
			System.out.println("会员====" + result);
			if (!AppTools.isEmptyString(result)) {
				try {
					JSONObject object = new JSONObject(result);
					// A missing or null "list" leaves userBean null and the views unchanged.
					if (!object.isNull("list")) {
						userBean = new UserBean(object.getJSONObject("list"));
						if (userBean != null) {
							// This test reduces to: a login id exists and equals userId. Example:
							// login "7" on page "7" shows the numbers; login "7" on page "9", or
							// no login at all, shows ★★★.
							if (!AppTools.isEmptyString(AppTools.getLoginId()) && (AppTools.isEmptyString(AppTools.getLoginId()) || AppTools.getLoginId().equals(userId))) {
                                tv_vouchers.setText(String.valueOf(userBean.getVouchers()));
								tv_integral.setText(String.valueOf(userBean.getIntegral()));
								tv_balance.setText(String.valueOf(userBean.getBalance()));
								tv_collect.setText(String.valueOf(userBean.getCollect()));
								tv_friend.setText(String.valueOf(userBean.getFriends()));
							} else {
								tv_vouchers.setText("★★★");
								tv_integral.setText("★★★");
								tv_balance.setText("★★★");
								tv_collect.setText("★★★");
								tv_friend.setText("★★★");
							}
							// The name and photo are shown whoever is viewing; only the counts are
							// hidden.
							tv_userName.setText(userBean.getUserName());
							ImageLoader.getInstance().displayImage(userBean.getPhoto(), mHead, ImageLoaderConfig.initDisplayOptions(4));
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only printed, and the page keeps its current values.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only defers to the base class; nothing reloads on return, so the counts stay as first
	 * fetched.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
