/*
 * Shows the user's saved chat collection entries in a list loaded from the local chat database on
 * a background task, and lets the user open, relay, delete or relabel them. A tap branches on the
 * adapter's item view type, while a long press records sel_position and shows one of two option
 * dialogs whose choice starts the friend picker, the delete task or the label editor. Results
 * return through onActivityResult: a picked recipient starts relaying every message of the
 * selected entry, counted down in relayPending until onRelayDone shows one toast and finishes the
 * screen. A label edit is written to the database and to the in-memory entry. sel_position is
 * shared state that the dialog actions and result handlers read, so it must be set before them.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.ChatCollectAdapter;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class ChatCollectActivity extends ChatBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MBaseCenterDialog.OnMBaseCenterDialogItemOnClick, ChatCollectAdapter.OnLabelClickListener, View.OnClickListener {

	/**
	 * Title shown in the top bar.
	 */
	public static final String TITLE_TAG = "收藏";

	/**
	 * Request code for the label editor; the friend picker uses request code 1.
	 */
	private static final int REQUEST_UPDATE_LAEBL=100;
	private LoadingDialog mLoading;
	private ChatTopView topbar;
	private ListView mlistview;
	private MBaseLayoutContainer mbaseLayoutContainer;
	private MBaseCenterDialog mbaseCenterDialog, voiceCenterDialog;
	/**
	 * Adapter index of the entry last long-pressed or whose label was tapped; -1 means none has
	 * been chosen yet.
	 */
	private int sel_position = -1;
	private ChatCollectAdapter adapter;
	public SendMessageOperationNew sendMessageOperation;

	/**
	 * Recipient returned by the friend picker, kept in fields because relayAsText and the
	 * asynchronous relay callbacks read it later.
	 */
	private String userid;
	private String name;
	private boolean wheatherGroup;
	/**
	 * Messages of the current relay that have not finished yet; set before sending and decremented
	 * by onRelayDone.
	 */
	private int relayPending;
	/**
	 * Becomes true once any message of the current relay fails, and stays true until the next
	 * relay resets it.
	 */
	private boolean relayFailed;

	/**
	 * Wraps the list so it can switch between loading, empty and content views; a click on the
	 * container calls mbaseLayoutClick, which reloads.
	 */
	private void initLayout() {
		mbaseLayoutContainer = new MBaseLayoutContainer(mlistview);
		mbaseLayoutContainer.setFullOnClick(true);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	/**
	 * Item positions follow the order added: in the main dialog 0 relay, 1 delete, 2 label; in the
	 * voice dialog 0 delete, 1 label, which mbaseCenterDialogItemOnClick relies on.
	 */
	private void initDialog() {
		mbaseCenterDialog = new MBaseCenterDialog(this);
		mbaseCenterDialog.addItemView("转发");
		mbaseCenterDialog.addItemView("删除");
		mbaseCenterDialog.addItemView("备注");
		mbaseCenterDialog.setOnMBaseCenterDialogItemOnClick(this);

		voiceCenterDialog = new MBaseCenterDialog(this);
		voiceCenterDialog.addItemView("删除");
		voiceCenterDialog.addItemView("备注");
		voiceCenterDialog.setOnMBaseCenterDialogItemOnClick(this);
	}

	private void initView() {
		mLoading = new LoadingDialog(ChatCollectActivity.this, "加载中...");
		topbar = (ChatTopView) findViewById(R.id.topbar);
		topbar.setTitle(TITLE_TAG);
		mlistview = (ListView) findViewById(R.id.mlistview);
		adapter = new ChatCollectAdapter(this);
		adapter.setOnLabelClickListener(this);
		mlistview.setAdapter(adapter);
		sendMessageOperation = new SendMessageOperationNew(this);
		mlistview.setOnItemClickListener(this);
		mlistview.setOnItemLongClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatcollect_act_layout);
		initView();
		initLayout();
		initDialog();
		getData();
	}

	/**
	 * Prepares the upload client for the logged-in id, then reloads the list; also used for retry
	 * clicks, delete events and a delete whose entry is no longer in the list.
	 */
	private void getData() {
		AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
		new DBLoadTask().execute();
	}

	@Override
	public void mbaseLayoutClick(View contentView, View view, IMBaseLayout imbaseLayout) {
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int item_type = adapter.getItemViewType(position);
		ChatMessageCollectionBean msgBean = adapter.getAdapterList().get(position);
		// An entry without messages opens nothing. Location, file and link items are opened from
		// the first message only.
		if (msgBean.sendMsgBeanNewList == null || msgBean.sendMsgBeanNewList.isEmpty()) {
			return;
		}
		SendMsgBeanNew smbn = msgBean.sendMsgBeanNewList.get(0);
		Intent intent = new Intent();
		// Item view types of the collection adapter: 0-3 open details, 4 link, 5 position, 8 file
		switch (item_type) {
		case 0:
			intent.setClass(this, ChatCollectDetailActivity.class);
			intent.putExtra("data_content", msgBean);
			intent.putExtra("data_type", item_type);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, ChatCollectDetailActivity.class);
			intent.putExtra("data_content", msgBean);
			intent.putExtra("data_type", item_type);
			startActivity(intent);
			break;
		// Coordinates come from the latitude and longitude fields, or else from a title split at
		// the comma, e.g. "30.2,120.1" gives "30.2" and "120.1"; any exception is printed and the
		// tap does nothing.
		case 5:
			try {
				if (!AppTools.isEmptyString(smbn.getLatitude()) && !AppTools.isEmptyString(smbn.getLongitude())) {
					Intent showPositon = new Intent(this, ShowPositionActivity.class);
					showPositon.putExtra("lantitude", smbn.getLatitude());
					showPositon.putExtra("longitude", smbn.getLongitude());
					this.startActivity(showPositon);
				} else if (!AppTools.isEmptyString(smbn.getTitle()) && smbn.getTitle().contains(",")) {
					Intent showPositon = new Intent(this, ShowPositionActivity.class);
					String[] strs = smbn.getTitle().split(",");
					showPositon.putExtra("lantitude", strs[0]);
					showPositon.putExtra("longitude", strs[1]);
					this.startActivity(showPositon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			intent.setClass(this, ChatCollectDetailActivity.class);
			intent.putExtra("data_content", msgBean);
			intent.putExtra("data_type", item_type);
			startActivity(intent);
			break;
		// An empty local path does nothing; a path to a file that is not on disk shows a toast
		// instead.
		case 8:
			String filepath = MessageUtils.getMessageLocalFilePath(smbn);
			if (AppTools.isEmptyString(filepath)) {
				return;
			}
			if (FileUtils.fileIsExists(filepath)) {
				FileUtils.openFile(this, filepath);
			} else {
				AppTools.showToast(this, "文件不存在!");
			}
			break;
		case 4:
			IntentUtil.loadUrl(this, smbn.getUrl());
			break;
		case 3:
			intent.setClass(this, ChatCollectDetailActivity.class);
			intent.putExtra("data_content", msgBean);
			intent.putExtra("data_type", item_type);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		sel_position = position;
		int item_type = adapter.getItemViewType(position);
		// Voice items cannot be relayed
		if (item_type == 3) {
			voiceCenterDialog.show();
		} else {
			mbaseCenterDialog.show();
		}
		return true;
	}

	@Override
	public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog centerDialog) {
		// The dialog is told apart by reference, since both dialogs share this callback and number
		// their items differently.
		if (centerDialog == mbaseCenterDialog) {
			if (position == 0) {
				// Opens the friend picker in relay mode; the chosen recipient arrives in
				// onActivityResult under request code 1.
				Intent frindIntent = new Intent(this, Mine_activity_FriendsActivity.class);
				frindIntent.putExtra("requestFrendsType", "relay");
				startActivityForResult(frindIntent, 1);
			} else if (position == 1) {
				deleteCollect();
			} else if (position == 2) {
				startLabelEditActivity();
			}
		} else if (centerDialog == voiceCenterDialog) {
			if (position == 0) {
				deleteCollect();
			} else if (position == 1) {
				startLabelEditActivity();
			}
		}
	}

	/**
	 * Opens the label editor pre-filled with the selected entry's current label; an out-of-range
	 * selection or missing entry does nothing.
	 */
	private void startLabelEditActivity(){
		if(!(sel_position>=0&&sel_position<adapter.getAdapterList().size())){
			return;
		}
		ChatMessageCollectionBean messageCollection=adapter.getAdapterList().get(sel_position);
		if(messageCollection==null){
			return;
		}
		Intent labelIntent=new Intent(this,ChatCollectLabelActivity.class);
		labelIntent.putExtra("originalText",messageCollection.collectionLabel);
		labelIntent.putExtra("isEdit", true);
		startActivityForResult(labelIntent,REQUEST_UPDATE_LAEBL);
	}
	@Override
	public void onClick(View v, int sel_position) {
		this.sel_position=sel_position;
		startLabelEditActivity();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or edit changes nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:
			if (data == null) {
				return;
			}
			// The recipient is stored even when no entry is selected.
			userid = data.getStringExtra("userid");
			name = data.getStringExtra("name");
			wheatherGroup = data.getBooleanExtra("wheatherGroup", false);
			if (sel_position == -1) {
				return;
			}

			ChatMessageCollectionBean msgBean = adapter.getAdapterList().get(sel_position);
			if (msgBean == null || msgBean.sendMsgBeanNewList == null) {
				UIHelper.showSendFailureToast(this);
				return;
			}


			// The counter is set to the full message count before any send, so the toast and
			// finish happen only after the last one. E.g. with 3 messages, one of them null: that
			// one counts as done, 3 becomes 2, and the other two take it to 0. An entry with no
			// messages sends nothing and leaves the screen open.
			relayPending = msgBean.sendMsgBeanNewList.size();
			relayFailed = false;
			// Each message is relayed on its own, and each one reports to onRelayDone exactly
			// once.
			for (SendMsgBeanNew smbn : msgBean.sendMsgBeanNewList) {
				if (smbn == null) {
					onRelayDone(true);
					continue;
				}
				// Messages that MessageUtils marks as Aliyun messages go through relayAsFile
				// first, with a loading dialog shown around it; the message it returns is then
				// relayed as text, and a failure counts as a failed message.
				if(MessageUtils.isAliYunMsg(smbn)) {
					MessageUtils.relayAsFile(smbn, userid, wheatherGroup, new MessageUtils.RelayFileCallBack() {
						@Override
						public void onStart() {
							UIHelper.showLoadDialog(ChatCollectActivity.this, mLoading, "发送中...");
						}

						@Override
						public void onSuccess(SendMsgBeanNew mSendMsgBeanNew) {
							UIHelper.closeLoadDialog(ChatCollectActivity.this, mLoading);
							relayAsText(mSendMsgBeanNew);
						}

						@Override
						public void onFailure() {
							UIHelper.closeLoadDialog(ChatCollectActivity.this, mLoading);
							onRelayDone(false);
						}
					});
					
				}else {
					relayAsText(smbn);
				}
			}
			break;
		// The new label is written to the database, then to the in-memory entry, so the list shows
		// it without a reload.
		case REQUEST_UPDATE_LAEBL:
			if(data==null){
				return;
			}
			String input=data.getStringExtra("input");
			if(!(sel_position>=0&&sel_position<adapter.getAdapterList().size())){
				return;
			}
			ChatMessageCollectionBean messageCollection=adapter.getAdapterList().get(sel_position);
			if(messageCollection==null){
				return;
			}
			ChatDBUtils.getInstance().updateCollectionLabel(messageCollection.id,input);
			messageCollection.collectionLabel=input;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Event bus subscriber; only the delete-collection key triggers a reload.
	 */
	@Subscriber(tag = "mbase_event_tag_delete_collect")
	public void deleteMessage(MBaseEvent mBaseEvent) {
		if ("key_delete_collect".equals(mBaseEvent.getKey())) {
			getData();
		}
	}

	/**
	 * Hands the selected entry to the delete task; with no selection or a null entry nothing
	 * happens.
	 */
	private void deleteCollect() {
		if (sel_position == -1) {
			return;
		}
		ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
		if (chatMessageCollectionBean == null) {
			return;
		}
		new DeleteCollectTask().execute(chatMessageCollectionBean);
	}

	/**
	 * The background step only checks that an entry was given; the database delete and the list
	 * update run in onPostExecute on the main thread.
	 */
	private class DeleteCollectTask extends AsyncTask<ChatMessageCollectionBean, Void, Boolean> {
		/**
		 * Captured in doInBackground and read in onPostExecute.
		 */
		private ChatMessageCollectionBean bean;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is shown only if it is not already visible, so an existing dialog
			// is not shown twice.
			if (mLoading != null && !mLoading.isShowing()) {
				mLoading.setLoadtext("正在删除...");
				mLoading.show();
			}
		}

		@Override
		protected Boolean doInBackground(ChatMessageCollectionBean... params) {
			bean = params[0];
			return bean != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}
			if (result) {
				// Removes the entry passed to the task from both the database and the adapter
				// list; if the list was reloaded meanwhile, it is loaded again.
				ChatDBUtils.getInstance().deleteChatMessageCollectionById(bean.id);
				if (!adapter.getAdapterList().remove(bean)) {
					getData();
				}
				adapter.notifyDataSetChanged();
				if (adapter.getCount() <= 0) {
					mbaseLayoutContainer.showEmptyView();
				} else {
					mbaseLayoutContainer.showContentView();
				}
				AppTools.showToast(ChatCollectActivity.this, "删除成功");
			}
		}

	}

	/**
	 * Queries all collection entries on a background thread, then replaces the adapter contents on
	 * the main thread.
	 */
	class DBLoadTask extends AsyncTask<Void, Void, ArrayList<ChatMessageCollectionBean>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mbaseLayoutContainer.showLoadingViewProgress();
		}

		@Override
		protected ArrayList<ChatMessageCollectionBean> doInBackground(Void... arg0) {
			return (ArrayList<ChatMessageCollectionBean>) ChatDBUtils.getInstance().queryChatMessageCollection();
		}

		@Override
		protected void onPostExecute(ArrayList<ChatMessageCollectionBean> list) {
			super.onPostExecute(list);
			// Clearing before adding replaces the old entries instead of appending duplicates.
			adapter.getAdapterList().clear();
			adapter.getAdapterList().addAll(list);
			adapter.notifyDataSetChanged();
			// After loading, the empty view is shown for zero entries and the list is shown
			// otherwise.
			if (adapter.getCount() <= 0) {
				mbaseLayoutContainer.showEmptyView();
			} else {
				mbaseLayoutContainer.showContentView();
			}
		}

	}

	private String getFilePath(ChatMessageCollectionBean chatMessageCollectionBean) {
		String filepath = "";
		if (chatMessageCollectionBean == null || chatMessageCollectionBean.sendMsgBeanNewList == null) {
			return filepath;
		}
		SendMsgBeanNew smbn = chatMessageCollectionBean.sendMsgBeanNewList.get(0);
		if (smbn == null) {
			return filepath;
		}
		if (!AppTools.isEmptyString(smbn.getFilepath()) && smbn.getFilepath().startsWith("file://")) {
			filepath = smbn.getFilepath();
		}
		if (!AppTools.isEmptyString(smbn.getOriginalPath()) && smbn.getOriginalPath().startsWith("file://")) {
			filepath = smbn.getOriginalPath();
		}
		return filepath.startsWith("file://") ? filepath.replace("file://", "") : filepath;
	}

	/**
	 * The boolean returned by collectRrelayAsText is counted as this message's outcome.
	 */
	private void relayAsText(SendMsgBeanNew smbn) {
		onRelayDone(sendMessageOperation.collectRrelayAsText(smbn, userid, name, wheatherGroup));
	}

	/**
	 * Pre-decrement: with 2 pending, the first call leaves 1 and returns, while the second reaches
	 * 0 and shows one toast for the whole relay.
	 */
	private void onRelayDone(boolean success) {
		if (!success) {
			relayFailed = true;
		}
		if (--relayPending > 0) {
			return;
		}
		if (relayFailed) {
			UIHelper.showSendFailureToast(ChatCollectActivity.this);
		} else {
			UIHelper.showSendSuccessToast(ChatCollectActivity.this);
		}
		// Closes this screen once every message of the entry has been attempted, whether or not it succeeded.
		finish();
	}

}
