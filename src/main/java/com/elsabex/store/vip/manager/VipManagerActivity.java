/*
 * Shows the member dashboard: counts of clients, members and potential members with yesterday's
 * increase for each, a banner of online courses, and links to the list and marketing screens.
 * initData sends two independent requests. Each callback sets its own flag and calls
 * showContentState only if the other flag is already set, so the loading state ends once both
 * requests have finished, whether they succeed or fail. A "Vip_update_UserData_tag" event runs
 * initData again.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.yingyong.LoadMoreHtmlActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TextBannerLayout;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseLoadingActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.OnlineCourseListBean;
import com.alrevex.bean.vipmanager.TransTotalPotentialMemberNumBean;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 会员管理
 *
 */
public class VipManagerActivity extends MBaseLoadingActivity implements View.OnClickListener
{

    private TextView tvClientNum, tvClientAdd,tvVipNum, tvViptAdd, tvPotentialVipNum, tvPotentialVipAdd, tv_OnlineCourse;
    private ImageView ivClientArrow, ivVipArrow, ivPotentialVipArrow;
	/**
	 * %d needs an integral argument, such as Integer or Long; 3 gives "昨日新增：3人".
	 */
	private static final String StrTip = "昨日新增：%d人";
	private TextBannerLayout textPager;
	/**
	 * Completion flags for the two requests in initData; together they decide when the loading
	 * state ends.
	 */
	private boolean TransactionTotalflag = false;
	private boolean getOnlineCourseListflag = false;

	private void assignViews()
	{
		tvClientNum = (TextView) findViewById(R.id.tv_clientNum);
		tvClientAdd = (TextView) findViewById(R.id.tv_clientAdd);
		ivClientArrow = (ImageView) findViewById(R.id.iv_clientArrow);
		tvVipNum = (TextView) findViewById(R.id.tv_VipNum);
		tvViptAdd = (TextView) findViewById(R.id.tv_ViptAdd);
		ivVipArrow = (ImageView) findViewById(R.id.iv_VipArrow);
		tvPotentialVipNum = (TextView) findViewById(R.id.tv_potentialVipNum);
		tvPotentialVipAdd = (TextView) findViewById(R.id.tv_potentialVipAdd);
		ivPotentialVipArrow = (ImageView) findViewById(R.id.iv_potentialVipArrow);
		textPager = (TextBannerLayout) findViewById(R.id.textPager);
		tv_OnlineCourse = (TextView) findViewById(R.id.tv_OnlineCourse);
	}

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState)
    {
		super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vipmanager_activity);

        assignViews();
        hideInTakeaway();

        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.llClient).setOnClickListener(this);
        findViewById(R.id.llVip).setOnClickListener(this);
        findViewById(R.id.llPotentialVip).setOnClickListener(this);
        findViewById(R.id.ll_openGift).setOnClickListener(this);
        findViewById(R.id.ll_createPreferential).setOnClickListener(this);
        findViewById(R.id.llClientList).setOnClickListener(this);
        findViewById(R.id.llMarketing).setOnClickListener(this);

		// The loading state set here ends only in the request callbacks, once both requests have
		// answered.
		showLoaingTransparentState();
		initData();
    }

	@Subscriber(tag= "Vip_update_UserData_tag")
	public void vipDeleteUserEventBus(String str){
		initData();
	}

	private void initData(){

		// Clearing both flags makes a reload wait again for both new responses before showing
		// content.
		TransactionTotalflag = false;
		getOnlineCourseListflag = false;

		VipManagerApi.getTransactionTotalPotentialMember(Home.storid,new BaseMetaCallBack<TransTotalPotentialMemberNumBean>() {
			@Override
			public void onSuccess(final TransTotalPotentialMemberNumBean bean, int business_code) {

				// Responses that arrive after the activity is finishing are dropped, so views are
				// not touched.
				if( isFinishing()){
					return;
				}
				TransactionTotalflag = true;
				// Whichever request finishes second switches the screen to content, so the order
				// of the responses does not matter.
				if(getOnlineCourseListflag){
					showContentState();
				}

				tvClientNum.setText(bean.body.getTransactionNum());
				tvClientAdd.setText(String.format(StrTip,bean.body.transIncreaseNum));
				tvVipNum.setText(bean.body.getTotalMemberNum());
				tvViptAdd.setText(String.format(StrTip,bean.body.increaseNum));
				tvPotentialVipNum.setText(bean.body.getPotentialMemberNum() );
				tvPotentialVipAdd.setText(String.format(StrTip,bean.body.increasePotentialMemberNum));

			}

			@Override
			public void onError(int error_code, String errorMsg, int business_code) {

				if( isFinishing()){
					return;
				}

				showToast(errorMsg);

				TransactionTotalflag = true;
				if(getOnlineCourseListflag){
					showContentState();
				}
			}
		});

		VipManagerApi.getOnlineCourseList(Home.storid,new BaseMetaCallBack<OnlineCourseListBean>() {
			@Override
			public void onSuccess(OnlineCourseListBean bean, int business_code) {
				if( isFinishing()){
					return;
				}
				getOnlineCourseListflag = true;
				if(TransactionTotalflag){
					showContentState();
				}
				List<OnlineCourseListBean.OnlineCourse> onlineCourses = bean.body;
				// The "no courses" hint shows for a null or empty list. The banner gets data only
				// when the list is non-null, so a null body leaves the banner as it was.
				if(onlineCourses == null || onlineCourses.size() == 0){
					tv_OnlineCourse.setVisibility(View.VISIBLE);
				}else{
					tv_OnlineCourse.setVisibility(View.GONE);
				}
				if(onlineCourses != null){
					textPager.setDatas(onlineCourses);
					textPager.setiPagerListener(new TextBannerLayout.IPagerListener(){
						@Override
						public void onItemClick(OnlineCourseListBean.OnlineCourse item) {
							if(item != null){
								// Only courses with a non-blank url open LoadMoreHtmlActivity;
								// others show a toast instead.
								if(!StringUtil.isBlank(item.url)){
									Bundle bundle = new Bundle();
									bundle.putString("url",item.url);
									bundle.putBoolean("isShowMorePop", false);
									bundle.putString("Maintitle", item.coursename);
									intentInto(LoadMoreHtmlActivity.class,bundle);
								}else{
									showToast("链接不能为空");
								}
							}
						}
					});
				}
			}

			@Override
			public void onError(int error_code, String errorMsg, int business_code) {
				if( isFinishing()){
					return;
				}
				showToast(errorMsg);
				getOnlineCourseListflag = true;
				if(TransactionTotalflag){
					showContentState();
				}
			}
		});
	}

    @Override
    public void onClick(View v)
    {
		Bundle bundle = null;
		switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_createPreferential:
				// The screen opens only when TimeUtils.isFastClick returns true.
				if(TimeUtils.isFastClick()) {
					intentInto(VipPrecisionMarketingActivity.class);
				}
                break;
            case R.id.ll_openGift:
				if(TimeUtils.isFastClick()) {
					intentInto(VipMarketingGiftBagActivity.class);
				}
                break;
			// The client entry passes VipType 0 plus a start and end time from
			// VipUtil.getNearlymonthTimestamp (false for start, true for end). llVip and
			// llClientList pass VipType 0 with no time range, and llPotentialVip passes 1.
			case R.id.llClient:
				bundle = new Bundle();
				bundle.putInt("VipType",0);
				bundle.putString("mStartTime",VipUtil.getNearlymonthTimestamp(false));
				bundle.putString("mEndTime",VipUtil.getNearlymonthTimestamp(true));
				intentInto(VipClientListActivity.class,bundle);
				break;
			case R.id.llVip:
				bundle = new Bundle();
				bundle.putInt("VipType",0);
				intentInto(VipClientListActivity.class,bundle);
				break;
			case R.id.llPotentialVip:
				bundle = new Bundle();
				bundle.putInt("VipType",1);
				intentInto(VipClientListActivity.class,bundle);
				break;
			case R.id.llClientList:
				bundle = new Bundle();
				bundle.putInt("VipType",0);
				intentInto(VipClientListActivity.class,bundle);
				break;
			case R.id.llMarketing:
				if(TimeUtils.isFastClick()) {
					// This opens the same screen as ll_createPreferential, but through
					// startActivity with no bundle.
					startActivity(new Intent(this, VipPrecisionMarketingActivity.class));
				}
                break;
            default:
                break;
        }
    }

	/**
	 * 外卖商家隐藏会员福利和精准营销入口
	 */
	private void hideInTakeaway() {
		// Called after setContentView, because findViewById needs the inflated layout.
		if (RoyalApplication.getInstance().isTakeaway()) {
			findViewById(R.id.ll_member_welfare).setVisibility(View.GONE);
			findViewById(R.id.llMarketing).setVisibility(View.GONE);
		}
	}

}
