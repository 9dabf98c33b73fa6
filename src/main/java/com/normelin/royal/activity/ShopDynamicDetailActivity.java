/*
 * Shows one store update with its title, text, linked goods and comment thread, and lets the user
 * post a comment or reply. The details come from a signed asynchronous POST and fill the goods
 * grid and the comment list. Comment and reply actions arrive as a COMMENT_OPERATION_BROAD
 * broadcast carrying type, position and childPosition. The receiver stores these values and opens
 * a bottom popup with the keyboard. The popup's send button runs an AsyncTask that posts the
 * comment with fields chosen by type. On a "0" response code the task reloads the details and
 * closes the popup.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageGoodsAdapter;
import com.normelin.royal.adapter.ShopDynaicAdapter;
import com.normelin.royal.bean.ShopDynamicDetailBean;
import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ShopDynatailService;
import com.normelin.royal.service.impl.ShopDynatailServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 概述：店铺服务-动态的详情
 */
public class ShopDynamicDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 视图
     */
    private TextView tv_title, tv_content, tv_sendMessage;
    private ScrollGridView gv_goods;
    private ListViewInScrollView lv_comments;
    private ImageView iv_commentLogo;
    private LinearLayout layout_show;//用于显示发表评论弹窗的布局
    /**
     * 数据项
     */
    private ShopDynamicDetailBean shopDynamicDetailBena = null;
    /**
     * 动态详情的商品列表
     */
    private HomePageGoodsAdapter homePageGoodsAdapter;
    private List<HomePageGoodsBean> goodsList;
    /**
     * 动态详情的评论列表
     */
    private ShopDynaicAdapter commentAdapter;
    private List<ShopDynatailCommentBean> commentList;
    private LoadingDialog loading = null;
    /**
     * 对应动态的id
     */
    private String sdynamicid = "";
    /**
     * 发表评论弹窗
     */
    private PopupWindow popupWindow;
    /**
     * 弹窗布局
     */
    private View popuWindowView;
    /**
     * 发布评论的输入框
     */
    private EditText et_sendMessage;
    /**
     * position indexes commentList and childPosition indexes that comment's child list. Both stay
     * -1 until a broadcast sets them, and shopDynatailCommentTask reads them on a background
     * thread.
     */
    int position = -1;
    int childPosition = -1;
    private int type = -1;//用于区分发评论还是回复，发表评论：0，回复子评论：1，回复主评论：2
    private ShopDynatailService shopDynatailService;
    /**
     * 广播推送的action
     */
    public final static String COMMENT_OPERATION_BROAD = "comment_operation_broad";
    /**
     * 动态所在的店铺的id
     */
    private String storeid = "";
    /**
     * 存放发表的评论内容
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_dynamic_detail);
        initView();
        initData();
        // Registered here and unregistered in onDestroy, so broadcasts are handled only while the
        // activity exists.
        IntentFilter intent = new IntentFilter();
        intent.addAction(COMMENT_OPERATION_BROAD);
        registerReceiver(CommentOperation, intent);
    }

    /**
     * 广播接收对动态评论或回复的操作，点评论或回复回弹出底部的发表评论弹窗
     * 同时记录操作的位置，以便刷新列表操作
     */
    private BroadcastReceiver CommentOperation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to -1; the icon's broadcast carries only type 0.
            position = intent.getIntExtra("position", -1);
            childPosition = intent.getIntExtra("childPosition", -1);
            type = intent.getIntExtra("type", -1);
            // When not logged in, the login screen opens and no popup is shown, but the stored
            // type and positions still keep the new values.
            if (AppTools.isLogin()) {
                popupWindow.showAtLocation(layout_show, Gravity.BOTTOM, 0, 0);
                // The keyboard is shown 50 ms after the popup is shown.
                openKeyboard(new Handler(), 50);
            } else {
                startActivity(new Intent(
                        ShopDynamicDetailActivity.this,
                        Mine_activity_LoginActivity.class));
            }
        }
    };

    private void initView() {
        setTitle("店铺动态详情");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv_goods = (ScrollGridView) findViewById(R.id.gv_goods);
        iv_commentLogo = (ImageView) findViewById(R.id.iv_commentLogo);
        lv_comments = (ListViewInScrollView) findViewById(R.id.lv_comments);

        layout_show = (LinearLayout) findViewById(R.id.layout_show);
        // One popup is inflated here and reused for every comment and reply, so typed text stays
        // until a successful send clears it.
        popuWindowView = LayoutInflater.from(this).inflate(R.layout.comment_send_message, null);
        tv_sendMessage = (TextView) popuWindowView.findViewById(R.id.tv_sendMessage);
        et_sendMessage = (EditText) popuWindowView.findViewById(R.id.et_content);
        // The final true makes the popup focusable, so its EditText can receive keyboard input.
        popupWindow = new PopupWindow(popuWindowView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.recharge_show_money_bg));
        popupWindow.setFocusable(true);
        // The later call sets the mode that applies, so the popup resizes for the keyboard.
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_sendMessage.setOnClickListener(this);
        iv_commentLogo.setOnClickListener(this);
    }

    /**
     * 初始化，将上一个界面传来的动态的id提交给请求
     */
    private void initData() {
        // With an empty sdynamicid no request is made and the page stays empty.
        sdynamicid = getIntent().getStringExtra("sdynamicid");
        storeid = getIntent().getStringExtra("storeid");
        loading = new LoadingDialog(ShopDynamicDetailActivity.this, "加载中...");
        shopDynatailService = new ShopDynatailServiceImpl();
        commentList = new ArrayList<>();
        goodsList = new ArrayList<>();
        // The goods adapter is also given the loading dialog.
        homePageGoodsAdapter = new HomePageGoodsAdapter(this, goodsList, loading);
        gv_goods.setAdapter(homePageGoodsAdapter);
        commentAdapter = new ShopDynaicAdapter(this, commentList);
        lv_comments.setAdapter(commentAdapter);
        if(!AppTools.isEmptyString(sdynamicid))
        {
            getStoreDynamicApi();
        }
        gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes goodsList, the same list the grid adapter shows.
                HomePageGoodsBean bean = goodsList.get(position);
                Intent intent = new Intent(ShopDynamicDetailActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", bean.getGid());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取店铺服务-动态详情的接口请求
     */
    private void getStoreDynamicApi() {
        // The dialog is dismissed in both callbacks, so each request shows it and hides it once.
        if (loading != null) {
            loading.show();
        }
        //请求必须携带的参数
        LinkedHashMap map = new LinkedHashMap<String, String>();
        map.put("userid", AppTools.getLoginId());
        //店铺的id
        map.put("storeid", storeid);
        //动态的id
        map.put("sdynamicid", sdynamicid);
        //拿所有参数生成sign
        Util.generateKey(map);
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeDynamic";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(),
                        getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // If parsing throws, shopDynamicDetailBena keeps the bean from the last successful
                // load and the block below applies it again. If the parser returns null without
                // throwing, nothing on screen changes.
                ShopDynamicDetailBean temp_shopDynamicDetailBena = null;
                try {
                    temp_shopDynamicDetailBena = shopDynatailService.loadDynamicDetail(response);
                    shopDynamicDetailBena = temp_shopDynamicDetailBena;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (shopDynamicDetailBena != null) {
                    //商品列表的加载
                    if (shopDynamicDetailBena.getGoodsList() != null) {
                        goodsList.clear();
                        goodsList.addAll(shopDynamicDetailBena.getGoodsList());
                        homePageGoodsAdapter.notifyDataSetChanged();
                    }
                    //评论留言列表的加载
                    if (shopDynamicDetailBena.getCommentList() != null
                            && shopDynamicDetailBena.getCommentList().size() > 0) {
                        commentList.clear();
                        commentList.addAll(shopDynamicDetailBena.getCommentList());
                        commentAdapter.notifyDataSetChanged();
                    }
                    //加载标题和内容
                    tv_title.setText(shopDynamicDetailBena.getTitle());
                    tv_content.setText(shopDynamicDetailBena.getContent());
                }
            }
        }, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_commentLogo:
                // A "custom" login gets a tip dialog and cannot comment. Other logins send a
                // type-0 broadcast, which this activity's own receiver handles as a new comment.
                if (Home.loginType.equals("custom")) {
                    DialogUtil.createTipDialog(this, "抱歉，子账户不能进行评论").show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(COMMENT_OPERATION_BROAD);
                    intent.putExtra("type", 0);
                    sendBroadcast(intent);
                }
                break;
            case R.id.tv_sendMessage:
                // storeid is required by both branches of the send task, so the send stops here
                // without it.
                if (AppTools.isEmptyString(storeid)) {
                    AppTools.showToast(getApplicationContext(), "数据异常");
                    return;
                }
                // The text is trimmed before the emptiness check, so surrounding spaces are never
                // sent.
                content = et_sendMessage.getText().toString().trim();
                if (!AppTools.isEmptyString(content)) {
                    // Runs on SettingUtil.FULL_TASK_EXECUTOR rather than AsyncTask's default
                    // executor.
                    new shopDynatailCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                } else {
                    AppTools.showToast(getApplicationContext(), "请输入评论内容");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(CommentOperation);
    }

    /**
     * 打开软件盘
     *
     * @param handler 用于延迟执行的Handler
     * @param time    延迟的时间
     */
    private void openKeyboard(Handler handler, int time) {
        // The Handler is created on the thread that calls this method (the main thread in the
        // receiver), so the keyboard request runs there after the delay.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_sendMessage, 0);
            }
        }, time);
    }

    /**
     * 异步操作，用于发表评论或者回复评论
     */
    private class shopDynatailCommentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> postRawParams = new LinkedHashMap<String, Object>();
            List<String> postParamsFile = new ArrayList<String>();
            String rawStr = "";
            // Type 0 is a new top-level comment and sends only user, store, update and text.
            if (type == 0) //发表评论
            {
                postRawParams.put("userid", AppTools.getLoginId());
                postRawParams.put("storeid", storeid);
                postRawParams.put("sdynamicid", sdynamicid);
                postRawParams.put("content", content);
                postParamsFile.add("content");
                rawStr = SendPost.sendPostRequest(postRawParams, postParamsFile,
                        "newHomenav.php", "addreview", true);
            } else //回复评论
            {
                postRawParams.put("userid", AppTools.getLoginId());
                // Type 1 replies to a child comment. For example, position 2 with childPosition 0
                // takes the sender and parentid of commentList[2]'s first child. Type 2 uses the
                // main comment's own sender and areviewid. Any other type, including -1, sends
                // neither field.
                if (type == 1) //回复子评论
                {
                    postRawParams
                            .put("receverid",
                                    commentList.get(position).getChildCommentList()
                                            .get(childPosition).getSenderid());
                    postRawParams
                            .put("areviewid",
                                    commentList.get(position).getChildCommentList()
                                            .get(childPosition).getParentid());
                } else if (type == 2) //回复主评论
                {
                    postRawParams.put("receverid", commentList.get(position).getSenderid());
                    postRawParams.put("areviewid", commentList.get(position).getAreviewid());
                }
                postRawParams.put("storeid", storeid);
                postRawParams.put("sdynamicid", sdynamicid);
                postRawParams.put("content", content);
                postParamsFile.add("content");
                rawStr = SendPost.sendPostRequest(postRawParams, postParamsFile,
                        "newHomenav.php", "addreview", true);
            }
            // The UTF-8 byte-order mark is removed so that onPostExecute can parse the text as
            // JSON.
            rawStr = AppTools.removeUtf8_BOM(rawStr);
            return rawStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The server message is shown whatever the code. If the result is null or not JSON,
            // a network error is shown, and the popup stays open with the text kept.
            try {
                JSONObject json = new JSONObject(result);
                AppTools.showToast(getApplicationContext(), json.optString("message"));
                // The code is compared as the string "0". The reload that follows replaces the
                // goods and comment lists with fresh data.
                if (json.optString("code").equals("0")) {//成功后，更新页面列表
                    //请求新的店铺动态数据
                    getStoreDynamicApi();
                    //清空已发表的内容
                    et_sendMessage.setText("");
                    //关闭弹窗
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppTools.showToast(getApplicationContext(),
                        getString(R.string.connect_to_the_network_error));
            }

        }
    }
}
