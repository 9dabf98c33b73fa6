/*
 * Shows a fixed list of bank names and returns the tapped name to the caller as the "bankName"
 * extra with RESULT_OK. The top bar's left image closes the screen without setting a result, so
 * the caller gets RESULT_CANCELED.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoseBankActivity extends BaseActivity {
	private TopView topbar;
	private List<Map<String, Object>> list;
	private SimpleAdapter adapter;
	private ListView lv_bank;

	/**
	 * Order matters: a row's click position indexes this array directly, so the list rows must be
	 * built from it in the same order.
	 */
	private String[] bankName = { "中国工商银行", "招商银行", "中国建设银行", "中国农业银行", "中国银行", "上海浦东发展银行", "交通银行",
			"中国民生银行", "深圳发展银行", "广东发展银行", "中信银行", "华夏银行", "兴业银行", "广州市农村信用合作社", "广州市商业银行",
			"上海农村商业银行", "中国邮政储蓄", "中国光大银行", "上海银行", "北京银行", "渤海银行", "北京农村商业银行" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bank);
		initView();

	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		// viewOnClick is a field initializer, which runs when the activity is constructed, so it
		// is already set when onCreate reaches here.
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("选择银行");
		lv_bank = (ListView) findViewById(R.id.lv_bank);

		// Each row is a one-key map whose "name" value the SimpleAdapter binds to tv_name in
		// item_text.
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < bankName.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", bankName[i]);
			list.add(map);
		}

		adapter = new SimpleAdapter(this, list, R.layout.item_text, new String[] { "name" }, new int[] { R.id.tv_name });
		lv_bank.setAdapter(adapter);

		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// One row was added per array entry in array order, so the row position equals the
				// array index.
				intent.putExtra("bankName", bankName[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the left image's id closes the screen; clicks from other views are ignored.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
		}
	};

}
