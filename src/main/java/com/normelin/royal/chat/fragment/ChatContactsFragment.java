/*
 * Shows the logged-in user's friends grouped in an expandable list, filled first from a cached
 * JSON string and then from a server response that replaces it and refreshes the cache.
 * getListGroup turns that JSON into FriendGroup objects for the adapter, hides blacklisted
 * friends, and writes every parsed friend to the local database. A long press opens a one-item
 * popup; its confirm tap reads showDialogType and the saved positions to either open group
 * management, which refetches the list on return, or delete the friend on the server and then
 * locally. A sticky EventBus subscription updates the pending friend-request badge and avatar
 * strip from a count held by the hosting activity. When the login type is "custom", the header
 * rows get no click listeners and the server fetch is skipped.
 */
package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.activity.AddFriendActivity;
import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.chat.activity.SelectChatGroupActivity;
import com.normelin.royal.chat.activity.WXGlobalSearchActivity;
import com.normelin.royal.chat.activity.WXNewFriendsActivity;
import com.normelin.royal.chat.adapter.ChatContactsFragmentAdapter;
import com.normelin.royal.chat.adapter.SelectAddFriendHeadAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.zalvalin.activity.Home;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChatContactsFragment extends Fragment implements View.OnClickListener
{
	private ImageView ivBack, mAddfriend;//添加好友
	private LinearLayout mHyll;//好友黄页
	private LinearLayout ll_group;//群组
	private LoadingDialog loading;
	private ChatContactsFragmentAdapter adapter;
	private ACache mACache;
	private String mACacheKey;
	private ExpandableListView mContacts;
	private TipsCenterOrBottomPopupWindow myPwDialog;
	private int showDialogType = -1;// 1 分组管理 2 删除好友
	/**
	 * Both are taken from the pressed row's tags on a long press, and -1 in deleteFriendPosition
	 * means a group header was pressed; they are reset to -1 only after a successful delete.
	 */
	private int deleteGroupPosition = -1, deleteFriendPosition = -1;
	private TextView tv_glfz;
	private LinearLayout layout_addNewFriends, layout_show_log;//邀请好友
	
	private TextView friendNumberTV;
	/**
	 * Pending friend-request count, read from the hosting activity in showAddFriendsTips and
	 * zeroed when the new-friends row is opened; whether it is above zero decides which header
	 * views are visible.
	 */
	private int addNewFriendNum = 0;
	private LinearLayout layout_friends_head;
	private ScrollGridView gv_select_img;
	/**
	 * Shared with selectHeadAdapter by reference, so it is cleared and refilled in place, never
	 * replaced, and the adapter shows the change after notifyDataSetChanged.
	 */
	private ArrayList<String> selectIdList;
	/**
	 * Pixel size of one avatar cell and of the gap after it, from 35dp and 5dp in initViews;
	 * showAddFriendsTips multiplies them to size the avatar strip.
	 */
	private int itemWidth, HSpacing;
	private SelectAddFriendHeadAdapter selectHeadAdapter;
	
	private TextView tv_top_add_friend_tips;//消息tips
	
	/**
	 * Captured when the fragment is constructed; it is the requester id for the fetch and the
	 * delete, and a row with this id cannot be deleted.
	 */
	private String requestUserId = AppTools.getLoginId();
	
	private Gson gson = new Gson();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.mine_fragment_contactsfragment, null);
		
		// Registered as a sticky subscriber so tagged events such as update_friend_invite_list
		// reach showAddFriendsTips; onDestroyView undoes this.
		EventBus.getDefault().registerSticky(this);

		return mainView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// initViews must run first, because intiData uses the views it finds and the itemWidth and
		// HSpacing values it computes.
		initViews();
		intiData();
	}
	
	private void initViews()
	{
		// Views are looked up through the activity's hierarchy, which works here because
		// onActivityCreated runs after the fragment's view from onCreateView exists.
		layout_addNewFriends = (LinearLayout) getActivity().findViewById(R.id.layout_addNewFriends);
		friendNumberTV = (TextView) getActivity().findViewById(R.id.tv_friendNumber);
		ll_group = (LinearLayout) getActivity().findViewById(R.id.ll_qz);
		layout_friends_head = (LinearLayout) getActivity().findViewById(R.id.layout_friends_head);
		gv_select_img = (ScrollGridView) getActivity().findViewById(R.id.gv_select_img);
		mContacts = (ExpandableListView) getActivity().findViewById(R.id.elv_lxr);
		mHyll = (LinearLayout) getActivity().findViewById(R.id.ll_sshy);
		layout_show_log = (LinearLayout) getActivity().findViewById(R.id.layout_show_log);
		mAddfriend = (ImageView) getActivity().findViewById(R.id.iv_friendAdd);
		ivBack = (ImageView) getActivity().findViewById(R.id.iv_friendBack);
		tv_top_add_friend_tips = (TextView) getActivity().findViewById(R.id.tv_top_add_friend_tips);
		
		ivBack.setOnClickListener(this);
		
		// In custom login mode only the back button responds; add, search, group and new-friend
		// rows stay inert.
		if(!Home.loginType.equals("custom")){
			mAddfriend.setOnClickListener(this);
			mHyll.setOnClickListener(this);
			ll_group.setOnClickListener(this);
			layout_addNewFriends.setOnClickListener(this);
		}
		mContacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The adapter tags every row with its group position and child position under
				// these two drawable ids; the casts unbox them, so both tags must be present.
				deleteGroupPosition = (Integer) view.getTag(R.drawable.lxr_down);
				deleteFriendPosition = (Integer) view.getTag(R.drawable.lxr_right);
				// A header row offers group management; a friend row offers deletion only when its
				// user id is non-null and differs from the logged-in user, otherwise nothing is
				// shown but the press is still consumed.
				if (deleteFriendPosition == -1)
				{
					showDialog(layout_addNewFriends, "分组管理");
					showDialogType = 1;
				}
				else
				{
				
					String userid = adapter.getChild(deleteGroupPosition, deleteFriendPosition).getUserid();
					if (userid != null && !userid.equals(requestUserId))
					{
						showDialog(layout_addNewFriends, "删除好友");
						showDialogType = 2;
					}
				}
				return true;
			}
		});
		
		mContacts.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The arrow is set from the state before the click, so an expanded group gets the
				// collapsed arrow; returning false lets the list still expand or collapse the
				// group.
				ImageView imageView = (ImageView) v.findViewById(R.id.iv_rd);
				if (parent.isGroupExpanded(groupPosition)) {
					imageView.setImageResource(R.drawable.lxr_right);
				}else{
					imageView.setImageResource(R.drawable.lxr_down);
				}
				return false;
			}
		});
		
		mContacts.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ChatFriendBean chatFriendsBean = adapter.getChild(groupPosition, childPosition);
				if(chatFriendsBean != null){
					// Opens a chat with this friend's user id; returning true marks the click as
					// handled.
					ChatToolsNew.outSideToWoXin(getActivity(), chatFriendsBean.getUserid());
				}
				return true;
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		itemWidth = AppTools.dip2px(getActivity(), 35.0F);
		HSpacing = AppTools.dip2px(getActivity(), 5.0F);
	}
	
	private void intiData()
	{
		loading = new LoadingDialog(getActivity(), null);
		
		// Starts at zero width; showAddFriendsTips later widens it to fit the avatars it loads.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layout_friends_head.setLayoutParams(layoutParams);
	
		selectIdList = new ArrayList<String>();
		selectHeadAdapter = new SelectAddFriendHeadAdapter(getActivity(), selectIdList);
		gv_select_img.setAdapter(selectHeadAdapter);
		ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth,HSpacing) ;
		mACache = ACache.get(getActivity());
		// Cache key derived by ChatUtil from "good_friends_list"; getGoodFriendGroup writes the
		// raw server JSON under the same key.
		mACacheKey = ChatUtil.getACacheKey("good_friends_list");
		adapter = new ChatContactsFragmentAdapter(getActivity());
		mContacts.setAdapter(adapter);
		//首先，加载缓存信息
		adapter.addData(getListGroup(mACache.getAsString(mACacheKey)));
		//其次，更新好友列表信息
		getGoodFriendGroup();
		//匹配通讯录中，有多少是还没有通过申请的好友，要显示一下好友申请列表以及有关的个数信息
		showAddFriendsTips("");
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_friendBack: {
				getActivity().finish();
			}
			break;
			case R.id.iv_friendAdd:{
				if(TimeUtils.isFastClick()){
					Intent intent = new Intent(getActivity(), AddFriendActivity.class);
					startActivity(intent);
				}
			}break;
			case R.id.ll_sshy:{
				if(TimeUtils.isFastClick()){
					Intent intent = new Intent(getActivity(), WXGlobalSearchActivity.class);
					startActivity(intent);
				}
			}break;
			case R.id.ll_qz:
				SelectChatGroupActivity.intentInto(getActivity(), "", false);
				
			break;
			case R.id.layout_addNewFriends:{
				// hasNew tells the new-friends screen whether unseen requests existed; the view
				// changes here match the zero-count branch of showAddFriendsTips, and the
				// activity's count is cleared too.
				boolean hasNew = false;
				if(addNewFriendNum > 0) {
					hasNew = true;
					addNewFriendNum = 0;
					if(getActivity() instanceof WoXinActivity){
						((WoXinActivity)getActivity()).setUnReadFriendsNum(0);
					}
					friendNumberTV.setVisibility(View.GONE);
					layout_show_log.setVisibility(View.VISIBLE); 
					layout_friends_head.setVisibility(View.GONE);
					tv_top_add_friend_tips.setVisibility(View.GONE);
				}
				//显示好友申请列表控件
				WXNewFriendsActivity.intentInto(getActivity(), hasNew);
			}break;
			// Confirm item of the popup: the popup closes first, then the action picked by
			// showDialogType runs, and showDialogType is reset to -1 either way, so a repeat tap
			// does nothing until another long press.
			case R.id.tv1:
				dialogDismiss();
				if(TimeUtils.isFastClick())
				{
					if (showDialogType == 1)
					{
						//分组管理
						startActivityForResult(new Intent(getActivity(), FriendGroupManagementActivity.class), 99);
					}
					else if (showDialogType == 2)
					{
						//删除好友
						if (deleteGroupPosition != -1 && deleteFriendPosition != -1)
						{
							deleteFriend(deleteGroupPosition, deleteFriendPosition);
						}
					}
				}
				showDialogType = -1;
				break;
		}
	}
	
	/**
	 * The popup and its text view are built once and reused, and later calls only change the
	 * label; the anchor view v is used only when the popup is first created.
	 */
	public void showDialog(View v, String text) 
	{
		if (myPwDialog == null) {
			LinearLayout customerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ios_common, null);
			tv_glfz = (TextView) customerView.findViewById(R.id.tv1);
			tv_glfz.setText(text);
			tv_glfz.setOnClickListener(this);
			myPwDialog = new TipsCenterOrBottomPopupWindow(getActivity(), v, customerView, 1);
		} else {
			tv_glfz.setText(text);
		}
		myPwDialog.showPop();
	}
	
	public void dialogDismiss() {
		if (myPwDialog != null) {
			myPwDialog.dismiss();
		}
	}
	
	/**
	 * Request code 99 is the group management screen opened from the popup; the list is refetched
	 * whatever resultCode is, and the loading dialog shown here is dismissed by the fetch
	 * callbacks.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 99:
			// 分组管理返回后刷新好友列表
			getGoodFriendGroup();
			if(loading != null){
				loading.show();
			}
			break;
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The friend id is read before the request, while the saved positions still point at the
	 * pressed row; a response code of 0 removes the row and then clears the local friend record,
	 * message history, cached chat files and recent-chat entry, while any other code shows the
	 * server message.
	 */
	private void deleteFriend(final int groupPosition, final int friendPosition)
	{
		final String oldFriendId = adapter.getChild(groupPosition, friendPosition).getUserid();
		if (loading != null)
		{
			loading.show();
		}
		ChatHttpUtils.getInstance().delFriend(requestUserId, oldFriendId, new ChatHttpResponseHandler<ChatBaseResponse>()
		{
			@Override
			public void onSuccess(ChatBaseResponse object, String... args)
			{
				// The response can arrive after the fragment has left its activity; returning
				// early avoids touching views or a null activity.
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
				{
					return;
				}
				
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
				if (object != null)
				{
					if (object.code == 0)
					{
						// Removal uses the positions captured at the long press, which still refer
						// to this friend only if the list was not reloaded in between.
						adapter.getGroup(groupPosition).removeChildrenItem(friendPosition);
						adapter.notifyDataSetChanged();
						deleteFriendPosition = -1;
						deleteGroupPosition = -1;
			
						ChatDBUtils.getInstance().deleteFriendsItem(oldFriendId);
						//删除消息记录
						
						ChatDBUtils.getInstance().gingleDeleteMsgHistory(oldFriendId, RoyalApplication.getInstance().getUserInfoBean().getUserid(), "sendmsg");;
						
						ChatCacheUtil.getInstance().clearChatFile(oldFriendId, false);
						//最近聊天分组中取消有关信息。
						ChatDBUtils.getInstance().deleteFriendMessage(oldFriendId, RoyalApplication.getInstance().getUserInfoBean().getUserid(), "sendmsg");
						//刷新最近聊天列表
						EventBus.getDefault().post("", "update_chat_list");
					}
					else
					{
						AppTools.showToast(getActivity().getApplicationContext(), object.message);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
				{
					return;
				}
			
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * A status of "success" replaces the adapter data with the parsed dataList and caches the raw
	 * string; any other status shows the server message if one is present. A parse error is only
	 * printed, so the list keeps what it already showed.
	 */
	public void getGoodFriendGroup()
	{	
		if(Home.loginType.equals("custom")){
			return;
		}
		
		ChatHttpUtils.getInstance().getGoodFriendWithGroup(requestUserId, new OkHttpClientManager.ResultCallback<String>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
				{
					return;
				}
				
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
			}
			
			@Override
			public void onResponse(String response)
			{
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
				{
					return;
				}
				
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
				
				try
				{
					// A leading byte-order mark would make JSONObject reject the text.
					String jsonStr = AppTools.removeUtf8_BOM(response);
					JSONObject jObject = new JSONObject(jsonStr);
					if ("success".equals(jObject.optString("status")))
					{
						adapter.clearAndAddData(getListGroup(jObject.getString("dataList")));
						//存入缓存
						mACache.put(mACacheKey, jObject.getString("dataList"));
						adapter.notifyDataSetChanged();
						// Counts groups, not friends, so a response with only empty groups gives
						// no toast.
						if (adapter.getGroupCount() == 0)
						{
							AppTools.showToast(getActivity().getApplicationContext(), "您未有好友，请添加");
						}
					}
					else if (!jObject.isNull("message"))
					{
						AppTools.showToast(getActivity(), jObject.getString("message"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * dataList is a JSON array of objects with a "groups" name and an optional "friends" array;
	 * for example [{"groups":"A","friends":[f1,f2]},{"groups":"B"}] gives group A with f1 and f2
	 * (blacklisted ones hidden) and an empty group B. Null or empty input returns an empty list,
	 * and a JSON error returns only the groups completed before it, without the database insert.
	 */
	public List<FriendGroup> getListGroup(String dataList) {
		HashSet<String> blackList = ChatCacheUtil.getInstance().getBlackList();
		List<FriendGroup> listGroup = new ArrayList<FriendGroup>();
		List<ChatFriendBean> chatFriendsBeans = new ArrayList<ChatFriendBean>();
		if (!AppTools.isEmptyString(dataList)) {
			try
			{
				
				JSONArray arr = new JSONArray(dataList);
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject childJson = arr.getJSONObject(i);
					FriendGroup friendGroup = new FriendGroup();
					friendGroup.setPacketname(childJson.getString("groups"));
					
					if (!childJson.isNull("friends"))
					{
						JSONArray friendsArr = new JSONArray(childJson.getString("friends"));
						for (int j = 0; j < friendsArr.length(); j++)
						{
							String friendStr = friendsArr.getString(j);
							ChatFriendBean chatFriendsBean = gson.fromJson(friendStr, ChatFriendBean.class);
							// A null blacklist hides nobody; blacklisted friends are hidden but
							// still collected for the database below.
							if(blackList == null || !blackList.contains(chatFriendsBean.getUserid())) {
								friendGroup.addChildrenItem(chatFriendsBean);
							}
							
							chatFriendsBeans.add(chatFriendsBean);
						}
					}
					listGroup.add(friendGroup);
				}
				// The insert runs only after every group has parsed and at least one friend was
				// found.
				if (chatFriendsBeans.size() > 0) {
					ChatDBUtils.getInstance().insertFriendsList(chatFriendsBeans);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return listGroup;
	}
	
	 /**
	  * Also called directly from intiData with an empty argument, which is never read; if the
	  * hosting activity is not the expected type, the previous addNewFriendNum is used.
	  */
	 @Subscriber(tag="update_friend_invite_list")
	public void showAddFriendsTips(String empty) {
		 if(getActivity() instanceof WoXinActivity){
			 addNewFriendNum = ((WoXinActivity)getActivity()).getUnReadFriendsNum();
		 }
		 if (addNewFriendNum > 0) {
		 	
		 	friendNumberTV.setVisibility(View.VISIBLE);
		 	friendNumberTV.setText(""+ addNewFriendNum);
			//不显示下面的提示内容
		 	layout_show_log.setVisibility(View.GONE); 
		 	layout_friends_head.setVisibility(View.VISIBLE);
		 	tv_top_add_friend_tips.setVisibility(View.VISIBLE);
			
			// Avatar paths are read from the database on an io thread and applied on the main
			// thread; a null result emits nothing, so the list keeps its old contents, but
			// onComplete still resizes the strip.
			Observable.create(new ObservableOnSubscribe<List<String>>() {
				@Override
				public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
					List<String> lists = ChatDBUtils.getInstance().addFriendsNoReadPhotoPath();
					if (lists != null) {
						e.onNext(lists);
					}
					e.onComplete();
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<List<String>>() {
						@Override
						public void onSubscribe(Disposable d) {

						}

						@Override
						public void onNext(List<String> strings) {
							selectIdList.clear();
							selectIdList.addAll(strings);
						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onComplete() {
							// Runs on the main thread after the query, when the fragment may
							// already be gone, so views are touched only while it is attached.
							if(getActivity() != null && !getActivity().isFinishing() && !isDetached()) {

								// 最多显示 6 个头像
								int showItem = selectIdList.size();
								if (showItem > 6) {
									showItem = 6;
								}
								// For example, with itemWidth 70 and HSpacing 10, four avatars
								// give (70+10)*4 = 320 pixels, while nine are capped at six,
								// giving 480.
								int ww = (itemWidth + HSpacing) * showItem;
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_friends_head.getLayoutParams();
								layoutParams.leftMargin = HSpacing;
								layoutParams.width = ww;
								layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
								layout_friends_head.setLayoutParams(layoutParams);
								ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);
								selectHeadAdapter.notifyDataSetChanged();

							}
						}
					});


		}else {
			friendNumberTV.setVisibility(View.GONE);	
			layout_show_log.setVisibility(View.VISIBLE); 
			layout_friends_head.setVisibility(View.GONE);
			tv_top_add_friend_tips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * One expandable-list group: a name taken from "groups" and the ordered friends shown under
	 * it; getListGroup fills only packetname and the children, and fcgryid and num are not set
	 * anywhere in this class.
	 */
	public class FriendGroup
	{

		private String fcgryid;
		
		private String packetname;
		public String getFcgryid() {
			return fcgryid;
		}
		public void setFcgryid(String fcgryid) {
			this.fcgryid = fcgryid;
		}
		public String getPacketname() {
			return packetname;
		}
		public void setPacketname(String packetname) {
			this.packetname = packetname;
		}
		
		private String num;
		private List<ChatFriendBean> children = new ArrayList<ChatFriendBean>();
		public void addChildrenItem(ChatFriendBean chatFriendsBean) {
			children.add(chatFriendsBean);
		}
		
		/**
		 * Index-based removal shifts later friends up by one; an index outside the list throws
		 * IndexOutOfBoundsException.
		 */
		public void removeChildrenItem(int position) {
			children.remove(position);
		}
		
		public int getChildrenCount() {
			return children.size();
		}

		public ChatFriendBean getChildItem(int position) {
			return children.get(position);
		}
		public String getNum() {
			return num;
		}
		public void setNum(String num) {
			this.num = num;
		}
	}
}
