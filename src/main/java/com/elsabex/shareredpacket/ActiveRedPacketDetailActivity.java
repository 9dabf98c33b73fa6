/*
 * Shows the details of one activity red packet, identified by the "hbid" intent extra, as a header
 * plus a paged list of people who received packets from it. Creating the screen binds views and
 * then starts two independent network requests. The detail request fills the activity types,
 * poster, merchant info and status, and loadingActiveData renders them. The record request fills
 * the money and count fields and appends list pages, and loadingActiveRecordData renders the
 * summary text. Pull-down and pull-up gestures re-run these requests through the shared
 * mCurrentPage counter. Click handlers then read the fields both requests filled to open the
 * money, detail and share flows.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.ActiveRedPacketDetailResponse;
import com.alrevex.bean.shareredpacket.ActiveRedPacketRecordResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动红包详情页面
 *
 * @package com.elsabex.shareredpacket
 */

public class ActiveRedPacketDetailActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Avatar display options, built in initOptions before any request starts, so the merchant
     * photo loaded in loadingActiveData falls back to the default head image while loading, on an
     * empty URL or on failure.
     */
    private DisplayImageOptions options_circle_avatar;

    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.red_packet_money_and_num)
    TextView redPacketMoneyAndNum;
    @BindView(R.id.active_seek_money)
    Button activeSeekMoney;
    @BindView(R.id.activity_type_one)
    TextView activityTypeOne;
    @BindView(R.id.activity_type_two)
    TextView activityTypeTwo;
    @BindView(R.id.activity_type_three)
    TextView activityTypeThree;
    @BindView(R.id.active_content)
    TextView activeContent;
    @BindView(R.id.circle_head)
    RoundedImageView circleHead;
    @BindView(R.id.tv_redPaperName)
    TextView tvRedPaperName;
    @BindView(R.id.active_type_num_one)
    FrameLayout activeTypeNumOne;
    @BindView(R.id.active_type_num_two)
    FrameLayout activeTypeNumTwo;
    @BindView(R.id.active_type_num_three)
    FrameLayout activeTypeNumThree;

    @BindView(R.id.activing_ll)
    LinearLayout activingLl;
    @BindView(R.id.active_end_ll)
    LinearLayout activeEndLl;
    @BindView(R.id.active_isrobed_ll)
    LinearLayout activeIsrobedLl;
    @BindView(R.id.active_share)
    Button activeShare;
    @BindView(R.id.active_detail_ll)
    LinearLayout activeDetailLl;
    @BindView(R.id.active_detail_poster)
    ImageView active_detail_poster;
    @BindView(R.id.activing_share)
    Button activingShare;

    /**
     * List of receivers, backed by mList through activeRedPacketAdapter.
     */
    @BindView(R.id.lv_grabPeople)
    RedPacketListView lvGrabPeople;

    @BindView(R.id.pull_refersh)
    PullToRefreshView pullRefersh;

    /**
     * Holds every page loaded so far; page 1 replaces its contents and later pages are appended to
     * it.
     */
    private List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> mList;//分页列表
    private ActiveRedPacketAdapter activeRedPacketAdapter;

    /**
     * Page number of the newest record request; the footer pull raises it, the header pull resets
     * it to 1, and a failed later page steps it back.
     */
    private int mCurrentPage = 1;
    private int PAGE_SIZE = 10;

    /**
     * Packet id taken from the launching intent; both requests are skipped when it is empty.
     */
    private String hbid;
    /**
     * Packet id as returned by the detail response, passed on to the money screen rather than
     * hbid.
     */
    private String redPacketId;
    private int num;//红包个数
    private double totalmoney;//红包总金额
    private int openedNum;//已领取红包个数
    /**
     * Compared with 2 in onClick to decide whether a fixed packet amount is passed on.
     */
    private int moneytype;//红包领取类型
    private List<ActiveRedPacketDetailResponse.BodyBean.ActivityTypesBean> activityTypes;//红包所属活动类型
    private List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> receivedPackets;//已领取红包列表
    private String promImg;//活动海报
    private String sharedUrl;//分享链接
    private long sendtime;//发红包时间
    private int activityid; //活动id
    private String storeUserPhoto;//商家头像
    private String storeUserName;//商家用户名
    private String content;//红包内容
    private int hbActivityStatus;//红包状态:1可抢，2已抢，3红包全部领完
    private double receivedMoney;//已领取的红包总金额
    private long endTime;//红包过期时间
    private double hbmoney;//红包金额


    //初始化框架配置
    private void initOptions() {
        // The same placeholder drawable is used for the loading, empty-URL and failure states, and
        // images are cached both in memory and on disk.
        options_circle_avatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.userhear_m)//在加载的时候显示
                .showImageForEmptyUri(R.drawable.userhear_m)// 加载的URL为空时显示的图像
                .showImageOnFail(R.drawable.userhear_m)// 加载出错时显示的图像
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.share_red_paper_detail_list_headview);
        // Views must be bound before initView and initEvent run, because both touch the bound
        // fields.
        ButterKnife.bind(this);

        initOptions();
        // Reads hbid first, since both requests in initView depend on it.
        initData();
        initView();
        initEvent();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        hbid = getIntent().getStringExtra("hbid");
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Both requests run asynchronously, so the adapter below is attached before either
        // callback can deliver data.
        requestData();

        // Loads page 1 of the receiver records; its success path clears mList and notifies the
        // adapter.
        requestRecordData(mCurrentPage, PAGE_SIZE);

        if (mList == null) {
            mList = new ArrayList<>();
        }
        activeRedPacketAdapter = new ActiveRedPacketAdapter(mList, ActiveRedPacketDetailActivity.this);
        lvGrabPeople.setAdapter(activeRedPacketAdapter);

    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        active_detail_poster.setOnClickListener(this);
        activeDetailLl.setOnClickListener(this);
        activeSeekMoney.setOnClickListener(this);
        activeShare.setOnClickListener(this);
        activingShare.setOnClickListener(this);
        pullRefersh.setOnFooterRefreshListener(this);
        pullRefersh.setOnHeaderRefreshListener(this);

    }

    /**
     * 请求网络数据加载顶部分享类型数据
     */
    private void requestData() {
        // Needs a store id, a packet id and a logged-in user; if any is missing no request is made
        // and the header keeps its layout defaults.
        if (Home.storid != null && !AppTools.isEmptyString(hbid)) {
            if (AppTools.isLogin()) {
                showLoadingDialog(true);

                ConsumerRedPacketApi.activeRedPacketDetailCode(hbid, Home.storid, AppTools.getLoginId(), new BaseMetaCallBack<ActiveRedPacketDetailResponse>() {
                    @Override
                    public void onSuccess(ActiveRedPacketDetailResponse response, int code) {
                        showLoadingDialog(false);
                        // A null body leaves the fields at their previous values, yet
                        // loadingActiveData still runs and redraws from them.
                        if (response != null && response.getBody() != null) {
                            activityid = response.getBody().getActivityid();
                            activityTypes = response.getBody().getActivityTypes();
                            content = response.getBody().getContent();
                            endTime = response.getBody().getEndTime();
                            hbActivityStatus = response.getBody().getHbActivityStatus();
                            redPacketId = response.getBody().getHbid();
                            promImg = response.getBody().getPromImg();
                            sharedUrl = response.getBody().getSharedUrl();
                            storeUserName = response.getBody().getStoreUserName();
                            storeUserPhoto = response.getBody().getStoreUserPhoto();
                        }
                        loadingActiveData();
                    }

                    @Override
                    public void onError(int code, String message, int extra) {
                        showLoadingDialog(false);
                        AppTools.showToast(ActiveRedPacketDetailActivity.this.getApplicationContext(), message);
                    }
                });
            }
        }
    }

    /**
     * 请求网络数据加载中奖记录数据
     */
    private void requestRecordData(int mCurrentPage, int PAGE_SIZE) {
        // Unlike requestData, this request does not require a login or a store id.
        if (!AppTools.isEmptyString(hbid)) {
            showLoadingDialog(true);
            ConsumerRedPacketApi.activeRedPacketRecordCode(hbid, mCurrentPage, PAGE_SIZE, new BaseMetaCallBack<ActiveRedPacketRecordResponse>() {
                @Override
                public void onSuccess(ActiveRedPacketRecordResponse response, int code) {
                    showLoadingDialog(false);
                    if (response != null && response.getBody() != null) {
                        hbmoney = response.getBody().getHbmoney();
                        moneytype = response.getBody().getMoneytype();
                        num = response.getBody().getNum();
                        openedNum = response.getBody().getOpenedNum();
                        receivedPackets = response.getBody().getReceivedPackets();
                        sendtime = response.getBody().getSendTime();
                        totalmoney = response.getBody().getTotalmoney();
                        receivedMoney = response.getBody().getReceivedMoney();

                        // Page 1 replaces the list and ends the header refresh; any later page is
                        // appended and ends the footer refresh.
                        if (mCurrentPage == 1) {
                            mList.clear();
                            if (receivedPackets != null) {
                                mList.addAll(receivedPackets);
                            }
                            activeRedPacketAdapter.notifyDataSetChanged();
                            pullRefersh.onHeaderRefreshComplete();
                        } else {
                            if (receivedPackets != null) {
                                mList.addAll(receivedPackets);
                            }
                            activeRedPacketAdapter.notifyDataSetChanged();
                            pullRefersh.onFooterRefreshComplete();
                        }
                    } else {
                        // A response without a body is treated like a failure, so the refresh
                        // spinner stops and a later page number is rolled back.
                        finishRecordRefresh(mCurrentPage);
                    }
                    // The summary text is redrawn even after an empty response, using whatever
                    // counts the fields already hold.
                    loadingActiveRecordData();
                }

                @Override
                public void onError(int code, String message, int extra) {
                    showLoadingDialog(false);
                    AppTools.showToast(ActiveRedPacketDetailActivity.this.getApplicationContext(), message);
                    finishRecordRefresh(mCurrentPage);
                }
            });
        }
    }

    /**
     * Ends whichever refresh started the request, header for page 1 and footer otherwise. For a
     * later page it also steps the counter back. For example, if page 3 fails the counter becomes
     * 2, so the next pull-up asks for page 3 again instead of skipping it.
     */
    private void finishRecordRefresh(int page) {
        if (page == 1) {
            pullRefersh.onHeaderRefreshComplete();
        } else {
            mCurrentPage = page - 1;
            pullRefersh.onFooterRefreshComplete();
        }
    }

    private void loadingActiveData() {
        // Three type slots exist; a list of any size other than 1, 2 or 3 leaves their visibility
        // unchanged.
        if (activityTypes != null && activityTypes.size() > 0) {
            if (activityTypes.size() == 3) {
                activeTypeNumOne.setVisibility(View.VISIBLE);
                activeTypeNumTwo.setVisibility(View.VISIBLE);
                activeTypeNumThree.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(activityTypeThree, activityTypes.get(2).getTypename());
                HtmlUtil.setTextWithHtml(activityTypeTwo, activityTypes.get(1).getTypename());
                HtmlUtil.setTextWithHtml(activityTypeOne, activityTypes.get(0).getTypename());
            } else if (activityTypes.size() == 2) {
                activeTypeNumOne.setVisibility(View.VISIBLE);
                activeTypeNumThree.setVisibility(View.VISIBLE);
                activeTypeNumTwo.setVisibility(View.GONE);
                HtmlUtil.setTextWithHtml(activityTypeThree, activityTypes.get(1).getTypename());
                HtmlUtil.setTextWithHtml(activityTypeOne, activityTypes.get(0).getTypename());
            } else if (activityTypes.size() == 1) {
                activeTypeNumOne.setVisibility(View.GONE);
                activeTypeNumTwo.setVisibility(View.VISIBLE);
                activeTypeNumThree.setVisibility(View.GONE);
                HtmlUtil.setTextWithHtml(activityTypeTwo, activityTypes.get(0).getTypename());
            }
        }

        // A poster URL replaces the drawn detail block with the poster image; without one, the
        // block gets the in-progress background and the poster is hidden. Both are wired to the
        // same detail click.
        if (!AppTools.isEmptyString(promImg)) {
            ImageLoader.getInstance().displayImage(promImg, active_detail_poster);
            active_detail_poster.setVisibility(View.VISIBLE);
            activeDetailLl.setVisibility(View.GONE);
        } else {
            activeDetailLl.setBackground(getResources().getDrawable(R.drawable.red_packet_ing_bj));
            active_detail_poster.setVisibility(View.GONE);
            activeDetailLl.setVisibility(View.VISIBLE);
        }
        if (!AppTools.isEmptyString(content)) {
            HtmlUtil.setTextWithHtml(activeContent, content);
        }

        if (!AppTools.isEmptyString(storeUserPhoto)) {
            ImageLoader.getInstance().displayImage(storeUserPhoto, circleHead, options_circle_avatar);
        }

        if (!AppTools.isEmptyString(storeUserName)) {
            HtmlUtil.setTextWithHtml(tvRedPaperName, storeUserName);
        }

        // Status 1 shows the in-progress section, 2 the already-received section and 3 the ended
        // section; any other value leaves all three as they were.
        if (hbActivityStatus == 1) {
            activingLl.setVisibility(View.VISIBLE);
            activeEndLl.setVisibility(View.GONE);
            activeIsrobedLl.setVisibility(View.GONE);
        } else if (hbActivityStatus == 2) {
            activingLl.setVisibility(View.GONE);
            activeEndLl.setVisibility(View.GONE);
            activeIsrobedLl.setVisibility(View.VISIBLE);
        } else if (hbActivityStatus == 3) {
            activingLl.setVisibility(View.GONE);
            activeEndLl.setVisibility(View.VISIBLE);
            activeIsrobedLl.setVisibility(View.GONE);
        }

    }

    private void loadingActiveRecordData() {
        // Skipped while count or total is zero, which includes the state before the record request
        // has filled them. With 10 packets, 4 opened, 12.5 received and 50 in total, the text
        // reads "4/10" packets and "12.5/50.0" yuan; when opened equals count, only "10/50.0" yuan
        // is shown with the sold-out wording. The doubles print with ".0" through string
        // concatenation.
        if (num != 0 && totalmoney != 0) {
            String string;
            if (openedNum == num) {
                string = num + "/" + totalmoney + "元，已被抢光";
            } else {
                string = "已领取" + openedNum + "/" + num + "个，共" + receivedMoney + "/" + totalmoney + "元";
            }
            HtmlUtil.setTextWithHtml(redPacketMoneyAndNum, string);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Reads moneytype, hbmoney, redPacketId and activityid from the two responses, so
            // pressing it before they arrive passes default values.
            case R.id.active_seek_money:
                Intent intent = new Intent(this, StuffIntoMoneyActivity.class);
                // A fixed amount is passed only when the type is not 2 and the formatted amount is
                // nonzero. For example, type 1 with 5.0 sends both extras, while type 2 or an
                // amount of 0 sends the type alone.
                if (moneytype != 2 && AppTools.doubleFormatMoney(hbmoney) != 0.0) {
                    intent.putExtra("money_type", moneytype);
                    intent.putExtra("hb_money", AppTools.doubleFormatMoney(hbmoney));
                } else {
                    intent.putExtra("money_type", moneytype);
                }
                intent.putExtra("red_packet_id", redPacketId);
                intent.putExtra("seek_packet", true);
                intent.putExtra("activity_id", activityid);
                startActivity(intent);
                break;
            case R.id.active_share:
            case R.id.activing_share:
                share();
                break;
            case R.id.active_detail_ll:
            case R.id.active_detail_poster:
                // A logged-out user is sent to login; a logged-in user goes to the detail page
                // only when a share link has arrived, otherwise the tap does nothing.
                if (AppTools.isLogin()) {
                    if (!AppTools.isEmptyString(sharedUrl)) {
                        Intent intent1 = new Intent(ActiveRedPacketDetailActivity.this, RedPacketActivityDetailActivity.class);
                        intent1.putExtra("red_packet_activity_detail_url", sharedUrl);
                        intent1.putExtra("red_packet_activity_detail_activity_id", activityid);
                        startActivity(intent1);
                    }
                } else {
                    startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                }
                break;
        }
    }

    private void share() {
        // Nothing happens until the detail response has supplied a share link.
        if (!StringUtil.isEmpty(sharedUrl)) {
            // Theme, content template and icon are picked at random from the link share manager
            // each time the dialog opens.
            final String theme = RedPacketActivityLinkShareManager.getInstance().getRandomTheme();
            String content = RedPacketActivityLinkShareManager.getInstance().getRandomContent();
            String icon = RedPacketActivityLinkShareManager.getInstance().getRandomIcon();
            // Model for in-app targets: the link gets "&app=1" appended and a fixed share image is
            // used. It serves copy and the in-app moments target.
            final ShareModel appShareModel = new ShareModel();
            appShareModel.setTitle(theme);
            appShareModel.setLink(sharedUrl + "&app=1");
            // The content is a format template whose placeholder is filled with the merchant name,
            // or with an empty string when no name has arrived.
            appShareModel.setContent(String.format(content, StringUtil.isEmpty(storeUserName) ? "" : storeUserName));
            appShareModel.setImageUrl("http://images.example/default/share_icon.png");
            // Model for external platforms: plain share link plus the randomly chosen icon.
            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(theme);
            shareModel.setLink(sharedUrl);
            shareModel.setContent(String.format(content, StringUtil.isEmpty(storeUserName) ? "" : storeUserName));
            shareModel.setImageUrl(icon);
            ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
            // Turns on the in-app share targets, whose handlers are initWoxin and initWoxinMoments
            // below.
            shareDialogFragment.isShowWoxin = true;
            shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
                @Override
                public void initCopy() {
                    ClipBordUtil.copyToClipBord(ActiveRedPacketDetailActivity.this, appShareModel.getLink());
                    ToastUtil.show("链接已复制到剪切板");
                }

                @Override
                public void initSina(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initSina(shareModel.getTitle() + shareModel.getLink(), shareModel.getImageUrl());
                }

                @Override
                public void initQzone(ShareDialogFragment shareDialogFragment) {
                    // Any "&app=1" in the link is removed before it is handed to Qzone.
                    shareDialogFragment.initQzone(shareModel.getTitle(), shareModel.getLink().replace("&app=1", ""), shareModel.getContent(), shareModel.getImageUrl());
                }

                @Override
                public void initWechat(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initWechat(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
                }

                @Override
                public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initWechatMoments(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
                }

                @Override
                public void initQQ(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initQQ(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
                }

                @Override
                public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                    // Sub-accounts, marked by the "custom" login type, only get a toast and no
                    // post is created.
                    if ("custom".equals(Home.loginType)) {
                        AppTools.showToast(getApplicationContext(), "子账号暂时不支持分享到我信朋友圈！");
                    } else {
                        String message = appShareModel.getTitle() + "\n链接：" + appShareModel.getLink();
                        Intent intent = new Intent(getApplicationContext(), ReleaseTalkActivity.class);
                        // A remote image URL is not passed as a file path; the post screen gets an
                        // empty path plus the whole model instead.
                        if (appShareModel.getImageUrl().startsWith("http")) {
                            intent.putExtra("file_path", "");
                        } else {
                            intent.putExtra("file_path", appShareModel.getImageUrl());
                        }

                        intent.putExtra("contentStr", message);
                        intent.putExtra("ShareModelKey", appShareModel);
                        startActivity(intent);
                    }
                }

                @Override
                public void initWoxin(ShareDialogFragment shareDialogFragment) {
                    if ("custom".equals(Home.loginType)) {
                        AppTools.showToast(getApplicationContext(), "子账号暂时不支持分享到我信！");
                    } else {
                        // Built from the external model, with "&app=1" appended here so the chat
                        // link matches the in-app form.
                        ChatUrlBean chatUrlBean = new ChatUrlBean(shareModel.getLink() + "&app=1"
                                , shareModel.getImageUrl()
                                , shareModel.getTitle()
                                , shareModel.getContent(), shareModel.getMoney());
                        Intent intent = Mine_activity_FriendsActivity.obtainIntent(getApplicationContext(), null, chatUrlBean);
                        startActivity(intent);
                    }
                }
            });
            shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key finishes the screen; repeated key events and
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances to the next page before requesting it; finishRecordRefresh undoes this step if
        // the load fails.
        mCurrentPage++;
        requestRecordData(mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and reloads both the header details and the first record page, whose
        // success path replaces the list.
        mCurrentPage = 1;
        requestData();
        requestRecordData(mCurrentPage, PAGE_SIZE);
    }

}
