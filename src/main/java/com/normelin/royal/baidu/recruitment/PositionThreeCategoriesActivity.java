/*
 * Loads a three-level job-category tree from the server and lets the user pick a third-level
 * category to return to the caller. initViews starts StoreCategoryThread, which shows the loading
 * dialog, posts the request off the main thread and passes the response text to handler as message
 * 1. handler parses it with getListGroup into GroupModel, ChildModle and ChildsModle objects and
 * binds StoreCategoryAdapter to the expandable list. Tapping a third-level row stores its name and
 * id in childString and childi, which the tv_dpflbc button later returns as "position" and
 * "positionid"; the "不限" title button returns a fixed result instead.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionThreeCategoriesActivity extends BaseActivity implements
		OnClickListener {

	private TopView topbar;
	private List<GroupModel> list;
	private ExpandableListView mCategory;
	private StoreCategoryAdapter adapter;
	/**
	 * Name and, below, id of the most recently tapped third-level item from any group; both stay
	 * null until such a tap.
	 */
	private String childString;
	private String childi;
	private LoadingDialog loading;
	private TextView tv_dpflbc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_threecategoriesactivity);
		initViews();
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("职位类别");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("不限");
		topbar.setRightTxtVListener(this);

		loading = new LoadingDialog(this, null);
		mCategory = (ExpandableListView) findViewById(R.id.elv_dpfl);
		tv_dpflbc = (TextView) findViewById(R.id.tv_dpflbc);
		tv_dpflbc.setOnClickListener(this);
		// The StoreCategoryThread constructor runs here on the main thread and shows the dialog
		// before start() moves the request to a background thread.
		new Thread(new StoreCategoryThread()).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; it acts only on what == 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String json = (String) msg.obj;
				json = AppTools.removeUtf8_BOM(json);
				try {
					// The body must be a JSON object whose "list" field holds the category array;
					// any failure, including a non-JSON body, falls into the catch, which
					// dismisses the dialog and shows a "加载失败" toast.
					JSONObject obj = new JSONObject(json);
					list = getListGroup(obj.getString("list"));
					adapter = new StoreCategoryAdapter(PositionThreeCategoriesActivity.this);
					mCategory.setAdapter(adapter);
					loading.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
					loading.dismiss();
					Toast.makeText(PositionThreeCategoriesActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		};
	};

	public void onClick(View arg0) {
		// 监听所有View的点击事件
		if (arg0.getId() == topbar.getIv_left().getId()) {
			finish();
		}

		// Returns the label "所有职位" with an empty positionid, independent of anything chosen in the
		// tree.
		if (arg0.getId() == topbar.getTv_right().getId()) {
			Intent intent = new Intent();
			intent.putExtra("position", "所有职位");
			intent.putExtra("positionid", "");
			setResult(RESULT_OK, intent);
			finish();
		}
		// Returns the values stored by the last third-level tap; with no tap yet, both extras are
		// null.
		if (arg0.getId() == R.id.tv_dpflbc) {
			Intent intent = new Intent();
			intent.putExtra("position", childString);
			intent.putExtra("positionid", childi);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Sends a blocking POST whose only form field is action=recruitment_condition and returns the
	 * raw response body; it is called only from StoreCategoryThread.run, off the main thread.
	 */
	public String getJsonObject() {
		List<NameValuePair> datas = new ArrayList<NameValuePair>();
		datas.add(new BasicNameValuePair("action", "recruitment_condition"));
		String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "newHomenav.php", datas);
		return result;
	}

	/**
	 * Must be constructed on the main thread, since the constructor shows the loading dialog.
	 */
	class StoreCategoryThread implements Runnable {

		public StoreCategoryThread() {
			loading.show();
		}

		@Override
		public void run() {
			String json = getJsonObject();
			// What 1 matches the only case in handler, which does all parsing and view updates.
			Message msg = handler.obtainMessage(1, json);
			handler.sendMessage(msg);
		}

	}

	/**
	 * 
	 * 获取分组数据
	 * 
	 * 
	 */
	public List<GroupModel> getListGroup(String json) {
		// Each group reads "g_catgryname" and "son"; each son reads "gcryid", "g_catgryname" and
		// "end"; each end entry reads "gcryid" and "g_catgryname".
		List<GroupModel> list = new ArrayList<GroupModel>();
		try {
			JSONArray arry = new JSONArray(json);
			for (int i = 0; i < arry.length(); i++) {
				JSONObject object = arry.getJSONObject(i);
				GroupModel model = new GroupModel();
				model.setGroup(object.getString("g_catgryname"));

				// getString yields the JSON text even when the field is a nested array, so
				// re-parsing here accepts either a nested array or a string holding one.
				JSONArray son = new JSONArray(object.getString("son"));
				for (int j = 0; j < son.length(); j++) {
					JSONObject sonobj = son.getJSONObject(j);
					ChildModle tmodle = new ChildModle();
					tmodle.setChildid(sonobj.getString("gcryid"));
					tmodle.setChild(sonobj.getString("g_catgryname"));
					model.addChildrenItem(tmodle);

					JSONArray sons = new JSONArray(sonobj.getString("end"));
					for (int k = 0; k < sons.length(); k++) {
						JSONObject end = sons.getJSONObject(k);
						ChildsModle modle = new ChildsModle();
						modle.setChildids(end.getString("gcryid"));
						modle.setChilds(end.getString("g_catgryname"));
						tmodle.addChildrensItem(modle);

					}

				}

				// A group is added only after all its children parse; on a JSONException the catch
				// returns the groups finished so far, e.g. a malformed "son" in the third group
				// leaves two groups.
				list.add(model);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	// 适配器
	class StoreCategoryAdapter extends BaseExpandableListAdapter {

		/**
		 * One toggle shared by every group row, not kept per group. A tap reads the group's own
		 * expanded state from the list to decide whether to expand or collapse.
		 */
		private boolean flag = true;
		private int position = -1;
		private Context context;
		private LayoutInflater inflater;
		/**
		 * One expand toggle shared by every second-level row, in the same way as flag. A tap
		 * decides from openChilds, which holds the rows whose third-level list is shown.
		 */
		private boolean istouch = true;
		/**
		 * Rows are recycled, so open state lives here rather than on the views, and getChildView
		 * reapplies visibility and arrow from it on each bind. ChildModle does not override equals
		 * or hashCode, so membership is by object identity, which holds because the tree is built
		 * once per load.
		 */
		private Set<ChildModle> openChilds = new HashSet<ChildModle>();

		public StoreCategoryAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getChildItem(childPosition);

		}

		private void setSelect(int i) {
			position = i;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.mine_adapter_storecategoryadaper_childs, null);
				vh.mChildtxt = (TextView) convertView.findViewById(R.id.tv_dpflchild);
				vh.mCbr = (ImageView) convertView.findViewById(R.id.iv_cg);
				vh.lv_threelist = (ScrollListView) convertView.findViewById(R.id.lv_threelist);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			final ChildModle child = list.get(groupPosition).getChildItem(childPosition);
			vh.mChildtxt.setText(child.getChild());
			boolean open = openChilds.contains(child);
			vh.lv_threelist.setVisibility(open ? View.VISIBLE : View.GONE);
			vh.mCbr.setImageResource(open ? R.drawable.lxr_down : R.drawable.lxr_right);
			// A new ListAdapter is built on each bind from this child's third-level list, so its
			// tick mark starts unset whenever the row is redrawn.
			ListAdapter threeadapter = new ListAdapter(context, list.get(groupPosition).getChildItem(childPosition).getChilds());
			vh.lv_threelist.setAdapter(threeadapter);
		
			// Changes only this row, updating its views directly and recording the change in
			// openChilds so a later rebind shows the same state.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!openChilds.contains(child)) {
						openChilds.add(child);
						istouch = false;
						vh.lv_threelist.setVisibility(View.VISIBLE);
						vh.mCbr.setImageResource(R.drawable.lxr_down);
					} else {
						openChilds.remove(child);
						istouch = true;
						vh.lv_threelist.setVisibility(View.GONE);
						vh.mCbr.setImageResource(R.drawable.lxr_right);
					}
					
					
				}
			});
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getChildrenCount();
		}

		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);

		}

		public int getGroupCount() {
			return list.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(final int arg0, boolean isexpandis,
				View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if (convertView == null) {

				vh = new ViewHolder();

				convertView = inflater.inflate(R.layout.mine_adapter_storecategoryadaper_group, null);

				vh.mIv = (ImageView) convertView.findViewById(R.id.iv_rd);

				vh.mGrouptxt = (TextView) convertView.findViewById(R.id.tv_dpflgroup);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			GroupModel model = list.get(arg0);
			vh.mGrouptxt.setText(model.getGroup());
			// The listener expands or collapses through mCategory itself, checking the group's
			// current expanded state on each tap.
			convertView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (!mCategory.isGroupExpanded(arg0)) {
						mCategory.expandGroup(arg0);
						// 展开二级列表
						vh.mIv.setImageResource(R.drawable.lxr_down);
						flag = false;
					} else {
						mCategory.collapseGroup(arg0);
						// 关闭二级列表
						vh.mIv.setImageResource(R.drawable.lxr_right);
						flag = true;
					}

				}
			});
			return convertView;

		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Second-level taps are handled by the row listeners set in getChildView, not by the
		 * list's child-click mechanism.
		 */
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}

	}

	class ListAdapter extends BaseAdapter {

		/**
		 * Index of the ticked row in this one third-level list, -1 for none; each ListAdapter
		 * instance keeps its own.
		 */
		private int position = -1;
		private Context context;
		private LayoutInflater inflater;
		private List<ChildsModle> threechild;

		public ListAdapter(Context context, List<ChildsModle> child) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			threechild = child;
		}

		@Override
		public int getCount() {
			return threechild.size();
		}

		@Override
		public Object getItem(int arg0) {
			return threechild.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		private void setSelect(int i) {
			position = i;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup arg2) {
			final ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.threelistadapter, null);

				vh.mThreename = (TextView) convertView.findViewById(R.id.tv_dpflchild);
				vh.iv_select = (ImageView) convertView.findViewById(com.secure.pay.R.id.iv_select);
				convertView.setTag(vh);

			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final ChildsModle cms = threechild.get(index);
			vh.mThreename.setText(cms.getChilds());
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Stores the tapped item in the activity fields read by the tv_dpflbc handler,
					// then redraws this list so the tick moves to this row.
					childString = cms.getChilds();
					childi = cms.getChildids();
					setSelect(index);
					notifyDataSetChanged();
				}
			});
			// After tapping index 2, position is 2, so row 2 shows iv_select and rows 0, 1 and 3
			// hide it.
			if (position == index) {// 根据position参数，刷新不同的Item
				vh.iv_select.setVisibility(View.VISIBLE);
			} else {
				vh.iv_select.setVisibility(View.GONE);
			}
			return convertView;

		}

	}

	/**
	 * First-level category: its display name and its second-level entries in server order.
	 */
	class GroupModel {

		private List<ChildModle> children;
		private String group;

		public GroupModel() {
			children = new ArrayList<ChildModle>();
		}

		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public void addChildrenItem(ChildModle children) {
			this.children.add(children);
		}

		public void removeChildrenItem(int i) {
			this.children.remove(i);
		}

		public int getChildrenCount() {
			return children.size();
		}

		public ChildModle getChildItem(int i) {
			return children.get(i);
		}
	}

	/**
	 * Second-level category: display name, id and its third-level entries.
	 */
	class ChildModle {
		private String child;
		private List<ChildsModle> childs;
		private String childid;

		public ChildModle() {
			childs = new ArrayList<ChildsModle>();
		}

		public void addChildrensItem(ChildsModle children) {
			this.childs.add(children);
		}

		public int getChilderenCount() {
			return childs.size();
		}

		public ChildsModle getChildsItem(int i) {
			return childs.get(i);
		}

		public List<ChildsModle> getChilds() {
			return childs;
		}

		public void setChilds(List<ChildsModle> childs) {
			this.childs = childs;
		}

		public String getChildid() {
			return childid;
		}

		public void setChildid(String childid) {
			this.childid = childid;
		}

		public String getChild() {
			return child;
		}

		public void setChild(String child) {
			this.child = child;
		}

	}

	/**
	 * Third-level category holding the display name and id that are returned to the caller.
	 */
	class ChildsModle {
		private String childs;
		private String childids;

		public String getChilds() {
			return childs;
		}

		public void setChilds(String childs) {
			this.childs = childs;
		}

		public String getChildids() {
			return childids;
		}

		public void setChildids(String childids) {
			this.childids = childids;
		}
	}

	/**
	 * One holder type serves all three row layouts; each adapter sets and reads only the fields
	 * its layout has.
	 */
	class ViewHolder {
		TextView mGrouptxt;
		ImageView mIv;
		TextView mChildtxt;
		RadioButton mChildrb;
		ScrollListView lv_threelist;
		ImageView mCbr;
		TextView mThreename;
		ImageView iv_select;
	}
}
