/*
 * Decides which agent screen to show. A stored distributor flag for the current store is refreshed
 * from the server and then read back. onMBaseCreate shows a loading view and requests data. The
 * response's meta code sets the flag to true for 200 and false otherwise. showTargetAgentFragment
 * then reads the flag and swaps in either the distributor fragment or the category fragment. A
 * network error shows a retry view that repeats the request.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.activity.MineAcitvitySearchAssortMent;
import com.normelin.royal.activity.MineActivityApplyDistributor;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.storages.sharedprefer.constants.SharedPreferConstants;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

import org.json.JSONObject;

public class TakeAwayAgentCenterActivity extends MBaseActivity implements View.OnClickListener {

	private TopView mTopView;
	private MBaseLayoutContainer mLayoutContainer;

	private FragmentManager mFragmentManager;

	private MineActivityApplyDistributor mMineActivityApplyDistributor;
	private MineAcitvitySearchAssortMent mMineAcitvitySearchAssortMent;

	/**
	 * The layout must be set before initView looks up views, and initView must run before
	 * requestData touches the container.
	 */
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_take_away_agent_center);
		initView();
		requestData();
	}

	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		mTopView = (TopView) findViewById(R.id.top_view);
		mTopView.setLeftImgVListener(this);
		mTopView.setTitle("行业代理");
		mTopView.getTv_right().setText("查看分类");
		mTopView.setRightTxtVListener(this);

		// Loading and error views replace the fragment container area until a response arrives.
		mLayoutContainer = new MBaseLayoutContainer(
				findViewById(R.id.layout_fragment_container));
		mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View viewIdByCode, View view, IMBaseLayout layoutView) {
				requestData();
			}
		});
		mLayoutContainer.showLoadingViewProgress();

	}

	private void requestData() {
		ApiManager
				.getDistributeAssort(
						Constants_Register.DISTRIBUTOR,
						new OkHttpClientManager.ResultCallback<String>() {

							@Override
							public void onError(Request request, Exception e) {
								// Skips UI updates once the activity is finishing, since the
								// callback can arrive late.
								if (TakeAwayAgentCenterActivity.this.isFinishing()) {
									return;
								}
								mLayoutContainer.showInternetExceptionView();
							}

							@Override
							public void onResponse(String result) {

								if (TakeAwayAgentCenterActivity.this.isFinishing()) {
									return;
								}

								// A parse failure is swallowed, so the previously stored flag
								// decides, and the fragment is still shown.
								try {
									JSONObject obj = new JSONObject(result);
									JSONObject meta = obj
											.getJSONObject("meta");
									int code = meta.getInt("code");

									// Only meta code 200 marks the store as a distributor. Any
									// other code clears the flag.
									if (code == 200) {
										// 分销商
										CommonSharedPrefer
												.getInstance()
												.setBoolean(
														SharedPreferConstants.Distributor
																.getDistributorKey(Home.storid),
														true);
									} else {
										CommonSharedPrefer
												.getInstance()
												.setBoolean(
														SharedPreferConstants.Distributor
																.getDistributorKey(Home.storid),
														false);
									}
								} catch (Exception e) {
								}
								showTargetAgentFragment();
								mLayoutContainer.showContentView();
							}

						});
	}

	/**
	 * Reads the per-store flag, which defaults to false when never stored, and shows the matching
	 * fragment.
	 */
	private void showTargetAgentFragment() {
		FragmentTransaction transt = mFragmentManager.beginTransaction();
		boolean isDistributor = CommonSharedPrefer
				.getInstance()
				.getBoolean(
						SharedPreferConstants.Distributor
								.getDistributorKey(Home.storid), false);
		if (isDistributor) {
			mTopView.getTv_right().setVisibility(View.VISIBLE);
			// Fragment instances are created once and reused on later requests.
			if(mMineActivityApplyDistributor == null) {
				mMineActivityApplyDistributor = new MineActivityApplyDistributor();
			}
			transt.replace(R.id.layout_fragment_container, mMineActivityApplyDistributor);
		} else {
			mTopView.getTv_right().setVisibility(View.GONE);
			// Non-distributors get the category view under a matching title, with the right-hand
			// button hidden.
			mTopView.setTitle("查看分类");
			if (mMineAcitvitySearchAssortMent == null) {
				mMineAcitvitySearchAssortMent = new MineAcitvitySearchAssortMent();
			}
			transt.replace(R.id.layout_fragment_container, mMineAcitvitySearchAssortMent);
		}
		// Allows the commit after state has been saved, such as when the response arrives in the
		// background, at the cost of possibly losing this change.
		transt.commitAllowingStateLoss();
	}


    @Override
    public void onClick(View view) {
	    switch (view.getId()) {
		    case R.id.iv_left:
			    finish();
			    break;
		    // The right-hand text opens the trade-agent category screen.
		    case R.id.tv_right:
			    Intent intent = new Intent();
			    intent.setClass(TakeAwayAgentCenterActivity.this, TradeAgentClassActivity.class);
			    startActivity(intent);
		    	break;
	    }
    }
}
