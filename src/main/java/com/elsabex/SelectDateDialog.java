/*
 * Bottom-aligned dialog that lets the user pick a day of the month from 2 to 31 on one wheel and
 * reports it through IDateSelectCallback. The constructor stores the requested day and the
 * callback before assignViews, which reads that day to preselect the wheel. Year, month, hour and
 * minute come from the clock when the dialog is built, and confirm sends them with the chosen day.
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

import java.util.Calendar;

/**
 * 选择日期(几号)
 */
public class SelectDateDialog extends Dialog implements View.OnClickListener {
    NumericWheelAdapter hourAdapter;
    Context context;
    public static void showAmPmHourMinDialog(Context context, int currentDay, IDateSelectCallback iDateSelectCallback) {
        // A null context makes the call return without creating the dialog.
        if (context == null)
            return;
        new SelectDateDialog(context,currentDay,iDateSelectCallback).show();
    }
    private IDateSelectCallback iDateSelectCallback;

    public SelectDateDialog(Context context, int currentDay, IDateSelectCallback iDateSelectCallback) {
        super(context, R.style.Translucent_NoTitle);
        // Both must be set before assignViews, which reads currentDate.
        this.iDateSelectCallback = iDateSelectCallback;
        this.currentDate=currentDay;
        assignViews(context);
    }

    private WheelView wheelViewHour;

    int norYear, norMonth, norDay, norHour, norMin, norSec = 0;

    int currentDate;

    private WheelView wheelViewMin;

    private void assignViews(Context context) {
        this.context=context;
        View rootView = View.inflate(context, R.layout.wheel_date_hourmin_dialog, null);
        final Calendar c = Calendar.getInstance();
        norYear = c.get(Calendar.YEAR);
        // Calendar months start at 0, so onClick adds 1: a dialog built in March stores 2 and
        // reports 3.
        norMonth = c.get(Calendar.MONTH);
        norDay=currentDate;
        // Days outside 2..31 fall back to 2, so currentDay 1 becomes 2; on confirm norDay is
        // replaced by the wheel's value.
        if(norDay<2||norDay>31){
            norDay= 2;
        }
        norHour = c.get(Calendar.HOUR_OF_DAY);
        norMin = c.get(Calendar.MINUTE);
        rootView.findViewById(R.id.cancle).setOnClickListener(this);
        rootView.findViewById(R.id.confirm).setOnClickListener(this);
        wheelViewHour = (WheelView)rootView.findViewById(R.id.wheelViewHour);
        wheelViewMin = (WheelView)rootView.findViewById(R.id.wheelViewMin);
        wheelViewMin.setVisibility(View.GONE);
        wheelViewHour.setVisibleItems(7);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        // The hour wheel is reused for days: 30 items, 2 through 31, each written with two digits.
        hourAdapter=new NumericWheelAdapter(context, 2, 31,"%02d");
        hourAdapter.setLabel("号");
        wheelViewHour.setViewAdapter(hourAdapter);
        wheelViewHour.setCyclic(false);
        // Selects the item whose text parses to currentDate, e.g. "05" for 5; if currentDate is
        // outside 2..31 nothing matches and the wheel keeps its starting item.
        for(int i=0;i<hourAdapter.getItemsCount();i++){
            try {
                if(Integer.parseInt(hourAdapter.getItemText(i).toString())==currentDate){
                    wheelViewHour.setCurrentItem(i);
                    break;
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm)
        {
            if (iDateSelectCallback != null)
            {
                try {
                    // A parse failure skips the callback, but the dialog still closes; seconds and
                    // the last argument are always 0.
                    norDay=Integer.parseInt(hourAdapter.getItemText(wheelViewHour.getCurrentItem()).toString());
                    iDateSelectCallback.dateSelect(norYear, norMonth + 1, norDay,norHour,norMin,norSec,0L);
                }catch (Exception e){}
            }
        }
        // Any click handled here, cancel or confirm, closes the dialog.
        dismiss();
    }
}
