/*
 * Binds a chat system-notice row about mall settlement and smart-market requests to its view
 * holder. The notice's JSON ext is parsed into a bean chosen by msgtype. The parsed values decide
 * which parts of the row are visible and which store name in the text becomes a link, and they
 * fill the settlement labels. The agree and refuse buttons call respUpdateSettle or
 * respStoreMarket, which send the choice to the server. On success, those methods write the result
 * to the notice bean and the chat database, then refresh the adapter so the row is bound again.
 * One shared instance serves all rows, and the loading callback from the latest showItemContent
 * call is kept in a field, so any request that finishes later reports to that callback.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.EventBus;

public class SystemItemMallSettleHelper {
    /**
     * Lazily created shared instance returned by getIntance.
     */
    private static SystemItemMallSettleHelper systemItemTitleAndContentHelper;
    /**
     * Parses each notice's ext JSON into the bean type that matches its msgtype, both when binding
     * and again inside link clicks.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Overwritten on every showItemContent call and read when a request starts and finishes, so
     * the loading indicator belongs to whichever row was bound most recently; it may be null, and
     * every use checks for that.
     */
    private LoadingShowCall loadingShowCall;
    /**
     * showing is called before a request is sent, and dissmising is called on both the success and
     * error paths.
     */
    public interface LoadingShowCall {
        void showing();
        void dissmising();
    }

    private SystemItemMallSettleHelper() {
    }

    /**
     * Double-checked locking creates the instance once; later calls return it without taking the
     * lock.
     */
    public static SystemItemMallSettleHelper getIntance() {
        if (systemItemTitleAndContentHelper == null) {
            synchronized (SystemItemMallSettleHelper.class) {
                if (systemItemTitleAndContentHelper == null) {
                    systemItemTitleAndContentHelper = new SystemItemMallSettleHelper();
                }
            }
        }
        return systemItemTitleAndContentHelper;
    }

    /**
     * Rows are recycled, so a null bean or holder returns early and leaves the row showing
     * whatever it was bound to before.
     */
    public void showItemContent(LoadingShowCall loadingShowCall, final Context context, final ChatSystemNoticeListAdapter adapter, final ChatSystemNoticeListAdapter.MallSettleViewHolder holder, final SystemNoticeBean bean) {
        if (bean == null || holder == null) {
            return;
        }
        this.loadingShowCall = loadingShowCall;
        String content = bean.getOnceContent();
        // The HTML is reduced to plain text so that indexOf on the store name below gives offsets
        // into the text actually shown.
        content = getFromHtml(content);
        int update_type = 0;//变更类型 2变更项是分成，1变更项是结算期
        // These defaults survive when no branch matches or ext parses to null, and the label code
        // below then falls back to the lease-mode display.
        String status = "";
        String settlePoint = "";
        String settleDay = "";
        String smarketName = "";
        // Each branch first sets the visibility of the widgets it uses, because a recycled holder
        // may still show another message type's layout.
        if ("changeStatement".equals(bean.getMsgtype())) {//申请变更
            holder.layout_goToSmarket.setVisibility(View.GONE);
            holder.tv_tips.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.GONE);
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);
            holder.btn_alreadyOperation.setVisibility(View.GONE);
            // Gson returns null for a null or empty ext, in which case every widget stays hidden
            // and the defaults above are used.
            final MallExtBean.ChangeStatementBean clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
            if (clientSettleBean != null) {
                status = clientSettleBean.getSettle_type();
                settlePoint = clientSettleBean.getSettle_points();
                settleDay = clientSettleBean.getSettle_day();
                smarketName = getFromHtml(clientSettleBean.getStorename());
                clientSettleBean.getIntroduceUrl();
                update_type = clientSettleBean.getUpdate_type();
                // Market type 2 never offers actions; otherwise authentication decides: 1 means
                // pending and shows agree/refuse, 0 shows the agreed label, and any other value
                // shows the refused label.
                if (clientSettleBean.getMarketType() == 2) {
                    holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                    holder.btn_alreadyOperation.setVisibility(View.GONE);
                } else {
                    holder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                    // A null authentication leaves agree/refuse visible from the line above, so
                    // the row is treated as pending.
                    if (bean.getAuthentication() != null) {
                      if (bean.getAuthentication() == 1) {
                          holder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                          holder.btn_alreadyOperation.setVisibility(View.GONE);
                      } else { //已经处理授权
                          holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                          holder.btn_alreadyOperation.setVisibility(View.VISIBLE);
                          if (bean.getAuthentication() == 0) {
                              holder.btn_alreadyOperation.setText("已同意");
                          } else {
                              //拒绝授权
                              holder.btn_alreadyOperation.setText("已拒绝");
                          }
                      }
                   }
                }

                // The listeners capture this parsed bean and the notice; 1 means agree and 2 means
                // refuse, and respUpdateSettle turns that into authentication 0 or -1.
                holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        respUpdateSettle(adapter,clientSettleBean.getOtherStoreid(),clientSettleBean.getSettleId(),clientSettleBean.getOwnStoreid(),1,bean);
                    }
                });

                holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        respUpdateSettle(adapter,clientSettleBean.getOtherStoreid(),clientSettleBean.getSettleId(),clientSettleBean.getOwnStoreid(),2,bean);
                    }
                });
            }
        } else if ("respChangeStatement".equals(bean.getMsgtype())) {//申请变更被同意或者拒绝
            holder.layout_goToSmarket.setVisibility(View.GONE);
            holder.tv_tips.setVisibility(View.GONE);
            holder.btn_alreadyOperation.setVisibility(View.GONE);
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(bean.getTitle());
            MallExtBean.RespChangeStatement clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
            if (clientSettleBean != null) {
                status = clientSettleBean.getSettle_type();
                settlePoint = clientSettleBean.getSettle_points();
                settleDay = clientSettleBean.getSettle_day();
                smarketName = getFromHtml(clientSettleBean.getStorename());
                clientSettleBean.getIntroduceUrl();
                update_type = clientSettleBean.getUpdate_type();
            }
        }else if(SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())){//申请加入智能商圈返回结果
            holder.layout_goToSmarket.setVisibility(View.GONE);
            holder.tv_tips.setVisibility(View.GONE);
            holder.btn_alreadyOperation.setVisibility(View.GONE);
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(bean.getTitle());
            MallExtBean.RespSmarketBean clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
            if (clientSettleBean != null) {
                status = clientSettleBean.getSettle_type();
                settlePoint = clientSettleBean.getSettle_points();
                settleDay = clientSettleBean.getSettle_day();
                smarketName = getFromHtml(clientSettleBean.getStorename());
                clientSettleBean.getIntroduceUrl();
            }
        } else if ("storeIntoMarketSuccess".equals(bean.getMsgtype())) {//商家已经加入商圈
            holder.layout_goToSmarket.setVisibility(View.GONE);
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.btn_alreadyOperation.setVisibility(View.GONE);
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);
            holder.tv_title.setText(bean.getTitle());
            holder.tv_title.setVisibility(View.VISIBLE);
            MallExtBean.StoreIntoMarketSuccess clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.StoreIntoMarketSuccess.class);
            if (clientSettleBean != null) {
                status = clientSettleBean.getSettle_type();
                settlePoint = clientSettleBean.getSettle_points();
                settleDay = clientSettleBean.getSettle_day();
                smarketName = getFromHtml(clientSettleBean.getSmarketName());
                clientSettleBean.getIntroduceUrl();
                holder.tv_tips.setText(clientSettleBean.getEmpowerTips());
            }
        } else if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {//申请加入智能商圈
            holder.tv_tips.setVisibility(View.GONE);
            final MallExtBean.ClientReceiveIntoSmarket clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
            if (clientSettleBean != null) {
                status = clientSettleBean.getSettle_type();
                settlePoint = clientSettleBean.getSettle_points();
                settleDay = clientSettleBean.getSettle_day();
                smarketName = getFromHtml(clientSettleBean.getStorename());
                clientSettleBean.getIntroduceUrl();
               final  int checkType = clientSettleBean.getCheckType();
                if (checkType == 1) {
                   holder.tv_title.setVisibility(View.GONE);
                   holder.layout_goToSmarket.setVisibility(View.VISIBLE);
                    if (bean.getAuthentication() != null) {

                      if (bean.getAuthentication() == 1) {
                          holder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                          holder.btn_alreadyOperation.setVisibility(View.GONE);
                      } else { //已经处理授权
                          holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                          holder.btn_alreadyOperation.setVisibility(View.VISIBLE);
                          if (bean.getAuthentication() == 0) {
                              holder.btn_alreadyOperation.setText("已同意");
                          } else {
                              //拒绝授权
                              holder.btn_alreadyOperation.setText("已拒绝");
                          }
                      }
                   }
                   HtmlUtil.setTextWithHtml(holder.tv_smarketName, smarketName);

                   ImageLoader.getInstance().displayImage(clientSettleBean.getLogo(),holder.iv_smarketLogo, ImageLoaderConfig.initDisplayOptions(13));

                   holder.layout_goToSmarket.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // The card opens the market page of the inviting store, while
                           // agree/refuse send this store's id with the inviter's id.
                           ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientSettleBean.getOtherStoreid());
                       }
                   });

                   holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           //同意被邀请加入智能商圈
                           respStoreMarket(adapter, clientSettleBean.getStoreid(), clientSettleBean.getOtherStoreid(), 1,clientSettleBean.getRequestNum(),bean);
                       }
                   });

                   holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           respStoreMarket(adapter, clientSettleBean.getStoreid(), clientSettleBean.getOtherStoreid(), 2,clientSettleBean.getRequestNum(),bean);
                       }
                   });
                } else {
                   holder.tv_title.setVisibility(View.VISIBLE);
                    holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                    holder.layout_goToSmarket.setVisibility(View.GONE);
                    holder.btn_alreadyOperation.setVisibility(View.GONE);
                   holder.tv_title.setText(bean.getTitle());
                }
            }
        }


        // Clickable text is built only when the store card is hidden; with the card shown, the raw
        // HTML content is set directly instead.
        if (holder.layout_goToSmarket.getVisibility() == View.GONE) {
            //处理富文本字符串
            int start = content.indexOf(smarketName);
            int end = smarketName.length() + start;

            SpannableString style = new SpannableString(content);
            if (start > -1) {
                // The click parses ext again because the branch beans are not in scope here.
                // Market type 2 opens store info by user id, and type 1 opens the market index;
                // storeIntoMarketSuccess has no case, so its link does nothing.
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String msgtype = bean.getMsgtype();
                        if (SystemMsgTypeUtil.addSmarketType.equals(msgtype)) {
                            //申请加入智能商圈 被邀请加入商圈
                            MallExtBean.ClientReceiveIntoSmarket clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
                            if (clientSettleBean != null) {
                                if(clientSettleBean.getMarketType() == 2) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, clientSettleBean.getUserid());
                                }else if(clientSettleBean.getMarketType() == 1) {
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientSettleBean.getStoreid());
                                }
                            }

                        } else if (SystemMsgTypeUtil.respSmarketType.equals(msgtype)) {
                            //响应智能商圈申请
                            MallExtBean.RespSmarketBean clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
                            if (clientSettleBean != null) {
                                if(clientSettleBean.getMarketType() == 2) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, clientSettleBean.getUserid());
                                }else if(clientSettleBean.getMarketType() == 1) {
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientSettleBean.getStoreid());
                                }
                            }

                        } else if ("changeStatement".equals(msgtype)) {
                            MallExtBean.ChangeStatementBean clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
                            if (clientSettleBean != null) {
                                if(clientSettleBean.getMarketType() == 2) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, clientSettleBean.getUserid());
                                }else if(clientSettleBean.getMarketType() == 1) {
                                    // Unlike the other types, a change request links to the notice
                                    // owner's own store id.
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientSettleBean.getOwnStoreid());
                                }
                            }
                        }else if( "respChangeStatement".equals(msgtype)){
                            MallExtBean.RespChangeStatement  res= gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
                            if (res != null) {
                                //跳转到店铺信息页
                                ActivityJumpManager.toNewStoreInfoActivity(context, res.getUserid());
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the store name as a blue underlined link.
                        ds.setColor(Color.parseColor("#007aff"));
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

           //智能商圈
            if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                //店铺名之后的两个字加粗显示
                if (start > -1 && end + 2 <= style.length()) {
                    // A ClickableSpan with an empty onClick is used only to restyle these two
                    // characters in dark bold with no underline.
                    style.setSpan(new ClickableSpan() {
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
                    }, end, end + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            holder.tv_content.setText(style);
            // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
            // the store name could not be clicked.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {// 不用处理富文本字符串
            HtmlUtil.setTextWithHtml(holder.tv_content, bean.getOnceContent());
        }

        // Example: points "15" and day "10" with update_type 2 become "15%(申请变更项)" and "10号".
        settlePoint = settlePoint+"%";
        settleDay = settleDay+"号";
        if (update_type == 2) {
            settlePoint = settlePoint+"(申请变更项)";
        } else if (update_type == 1) {
            settleDay = settleDay+"(申请变更项)";
        }
        String settleName = "";
        // Only settle type "1" is joint operation and shows the monthly day. Every other value,
        // including the empty default, is shown as lease mode, and both the day and the rate
        // become "--", which drops any change marker.
        if ("1".equals(status)) {
            status = "联营模式";
            settleName = "每月"+settleDay;
        } else {
            status = "租赁模式";
            settleName = "--";
            settlePoint = "--";
        }
        holder.tv_settleType.setText("结算模式："+status);
        holder.tv_settlePoint.setText("联营扣点率："+settlePoint);
        holder.tv_settleDay.setText("自动结算日期："+settleName);
        // A new listener is attached on every bind and opens the joint-operation tips page.
        holder.iv_query.setOnClickListener(new QuestionClickListener(context));
    }

    /**
     * 同意或者拒绝变更结算信息
     * @param adapter
     * @param destStoreId
     * @param settleId
     * @param postStoreId
     * @param checkType 1同意,2拒绝
     */
    private void respUpdateSettle(ChatSystemNoticeListAdapter adapter, String destStoreId, String settleId, String postStoreId, int checkType, SystemNoticeBean noticeBean) {
        // The check type is sent as a string. After a successful response the notice is marked 0
        // for agree or -1 for refuse, in memory and in the database by message sequence. Rebinding
        // through notifyDataSetChanged then replaces the buttons with the matching label.
        if (loadingShowCall != null) {
            loadingShowCall.showing();
        }
        ApiManager.respUpdateSettle(destStoreId, settleId, postStoreId, checkType + "", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int extra) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                // When the response is not successful, only the loading indicator is dismissed and
                // nothing is shown to the user.
                if (response.isSuccess()) {
                    if (noticeBean != null) {
                        // auth starts at 0, so a check type other than 1 or 2 is stored as agreed.
                        int auth = 0;
                        if (checkType == 1) {//同意
                            auth = 0;
                            noticeBean.setAuthentication(0);
                        } else if (checkType == 2) {//拒绝
                            auth = -1;
                            noticeBean.setAuthentication(-1);
                        }
                        ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), auth);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int extra) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                // Network or server errors show the message the API callback supplies.
                AppTools.showToast(errorMsg);
            }
        });
    }




    //=======================================================================申请加入智能商圈

    /**
     * @param adapter
     * @param storeId
     * @param applyStoreId
     * @param requestStatus 1同意,2拒绝
     * @param requestNum
     */
    private void respStoreMarket(ChatSystemNoticeListAdapter adapter, String storeId, String applyStoreId, final int requestStatus, int requestNum, final SystemNoticeBean noticeBean) {
        // The request number from ext is sent as a string, and requestStatus 1 or 2 maps to
        // authentication 0 or -1 as in respUpdateSettle.
        if (loadingShowCall != null) {
            loadingShowCall.showing();
        }
        ApiManager.respStoreMarket(storeId, applyStoreId, requestStatus, String.valueOf(requestNum), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int extra) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                if (response.isSuccess()) {
                    if (noticeBean != null) {
                        if (1 == requestStatus) {
                            noticeBean.setAuthentication(0);
                            //授权成功，发送刷新通知
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);
                           // After an accepted invitation, an empty event is posted under the tag
                           // bus_add_market_refresh so that subscribers on that tag can reload.
                           EventBus.getDefault().post("", "bus_add_market_refresh");
                        } else if (2 == requestStatus) {
                            noticeBean.setAuthentication(-1);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), -1);
                        }
                       if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                } else {
                    // Unlike respUpdateSettle, a failed response shows the server's meta message.
                    AppTools.showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int extra) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                AppTools.showToast(errorMsg);
            }
        });
    }

    /**
     * Returns "" for null or empty input, so callers can use indexOf and length without a null
     * check. Otherwise the HTML is converted to plain text, with tags dropped and entities
     * decoded.
     */
    private String getFromHtml(String htmlStr) {
        if (!StringUtil.isEmpty(htmlStr))
            return Html.fromHtml(htmlStr).toString();
        return "";
    }


    /**
     * Kept as a small inner class so each bind can attach a listener that holds that row's
     * context.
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
}
