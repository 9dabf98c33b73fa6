/*
 * Shows a bottom sheet of share targets and, when one is tapped, closes itself and routes the
 * choice. Callers set the 我信 flag, a ShareModel and optionally an InitShareData before showing it.
 * A set InitShareData takes over every target and usually answers through the public init* methods
 * here, each of which loads ShareUtil with content and starts that platform's share at once.
 * Without it, the model's fields feed the same methods, the in-app 我信 screens or the clipboard.
 */
package com.elsabex.util.share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.ClipBordUtil;

/**
 * The share sheet: 我信 friends and moments (when isShowWoxin), WeChat, Moments, QQ, Qzone, Weibo
 * and copy link. With an InitShareData the caller decides, per platform, what is shared (calling
 * back the init* methods here); otherwise the ShareModel given by setData is shared as it is.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ShareDialogFragment";

    /**
     * Whether the in-app 我信 targets are offered.
     */
    public boolean isShowWoxin = false;

    /**
     * Used only when initShareData is null; when both are null, a tap just closes the sheet.
     */
    private ShareModel shareModel;
    private InitShareData initShareData;

    /**
     * Fills in the content for each platform the user taps.
     */
    public static abstract class InitShareData {

        public abstract void initSina(ShareDialogFragment shareDialogFragment);

        public abstract void initQzone(ShareDialogFragment shareDialogFragment);

        public abstract void initWechat(ShareDialogFragment shareDialogFragment);

        public abstract void initWechatMoments(ShareDialogFragment shareDialogFragment);

        public abstract void initQQ(ShareDialogFragment shareDialogFragment);

        public abstract void initWoxinMoments(ShareDialogFragment shareDialogFragment);

        public abstract void initWoxin(ShareDialogFragment shareDialogFragment);

        /**
         * 复制链接; nothing by default.
         */
        public void initCopy() {
        }
    }

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    /**
     * Read once in onCreateView, so it must be set before the dialog's view is built; changing it
     * later does not show or hide the 我信 row.
     */
    public void setShowWoxin(boolean showWoxin) {
        isShowWoxin = showWoxin;
    }

    public void setData(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public void setInitShareData(InitShareData initShareData) {
        this.initShareData = initShareData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so the window holds only the sheet layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_fragment_layout, container, false);
        view.findViewById(R.id.ll_share_woxin).setVisibility(isShowWoxin ? View.VISIBLE : View.GONE);
        // Every listed view must exist in the layout, or findViewById returns null and
        // setOnClickListener throws; the 我信 views are wired even while their row is hidden.
        int[] ids = {R.id.tv_share_woxin, R.id.tv_share_woxin_moments, R.id.tv_share_wechat,
                R.id.tv_share_wechat_moments, R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_sina,
                R.id.tv_share_copy, R.id.tv_share_cancel};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists only once the dialog has been created. On start it is made
        // full width and pinned to the bottom, with a transparent background so only the layout's
        // own background shows.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sheet closes before any share starts; the allowing-state-loss form avoids an
        // exception when the tap lands after the host has saved its state.
        dismissAllowingStateLoss();
        if (id == R.id.tv_share_cancel) {
            return;
        }
        // With a callback set the model is ignored, and copy link only calls initCopy, which does
        // nothing unless overridden.
        if (initShareData != null) {
            if (id == R.id.tv_share_woxin) {
                initShareData.initWoxin(this);
            } else if (id == R.id.tv_share_woxin_moments) {
                initShareData.initWoxinMoments(this);
            } else if (id == R.id.tv_share_wechat) {
                initShareData.initWechat(this);
            } else if (id == R.id.tv_share_wechat_moments) {
                initShareData.initWechatMoments(this);
            } else if (id == R.id.tv_share_qq) {
                initShareData.initQQ(this);
            } else if (id == R.id.tv_share_qzone) {
                initShareData.initQzone(this);
            } else if (id == R.id.tv_share_sina) {
                initShareData.initSina(this);
            } else if (id == R.id.tv_share_copy) {
                initShareData.initCopy();
            }
            // Returns so the model branch below never runs on top of the callback's share.
            return;
        }
        if (shareModel == null) {
            return;
        }
        String title = shareModel.getTitle();
        String link = shareModel.getLink();
        String content = shareModel.getContent();
        String image = shareModel.getImageUrl();
        if (id == R.id.tv_share_woxin) {
            ChatUrlBean chatUrlBean = new ChatUrlBean();
            chatUrlBean.setUrl(link);
            chatUrlBean.setLogo(image);
            chatUrlBean.setTitle(title);
            chatUrlBean.setContent(content);
            chatUrlBean.setMoney(shareModel.getMoney());
            // The model's money value travels on the chat card along with its link, logo, title
            // and text.
            startActivity(Mine_activity_FriendsActivity.obtainIntent(getActivity(), null, chatUrlBean));
        } else if (id == R.id.tv_share_woxin_moments) {
            Intent intent = new Intent(getActivity(), ReleaseTalkActivity.class);
            intent.putExtra("file_path", "");
            // The post text is the title and link joined by a comma, e.g. title "Sale" and link
            // "L" give "Sale,L"; the whole model is passed as an extra too.
            intent.putExtra("contentStr", title + "," + link);
            intent.putExtra("ShareModelKey", shareModel);
            startActivity(intent);
        } else if (id == R.id.tv_share_wechat) {
            initWechat(title, link, content, image);
        } else if (id == R.id.tv_share_wechat_moments) {
            initWechatMoments(title, link, content, image);
        } else if (id == R.id.tv_share_qq) {
            initQQ(title, link, content, image);
        } else if (id == R.id.tv_share_qzone) {
            initQzone(title, link, content, image);
        } else if (id == R.id.tv_share_sina) {
            // Weibo takes a single text: the title with the link appended directly after it, with
            // no separator.
            initSina(title + link, image);
        } else if (id == R.id.tv_share_copy) {
            // Copies only the link; the title and text are left out.
            ClipBordUtil.copyToClipBord(getActivity(), link);
            AppTools.showToast(getActivity(), "链接已复制到剪切板");
        }
    }

    /**
     * ShareUtil keeps one shared instance, and each call rebinds it to the application context of
     * this fragment's activity.
     */
    private ShareUtil shareUtil() {
        return ShareUtil.getInstance(getActivity());
    }

    /**
     * Public so an InitShareData can share content chosen per platform: the init call stores the
     * four values in the shared ShareUtil and the share call sends them straight away.
     */
    public void initWechat(String title, String link, String content, String imageUrl) {
        shareUtil().initWechat(title, link, content, imageUrl).share_wechat();
    }

    public void initWechatMoments(String title, String link, String content, String imageUrl) {
        shareUtil().initWechat(title, link, content, imageUrl).share_wechatMoments();
    }

    public void initQQ(String title, String link, String content, String imageUrl) {
        shareUtil().initQQ(title, link, content, imageUrl).share_qq();
    }

    public void initQzone(String title, String link, String content, String imageUrl) {
        shareUtil().initQzone(title, link, content, imageUrl).share_qzone();
    }

    /**
     * Weibo has no separate title or link field, so text must already contain the link if the link
     * is to be shared.
     */
    public void initSina(String text, String imageUrl) {
        shareUtil().initSina(text, imageUrl).share_sina();
    }
}
