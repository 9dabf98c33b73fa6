/*
 * Shows every system notice in one list, newest first, by expanding each sender group from the
 * database into its individual notices. refresh rebuilds messageSysList in place when the fragment
 * resumes, or when a new-system-notice event or a clear-all event arrives. A tap clears the unread
 * state in both the database and the bean, then hands the notice to SysMsgJumpUtil. That class may
 * call back into showing, dissmising and checkLianLianAccount. A long press opens a delete dialog,
 * and the deletion comes back through deleteItem.
 */
package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.MyWalletActivity;
import com.normelin.royal.chat.adapter.systemnotice.ChatSystemNoticeListsAdapter;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.SysMsgJumpUtil;
import com.normelin.royal.chat.view.ChatSystemDialog;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.llpay.LLPayQueryAccountListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The system notices (not friend requests), newest first, each shown by its kind's row. A tap
 * opens what the notice is about and marks it read; a long press offers to delete it.
 */
public class SystemNoticeFragment extends Fragment implements ChatSystemNoticeListsAdapter.LoadingShowCall,
        SysMsgJumpUtil.TakeawayLianLianCallback {

    /**
     * The adapter holds this same list object, so refresh and deleteItem change it in place.
     */
    public List<SystemNoticeBean> messageSysList = new ArrayList<>();

    private ChatSystemNoticeListsAdapter adapter;
    private TextView emptyView;
    private LoadingDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_notice);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        // Passing this as the loading callback lets the adapter show and hide this fragment's
        // loading dialog.
        adapter = new ChatSystemNoticeListsAdapter(getActivity(), messageSysList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemNoticeBean bean = messageSysList.get(position);
                // Only unread notices touch the database. The bean is zeroed as well, so the row
                // shows as read without a reload.
                if (bean.getUnReadNumber() > 0) {
                    ChatDBUtils.getInstance().updateSystemNoticeNumber(bean.getMsgSeq(), false);
                    bean.setUnReadNumber(0);
                    ChatUnReadNumManager.refreshUnReadNum();
                }
                // Notices without a type are marked read but lead nowhere.
                if (bean.getMsgtype() != null) {
                    SysMsgJumpUtil.getIntance().systemTypeJump(getActivity(), bean, SystemNoticeFragment.this);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is handed to the dialog; the deletion comes back through
                // deleteItem.
                new ChatSystemDialog(SystemNoticeFragment.this, R.style.DialogStyle).setDisplay(getActivity(), position);
                return true;
            }
        });
        // Registration is tied to the view, matching the unregister call in onDestroyView.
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
        // Closes the loading dialog before the view goes away, so it does not outlive the
        // fragment's view.
        dissmising();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "system_notice_broadcast")
    public void onSystemNotice(String empty) {
        refresh();
    }

    @Subscriber(tag = "bus_clear_msg_list_refresh")
    public void onClear(String empty) {
        refresh();
    }

    private void refresh() {
        if (!AppTools.isLogin() || getActivity() == null) {
            return;
        }
        List<SystemNoticeBean> all = new ArrayList<>();
        // Issues one database query per sender group and merges all notices into a single list
        // before sorting.
        for (SystemNoticeBean group : ChatDBUtils.getInstance().getSysNoticeGroupList()) {
            all.addAll(ChatDBUtils.getInstance().getSysNoticeListBySenderId(group.getSenderid()));
        }
        Collections.sort(all, new Comparator<SystemNoticeBean>() {
            @Override
            public int compare(SystemNoticeBean a, SystemNoticeBean b) {
                // Send times are compared as strings, with null read as "", so notices without a
                // time sort last. The order follows time only when all times use the same
                // fixed-width format; for example, "12:30" sorts before "09:15".
                String ta = a.getSendtime() == null ? "" : a.getSendtime();
                String tb = b.getSendtime() == null ? "" : b.getSendtime();
                return tb.compareTo(ta);
            }
        });
        // The new list is built completely before the shared one is swapped, so the adapter never
        // sees a partial load.
        messageSysList.clear();
        messageSysList.addAll(all);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(messageSysList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes the notice.
     */
    public void deleteItem(SystemNoticeBean bean) {
        if (bean == null) {
            return;
        }
        // Deletes the single notice by its sequence number, then removes the same bean object from
        // the list.
        ChatDBUtils.getInstance().deleteSystemNotice(bean.getMsgSeq());
        messageSysList.remove(bean);
        adapter.notifyDataSetChanged();
        ChatUnReadNumManager.refreshUnReadNum();
    }

    @Override
    public void showing() {
        // A dialog cannot be shown on a detached or finishing activity, so the call is ignored
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused, and it is shown only if it is not already
        // visible, so repeated calls never stack dialogs.
        if (loading == null) {
            loading = new LoadingDialog(getActivity(), "请稍候...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    @Override
    public void dissmising() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Payment notices open the wallet once the login has one (else offer to open one).
     */
    @Override
    public void checkLianLianAccount(String msgType) {
        // Only a BaseActivity host can query the wallet account; in any other host this call does
        // nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).queryLLPayAccount("请先开通钱包", new LLPayQueryAccountListener() {
                @Override
                public void hasCreatedAccount() {
                    // The callback may arrive after the fragment has been detached, so the
                    // activity is checked again before starting the wallet screen.
                    if (getActivity() != null) {
                        startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    }
                }
            });
        }
    }
}
