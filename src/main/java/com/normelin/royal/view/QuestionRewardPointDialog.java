package com.normelin.royal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.App_activity_SaidQuestion;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * Bottom dialog for choosing the reward points of a new question. It lists fixed amounts; those
 * above the user's points are greyed out and cannot be chosen. The chosen amount goes into the
 * question screen's bonus_points and is shown in its tv_rewardNumber.
 */
public class QuestionRewardPointDialog extends Dialog {

	private static final int[] POINTS = {0, 5, 10, 20, 50, 100};

	public QuestionRewardPointDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Builds and shows the dialog; jifen is the user's available points. */
	public void setDisplay(final App_activity_SaidQuestion activity, String jifen) {
		final int available = AppTools.stringChangeInt(jifen);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_question_reward_point, null);
		TextView tv_points = (TextView) view.findViewById(R.id.tv_points);
		tv_points.setText("可用积分：" + available);
		LinearLayout ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
		for (final int point : POINTS) {
			TextView item = new TextView(activity);
			item.setText(point == 0 ? "不悬赏" : point + "积分");
			item.setGravity(Gravity.CENTER);
			item.setTextSize(16);
			int padding = AppTools.dip2px(activity, 12);
			item.setPadding(0, padding, 0, padding);
			boolean enable = point <= available;
			item.setEnabled(enable);
			item.setTextColor(enable ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.bonus_points = String.valueOf(point);
					if (activity.tv_rewardNumber != null) {
						activity.tv_rewardNumber.setText(point == 0 ? "" : point + "积分");
					}
					dismiss();
				}
			});
			ll_points.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setCanceledOnTouchOutside(true);
		show();
	}
}
