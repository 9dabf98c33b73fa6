/*
 * Edits the user's profession by picking from a fixed list. A tap replaces the single value under
 * the "profession" key, marks the screen changed and calls save right away. On success the choice
 * comes back as "content" with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normelin.royal.PersonInfoBaseActivity;
import com.normelin.royal_home.R;

/**
 * 个人资料：选择职业（"profession"）。点选即提交到个人资料接口，成功后返回 RESULT_OK，"content" 为所选职业。
 */
public class PinfoSelectProfessionActivity extends PersonInfoBaseActivity {

	private static final String[] PROFESSIONS = {
			"计算机/互联网/通信", "生产/工艺/制造", "医疗/护理/制药", "金融/银行/投资/保险",
			"商业/服务业/个体经营", "文化/广告/传媒", "娱乐/艺术/表演", "律师/法务",
			"教育/培训", "公务员/行政/事业单位", "模特", "空姐", "学生", "其他"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinfoselectprofession);
		setUserId(getIntent().getStringExtra("userid"));
		setTitle("职业");
		getKeys().add("profession");
		ListView listView = (ListView) findViewById(R.id.lv_profession);
		// The adapter is built from PROFESSIONS itself, so a clicked position indexes straight
		// into that array.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, PROFESSIONS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cleared first, so only the latest tap is stored.
				getValues().clear();
				getValues().add(PROFESSIONS[position]);
				setChanged(true);
				save();
			}
		});
		setOnSaveSuccessListener(new OnSaveSuccessListener() {
			@Override
			public void onSuccess(Intent data) {
				// data may be null, in which case the result is set without "content".
				if (data != null && getValues().size() > 0) {
					data.putExtra("content", getValues().get(0));
				}
				setResult(RESULT_OK, data);
			}
		});
	}
}
