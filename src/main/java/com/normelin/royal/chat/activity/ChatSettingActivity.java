/*
 * Chat settings screen: six rows open other settings screens, and two rows ask for confirmation
 * before deleting data. A confirmed deletion runs as a thread-pool task that clears notices
 * through ChatDBUtils, or messages and files through ChatCacheUtil. The task then posts an
 * EventBus refresh tag and queues a delayed message to the handler. The handler runs on the main
 * thread, refreshes the unread count, hides the loading dialog and shows a success dialog. Clicks
 * reach onClick through the bindings made by ButterKnife.bind in onCreate.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.activity.MineCleanChatListActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;

public class ChatSettingActivity extends ChatBaseActivity {
	@BindView(R.id.layout_clear_notice)
	RelativeLayout layout_clear_notice;
	@BindView(R.id.layout_clear_msg)
	RelativeLayout layout_clear_msg;
	@BindView(R.id.rl_news_notify)
	RelativeLayout rlNewsNotify;//新消息通知
	@BindView(R.id.rl_disturb_mode)
	RelativeLayout rlDisturbMode;//勿扰模式
	@BindView(R.id.rl_chat)
	RelativeLayout rlChat;//聊天
	@BindView(R.id.tv_textSize_lay)
	RelativeLayout tv_textSize_lay;//字体大小
	@BindView(R.id.tv_blacklist_lay)
	RelativeLayout tvBlacklistLay;//黑名单
	@BindView(R.id.tv_clear_lay)
	RelativeLayout tvClearLay;//清理存储空间
	/**
	 * Shown only when messages are cleared; notice clearing never shows it, so the handler's
	 * dismiss has nothing to do on that path.
	 */
	private LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_setting);
		// Must follow setContentView, because binding looks up the rows in the inflated layout and
		// attaches the click routing.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initData() {
		loading = new LoadingDialog(this, "请稍候...");
	}

	private void initView() {
	}
	/**
	 * The two codes only let each clear path skip queuing a second message while one is still
	 * pending; the handler treats both the same way.
	 */
	private final int CLEAR_DATA_MSG = 1002;
	private final int CLEAR_NOTICE_MSG = 1003;
	/**
	 * Created during field initialisation on the main thread, so messages sent from pool threads
	 * are handled on the main thread. If the activity is finishing, the message is dropped,
	 * skipping the refresh and the success dialog.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(isFinishing()){
				return;
			}
			//发送刷新未读框信息
			ChatUnReadNumManager.refreshUnReadNum();
			if (loading != null) {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
			showDialog();
		}
	};
	/**
	 * One method serves all eight bound rows; the first six only start other screens, and the last
	 * two go through a confirmation dialog.
	 */
	@OnClick({R.id.layout_clear_notice, R.id.layout_clear_msg,R.id.rl_news_notify,R.id.rl_disturb_mode,R.id.rl_chat,R.id.tv_textSize_lay,R.id.tv_blacklist_lay,R.id.tv_clear_lay})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_news_notify://新消息通知
				startActivity(new Intent(this, ChatSettingNewsNotifyActivity.class));
				break;
			case R.id.rl_disturb_mode://勿扰模式
				startActivity(new Intent(this, ChatSettingDisturbModeActivity.class));
				break;
			case R.id.rl_chat://聊天
				startActivity(new Intent(this, ChatSettingChatActivity.class));
				break;
			case R.id.tv_textSize_lay://字体大小
				startActivity(new Intent(this, ChatTextSizeSettingActivity.class));
				break;
			case R.id.tv_blacklist_lay://黑名单
				startActivity(new Intent(this, BlackListActivity.class));
				break;
			case R.id.tv_clear_lay://清理存储空间
				startActivity(new Intent(this, MineCleanChatListActivity.class));
				break;
			case R.id.layout_clear_notice:
				initDialogClearNotice();
				break;
			case R.id.layout_clear_msg:
				initDialogClearMsg();
				break;
			default:
				break;
		}
	}

	
	
	
	/**
	 * Only the right button starts clearing; the left button's callback does nothing.
	 */
	private void initDialogClearNotice() {
		MBaseSimpleDialog dialog=new MBaseSimpleDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("确定清空所有订单及系统通知消息？消息清空后将无法恢复。");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("清空");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			
			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				clearNoticeData();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				
			}
		});
		dialog.show();
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}
	@Override
	public void onStop() {
		super.onStop();
		
	}
	/**
	 * Clears the notice table off the main thread. The success message is delayed 100 ms and
	 * skipped if one is already queued, so a second clear that finishes inside that window adds no
	 * second dialog.
	 */
	private void clearNoticeData() {
		ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
			@Override
			public void run() {
				super.run();
				ChatDBUtils.getInstance().clearNoticeMessage();
				if(!handler.hasMessages(CLEAR_NOTICE_MSG)){
					Message msg = new Message();
					msg.what = CLEAR_NOTICE_MSG;
					handler.sendMessageDelayed(msg, 100);
				}
				// Subscribers to this tag receive an empty string; the tag alone signals that
				// notices were cleared.
				EventBus.getDefault().post("", "bus_clear_notice_refresh");
			}
		});
	}
	private void initDialogClearMsg() {
		MBaseSimpleDialog dialog=new MBaseSimpleDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("确定清空所有聊天消息？消息清空后将无法恢复。");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("清空");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			
			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				clearData();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows the loading dialog before the background work starts; the handler dismisses it when
	 * the task reports back.
	 */
	private void clearData() {
		if (loading != null) {
			if (!loading.isShowing()) {
				loading.show();
			}
		}
		ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
			@Override
			public void run() {
				super.run();
				ChatCacheUtil.getInstance().clearAllMessageAndFile();
				if(!handler.hasMessages(CLEAR_DATA_MSG)){
					Message msg = new Message();
					msg.what = CLEAR_DATA_MSG;
					handler.sendMessageDelayed(msg, 100);
				}
				EventBus.getDefault().post("", "bus_clear_msg_list_refresh");
			}
		});
	}

	/**
	 * Built fresh each time with no click listener; it only confirms that clearing finished.
	 */
	private void showDialog() {
		MBaseSimpleDialog dialog=new MBaseSimpleDialog(this);
		dialog.setMessage("清理成功！");
		dialog.setRightBtnText("确定");
		
		dialog.show();
	}
}
