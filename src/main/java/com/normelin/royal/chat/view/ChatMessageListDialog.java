/*
 * Shows a centred menu with no title for one row of a chat list fragment and carries out the
 * chosen action on that row. The caller builds the dialog with the fragment, then calls setDisplay
 * with the row index. The click handler reads the row from the fragment's messageList at that
 * index. Marking read and pinning write to the chat database, then post "update_chat_list" on the
 * EventBus so list views reload. Deleting first removes the row from the fragment's list, then
 * does the database and cache work and posts the event on a pool thread.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.ChattingMsgListFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import org.simple.eventbus.EventBus;

/**
 * Long-press menu for one row of the fragment's messageList: mark it read, put it on top, or
 * delete it.
 */
public class ChatMessageListDialog extends Dialog implements OnClickListener {

	private Context context;
	/**
	 * Replaced in the constructor by the width of the default display; 400 is only the field's
	 * starting value.
	 */
	private int screeWith=400;//初始化设置
	private ChattingMsgListFragment friendListFragment;
	private int position = 0;
	
	private TextView tv_dialog_read;
	private TextView tv_dialog_top_chat;
	private TextView tv_dialog_delete_chat;
	
	public ChatMessageListDialog(ChattingMsgListFragment friendListFragment,
			int theme) {
		super(friendListFragment.getActivity(), theme);
		WindowManager wm = (WindowManager) friendListFragment.getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		screeWith = wm.getDefaultDisplay().getWidth();
		this.friendListFragment = friendListFragment;
	}
	
	/**
	 * Call once, before the dialog is shown: requestWindowFeature has to come before
	 * setContentView, and initView can find the buttons only once the content view is set.
	 */
	public void setDisplay(Context context,int position){
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_chat_operation);
		this.position = position;
		initView();
		setLocation();
		show();
	}
	
	public void setLocation() {
		Window win = getWindow();
		LayoutParams params = win.getAttributes();
		// The dialog takes 80% of the screen width, so a 1080-pixel display gives 864.
		params.width = (int)(screeWith * 0.8);
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		win.setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

	public void initView() {
		tv_dialog_read = (TextView) findViewById(R.id.dialog_read);
		tv_dialog_top_chat = (TextView) findViewById(R.id.dialog_top_chat);
		tv_dialog_delete_chat = (TextView) findViewById(R.id.dialog_delete_chat);

		tv_dialog_read.setOnClickListener(this);
		tv_dialog_top_chat.setOnClickListener(this);
		tv_dialog_delete_chat.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The row is looked up when a button is clicked, so position must still index a row of
		// messageList at that moment.
		final ChatListBean bean = friendListFragment.messageList.get(position);
		int id = v.getId();
		if (id == R.id.dialog_read) {
			ChatDBUtils.getInstance().updateFriendNoReadNumber(bean.getChatid(), bean.getOperation(), false);
			// Refreshed after the database update so the unread total already counts this chat as
			// read.
			ChatUnReadNumManager.refreshUnReadNum();
			EventBus.getDefault().post("","update_chat_list");
			dismiss();
		} else if (id == R.id.dialog_top_chat) {
			// The same flags the chat's settings switch writes; other kinds of chat top only in the list.
			if ("sendgroup".equals(bean.getOperation())) {
				ChatDBUtils.getInstance().groupChatUpdateTop(bean.getChatid(), 1);
			} else if ("sendmsg".equals(bean.getOperation())) {
				ChatDBUtils.getInstance().gingleChatUpdateTop(bean.getChatid(), 1);
			} else {
				ChatDBUtils.getInstance().chatListUpdateTop(bean.getChatid(), bean.getOperation(), 1);
			}
			EventBus.getDefault().post("","update_chat_list");
			dismiss();
		} else if (id == R.id.dialog_delete_chat) {
			
			if (bean != null) {
				// The row leaves the list and the adapter redraws on the UI thread, before the
				// slower database and file work starts.
				friendListFragment.messageList.remove(bean);
				friendListFragment.adapter.notifyDataSetChanged();
				ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject(){

				public void run() {
						super.run();
						String loginId = AppTools.getLoginId();
						ChatDBUtils.getInstance().deleteFriendMessage(bean.getChatid(), loginId, bean.getOperation());
						// The flag is true only for group chats.
						ChatCacheUtil.getInstance().clearChatFile(bean.getChatid(), "sendgroup".equals(bean.getOperation()));
						// The unread total needs recalculating only if the removed chat had unread
						// messages; a null count is treated as none.
						if (bean.getReadnum() != null && bean.getReadnum().intValue() > 0) {
							ChatUnReadNumManager.refreshUnReadNum();
						}
						EventBus.getDefault().post("","update_chat_list");
					}
				});
				
			}
			// Runs without waiting for the background task to finish.
			dismiss();
		}
	}

}
