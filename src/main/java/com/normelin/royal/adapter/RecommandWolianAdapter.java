/*
 * Adapts referral data for an ExpandableListView whose group 0 header also carries the invite-code
 * head view. Null children of each AgentsModel are skipped, and realChild maps a visible child
 * position to the matching non-null item for getChild and getChildView. When showInput holds,
 * group 0 shows one input row in place of records. That row's EditText is kept in et_phone for
 * getPhone. Group and child views are built fresh on each call, not recycled.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Referrer screen: the head view (invite code) above group 0 "我的推荐人" (the user's referrer)
 * and group 1 "我推荐的人" (the users they referred, with their count). A user without a referrer
 * who registered within two days (setAddRecommended) gets an input row in group 0 to name one;
 * its add button (tv_add) goes to the host Activity's OnClickListener, which reads getPhone().
 */
public class RecommandWolianAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<AgentsModel> list;
	private final View headView;
	private String refernum;
	private boolean addRecommended;
	/**
	 * The EditText of the latest input row; it is null until that row is first built and replaced
	 * each time the row is rebuilt.
	 */
	private EditText et_phone;

	public RecommandWolianAdapter(Context context, List<AgentsModel> list, String refernum, View headView) {
		this.context = context;
		this.list = list;
		this.refernum = refernum;
		this.headView = headView;
	}

	public void setRefernum(String refernum) {
		this.refernum = refernum;
	}

	/** Whether the user may still name a referrer (registered within the last two days). */
	public void setAddRecommended(boolean addRecommended) {
		this.addRecommended = addRecommended;
	}

	/** The referrer phone typed in the input row; "" when there is none. */
	public String getPhone() {
		return et_phone == null ? "" : et_phone.getText().toString().trim();
	}

	private boolean showInput(int groupPosition) {
		// True only for group 0 when adding is allowed and the group has no non-null record; for
		// example, a group 0 whose children are all null still shows the input.
		return groupPosition == 0 && addRecommended && realChild(0, 0) == null;
	}

	private RecommendationModel realChild(int groupPosition, int childPosition) {
		AgentsModel agent = list.get(groupPosition);
		for (int i = 0; i < agent.getChildrenCount(); i++) {
			RecommendationModel item = agent.getChildItem(i);
			// The post-decrement counts down only on non-null items. For example, with children
			// [null, A, B] and childPosition 1, A turns 1 into 0 without matching, then B matches
			// 0 and is returned.
			if (item != null && childPosition-- == 0) {
				return item;
			}
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (showInput(groupPosition)) {
			return 1;
		}
		int count = 0;
		AgentsModel agent = list.get(groupPosition);
		for (int i = 0; i < agent.getChildrenCount(); i++) {
			if (agent.getChildItem(i) != null) {
				count++;
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return realChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A view can have only one parent, so the head view is detached from the layout built on
		// an earlier call before it is added to this new one.
		if (groupPosition == 0 && headView != null) {
			ViewParent old = headView.getParent();
			if (old instanceof ViewGroup) {
				((ViewGroup) old).removeView(headView);
			}
			layout.addView(headView);
		}
		View title = LayoutInflater.from(context).inflate(R.layout.item_text_row, layout, false);
		String name = list.get(groupPosition).getAgents();
		if (groupPosition == 1 && !TextUtils.isEmpty(refernum)) {
			// Group 1's title gets refernum in full-width parentheses; for example, "我推荐的人" with
			// refernum "3" gives "我推荐的人（3）". An empty or null refernum leaves the name unchanged.
			name = name + "（" + refernum + "）";
		}
		((TextView) title.findViewById(R.id.tv_name)).setText(name);
		title.setBackgroundColor(0xFFF2F2F2);
		layout.addView(title);
		return layout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (showInput(groupPosition)) {
			View input = LayoutInflater.from(context).inflate(R.layout.item_recommend_input, parent, false);
			EditText old = et_phone;
			et_phone = (EditText) input.findViewById(R.id.et_recommend_phone);
			if (old != null) {
				// Text typed into the previous input row is copied over, with the cursor at its
				// end, so rebuilding the row keeps what the user entered.
				et_phone.setText(old.getText());
				et_phone.setSelection(et_phone.getText().length());
			}
			// The add button is wired only when the context is an OnClickListener; otherwise it
			// does nothing.
			if (context instanceof View.OnClickListener) {
				input.findViewById(com.alrevex.api.R.id.tv_add).setOnClickListener((View.OnClickListener) context);
			}
			return input;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.item_user_record, parent, false);
		RecommendationModel model = realChild(groupPosition, childPosition);
		if (model == null) {
			// Without a record, the inflated row is returned blank.
			return view;
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(model.getUsername());
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_time.setText(TextUtils.isEmpty(model.getStorename()) ? "" : model.getStorename());
		view.findViewById(R.id.tv_other).setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(model.getPhoto(), (ImageView) view.findViewById(R.id.iv_head),
				ImageLoaderConfig.initDisplayOptions(4));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The input row is not selectable, so tapping it fires no child click.
		return !showInput(groupPosition);
	}
}
