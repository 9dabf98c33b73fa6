/*
 * Binds one row of the system-notice list for five mall messages: store entry requests, entry
 * replies, entry success, settlement change requests and change replies. convert picks a branch by
 * msgtype, parses the JSON in ext with the shared Gson into the matching MallExtBean type, and
 * sets which action views show. It then builds the clickable content text and the three settlement
 * lines. The agree and refuse buttons call respUpdateSettle or respStoreMarket. Each call shows
 * the loading callback, calls the server, writes the new authentication value to the bean and to
 * ChatDBUtils, and posts an EventBus refresh.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.simple.eventbus.EventBus;

/**
 * 商城入驻与结算相关的系统消息列表项
 */
public class ChatSystemNoticeShoppingMallNormalDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Shared parser for every ext payload. It is used while binding and again inside span click
     * handlers, so it must stay usable for as long as rows exist.
     */
    private Gson gson;

    /**
     * Context used to open store, market and help screens from click handlers. It is also passed
     * on to QuestionClickListener.
     */
    private Context context;

    /**
     * Optional callback that shows and hides a loading indicator around server calls. Every use
     * checks it for null first, so passing null just skips the indicator.
     */
    private ChatSystemNoticeListsAdapter.LoadingShowCall mLoadingShowCall;

    public ChatSystemNoticeShoppingMallNormalDelegate(Context context, Gson mGson, ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall) {
        this.context = context;
        this.gson = mGson;
        this.mLoadingShowCall = loadingShowCall;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_system_mall_setle_show_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // An item matches only when its msgtype is one of the five listed values. convert has one
        // branch for each of them.
        return SystemMsgTypeUtil.addSmarketType.equals(item.getMsgtype())
                || "changeStatement".equals(item.getMsgtype())
                || "respChangeStatement".equals(item.getMsgtype())
                || "storeIntoMarketSuccess".equals(item.getMsgtype())
                || SystemMsgTypeUtil.respSmarketType.equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeBean bean, int position) {
        // A null bean returns at once, so the row's views keep whatever they showed before.
        if (bean == null) {
            return;
        }

        // Any exception, such as a JsonSyntaxException from malformed ext, stops binding partway.
        // The catch then hides the action views and shows the plain content of this item.
        try {
            // An empty send time hides the timestamp view. Otherwise DateUtil formats the raw
            // value.
            if (StringUtil.isEmpty(bean.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(bean.getSendtime()));
            }

            // onceContent is the full notice with HTML stripped. showText is the part inside it
            // that becomes a link. Both start as empty strings so the span step below never sees
            // null from a branch that fails to parse ext.
            String onceContent = getFromHtml(bean.getOnceContent());//原始文本
            String showText = ""; //点击文本
            String settleType = "";//结算类型
            // Only the two settlement-change branches set updateType, so every other msgtype keeps
            // 0 and gets no change marker.
            int updateType = 0;//申请修改结算单
            String settlePoint = "";//联营扣点率
            String settleDay = "";//自动结算日期


            //变更结算单
            if ("changeStatement".equals(bean.getMsgtype())) {
                // Every view is reset first because rows are recycled and may still show state
                // from another msgtype.
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, false);
                holder.setVisible(com.alrevex.api.R.id.tv_title, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(R.id.btn_alreadyOperation, false);

                // A malformed ext throws here and jumps to the catch. A null or empty ext makes
                // Gson return null, which skips the whole block.
                final MallExtBean.ChangeStatementBean changeStatement = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
                if (changeStatement != null) {
                    showText = getFromHtml(changeStatement.getStorename());
                    settleType = changeStatement.getSettle_type();
                    settlePoint = changeStatement.getSettle_points();
                    settleDay = changeStatement.getSettle_day();
                    updateType = changeStatement.getUpdate_type();
                    // marketType 2 hides both the agree/refuse pair and the already-handled label,
                    // so the user gets no way to reply to this notice.
                    if (2 == changeStatement.getMarketType()) {
                        holder.setVisible(R.id.layout_agreeOrRefuse, false);
                        holder.setVisible(R.id.btn_alreadyOperation, false);
                    } else {
                        holder.setVisible(R.id.layout_agreeOrRefuse, true);

                        // authentication 1 means the notice is still unhandled and shows the
                        // buttons. 0 shows the agreed label and any other value shows the refused
                        // label. A null authentication leaves the buttons visible from the line
                        // above.
                        if (bean.getAuthentication() != null) {
                            if (1 == bean.getAuthentication()) {
                                //未操作
                                holder.setVisible(R.id.layout_agreeOrRefuse, true);
                                holder.setVisible(R.id.btn_alreadyOperation, false);
                            } else {
                                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                                holder.setVisible(R.id.btn_alreadyOperation, true);
                                if (bean.getAuthentication() == 0) {
                                    holder.setText(R.id.btn_alreadyOperation, "已同意");
                                } else {
                                    holder.setText(R.id.btn_alreadyOperation, "已拒绝");
                                }
                            }
                        }
                    }

                    // The buttons pass the other store id, the settlement id and the own store id,
                    // with checkType 1 for agree and 2 for refuse. The bean is passed too, so the
                    // reply can write its new state back.
                    holder.setOnClickListener(R.id.btn_agree, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respUpdateSettle(changeStatement.getOtherStoreid(),
                                    changeStatement.getSettleId(),
                                    changeStatement.getOwnStoreid(),
                                    1,
                                    bean);
                        }
                    });

                    holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respUpdateSettle(changeStatement.getOtherStoreid(),
                                    changeStatement.getSettleId(),
                                    changeStatement.getOwnStoreid(),
                                    2,
                                    bean);
                        }
                    });
                }
            } else if ("respChangeStatement".equals(bean.getMsgtype())) {
                // A change reply only shows the title and content. Every action view is hidden,
                // and updateType is read so the changed item still gets its marker.
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, false);
                holder.setVisible(R.id.btn_alreadyOperation, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(com.alrevex.api.R.id.tv_title, true);
                holder.setText(com.alrevex.api.R.id.tv_title, bean.getTitle());

                final MallExtBean.RespChangeStatement changeStatement = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
                if (changeStatement != null) {
                    showText = getFromHtml(changeStatement.getStorename());
                    settleType = changeStatement.getSettle_type();
                    settlePoint = changeStatement.getSettle_points();
                    settleDay = changeStatement.getSettle_day();
                    updateType = changeStatement.getUpdate_type();
                }
            } else if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                // An entry reply shows only the title and content. It sets no updateType, so its
                // settlement lines never carry a change marker.
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, false);
                holder.setVisible(R.id.btn_alreadyOperation, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(com.alrevex.api.R.id.tv_title, true);
                holder.setText(com.alrevex.api.R.id.tv_title, bean.getTitle());

                final MallExtBean.RespSmarketBean respSmarket = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
                if (respSmarket != null) {
                    showText = getFromHtml(respSmarket.getStorename());
                    settleType = respSmarket.getSettle_type();
                    settlePoint = respSmarket.getSettle_points();
                    settleDay = respSmarket.getSettle_day();
                }
            } else if ("storeIntoMarketSuccess".equals(bean.getMsgtype())) {
                // Entry success is the only branch that shows tv_tips. It links the mall name
                // (getSmarketName) instead of a store name.
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, true);
                holder.setVisible(R.id.btn_alreadyOperation, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(com.alrevex.api.R.id.tv_title, true);
                holder.setText(com.alrevex.api.R.id.tv_title, bean.getTitle());

                MallExtBean.StoreIntoMarketSuccess storeIntoMarketSuccess = gson.fromJson(bean.getExt(), MallExtBean.StoreIntoMarketSuccess.class);
                if (storeIntoMarketSuccess != null) {
                    showText = getFromHtml(storeIntoMarketSuccess.getSmarketName());
                    settleType = storeIntoMarketSuccess.getSettle_type();
                    settlePoint = storeIntoMarketSuccess.getSettle_points();
                    settleDay = storeIntoMarketSuccess.getSettle_day();
                    // When ext parses, the title set just above is replaced by the empowerment
                    // tips from the payload.
                    holder.setText(com.alrevex.api.R.id.tv_title, storeIntoMarketSuccess.getEmpowerTips());
                }
            }


            else if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
                // For an entry request the title is hidden unless the request is not checkType 1.
                // Only checkType 1 offers agree and refuse.
                holder.setVisible(com.alrevex.api.R.id.tv_title, false);
                final MallExtBean.ClientReceiveIntoSmarket clientReceiveIntoSmarket = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
                if (clientReceiveIntoSmarket != null) {
                    settleType = clientReceiveIntoSmarket.getSettle_type();
                    settlePoint = clientReceiveIntoSmarket.getSettle_points();
                    settleDay = clientReceiveIntoSmarket.getSettle_day();
                    showText = getFromHtml(clientReceiveIntoSmarket.getStorename());

                    // Both checkType cases hide layout_goToSmarket. That sends the content through
                    // the clickable-span path below instead of the plain HTML path.
                    if (clientReceiveIntoSmarket.getCheckType() == 1) {
                        holder.setVisible(R.id.layout_goToSmarket, false);

                        if (bean.getAuthentication() != null) {
                            if (1 == bean.getAuthentication()) {
                                //未操作
                                holder.setVisible(R.id.layout_agreeOrRefuse, true);
                                holder.setVisible(R.id.btn_alreadyOperation, false);
                            } else {
                                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                                holder.setVisible(R.id.btn_alreadyOperation, true);
                                if (bean.getAuthentication() == 0) {
                                    holder.setText(R.id.btn_alreadyOperation, "已同意");
                                } else {
                                    holder.setText(R.id.btn_alreadyOperation, "已拒绝");
                                }
                            }
                        }

                        // The market name and logo are bound even though layout_goToSmarket, which
                        // holds the jump-to-market click, was hidden just above.
                        HtmlUtil.setTextWithHtml((TextView) holder.getView(R.id.tv_smarketName), showText);
                        ImageLoader.getInstance().displayImage(clientReceiveIntoSmarket.getLogo(),
                                (ImageView) holder.getView(R.id.iv_smarketLogo),
                                ImageLoaderConfig.initDisplayOptions(13));

                        holder.setOnClickListener(R.id.layout_goToSmarket, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientReceiveIntoSmarket.getOtherStoreid());
                            }
                        });

                        // The entry reply passes the own store id, the other store id, the
                        // decision (1 agree, 2 refuse) and requestNum. requestNum is sent as a
                        // string by respStoreMarket.
                        holder.setOnClickListener(R.id.btn_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //同意
                                respStoreMarket(clientReceiveIntoSmarket.getStoreid(),
                                        clientReceiveIntoSmarket.getOtherStoreid(),
                                        1,
                                        clientReceiveIntoSmarket.getRequestNum(),
                                        bean);
                            }
                        });

                        holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //拒绝
                                respStoreMarket(clientReceiveIntoSmarket.getStoreid(),
                                        clientReceiveIntoSmarket.getOtherStoreid(),
                                        2,
                                        clientReceiveIntoSmarket.getRequestNum(),
                                        bean);
                            }
                        });
                    } else {
                        // A request that is not checkType 1 is shown as plain information: title
                        // visible and all action views hidden.
                        holder.setVisible(com.alrevex.api.R.id.tv_title, true);
                        holder.setVisible(R.id.layout_agreeOrRefuse, false);
                        holder.setVisible(R.id.layout_goToSmarket, false);
                        holder.setVisible(R.id.btn_alreadyOperation, false);
                        holder.setText(com.alrevex.api.R.id.tv_title, bean.getTitle());
                    }
                }
            }

            // The link-styled content is built only when layout_goToSmarket is hidden. Every
            // branch above that parses ext hides it, so the plain HTML path at the else is used
            // only when the view keeps a visible state from its layout or an earlier bind.
            if (holder.getView(R.id.layout_goToSmarket).getVisibility() == View.GONE) {
                // The link covers the first occurrence of showText. For onceContent "店铺ABC申请入驻"
                // and showText "ABC", start is 2 and end is 5. An empty showText gives start 0 and
                // end 0, which makes a zero-length span.
                int start = onceContent.indexOf(showText);
                int end = start + showText.length();
                int secondEnd = 0;
                SpannableString spanned = new SpannableString(onceContent);
                if (start > -1) {
                    spanned.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The click parses ext again instead of capturing the parsed object,
                            // so it always reads the bean's current ext. storeIntoMarketSuccess
                            // matches no branch here, so its link is styled but a tap does
                            // nothing.
                            if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
                                final MallExtBean.ClientReceiveIntoSmarket clientReceiveIntoSmarket = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
                                if (clientReceiveIntoSmarket != null) {
                                    // marketType 2 opens the store info screen by user id.
                                    // marketType 1 opens the market index by store id. Any other
                                    // value does nothing.
                                    if (clientReceiveIntoSmarket.getMarketType() == 2) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context, clientReceiveIntoSmarket.getUserid());
                                    } else if (clientReceiveIntoSmarket.getMarketType() == 1) {
                                        ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientReceiveIntoSmarket.getStoreid());
                                    }
                                }
                            } else if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                                final MallExtBean.RespSmarketBean respSmarket = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
                                if (respSmarket != null) {
                                    if (respSmarket.getMarketType() == 2) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context, respSmarket.getUserid());
                                    } else if (respSmarket.getMarketType() == 1) {
                                        ChattingActivityJumpManager.toStoreMaketIndexActivity(context, respSmarket.getStoreid());
                                    }
                                }
                            } else if ("changeStatement".equals(bean.getMsgtype())) {
                                final MallExtBean.ChangeStatementBean changeStatement = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
                                if (changeStatement != null) {
                                    if (changeStatement.getMarketType() == 2) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context, changeStatement.getUserid());
                                    } else if (changeStatement.getMarketType() == 1) {
                                        ChattingActivityJumpManager.toStoreMaketIndexActivity(context, changeStatement.getOwnStoreid());
                                    }
                                }
                            } else if ("respChangeStatement".equals(bean.getMsgtype())) {
                                // A change reply always opens the store info screen by user id,
                                // whatever its marketType.
                                final MallExtBean.RespChangeStatement respChangeStatement = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
                                if (respChangeStatement != null) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, respChangeStatement.getUserid());
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Link style: blue, underlined. super keeps the default link settings,
                            // and this color overrides them.
                            ds.setColor(Color.parseColor("#007aff"));
                            ds.setUnderlineText(true);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                //名称后的两个字符加粗显示
                if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                    // Continuing the example, an entry reply with end 5 bolds characters 5 to 7.
                    // The length check skips this when the name ends fewer than two characters
                    // before the end of the text.
                    secondEnd = end + 2;
                    // This second span is a ClickableSpan only to reuse updateDrawState for
                    // styling. Its onClick is empty, so tapping those two characters does nothing.
                    if (start > -1 && secondEnd <= spanned.length()) {
                        spanned.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#333333"));
                                ds.setFakeBoldText(true);
                                ds.setUnderlineText(false);
                            }
                        }, end, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // LinkMovementMethod is required for ClickableSpan taps to reach onClick. Without
                // it the text would only look like a link.
                TextView textView = (TextView) holder.getView(com.alrevex.api.R.id.tv_content);
                textView.setText(spanned);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // This path renders the raw HTML content as-is, with no clickable store name.
                HtmlUtil.setTextWithHtml(((TextView) holder.getView(com.alrevex.api.R.id.tv_content)), bean.getOnceContent());
            }


            //联营扣点率
            settlePoint = settlePoint + "%";
            //自动结算日期
            settleDay = settleDay + "号";

            // updateType 2 marks the deduction rate as the changed item and updateType 1 marks the
            // settlement day. For example, points "15" with updateType 2 becomes "15%(申请变更项)".
            if (updateType == 2) {
                settlePoint = settlePoint + "(申请变更项)";
            } else if (updateType == 1) {
                settleDay = settleDay + "(申请变更项)";
            }

            // Only settleType "1" is joint operation, and the day becomes "每月10号" for day "10".
            // Any other value, including empty or null, is shown as lease mode, and both rate and
            // day are replaced by "--".
            if ("1".equals(settleType)) {
                //联营
                settleType = "联营模式";
                settleDay = "每月" + settleDay;
            } else {
                settleType = "租赁模式";
                settlePoint = "--";
                settleDay = "--";
            }

            holder.setText(R.id.tv_settleType, "结算模式：" + settleType);
            holder.setText(R.id.tv_settlePoint, "联营扣点率：" + settlePoint);
            holder.setText(R.id.tv_settleDay, "自动结算日期：" + settleDay);
            // A new listener is made on each bind. It opens the joint-operation help page through
            // StoreUtil.
            holder.setOnClickListener(R.id.iv_query, new QuestionClickListener(context));
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback hides every action view. Title, timestamp and settlement lines keep
            // whatever was set before the exception, or values left from an earlier bind.
            holder.setVisible(R.id.layout_agreeOrRefuse, false);
            holder.setVisible(R.id.btn_alreadyOperation, false);
            holder.setVisible(R.id.layout_goToSmarket, false);
            // Content falls back to plain text with markup stripped and no link.
            holder.setText(com.alrevex.api.R.id.tv_content, getFromHtml(bean.getOnceContent()));
        }
    }

    /**
     * Holds its own copy of the context, so the click does not depend on the outer delegate.
     */
    private class QuestionClickListener implements View.OnClickListener {

        private Context context;

        public QuestionClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            StoreUtil.gotoLianyingTip(context);
        }
    }

    /**
     * Strips HTML markup and returns plain text. Null or empty input returns "" so callers can use
     * indexOf and length without null checks.
     */
    private String getFromHtml(String content) {
        if (!StringUtil.isEmpty(content)) {
            return Html.fromHtml(content).toString();
        }
        return "";
    }

    /**
     * 响应结算单变更申请
     */
    private void respUpdateSettle(String otherStoreid, String settleId, String storeid, final int checkType, final SystemNoticeBean systemNoticeBean) {
        // The loading indicator is shown before the request. Each callback below hides it before
        // doing anything else.
        if (mLoadingShowCall != null) {
            mLoadingShowCall.showing();
        }

        // checkType is sent as a string: "1" for agree, "2" for refuse.
        ApiManager.respUpdateSettle(otherStoreid,
                settleId,
                storeid,
                checkType + "",
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int totalCount) {
                        if (mLoadingShowCall != null) {
                            mLoadingShowCall.dissmising();
                        }
                        // A response that is not successful only hides the loading indicator.
                        // Nothing is shown to the user and the bean is not changed.
                        if (response.isSuccess()) {
                            if (systemNoticeBean != null) {
                                // For refuse (checkType 2), authentication keeps this initial -1,
                                // so the database gets -1 to match the bean. Any other checkType
                                // writes 0 to the database and leaves the bean unchanged.
                                int authentication = -1;
                                if (checkType == 1) {
                                    //同意
                                    systemNoticeBean.setAuthentication(0);
                                    authentication = 0;
                                } else if (checkType == 2) {
                                    //拒绝
                                    systemNoticeBean.setAuthentication(-1);
                                } else {
                                    authentication = 0;
                                }

                                // The saved value is keyed by the message sequence, so the handled
                                // state survives a reload of the list. The broadcast then lets
                                // listeners refresh their view of the list.
                                ChatDBUtils.getInstance().systemMsgAuth(systemNoticeBean.getMsgSeq(), authentication);
                                org.simple.eventbus.EventBus.getDefault().post("", "system_notice_broadcast");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc, int meta) {
                        if (mLoadingShowCall != null) {
                            mLoadingShowCall.dissmising();
                        }
                        // Network or server errors show the error description as a toast.
                        AppTools.showToast(desc);
                    }
                });
    }


    /**
     * 响应入驻商场的请求
     */
    private void respStoreMarket(String ownStoreId, String otherStoreid, final int checkType, int requestNum, final SystemNoticeBean mSystemNoticeBean) {
        if (null != mLoadingShowCall) {
            mLoadingShowCall.showing();
        }
        // Unlike respUpdateSettle, checkType is passed as an int here and requestNum is turned
        // into a string.
        ApiManager.respStoreMarket(ownStoreId, otherStoreid, checkType, requestNum + "",
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse metaResponse, int totalRecord) {
                        if (null != mLoadingShowCall) {
                            mLoadingShowCall.dissmising();
                        }
                        if (metaResponse.isSuccess()) {
                            if (null != mSystemNoticeBean) {
                                // Agree saves 0 for both the bean and the database, and also posts
                                // "bus_add_market_refresh" so market lists can reload. Refuse
                                // saves -1. Any other checkType changes nothing but still
                                // broadcasts.
                                if (1 == checkType) {
                                    mSystemNoticeBean.setAuthentication(0);
                                    ChatDBUtils.getInstance().systemMsgAuth(mSystemNoticeBean.getMsgSeq(), 0);
                                    //同意了
                                    EventBus.getDefault().post("", "bus_add_market_refresh");
                                } else if (2 == checkType) {
                                    mSystemNoticeBean.setAuthentication(-1);
                                    ChatDBUtils.getInstance().systemMsgAuth(mSystemNoticeBean.getMsgSeq(), -1);
                                }
                                org.simple.eventbus.EventBus.getDefault().post("", "system_notice_broadcast");
                            }
                        } else {
                            // A rejected request shows the server's message from meta.msg. The
                            // bean and the database are left unchanged.
                            AppTools.showToast(metaResponse.meta.msg);
                        }
                    }

                    @Override
                    public void onError(int code, String desc, int meta) {
                        if (null != mLoadingShowCall) {
                            mLoadingShowCall.dissmising();
                        }
                        AppTools.showToast(desc);
                    }
                });
    }
}
