/*
 * Searches the locally stored messages of one group or one private chat and lists the matches. The
 * extras give groupId, receiverId, operation and an optional keyword. With a keyword, the screen
 * opens straight on the results under a title bar; without one, it shows the search box and
 * searches as the user types. Every search goes through the handler's what==1 message, which
 * queries ChatDBUtils and replaces the adapter's data. Tapping a result opens ChattingActivity and
 * passes it the tapped message.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.adapter.SearchChatRecordAdapter;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.widget.MBaseEditTextView;

import java.util.List;

public class SearchChatRecordActivity extends ChatBaseActivity {
	private MBaseEditTextView et_search;
	private ListView lv_searchlist;
	private SearchChatRecordAdapter adapter;
	/**
	 * These empty defaults are overwritten in onCreate, where getStringExtra returns null for a
	 * missing extra.
	 */
	private String groupId = "";
	private String receiverId = "";
	private String operation = "";
	private String keyword = "";
	private ChatTopView topView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_searchchatrecord);
		groupId = getIntent().getStringExtra("groupId");
		receiverId = getIntent().getStringExtra("receiverId");
		operation = getIntent().getStringExtra("operation");
		keyword = getIntent().getStringExtra("keyword");
		// initViews must come first because initData uses topView, searchLayout and lv_searchlist.
		initViews();
		initData();
	}

	private RelativeLayout searchLayout;
	

	
	private void initViews() {
		topView = (ChatTopView)findViewById(R.id.topbar);
		searchLayout = (RelativeLayout)findViewById(R.id.top_layout);
		
		lv_searchlist = (ListView) findViewById(R.id.lv_searchlist);
		et_search = (MBaseEditTextView) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				keyword = editable.toString();
				// Each non-empty edit queues a search for the current text; clearing the box hides
				// the list but keeps the old results in the adapter.
				if (!TextUtils.isEmpty(keyword)) {
					lv_searchlist.setVisibility(View.VISIBLE);
					Message msg = handler.obtainMessage(1, keyword);
					handler.sendMessage(msg);
				} else {
					lv_searchlist.setVisibility(View.GONE);
				}
			}
		});

	}

	private void initData() {
		adapter = new SearchChatRecordAdapter(this, groupId, receiverId, keyword);
		lv_searchlist.setAdapter(adapter);
		lv_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SendMsgBeanNew chatBean = (SendMsgBeanNew) adapter.getItem(position);

				// True only for operation "sendgroup"; a null operation counts as a private
				// message.
				boolean isGroupMsg = chatBean.getOperation() != null && chatBean.getOperation().equals("sendgroup");
				// The chat target is groupId, or receiverId when groupId is empty.
				ChattingActivity.gotoChattingActivity(SearchChatRecordActivity.this,
						AppTools.isEmpty(groupId) ? receiverId : groupId, isGroupMsg,
						operation, 0, null, 0, null, chatBean, null);
			}
		});

		// A keyword passed in the extras hides the search box and shows the results at once under
		// a titled bar.
		if (!AppTools.isEmptyString(keyword)) {
			topView.setVisibility(View.VISIBLE);
	
			// For "sendgroup" the title comes from the group id alone; otherwise receiverId is
			// passed as well.
			if("sendgroup".equals(operation)){
				topView.setTitle(ChatCacheUtil.getInstance().getName(groupId,null));
			}else{
				topView.setTitle(ChatCacheUtil.getInstance().getName(groupId,String.valueOf(receiverId)));
			}
			searchLayout.setVisibility(View.GONE);
			lv_searchlist.setVisibility(View.VISIBLE);
			Message msg = handler.obtainMessage(1, keyword);
			handler.sendMessage(msg);
		} else {
			topView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	public void finishActivityOnClick(View v) {
		finish();
	}
	/**
	 * Built without a looper on the thread that creates the activity, so messages and the database
	 * queries below run on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String searchString = (String) msg.obj;
				List<SendMsgBeanNew> list = null;
				if (AppTools.isEmptyString(searchString)) {
					return;
				}
				// A non-empty groupId searches that group by text; otherwise the private chat is
				// searched by logged-in user, receiver, text and operation.
				if (!AppTools.isEmpty(groupId)) {//群聊
					list = ChatDBUtils.getInstance().seacherMsgGroup(groupId, searchString);
					
				} else {//单聊
					list = ChatDBUtils.getInstance().seacherMsgOnce(AppTools.getLoginId(), receiverId, searchString, operation);
					
				}
				// A null result leaves the previous results showing; a list replaces them rather
				// than adding to them.
				if (list != null) {
					adapter.clearData();
					adapter.addData(list);
				}
			}
		}
	};
}
