/*
 * Shows an invite screen built from the InviteCodeBean passed in the "invite_bean" intent extra,
 * and lets the user copy the invite message or send it through WeChat, QQ or SMS. onCreate sets up
 * the title bar, reads the bean, then calls initViews, which fills the message text and attaches
 * the click listeners only if the bean and its shareInfo are present. Every share action reads
 * mInviteCodeBean.shareInfo, and the SMS action hands the message to SmsSendActivity under the
 * "content" extra.
 */
package com.normelin.ui.activities.recommends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.util.share.ShareUtil;
import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.utils.ClipBordUtil;

public class RecommendWolianToUserActivity extends BaseActivity implements View.OnClickListener {

    private InviteCodeBean mInviteCodeBean;
    private TextView mShareContentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_wolian_to_user);
        initTopView();
        // The cast yields null when the extra is missing; initViews checks for that before
        // anything reads the bean.
        mInviteCodeBean = (InviteCodeBean) getIntent().getSerializableExtra("invite_bean");
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Every case reads mInviteCodeBean.shareInfo or mShareContentTextView without a null
        // check. They can only run once initViews has passed its null check, because that is where
        // the listeners are attached.
        switch (v.getId()) {
            case R.id.tv_copy_share_content:
                // Copies the text as displayed, which initViews set from shareInfo.shareMsg.
                ClipBordUtil.copyToClipBord(RecommendWolianToUserActivity.this, mShareContentTextView.getText().toString());
                ToastUtil.show("邀请内容已复制到剪切板");
                break;

            case R.id.rl_wechat:
                ShareUtil.getInstance(this).initWechat(mInviteCodeBean.shareInfo.shareTitle, mInviteCodeBean.shareInfo.shareUrl, mInviteCodeBean.shareInfo.shareMsg, mInviteCodeBean.shareInfo.shareImg)
                        .share_wechat();
                break;

            case R.id.rl_qq:
                ShareUtil.getInstance(this).initQQ(mInviteCodeBean.shareInfo.shareTitle, mInviteCodeBean.shareInfo.shareUrl, mInviteCodeBean.shareInfo.shareMsg, mInviteCodeBean.shareInfo.shareImg)
                        .share_qq();
                break;

            case R.id.rl_sms:
                // Only the message text goes to the SMS screen; the title, URL and image are used
                // only by the WeChat and QQ shares.
                startActivity(new Intent(this, SmsSendActivity.class).putExtra("content", mInviteCodeBean.shareInfo.shareMsg));
                break;

            default:
                break;
        }
    }

    private void initTopView() {
        TopView mTopView = (TopView) this.findViewById(R.id.topView);
        mTopView.setTitle("邀请好友");
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecommendWolianToUserActivity.this.finish();
            }
        });
    }

    private void initViews() {
        // On a null bean or null shareInfo it toasts and returns before attaching any listener.
        // The buttons then do nothing, and mShareContentTextView stays null.
        if (mInviteCodeBean == null || mInviteCodeBean.shareInfo == null) {
            ToastUtil.show("数据异常");
            return;
        }
        findViewById(R.id.rl_sms).setOnClickListener(this);
        findViewById(R.id.rl_wechat).setOnClickListener(this);
        findViewById(R.id.rl_qq).setOnClickListener(this);

        mShareContentTextView = (TextView) findViewById(R.id.tv_share_content);
        mShareContentTextView.setText(mInviteCodeBean.shareInfo.shareMsg);
        findViewById(R.id.tv_copy_share_content).setOnClickListener(this);
    }

}
