/*
 * Shows the takeaway "my orders" screen for a user who is not logged in, driven by a bottom radio
 * group of tabs. Checking the home tab finishes the activity, and checking the "more" tab opens a
 * popup centred just above that button. The popup is built in initPopupWindow at the end of
 * onMBaseCreate, after the tab listener is set, and the listener relies on it already existing
 * when a tab is checked. Closing the popup checks the order tab again, and each popup action opens
 * another screen, closes the popup and finishes this one.
 */
package com.normelin.ui.activities.takeaways.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 外卖未登录的时候 "我的订单"
 */
public class TakeawayNoLoginOrderActivity extends MBaseActivity {

	private RadioGroup rgHomeTab;
	private RadioButton btnTakeawayMore;
	private RadioButton btnTakeawayOrder;
	/** 弹出框 */
	private View popupView;
	private PopupWindow mPopupWindow;
	private int[] popupLocation;
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_takeaway_nologin_layout);
		//初始化控件
		rgHomeTab = (RadioGroup) findViewById(R.id.rg_home_tab);
		btnTakeawayMore = (RadioButton) findViewById(R.id.btn_takeaway_more);
		btnTakeawayOrder = (RadioButton) findViewById(R.id.btn_takeaway_order);
		rgHomeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_takeaway_home:
					backOnClick(null);
					break;
				case R.id.btn_takeaway_more:
						// The popup is sized WRAP_CONTENT, so getWidth cannot give its size;
						// measuring with unspecified specs yields the natural width and height
						// used below.
						mPopupWindow.getContentView().measure(0, 0);//popup.getWidth()表示为-2 (WRAP_CONTENT)
						popupLocation = new int[2];
						btnTakeawayMore.getLocationOnScreen(popupLocation);
						// Centres the popup on the button: x = buttonLeft + buttonWidth/2 -
						// popupWidth/2, so a 200px button at x=300 with a 160px popup gives
						// 300+100-80=320.
						popupLocation[0] += btnTakeawayMore.getWidth()/2 - mPopupWindow.getContentView().getMeasuredWidth()/2 ;
						// Shifts y up by the popup height plus a 10px gap, so the popup sits just
						// above the button instead of covering it.
						popupLocation[1] -= mPopupWindow.getContentView().getMeasuredHeight() + 10;
						mPopupWindow.showAtLocation(btnTakeawayMore, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1]);
					break;

				default:
					break;
				}	
			}
		});
		//弹出框
		initPopupWindow();
	}
	
	private void initPopupWindow() {
		popupView = LayoutInflater.from(this).inflate(R.layout.takeaway_home_popupwindow, null);
		// The final true makes the popup focusable, so it takes key and touch focus while shown.
		mPopupWindow = new PopupWindow(popupView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());//加上这句，才会默认点其他地方自动消失
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Re-checking the order tab unchecks "more"; without this, tapping the
				// still-checked "more" button would not fire onCheckedChanged again and the popup
				// could not reopen.
				btnTakeawayOrder.setChecked(true);
			}
		});
	}

	public void backOnClick(View view) {
		finish();
	}
	
	public void gotoLoginClick(View view) {
		// Passes the fixed arguments 1, 0 and true, then finishes so this placeholder screen does
		// not stay on the back stack.
		ActivityJumpManager.toMyOrdersActivity(this, 1, 0, true);
		finish();
	}
	
	//我的收藏
	public void collectOnClick(View view){
		ActivityJumpManager.toMine_activity_CollectActivity(this, "2");
		// The popup is closed before finishing so its window does not outlive the activity;
		// closing also runs the dismiss listener that re-checks the order tab.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		backOnClick(view);
	}

	//收货管理
	public void addressOnClick(View view) {
		ActivityJumpManager.toTakeDeliveryManageAddressActivity(this);
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		backOnClick(view);
	}
}
