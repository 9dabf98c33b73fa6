/*
 * Displays one system notice passed in as the serializable "systemNoticeBean" extra. The title is
 * the sender's name from ChatCacheUtil, and the body is the notice's getOnceContent text.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * @ClassName: SystemNoticeDetailActivity 系统消息详情
 *
 */
public class SystemNoticeDetailActivity extends ChatBaseActivity {
    private ChatTopView		topbar;
    private TextView		tv_content;			// 文本
    private SystemNoticeBean	systemNoticeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notice_detail);
        systemNoticeBean = (SystemNoticeBean) getIntent().getSerializableExtra("systemNoticeBean");
        initView();
    }

    private void initView() {
        topbar = (ChatTopView) findViewById(R.id.topbar);
        // The title is set only when both the bean and its sender id are present. Otherwise the
        // top bar keeps its layout title.
        if (systemNoticeBean != null && systemNoticeBean.getSenderid() != null)
            topbar.setTitle(ChatCacheUtil.getInstance().getName("", systemNoticeBean.getSenderid()));
        tv_content = (TextView) findViewById(com.alrevex.api.R.id.tv_content);
        // A missing bean shows a toast and leaves the content view as laid out, without closing
        // the screen.
        if (systemNoticeBean == null) {
            AppTools.showToast(this, "数据错误");
            return;
        }
        // Empty or null content leaves the text view unchanged.
        if (!TextUtils.isEmpty(systemNoticeBean.getOnceContent())) {
            tv_content.setText(systemNoticeBean.getOnceContent());
        }
    }

}
