/*
 * Scans the current user's local chat image, video, file and voice folders on a background task
 * and lists one row per chat with its total size. Files are grouped by the name of the chat
 * subfolder they sit in, so the same folder name found under different kind folders merges into
 * one row covering all four kinds. Tapping a row hands that entry's ChatCacheBean to the
 * month-grouped file page. The EventBus subscriber reruns the scan whenever a delete event
 * arrives, and onDestroy unregisters it.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.clean.ChatCacheBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天文件清理：按会话列出当前用户本地保存的聊天图片、视频、文件与语音（每个会话的文件夹为
 * c&lt;id&gt; 单聊、g&lt;id&gt; 群聊）及其占用空间；点一个会话进入按月分组的文件清理页，
 * 删除后（"mbase_event_tag_delete_cache"）重新统计。
 */
public class MineCleanChatListActivity extends BaseActivity {

	private ListView mListView;
	private TextView mTvEmpty;
	/**
	 * Backing list for both the adapter and the click listener; it is replaced wholesale, on the
	 * main thread, only in onPostExecute, so positions stay aligned with the rows on screen.
	 */
	private final List<ChatEntry> mEntries = new ArrayList<ChatEntry>();
	private ChatListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_clean_chat_list);
		// Must be registered before any delete event is posted so onCacheDeleted can rescan; it is
		// paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("聊天文件");
		mListView = (ListView) findViewById(R.id.lv_clean_chat);
		mTvEmpty = (TextView) findViewById(R.id.tv_clean_chat_empty);
		mAdapter = new ChatListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mEntries directly, which holds while no header views are added
				// to the list.
				startActivity(MineCleanChatFileActivity.obtainIntent(MineCleanChatListActivity.this, mEntries.get(position).bean));
			}
		});
		new LoadTask().execute();
	}

	/**
	 * The tag must match the one used by the posting page. Each event starts a fresh LoadTask, so
	 * several deletes can start several scans, and whichever finishes last fills the list.
	 */
	@Subscriber(tag = "mbase_event_tag_delete_cache")
	private void onCacheDeleted(MBaseEvent event) {
		new LoadTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * One row: folderName is the chat subfolder name (c<id> or g<id>), size is the byte sum of its
	 * counted files, and bean.cacheFileList holds those File objects for the detail page.
	 */
	private static class ChatEntry {
		String folderName;
		long size;
		ChatCacheBean bean;
	}

	private class LoadTask extends AsyncTask<Void, Void, List<ChatEntry>> {

		@Override
		protected void onPreExecute() {
			showMBaseWaitDialog();
		}

		@Override
		protected List<ChatEntry> doInBackground(Void... params) {
			// A LinkedHashMap keyed by folder name keeps first-seen order (image kind first, then
			// video, file, voice) and merges one chat across kinds. Example: c12 with a 3 KB image
			// and a 5 KB voice clip ends as one entry of 8 KB holding two files.
			Map<String, ChatEntry> map = new LinkedHashMap<String, ChatEntry>();
			String[] kindFolders = {ChatUtil.getUserImageFolder(), ChatUtil.getUserVideoFolder(),
					ChatUtil.getUserFileFolder(), ChatUtil.getUserVoiceFolder()};
			for (String kindFolder : kindFolders) {
				// listFiles returns null when the kind folder does not exist or cannot be read, so
				// that kind is simply skipped.
				File[] chatFolders = new File(kindFolder).listFiles();
				if (chatFolders == null) {
					continue;
				}
				for (File chatFolder : chatFolders) {
					if (!chatFolder.isDirectory()) {
						continue;
					}
					File[] files = chatFolder.listFiles();
					if (files == null) {
						continue;
					}
					for (File file : files) {
						// Only regular files count; names starting with a dot are neither listed
						// nor added to the size.
						if (!file.isFile() || file.getName().startsWith(".")) {
							continue;
						}
						// The entry is created lazily on the first counted file, so a chat folder
						// that is empty or holds only dot-files produces no row.
						ChatEntry entry = map.get(chatFolder.getName());
						if (entry == null) {
							entry = new ChatEntry();
							entry.folderName = chatFolder.getName();
							entry.bean = new ChatCacheBean();
							entry.bean.cacheFileList = new ArrayList<File>();
							map.put(chatFolder.getName(), entry);
						}
						entry.bean.cacheFileList.add(file);
						entry.size += file.length();
					}
				}
			}
			return new ArrayList<ChatEntry>(map.values());
		}

		@Override
		protected void onPostExecute(List<ChatEntry> result) {
			closeMBaseWaitDialog();
			// The task can finish after the user has left. The dialog is closed first so it is not
			// left showing, then the views are left untouched.
			if (isFinishing()) {
				return;
			}
			mEntries.clear();
			mEntries.addAll(result);
			mAdapter.notifyDataSetChanged();
			// The empty text shows when no chat folder holds any counted file.
			mTvEmpty.setVisibility(mEntries.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private class ChatListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEntries.size();
		}

		@Override
		public Object getItem(int position) {
			return mEntries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MineCleanChatListActivity.this).inflate(R.layout.item_mine_clean_chat, parent, false);
			}
			ChatEntry entry = mEntries.get(position);
			String name = entry.folderName;
			// A leading g marks a group chat and a leading c a one-to-one chat, followed by the
			// id: "g12" becomes "群聊 12" and "c7" becomes "聊天 7". A one-letter name or any other
			// prefix is shown unchanged.
			if (name.length() > 1 && name.startsWith("g")) {
				name = "群聊 " + name.substring(1);
			} else if (name.length() > 1 && name.startsWith("c")) {
				name = "聊天 " + name.substring(1);
			}
			((TextView) convertView.findViewById(R.id.tv_clean_chat_name)).setText(name);
			((TextView) convertView.findViewById(R.id.tv_clean_chat_size)).setText(
					Formatter.formatFileSize(MineCleanChatListActivity.this, entry.size));
			return convertView;
		}
	}
}
