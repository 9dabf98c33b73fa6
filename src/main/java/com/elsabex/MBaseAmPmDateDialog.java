/*
 * Bottom dialog with hour and minute wheels. On confirm it joins today's date, taken when the
 * dialog was built, with the picked time and passes it to the callback. The callback gets the
 * year, a 1-based month, the day, the hour, the minute, zero seconds and a millisecond time
 * computed in GMT+8. The static show methods set a static flag from the context's class. With the
 * flag set, the minute wheel index is the minute divided by 5, and confirm multiplies it back by
 * 5. Hours or minutes outside the valid range fall back to the current time.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.AddBusinessHoursActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 选择时分
 * 默认当前时分
 */
public class MBaseAmPmDateDialog extends Dialog implements View.OnClickListener {
    /**
     * Hour index equals the hour. Minute index equals the minute, or the minute divided by 5 when
     * the flag is set.
     */
    private WheelView wheelViewHour, wheelViewMin;
    NumericWheelAdapter hourAdapter, minAdapter;
    Context context;

    /**
     * Date fields are captured once in assignViews. Confirming after midnight still reports the
     * day the dialog was opened.
     */
    int norYear, norMonth, norDay, norHour, norMin;
    /**
     * Seconds are never picked, so they are always reported as 0.
     */
    int norSec = 0;

    private IDateSelectCallback iDateSelectCallback;
    // 分钟按5分钟间隔显示
    private static boolean isShow5MinuteItem = false;

    public static void showAmPmHourMinDialog(Context paramContext,
                                             IDateSelectCallback iDateSelectCallback) {
        if (paramContext == null)
            return;
        // The flag is static and shared, so a dialog built directly with the constructor uses
        // whatever the last show call set.
        isShow5MinuteItem = paramContext.getClass().equals(AddBusinessHoursActivity.class);
        // Passing -1 for both makes the dialog open at the current hour and minute.
        new MBaseAmPmDateDialog(paramContext, -1, -1, iDateSelectCallback).show();
    }

    public static void showAmPmHourMinDialog(Context paramContext, int currentHour, int currentMinute,
                                             IDateSelectCallback iDateSelectCallback) {
        if (paramContext == null)
            return;
        // The static flag is set from whether the context is AddBusinessHoursActivity. The
        // two-argument method sets it the same way.
        isShow5MinuteItem = paramContext.getClass().equals(AddBusinessHoursActivity.class);
        // Values outside 0..23 and 0..59 are replaced with the current time in assignViews.
        new MBaseAmPmDateDialog(paramContext, currentHour, currentMinute, iDateSelectCallback)
                .show();
    }

    /**
     * The requested hour and minute, range-checked only in assignViews.
     */
    int currentHour, currentMinute;

    public MBaseAmPmDateDialog(Context paramContext, int currentHour, int currentMinute,
                               IDateSelectCallback iDateSelectCallback) {
        super(paramContext, R.style.Translucent_NoTitle);
        this.iDateSelectCallback = iDateSelectCallback;
        this.currentHour = currentHour;
        this.currentMinute = currentMinute;
        // assignViews reads currentHour and currentMinute, so they must be set first.
        assignViews(paramContext);
    }

    private void assignViews(Context paramContext) {
        context = paramContext;
        View v = View.inflate(context, R.layout.wheel_date_hourmin_dialog, null);
        // Uses the device's default time zone for the date and the fallback time.
        Calendar calendar = Calendar.getInstance();
        norYear = calendar.get(Calendar.YEAR);
        norMonth = calendar.get(Calendar.MONTH);
        norDay = calendar.get(Calendar.DATE);
        norHour = calendar.get(Calendar.HOUR_OF_DAY);
        norMin = calendar.get(Calendar.MINUTE);
        // Only 0..23 replaces the current hour, so -1 or 24 keeps the current one. Minutes work
        // the same way with 0..59.
        if (currentHour < 24 && currentHour >= 0) {
            norHour = currentHour;
        }
        if (currentMinute < 60 && currentMinute >= 0) {
            norMin = currentMinute;
        }
        // The same listener handles both buttons, and onClick tells them apart by id.
        v.findViewById(R.id.cancle).setOnClickListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(this);
        wheelViewHour = (WheelView) v.findViewById(R.id.wheelViewHour);
        wheelViewMin = (WheelView) v.findViewById(R.id.wheelViewMin);

        wheelViewHour.setVisibleItems(7);
        wheelViewMin.setVisibleItems(7);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside closes the dialog without calling the callback.
        this.setCanceledOnTouchOutside(true);

        hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        wheelViewHour.setViewAdapter(hourAdapter);
        wheelViewHour.setCyclic(false);
        wheelViewHour.setCurrentItem(norHour);

        minAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minAdapter.setLabel("分");

        // Converts the minute to a 5-minute step index, rounding down: 37 becomes index 7, which
        // confirm turns back into 35.
        if (isShow5MinuteItem) {
            minAdapter.setIsShow5MinuteItem(true);
            norMin = norMin / 5;
        }
        wheelViewMin.setViewAdapter(minAdapter);
        wheelViewMin.setCyclic(false);
        // Done after the conversion above, so the wheel opens on the step index rather than the
        // raw minute.
        wheelViewMin.setCurrentItem(norMin);

    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm, such as cancel, only closes the dialog.
        if (v.getId() == R.id.confirm) {
            if (iDateSelectCallback != null) {
                try {
                    norHour = wheelViewHour.getCurrentItem();
                    norMin = wheelViewMin.getCurrentItem();
                    // Undoes the divide-by-5 from assignViews: index 6 becomes minute 30.
                    if (isShow5MinuteItem) {
                        norMin = norMin * 5;
                    }
                    // The wall-clock values are interpreted in GMT+8 whatever the device zone is.
                    // set() leaves MILLISECOND alone, so the result keeps the sub-second part of
                    // the moment getInstance ran.
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    calendar.set(norYear, norMonth, norDay, norHour, norMin, norSec);

                    // Calendar months start at 0, so March (2) is reported as 3, while the
                    // millisecond time is built from the 0-based value.
                    iDateSelectCallback.dateSelect(norYear, norMonth + 1, norDay, norHour, norMin, norSec, calendar.getTimeInMillis());
                } catch (Exception e) {

                }

            }
        }
        // The dialog closes after confirm whether or not a callback is set.
        dismiss();
    }

}
