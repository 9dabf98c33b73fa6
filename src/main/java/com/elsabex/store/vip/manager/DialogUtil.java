/*
 * Builds bottom-anchored picker dialogs for member, coupon and refund screens: wheel date/time
 * pickers, wheel text pickers, list pickers for labels and grades, and a coupon chooser. Each show
 * method returns early on a null context, then builds one of the inner Dialog subclasses and shows
 * it. The dialog reports the user's choice through a callback, either one of the date listener
 * interfaces or IVipListener<T>, and then dismisses itself. The date dialog keeps the selection in
 * fields that its scroll listener refreshes after every wheel stop and that onClick reads on
 * confirm. The inner dialog classes are non-static, so they are created through the shared
 * instance from getIntance.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.wheelview.OnWheelScrollListener;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean.Lable;
import com.alrevex.bean.vipmanager.TemplateListBean.BodyBean;
import com.alrevex.bean.vipmanager.VipGradeBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DialogUtil {
	/**
	 * Created eagerly; getIntance always returns this same object, and the inner dialogs are built
	 * on it.
	 */
	private static DialogUtil dateUtil = new DialogUtil();

	public static DialogUtil getIntance() {
		return dateUtil;
	}

	/**
	 * Lowest year the date wheel may start from; every DateDialog constructor raises a smaller
	 * minYear argument to this value, so 1900 becomes 1950.
	 */
	public static final int minYear = 1950;
	/**
	 * Text size showTextMobanDialog passes to TextDialog; showInviteDialog passes 14 instead.
	 */
	public static final int defaulMobanTextSize = 18;

	/**
	 * Plain date callback: month is 1-based (1..12), and mills is the chosen day at 00:00:00, or
	 * at 23:59:59 for an end date, in GMT+8.
	 */
	public interface IDataListener {
		public void dateConfirm(int year, int month, int day, long mills);
	}

	/**
	 * Called when the hour wheel is enabled; mills has minute and second set to zero.
	 */
	public interface IDataHourListener {
		public void dateConfirm(int year, int month, int day, int hour, long mills);
	}

	/**
	 * Year-month callback: the day wheel is hidden in that mode, so no day is passed, though mills
	 * is still built from the tracked day.
	 */
	public interface IDataNoDayListener {
		public void dateConfirm(int year, int month, long mills);
	}

	/**
	 * Date-only picker; isEndTime makes the confirmed timestamp the end of the day instead of its
	 * start.
	 */
	public void showDateDialog(Context context, boolean isEndTime, int minYear, IDataListener listener) {
		if (context == null)
			return;
		DateDialog ss = new DateDialog(context, R.style.Translucent_NoTitle, isEndTime, minYear, listener);
		ss.show();
	}

	/**
	 * Year-month picker: a positive isShowDay hides the day wheel and routes confirm to the
	 * listener. The year wheel then spans the 100 years before the current one plus the current
	 * year, so minYear does not shape the wheel in this mode.
	 */
	public void showDateDialog(Context context, int minYear, int isShowDay, IDataNoDayListener listener) {
		if (context == null)
			return;
		DateDialog ss = new DateDialog(context, R.style.Translucent_NoTitle, isShowDay, minYear, listener);
		ss.show();
	}

	/**
	 * Called when both hour and minute wheels are shown; the second is zero in mills.
	 */
	public interface IDataHourMinuteListener {
		public void dateConfirm(int year, int month, int day, int hour, int min, long mills);
	}

	/**
	 * Date-plus-hour picker; confirm goes to the hour listener only when hasHour is true.
	 */
	public void showDateDialog(Context context, int minYear, boolean hasHour, IDataHourListener listener) {
		if (context == null)
			return;
		DateDialog ss = new DateDialog(context, R.style.Translucent_NoTitle, minYear, hasHour, listener);
		ss.show();
	}

	/**
	 * Date, hour and minute picker; hasHour must be true as well as hasMin, because onClick
	 * reaches the minute listener only inside its hasHour branch.
	 */
	public void showDateDialog(Context context, int minYear, boolean hasHour, boolean hasMin, IDataHourMinuteListener hourMinuteListener) {
		if (context == null)
			return;
		DateDialog ss = new DateDialog(context, R.style.Translucent_NoTitle, minYear, hasHour, hasMin, hourMinuteListener);
		ss.show();
	}

	/**
	 * Each constructor sets only its own listener and mode flags and then calls init last. The
	 * order matters because init reads isShowDay, hasHour and hasMin to choose year ranges and
	 * wheel visibility.
	 */
	class DateDialog extends Dialog implements android.view.View.OnClickListener {

		private WheelView year, month, day, hour, min;

		private View view;

		/**
		 * Year-wheel base when isShowDay is 0: wheel index i stands for year minYear + i.
		 */
		private int minYear = DialogUtil.minYear;

		/**
		 * Zero shows the day wheel and the minYear..current+100 year range; any other value hides
		 * it and uses current-100..current.
		 */
		private int isShowDay = 0;

		private IDataListener listener;

		private IDataNoDayListener dayListener;

		boolean hasHour;

		boolean hasMin;

		private IDataHourListener hourListener;

		private IDataHourMinuteListener hourMinuteListener;

		/**
		 * When true, the plain date callback receives 23:59:59 instead of 00:00:00.
		 */
		private boolean isEnd;

		/**
		 * curYear through curMinute hold the selection as calendar values, with month 1-based;
		 * init seeds them, the scroll listener rewrites them and onClick reads them.
		 */
		int curYear;

		int curMonth;

		int curDate;

		int curHour;

		int curMinute;

		Context context;

		public DateDialog(Context context, int theme, int minYear2, boolean hasHour, IDataHourListener hourListener) {
			super(context, theme);
			this.context = context;
			// Raises a year below DialogUtil.minYear to that floor, as all four constructors do.
			this.minYear = minYear2 < DialogUtil.minYear ? DialogUtil.minYear : minYear2;
			this.hourListener = hourListener;
			this.hasHour = hasHour;
			init(context, theme);
		}
		
		public DateDialog(Context context, int theme, int minYear2, boolean hasHour, boolean hasMin, IDataHourMinuteListener hourMinuteListener) {
			super(context, theme);
			this.context = context;
			this.minYear = minYear2 < DialogUtil.minYear ? DialogUtil.minYear : minYear2;
			this.hourMinuteListener = hourMinuteListener;
			this.hasHour = hasHour;
			this.hasMin = hasMin;
			init(context, theme);
		}

		public DateDialog(Context context, int theme, int isShowDay, int minYear, IDataNoDayListener dayListener) {
			super(context, theme);
			this.context = context;
			this.minYear = minYear < DialogUtil.minYear ? DialogUtil.minYear : minYear;
			this.dayListener = dayListener;
			this.isShowDay = isShowDay;
			init(context, theme);
		}

		public DateDialog(Context context, int theme, boolean isEnd, int minYear, IDataListener listener) {
			super(context, theme);
			this.context = context;
			this.minYear = minYear < DialogUtil.minYear ? DialogUtil.minYear : minYear;
			this.listener = listener;
			this.isEnd = isEnd;
			init(context, theme);
		}

		private void init(Context context, int theme) {
			view = View.inflate(context, R.layout.wheel_date_picker_dialog, null);
			Calendar calendar = Calendar.getInstance();
			int curYear = calendar.get(Calendar.YEAR);
			int curMonth = calendar.get(Calendar.MONTH);
			int curDate = calendar.get(Calendar.DAY_OF_MONTH);
			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinute = calendar.get(Calendar.MINUTE);
			
			// The locals above shadow the fields; Calendar.MONTH is 0-based, hence the +1 when
			// storing the field.
			this.curYear = curYear;
			this.curMonth = curMonth + 1;
			this.curDate = curDate;
			// Without a minute wheel the preselected hour is the next one, so 14:35 preselects 15,
			// while 23 stays 23 because there is no 24. With minutes shown, the current hour is
			// kept.
			if (curHour < 23 && !hasMin) { //  如果有分钟选项,不做偏移
				this.curHour = curHour + 1;
			} else {
				this.curHour = curHour;
			}
			this.curMinute = curMinute;
			/**
			 * 年
			 */
			year = (WheelView) view.findViewById(R.id.year);
			// isYear and isMonth mark the wheels whose change can alter the month length; the
			// scroll listener checks them to rebuild the day wheel.
			year.isYear = true;
			NumericWheelAdapter yearAdapter;
			// With current year Y, the normal range is minYear..Y+100; year-month mode uses
			// Y-100..Y, which is 101 items, the last being Y.
			if (this.isShowDay == 0) {
				yearAdapter = new NumericWheelAdapter(context, this.minYear, curYear + 100);
			} else {
				yearAdapter = new NumericWheelAdapter(context, curYear - 100, curYear);
			}
			yearAdapter.setLabel("年");
			year.setViewAdapter(yearAdapter);
			year.setCyclic(false);
			year.addScrollingListener(scrollListener);

			/**
			 * 月
			 */
			month = (WheelView) view.findViewById(R.id.month);
			month.isMonth = true;
			// The %02d format pads to two digits; wheel index 0 is month 1.
			NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
			monthAdapter.setLabel("月");
			month.setViewAdapter(monthAdapter);
			month.setCyclic(false);
			month.addScrollingListener(scrollListener);

			/**
			 * 日
			 */
			day = (WheelView) view.findViewById(R.id.day);
			day.setVisibility(this.isShowDay == 0 ? View.VISIBLE : View.GONE);
			// Sizes the day wheel for the current month, so it holds 29 items in a leap-year
			// February.
			initDay(this.curYear, this.curMonth);
			day.setCyclic(false);
			day.addScrollingListener(scrollListener);

			/**
			 * 时
			 */
			hour = (WheelView) view.findViewById(R.id.hour);
			hour.setVisibility(this.hasHour ? View.VISIBLE : View.GONE);
			NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
			hourAdapter.setLabel("时");
			hour.setViewAdapter(hourAdapter);
			hour.setCyclic(false);
			hour.addScrollingListener(scrollListener);

			/**
			 * 分
			 */
			min = (WheelView) view.findViewById(R.id.min);
			min.setVisibility(this.hasMin ? View.VISIBLE : View.GONE);
			NumericWheelAdapter minAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
			minAdapter.setLabel("分");
			min.setViewAdapter(minAdapter);
			min.setCyclic(false);
			min.addScrollingListener(scrollListener);

			year.setVisibleItems(7);
			month.setVisibleItems(7);
			day.setVisibleItems(7);
			hour.setVisibleItems(7);
			if (isShowDay == 0) {
				// Preselects the current year: index Y - minYear in the normal range, or the last
				// item, Y itself, in year-month mode.
				year.setCurrentItem(curYear - this.minYear);
			} else {
				year.setCurrentItem(yearAdapter.getItemsCount() - 1);
			}
			// Month and day wheels start at 1, so their index is the value minus one.
			month.setCurrentItem(this.curMonth - 1);
			day.setCurrentItem(curDate - 1);
			// Hour values start at 0 (wheel 0..23), so the index equals the hour.
			hour.setCurrentItem(this.curHour);
			min.setCurrentItem(curMinute);
			view.findViewById(R.id.cancle).setOnClickListener(this);
			view.findViewById(R.id.confirm).setOnClickListener(this);
			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);
			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
			// wheels, anchored at the bottom.
			window.setLayout(-1, -2);
			setCanceledOnTouchOutside(true);
		}

		/**
		 * 初始化天
		 * 
		 * @param year
		 * @param month
		 */
		private void initDay(int year, int month) {
			// Replacing the adapter is how the day wheel's length follows the chosen month. The
			// current index is not adjusted here, so the scroll listener clamps it afterwards.
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this.context, 1, getDay(year, month), "%02d");
			dayAdapter.setLabel("日");
			day.setViewAdapter(dayAdapter);
		}

		/**
		 * 获取天数
		 * 
		 * @param year
		 * @param month
		 * @return
		 */
		private int getDay(int year, int month) {
			// Moves to the 1st of the given 1-based month, rolls DATE back within that same month
			// to its last day, and returns the month's actual maximum. Month 4 gives 30; month 2
			// gives 29 in a leap year and 28 otherwise.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); // 即时间段时间在东八区（北京市区）
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month - 1);
			c.set(Calendar.DATE, 1);
			c.roll(Calendar.DATE, -1);
			return c.getActualMaximum(Calendar.DATE);
		}

		/**
		 * 获取调整后的天数(比当前月的天数大的话，取月份的最后一天)
		 * 
		 * @param year
		 * @param month
		 * @param day
		 * @return
		 */
		private int getCurentDay(int year, int month, int day) {
			// Caps day at the month's length, so day 31 in month 6 gives 30; smaller days pass
			// through.
			int curentDay = getDay(year, month);
			return day > curentDay ? curentDay : day;
		}

		/**
		 * After any wheel stops, re-reads every wheel index into the cur fields. When the year or
		 * month changed, it rebuilds the day wheel and moves a now out-of-range day to the last
		 * day; for example, day 31 switched to February of a non-leap year lands on 28.
		 */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				if (isShowDay == 0) {
					curYear = year.getCurrentItem() + DateDialog.this.minYear;
				} else {
					// Recomputes the year-month base from the clock, matching the current-100
					// start used when init built that wheel.
					curYear = (Calendar.getInstance().get(Calendar.YEAR) - 100) + year.getCurrentItem();
				}
				curMonth = month.getCurrentItem() + 1;
				curDate = day.getCurrentItem() + 1;
				// Hidden hour and minute wheels are read too; since they never scroll, they keep
				// the values init preselected.
				curMinute = min.getCurrentItem();
				curHour = hour.getCurrentItem();
				if (wheel.isMonth || wheel.isYear) {
					initDay(curYear, curMonth);
					int curDay = getDay(curYear, curMonth);
					if (curDate > curDay) {
						day.setCurrentItem(curDay - 1);
					}
					curDate = day.getCurrentItem() + 1;
					curDate = getCurentDay(curYear, curMonth, curDate);
				}

			}
		};

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.confirm) {
				// Default time of day for the year-month and plain date callbacks: 00:00:00, or
				// 23:59:59 when isEnd is set.
				int hour = isEnd ? 23 : 0;
				int min = isEnd ? 59 : 0;
				int sec = isEnd ? 59 : 0;
				// With hasHour, the hour comes from the wheel, both hour-mode listeners are tried
				// in turn, and the dialog closes without reaching the later branches. Any
				// exception from a calendar or listener call is swallowed.
				if (hasHour) {
					hour = curHour;
					if (hourListener != null) {
						try {
							Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
							// Calendar months are 0-based, hence curMonth - 1.
							calendar.set(curYear, curMonth - 1, curDate, curHour, 0, 0);
							hourListener.dateConfirm(curYear, curMonth, curDate, hour, calendar.getTimeInMillis());
						} catch (Exception e) {
						}
					}
					
					if (hasMin && hourMinuteListener != null) {
						int minute = curMinute;
						try {
							Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
							calendar.set(curYear, curMonth - 1, curDate, hour, minute, 0);
							hourMinuteListener.dateConfirm(curYear, curMonth, curDate, hour, minute, calendar.getTimeInMillis());
						} catch (Exception e) {
						}
					}
					dismiss();
					return;
				}
				// Year-month mode: mills is built from curDate, which stays at the initially
				// preselected day unless a shorter month clamped it.
				if (this.isShowDay > 0 && dayListener != null) {
					try {
						Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
						calendar.set(curYear, curMonth - 1, curDate, hour, min, sec);
						dayListener.dateConfirm(curYear, curMonth, calendar.getTimeInMillis());
					} catch (Exception e) {
					}
					dismiss();
					return;
				}

				// Plain date mode, using the isEnd default time chosen above.
				if (listener != null) {
					try {
						Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
						calendar.set(curYear, curMonth - 1, curDate, hour, min, sec);
						listener.dateConfirm(curYear, curMonth, curDate, calendar.getTimeInMillis());
					} catch (Exception e) {
					}
				}
			}
			// Reached on cancel and after the plain date callback, so every click closes the
			// dialog.
			dismiss();
		}

	}

	public void showTextMobanDialog(Context context, List<BodyBean> datas, int select/*
																				 * -1
																				 * :没有选择
																				 */, IVipListener<BodyBean> listener) {
		if (context == null)
			return;
		// select is compared with each item's template id to preselect a row.
		new TextDialog(context, R.style.Translucent_NoTitle, datas, select, defaulMobanTextSize, listener).show();
	}

	public void showInviteDialog(Context context, List<BodyBean> datas, IVipListener<BodyBean> listener) {
		if (context == null)
			return;
		// Same text picker with smaller text and no preselected row.
		new TextDialog(context, R.style.Translucent_NoTitle, datas, -1, 14, listener).show();
	}

	public void showVipLableDialog(Context context, List<Lable> datas, IVipListener<Lable> listener) {
		if (context == null)
			return;
		new LableDialog(context, R.style.Translucent_NoTitle, datas, listener).show();
	}

	public void showVipGradeDialog(Context context, List<VipGradeBean> datas, IVipListener<VipGradeBean> listener) {
		if (context == null)
			return;
		new VipGradeDialog(context, R.style.Translucent_NoTitle, datas, listener).show();
	}

	public void showOrderConfirmStoreCouponDialog(Context context, List<OrderUserCouponListBean.BodyBean> datas, int select, String select_type, IVipListener<OrderUserCouponListBean.BodyBean> listener) {
		if (context == null)
			return;
		// select and select_type together identify the coupon already applied; a row is marked
		// only when both its coupon id and its type match.
		new OrderConfirmStoreCouponDialog(context, datas, select,select_type, listener).show();
	}

	public void showSelectRefundReasonDialog(Context context, List<TakeawayRefundReasonBean> datas, IVipListener<TakeawayRefundReasonBean> listener) {
		if (context == null)
			return;
		// Generic wheel picker labelled with each reason's typeVal, with no preselected row and
		// text size 16.
		new WheelTextDialog<TakeawayRefundReasonBean>(context, R.style.Translucent_NoTitle, datas, null, 16, listener) {
			@Override
			public CharSequence getItemViewText(TakeawayRefundReasonBean t, int position) {
				return t.typeVal;
			}
		}.show();
	}

	/**
	 * Single callback for every item picker here; the coupon dialog passes null to mean "don't use
	 * a coupon".
	 */
	public interface IVipListener<T> {
		public void selectVipLable(T t);
	}

	public Dialog createNoTemplateDialog(Context context, String content, View.OnClickListener leftOnClick, View.OnClickListener rightClick) {
		// Unlike the show methods, this neither checks for a null context nor shows the dialog;
		// the caller shows the returned dialog.
		TextView tv = new TextView(context);
		tv.setText(content);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(R.color.titleview_textcolor_nor));
		tv.setTextSize(16);
		tv.setPadding(AppTools.dip2px(context, 30), AppTools.dip2px(context, 10), AppTools.dip2px(context, 30), AppTools.dip2px(context, 10));
		// The dialog itself comes from the other DialogUtil in com.normelin.royal.util, with this
		// centred text as its body.
		Dialog dialog = com.normelin.royal.util.DialogUtil.createOkCancleDialog2(tv, context, "温馨提示", leftOnClick, rightClick);
		return dialog;
	}

	class TextDialog extends Dialog implements android.view.View.OnClickListener {

		private WheelView textWheel;

		private View view;

		BodyBean moban;

		List<BodyBean> datas;

		IVipListener<BodyBean> iMobanListener;

		public TextDialog(Context context, int theme, List<BodyBean> datas, int select, int textSize, IVipListener<BodyBean> iMobanListener) {
			super(context, theme);
			// With a null or empty list the constructor returns right after super, leaving a
			// dialog with no content view or buttons.
			if (datas == null || datas.size() == 0)
				return;
			this.datas = datas;
			// The pending choice defaults to the first item, so confirming without scrolling
			// returns it.
			moban = datas.get(0);
			this.iMobanListener = iMobanListener;
			view = View.inflate(context, R.layout.wheel_text_picker, null);
			textWheel = (WheelView) view.findViewById(R.id.textWheel);
			TextAdapter adapter = new TextAdapter(context, datas, textSize);
			textWheel.setViewAdapter(adapter);
			textWheel.setCyclic(false);
			textWheel.addScrollingListener(scrollListener);
			textWheel.setVisibleItems(7);
			view.findViewById(R.id.cancle).setOnClickListener(this);
			view.findViewById(R.id.confirm).setOnClickListener(this);
			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);
			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			window.setLayout(-1, -2);
			setCanceledOnTouchOutside(true);
			// -1 skips the search; otherwise the first item whose template id equals select is
			// centred, and no match leaves the wheel at index 0.
			if (select == -1)
				return;
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				if (datas.get(i).getTemplateid() == select) {
					textWheel.setCurrentItem(i);
					break;
				}
			}
		}

		/**
		 * Stores the item under the wheel once scrolling stops; onClick hands it to the listener
		 * on confirm.
		 */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}

			public void onScrollingFinished(WheelView wheel) {
				int currentItem = textWheel.getCurrentItem();
				moban = datas.get(currentItem);
			}
		};

		@Override
		public void onClick(View view) {
			// Only confirm calls the listener; cancel just dismisses.
			if (view.getId() == R.id.confirm) {
				if (iMobanListener != null) {
					iMobanListener.selectVipLable(moban);
				}
			}
			dismiss();
		}
	}

	/**
	 * Abstract wheel picker: a subclass supplies each row's text through getItemViewText, and the
	 * chosen item is reported through IVipListener on confirm.
	 */
	abstract class WheelTextDialog<T> extends Dialog implements android.view.View.OnClickListener {

		private WheelView textWheel;

		private View view;

		T selectItem;

		List<T> datas;

		IVipListener<T> iVipListener;

		public WheelTextDialog(Context context, int theme, List<T> datas, T select, int textSize, IVipListener<T> iVipListener) {
			super(context, theme);
			if (datas == null || datas.size() == 0) {
				return;
			}
			this.datas = datas;
			this.iVipListener = iVipListener;
			// selectItem starts as the given item, or as the first item when none is given, so
			// confirming without scrolling returns that item.
			if (select == null) {
				selectItem = datas.get(0);
			} else {
				selectItem = select;
			}
			view = View.inflate(context, R.layout.wheel_text_picker, null);
			textWheel = (WheelView) view.findViewById(R.id.textWheel);
			// Delegates row text to getItemViewText, so subclasses only decide how an item is
			// labelled; the count follows datas.size().
			AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(context) {
				@Override
				protected CharSequence getItemText(int index) {
					return getItemViewText(datas.get(index), index);
				}

				@Override
				public int getItemsCount() {
					return datas.size();
				}
			};
			adapter.setTextSize(textSize);
			textWheel.setViewAdapter(adapter);
			textWheel.setCyclic(false);
			textWheel.addScrollingListener(scrollListener);
			textWheel.setVisibleItems(7);
			view.findViewById(R.id.cancle).setOnClickListener(this);
			view.findViewById(R.id.confirm).setOnClickListener(this);
			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);
			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			window.setLayout(-1, -2);
			setCanceledOnTouchOutside(true);
			if (select == null) {
				return;
			}
			// Matches select by equals, so the item type's equals decides which row is centred; no
			// match leaves index 0.
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				if (select.equals(datas.get(i))) {
					textWheel.setCurrentItem(i);
					break;
				}
			}
		}

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}

			public void onScrollingFinished(WheelView wheel) {
				int currentItem = textWheel.getCurrentItem();
				selectItem = datas.get(currentItem);
			}
		};

		public abstract CharSequence getItemViewText(T t, int position);

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.confirm) {
				if (iVipListener != null) {
					iVipListener.selectVipLable(selectItem);
				}
			}
			dismiss();
		}
	}

	/**
	 * List picker for labels: tapping a row calls the listener and dismisses at once, the cancel
	 * button only dismisses, and touching outside does not close it.
	 */
	class LableDialog extends Dialog implements android.view.View.OnClickListener {

		private View view;

		IVipListener<Lable> listenr;

		TextView dialogTitle;

		ListView Lablelist;

		public LableDialog(Context context, int theme, final List<Lable> datas, final IVipListener<Lable> listenr) {
			super(context, theme);
			// The cast requires context to be a FragmentActivity; any other Context throws
			// ClassCastException here.
			FragmentActivity activity = (FragmentActivity) context;
			screenHeight = AppTools.getScreenHeight(activity);
			screenWidth = AppTools.getScreenWidth(activity);

			this.listenr = listenr;
			view = View.inflate(context, R.layout.vip_selectlable_dialog, null);
			view.findViewById(R.id.cancle).setOnClickListener(this);
			dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			dialogTitle.setText("选择标签");
			Lablelist = (ListView) view.findViewById(R.id.Lablelist);
			QuickAdapter<Lable> adapter = new QuickAdapter<Lable>(context, R.layout.vip_lable_dialog_item, datas) {
				@Override
				protected void convert(BaseAdapterHelper helper, Lable item, int position) {
					helper.setText(R.id.lableText, item.getLabelname());
				}
			};
			Lablelist.setAdapter(adapter);
			Lablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					// position indexes datas directly, because the adapter was built on that same
					// list.
					Lable lable = datas.get(position);
					if (listenr != null) {
						listenr.selectVipLable(lable);
					}
					dismiss();
				}
			});
			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);
			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			window.setLayout(-1, -2);
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void onClick(View view) {
			dismiss();
		}

		private int screenHeight;

		private int screenWidth;
	}

	/**
	 * Same list pattern as LableDialog for member grades, labelled by vipName; unlike LableDialog,
	 * touching outside closes it.
	 */
	class VipGradeDialog extends Dialog implements android.view.View.OnClickListener {

		private View view;

		IVipListener listenr;

		TextView dialogTitle;

		ListView Lablelist;

		public VipGradeDialog(Context context, int theme, final List<VipGradeBean> datas, final IVipListener listenr) {
			super(context, theme);
			this.listenr = listenr;
			view = View.inflate(context, R.layout.vip_lable_dialog, null);
			view.findViewById(R.id.cancle).setOnClickListener(this);
			dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			dialogTitle.setText("选择会员等级");
			Lablelist = (ListView) view.findViewById(R.id.Lablelist);
			QuickAdapter<VipGradeBean> adapter = new QuickAdapter<VipGradeBean>(context, R.layout.vip_lable_dialog_item, datas) {
				@Override
				protected void convert(BaseAdapterHelper helper, VipGradeBean item, int position) {
					helper.setText(R.id.lableText, item.vipName);
				}
			};
			Lablelist.setAdapter(adapter);
			Lablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					VipGradeBean lable = datas.get(position);
					if (listenr != null) {
						listenr.selectVipLable(lable);
					}
					dismiss();
				}
			});
			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);
			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			window.setLayout(-1, -2);
			setCanceledOnTouchOutside(true);
		}

		@Override
		public void onClick(View view) {
			dismiss();
		}
	}

	/**
	 * Coupon chooser: the given coupons are copied into mList with a blank entry appended as the
	 * "don't use" row. Each row is tagged with its position, and one click listener turns a tap
	 * into the chosen coupon, or null for the blank row, before dismissing.
	 */
	public class OrderConfirmStoreCouponDialog extends Dialog {

		private List<OrderUserCouponListBean.BodyBean> mList;
		private QuickAdapter mAdapter;
		private int mCurrTemplateId = -1;
		private String mCurrTemplateType;
		private Context mContext;
		private IVipListener mIVipListener;

		/**
		 * Grouping is turned off so a threshold of 1000 prints as "1000", not "1,000".
		 */
		private NumberFormat mNumberFormat;

		public OrderConfirmStoreCouponDialog(Context context, List<OrderUserCouponListBean.BodyBean> datas, int templateId, String templateType, IVipListener<OrderUserCouponListBean.BodyBean> listener) {
			super(context, R.style.Translucent_NoTitle);

			mNumberFormat = NumberFormat.getInstance();
			mNumberFormat.setGroupingUsed(false);

			if (mList == null) {
				mList = new ArrayList<>();
			}
			mList.clear();
			mList.addAll(datas);
			// trailing empty entry acts as the "don't use coupon" row
			mList.add(new OrderUserCouponListBean.BodyBean());

			mIVipListener = listener;
			mCurrTemplateId = templateId;
			mCurrTemplateType = templateType;
			mContext = context;
			initView(context);
		}

		private void initView(Context context) {
			View rootView = LayoutInflater.from(context).inflate(R.layout.order_confirm_store_coupon_dialog_layout, null);
			rootView.findViewById(R.id.tv_store_coupon_dialog_cancel).setOnClickListener(mOnClickListener);
			ListView listView = (ListView) rootView.findViewById(R.id.list_view);
			// The row count includes the blank row, so three or more coupons give four or more
			// rows, and the list height is then capped at 230dp.
			if (mList.size() > 3) {
				listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppTools.dip2px(mContext,230)));
			}
			mAdapter = new QuickAdapter<OrderUserCouponListBean.BodyBean>(context, R.layout.order_confirm_store_coupon_item_layout, mList) {
				@Override
				protected void convert(BaseAdapterHelper helper, OrderUserCouponListBean.BodyBean item, int position) {

					// The last position is the blank "don't use" row: its texts are cleared and
					// only the don't-use marker is shown.
					boolean isBottom = position == mList.size() - 1;
					helper.setText(R.id.tv_store_coupon_name,isBottom?"": (item.getFaceamount() + "元" + "  " + item.getType()));
					helper.setText(R.id.tv_store_coupon_limit, isBottom?"":("单笔满" + mNumberFormat.format(item.getReachamount()) + "元使用"));
					if (!isBottom) {
						helper.setText(R.id.tv_store_coupon_effect_time, "有效期：" + VipUtil.formatDateTime(item.getEffectstarttime(), "yyyy-MM-dd") + " 至 " + VipUtil.formatDateTime(item.getEffectendtime(), "yyyy-MM-dd"));
					}else {
						helper.setText(R.id.tv_store_coupon_effect_time,"");
					}
					// The position is stored as a tag under the row's own id so the shared click
					// listener can tell rows apart.
					helper.setTag(R.id.rl_store_coupon_item, R.id.rl_store_coupon_item, position);
					helper.setOnClickListener(R.id.rl_store_coupon_item, mOnClickListener);

					// Marks the applied coupon, and only when both the id and the type match,
					// since ids alone may repeat across coupon types.
					helper.setVisible(R.id.tv_confirm_use, (mCurrTemplateId == item.getCouponid() && !isBottom&&mCurrTemplateType.equals(item.getType())));
					helper.setVisible(R.id.tv_dont_use_coupon,isBottom);
				}
			};
			listView.setAdapter(mAdapter);
			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);
			this.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			window.setLayout(-1, -2);
			this.setCanceledOnTouchOutside(true);
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int vId = v.getId();
				if (vId == R.id.tv_store_coupon_dialog_cancel) {
					if (isShowing()){
						dismiss();
					}
				} else if (vId == R.id.rl_store_coupon_item) {
					// The last index means no coupon and sends null; any other index sends that
					// coupon. The dialog closes either way, even without a listener.
					int tag = (int) v.getTag(R.id.rl_store_coupon_item);
					if (mIVipListener != null) {
						if (tag == mList.size() - 1) {
							mIVipListener.selectVipLable(null);
						} else {
							OrderUserCouponListBean.BodyBean data = mList.get(tag);
							mIVipListener.selectVipLable(data);
						}

					}
					dismiss();
				}
			}
		};
	}
}
