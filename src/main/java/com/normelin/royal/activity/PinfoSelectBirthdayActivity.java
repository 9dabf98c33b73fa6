/*
 * Edits the user's birthday with a DatePicker capped at today and shows the matching age. The
 * picker starts from the "birthday" extra when it parses, or else January 1 twenty years back.
 * Each change stores one formatted date in the value list, marks the screen changed and refreshes
 * the age. The save-success listener returns that date as "content" with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.normelin.royal.PersonInfoBaseActivity;
import com.normelin.royal_home.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 个人资料：选择出生日期（"birthday"，yyyy-MM-dd），显示对应年龄；“保存”提交到个人资料接口，
 * 成功后返回 RESULT_OK，"content" 为新的出生日期。
 */
public class PinfoSelectBirthdayActivity extends PersonInfoBaseActivity {

	private DatePicker datePicker;
	private TextView tvAge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinfoselectbirthday);
		setUserId(getIntent().getStringExtra("userid"));
		setTitle("出生日期");
		getKeys().add("birthday");
		datePicker = (DatePicker) findViewById(R.id.dp_birthday);
		tvAge = (TextView) findViewById(R.id.tv_birthday_age);

		Calendar calendar = Calendar.getInstance();
		// The defaults are twenty years before the current year, month index 0 (January) and day
		// 1.
		int year = calendar.get(Calendar.YEAR) - 20;
		int month = 0;
		int day = 1;
		String birthday = getIntent().getStringExtra("birthday");
		if (!TextUtils.isEmpty(birthday)) {
			// "1990-05-07" splits into 1990, 4 (the month is zero-based) and 7. A string that is
			// not three parts keeps the defaults.
			String[] parts = birthday.split("-");
			if (parts.length == 3) {
				try {
					year = Integer.parseInt(parts[0]);
					month = Integer.parseInt(parts[1]) - 1;
					day = Integer.parseInt(parts[2]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		String age = getIntent().getStringExtra("age");
		if (!TextUtils.isEmpty(age)) {
			tvAge.setText(age + "岁");
		}
		datePicker.setMaxDate(System.currentTimeMillis());
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The month goes back to one-based with zero padding, e.g. 1990, 4, 7 becomes
				// "1990-05-07".
				String value = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
				// Cleared first, so the list holds only the latest pick, one value for the single
				// "birthday" key.
				getValues().clear();
				getValues().add(value);
				tvAge.setText(ageOf(year, monthOfYear, dayOfMonth) + "岁");
				setChanged(true);
			}
		});

		setOnSaveSuccessListener(new OnSaveSuccessListener() {
			@Override
			public void onSuccess(Intent data) {
				// Values are filled only by a date change, so "content" is left out when the date
				// was never touched.
				if (data != null && getValues().size() > 0) {
					data.putExtra("content", getValues().get(0));
				}
				setResult(RESULT_OK, data);
			}
		});
	}

	/**
	 * Takes a zero-based month. If today is month 2, day 5 and the birth date is month 2, day 10,
	 * the year difference is cut by one. A negative result is clamped to 0.
	 */
	private static int ageOf(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		if (now.get(Calendar.MONTH) < month
				|| (now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return Math.max(age, 0);
	}
}
