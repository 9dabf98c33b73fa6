/*
 * Lists order notices grouped by sender and keeps the list in step with the database. refresh
 * reloads the groups into orderNoticeList in place whenever the fragment resumes, or when a
 * new-order-notice event or a clear-all event arrives. A tap marks the sender's notices read in
 * the database, refreshes the global unread count and opens the full list for that sender. A long
 * press opens a dialog with the row position, and deleting goes through deleteItem, which changes
 * the database, the list and the unread count together.
 */
package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.activity.ChatOrderNoticeListActivity;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.view.ChatOrderNoticeDialog;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Order notices, one row per sender (last notice, time, unread count). A tap opens that sender's
 * notices and marks them read; a long press offers to delete them.
 */
public class OrderNoticeFragment extends Fragment {

    /**
     * The adapter reads this same list object, so it is always cleared and refilled in place,
     * never replaced.
     */
    public List<OrderNoticeBean> orderNoticeList = new ArrayList<>();

    private BaseAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_notice);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The read state is written before the unread count is refreshed, so the new count
            // already excludes this sender. The row's own unread badge is reloaded by refresh when
            // the fragment resumes.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderNoticeBean bean = orderNoticeList.get(position);
                ChatDBUtils.getInstance().updateOrderNoticeState(bean.getSenderid());
                ChatUnReadNumManager.refreshUnReadNum();
                Intent intent = new Intent(getActivity(), ChatOrderNoticeListActivity.class);
                intent.putExtra("senderId", bean.getSenderid());
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is handed to the dialog; it comes back through deleteItem with
                // the chosen bean.
                new ChatOrderNoticeDialog(OrderNoticeFragment.this, R.style.DialogStyle).setDisplay(getActivity(), position);
                return true;
            }
        });
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its list view exists.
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

    @Subscriber(tag = "order_notice_broadcast")
    public void onOrderNotice(String empty) {
        refresh();
    }

    @Subscriber(tag = "bus_clear_msg_list_refresh")
    public void onClear(String empty) {
        refresh();
    }

    private void refresh() {
        // Skipped while logged out or detached, because the database belongs to the logged-in user
        // and the views need an activity.
        if (!AppTools.isLogin() || getActivity() == null) {
            return;
        }
        orderNoticeList.clear();
        // Reloaded from the database each time, one bean per sender, rather than patched in
        // memory.
        orderNoticeList.addAll(ChatDBUtils.getInstance().getOrderNoticeGroupList());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(orderNoticeList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes all order notices of the row's sender.
     */
    public void deleteItem(OrderNoticeBean bean) {
        if (bean == null) {
            return;
        }
        // The database row is deleted first; the list then removes the same bean object that the
        // dialog got from it.
        ChatDBUtils.getInstance().deleteOrderNotice(bean.getSenderid());
        orderNoticeList.remove(bean);
        adapter.notifyDataSetChanged();
        ChatUnReadNumManager.refreshUnReadNum();
    }

    /**
     * Reads orderNoticeList directly, so a single notifyDataSetChanged after each reload is
     * enough.
     */
    private class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderNoticeList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderNoticeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are refilled field by field below, including the visibility of the
            // unread badge, so no value carries over from another sender.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice_group, parent, false);
            }
            OrderNoticeBean bean = orderNoticeList.get(position);
            // Uses the cached contact name of the sender; when no name is cached, the row shows a
            // fixed label instead.
            String name = ChatCacheUtil.getInstance().getName("", bean.getSenderid());
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(AppTools.isEmptyString(name) ? "订单通知" : name);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getOneContent());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getTime());
            TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
            // The badge is hidden at zero, and its text is still set so a recycled row never keeps
            // a stale number.
            unread.setVisibility(bean.getUnReadNumber() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(bean.getUnReadNumber()));
            return convertView;
        }
    }
}
