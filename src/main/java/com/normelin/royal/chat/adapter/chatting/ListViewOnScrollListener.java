/*
 * Loads older chat history a page at a time. onScroll records the first visible row and whether
 * the bottom is in view. onScrollStateChanged starts loadMore when scrolling stops at the top.
 * loadMore prepends the next page from the database after a short delay. The loading and noMore
 * flags keep these loads from overlapping or repeating once the history runs out.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.MessageUtils;

import java.util.List;

/**
 * Scrolling the chat: reaching the top loads the page of older messages (the list keeps its
 * place), and it tracks whether the newest message is in view.
 */
public class ListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final ChatMessageAdapter adapter;
    private final ProgressBar progressBar;
    private final ListView listView;
    private final TextView tvNoReadMsgNum;
    private final ChattingBean chattingBean;
    private final List<SendMsgBeanNew> list;
    /**
     * Starts true so that, before any scroll callback arrives, new messages are treated as at the
     * bottom and scrolled into view.
     */
    private boolean scrollBottom = true;
    private boolean loading;
    /**
     * Set once a page comes back empty. Nothing in this class clears it, so no further loads are
     * tried for this listener's lifetime.
     */
    private boolean noMore;
    private int firstVisibleItem;

    public ListViewOnScrollListener(ChatMessageAdapter adapter, ProgressBar progressBar, ListView listView, TextView tvNoReadMsgNum,
                                    ChattingBean chattingBean, List<SendMsgBeanNew> list) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.listView = listView;
        this.tvNoReadMsgNum = tvNoReadMsgNum;
        this.chattingBean = chattingBean;
        this.list = list;
    }

    /**
     * Whether the last message is (about to be) in view, so new ones should scroll into view.
     */
    public boolean getScrollBottom() {
        return scrollBottom;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Waiting for SCROLL_STATE_IDLE means a fling that only passes the top does not load in
        // mid-scroll. An empty list never triggers a load.
        if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0 && !loading && !noMore && !list.isEmpty()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Allows one row of slack. With total 50, first 40 and visible 9, 40 + 9 = 49 >= 49, so
        // the view still counts as at the bottom.
        scrollBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        // The unread-count badge is hidden once the user has scrolled up to the top, away from the
        // bottom.
        if (firstVisibleItem == 0 && tvNoReadMsgNum != null && tvNoReadMsgNum.getVisibility() == View.VISIBLE && !scrollBottom) {
            tvNoReadMsgNum.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // View.postDelayed runs the runnable on the main thread, so the database query and list
        // changes happen there. The 300 ms delay gives the progress bar time to appear.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<SendMsgBeanNew> older;
                if (chattingBean.isgroupchat()) {
                    // list.size() grows with every page added, so each call passes the larger
                    // count of messages already held.
                    older = ChatDBUtils.getInstance().selectChatGroupPageMessage(chattingBean.getRecevierid(), list.size());
                } else {
                    older = ChatDBUtils.getInstance().selectChatPageMessage(MessageUtils.getMyChatId(), chattingBean.getRecevierid(),
                            chattingBean.getOperation(), list.size());
                }
                progressBar.setVisibility(View.GONE);
                if (older == null || older.isEmpty()) {
                    noMore = true;
                } else {
                    // Inserting at index 0 keeps the older page above the messages already shown.
                    list.addAll(0, older);
                    adapter.notifyDataSetChanged();
                    // The header view is row 0, so the first old row is older.size() + 1 rows up.
                    listView.setSelection(older.size() + 1);
                }
                // Reset on both branches so the next stop at the top can try again unless noMore
                // was set.
                loading = false;
            }
        }, 300);
    }
}
