/*
 * Hosts two fragments in one container, the category editor and the goods list, and switches
 * between them as a two-segment tab. Each switch also changes which title-bar icons are visible.
 * An intent extra chooses the starting tab, and the takeaway flag from the application is handed
 * to the category fragment. The title-bar add icon opens a category dialog, and its confirm is
 * passed to the category fragment as a new top-level category.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseActivity;
import com.alrevex.dialog.common.MBaseRightDialog;

/**
 * 商品管理
 * 
 */
public class GoodsManageActivity extends MBaseActivity
		implements AddCategoryDialog.OnMBaseSimpleDialogClickListener {
	public static final String TAG = "com.normelin.royal.goods.GoodsManageActivity";

	private ImageView mIvLeft;

	FragmentManager fragmentManager;
	GoodsCustomCategoryFragment mGoodsCustomCategoryFragment;

	GoodsManageFragment mGoodsManageFragment;

	private TextView mSegmentLeftTv;
	private TextView mSegmentRightTv;

	View colorTransferImageViewPoint;
	View ivSetting;
	private ImageView mtitleIconAdd;
	private ImageView titleIconSearch;
	
	/**
	 * Set from the "is_add_category" intent extra; true opens on the category tab, false on the
	 * goods tab.
	 */
	public boolean isAddCategry = false;
	public boolean isTakeawayStore = false;

	
	private void assignViews() {
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mSegmentLeftTv = (TextView) findViewById(com.alrevex.api.R.id.segment_left_tv);
		mSegmentRightTv = (TextView) findViewById(com.alrevex.api.R.id.segment_right_tv);

		mtitleIconAdd = (ImageView) findViewById(R.id.title_icon_add);
		titleIconSearch = (ImageView) findViewById(R.id.title_icon_search);

		colorTransferImageViewPoint = findViewById(R.id.colorTransferImageViewPoint);
		ivSetting = findViewById(R.id.ivSetting);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.goodsmanage_act_layout);
		isAddCategry = getIntent().getBooleanExtra("is_add_category", isAddCategry);
		// Read once here; initFragment passes it on to the category fragment.
		isTakeawayStore = RoyalApplication.getInstance().isTakeaway();
		assignViews();
		initFragment();

	}

	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		mGoodsCustomCategoryFragment = GoodsCustomCategoryFragment.getInstance();
		mGoodsManageFragment = GoodsManageFragment.getInstance();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Both fragments are added to the same container; setLeftFragment or setRightFragment then
		// decides which one is visible.
		transaction.add(R.id.goods_content, mGoodsManageFragment).hide(mGoodsCustomCategoryFragment);
		transaction.add(R.id.goods_content, mGoodsCustomCategoryFragment).hide(mGoodsManageFragment);
		transaction.commit();
		// Assigned after commit(), which only schedules the transaction, so the value is set
		// before the fragment builds its adapter.
		mGoodsCustomCategoryFragment.isTakeawayStore = isTakeawayStore;
		if (isAddCategry) {
			setLeftFragment();
		} else {
			setRightFragment();
		}
		

	}

	/**
	 * Shows the category tab and its add icon, and hides the search, settings and transfer icons.
	 */
	public void setLeftFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(mGoodsManageFragment);
		transaction.show(mGoodsCustomCategoryFragment);
		transaction.commit();
		mSegmentLeftTv.setSelected(true);
		mSegmentRightTv.setSelected(false);
		mtitleIconAdd.setVisibility(View.VISIBLE);
		colorTransferImageViewPoint.setVisibility(View.GONE);
		ivSetting.setVisibility(View.GONE);
		titleIconSearch.setVisibility(View.GONE);
	}

	/**
	 * Shows the goods tab and its search icon and hides the add icon.
	 */
	public void setRightFragment() {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(mGoodsCustomCategoryFragment);
		transaction.show(mGoodsManageFragment);
		transaction.commit();
		mSegmentLeftTv.setSelected(false);
		mSegmentRightTv.setSelected(true);
		// 控制右侧的布局
		mtitleIconAdd.setVisibility(View.GONE);
		// A head shop gets the transfer icon; other stores get the settings icon.
		if (RoyalApplication.getInstance().isHeadShop()) {
			colorTransferImageViewPoint.setVisibility(View.VISIBLE);
			ivSetting.setVisibility(View.GONE);
		} else {
			colorTransferImageViewPoint.setVisibility(View.GONE);
			ivSetting.setVisibility(View.VISIBLE);
		}

		titleIconSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 触发添加分类按钮的点击
	 */
	public void DrawerCategoryFragmentAdd() {
		// Taps the add icon view in code, running whatever click handler that view has.
		findViewById(R.id.title_icon_add).performClick();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
	}

	public void segmentLeftOnClick(View v) {
		setLeftFragment();
	}

	public void segmentRightOnClick(View v) {
		setRightFragment();
	}

	/**
	 * add 添加
	 * 
	 * @param v
	 */
	public void iconAddOnClick(View v) {
		// No initial input is set, so the dialog starts empty.
		AddCategoryDialog mCategoryDialog = new AddCategoryDialog(this, "添加分类",
				false, "取消", "确定");
		mCategoryDialog.setOnMBaseSimpleDialogClickListener(this);
		mCategoryDialog.showCategoryDialog();

	}

	public void iconAddOnClick2(View v) {
		ActivityJumpManager.toGoodsSettingActivity(this);
	}

	/**
	 * set
	 * 
	 * @param v
	 */
	public void iconSetOnClick(View v) {
		MBaseRightDialog dialog = new MBaseRightDialog(this);
		dialog.addItemView(getString(R.string.goodsSetting),
				R.drawable.pulldown_parameter);
		dialog.addItemView(getString(R.string.batchCopyTosubbranch),
				R.drawable.pulldown_copy);

		dialog.setOnMBaseRightDialogItemOnClick(
				new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
					@Override
					public void mbaseRightDialogItemOnClick(
							AdapterView<?> parent, View view, int position,
							long id, Dialog rightDialog) {
						switch (position) {
						case 0: // 商品设置
							// The settings screen opens only when TimeUtils.isFastClick() returns
							// true.
							if (TimeUtils.isFastClick()) {
								ActivityJumpManager
										.toGoodsSettingActivity(GoodsManageActivity.this);
							}
							break;
						// Opens the copy/move goods selection with false as its flag.
						case 1:
							// 批量复制
							CopyMoveGoodsSelectActivity
									.gotoCopyMoveGoodsSelectActivity(
											GoodsManageActivity.this, false);
							break;
						}
					}
				});
		dialog.show();
	}

	/**
	 * search
	 * 
	 * @param v
	 */
	public void iconSearchOnClick(View v) {
		ActivityJumpManager.toGoodsSearchActivity(this);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void finishOnClick(View v) {

		finish();
	}

	@Override
	public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

	}

	@Override
	public void mbaseSimpleDialogRightBtnClick(View v, String simpleDesc,
			Dialog dialog) {
		if (null != mGoodsCustomCategoryFragment) {
			// An empty id and parent "0" make this a new top-level category, so the fragment's
			// duplicate-name check applies.
			mGoodsCustomCategoryFragment.addCategory("", simpleDesc, "0");
		}
	}

}
