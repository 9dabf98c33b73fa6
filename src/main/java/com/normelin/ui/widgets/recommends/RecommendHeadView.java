/*
 * Inflates the invitation layout into itself and keeps its text views. setInviteCode either fills
 * them from the bean's shareInfo or hides the content block. The copy button copies whatever link
 * setInviteCode last stored in mShareUrl, so the click handler and the setter share that field.
 */
package com.normelin.ui.widgets.recommends;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.invites.beans.InviteCodeBean;

/**
 * Head of the "recommend" list: the user's invitation (title, message and link, with a button
 * that copies the link). Hidden until the invitation is known.
 */
public class RecommendHeadView extends LinearLayout {

    /**
     * Only this inner block is hidden or shown; the head view itself stays in its parent.
     */
    private View mContent;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mTvUrl;
    /**
     * Written only by setInviteCode and null until its first call with shareInfo, in which case
     * copyUrl does nothing.
     */
    private String mShareUrl;

    public RecommendHeadView(Context context) {
        this(context, null);
    }

    public RecommendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_head, this, true);
        mContent = findViewById(R.id.ll_invite_content);
        mTvTitle = (TextView) findViewById(R.id.tv_invite_title);
        mTvMsg = (TextView) findViewById(R.id.tv_invite_msg);
        mTvUrl = (TextView) findViewById(R.id.tv_invite_url);
        findViewById(R.id.tv_invite_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
            }
        });
    }

    public void hideContent() {
        mContent.setVisibility(View.GONE);
    }

    public void setInviteCode(InviteCodeBean bean) {
        // A bean without shareInfo counts as no invitation at all.
        if (bean == null || bean.shareInfo == null) {
            hideContent();
            return;
        }
        mContent.setVisibility(View.VISIBLE);
        // Null fields show as empty text rather than reaching setText as null.
        mTvTitle.setText(bean.shareInfo.shareTitle == null ? "" : bean.shareInfo.shareTitle);
        mTvMsg.setText(bean.shareInfo.shareMsg == null ? "" : bean.shareInfo.shareMsg);
        mShareUrl = bean.shareInfo.shareUrl;
        mTvUrl.setText(mShareUrl == null ? "" : mShareUrl);
    }

    private void copyUrl() {
        // Nothing is copied before a non-empty link has arrived.
        if (mShareUrl == null || mShareUrl.length() == 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The toast only appears when the clipboard service was found and the text was set.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("invite", mShareUrl));
            AppTools.showToast(getContext(), "邀请链接已复制");
        }
    }
}
