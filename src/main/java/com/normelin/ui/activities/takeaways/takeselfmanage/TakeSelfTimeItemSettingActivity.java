/*
 * Shows a pickup-time setup screen with a time-range picker and a list of the seven weekdays, each
 * of which can be ticked or unticked by tapping its row. The same list `mDatas` feeds the adapter
 * and the selection query, and row taps change its beans in place. Because of this, the confirm
 * button can read the current choices straight from the list. On confirm, the picker's start and
 * end hour and minute come back through a callback, and the ticked day names are logged along with
 * them.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayTimeSettingSettingView;
import com.elsabex.MBaseActivity;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自提时间设置页面
 */
public class TakeSelfTimeItemSettingActivity extends MBaseActivity implements View.OnClickListener {

	private TakeAwayTimeSettingSettingView mTakeAwayTimeSettingSettingView;
	private ListView mWorkDayListView;
	/**
	 * The adapter is built over this same list instance, so it must be filled before `initView`
	 * creates the adapter; adding rows later would need a data-set refresh to appear.
	 */
	private List<WorkingDayItemBean> mDatas = new ArrayList<WorkingDayItemBean>();

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		this.setContentView(R.layout.activity_take_self_time_item_setting);
		// `initData` runs first so the adapter sees all seven day beans when it is created.
		initData();
		initView();
	}

	private void initData() {
		mDatas.add(new WorkingDayItemBean("周一", false));
		mDatas.add(new WorkingDayItemBean("周二", false));
		mDatas.add(new WorkingDayItemBean("周三", false));
		mDatas.add(new WorkingDayItemBean("周四", false));
		mDatas.add(new WorkingDayItemBean("周五", false));
		mDatas.add(new WorkingDayItemBean("周六", false));
		mDatas.add(new WorkingDayItemBean("周日", false));
	}

	private void initView() {
		this.setTitle("日期时间");
		this.topBar.getTv_right().setVisibility(View.VISIBLE);
		this.topBar.getTv_right().setText("确定");
		this.topBar.getTv_right().setOnClickListener(this);
		mTakeAwayTimeSettingSettingView = (TakeAwayTimeSettingSettingView) this.findViewById(R.id.ttssv_time_setting_view);
		mTakeAwayTimeSettingSettingView.initData(0, 1, 2, 3);
		mWorkDayListView = (ListView) this.findViewById(R.id.lv_time_setting_workday_list);
		mWorkDayListView.setAdapter(new CommonAdapter<WorkingDayItemBean>(this,
				R.layout.item_working_day, mDatas) {

			@Override
			protected void convert(ViewHolder viewHolder, final WorkingDayItemBean item, final int position) {
				// Rows are recycled, so every bind resets the icon from the bean's flag rather
				// than leaving the icon from a previous row.
				if (item.isSelected) {
					viewHolder.setImageResource(R.id.iv_working_day,R.drawable.red_packet_icon_q);
				} else {
					viewHolder.setImageResource(R.id.iv_working_day,R.drawable.red_packet_icon_false);
				}
				viewHolder.setText(R.id.tv_working_day, item.name);
				// The listener is replaced on each bind so it captures the bean for this position.
				// It swaps the icon directly and then flips the flag, with no adapter refresh.
				viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (item.isSelected) {
							viewHolder.setImageResource(R.id.iv_working_day,R.drawable.red_packet_icon_false);
						} else {
							viewHolder.setImageResource(R.id.iv_working_day,R.drawable.red_packet_icon_q);
						}
						item.isSelected = !item.isSelected;
					}

				});
			}

		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_right) {
			// The picked range arrives through the callback and is only logged under tag "Test".
			mTakeAwayTimeSettingSettingView.getTime(new TakeAwayTimeSettingSettingView.OnHourMinSelectListener() {
				@Override
				public void onHourMinSelected(int startHour, int startMin, int endHour, int endMin) {
					Logger.t("Test").e("startHour:" + startHour + "\nstartMin:" + startMin + "\nendHour:" + endHour + "\nendMin:" + endMin);
				}
			});

			List<WorkingDayItemBean> selectedList = getSelectedDay();
			for (int i = 0; i < selectedList.size(); ++i) {
				Logger.t("Test").e(selectedList.get(i).name);
			}
		}
	}

	/**
	 * Collects the beans whose flag is set, in list order from Monday to Sunday. It returns the
	 * same bean instances in a new list, which is empty when no day is ticked.
	 */
	private List<WorkingDayItemBean> getSelectedDay() {
		List<WorkingDayItemBean> selectedList = new ArrayList<WorkingDayItemBean>();
		for (int i = 0; i < mDatas.size(); ++i) {
			if (mDatas.get(i).isSelected) {
				selectedList.add(mDatas.get(i));
			}
		}

		return selectedList;
	}

	class WorkingDayItemBean {
		String name;
		boolean isSelected;

		WorkingDayItemBean(String name, boolean isSelected) {
			this.name = name;
			this.isSelected = isSelected;
		}
	}
}
