/*
 * Edits the price and stock of each specification combination of a goods item and hands the
 * results back to the screen that opened it. initData reads the specs, combinations and untouched
 * selection map from the launching intent, builds the combination title, and opens the spec picker
 * at once when there are no combinations. The picker's result refills the shared list in place so
 * the adapter sees it, and the batch dialog overwrites price or stock across every entry.
 * Submitting checks each combination in order, serializes all of them, and finishes with result
 * code 2.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.EditSpecificationsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SpecificationBathSettingDialog;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationsBean;

import java.util.ArrayList;
import java.util.HashMap;

public class EditGoodsSpecificationsActivity extends BaseActivity implements
		View.OnClickListener {
	private TopView topBar;
	ArrayList<SpecificationsBean> specList;
	ArrayList<SpecificationCombinationBean> list;
	private ListView lv_spec;
	private Button btn_addSpec;
	private Button btn_allSetting;
	private Button btn_ok;// 提交按钮
	private EditSpecificationsAdapter adapter;
	private String goodsId;
	private HashMap<String, String> selectSpecMap;
	private StringBuilder resultBuider;// 保存选择商品规格及组合的价格和 库存的结果
	private StringBuilder requestBuilder;// 保存选择商品规格的id
	private StringBuilder combinationNameBuilder;// 保存商品组合的名称

	private TextView tv_combinationName;

	private SpecificationBathSettingDialog bathSettingDialog;// 批量设置商品规格及组合的价格和
																// 库存的提示

	private double acountStockNumber = 0.0;// 统计库存的总数

	private HashMap<String, String> noChangeSelectMap;// 编辑商品页面，打开了规格选择页面，未做任何操作时，用来作为再次传入的信息
	private String categoryID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_goods_specification);
		initView();
		initData();
	}

	private void initView() {
		topBar = (TopView) findViewById(R.id.topbar);
		topBar.setTitle("商品规格");
		topBar.setLeftImgVListener(this);
		topBar.getIv_right().setVisibility(View.GONE);

		tv_combinationName = (TextView) findViewById(R.id.tv_combinationName);

		lv_spec = (ListView) findViewById(R.id.lv_spec);
		btn_addSpec = (Button) findViewById(R.id.btn_addSpec);
		btn_ok = (Button) findViewById(com.alrevex.api.R.id.btn_ok);
		btn_allSetting = (Button) findViewById(R.id.btn_allSetting);

		btn_ok.setOnClickListener(this);
		btn_allSetting.setOnClickListener(this);
		btn_addSpec.setOnClickListener(this);
	}

	private void initData() {
		requestBuilder = new StringBuilder();
		combinationNameBuilder = new StringBuilder();
		resultBuider = new StringBuilder();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodsId = bundle.getString("goodsId");
			categoryID = bundle.getString("categoryID");
			// 规格属性列表
			specList = (ArrayList<SpecificationsBean>) bundle
					.getSerializable("editGoodsSpec");
			// 获得规格组合列表
			list = (ArrayList<SpecificationCombinationBean>) bundle
					.getSerializable("editGoodsCombinSpec");

			noChangeSelectMap = (HashMap<String, String>) bundle
					.getSerializable("editGoodsSpecSelect");
		}

		// Defaulted to an empty map so the picker always receives a non-null selection map from
		// btn_addSpec.
		if (noChangeSelectMap == null) {
			noChangeSelectMap = new HashMap<String, String>();
		}

		// The adapter, the submit loop, the batch setter and onActivityResult all share this one
		// list instance, so it must exist before the adapter is built.
		if (list == null) {
			list = new ArrayList<SpecificationCombinationBean>();
		}

		adapter = new EditSpecificationsAdapter(this, list);
		lv_spec.setAdapter(adapter);

		// Builds comma-joined spec ids and dash-joined names, e.g. specs (3,"Color") and
		// (7,"Size") give "3,7" and "Color-Size" once the trailing separator is removed.
		if (specList != null) {
			for (SpecificationsBean bean : specList) {
				requestBuilder.append(bean.getSpeci_id());
				requestBuilder.append(",");

				combinationNameBuilder.append(bean.getSpeci_name());
				combinationNameBuilder.append("-");
			}

			// The length check skips the trim when nothing was appended.
			if (requestBuilder.length() > 1) {
				requestBuilder.deleteCharAt(requestBuilder.length() - 1);
			}

			if (combinationNameBuilder.length() > 1) {
				combinationNameBuilder.deleteCharAt(combinationNameBuilder
						.length() - 1);
			}
		}

		tv_combinationName.setText(combinationNameBuilder.toString());

		// 初始化规格组合价格和库存设置的dialog
		bathSettingDialog = new SpecificationBathSettingDialog(this,
				R.style.info_dialog);
		// OK applies the entered price and stock to all combinations before closing, while cancel
		// only closes.
		bathSettingDialog
				.setClickListener(new SpecificationBathSettingDialog.OnSpecSettingClickListener() {

					@Override
					public void clickOk(String price, String stock) {
						bathSettingSpecificatin(price, stock);
						bathSettingDialog.dialogDismiss();

					}

					@Override
					public void clickCancle() {
						bathSettingDialog.dialogDismiss();
					}
				});

		// With no combinations yet, the picker opens immediately through the same onClick path a
		// user tap would take.
		if (adapter.getCount() == 0) {
			btn_addSpec.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow finishes without setting a result, so nothing entered here is returned.
		if (v.getId() == topBar.getIv_left().getId()) {
			finish();
		} else {
			int id = v.getId();
			if (id == com.alrevex.api.R.id.btn_ok) {
				// Reset on every submit so repeated taps do not add stock totals or entries twice.
				acountStockNumber = 0.0;// 每次点击提交，为统计库存的变量清零
				resultBuider.delete(0, resultBuider.length());

				if (list != null && list.size() > 0) {
					for (SpecificationCombinationBean bean : list) {
						// A missing price is reported before a missing stock; the first failing
						// combination shows a toast and stops the whole submit, returning nothing.
						if (AppTools.isEmptyString(bean.getCombinationPrice())
								|| AppTools.isEmptyString(bean
										.getCombinationStock())) {
							if (AppTools.isEmptyString(bean
									.getCombinationPrice())) {
								AppTools.showToast(getApplicationContext(),
										bean.getCombinationName() + ",请填写价格！");
								return;
							}
							if (AppTools.isEmptyString(bean
									.getCombinationStock())) {
								AppTools.showToast(getApplicationContext(),
										bean.getCombinationName() + ",请填写库存！");
								return;
							}
							continue;
						} else {
							// Only the price is checked with isMoney; the stock is checked just
							// for being positive below.
							if (!AppTools.isMoney(bean.getCombinationPrice())) {
								AppTools.showToast(getApplicationContext(),
										bean.getCombinationName() + ",请填写正确的金额！");
								return;
							}
						}

						if (Double.parseDouble(bean.getCombinationStock()) <= 0) {
							AppTools.showToast(getApplicationContext(),
									bean.getCombinationName() + ",库存必须大于零！");
							return;
						}

						// Each combination becomes name|price|stock|id, joined by commas, e.g.
						// "Red-L|9.90|5|12,Blue-L|8|3|13".
						resultBuider.append(bean.getCombinationName());
						resultBuider.append("|");
						resultBuider.append(bean.getCombinationPrice());
						resultBuider.append("|");
						resultBuider.append(bean.getCombinationStock());
						resultBuider.append("|");
						resultBuider.append(bean.getCombinationId());
						resultBuider.append(",");

						try {
							acountStockNumber += Double.valueOf(bean
									.getCombinationStock());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Drops the trailing comma; with no combinations specStr stays an empty string.
				if (resultBuider.length() > 0) {
					resultBuider.deleteCharAt(resultBuider.length() - 1);
				} else {
					resultBuider.append("");
				}

				Intent intent = new Intent(this, ReleaseGoodsActivity.class);
				Bundle bundle = new Bundle();
				// 每个组合以"|"分隔名称，价格，库存和组合id
				bundle.putString("specStr", resultBuider.toString());
				// 统计所有商品的库存数，传给发布 商品页面
				bundle.putDouble("acountStockNumber", acountStockNumber);
				// 保存商品规格数据的组合
				bundle.putSerializable("secoundList", list);
				// categoryId goes straight onto the intent, and putExtras then merges the bundle
				// keys alongside it.
				intent.putExtra("categoryId", categoryID);
				intent.putExtras(bundle);
				setResult(2, intent);
				finish();
			} else if (id == R.id.btn_addSpec) {
				// The picker gets the current specs, selection map and combinations, flagged
				// isFromEdit; request code 1 is what onActivityResult matches.
				Intent intent = new Intent(this, RleaseGoodsSpecActivity.class);
				Bundle bundle = new Bundle();

				bundle.putBoolean("isFromEdit", true);
				bundle.putString("goodsId", goodsId);
				bundle.putString("categoryId", categoryID);

				bundle.putSerializable("requestList", specList);
				bundle.putSerializable("noChangeSelectMap", noChangeSelectMap);

				bundle.putSerializable("list", list);

				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			} else if (id == R.id.btn_allSetting) {
				// The batch dialog is only shown when there is at least one combination to apply
				// it to.
				if (list != null && list.size() > 0) {
					bathSettingDialog.dialogShow();
				}
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying data is handled; for request 1 the picker's combinations replace
		// the current ones, and a missing combinationList leaves the list empty.
		if (data != null) {
			switch (requestCode) {
			case 1:
				Bundle bundle = data.getExtras();
				selectSpecMap = (HashMap<String, String>) bundle
						.getSerializable("selectSpecIdMap");
				// Clearing and refilling in place, rather than assigning a new list, keeps the
				// adapter bound to the same object before notifyDataSetChanged.
				list.clear();

				ArrayList<SpecificationCombinationBean> combinationList = (ArrayList<SpecificationCombinationBean>) bundle
						.getSerializable("combinationList");

				if (list != null && combinationList != null) {
					list.addAll(combinationList);
				}

				System.out.println("dfdf==" + list.size());

				adapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * An empty price or stock leaves that field untouched, e.g. price "10" with stock "" sets
	 * every price to 10 and keeps each stock.
	 */
	private void bathSettingSpecificatin(String price, String stock) {
		if (list != null && list.size() > 0) {
			for (SpecificationCombinationBean bean : list) {
				if (!AppTools.isEmptyString(price)) {
					bean.setCombinationPrice(price);
				}

				if (!AppTools.isEmptyString(stock)) {
					bean.setCombinationStock(stock);
				}

			}

			adapter.notifyDataSetChanged();
		}

	}

}
