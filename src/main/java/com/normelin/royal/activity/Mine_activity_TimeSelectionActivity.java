/*
 * Calendar screen that lets the user pick one day and returns it as a "yyyy-MM-dd" string.
 * onCreate sets up a CaldroidFragment, either restored from saved state or opened on the current
 * month, and attaches a listener. Picking a date paints it, sets result code 123 with the day
 * under "day", and closes the screen. onSaveInstanceState stores the calendar state under the same
 * key that onCreate restores from.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Mine_activity_TimeSelectionActivity extends FragmentActivity {

	private ImageView iv_back;
	private CaldroidFragment caldroidFragment;
	private CaldroidFragment dialogCaldroidFragment;
	private boolean isNow;

	private void setCustomResourceForDates(String date) {
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The date string is parsed back with the same pattern it was formatted with; if
			// parsing fails, nothing is painted.
			Date dates = formatter1.parse(date);
			if (caldroidFragment != null) {
				caldroidFragment.setBackgroundResourceForDate(R.color.blue, dates);
				caldroidFragment.setTextColorForDate(com.alrevex.api.R.color.white, dates);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_activity_timeselectactivity);
		iv_back = (ImageView) findViewById(R.id.iv_fh);
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		caldroidFragment = new CaldroidFragment();

		// After recreation the saved state replaces the starting arguments, so the user stays on
		// the month they were viewing.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			if (!isNow) {
				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH is zero-based, so 1 is added to pass a month number from 1 to 12;
				// for example, March gives 2 + 1 = 3.
				args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
				args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
				args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
				args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
				caldroidFragment.setArguments(args);
			} else {
				Calendar cal = Calendar.getInstance();
				args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
				args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
				args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
				args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
				caldroidFragment.setArguments(args);
			}
		}

		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
		t.commit();

		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				String day = formatter.format(date);
				setCustomResourceForDates(day);
				Intent intent = new Intent(
						Mine_activity_TimeSelectionActivity.this,
						Mine_activity_PublishingServiceTime.class);
				Bundle bundle = new Bundle();
				bundle.putString("day", day);
				intent.putExtras(bundle);
				// The caller receives result code 123, not RESULT_OK, and reads the date from the
				// "day" extra.
				setResult(123, intent);
				finish();
			}

			@Override
			public void onChangeMonth(int month, int year) {

			}

			@Override
			public void onLongClickDate(Date date, View view) {

			}

			@Override
			public void onCaldroidViewCreated() {
				caldroidFragment.getLeftArrowButton();

			}

		};
		caldroidFragment.setCaldroidListener(listener);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (caldroidFragment != null) {
			// The key must match the one restored in onCreate, or the calendar opens on the
			// current month again.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}

		if (dialogCaldroidFragment != null) {
			dialogCaldroidFragment.saveStatesToKey(outState,
					"DIALOG_CALDROID_SAVED_STATE");
		}
	}
}
