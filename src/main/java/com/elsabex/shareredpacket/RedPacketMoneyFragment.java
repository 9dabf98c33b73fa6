/*
 * Shows the result of opening a red packet and, when the amount is positive, lets the user share
 * an activity link to earn another chance. getInstance packs the amount, link, activity id and
 * store name into the arguments, and onMBaseCreateView reads them back, binds the views and
 * renders the amount in setData. Tapping the share icon builds share models and opens
 * ShareDialogFragment. Any of three event-bus tags then calls complateShare, which reports the
 * share task to the server and, when the response has a body, opens OpenRedPacketDialogActivity
 * and closes this screen. onDestroy cancels pending HTTP requests tagged with this fragment.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.util.share.ShareDialogFragment;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.ClipBordUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.Subscriber;

public class RedPacketMoneyFragment extends MBaseFragment implements View.OnClickListener {

    /**
     * Argument keys that getInstance writes and onMBaseCreateView reads for the four string
     * values.
     */
    public static final String RED_PACKET_MONEY_KEY="red_packet_money_key";
    public static final String RED_PACKET_URL_KEY="red_packet_url_key";
    public static final String RED_PACKET_ACTIVITYID_KEY="red_packet_activityId_key";
    public static final String RED_PACKET_STORE_NAME="red_packet_store_name";

    private ImageView mIvRedPacketIcon;// 红包图标
    private TextView mTvRedPacketMoney;// 红包金额
    private TextView mTvTxt;// 红包说明
    private ImageView mIvShareIcon;// 分享
    /**
     * Raw amount text as received; setData parses it and also inserts it unchanged into the
     * message.
     */
    private String money;
    private String mUrl;
    /**
     * Id of the activity reported as complete after a share; when it is empty, no report is sent.
     */
    private String mActivityId;
    private String mStoreName ;

    /**
     * Stores all four values in the argument bundle rather than in fields, so they are restored if
     * the system recreates the fragment; any of them may be null.
     */
    public static RedPacketMoneyFragment getInstance(String money,String url ,String activityId,String storeName){
        RedPacketMoneyFragment fragment=new RedPacketMoneyFragment();
        Bundle bundle=new Bundle();
        bundle.putString(RED_PACKET_MONEY_KEY,money);
        bundle.putString(RED_PACKET_URL_KEY,url);
        bundle.putString(RED_PACKET_ACTIVITYID_KEY,activityId);
        bundle.putString(RED_PACKET_STORE_NAME,storeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // The layout must be set before initView looks up views, and the arguments must be read
        // before setData uses money.
        setContentView(R.layout.open_red_packet_result_dialog_layout);
        money= getArguments().getString(RED_PACKET_MONEY_KEY);
        mUrl= getArguments().getString(RED_PACKET_URL_KEY);
        mActivityId= getArguments().getString(RED_PACKET_ACTIVITYID_KEY);
        mStoreName= getArguments().getString(RED_PACKET_STORE_NAME);
        initView();
        setData();
    }

    private void initView() {
        mIvRedPacketIcon = (ImageView) findViewById(R.id.iv_red_packet_icon);
        mTvRedPacketMoney=(TextView) findViewById(R.id.tv_red_packet_content);
        mTvTxt = (TextView)findViewById(R.id.tv_red_packet_txt);
        mIvShareIcon = (ImageView) findViewById(R.id.iv_red_packet_result_share_icon);

        mIvShareIcon.setOnClickListener(this);
        mIvRedPacketIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_red_packet_result_share_icon:
                // 分享
                share();
                break;

            case R.id.iv_red_packet_icon:
                finish();
                break;
        }
    }

    /**
     * mDouble stays 0 when money is null, empty or not a number, so those cases take the same
     * branch as a zero or negative amount: the other icon is shown, the explanation text and share
     * icon are hidden, and the amount text is left untouched.
     */
    private void setData() {

        double mDouble=0;
        try {
            if(!StringUtil.isEmpty(money)){
                mDouble=Double.parseDouble(money);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        mIvRedPacketIcon.setImageResource(mDouble>0 ? R.drawable.red_packet_pop_fenxx : R.drawable.red_packet_pop_bqg);
        mTvTxt.setVisibility(mDouble>0 ? View.VISIBLE : View.GONE);
        mIvShareIcon.setVisibility(mDouble>0 ? View.VISIBLE : View.GONE);
        if(mDouble>0){
            // The prefix before the amount is six characters including the line break, so the
            // amount starts at index 6; for money "8.88" the span covers indices 6 to 10,
            // enlarging exactly the digits to 1.4 times the base size.
            String contentStr=String.format("恭喜您\n抢得%s元红包!",money);
            SpannableString spannableString=new SpannableString(contentStr);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 6, money.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvRedPacketMoney.setText(spannableString);

        }
    }

    /**
     * Nothing happens without a host activity or a link to share.
     */
    private void share() {
        if(getActivity()==null){
            return;
        }
        if (StringUtil.isEmpty(mUrl)) {
            return;
        }
        // Title, content template and icon are each picked once, so every channel in the dialog
        // uses the same random choice.
        String targetTitle= RedPacketActivityLinkShareManager.getInstance().getRandomTheme();
        String targetContent=RedPacketActivityLinkShareManager.getInstance().getRandomContent();
        String targetImageUrl=RedPacketActivityLinkShareManager.getInstance().getRandomIcon();
        final ShareModel shareModel=new ShareModel();
        shareModel.setTitle(targetTitle);
        shareModel.setLink(mUrl);
        // The content template receives the store name, or an empty string when none was given.
        shareModel.setContent(String.format(targetContent, StringUtil.isEmpty(mStoreName) ? "":mStoreName));
        shareModel.setImageUrl(targetImageUrl);
        // A second model with the same values feeds most channels, while shareModel feeds initCopy
        // and initWoxinMoments.
        final ShareModel woXinShareModel=new ShareModel();
        woXinShareModel.setTitle(targetTitle);
        woXinShareModel.setLink(mUrl);
        woXinShareModel.setContent(String.format(targetContent, StringUtil.isEmpty(mStoreName) ? "":mStoreName));
        woXinShareModel.setImageUrl(targetImageUrl);
        ShareDialogFragment dialogFragment=ShareDialogFragment.newInstance();
        dialogFragment.isShowWoxin = true;
        dialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {

            @Override
            public void initCopy() {
                ClipBordUtil.copyToClipBord(getActivity(), shareModel.getLink());
                ToastUtil.show("链接已复制到剪切板");
            }

            @Override
            public void initSina(ShareDialogFragment dialog) {
                dialog.initSina(woXinShareModel.getTitle()
                                + woXinShareModel.getLink(),
                        woXinShareModel.getImageUrl());
            }

            @Override
            public void initQzone(ShareDialogFragment dialog) {
                // The Qzone link has the "&app=1" parameter removed, while initWoxin appends it;
                // the other channels pass the link as stored.
                dialog.initQzone(woXinShareModel.getTitle(),
                        woXinShareModel.getLink()
                                .replace("&app=1", ""),
                        woXinShareModel.getContent()
                        , woXinShareModel.getImageUrl());
            }

            @Override
            public void initWechat(ShareDialogFragment dialog) {
                dialog.initWechat(woXinShareModel.getTitle(),
                        woXinShareModel.getLink(), woXinShareModel.getContent()
                        , woXinShareModel.getImageUrl());
            }

            @Override
            public void initWechatMoments(ShareDialogFragment dialog) {
                dialog.initWechatMoments(woXinShareModel.getTitle(),
                        woXinShareModel.getLink(), woXinShareModel.getContent()
                        , woXinShareModel.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment dialog) {
                dialog.initQQ(woXinShareModel.getTitle(),
                        woXinShareModel.getLink(), woXinShareModel.getContent()
                        , woXinShareModel.getImageUrl());
            }

            @Override
            public void initWoxinMoments(ShareDialogFragment dialog) {
                // Accounts whose login type is "custom" get a toast and no share.
                if ("custom".equals(Home.loginType)) {
                    AppTools.showToast(getActivity(), "子账号暂时不支持分享到我信朋友圈！");
                    return;
                }
                String contentStr = shareModel.getTitle() + "\n链接："
                        + shareModel.getLink();
                Intent intent = new Intent(getActivity(),
                        ReleaseTalkActivity.class);
                // A remote image is not passed as a file path; only a value not starting with
                // "http" is forwarded as a local path.
                if (shareModel.getImageUrl().startsWith("http")) {
                    intent.putExtra("file_path", "");
                } else {
                    intent.putExtra("file_path", shareModel.getImageUrl());
                }
                intent.putExtra("contentStr", contentStr);
                intent.putExtra("ShareModelKey", shareModel);
                getActivity().startActivity(intent);
            }

            @Override
            public void initWoxin(ShareDialogFragment dialog) {
                if ("custom".equals(Home.loginType)) {
                    AppTools.showToast(getActivity(), "子账号暂时不支持分享到我信！");
                    return;
                }
                ChatUrlBean chatUrlBean = new ChatUrlBean(woXinShareModel.getLink()+"&app=1",
                        woXinShareModel.getImageUrl(),
                        woXinShareModel.getTitle(),
                        woXinShareModel.getContent(),
                        woXinShareModel.getMoney()
                );

                Intent intent= Mine_activity_FriendsActivity.obtainIntent(getActivity(),null,chatUrlBean);
                getActivity().startActivity(intent);
            }
        });

        // The dialog is not shown once the fragment is detached.
        if(!isDetached()){
            dialogFragment.show(getActivity().getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    /**
     * These three subscribers handle different share-complete tags the same way, reporting the
     * task only while the fragment is still attached.
     */
    @Subscriber(tag = "mbase_event_tag_share")
    public void onShareCompleteEvent(MBaseEvent baseEvent) {
        if (!isDetached()) {
            // 分享完成
            complateShare(mActivityId);
        }
    }

    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXin(MBaseEvent baseEvent) {
        if (!isDetached()) {
            // 分享完成
            complateShare(mActivityId);
        }
    }

    @Subscriber(tag = "shared_to_woxin_moments")
    public void sharedToWoXinMoments(MBaseEvent baseEvent) {
        if (!isDetached()) {
            // 分享完成
            complateShare(mActivityId);
        }
    }


    /**
     * Reports the share task for the given activity. The wait dialog is shown first and closed in
     * each callback path that passes the attachment checks. The fragment is passed as the request
     * tag so onDestroy can cancel the request.
     */
    private void complateShare(String activityId) {
        if(StringUtil.isEmpty(activityId)){
            return;
        }
        showMBaseWaitDialog();
        int requestCode = ConsumerRedPacketApi.completeRedPacketTask(Home.provid, Home.cityId, activityId, RedPacketType.SHARE_ACTIVITY_LINK, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
            @Override
            public void onSuccess(RedPacketTaskComplateResponse response, int id) {
                // Callbacks can arrive after the screen has gone, so both the fragment and its
                // activity are checked before the UI is touched.
                if (isDetached()) {
                    return;
                }
                if(getActivity()==null || getActivity().isFinishing()){
                    return;
                }
                closeMBaseWaitDialog();
                // Only a non-null body opens the follow-up packet; otherwise the screen stays open
                // with the wait dialog closed.
                if(response.body!=null){
                    showOneChanceRedPacketDialog(response.body.getHbreceiveinfoid(),response.body.getTrdeno());
                }
            }

            @Override
            public void onError(int statusCode, String error_msg, int id) {
                if (isDetached()) {
                    return;
                }
                if(getActivity()==null || getActivity().isFinishing()){
                    return;
                }
                Logger.d(error_msg);
                closeMBaseWaitDialog();
                if(!isDetached()){
                    // On a server error the host activity is closed instead of being left on the
                    // result.
                    getActivity().finish();
                }
            }

        }, this);
        // A return value other than -1 is treated as a parameter-check code: the wait dialog is
        // closed and the matching message from ParamVerifyCodeContainer is logged.
        if (requestCode != -1) {
            closeMBaseWaitDialog();
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(requestCode));
        }
    }

    /**
     * Opens the newly granted packet unopened, with the opening flag set to false, passing its id
     * and trade number, then calls finish(); this is skipped when the activity is already
     * finishing.
     */
    private void showOneChanceRedPacketDialog(String packetId,String trdno){
        if(!getActivity().isFinishing()){
            Intent intent=new Intent(getActivity(),OpenRedPacketDialogActivity.class);
            intent.putExtra("open_red_packet_id",packetId);
            intent.putExtra("open_red_packet_trdneo",trdno);
            intent.putExtra("open_red_packet_opening",false);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests tagged with this fragment so their callbacks do not run
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
