/*
 * Wraps ChatDBUtils reads and writes as RxJava Observables behind one shared instance from
 * getIntance. Each public method packs its ChatDBUtils call into an anonymous DbCall and hands it
 * to io, so nothing touches the database until the returned Observable is subscribed, and each
 * further subscription runs the call again. An exception thrown inside a call reaches subscribers
 * as onError, and so does a null result, since RxJava 2 does not accept null values.
 */
package com.normelin.royal.chat.db;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatDBUtils calls as Observables: each runs on the io scheduler and emits its result once on
 * the main thread. The writes emit a short description of what was done.
 */
public class ChatDBRxManagerImpl {

    /**
     * Created on the first getIntance call; the class carries no other state, so every caller
     * shares the same stateless wrapper.
     */
    private static ChatDBRxManagerImpl instance;

    private ChatDBRxManagerImpl() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner one stops two threads that both passed the outer test from each creating an instance.
     */
    public static ChatDBRxManagerImpl getIntance() {
        if (instance == null) {
            synchronized (ChatDBRxManagerImpl.class) {
                if (instance == null) {
                    instance = new ChatDBRxManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The one blocking step a method runs on the io scheduler; its return value becomes the single
     * emitted item.
     */
    private interface DbCall<T> {
        T call();
    }

    private static <T> Observable<T> io(final DbCall<T> call) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                // A null from call() turns into onError with a NullPointerException in RxJava 2,
                // so calls that may return null must map it first, as chatOnceDefaultMsgList does.
                e.onNext(call.call());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> insertAndUpdateFriends(final ChatFriendBean bean) {
        return io(new DbCall<String>() {
            @Override
            public String call() {
                ChatDBUtils.getInstance().insertAndUpdateFriends(bean);
                // The null check guards only the building of the text: a null bean still goes to
                // ChatDBUtils, and the result reads "friend null saved".
                return "friend " + (bean == null ? null : bean.getUserid()) + " saved";
            }
        });
    }

    public Observable<String> insertAndUpdateGroupSetting(final ChatGroupBean bean) {
        return io(new DbCall<String>() {
            @Override
            public String call() {
                ChatDBUtils.getInstance().insertAndUpdateGroupSetting(bean);
                return "group " + (bean == null ? null : bean.getGroupId()) + " saved";
            }
        });
    }

    public Observable<String> insertAndUpdateGroupUser(final ChatGroupUserBean bean) {
        return io(new DbCall<String>() {
            @Override
            public String call() {
                ChatDBUtils.getInstance().insertAndUpdateGroupUser(bean);
                return "member " + (bean == null ? null : bean.getUserid()) + " saved";
            }
        });
    }

    /**
     * Replaces the stored members of the group the list belongs to.
     */
    public Observable<String> insertGroupUserList(final ArrayList<ChatGroupUserBean> list) {
        return io(new DbCall<String>() {
            @Override
            public String call() {
                // Returns before touching the database, so a null or empty list leaves the stored
                // members as they were.
                if (list == null || list.isEmpty()) {
                    return "no members";
                }
                // The group id comes from the first element alone, so every element should belong
                // to that group; for three members of group "12" the result is "3 members of group
                // 12 saved".
                String groupId = list.get(0).getGroupid();
                ChatDBUtils.getInstance().updateGroupUserList(groupId, list);
                return list.size() + " members of group " + groupId + " saved";
            }
        });
    }

    public Observable<List<ChatGroupUserBean>> getGroupUserList(final String groupId) {
        return io(new DbCall<List<ChatGroupUserBean>>() {
            @Override
            public List<ChatGroupUserBean> call() {
                // No null guard here, unlike chatOnceDefaultMsgList: a null list from ChatDBUtils
                // reaches subscribers as onError.
                return ChatDBUtils.getInstance().getGroupMemberList(groupId, 0);
            }
        });
    }

    public Observable<List<OrderNoticeBean>> getOrderNoticeListBySenderId(final String senderId) {
        return io(new DbCall<List<OrderNoticeBean>>() {
            @Override
            public List<OrderNoticeBean> call() {
                return ChatDBUtils.getInstance().getOrderNoticeListBySenderId(senderId);
            }
        });
    }

    public Observable<String> deleteOrderNoticeByMsgSeq(final String msgSeq) {
        return io(new DbCall<String>() {
            @Override
            public String call() {
                ChatDBUtils.getInstance().deleteOrderNoticeByMsgSeq(msgSeq);
                // The text is returned whatever the delete did, so it does not show that a row
                // with that msgSeq existed.
                return "order notice " + msgSeq + " deleted";
            }
        });
    }

    /**
     * The first messages a chat opens with: the newest page of the chat, or, when searchBean is
     * given (opened from a search result), the messages from that one on.
     */
    public Observable<List<SendMsgBeanNew>> chatOnceDefaultMsgList(final SendMsgBeanNew searchBean, final String recevierId,
                                                                   final String operation) {
        return io(new DbCall<List<SendMsgBeanNew>>() {
            @Override
            public List<SendMsgBeanNew> call() {
                List<SendMsgBeanNew> list;
                // searchBean is checked first, so with both a searchBean and operation "sendgroup"
                // the search path wins and recevierId is unused.
                if (searchBean != null) {
                    list = ChatDBUtils.getInstance().searchHistoryChatMsg(searchBean);
                } else if ("sendgroup".equals(operation)) {
                    list = ChatDBUtils.getInstance().selectChatGroupPageMessage(recevierId, 0);
                } else {
                    list = ChatDBUtils.getInstance().selectChatPageMessage(MessageUtils.getMyChatId(), recevierId, operation, 0);
                }
                // Replaces a null list with an empty one so the Observable emits an item instead
                // of failing with NullPointerException.
                return list == null ? new ArrayList<SendMsgBeanNew>() : list;
            }
        });
    }
}
