/*
 * Lists the order notices stored for one sender, loaded from the local database through an Rx
 * source and reloaded whenever an event tagged "order_notice_broadcast" arrives. obtainIntent
 * passes the sender id, and onCreate closes the screen at once when it is empty. A tap opens a
 * screen chosen by the notice's message type, sometimes with values from its JSON ext field. A
 * long press offers a delete that removes the row from the database and then from the list.
 * orderNoticeList is shared by the adapter and every callback, and it is changed in place rather
 * than replaced.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.adapter.ChatOrderNoticeListAdapter;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseCenterDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 外卖消息列表
 */

public class ChatOrderNoticeListActivity extends ChatBaseActivity {

    private static final String SENDER_ID = "senderId";

    private ChatTopView topbar;
    private ListView lvOrderNotice;
    private ChatOrderNoticeListAdapter mAdapter;
    private String senderId;
    private MBaseCenterDialog dialog;

    /**
     * The same instance is handed to the adapter and is only ever cleared, filled or shrunk, never
     * reassigned, so notifyDataSetChanged always reflects the current contents.
     */
    private List<OrderNoticeBean> orderNoticeList = new ArrayList<>();

    public static Intent obtainIntent(Context context, String senderId) {
        Intent intent = new Intent(context, ChatOrderNoticeListActivity.class);
        intent.putExtra(SENDER_ID, senderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_order_notice_list_activity);
        senderId = getIntent().getStringExtra(SENDER_ID);
        // An empty sender id closes the screen before any view is bound, so the later steps never
        // run without a sender.
        if (AppTools.isEmpty(senderId)) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        lvOrderNotice = findViewById(R.id.lv_order_notice);
        lvOrderNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入详情页面
                OrderNoticeBean bean = orderNoticeList.get(position);
                // The list position indexes orderNoticeList directly because the adapter is built
                // on that same list.
                clickItemJump(bean);
            }
        });
        lvOrderNotice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int selPos, long id) {
                final OrderNoticeBean selBean = orderNoticeList.get(selPos);
                dialog = new MBaseCenterDialog(ChatOrderNoticeListActivity.this);
                dialog.addItemView("删除");
                dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                    @Override
                    public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        // The notice is captured at long press, so a refill of the list before the
                        // dialog item is tapped does not change which notice is deleted.
                        deleteItem(selBean);
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    private void initData() {
        // The title is the cached display name for this sender.
        topbar.setTitle(ChatCacheUtil.getInstance().getName("", senderId));
        mAdapter = new ChatOrderNoticeListAdapter(this, orderNoticeList);
        lvOrderNotice.setAdapter(mAdapter);

        initListByRx();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes in the database by message sequence first, then removes this same bean from the list
     * once the database reports back; a null bean does nothing.
     */
    public void deleteItem(final OrderNoticeBean bean) {
        if (bean == null) {
            return;
        }

        ChatDBRxManagerImpl.getIntance()
                .deleteOrderNoticeByMsgSeq(bean.getMsgSeq())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The callback can arrive after the screen is closing, so the list and
                        // adapter are left alone then.
                        if (ChatOrderNoticeListActivity.this.isFinishing()) {
                            return;
                        }
                        orderNoticeList.remove(bean);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void clickItemJump(final OrderNoticeBean bean) {
        if (bean == null) {
            return;
        }
        try {
            // Grab-order notices are ignored here and open nothing.
            if (SystemMsgTypeUtil.grabOrderType.equals(bean.getMsgType())) {
                //抢单专用，这里不处理
                return;
            }
            if ("applyRefundTakeAwayOrder".equals(bean.getMsgType())) {
                //申请退款
                String takeaway_code = "";
                if (!StringUtil.isEmpty(bean.getExt())){
                    JSONObject json = new JSONObject(bean.getExt());
                    takeaway_code = json.optString("takeout_sorder_no");
                }
                ActivityJumpManager.toTakeawayRefundInfo(this, takeaway_code, 2);
            } else if ("reminderTakeAwayOrder".equals(bean.getMsgType()) || "cancelPayTakeAwayOrder".equals(bean.getMsgType())) {
                //催单，直接跳转到详情页面
                ActivityJumpManager.toTakeawayOrderDetails(this, bean.getOrderId(), 2, "");
            } else if (SystemMsgTypeUtil.dispatchType.equals(bean.getMsgType())) {
                // 配送
                if (!StringUtil.isEmpty(bean.getExt())) {
                    JSONObject json = new JSONObject(bean.getExt());
                    // Only ext type 1 opens the order list. A missing "type" key makes getInt
                    // throw, which the catch below absorbs, so nothing opens; an empty ext also
                    // opens nothing.
                    if (json.getInt("type") != 1) {
                        return;
                    }
                    ActivityJumpManager.toMyOrdersActivity(this, 1, 3);
                }
            } else if (SystemMsgTypeUtil.payMoneyType.equals(bean.getMsgType())) {
                // 缴费
                Intent intent = new Intent(this, CityExpressListOfStoreActivity.class);
                this.startActivity(intent);
            } else if (SystemMsgTypeUtil.takeAwayOrder.equals(bean.getMsgType())
                    || "newTakeAwayOrder".equals(bean.getMsgType())
                    || "sellerAutoTakeOrder".equals(bean.getMsgType())) {
                // 外卖
                String takeaway_code = "";
                if (!StringUtil.isEmpty(bean.getExt())){
                    JSONObject json = new JSONObject(bean.getExt());
                    // For takeaway notices the code passed on is the ext value under "name", not
                    // the refund number key used above.
                    takeaway_code = json.optString("name");
                }

                // Maps the sale type: null or any non-zero value gives 1 and exactly 0 gives 2,
                // e.g. 0 becomes 2, 3 becomes 1 and null becomes 1. The same mapping is repeated
                // for refunds and offline orders.
                int saleType = bean.getSaletype() == null || bean.getSaletype() != 0 ? 1 : 2;
                ActivityJumpManager.toTakeawayOrderDetails(this, bean.getOrderId(), saleType, takeaway_code);
            } else if (SystemMsgTypeUtil.takeAwayRefund.equals(bean.getMsgType())) {
                // 外卖退款
                if (!StringUtil.isEmpty(bean.getExt())){
                    JSONObject json = new JSONObject(bean.getExt());
                    // A takeaway refund opens nothing when ext is empty.
                    ActivityJumpManager.toTakeawayRefundInfo(this, json.optString("takeout_sorder_no"),
                            bean.getSaletype() == null || bean.getSaletype() != 0 ? 1 : 2);
                }
            } else {
                // Any other type opens the offline order detail only when it has an order id.
                if (!AppTools.isEmptyString(bean.getOrderId())) {
                    // 线下正常订单过来的通知
                    Intent intent = new Intent(this, OrderIntoOrderDetailActivity.class);
                    intent.putExtra("type", bean.getSaletype() == null || bean.getSaletype() != 0 ? 1 : 2);
                    intent.putExtra("orderId", bean.getOrderId());
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Catches JSON parse errors from a malformed ext, so a bad notice just fails to open
            // and the list stays usable.
            e.printStackTrace();
        }

    }


    @Subscriber(tag = "order_notice_broadcast")
    public void orderNoticeReceived(String orderIdByRefresh) {
        // The posted order id is ignored; the whole list is reloaded from the database.
        initListByRx();
    }

    private void initListByRx() {
        ChatDBRxManagerImpl.getIntance()
                .getOrderNoticeListBySenderId(senderId)
                .subscribe(new Consumer<List<OrderNoticeBean>>() {
                    @Override
                    public void accept(List<OrderNoticeBean> list) throws Exception {
                        if (ChatOrderNoticeListActivity.this.isFinishing()) {
                            return;
                        }
                        // Clears and refills in place, so the adapter's list reference stays valid
                        // and duplicates from earlier loads do not pile up.
                        orderNoticeList.clear();
                        orderNoticeList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
