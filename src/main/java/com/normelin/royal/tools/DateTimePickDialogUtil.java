/*
 * Shows a date picker that starts on a given day, on the TextView's current text, or else on
 * today, and writes the picked day back into that TextView. Both parsing and formatting use
 * PATTERN with Locale.CHINA, so text written by the picker parses again the next time it opens.
 * Each call builds and shows a new dialog.
 */
package com.normelin.royal.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker that writes the chosen day into a TextView as "yyyy年MM月dd日".
 */
public class DateTimePickDialogUtil {

    private static final String PATTERN = "yyyy年MM月dd日";

    private final Activity activity;
    private final String initDateTime;

    /**
     * initDateTime is the day to start on ("yyyy年MM月dd日"); empty starts on the view's date or today.
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        // A null or empty initDateTime falls back to what the view already shows.
        String start = (initDateTime == null || initDateTime.length() == 0)
                ? inputDate.getText().toString() : initDateTime;
        // Text without the 年, 月 and 日 markers fails to parse and is ignored, which leaves the
        // calendar on the current day.
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(start);
            calendar.setTime(date);
        } catch (Exception ignored) {
        }
        // Calendar.MONTH is zero-based, the same as the month the dialog expects and reports back,
        // so no adjustment is needed.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // picked keeps the current time of day, but only the date parts reach the
                // formatted text.
                picked.set(year, month, dayOfMonth);
                inputDate.setText(new SimpleDateFormat(PATTERN, Locale.CHINA).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog is already showing when the caller receives it.
        dialog.show();
        return dialog;
    }
}
