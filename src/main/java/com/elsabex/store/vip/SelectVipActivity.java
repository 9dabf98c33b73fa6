/*
 * Lets the user pick store members from a server list and writes the picks into a tag model.
 * getData fetches members for store_id, and setValue picks the loading, empty, error or content
 * view. updateData files members under the first pinyin letter of their display name into
 * contactMaps and charMaps, which SelectVipAdapter shows as pinned sections, while keyMaps maps
 * each letter to a flat row for the letter index. Taps flip each member's is_select flag, and
 * typing swaps in SelectVipSearchAdapter over the same member objects. Confirm copies every member
 * flagged "1" into the list of the model chosen by type, then finishes.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.GridViewVipBean;
import com.elsabex.store.vip.bean.VipListBean;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.LetterListView;
import com.alrevex.widget.MBaseEditTextView;
import com.alrevex.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class SelectVipActivity extends MBaseActivity implements View.OnClickListener,
		TextWatcher,AdapterView.OnItemClickListener,IMBaseLayout.OnMBaseLayoutClick {
	public static final String TAG = "com.elsabex.store.vip.SelectVipActivity";
	private TextView titleRightTv;
	private RelativeLayout p_lay;

	private MBaseEditTextView search_Editlin ;
	private ListView search_listView;
	private LetterListView letterListView;
	private TextView sel_text;
	private PinnedHeaderListView mlistView;
	private SelectVipAdapter adapter;
	private SelectVipSearchAdapter selectVipSearchAdapter;
	public final static String TYPE_0 = "0";//创建标签用
	public final static String TYPE_1 = "1";//编辑标签用
	public final static String TITLE_TAG = "选择会员";
	
	private MBaseLayoutContainer mbaseLayoutContainer;

	private VipListBean vipListBean;
	private CharacterParser characterParser;
	

	/**
	 * Section index (0, 1, 2 … in sort order) to the members of that section; filled in place by
	 * splitAllVip and shared by reference with the adapter through setData.
	 */
	private final SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps = new SparseArray<ArrayList<VipListBeanBodyMembers>>();
	/**
	 * Section index to its one-character header, an uppercase A–Z letter or "#", built in step
	 * with contactMaps so both have the same keys.
	 */
	private final SparseArray<String> charMaps = new SparseArray<String>();
	/**
	 * Header letter to the flat row of that section's header in the pinned list, counting one
	 * header row plus every member row of the sections before it; read by LetterListViewListener.
	 */
	private final HashMap<String, Integer> keyMaps = new HashMap<String, Integer>();
	/**
	 * type picks the model list: TYPE_0 uses CreateTagModel, TYPE_1 uses EditTagModel, and null or
	 * any other value leaves both lists untouched.
	 */
	private String store_id,type;
	
	private CreateTagModel createTagModel;
	private EditTagModel editTagModel;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.selectvip_act_layout);
		setTitle(TITLE_TAG);
		initView();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		// getData runs from here and uses mbaseLayoutContainer, which initLayout creates, so
		// initView must already have run.
		store_id = savedInstanceState.getString("store_id");
		type = savedInstanceState.getString("type");
		getData();
	}

	private void initView() {
		editTagModel = EditTagModel.getInstance();
		createTagModel = CreateTagModel.getInstance();
		
		if (topBar != null) {
			titleRightTv = topBar.getTv_right();
			titleRightTv.setText("确定");
			titleRightTv.setOnClickListener(this);
		}
		p_lay = (RelativeLayout) findViewById(R.id.p_lay);
		sel_text = (TextView) findViewById(R.id.sel_text);
		search_Editlin = (MBaseEditTextView) findViewById(R.id.search_Editlin);
		mlistView = (PinnedHeaderListView) findViewById(R.id.mlistView);
		search_listView = (ListView) findViewById(R.id.search_listView);
		selectVipSearchAdapter = new SelectVipSearchAdapter(this);
		
		letterListView = (LetterListView) findViewById(R.id.letterListView);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterListView.setSelectCharTv(sel_text);
		adapter = new SelectVipAdapter(this);
		
		mlistView.setAdapter(adapter);
		search_listView.setAdapter(selectVipSearchAdapter);
		// The grouped list takes a section-aware click listener, while the flat search list
		// reports taps through this activity's onItemClick.
		mlistView.setOnItemClickListener(onItemClickListener);
		search_listView.setOnItemClickListener(this);
		
		characterParser = CharacterParser.getInstance();
		search_Editlin.addTextChangedListener(this);
		
		initLayout();
	}
	
	private void initLayout() {
		// Wraps p_lay so the loading, empty, error and content states can be swapped; a tap on the
		// error view reaches mbaseLayoutClick.
		mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
		// 点击无反应
		mbaseLayoutContainer.setFullOnClick(false);
		// 点击处理
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}


	@Override
	public void onClick(View v) {
		if (v == titleRightTv) {
			// With no type the button does nothing, not even finish.
			if (type==null) {
				return;
			}
			if (type.equals(TYPE_0)) {
			ArrayList<GridViewVipBean> vipList = createTagModel.getVipList();
			// The model list is cleared and rebuilt from scratch, so members unticked here drop
			// out; order follows the sections, "#" first, then A to Z.
			vipList.clear();
			int size = contactMaps.size();
			for (int i = 0; i < size; i++) {
				ArrayList<VipListBeanBodyMembers> members = contactMaps.valueAt(i);
				for (int j = 0; j < members.size(); j++) {
					// Only members whose flag is exactly "1" are copied, with the user id turned
					// into text, e.g. userid 42 gives "42".
					if (members.get(j).getIs_select()!=null) {
						if (members.get(j).getIs_select().equals("1")) {
							VipListBeanBodyMembers vipListBeanBodyMembers = members.get(j);
							GridViewVipBean gridViewVipBean = new GridViewVipBean();
							gridViewVipBean.setUser_icon(vipListBeanBodyMembers.getPhoto());
							gridViewVipBean.setUser_id(""+vipListBeanBodyMembers.getUserid());
							gridViewVipBean.setUser_name(vipListBeanBodyMembers.getDisplay_name());
							vipList.add(gridViewVipBean);
						}
					}
				}
			}
		}else if (type.equals(TYPE_1)) {
			ArrayList<GridViewVipBean> vipList = editTagModel.getVipList();
			vipList.clear();
			int size = contactMaps.size();
			for (int i = 0; i < size; i++) {
				ArrayList<VipListBeanBodyMembers> members = contactMaps.valueAt(i);
				for (int j = 0; j < members.size(); j++) {
					if (members.get(j).getIs_select()!=null) {
						if (members.get(j).getIs_select().equals("1")) {
							VipListBeanBodyMembers vipListBeanBodyMembers = members.get(j);
							GridViewVipBean gridViewVipBean = new GridViewVipBean();
							gridViewVipBean.setUser_icon(vipListBeanBodyMembers.getPhoto());
							gridViewVipBean.setUser_id(""+vipListBeanBodyMembers.getUserid());
							gridViewVipBean.setUser_name(vipListBeanBodyMembers.getDisplay_name());
							vipList.add(gridViewVipBean);
						}
					}
				}
			}
		}
			// Reached for both types and for any other non-null type, which finishes without
			// writing a list.
			finish();
		}
	}
	
	

	PinnedHeaderListView.OnItemClickListener onItemClickListener = new PinnedHeaderListView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int section, int position,
				long id) {
			// section and position index contactMaps directly, the same lookup the adapter's
			// getItem uses.
			VipListBeanBodyMembers members = contactMaps.get(section).get(position);
				// Toggle: null, "" or "0" becomes "1", "1" becomes "0", and any other value is
				// left as is.
				if (members.getIs_select()!=null && !members.getIs_select().equals("") && !members.getIs_select().equals("0")) {
					if (members.getIs_select().equals("1")) {
						members.setIs_select("0");
					}
				}else {
					members.setIs_select("1");
				}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onSectionClick(AdapterView<?> parent, View view, int section,
				long id) {
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == search_listView) {
			// The search list holds the same member objects as the grouped list, so the flip is
			// seen in both adapters and by onClick, hence both are refreshed.
			VipListBeanBodyMembers members = selectVipSearchAdapter.getAdapterList().get(position);
			if (members.getIs_select()!=null && !members.getIs_select().equals("") && !members.getIs_select().equals("0")) {
				if (members.getIs_select().equals("1")) {
					members.setIs_select("0");
				}
			}else {
				members.setIs_select("1");
			}
			selectVipSearchAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void mbaseLayoutClick(View view, View viewMBaseLayout, IMBaseLayout layout) {
		// Retry from the error view repeats the full request.
		getData();
	}
	
	private void getData() {
		mbaseLayoutContainer.showLoadingViewProgress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		/*
		 * Integer.MAX_VALUE
		 */
		map.put("page_size", Integer.MAX_VALUE+"");
		map.put("page", "1");
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getMembers,
				new OkHttpClientManager.ResultCallback<VipListBean>() {
					@Override
					public void onError(Request request, Exception e) {
						// The callback can arrive while the screen is closing; the isFinishing
						// check keeps it from touching the views then.
						if (isFinishing()) {
							return;
						}
						mbaseLayoutContainer.showInternetExceptionView();
					}

					@Override
					public void onResponse(VipListBean response) {
						if (isFinishing()) {
							return;
						}
						setValue(response);
					}
				}, map);
	}
	
	private void setValue(VipListBean response) {
		vipListBean = response;
		// A null response or data exception, and a success with null body or members, show the
		// network error view; a failed meta shows its desc; an empty member list shows the empty
		// view; otherwise the list is built.
		if (vipListBean != null && !vipListBean.isDataException()) {
			if (vipListBean.isSuccess()) {
				if (vipListBean.getBody() == null || vipListBean.getBody().getMembers() == null) {
					mbaseLayoutContainer.showInternetExceptionView();
					return;
				}
				ArrayList<VipListBeanBodyMembers> mVipList = vipListBean.getBody().getMembers();
				if (mVipList.size() <= 0) {
					mbaseLayoutContainer.showEmptyView();
				}else{
					updateData(mVipList);
					// The confirm button is made visible only once there is content to pick from.
					topBar.setTv_rightVisibility(View.VISIBLE);
					mbaseLayoutContainer.showContentView();
				}
			}else {
				mbaseLayoutContainer.showOtherExceptionView(vipListBean.getMeta().getDesc());
			}
		}else{
			mbaseLayoutContainer.showInternetExceptionView();
		}
	}
	
	private void updateData(ArrayList<VipListBeanBodyMembers> vipList) {
		for (VipListBeanBodyMembers concat : vipList) {
			// 汉字转换成拼音
			String sortString;
			// Sort key is the uppercased first letter of the display name's pinyin from
			// CharacterParser; an empty name or empty pinyin gives "", which getAlphabet later
			// files under "#".
			if (TextUtils.isEmpty(concat.getDisplay_name())) {
				sortString = "";
			} else {
				String pinyin = CharacterParser.getInstance().getSelling(
						concat.getDisplay_name());
				sortString = pinyin == null || pinyin.equals("") ? "" : pinyin
						.substring(0, 1).toUpperCase();
			}
			concat.setSort(sortString);
		}
		// 根据a-z进行排序源数据
		Collections.sort(vipList, new Comparator<VipListBeanBodyMembers>() {
			@Override
			public int compare(VipListBeanBodyMembers member1,
					VipListBeanBodyMembers member2) {
				return getAlphabet(member1.getSort()).compareTo(getAlphabet(member2.getSort()));
			}
		});
		// Sorting first is required: splitAllVip opens a new section whenever the letter changes,
		// so an unsorted list would give one letter several sections.
		splitAllVip(contactMaps, charMaps, vipList);

		adapter.setData(contactMaps, charMaps);

		String[] alphabet = new String[charMaps.size()];

		int count = 0;
		// Example: sections "#" with 2 members and "A" with 3 give "#" the row 0 and "A" the row
		// 3, since "#" takes rows 0 to 2, its header plus two members.
		for (int i = 0; i < charMaps.size(); i++) {
			int key = charMaps.keyAt(i);
			keyMaps.put(charMaps.get(key), count);
			alphabet[i] = charMaps.get(i);
			count += 1 + contactMaps.get(key).size();
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Clears both maps, then walks the sorted list, appending to the current section while the
	 * letter repeats and opening section index+1 when it changes; then initCheck ticks members
	 * already in the model list.
	 */
	public void splitAllVip(SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps,
			SparseArray<String> charMaps, ArrayList<VipListBeanBodyMembers> cs) {
		contactMaps.clear();
		charMaps.clear();
		Integer index = -1;
		// A sentinel longer than one character, which getAlphabet never returns, so the first
		// member always opens section 0.
		String lastIndexer = "ThisCannotBeIndexerHaHa~~";
		for (int i = 0; i < cs.size(); i++) {
			VipListBeanBodyMembers contact = cs.get(i);
			String indexer = getAlphabet(contact.getSort());
			if (lastIndexer.equals(indexer)) {
				contactMaps.get(index).add(contact);
			} else {
				charMaps.put(++index, indexer);
				ArrayList<VipListBeanBodyMembers> contactMap = new ArrayList<VipListBeanBodyMembers>();
				contactMap.add(contact);
				contactMaps.put(index, contactMap);
				lastIndexer = indexer;
			}
		}
		initCheck();
	}

	/**
	 * Maps a sort key to its bucket: an ASCII letter gives its uppercase form, e.g. "b" gives 'A'
	 * + ('b' - 'a') = "B"; null, empty or any other first char gives "#".
	 */
	private static String getAlphabet(String str) {
		String y = "#";
		if (str == null || str.length() <= 0) {
			return y;
		}
		char c = str.charAt(0);
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		} else if (c >= 'a' && c <= 'z') {
			c = (char) ('A' + c - 'a');
			return String.valueOf(c);
		}
		return y;
	}

	/**
	 * Pre-ticks members whose userid, as text, equals a user_id in the model list chosen by type,
	 * so earlier picks show as selected; it only sets "1" and never clears a flag.
	 */
	private void initCheck() {
		if (type==null) {
			return;
		}
		if (type.equals(TYPE_0)) {
			ArrayList<GridViewVipBean> vipList = createTagModel.getVipList();
			int size = contactMaps.size();
			for (int i = 0; i < size; i++) {
				 ArrayList<VipListBeanBodyMembers> members = contactMaps.valueAt(i);
				for (int j = 0; j < members.size(); j++) {
 for (int k = 0; k < vipList.size(); k++) {
			if (vipList.get(k).getUser_id().equals(""+members.get(j).getUserid())) {
				members.get(j).setIs_select("1");
			}
						}
				}
				}
		}else if (type.equals(TYPE_1)) {
			ArrayList<GridViewVipBean> vipList = editTagModel.getVipList();
			int size = contactMaps.size();
			for (int i = 0; i < size; i++) {
				 ArrayList<VipListBeanBodyMembers> members = contactMaps.valueAt(i);
				for (int j = 0; j < members.size(); j++) {
 for (int k = 0; k < vipList.size(); k++) {
			if (vipList.get(k).getUser_id().equals(""+members.get(j).getUserid())) {
				members.get(j).setIs_select("1");
			}
						}
				}
					}
		}
	
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Empty text shows the grouped list; any other text hides it and shows the filtered flat list.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String curTex = search_Editlin.getMBaseEditText();
		if (curTex.equals("")) {
			mlistView.setVisibility(View.VISIBLE);
			search_listView.setVisibility(View.GONE);
		}else{
			mlistView.setVisibility(View.GONE);
			search_listView.setVisibility(View.VISIBLE);
			searchInCityList(curTex);
		}
	}

	/**
	 * 过滤会员列表
	 * 
	 * @param query
	 */
	private void searchInCityList(String query) {
			// Rebuilt on each text change from the adapter's flat list; matching is a
			// case-sensitive substring test on remark_name, then username, then name, and continue
			// keeps a member from being added twice.
			selectVipSearchAdapter.getAdapterList().clear();
			ArrayList<VipListBeanBodyMembers> cityList = adapter.getAdapterList();
			for (VipListBeanBodyMembers contact : cityList) {
				
				if (!TextUtils.isEmpty(contact.getRemark_name()) && contact.getRemark_name().contains(query) ) {
					selectVipSearchAdapter.getAdapterList().add(contact);
					continue;
				} 
				
				if(!TextUtils.isEmpty(contact.getUsername()) && contact.getUsername().contains(query) ) {
					selectVipSearchAdapter.getAdapterList().add(contact);
					continue;
				}
				
				if(!TextUtils.isEmpty(contact.getName()) && contact.getName().contains(query) ) {
					selectVipSearchAdapter.getAdapterList().add(contact);
					continue;
				}
			}
			selectVipSearchAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}
	
	private class LetterListViewListener implements
    LetterListView.OnTouchingLetterChangedListener {

@Override
public void onTouchingLetterChanged(final String s) {
    // Letters with no section have no entry in keyMaps and are ignored; otherwise the list jumps
    // to that section's header row.
    if(keyMaps.get(s) != null) {
        int position = keyMaps.get(s);
        mlistView.setSelection(position);
    }
}

}
	
}
