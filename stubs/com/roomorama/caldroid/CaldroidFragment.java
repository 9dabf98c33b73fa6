// Stand-in for the Caldroid library's CaldroidFragment: Caldroid 3.0.1 extends the old support
// library's DialogFragment and lacks setBackgroundResourceForDate, so this is a plain month
// calendar over androidx's Fragment, built in code: arrows and the month title on top, weekday
// names (Sunday first), then the weeks. A tap or long tap on a day tells the CaldroidListener; the
// arrows (and a sideways fling, when ENABLE_SWIPE is on) change the month.
package com.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CaldroidFragment extends Fragment {
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String ENABLE_SWIPE = "enableSwipe";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

    /** month is 1 to 12, as in the arguments. */
    protected int month = -1;
    protected int year = -1;
    protected boolean enableSwipe = true;
    protected boolean sixWeeksInCalendar = true;

    private final Map<Integer, Integer> backgroundForDateMap = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> textColorForDateMap = new HashMap<Integer, Integer>();
    private CaldroidListener caldroidListener;
    private Button leftArrowButton;
    private Button rightArrowButton;
    private TextView monthTitleTextView;
    private LinearLayout weeksView;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    public Button getLeftArrowButton() {
        return leftArrowButton;
    }

    private static int dayKey(Calendar cal) {
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    private static int dayKey(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return dayKey(cal);
    }

    public void setBackgroundResourceForDate(int backgroundRes, Date date) {
        backgroundForDateMap.put(dayKey(date), backgroundRes);
    }

    public void setTextColorForDate(int textColorRes, Date date) {
        textColorForDateMap.put(dayKey(date), textColorRes);
    }

    /**
     * Only the month, the year and the two switches go into the bundle, so the per-date
     * backgrounds and text colours are lost on a restore and must be set again. Caldroid's own
     * bundle also keeps the selected and disabled dates, the date range and the first weekday.
     */
    public Bundle getSavedStates() {
        Bundle bundle = new Bundle();
        bundle.putInt(MONTH, month);
        bundle.putInt(YEAR, year);
        bundle.putBoolean(ENABLE_SWIPE, enableSwipe);
        bundle.putBoolean(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
        return bundle;
    }

    public void saveStatesToKey(Bundle outState, String key) {
        outState.putBundle(key, getSavedStates());
    }

    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            setArguments(savedInstanceState.getBundle(key));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            month = args.getInt(MONTH, -1);
            year = args.getInt(YEAR, -1);
            enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
            sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
        }
        if (month == -1 || year == -1) {
            month = now.get(Calendar.MONTH) + 1;
            year = now.get(Calendar.YEAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getActivity());
        leftArrowButton = new Button(getActivity());
        leftArrowButton.setText("<");
        rightArrowButton = new Button(getActivity());
        rightArrowButton.setText(">");
        monthTitleTextView = new TextView(getActivity());
        monthTitleTextView.setGravity(Gravity.CENTER);
        header.addView(leftArrowButton);
        header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        header.addView(rightArrowButton);
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(getActivity());
        String[] names = new DateFormatSymbols().getShortWeekdays();
        // The week always starts on Sunday, because no START_DAY_OF_WEEK argument is read.
        // Caldroid's fragment takes the first weekday from that argument.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            weekdays.addView(cell(names[day]), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(weekdays);

        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!enableSwipe || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                moveMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        // The day cells take the taps, so a fling is watched on its way down to them.
        weeksView = new LinearLayout(getActivity()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                detector.onTouchEvent(event);
                return super.dispatchTouchEvent(event);
            }
        };
        weeksView.setOrientation(LinearLayout.VERTICAL);
        root.addView(weeksView);

        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
        return root;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(text);
        return view;
    }

    private void moveMonth(int delta) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        cal.add(Calendar.MONTH, delta);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    /**
     * Each cell gets only the out-of-month grey and the colours set per date. This stub marks no
     * today, selected or disabled dates, which Caldroid's own grid shows.
     */
    public void refreshView() {
        if (weeksView == null) {
            return;
        }
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy").format(first.getTime()));

        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        int weeks = sixWeeksInCalendar ? 6
                : (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        weeksView.removeAllViews();
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = new LinearLayout(getActivity());
            for (int d = 0; d < 7; d++) {
                final Date date = day.getTime();
                TextView view = cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                if (day.get(Calendar.MONTH) != month - 1) {
                    view.setTextColor(Color.LTGRAY);
                }
                Integer background = backgroundForDateMap.get(dayKey(day));
                if (background != null) {
                    view.setBackgroundResource(background);
                }
                Integer textColor = textColorForDateMap.get(dayKey(day));
                if (textColor != null) {
                    view.setTextColor(getResources().getColor(textColor));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (caldroidListener != null) {
                            caldroidListener.onSelectDate(date, v);
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (caldroidListener != null) {
                            caldroidListener.onLongClickDate(date, v);
                        }
                        return true;
                    }
                });
                row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeksView.addView(row);
        }
    }
}
