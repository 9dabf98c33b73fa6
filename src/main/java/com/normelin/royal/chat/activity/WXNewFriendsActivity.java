/*
 * Shows the stored friend-request notices in a list where the user can open a sender, accept a
 * request, or delete one with a long-press. The notices are read from ChatDBUtils once in initData
 * and kept in mAddFriendNoticeList. The adapter, the event subscriber, the accept callback and the
 * delete handler all change that list and then notify the adapter. Accepting takes two steps: the
 * adapter's accept listener saves the bean and opens the group picker, then onActivityResult sends
 * the request for that saved bean.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.WXNewFriendAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;

import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class WXNewFriendsActivity extends ChatBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private final String TITLE_TAG = "新的朋友";
	/**
	 * Intent extra key; when the extra is true, initData clears the stored friend unread count
	 * before loading.
	 */
	private static final String KEY_NOREAD_NUM = "isUpdateNoReadNum";

	private ChatTopView mTopBar;
	
	private TextView mEmptyView;
	private RelativeLayout mAddContact;
	private ListView mNewFriendLV;
	/**
	 * List handed to the adapter at load; the delete handler removes entries from it and then
	 * notifies the adapter.
	 */
	private List<SystemNoticeBean> mAddFriendNoticeList;
	private WXNewFriendAdapter mWXNewFriendAdapter;
	private boolean isUpdateNoReadNum = false;

	/** 当点击接受邀请时候把当前的邀请Bean传递到选择分组完成后异步访问网络的时候使用*/
	private SystemNoticeBean mAcceptFriendsBean;
	private static final int SELECT_GROUP_REQUEST_CODE = 100;
	
	private TipsCenterOrBottomPopupWindow myPwDialog;
	private TextView tv_glfz;
	/**
	 * Row index of the last long-pressed notice, already shifted past the header; the delete
	 * handler ignores any value outside the list bounds.
	 */
	private int delPosition = -1;
	
	/**
	 * A null context is ignored, so callers need no check; the flag travels as the KEY_NOREAD_NUM
	 * extra.
	 */
	public static void intentInto(Context context, boolean isUpdateNoReadNum) {
		if (context == null) {
			return;
		}
		Intent i = new Intent();
		i.setClass(context, WXNewFriendsActivity.class);
		i.putExtra(KEY_NOREAD_NUM, isUpdateNoReadNum);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_new_friends_activity);
		mTopBar = (ChatTopView) findViewById (R.id.topbar);
		mTopBar.setTitle(TITLE_TAG);
		isUpdateNoReadNum = getIntent().getBooleanExtra(KEY_NOREAD_NUM, false);
		
		initView();
		
		initData();
	}
	
	private void initView(){
		mEmptyView = (TextView) findViewById(com.alrevex.api.R.id.empty);
		mAddContact = (RelativeLayout) findViewById (R.id.add_contact);
		mAddContact.setOnClickListener(this);
		
		mTopBar.setLeftLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBar.setRightText("添加朋友");
		
		
		mNewFriendLV = (ListView) findViewById (R.id.listview);
		mNewFriendLV.setOnItemClickListener(this);
		// The header takes list position 0, so ListView positions run one ahead of list indices.
		// The long-press handler subtracts one, while onItemClick reads from the header-aware
		// adapter returned by parent and needs no shift.
		View headerView = getLayoutInflater ().inflate(R.layout.wx_new_friends_listview_header , null) ;
		mNewFriendLV.addHeaderView(headerView);
		
		mTopBar.setRightLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addFriend = new Intent(WXNewFriendsActivity.this,AddFriendActivity.class);
				startActivity(addFriend);
			}
		});
		
		//添加点击长按事件
		mNewFriendLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有一个头部视图，位置需减一
				delPosition = position - 1;
				// Long-pressing the header gives delPosition -1, which the delete handler then
				// rejects.
				showDialog(mNewFriendLV,"删除");
				return true;
			}
		});
	}

	private void initData() {
		if (isUpdateNoReadNum) {
			ChatDBUtils.getInstance().updateFriendNoReadNumber();
			ChatUnReadNumManager.refreshUnReadNum();
		}
		mAddFriendNoticeList = ChatDBUtils.getInstance().getAddFriendsList();
		
		mWXNewFriendAdapter = new WXNewFriendAdapter(this , mAddFriendNoticeList);
		mWXNewFriendAdapter.setOnClickAcceptFriendListener(new WXNewFriendAdapter.OnClickAcceptFriendListener() {
			@Override
			public void onClick(SystemNoticeBean recordBean) {
				// Saved here for onActivityResult, which has no other way to know which notice was
				// accepted.
				mAcceptFriendsBean = recordBean;
				Intent intent = new Intent(WXNewFriendsActivity.this, SelectFriendGroupActivity.class);
				startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
			}
		});
		mNewFriendLV.setAdapter(mWXNewFriendAdapter);
		// Visibility is chosen once at load: an empty result hides the ListView and shows
		// mEmptyView instead.
		if (mAddFriendNoticeList.size() > 0) {
			mNewFriendLV.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		} else {
			mNewFriendLV.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	@Subscriber(tag = "mbase_event_tag_userinfo")
	public void updateUserInfo(MBaseEvent event) {
		// Only events with this key carry a message sequence. Every notice with a matching
		// sequence is cleared, not just the first; for example, two notices sharing one sequence
		// both drop to unread 0 and authentication 0.
		if ("key_systemnoticebean".equals(event.getKey())) {
			String msgSeqValue = event.getValue();
			for (SystemNoticeBean systemNoticeBean : mAddFriendNoticeList) {
				String msgSeq = systemNoticeBean.getMsgSeq();
				if (msgSeqValue.equals(msgSeq)) {
					systemNoticeBean.setUnReadNumber(0);
					systemNoticeBean.setAuthentication(0);
					mWXNewFriendAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The header row has no data item, so getItem returns null for it and the click is
	    // ignored.
	    SystemNoticeBean recordBean = (SystemNoticeBean) parent.getAdapter().getItem(position);
	    if (recordBean == null) {
	    	return;
	    }
        // Authentication 0 marks a handled request and opens the sender's profile; any other value
        // opens the verification screen for that notice.
        if (recordBean != null && recordBean.getAuthentication() == 0) {
        	Intent it = PeopleInformationActivity.obtainIntent(this, String.valueOf(recordBean.getSenderid()));
			startActivity(it);
        	return;
	    }
        AgreeFriendVerificationActivity.intentInto(this, recordBean);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == SELECT_GROUP_REQUEST_CODE && data != null) {
			// The group id is read under the extra key "groudId" exactly as spelled, and a null id
			// is passed on unchanged.
			String groupId = data.getStringExtra("groudId");
			showMBaseWaitDialog();
			ChatHttpUtils mChatHttpUtils = ChatHttpUtils.getInstance();
			mChatHttpUtils.acceptFriend(AppTools.getLoginId(), 
										String.valueOf(mAcceptFriendsBean.getSenderid()),
										groupId, 
										new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

				@Override
				public void onError(Request request, Exception e) {
					// The callback may arrive after the activity has started finishing, so UI work
					// is skipped in that case.
					if (isFinishing()) {
						return;
					}
					closeMBaseWaitDialog();
					showToast("网络加载失败！");
				}

				@Override
				public void onResponse(ChatBaseResponse result) {
					if (isFinishing()) {
						return;
					}
					closeMBaseWaitDialog();
					if (null == result || null == result.status) {
						return;
					}
					if ("success".equals(result.status)) {
						// Setting authentication 0 both in memory and in the database makes later
						// clicks on this row open the profile instead of the verification screen.
						mAcceptFriendsBean.setAuthentication(0);
						ChatDBUtils.getInstance().updateSystemNoticeFriendVer(mAcceptFriendsBean.getMsgSeq());
						mWXNewFriendAdapter.notifyDataSetChanged();
					} else {
						showToast("好友添加失败！");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_contact:
			startActivity(new Intent(this, PhoneContactsActivity.class));
			break;
		case R.id.tv1:
			dialogDismiss();
			if(delPosition < 0 || delPosition >= mAddFriendNoticeList.size()) break;
			
			// The in-memory entry is removed first; the database row is deleted only when the
			// removed bean has a message sequence.
			SystemNoticeBean removeBean = mAddFriendNoticeList.remove(delPosition);
			if(removeBean != null && removeBean.getMsgSeq() != null) {
				ChatDBUtils.getInstance().delSystemNoticeFriend(removeBean.getMsgSeq());
			}
			
			mWXNewFriendAdapter.notifyDataSetChanged();
			
			break;
		default:
			break;
		}
	}
	
    //显示删除Dialog
  	public void showDialog(View anchor,String text) {
  		// The popup is built once and then reused; later calls only change the button text, so the
  		// anchor passed on the first call stays in use.
  		if (myPwDialog == null) {
  			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_common, null);
  			tv_glfz = (TextView) layout.findViewById(R.id.tv1);
  			tv_glfz.setText(text);
  			tv_glfz.setOnClickListener(this);
  			myPwDialog = new TipsCenterOrBottomPopupWindow(this, anchor, layout, 1);
  		}else{
  			tv_glfz.setText(text);
  		}
  		
  		myPwDialog.showPop();
  	}
  	
  	public void dialogDismiss(){
  		if (myPwDialog != null)
  			myPwDialog.dismiss();
  	}
}
