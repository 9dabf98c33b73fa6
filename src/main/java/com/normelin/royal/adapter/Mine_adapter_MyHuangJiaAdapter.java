/*
 * Expandable list adapter for a referral screen: each group is an AgentsModel whose header shows
 * its agents text, and each child is a RecommendationModel row showing a referred user's name,
 * licence state, store name, avatar, store logo and rating. Two pieces of adapter state are read
 * at bind time: isAddRecommended picks what the first placeholder row shows, and refernum labels
 * the last group header. The phone field is filled by a TextWatcher on the child's EditText and
 * read back through getPhone. The hosting activity serves as the click listener for the add button
 * and as the context for opening a store page.
 */
package com.normelin.royal.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.Mine_activity_MyHuangJia;
import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class Mine_adapter_MyHuangJiaAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<AgentsModel> agentlists;
	/**
	 * Typed as the concrete activity because it is passed to setOnClickListener for tv_add and to
	 * ActivityJumpManager when a store logo is tapped.
	 */
	private Mine_activity_MyHuangJia context;
	/**
	 * Shown only in the header of the last group, with "人" appended; when null or empty, no header
	 * shows a count.
	 */
	private// 所有推荐人的总数
	String refernum;

	public Mine_adapter_MyHuangJiaAdapter(Mine_activity_MyHuangJia context,
			List<AgentsModel> agentlists, String refernum) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.agentlists = agentlists;
		this.refernum = refernum;
	}

	/**
	 * Holds the trimmed text last typed into any et_add field; it stays null until the user types,
	 * because nothing else assigns it.
	 */
	private String phone;

	public String getPhone() {
		return phone;
	}

	/**
	 * Only matters for child 0 of group 0 while that child has no userid: true shows the input
	 * layout, false shows the tip instead.
	 */
	private boolean isAddRecommended = false;

	public void setAddRecommended(boolean b) {
		this.isAddRecommended = b;
	}

	public String getRefernum() {
		return refernum;
	}

	public void setRefernum(String refernum) {
		this.refernum = refernum;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return agentlists.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Holder pattern: the views are looked up once per inflated row and cached in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.mine_adapter_myhuangjiaadapter_child, null);
			viewHolder.mName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.mRz = (TextView) convertView.findViewById(R.id.tv_yyzz);
			viewHolder.mDpname = (TextView) convertView
					.findViewById(R.id.tv_dpname);
			viewHolder.mYhPic = (ImageView) convertView
					.findViewById(R.id.iv_yhpic);
			viewHolder.mDpPic = (ImageView) convertView
					.findViewById(R.id.iv_dppic);
			viewHolder.iv_renzheng = (ImageView) convertView
					.findViewById(R.id.iv_renzheng);
			viewHolder.rb_starratingbar = (RatingBar) convertView
					.findViewById(R.id.rb_starratingbar);
			viewHolder.tv_star_num = (TextView) convertView
					.findViewById(R.id.tv_star_num);
			viewHolder.layout_pingfen = (LinearLayout) convertView
					.findViewById(R.id.layout_pingfen);

			viewHolder.layout_add = (LinearLayout) convertView
					.findViewById(R.id.layout_add);
			viewHolder.et_add = (EditText) convertView
					.findViewById(R.id.et_add);

			viewHolder.tv_add = (TextView) convertView
					.findViewById(com.alrevex.api.R.id.tv_add);
			viewHolder.tv_tip = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_tip);
			viewHolder.layout_hasdata = (LinearLayout) convertView
					.findViewById(R.id.layout_hasdata);
			convertView.setBackgroundResource(com.alrevex.api.R.color.white);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// The watcher writes into the adapter-wide phone field, not into the row, so getPhone
		// returns whatever was last edited in any child row.
		viewHolder.et_add.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phone = s.toString().trim();
			}
		});
		// Restore the normal data layout first, because a recycled view may still be in the
		// placeholder state from an earlier position.
		viewHolder.layout_hasdata.setVisibility(View.VISIBLE);
		viewHolder.layout_add.setVisibility(View.GONE);
		viewHolder.tv_tip.setVisibility(View.GONE);
		viewHolder.tv_add.setOnClickListener(context);
		// Placeholder case: the first child of the first group has an empty userid. Only child 0
		// of group 0 swaps its data layout for either the add form or the tip.
		if (AppTools.isEmptyString(agentlists.get(0).getChildItem(0)
				.getUserid())
				&& groupPosition == 0) {
			if (childPosition == 0) {
				if (isAddRecommended) {
					viewHolder.layout_add.setVisibility(View.VISIBLE);
					viewHolder.tv_tip.setVisibility(View.GONE);
				} else {
					viewHolder.layout_add.setVisibility(View.GONE);
					viewHolder.tv_tip.setVisibility(View.VISIBLE);
				}
				viewHolder.layout_hasdata.setVisibility(View.GONE);
			}
		}
		// The child is final so the store-logo click handler below can read its userid and
		// storeid.
		final RecommendationModel child = agentlists.get(groupPosition)
				.getChildItem(childPosition);
		// 用户未绑定推荐人
		if (AppTools.isEmptyString(child.getUserid())) {
			// Returns before any text or image is bound, so placeholder rows get no user data.
			return convertView;
		}
		HtmlUtil.setTextWithHtml(viewHolder.mName, child.getUsername());
		// "0" shows the not-verified text and hides the badge, and "2" shows the verified text and
		// badge. Any other value leaves the text and badge as the recycled view had them.
		if (child.getBusinessif().equals("0")) {
			viewHolder.mRz.setText("营业执照未认证");
			viewHolder.iv_renzheng.setVisibility(View.GONE);
		} else if (child.getBusinessif().equals("2")) {
			viewHolder.mRz.setText("营业执照已认证");
			viewHolder.iv_renzheng.setVisibility(View.VISIBLE);
		}
		HtmlUtil.setTextWithHtml(viewHolder.mDpname, child.getStorename());
		ImageLoader.getInstance().displayImage(child.getPhoto(),
				viewHolder.mYhPic, ImageLoaderConfig.initDisplayOptions(9));
		ImageLoader.getInstance().displayImage(child.getLogo(),
				viewHolder.mDpPic, ImageLoaderConfig.initDisplayOptions(10));
		// The rating is halved for the bar: goodrate 7 gives 3.5 stars, while the label beside it
		// shows the raw "7分".
		viewHolder.rb_starratingbar
				.setRating((float) (child.getGoodrate() / 2.0));
		viewHolder.tv_star_num.setText(child.getGoodrate() + "分");
		// 下级没开店示界面
		if (AppTools.isEmptyString(child.getStoreid())) {
			viewHolder.mRz.setText("该用户未开店");
			viewHolder.mDpPic.setVisibility(View.GONE);
			viewHolder.mDpname.setVisibility(View.GONE);
			viewHolder.layout_pingfen.setVisibility(View.GONE);
			viewHolder.tv_star_num.setVisibility(View.GONE);
			viewHolder.iv_renzheng.setVisibility(View.GONE);
		} else {
			viewHolder.mDpPic.setVisibility(View.VISIBLE);
			viewHolder.mDpname.setVisibility(View.VISIBLE);
			viewHolder.layout_pingfen.setVisibility(View.VISIBLE);
			viewHolder.tv_star_num.setVisibility(View.VISIBLE);
		}
		// Tapping the store logo opens the store info page for this child's userid and storeid.
		viewHolder.mDpPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpManager.toNewStoreInfoActivity(
						context, child.getUserid(), child.getStoreid());
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return agentlists.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return agentlists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return agentlists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		AgentsModel agentsModel = agentlists.get(groupPosition);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.mine_adapter_myhuangjiaadapter_group, null);
			viewHolder.mWddl = (TextView) convertView
					.findViewById(R.id.tv_wdedl);
			viewHolder.tv_refernum = (TextView) convertView
					.findViewById(R.id.tv_refernum);
			convertView.setBackgroundResource(com.alrevex.api.R.color.white);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.mWddl.setText(agentsModel.getAgents());
		// Cleared on every bind so a recycled header does not keep the count. With three groups
		// and refernum "12", only group 2 shows "12人".
		viewHolder.tv_refernum.setText("");
		if (!AppTools.isEmptyString(refernum)) {
			if (groupPosition == agentlists.size() - 1) {
				viewHolder.tv_refernum.setText(refernum + "人");
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder class serves both layouts: group rows fill only mWddl and tv_refernum, and child
	 * rows fill the rest.
	 */
	class ViewHolder {
		TextView mWddl, mName, mDpname, mRz;
		ImageView mYhPic, mDpPic, iv_renzheng;
		RatingBar rb_starratingbar;
		TextView tv_refernum;
		TextView tv_star_num;
		// 添加下级edittext
		EditText et_add;
		LinearLayout layout_add, layout_pingfen;
		TextView tv_add;
		TextView tv_tip;
		LinearLayout layout_hasdata;
	}

}
