/*
 * Shows a two-tab goods screen, on sale and warehouse, through a ViewPager and a TabPageIndicator.
 * The pager's fragments report item counts back through an update callback. Those counts relabel
 * the tabs and decide, per tab, whether the edit button opens the edit screen or shows a toast.
 * The selected page index is kept in type, which the edit click reads to pick the matching flag
 * and pass on.
 */
package com.normelin.royal.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.GoodsManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagementActivity extends BaseActivity {
	private ImageView iv_back;
	private ImageView iv_search;
	private ImageView iv_setting;

	private TextView tv_edit;
	private TextView tv_release;

	private List<GoodsStateBean> goodsStateList;
	/**
	 * stateId and stateNames are parallel arrays read by the same index; stateNames is overwritten
	 * with counts by the callback.
	 */
	private int[] stateId = new int[] { 0, 1 };
	private String[] stateNames = new String[] { "出售中", "仓库" };
	/**
	 * Index of the selected page, 0 or 1; starts at 0 to match the first page shown.
	 */
	private int type = 0;
	/**
	 * Both start true, so editing is allowed before any counts arrive.
	 */
	private boolean isSaleToEdit = true, isDepotToEdit = true;// 出售中和仓库中是否可以编辑的标记

	private ViewPager viewpager_goods;
	private TabPageIndicator indicator;
	private FragmentManager fragmentManager;
	private GoodsManagementVPAdapter vpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_management);
		initView();
	}

	private void initView() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);

		iv_back.setOnClickListener(viewOnClick);
		iv_search.setOnClickListener(viewOnClick);
		iv_setting.setOnClickListener(viewOnClick);

		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_release = (TextView) findViewById(R.id.tv_release);

		tv_edit.setOnClickListener(viewOnClick);
		tv_release.setOnClickListener(viewOnClick);

		// This list instance is handed to the adapter and later refilled in place by the callback
		// rather than replaced.
		goodsStateList = new ArrayList<GoodsStateBean>();
		GoodsStateBean stateBean;
		for (int i = 0; i < stateId.length; i++) {
			stateBean = new GoodsStateBean();
			stateBean.setStateId(stateId[i]);
			stateBean.setStateName(stateNames[i]);
			goodsStateList.add(stateBean);
		}

		viewpager_goods = (ViewPager) findViewById(R.id.viewpager);
		fragmentManager = getSupportFragmentManager();
		vpAdapter = new GoodsManagementVPAdapter(fragmentManager, this, goodsStateList, false, callback);
		viewpager_goods.setAdapter(vpAdapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewpager_goods);
		// Registered on the indicator rather than the pager, because setViewPager makes the
		// indicator the pager's page-change listener.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				type = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_search:
				ActivityJumpManager.toGoodsSearchActivity(GoodsManagementActivity.this);
				break;
			case R.id.iv_setting:
				ActivityJumpManager.toGoodsSettingActivity(GoodsManagementActivity.this);
				break;
			case R.id.tv_edit:
				// Stays false for any type other than 0 or 1.
				boolean isToEdit = false;
				if (type == 0) {
					isToEdit = isSaleToEdit;
				} else if (type == 1) {
					isToEdit = isDepotToEdit;
				}
				if (isToEdit) {
					ActivityJumpManager.toGoodsEditActivity(GoodsManagementActivity.this, type, "");
				} else {
					AppTools.showToast(GoodsManagementActivity.this, "没有可编辑的商品");
				}
				break;
			case R.id.tv_release:
				ActivityJumpManager.toReleaseGoodsActivity(GoodsManagementActivity.this);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A count of exactly 0 turns editing off for that tab, and any other value turns it on. For
	 * example, update(3, 0) relabels the tabs "出售中（3）" and "仓库（0）", and then edit on the warehouse
	 * tab shows the toast.
	 */
	private GoodsManagementFragment.UpdateUICallback callback = new GoodsManagementFragment.UpdateUICallback() {

		@Override
		public void update(int onSale, int depot) {
			if (onSale == 0) {
				isSaleToEdit = false;
			} else {
				isSaleToEdit = true;
			}
			if (depot == 0) {
				isDepotToEdit = false;
			} else {
				isDepotToEdit = true;
			}
			stateNames[0] = "出售中（" + onSale + "）";
			stateNames[1] = "仓库（" + depot + "）";

			// Rebuilds the beans from the updated names, then notifies the indicator so the tab
			// titles redraw.
			goodsStateList.clear();
			GoodsStateBean stateBean;
			for (int i = 0; i < stateId.length; i++) {
				stateBean = new GoodsStateBean();
				stateBean.setStateId(stateId[i]);
				stateBean.setStateName(stateNames[i]);
				goodsStateList.add(stateBean);
			}
			indicator.notifyDataSetChanged();
		}
	};
}
