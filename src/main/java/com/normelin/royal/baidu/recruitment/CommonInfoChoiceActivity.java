/*
 * Shows the strings passed in the "data" intent extra as a list and returns the one the user taps.
 * findview wires the back button, the list divider and an adapter that reads the shared data array
 * for both row count and row text. A tap sends the chosen string back as "info" with RESULT_OK and
 * finishes. A missing or empty array shows a toast and finishes instead.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class CommonInfoChoiceActivity extends BaseActivity{

	private ListView select_listview;
	private TopView topbar;
	private String[] data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_info_choice);
		findview();
	}
	private void findview(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("请选择");
		
		select_listview = (ListView) findViewById(R.id.select_listview);
		
		select_listview.setDivider(new ColorDrawable(getResources().getColor(com.alrevex.api.R.color.grey_bg)));
		select_listview.setDividerHeight(1);
	
		// The caller must supply a non-empty String array under "data"; a null or zero-length
		// array takes the else branch below.
		data = getIntent().getStringArrayExtra("data");
	
		if(data!=null&&data.length>0){
			ChoiceAdapter choiceAdapter = new ChoiceAdapter();
			select_listview.setAdapter(choiceAdapter);
			select_listview.setOnItemClickListener(onItemClickListener);
		}else {
			AppTools.showToast(CommonInfoChoiceActivity.this, "信息错误");
			// setResult is not called on this path, so the caller receives RESULT_CANCELED with no
			// data.
			finish();
		}
	
	
	
	}
	
	private OnClickListener viewOnClick = new OnClickListener() {

		public void onClick(View v) {
			// 监听所有View的点击事件
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}


		}
	};
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			
			Intent intent = new Intent();
			// Rows map one-to-one onto the array in order, so position indexes it directly;
			// tapping the third row returns data[2].
			intent.putExtra("info", data[position]);
			CommonInfoChoiceActivity.this.setResult(RESULT_OK, intent);
			finish();
		
		}
	};
	

	private class ChoiceAdapter extends BaseAdapter{

		private int padding;
		
		public ChoiceAdapter() {
			// Read once and applied to all four sides of every row.
			padding = getResources().getDimensionPixelSize(R.dimen.select_listview_padding);
		}
		
		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index itself, boxed as an Integer, not the string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh TextView is built on every call; convertView is not reused.
			TextView textView = new TextView(CommonInfoChoiceActivity.this);
			textView.setText(data[position]);
			textView.setTextSize(17);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(Color.BLACK);
			return textView;
		}
		
	}
	
}
