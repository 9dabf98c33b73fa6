/*
 * Shows a store's goods categories as an expandable list of parent groups with their
 * sub-categories. onCreate reads the store id, CategoryTask fetches the category tree for it, and
 * the parsed groups fill classList, which backs the adapter; every group is then expanded. Tapping
 * a group plays one of two triangle rotations, chosen by whether it is open. Tapping a child opens
 * HomePageNewAloneCategoryDetailGoods with the store id, the child's gcryid and its name.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageNewAloneClassificationFatherAdapter;
import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.service.HomeClassificationService;
import com.normelin.royal.service.impl.HomeClassificationSerivceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品分类
 * 
 */
public class HomePageNewAloneClassification extends BaseActivity implements
		View.OnClickListener {
	private ExpandableListView lv_classification;
	private List<ClassificationAllBean> classList;
	private HomePageNewAloneClassificationFatherAdapter adapterFather;
	private HomeClassificationService homeClassificationService;
	private LoadingDialog loading;
	private String storeid = "";
	/**
	 * Reloaded on every group click from one of two rotation resources.
	 */
	private Animation operatingAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_classification);
		storeid = getIntent().getStringExtra("storeid");
		initView();
		initData();
	}

	private void initView() {
		this.setTitle("请选择分类");
		lv_classification = (ExpandableListView) findViewById(R.id.lv_classification);
	}

	private void initData() {
		homeClassificationService = new HomeClassificationSerivceImpl();
		loading = new LoadingDialog(this, "加载中...");
		classList = new ArrayList<ClassificationAllBean>();
		adapterFather = new HomePageNewAloneClassificationFatherAdapter(this,
				classList);
		lv_classification.setAdapter(adapterFather);
		// With an empty store id no request is sent and the list stays empty.
		if (!AppTools.isEmptyString(storeid)) {
			new CategoryTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null) {
				loading.show();
			}
		} else {
			System.out.println("storeId错误");
		}
		lv_classification
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The group listener runs before the list toggles the group, so an open
						// group gets triangle_rotating180 and a closed one gets triangle_rotating.
						if (parent.isGroupExpanded(groupPosition)) {// 判断分组是否已展开
							operatingAnim = AnimationUtils.loadAnimation(
									HomePageNewAloneClassification.this,
									R.anim.triangle_rotating180);
						} else {
							operatingAnim = AnimationUtils.loadAnimation(
									HomePageNewAloneClassification.this,
									R.anim.triangle_rotating);
						}
						LinearInterpolator lin = new LinearInterpolator();
						operatingAnim.setInterpolator(lin);
						operatingAnim.setFillEnabled(true);
						// Fill-after keeps the icon at its end angle instead of snapping back when
						// the animation ends.
						operatingAnim.setFillAfter(true);
						ImageView iv = (ImageView) v
								.findViewById(R.id.iv_triangle);
						// The icon is animated only when its tag equals this group's gcryid, tying
						// the rotation to this group's row.
						if (((String) iv.getTag()).equals(classList.get(
								groupPosition).getGcryid())) {// 判断图片id是否相等
							iv.startAnimation(operatingAnim);
						}
						// Returning false leaves expanding and collapsing to the
						// ExpandableListView itself.
						return false;
					}
				});
		lv_classification
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent(
								HomePageNewAloneClassification.this,
								HomePageNewAloneCategoryDetailGoods.class);
						intent.putExtra("storeid", storeid);
						// groupPosition and childPosition index classList and that group's
						// getSonList() directly, so both lists must match what the adapter shows.
						intent.putExtra("gcryid", classList.get(groupPosition)
								.getSonList().get(childPosition).getGcryid());
						intent.putExtra("categoryName", classList.get(
								groupPosition).getSonList().get(childPosition)
								.getG_catgryname());
						startActivity(intent);
						// Returning false reports the click as not handled.
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 商品分类列表
	 * 
	 */
	private class CategoryTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> filePaths = new ArrayList<String>();
			map.put("storeid", storeid);
			// Posts storeid with action "storeCategory"; the BOM-stripped reply goes to
			// onPostExecute.
			String status = SendPost.sendPostRequest(map, filePaths,
					"newHomenav.php", "storeCategory", false);
			status = AppTools.removeUtf8_BOM(status);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (loading != null) {
					loading.dismiss();
				}
				if (!AppTools.isEmptyString(result)) {
					result = AppTools.removeUtf8_BOM(result);
					// Parsed groups are appended to classList rather than replacing it; this is
					// the only place the list is filled.
					classList.addAll(homeClassificationService
							.loadClassificationFather(result));
					adapterFather.notifyDataSetChanged();
					// 将分组展开
					if (adapterFather != null
							&& adapterFather.getGroupCount() > 0) {
						// Expands every group so all sub-categories show without a tap, e.g. with
						// three groups it expands 0, 1 and 2.
						for (int i = 0; i < adapterFather.getGroupCount(); i++) {
							lv_classification.expandGroup(i);
						}
					}
				}
			} catch (Exception e) {
				// Any parse or view exception is only logged, leaving the list as far as it got.
				e.printStackTrace();
			}
		}
	}
}
