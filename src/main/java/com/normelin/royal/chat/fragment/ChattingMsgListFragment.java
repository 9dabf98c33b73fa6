package com.normelin.royal.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatMessageListDialog;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations: one row per chat (head, name, last message or draft, time, unread count,
 * muted mark), pinned ones first. A tap opens the chat and clears its unread count; a long press
 * offers to mark it read, put it on top or delete it.
 */
public class ChattingMsgListFragment extends Fragment {

    public List<ChatListBean> messageList = new ArrayList<>();
    public BaseAdapter adapter;

    private ListView listView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatting_msg_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_chat_list);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new ChatListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(messageList.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new ChatMessageListDialog(ChattingMsgListFragment.this, R.style.DialogStyle).setDisplay(getActivity(), position);
                return true;
            }
        });
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "update_chat_list")
    public void updateChatList(String empty) {
        refresh();
    }

    @Subscriber(tag = "bus_clear_msg_list_refresh")
    public void clearChatList(String empty) {
        refresh();
    }

    @Subscriber(tag = "bus_refresh_head_and_bus")
    public void refreshHeads(String empty) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refresh() {
        if (!AppTools.isLogin() || getActivity() == null) {
            return;
        }
        List<ChatListBean> list = ChatDBUtils.getInstance().getChatMsgList();
        messageList.clear();
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openChat(ChatListBean bean) {
        if (bean == null || bean.getChatid() == null) {
            return;
        }
        boolean isGroup = ChatUtil.GroupChatType.equals(bean.getOperation());
        String chatId = bean.getChatid();
        if (chatId.contains("_")) {
            chatId = chatId.split("_")[0];
        }
        int readNum = bean.getReadnum() == null ? 0 : bean.getReadnum();
        int mixId = bean.getMixId() == null ? 0 : bean.getMixId();
        ChattingActivity.gotoChattingActivity(getActivity(), chatId, isGroup, bean.getOperation(), readNum, bean.getDrafts(),
                mixId, null, null, null);
        if (readNum > 0 || (bean.getAtme() != null && bean.getAtme() == 1)) {
            ChatDBUtils.getInstance().updateFriendNoReadNumber(bean.getChatid(), bean.getOperation(), false);
            bean.setReadnum(0);
            ChatUnReadNumManager.refreshUnReadNum();
        }
    }

    private class ChatListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chatting_msg_list, parent, false);
            }
            ChatListBean bean = messageList.get(position);
            boolean isGroup = ChatUtil.GroupChatType.equals(bean.getOperation());
            String groupId = isGroup ? bean.getChatid() : "";
            String userId = isGroup ? null : bean.getChatid();
            ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(ChatCacheUtil.getInstance().getPhoto(groupId, userId)),
                    head, ImageLoaderConfig.initDisplayOptions(14));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(ChatCacheUtil.getInstance().getName(groupId, userId));
            TextView content = (TextView) convertView.findViewById(R.id.tv_content);
            String text = bean.getContent() == null ? "" : bean.getContent();
            if (bean.getAtme() != null && bean.getAtme() == 1) {
                text = "[有人@我]" + text;
            }
            content.setText(FaceConversionUtil.getInstace().getExpressionString(getActivity(), text));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getLasttime());
            TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
            int readNum = bean.getReadnum() == null ? 0 : bean.getReadnum();
            unread.setVisibility(readNum > 0 ? View.VISIBLE : View.GONE);
            unread.setText(readNum > 99 ? "99+" : String.valueOf(readNum));
            convertView.findViewById(R.id.iv_noDisturb).setVisibility(
                    bean.getDisturb() != null && bean.getDisturb() == 1 ? View.VISIBLE : View.GONE);
            convertView.setBackgroundColor(bean.getChattop() != null && bean.getChattop() == 1 ? 0xFFF2F2F2 : 0xFFFFFFFF);
            return convertView;
        }
    }
}
