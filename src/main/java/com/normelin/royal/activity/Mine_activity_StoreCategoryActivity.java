/*
 * Shows a two-level list of store categories fetched from the server and returns the chosen
 * subcategory to the calling screen. onCreate reads the "tag" extra and starts
 * StoreCategoryThread, which posts to the server off the UI thread and hands the raw reply to the
 * handler as message 1. The handler runs on the thread that created it, here the UI thread; it
 * parses the reply with getListGroup into the shared list field and installs a fresh
 * StoreCategoryAdapter, which reads that same field. A child click records the picked names and id
 * and marks that row; the save button returns them with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺分类选择界面
 */
public class Mine_activity_StoreCategoryActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mSave;
	private ImageView mFh;
	private ExpandableListView mCategory;
	/**
	 * Both strings start empty, and saving is refused while childString is empty. groupString
	 * holds the name of the group of the last picked child.
	 */
	private String groupString = "", childString = "";
	private String childi;
	private List<GroupModel> list;

	private StoreCategoryAdapter adapter;
	private LoadingDialog loading;
	private String jsonString;
	private int tag = 0;
	private ImageView iv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_storecategoryactivity);
		Intent intent = getIntent();
		// Defaults to 0 when the caller sent no "tag"; the value is only forwarded to the search
		// screen.
		tag = intent.getIntExtra("tag", 0);
		initViews();
		initData();
	}

	private void initViews() {
		mSave = (TextView) findViewById(R.id.tv_dpflbc);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mCategory = (ExpandableListView) findViewById(R.id.elv_dpfl);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		mSave.setOnClickListener(this);
		mFh.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	private void initData() {

		// The dialog must exist before StoreCategoryThread is built, because that constructor
		// shows it.
		loading = new LoadingDialog(this, null);

		list = new ArrayList<GroupModel>();
		// The thread object is constructed here on the UI thread, so the loading dialog is shown
		// before the background request starts.
		StoreCategoryThread categoryThread = new StoreCategoryThread();
		new Thread(categoryThread).start();

		mCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {
				// Returning false leaves the click unhandled, so the list still expands or
				// collapses the group as usual.
				return false;
			}
		});

		mCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				GroupModel groupModel = list.get(groupPosition);
				ChildModle childModle = groupModel.getChildItem(childPosition);
				// Only a non-null child updates the selection; the adapter is then told which row
				// to mark and redrawn so the check mark moves.
				if (childModle != null) {
					childString = childModle.getChild();
					childi = childModle.getChildid();
					groupString = groupModel.getGroup();
					adapter.setSelect(groupPosition, childPosition);
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fh:
			finish();
			break;
		case R.id.iv_search:// 搜索
			Intent it = new Intent(this,SearchStoreCategoriesActivity.class);
			it.putExtra("tag",tag);
			startActivity(it);
			break;
		case R.id.tv_dpflbc:
			// Nothing is returned until a child row has been clicked, since childString starts
			// empty.
			if (AppTools.isEmptyString(childString)) {
				AppTools.showToast(this, "请选择店铺类型");
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The display text joins group and child with a dash, e.g. group "Food" and child
			// "Noodles" give "Food-Noodles"; the child id travels separately under "dpflid".
			bundle.putString("dpfl", groupString + "-" + childString);
			bundle.putString("dpflid", childi);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	class StoreCategoryThread implements Runnable {
		public StoreCategoryThread() {
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		public void run() {
			jsonString = getJsonObject();
			// The raw reply is passed as the message object, so parsing happens on the handler's
			// thread rather than here.
			Message msg = handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before parsing, so it is dismissed even when the reply fails to
			// parse.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			if (msg.what == 1) {
				try {
					String jsonString = (String) msg.obj;
					jsonString = AppTools.removeUtf8_BOM(jsonString);
					JSONObject jsonObject = new JSONObject(jsonString);
					// "data" is read as a string and parsed again as a JSON array by getListGroup.
					String data = jsonObject.getString("data");
					list = getListGroup(data);
					// A new adapter is created on each reply, which also clears any earlier
					// selection, because its positions start at -1.
					adapter = new StoreCategoryAdapter(
							Mine_activity_StoreCategoryActivity.this);
					mCategory.setAdapter(adapter);

				} catch (JSONException e) {
					// On a parse error the old list and adapter stay in place and only the stack
					// trace is printed.
					e.printStackTrace();
				}
			}
		};
	};

	class StoreCategoryAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;
		/**
		 * Both start at -1, which matches no real row, so no child shows the check mark until
		 * setSelect is called.
		 */
		private int position = -1, groupposition = -1;

		public StoreCategoryAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			GroupModel groupModel = list.get(groupPosition);
			return groupModel.getChildItem(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			GroupModel groupModel = list.get(groupPosition);
			return groupModel.getChildrenCount();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.mine_adapter_storecategoryadaper_child, null);
				holder.mChildtxt = (TextView) convertView
						.findViewById(R.id.tv_dpflchild);
				holder.iv_selected=(ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupModel groupModel = list.get(groupPosition);
			ChildModle childModle = groupModel.getChildItem(childPosition);
			holder.mChildtxt.setText(childModle.getChild());
			// A row is marked only when both its group and child positions match the stored pair;
			// every other recycled row has its mark hidden again.
			if(position==childPosition&&groupposition==groupPosition){
				holder.iv_selected.setVisibility(View.VISIBLE);
			}else{
				holder.iv_selected.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * Only stores positions; the caller must call notifyDataSetChanged for the mark to appear.
		 */
		private void setSelect(int groupPosition, int childPosition){
			position = childPosition;
			groupposition = groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(
						R.layout.mine_adapter_storecategoryadaper_group, null);
				holder.mIv = (ImageView) view.findViewById(R.id.iv_rd);
				holder.mGrouptxt = (TextView) view
						.findViewById(R.id.tv_dpflgroup);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupModel groupModel = list.get(groupPosition);
			holder.mGrouptxt.setText(groupModel.getGroup());
			// The arrow icon follows the group's expanded state: down when open, right when
			// closed.
			if (isExpanded) {
				holder.mIv.setImageResource(R.drawable.lxr_down);
			} else {
				holder.mIv.setImageResource(R.drawable.lxr_right);
			}
			return view;
		}

	}

	class ViewHolder {
		ImageView mIv,iv_selected;
		TextView mGrouptxt, mChildtxt;
	}

	/**
	 * Blocking network call, so it runs on the background thread; it posts the action and
	 * store-category flag to oneCity.php and returns the reply unchanged.
	 */
	public String getJsonObject() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action", "onecity_cat_ios"));
		list.add(new BasicNameValuePair("is_store_cat", "1"));
		String str = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl()
				+ "oneCity.php", list);
		return str;
	}

	class GroupModel {
		private String group;
		private List<ChildModle> children;

		public GroupModel() {
			children = new ArrayList<ChildModle>();

		}

		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public void addChildrenItem(ChildModle item) {
			children.add(item);
		}

		public void removeChildrenItem(int pos) {
			children.remove(pos);
		}

		public int getChildrenCount() {
			return children.size();
		}

		public ChildModle getChildItem(int pos) {

			return children.get(pos);

		}
	}

	class ChildModle {
		private String childid;

		public String getChildid() {
			return childid;
		}

		public void setChildid(String childid) {
			this.childid = childid;
		}

		private String child;

		public String getChild() {
			return child;
		}

		public void setChild(String child) {
			this.child = child;
		}
	}

	/**
	 * Expects an array of groups, each with "cat_name" and a "son" array of children carrying
	 * "s_cgryid" and "s_cat_name". On a JSON error the loop stops and the groups already built are
	 * still returned, so the result may be partial or empty.
	 */
	public List<GroupModel> getListGroup(String str) {
		List<GroupModel> listGroup = new ArrayList<GroupModel>();
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				GroupModel groupModel = new GroupModel();
				groupModel.setGroup(jsonObject.getString("cat_name"));

				// "son" is read as a string and re-parsed, so it works whether the server sends
				// the array nested or as an encoded string.
				JSONArray jsonArray = new JSONArray(jsonObject.getString("son"));
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonChild = jsonArray.getJSONObject(j);
					ChildModle childModle = new ChildModle();
					childModle.setChildid(jsonChild.getString("s_cgryid"));
					childModle.setChild(jsonChild.getString("s_cat_name"));
					groupModel.addChildrenItem(childModle);
				}
				listGroup.add(groupModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGroup;
	}
}
