/*
 * Local store for the chat feature: it keeps the conversation list (chat_list), one-to-one and
 * group message tables, friend and group-member records, group settings, order and system notices,
 * and saved message collections, all through the inherited helper. Most methods build SQL text by
 * concatenation and run it with the helper's rawQuery, update, insert or delete. The bulk loaders
 * instead bind one prepared SQLiteStatement per row inside a single transaction. Message reads
 * share one pattern: fetch newest-first with a limit, map rows with onceChatAddList or
 * groupChatAddList, re-sort ascending by sendtime, then set showtime on messages that follow their
 * predecessor closely. Several per-message updates first probe chat_message for the msgid and
 * otherwise write to chat_message_group. Adding a conversation row also seeds a friend or
 * group-setting row and may broadcast a request to load missing profile data.
 */
package com.normelin.royal.chat.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.ChatMessageCollectionBeanColumn;
import com.normelin.royal.chat.bean.MsgExtendBean;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.bean.SearchResultChild;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Extends CacheOperationChatDb, which provides the helper field that every query and write in this
 * class goes through.
 */
public class ChatDBUtils extends CacheOperationChatDb {

    /**
     * Shared instance, created lazily by getInstance and reset to null by setNullChatDB, so the
     * next getInstance call after a reset builds a new object.
     */
    private static ChatDBUtils mInstance;
    private final String TAG = ChatDBUtils.class.getCanonicalName();
    /**
     * Column order here is the index order that onceChatAddList reads, from msgid at 0 to mixid at
     * 23; adding, removing or moving a column must be matched there, or every later field is read
     * from the wrong column.
     */
    private final String ONE_CHAT_SELECT = "select msgid,senderid,recevierid,operation,msgtype,content,title,redpagenum,countmoney,pagetype,filepath,sendtime,readstate,state,url,originalpath,latitude,longitude,msgseq,textorfile,filesize,videotime,thumb,mixid from chat_message";
    /**
     * Same layout as ONE_CHAT_SELECT except that groupid sits at index 2 in place of recevierid
     * and there is no mixid, giving 23 columns that groupChatAddList reads as indexes 0 to 22.
     */
    private final String GROUP_SELECT = "select msgid,senderid,groupid,operation,msgtype,content,title,redpagenum,countmoney,pagetype,filepath,sendtime,readstate,state,url,originalpath,latitude,longitude,msgseq,textorfile,filesize,videotime,thumb from chat_message_group";

    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building one.
     */
    public static ChatDBUtils getInstance() {
        if (mInstance == null) {
            synchronized (ChatDBUtils.class) {
                if (mInstance == null) {
                    mInstance = new ChatDBUtils();
                }
            }
        }
        return mInstance;
    }

    public ChatDBUtils() {
        super();
    }

    /**
     * Clears the helper's database through ChatDatabaseHelper.setNullDB and drops the shared
     * instance, so callers must go back through getInstance to get a new object afterwards.
     */
    public static void setNullChatDB() {
        ChatDatabaseHelper.setNullDB();
        mInstance = null;

    }

    // 友人窗口
    public List<ChatListBean> getChatMsgList() {
        // Builds the conversation list: pinned rows first (chattop DESC), then by lasttime
        // descending. lasttime is text, so its order is by string comparison. Each field is read
        // by its position in the select list, so the setters below must follow that order.
        List<ChatListBean> list = new ArrayList<>();
        String sql = "select chatid,operation,content,lasttime,readnum,atme,chattop,disturb,sendMsgState,mixid,drafts from chat_list order by chattop DESC,lasttime DESC";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            // The loop stops on isAfterLast, which also covers an empty result, leaving the
            // returned list empty rather than null.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatListBean info = new ChatListBean();
                info.setChatid(cursor.getString(0));
                info.setOperation(cursor.getString(1));
                info.setContent(cursor.getString(2));
                info.setLasttime(cursor.getString(3));
                info.setReadnum(cursor.getInt(4));
                info.setAtme(cursor.getInt(5));
                info.setChattop(cursor.getInt(6));
                info.setDisturb(cursor.getInt(7));
                info.setSendMsgState(cursor.getInt(8));
                info.setMixId(cursor.getInt(9));
                info.setDrafts(cursor.getString(10));
                list.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }


    // 插入友人
    public void insertAndUpdateFriendMessage(ChatListBean info, boolean contains) {
        // Writes one conversation row. The caller decides through contains whether the row already
        // exists (for example with wheatherHaveChatItem). Any exception is printed and swallowed,
        // so callers get no sign that the write failed.
        if (info != null) {
            try {
                if (!AppTools.isEmptyString(info.getContent())) {
                    // 转义单引号，避免拼接SQL出错
                    String content = sqlReplaceComma(info.getContent());
                    // The escaped text is written back into info, so the insert path below uses it
                    // as well, and the caller's bean keeps the doubled quotes after the call.
                    info.setContent(content);
                }
                // A new row goes through insertFriendMsg, which also seeds settings rows. The
                // update path only rewrites content, lasttime, atme, sendMsgState and drafts, and
                // leaves readnum, chattop, disturb and mixid unchanged.
                if (!contains) {
                    insertFriendMsg(info);
                } else {
                    // drafts is escaped here as well. A null draft is concatenated as the word
                    // null inside the quotes, so the column receives that text rather than SQL
                    // NULL.
                    String sql = "update chat_list set content='" + info.getContent() + "',lasttime='" + info.getLasttime() + "',atme='" + info.getAtme() + "',sendMsgState='" + info.getSendMsgState() + "',drafts='" + (info.getDrafts() == null ? null : sqlReplaceComma(info.getDrafts())) + "'  where chatid='" + info.getChatid() + "'  and operation='" + info.getOperation() + "'";
                    helper.update(sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal; for example it's
     * becomes it''s. No other character is changed.
     */
    private String sqlReplaceComma(String str) {
        return str.replace("'", "''");
    }

    /**
     * 添加消息到窗口列表
     */
    public void insertFriendMsg(ChatListBean info) {
        // Inserts a chat_list row from the bean's fields exactly as given. Content is not escaped
        // here, so callers that may pass quotes must escape first, as insertAndUpdateFriendMessage
        // does. chattop, disturb and drafts are not part of this insert.
        if (info == null)
            return;

        String sql = "insert into chat_list (chatid,operation,content,lasttime,readnum,atme,chatname,sendMsgState,mixid)"
                + " values ('" + info.getChatid() + "','" + info.getOperation() + "','" + info.getContent() + "','" + info.getLasttime() + "','" + info.getReadnum() + "','" + info.getAtme() + "','" + info.getChatname() + "','" + info.getSendMsgState() + "','" + info.getMixId() + "')";
        helper.insert(sql);

        // After the row is inserted, makes sure a matching settings row exists: chat_group_setting
        // for sendgroup, and a friends row for any other operation. Seeded rows start unpinned. A
        // row that already exists is left as it is.
        if (info.getOperation() != null) {
            if (info.getOperation().equals("sendgroup")) {
                int value = existGroupSetting(info.getChatid());
                if (value < 1) {
                    ChatGroupBean groupBean = new ChatGroupBean();
                    groupBean.setGroupId(info.getChatid());
                    groupBean.setChattop(0);
                    // The mute flag is seeded from CacheDisturbMapUtil under the key operation +
                    // "_" + chatid, for example sendgroup_1001. Any non-null value there gives
                    // disturb 1, and no entry gives 0.
                    Object obj = CacheDisturbMapUtil.getIntance().getDisturbValue(info.getOperation() + "_" + info.getChatid());
                    if (obj != null) {
                        groupBean.setDisturb(1);
                    } else {
                        groupBean.setDisturb(0);
                    }
                    insertGroupSetting(groupBean);
                }
            } else {
                // For a non-null chatid, both this assignment and the sendCustom branch give the
                // same string. They differ only for a null chatid: this line gives the text null,
                // and the sendCustom branch gives a real null.
                String recevierId = info.getChatid() + "";
                if ("sendCustom".equals(info.getOperation())) {
                    recevierId = info.getChatid();
                }

                int value = existFriends(recevierId);
                if (value < 1) {
                    ChatFriendBean friends = new ChatFriendBean();
                    friends.setUserid(recevierId);
                    friends.setChattop(0);
                    Object obj = CacheDisturbMapUtil.getIntance().getDisturbValue(info.getOperation() + "_" + recevierId);
                    if (obj != null) {
                        friends.setDisturb(1);
                    } else {
                        friends.setDisturb(0);
                    }
                    insertFriends(friends);
                }
            }
        }

        // Runs last so the settings row seeded above is already in place when loadServerInfo
        // checks whether group or friend details are missing.
        loadServerInfo(info);

    }

    /**
     * Returns true whenever helper.rawQuery hands back a cursor; the rows are not counted. A true
     * result therefore depends on the helper returning null when nothing matches.
     */
    public boolean wheatherHaveChatItem(String id, String operation) {
        boolean value = false;
        String sql = "select chatid from chat_list  where chatid='" + id + "' and operation='" + operation + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            value = true;
        }
        return value;
    }

    /**
     * 删除消息
     */
    public void deleteFriendMessage(String id, String senderId, String operation) {
        // Both branches run the same delete on chat_list. isGroup only decides which message
        // history is cleared afterwards: all rows of the group, or the two-way history between id
        // and senderId.
        boolean isGroup = false;
        String sql = "";
        if ("sendgroup".equals(operation)) {
            sql = "delete from chat_list where chatid='" + id + "' and operation='" + operation + "'";
            isGroup = true;
        } else {
            sql = "delete from chat_list where chatid='" + id + "' and operation='" + operation + "'";
            isGroup = false;
        }
        helper.delete(sql);

        if (!isGroup) {
            if ("sendCustom".equals(operation)) {
                if (id.contains("_")) {
                    // For sendCustom, a compound id such as 123_456 is cut to its first part, 123,
                    // before the one-to-one history is matched. The chat_list delete above has
                    // already used the full id.
                    id = id.split("_")[0];
                }
            }
            gingleDeleteMsgHistory(id, senderId, operation);
        } else {
            groupDeleteMsgHistory(id);
        }
    }

    /**
     * 修改启示标识为已读
     */
    public void updateAtMeReadState(String chatid, boolean pollAtMeList) {
        // Only sendgroup rows are touched. Passing true clears atme to 0, and passing false sets
        // it to 1.
        String sql = "update chat_list set atme=" + (pollAtMeList ? 0 : 1) + " where chatid='" + chatid + "' and operation='sendgroup'";
        helper.update(sql);
    }

    /**
     * 更新聊天列表内容，不存在则插入
     */
    public void updateChatListContent(String id, String date, String operation) {
        // Upsert of the preview text. Existence is checked through getInstance() rather than this
        // object. The date argument is what gets stored in the content column. A new row gets the
        // current time from AppTools.nowDateFrom and readnum 0, and goes through insertFriendMsg,
        // so it also seeds settings.
        boolean value = getInstance().wheatherHaveChatItem(id, operation);
        if (value) {
            String sql = "update chat_list set content='" + date + "' where chatid='" + id + "' and operation='" + operation + "'";
            helper.update(sql);
        } else {
            ChatListBean listBean = new ChatListBean();
            listBean.setChatid(id);
            listBean.setLasttime(AppTools.nowDateFrom());
            listBean.setContent(date);
            listBean.setReadnum(0);
            listBean.setOperation(operation);
            insertFriendMsg(listBean);
        }
    }

    /**
     * 撤回后修改内容并减少未读数
     */
    public void updateChatListContentWithDraw(String id, String date, String operation) {
        // Replaces the preview after a withdrawal, then lowers the unread count by one. The
        // readnum>=1 guard keeps the count from going below zero: 3 becomes 2, and 0 stays 0.
        String sql = "update chat_list set content='" + date + "' where chatid='" + id + "' and operation='" + operation + "'";
        helper.update(sql);

        String sqlReadNumber = "update chat_list set readnum=readnum-1 where chatid='" + id + "' and operation='" + operation + "' and readnum>=1";
        helper.update(sqlReadNumber);
    }

    /**
     * 修改未读消息
     */
    public void updateFriendNoReadNumber(String chatId, String operation, boolean isAdd) {
        // With isAdd the unread count goes up by exactly one. Otherwise both readnum and the
        // @-mention flag atme are reset to 0, which marks the conversation as fully read.
        if (isAdd) {
            String sql = "update chat_list set readnum=readnum+1 where chatid='" + chatId + "' and operation='" + operation + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_list set readnum=0,atme=0 where chatid='" + chatId + "' and operation='" + operation + "'";
            helper.update(sql);
        }
    }

    /**
     * 查询加好友未读数
     */
    public int sumAddNewFriend() {
        // Adds up the unread counts of friend-request notices only. SQL SUM over no rows yields
        // NULL rather than 0, and the result is read with getInt.
        int count = 0;
        String sql = "select sum(readnum) from system_notice where msgtype='addfriends' ";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 查询群组的未读消息+友邻的消息
     */
    public int sumFriendMessageNoRead() {
        int count = 0;
        // Counts unread messages across every chat_list row, muted ones included.
        // sumAllMessageNoRead, by contrast, only counts rows with disturb=0.
        String sql = "select sum(readnum) from chat_list";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 查询系统消息未读
     */
    public int sumSystemMessageNoRead() {
        int count = 0;
        // Leaves out addfriends rows, so friend requests are counted on their own by
        // sumAddNewFriend and are not counted twice.
        String sql = "select sum(readnum) from system_notice where msgtype<>'addfriends' ";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Total of readnum over every order notice. insertOrderNotice stores each new notice with
     * readnum 1, and updateOrderNoticeState resets a sender's notices to 0.
     */
    public int sumOrderNoticNoRead() {
        int count = 0;
        String sql = "select sum(readnum) from order_notice";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 查询加好友请求头像路径
     */
    public List<String> addFriendsNoReadPhotoPath() {
        // Lists avatar paths of friend requests still marked unread. insertSystemNotice sets
        // readnum to 1 for new or repeated requests, and updateFriendNoReadNumber() sets them all
        // to 0. The readnum match is written as the text '1'.
        List<String> users = new ArrayList<>();
        String sql = "select photo from system_notice where readnum='1' and msgtype='addfriends'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                users.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return users;
    }

    /**
     * 插入单聊消息
     */
    public long insterMsg(SendMsgBeanNew sendMsgBean) {
        // A null bean returns -1 and nothing is written. Otherwise the return value is whatever
        // helper.insert gives for the chat_message row.
        if (sendMsgBean == null) {
            return -1;
        }

        if (TextUtils.isEmpty(sendMsgBean.getMsgSeq())) {
            if (TextUtils.isEmpty(sendMsgBean.getMsgId())) {
                sendMsgBean.setMsgId(ChatToolsNew.getMsgId());
            }
            // When msgSeq is empty it takes the msgId, and an empty msgId is generated first, so
            // both keys are set before the insert. The caller's bean keeps these generated values.
            sendMsgBean.setMsgSeq(sendMsgBean.getMsgId());
        }

        ContentValues values = new ContentValues();
        values.put("msgid", sendMsgBean.getMsgId());
        values.put("senderid", sendMsgBean.getSenderid());
        values.put("recevierid", sendMsgBean.getRecevierid());
        values.put("operation", sendMsgBean.getOperation());
        values.put("msgtype", sendMsgBean.getMsgtype());
        values.put("content", sendMsgBean.getContent());
        values.put("title", sendMsgBean.getTitle());
        values.put("redpagenum", sendMsgBean.getRedpagenum());
        values.put("countmoney", sendMsgBean.getCountmoney());
        values.put("pagetype", sendMsgBean.getPagetype());
        values.put("filepath", sendMsgBean.getFilepath());
        values.put("sendtime", sendMsgBean.getSendtime());
        values.put("readstate", sendMsgBean.getReadState());
        values.put("state", sendMsgBean.getState());
        values.put("url", sendMsgBean.getUrl());
        values.put("originalpath", sendMsgBean.getOriginalPath());
        values.put("latitude", sendMsgBean.getLatitude());
        values.put("longitude", sendMsgBean.getLongitude());
        values.put("msgseq", sendMsgBean.getMsgSeq());
        values.put("textorfile", sendMsgBean.getTextorfile());
        values.put("filesize", sendMsgBean.getFileSize());
        values.put("videotime", sendMsgBean.getVideoTime());
        values.put("mixid", sendMsgBean.getMixId());
        values.put("thumb", sendMsgBean.getThumb());

        long id = helper.insert("chat_message", values);
        return id;
    }

    /**
     * Runs insterMsg on the io scheduler and delivers the row id to an empty consumer on the main
     * thread. The caller returns at once and receives neither the id nor any signal when the write
     * ends.
     */
    public void insterMsgAsyn(final SendMsgBeanNew sendMsgBean) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                long id = insterMsg(sendMsgBean);
                e.onNext(id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                });
    }

    /**
     * Group counterpart of insterMsg. It writes groupid instead of recevierid and has no mixid
     * column, which matches GROUP_SELECT. The same msgSeq and msgId filling applies.
     */
    public long insterMsgGroup(SendMsgBeanNew sendMsgBean) {
        if (sendMsgBean == null) {
            return -1;
        }

        if (TextUtils.isEmpty(sendMsgBean.getMsgSeq())) {
            if (TextUtils.isEmpty(sendMsgBean.getMsgId())) {
                sendMsgBean.setMsgId(ChatToolsNew.getMsgId());
            }
            sendMsgBean.setMsgSeq(sendMsgBean.getMsgId());
        }

        ContentValues values = new ContentValues();
        values.put("msgid", sendMsgBean.getMsgId());
        values.put("senderid", sendMsgBean.getSenderid());
        values.put("groupid", sendMsgBean.getGroupid());
        values.put("operation", sendMsgBean.getOperation());
        values.put("msgtype", sendMsgBean.getMsgtype());
        values.put("content", sendMsgBean.getContent());
        values.put("title", sendMsgBean.getTitle());
        values.put("redpagenum", sendMsgBean.getRedpagenum());
        values.put("countmoney", sendMsgBean.getCountmoney());
        values.put("pagetype", sendMsgBean.getPagetype());
        values.put("filepath", sendMsgBean.getFilepath());
        values.put("sendtime", sendMsgBean.getSendtime());
        values.put("readstate", sendMsgBean.getReadState());
        values.put("state", sendMsgBean.getState());
        values.put("url", sendMsgBean.getUrl());
        values.put("originalpath", sendMsgBean.getOriginalPath());
        values.put("latitude", sendMsgBean.getLatitude());
        values.put("longitude", sendMsgBean.getLongitude());
        values.put("msgseq", sendMsgBean.getMsgSeq());
        values.put("textorfile", sendMsgBean.getTextorfile());
        values.put("filesize", sendMsgBean.getFileSize());
        values.put("videotime", sendMsgBean.getVideoTime());
        values.put("thumb", sendMsgBean.getThumb());

        long id = helper.insert("chat_message_group", values);
        return id;
    }

    /**
     * Fire-and-forget form of insterMsgGroup with the same threading as insterMsgAsyn. The result
     * is dropped.
     */
    public void insterMsgGroupAsyn(final SendMsgBeanNew sendMsgBean) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                long id = insterMsgGroup(sendMsgBean);
                e.onNext(id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                });
    }

    /**
     * Batch insert into chat_message_group with one prepared statement and one transaction. It
     * returns true only when every row was inserted. Null strings are bound as "" and null numbers
     * as 0. Unlike insterMsgGroup, this insert has no thumb column.
     */
    public boolean insertGroupMsgList(List<SendMsgBeanNew> beans) {
        final SQLiteDatabase db = helper.openWriteDB();
        SQLiteStatement statement = null;// 初始化
        int index = 0;
        try {
            statement = helper.getStatement("insert into chat_message_group " +
                    "(msgid,senderid,groupid,operation,msgtype,content,title,redpagenum,countmoney,pagetype,filepath,sendtime,readstate,state,url,originalpath,latitude,longitude,msgseq,textorfile,filesize,videotime) " +
                    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // This return happens before beginTransaction. The finally block still calls
            // endTransaction, and the empty catch around that call absorbs the error raised
            // because no transaction was begun.
            if (statement == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return false;
            }
            // 开启事务
            db.beginTransaction();
            // 执行预编译的SQL 语句
            for (SendMsgBeanNew sendMsgBean : beans) {
                statement.bindString(1, sendMsgBean.getMsgId() == null ? "" : sendMsgBean.getMsgId());
                statement.bindString(2, sendMsgBean.getSenderid() == null ? "" : sendMsgBean.getSenderid());
                statement.bindString(3, sendMsgBean.getGroupid() == null ? "" : sendMsgBean.getGroupid());
                statement.bindString(4, sendMsgBean.getOperation() == null ? "" : sendMsgBean.getOperation());
                statement.bindString(5, sendMsgBean.getMsgtype() == null ? "" : sendMsgBean.getMsgtype());
                statement.bindString(6, sendMsgBean.getContent() == null ? "" : sendMsgBean.getContent());
                statement.bindString(7, sendMsgBean.getTitle() == null ? "" : sendMsgBean.getTitle());
                statement.bindLong(8, sendMsgBean.getRedpagenum() == null ? 0 : sendMsgBean.getRedpagenum());
                statement.bindString(9, sendMsgBean.getCountmoney() == null ? "" : sendMsgBean.getCountmoney());
                statement.bindString(10, sendMsgBean.getPagetype() == null ? "" : sendMsgBean.getPagetype());
                statement.bindString(11, sendMsgBean.getFilepath() == null ? "" : sendMsgBean.getFilepath());
                statement.bindString(12, sendMsgBean.getSendtime() == null ? "" : sendMsgBean.getSendtime());
                statement.bindLong(13, sendMsgBean.getReadState() == null ? 0 : sendMsgBean.getReadState());
                statement.bindLong(14, sendMsgBean.getState() == null ? 0 : sendMsgBean.getState());
                statement.bindString(15, sendMsgBean.getUrl() == null ? "" : sendMsgBean.getUrl());
                statement.bindString(16, sendMsgBean.getOriginalPath() == null ? "" : sendMsgBean.getOriginalPath());
                statement.bindString(17, sendMsgBean.getLatitude() == null ? "" : sendMsgBean.getLatitude());
                statement.bindString(18, sendMsgBean.getLongitude() == null ? "" : sendMsgBean.getLongitude());
                // A missing msgSeq becomes a generated id with the loop index appended. For
                // example, the third bean (index 2) gets getMsgId() followed by 2, so sequences
                // within one batch differ even if the generated ids match.
                statement.bindString(19, sendMsgBean.getMsgSeq() == null ? ChatToolsNew.getMsgId() + index : sendMsgBean.getMsgSeq());
                statement.bindLong(20, sendMsgBean.getTextorfile() == null ? 0 : sendMsgBean.getTextorfile());

                statement.bindLong(21, sendMsgBean.getFileSize() == null ? 0 : sendMsgBean.getFileSize());
                statement.bindLong(22, sendMsgBean.getVideoTime() == null ? 0 : sendMsgBean.getVideoTime());

                statement.executeInsert();
                index++;
            }
            // 设置事务成功
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            // Returning false here still runs finally, which closes the statement and ends the
            // transaction without committing, so no row of the batch is kept.
            return false;
        } finally {
            // 释放资源
            if (statement != null) {
                statement.close();
            }
            // 关闭事务
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * One-to-one batch insert into chat_message in the same form as insertGroupMsgList, with mixid
     * as the 23rd parameter. It returns nothing, so a failed or rolled-back batch is only visible
     * in the printed stack trace.
     */
    public void insertMsgList(List<SendMsgBeanNew> beans) {
        final SQLiteDatabase db = helper.openWriteDB();

        SQLiteStatement statement = null;// 初始化
        int index = 0;
        try {
            statement = helper.getStatement("insert into chat_message " +
                    "(msgid,senderid,recevierid,operation,msgtype,content,title,redpagenum,countmoney,pagetype,filepath,sendtime,readstate,state,url,originalpath,latitude,longitude,msgseq,textorfile,filesize,videotime,mixid) " +
                    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            if (statement == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }
            // 开启事务
            db.beginTransaction();

            // 执行预编译的SQL 语句
            for (SendMsgBeanNew sendMsgBean : beans) {
                statement.bindString(1, sendMsgBean.getMsgId() == null ? "" : sendMsgBean.getMsgId());
                statement.bindString(2, sendMsgBean.getSenderid() == null ? "" : sendMsgBean.getSenderid());
                statement.bindString(3, sendMsgBean.getRecevierid() == null ? "" : sendMsgBean.getRecevierid());
                statement.bindString(4, sendMsgBean.getOperation() == null ? "" : sendMsgBean.getOperation());
                statement.bindString(5, sendMsgBean.getMsgtype() == null ? "" : sendMsgBean.getMsgtype());
                statement.bindString(6, sendMsgBean.getContent() == null ? "" : sendMsgBean.getContent());
                statement.bindString(7, sendMsgBean.getTitle() == null ? "" : sendMsgBean.getTitle());
                statement.bindLong(8, sendMsgBean.getRedpagenum() == null ? 0 : sendMsgBean.getRedpagenum());
                statement.bindString(9, sendMsgBean.getCountmoney() == null ? "" : sendMsgBean.getCountmoney());
                statement.bindString(10, sendMsgBean.getPagetype() == null ? "" : sendMsgBean.getPagetype());
                statement.bindString(11, sendMsgBean.getFilepath() == null ? "" : sendMsgBean.getFilepath());
                statement.bindString(12, sendMsgBean.getSendtime() == null ? "" : sendMsgBean.getSendtime());
                statement.bindLong(13, sendMsgBean.getReadState() == null ? 0 : sendMsgBean.getReadState());
                statement.bindLong(14, sendMsgBean.getState() == null ? 0 : sendMsgBean.getState());
                statement.bindString(15, sendMsgBean.getUrl() == null ? "" : sendMsgBean.getUrl());
                statement.bindString(16, sendMsgBean.getOriginalPath() == null ? "" : sendMsgBean.getOriginalPath());
                statement.bindString(17, sendMsgBean.getLatitude() == null ? "" : sendMsgBean.getLatitude());
                statement.bindString(18, sendMsgBean.getLongitude() == null ? "" : sendMsgBean.getLongitude());
                statement.bindString(19, sendMsgBean.getMsgSeq() == null ? ChatToolsNew.getMsgId() + index : sendMsgBean.getMsgSeq());
                statement.bindLong(20, sendMsgBean.getTextorfile() == null ? 0 : sendMsgBean.getTextorfile());

                statement.bindLong(21, sendMsgBean.getFileSize() == null ? 0 : sendMsgBean.getFileSize());
                statement.bindLong(22, sendMsgBean.getVideoTime() == null ? 0 : sendMsgBean.getVideoTime());

                // A null mixId is set to 0 on the caller's bean itself before binding, so the bean
                // no longer holds null after the call.
                if (sendMsgBean.getMixId() == null) {
                    sendMsgBean.setMixId(0);
                }
                statement.bindLong(23, sendMsgBean.getMixId());

                statement.executeInsert();
                index++;
            }
            // 设置事务成功
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // 释放资源
            if (statement != null) {
                statement.close();
            }
            // 关闭事务
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查询群组的最新消息
     */
    public List<SendMsgBeanNew> getNewMsgGroupList(String groupId, int num) {
        // groupId is concatenated without quotes, so it must be numeric text. The query takes the
        // newest num rows, and the sort then puts them oldest-first, so the list ends with the
        // latest message.
        List<SendMsgBeanNew> list = null;
        String sql = GROUP_SELECT + " where groupid=" + groupId + " order by sendtime DESC limit " + num;
        Cursor cursor = helper.rawQuery(sql, null);
        list = groupChatAddList(cursor);
        if (list.size() > 0) {
            // Sorting uses String.compareTo on sendtime, so this is string order. It matches time
            // order only while all sendtime values share one fixed-width format.
            Collections.sort(list, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                    // 按时间升序
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }
        // Walks the ascending list and compares each message with the one before it through
        // AppTools.dateCompare(previous, current). When the result is under 1.5, showtime is set
        // to 1; otherwise the bean's own value is kept. The first message is never changed here.
        // For A, B, C, B is flagged only if dateCompare(A, B) < 1.5.
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**
     * 查询群组的最新消息 获取所有媒体类消息
     */
    public List<SendMsgBeanNew> getMediaNewMsgGroupList(String groupId) {
        List<SendMsgBeanNew> list = null;
        // Limited to image, movie and file messages and has no limit, so every such message in the
        // group is loaded, then sorted and flagged as in getNewMsgGroupList.
        String sql = GROUP_SELECT + " where groupid=" + groupId + " and (msgtype='image' or msgtype ='movie' or msgtype ='file') order by sendtime DESC";
        Cursor cursor = helper.rawQuery(sql, null);
        list = groupChatAddList(cursor);
        if (list.size() > 0) {
            Collections.sort(list, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                    // 按时间升序
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**
     * 查询单聊的最新消息
     */
    public List<SendMsgBeanNew> getNewMsgList(String recevierId, String senderId, String operation, int num) {
        // Matches the pair in both directions: sender to receiver and receiver to sender. For
        // senderId 7 and recevierId 9, rows 7→9 and 9→7 are both returned.
        List<SendMsgBeanNew> list = null;
        String sql = ONE_CHAT_SELECT + " where " +
                "(" +
                "(senderid='" + senderId + "' and recevierid='" + recevierId + "')" +
                " or " +
                "(recevierid='" + senderId + "' and senderid='" + recevierId + "')" +
                ") and ";

        String operationStr = "operation='" + operation + "'";
        // sendCustom and sendUser are treated as one conversation, so asking for either one
        // returns messages stored under both.
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
            operationStr = "(operation='sendCustom' or operation='sendUser')";
        }
        sql += operationStr;

        sql += " order by sendtime DESC limit " + num;
        Cursor cursor = helper.rawQuery(sql, null);
        list = onceChatAddList(cursor);
        if (list.size() > 0) {
            Collections.sort(list, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                    // 按时间升序
                    int value = lhs.getSendtime().compareTo(rhs.getSendtime());
                    // Both branches return compareTo's result. Collections.sort is stable, so
                    // messages with equal sendtime keep the order the query gave them.
                    if (value != 0) {
                        return value;
                    } else {
                        return 0;
                    }
                }
            });
        }
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**
     * 查询单聊的媒体类消息
     */
    public List<SendMsgBeanNew> getMediaNewMsgList(String recevierId, String senderId, String operation) {
        // Media-only version of the one-to-one read. It keeps the same two-way match and the same
        // sendCustom/sendUser merge, has no limit, and sorts and flags showtime like the others.
        List<SendMsgBeanNew> list = null;
        String sql = ONE_CHAT_SELECT + " where " +
                "(" +
                "(senderid='" + senderId + "' and recevierid='" + recevierId + "')" +
                " or " +
                "(recevierid='" + senderId + "' and senderid='" + recevierId + "')" +
                ") and ";

        String operationStr = "operation='" + operation + "'";
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
            operationStr = "(operation='sendCustom' or operation='sendUser')";
        }
        sql += operationStr;
        sql += " and (msgtype='image' or msgtype ='movie' or msgtype ='file') order by sendtime DESC";

        Cursor cursor = helper.rawQuery(sql, null);
        list = onceChatAddList(cursor);
        if (list.size() > 0) {
            Collections.sort(list, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                    // 按时间升序
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**
     * 修改状态
     */
    public void changeMsgState(String msgid, int state) {
        // Probes chat_message first. If the helper returns a cursor the state is written there,
        // otherwise to chat_message_group. The elapsed time is measured only for the debug log at
        // the end.
        long time1 = System.currentTimeMillis();
        String judgeInSQL = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set state='" + state + "' where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set state='" + state + "' where msgid='" + msgid + "'";
            helper.update(sql);
        }
        Logger.d("--更新状态时间--" + (System.currentTimeMillis() - time1));


    }

    /**
     * 修改所有未发送消息为失败的状态
     */
    public void updateSendingMsgStateToFail() {
        // Moves every row still in state 2 to -1 in both message tables, and does the same for
        // chat_list's sendMsgState, so the list preview matches the messages.
        String sql = "update chat_message set state='-1' where state='2'";
        helper.update(sql);
        String sql2 = "update chat_message_group set state='-1' where state='2'";
        helper.update(sql2);

        String sql3 = "update chat_list set sendMsgState='-1' where sendMsgState='2'";
        helper.update(sql3);
    }

    /**
     * 修改本地缓存路径
     */
    public void changeMsgFilePath(String msgid, String filepath, String sendtime) {
        // Sets originalpath and sendtime together in the same statement. The target table is
        // chosen by the same chat_message probe as changeMsgState.
        String judgeInSQL = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set originalpath='" + filepath + "',sendtime='" + sendtime + "' where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set originalpath='" + filepath + "',sendtime='" + sendtime + "' where msgid='" + msgid + "'";
            helper.update(sql);
        }
    }

    /**
     * 修改本地下载缓存路径
     */
    public void changeMsgDownloadFilePath(String msgid, String originalpath, String filepath) {
        // Writes both originalpath and filepath after a download. The table is chosen by probing
        // chat_message for the msgid.
        String judgeInSQL = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set originalpath='" + originalpath + "',filepath='" + filepath + "' where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set originalpath='" + originalpath + "',filepath='" + filepath + "' where msgid='" + msgid + "'";
            helper.update(sql);
        }
    }

    /**
     * 修改url
     */
    public void changeUrl(String msgid, String url) {
        // Replaces the url column of one message. The table is chosen by the same probe, so a
        // msgid missing from both tables ends in an update of the group table that changes
        // nothing.
        String judgeInSQL = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set url='" + url + "' where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set url='" + url + "' where msgid='" + msgid + "'";
            helper.update(sql);
        }
    }

    /**
     * 修改thumb
     */
    public void changeLocalThumbPath(String msgid, String thumbPath) {
        // Stores the thumb path of one message, choosing the table by probing chat_message first.
        String judgeInSQL = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set thumb='" + thumbPath + "' where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set thumb='" + thumbPath + "' where msgid='" + msgid + "'";
            helper.update(sql);
        }
    }

    /**
     * 修改fileSize videoTime
     */
    public void updateFileSizeAndVideoTime(String msgid, int fileSize, int videoTime) {
        // The two integers are written as quoted literals, for example filesize='2048', into
        // whichever table the probe picks.
        String judgeInSQL = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set filesize='" + fileSize + "', videotime='" + videoTime + "' where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set filesize='" + fileSize + "', videotime='" + videoTime + "' where msgid='" + msgid + "'";
            helper.update(sql);
        }
    }

    /**
     * 获取单个最后消息
     *
     * @param id 查询id
     */
    public ChatListBean getChatListOnce(String id) {
        // Matches on chatid alone, whatever the operation. If several rows share the chatid, only
        // the one the cursor puts first is returned. It returns null only when no cursor comes
        // back. The column order differs from getChatMsgList, with sendMsgState at index 6.
        ChatListBean listBean = null;
        String sql = "select chatid,operation,content,lasttime,readnum,atme,sendMsgState,drafts,mixid,chattop,disturb from chat_list where chatid='" + id + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            listBean = new ChatListBean();
            listBean.setChatid(cursor.getString(0));
            listBean.setOperation(cursor.getString(1));
            listBean.setContent(cursor.getString(2));
            listBean.setLasttime(cursor.getString(3));
            listBean.setReadnum(cursor.getInt(4));
            listBean.setAtme(cursor.getInt(5));
            listBean.setSendMsgState(cursor.getInt(6));
            listBean.setDrafts(cursor.getString(7));
            listBean.setMixId(cursor.getInt(8));
            listBean.setChattop(cursor.getInt(9));
            listBean.setDisturb(cursor.getInt(10));
            cursor.close();
        }
        return listBean;
    }

    /**
     * 修改语音状态为已读
     */
    public void changeVoiceReadState(String msgId, String operation) {
        // The table follows the operation: sendgroup goes to chat_message_group, anything else to
        // chat_message. readstate becomes 0, while setGradRedPackOkState sets it to 1.
        String sql = "";
        if ("sendgroup".equals(operation)) {
            sql = "update chat_message_group set readstate=0 where msgid='" + msgId + "'";
        } else {
            sql = "update chat_message set readstate=0 where msgid='" + msgId + "'";
        }
        helper.update(sql);
    }

    /**
     * 查询msg收发的单独聊天信息
     */
    public List<SendMsgBeanNew> selectChatPageMessage(String senderId, String recevierId, String operation, int pageIndex) {
        // pageIndex is a row offset, not a page number. limit pageIndex,15 skips that many newest
        // rows and takes the next 15, so pageIndex 15 returns rows 16 to 30 counted from the
        // newest. The page is then put oldest-first.
        List<SendMsgBeanNew> list = null;
        String sql = ONE_CHAT_SELECT + " where " +
                "(" +
                "(senderid='" + senderId + "' and recevierid='" + recevierId + "')" +
                " or " +
                "(recevierid='" + senderId + "' and senderid='" + recevierId + "')" +
                ") and ";

        String operationStr = "operation='" + operation + "'";
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
            operationStr = "(operation='sendCustom' or operation='sendUser')";
        }
        sql += operationStr;
        sql += " order by sendtime desc limit " + pageIndex + ",15";
        Cursor cursor = helper.rawQuery(sql, null);
        list = onceChatAddList(cursor);
        if (list.size() > 0) {
            Collections.sort(list, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                    // 按时间升序
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**
     * 分页查询群聊信息
     */
    public List<SendMsgBeanNew> selectChatGroupPageMessage(String groupId, int pageIndex) {
        List<SendMsgBeanNew> list = null;
        // Unlike getNewMsgGroupList, groupId is quoted here. Paging and the ascending re-sort work
        // as in selectChatPageMessage.
        String sql = GROUP_SELECT + " where " + " groupid='" + groupId + "' ";
        sql += " order by sendtime desc limit " + pageIndex + ",15";
        Cursor cursor = helper.rawQuery(sql, null);
        list = groupChatAddList(cursor);
        if (list.size() > 0) {
            Collections.sort(list, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                    // 按时间升序
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**
     * 修改消息发送时间和状态
     */
    public void updateMsgSendTimeAndState(String msgId, String sendTime, int state) {
        // Writes sendtime and state together into whichever message table the chat_message probe
        // selects.
        String judgeInSQL = "select msgid from chat_message where msgid='" + msgId + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {// 消息在单聊表中
            cursor.close();
            String sql = "update chat_message set sendtime='" + sendTime + "', state='" + state + "' where msgid='" + msgId + "'";
            helper.update(sql);
        } else {
            String sql = "update chat_message_group set sendtime='" + sendTime + "', state='" + state + "' where msgid='" + msgId + "'";
            helper.update(sql);
        }
    }

    /**
     * 删除好友信息
     *
     * @param userId 好友userid
     */
    public void deleteFriendsItem(String userId) {
        // Removes only the friends row. Conversation rows and message history for this user stay
        // in place.
        String sql = "delete from friends where userid='" + userId + "'";
        helper.update(sql);
    }


    /**
     * 删除聊天记录的一条消息
     */
    public void deleteItemMsgInDB(String msgid, String operation) {
        // The table is chosen by the operation argument, not by probing, so a group message passed
        // with a non-sendgroup operation is looked for in chat_message.
        if ("sendgroup".equals(operation)) {
            String sql = "delete from chat_message_group where msgid='" + msgid + "'";
            helper.update(sql);
        } else {
            String sql = "delete from chat_message where msgid='" + msgid + "'";
            helper.update(sql);
        }
    }

    // ------------------------------商家消息提醒-----------------------------------------------

    /**
     * 插入数据
     */
    public boolean insertOrderNotice(SendMsgBeanNew sendMsgBean) {
        // A missing msgseq is generated before insert, and the caller's bean keeps it.
        if(AppTools.isEmptyString(sendMsgBean.getMsgSeq())){
            sendMsgBean.setMsgSeq(ChatToolsNew.getMsgId());
        }

        try {
            ContentValues values = new ContentValues();
            // The bean's url is stored in the orderid column. New notices start with readnum 1,
            // which makes them unread.
            values.put("orderid", sendMsgBean.getUrl());
            values.put("senderid", sendMsgBean.getSenderid());
            values.put("saletype", sendMsgBean.getSaletype());
            values.put("msgseq", sendMsgBean.getMsgSeq());
            values.put("time", sendMsgBean.getSendtime());
            values.put("content", sendMsgBean.getContent());
            values.put("readnum", 1);
            values.put("ext",sendMsgBean.getExtJson());
            values.put("msgtype",sendMsgBean.getMsgtype());

            // True only when helper.insert returns a positive id. Any Exception or other Throwable
            // from the insert gives false.
            long value = helper.insert("order_notice", values);

            if (value > 0) {
                return true;
            }

        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return false;
        }

        return false;
    }

    /**
     * 根据msgseq删除订单通知
     */
    public void deleteOrderNoticeByMsgSeq(String msgSeq) {
        // Removes the single order notice with this msgseq. The sender's other notices remain.
        String sql = "delete from order_notice where msgseq='" + msgSeq + "'";
        helper.delete(sql);
    }

    /**
     * 删除订单私信分组
     */
    public void deleteOrderNotice(String senderId) {
        // Removes every order notice from this sender, which is the whole group that
        // getOrderNoticeGroupList shows for them.
        String sql = "delete from order_notice where senderid='" + senderId + "'";
        helper.delete(sql);
    }

    /**
     * 修改读取状态
     */
    public void updateOrderNoticeState(String senderId) {
        // Marks all of this sender's order notices as read by setting readnum to 0.
        String sql = "update order_notice set readnum=0 where senderid='" + senderId + "'";
        helper.update(sql);
    }

    /**
     * 查找聊天记录关键词
     */
    public List<SearchResultChild> searchChatMessage(String key) {
        // Only single quotes in key are escaped. % and _ keep their LIKE meaning, so a key of 5%
        // matches content containing 5 followed by anything.
        List<SearchResultChild> list = new ArrayList<>();
        String safeKey = key == null ? null : sqlReplaceComma(key);
        // 查找单独聊天
        HashMap<Integer, Integer> map = new HashMap<>();
        // Grouped by the ordered pair (senderid, recevierid), so each direction of a conversation
        // arrives as its own row. The loop below merges the two. The selected operation column is
        // not read.
        String oncechatSql = "select senderid,recevierid,operation,count(*) from chat_message where content like '%" + safeKey + "%' group by senderid,recevierid";
        Cursor cursor = helper.rawQuery(oncechatSql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int senderId = cursor.getInt(0);
                int reciverId = cursor.getInt(1);
                int num = cursor.getInt(3);
                // When the logged-in user sent the messages, the count is filed under the
                // receiver, otherwise under the sender. With login id 7, rows (7,9,3) and (9,7,2)
                // both go to 9, giving one result: 5条相关聊天记录.
                if (String.valueOf(senderId).equals(AppTools.getLoginId())) {
                    if (map.containsKey(reciverId)) {
                        int i = map.get(reciverId) + num;
                        map.put(reciverId, i);
                    } else {
                        map.put(reciverId, num);
                    }
                } else {
                    if (map.containsKey(senderId)) {
                        int i = map.get(senderId) + num;
                        map.put(senderId, i);
                    } else {
                        map.put(senderId, num);
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // HashMap iteration gives the one-to-one results in no set order. Group results are
        // appended after all of them.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            SearchResultChild child = new SearchResultChild();
            child.setChatId(String.valueOf(entry.getKey()));
            child.setContent(entry.getValue() + "条相关聊天记录");
            child.setGroup(false);
            list.add(child);
        }
        // 查找群聊天
        String groupChatSql = "select groupid,count(*) from chat_message_group where content like '%" + safeKey + "%' group by groupid";
        cursor = helper.rawQuery(groupChatSql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SearchResultChild child = new SearchResultChild();
                child.setChatId(String.valueOf(cursor.getInt(0)));
                child.setContent(cursor.getInt(1) + "条相关聊天记录");
                child.setGroup(true);
                list.add(child);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取新消息分组
     */
    public List<OrderNoticeBean> getOrderNoticeGroupList() {
        // One row per sender. With a single max() aggregate, SQLite fills the other selected
        // columns from the row holding the latest time, so content is that newest notice's text.
        // sum(readnum) gives the sender's unread total. Groups come newest first.
        List<OrderNoticeBean> list = new ArrayList<>();
        String sql = "select senderid,content,max(time),sum(readnum) from order_notice group by senderid order by time desc";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OrderNoticeBean bean = new OrderNoticeBean();
                bean.setSenderid(cursor.getString(0));
                bean.setOneContent(cursor.getString(1));
                bean.setTime(cursor.getString(2));
                bean.setUnReadNumber(cursor.getInt(3));


                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 小组内容
     */
    public List<OrderNoticeBean> getOrderNoticeListBySenderId(String senderid) {
        // Every order notice from one sender, newest first. Field indexes follow the select list,
        // with ext and msgtype last.
        String sql = "select orderid,senderid,saletype,msgseq,time,content,readnum,ext,msgtype  from order_notice where senderid = '" + senderid + "' order by time DESC ";
        List<OrderNoticeBean> list = new ArrayList<>();
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OrderNoticeBean bean = new OrderNoticeBean();
                bean.setOrderId(cursor.getString(0));
                bean.setSenderid(cursor.getString(1));
                bean.setSaletype(cursor.getInt(2));
                bean.setMsgSeq(cursor.getString(3));
                bean.setTime(cursor.getString(4));
                bean.setOneContent(cursor.getString(5));
                bean.setUnReadNumber(cursor.getInt(6));
                bean.setExt(cursor.getString(7));
                bean.setMsgType(cursor.getString(8));

                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }


    // ------------------------------平台消息--------------------------------------------------

    /**
     * 插入数据
     */
    public void insertSystemNotice(SendMsgBeanNew sendMsgBean) {
        // A null bean is ignored, and a missing msgseq is generated. addfriends and addstore
        // notices update an existing row for the same sender and type instead of adding one, so
        // this path keeps at most one such row per sender.
        if (sendMsgBean == null) {
            return;
        }

        if (AppTools.isEmptyString(sendMsgBean.getMsgSeq())) {
            sendMsgBean.setMsgSeq(ChatToolsNew.getMsgId());
        }

        try {
            // 把ext里的storeid先取出来保存，处理新加好友，新加店铺的未读
            Integer storeId = null;

            // storeid is taken from the ext JSON. A parse failure is printed and leaves storeId
            // null, and the insert still goes ahead.
            if (!AppTools.isEmpty(sendMsgBean.getExtJson())) {
                try {
                    GsonBuilder build = new GsonBuilder();
                    MsgExtendBean extBean = build.disableHtmlEscaping().create().fromJson(sendMsgBean.getExtJson(), MsgExtendBean.class);

                    if (extBean != null) {
                        storeId = extBean.getStoreid();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (sendMsgBean.getMsgtype() != null && sendMsgBean.getMsgtype().equals("addfriends")) {
                // A repeated friend request marks the existing row unread again (readnum=1),
                // resets authentication to 1, refreshes content and sendtime, and returns without
                // inserting.
                if (addFriendsState(sendMsgBean.getSenderid())) {
                    String sql = "update system_notice set readnum=1,authentication=1,content='" + (sendMsgBean.getContent() == null ? null : sqlReplaceComma(sendMsgBean.getContent())) + "',sendtime='" + sendMsgBean.getSendtime() + "' where senderid='" + sendMsgBean.getSenderid() + "' " +
                            " and msgtype='addfriends'";
                    helper.update(sql);
                    return;
                }
            } else if (sendMsgBean.getMsgtype() != null && sendMsgBean.getMsgtype().equals("addstore")) {
                //判断是否已经存在该店铺，若存在则更新，否则插入
                if (addStoreState(sendMsgBean.getSenderid())) {
                    // Same refresh as for friend requests, applied to an existing addstore row
                    // from this sender.
                    String sql = "update system_notice set readnum=1,authentication=1,content='" + (sendMsgBean.getContent() == null ? null : sqlReplaceComma(sendMsgBean.getContent())) + "',sendtime='" + sendMsgBean.getSendtime() + "' where senderid='" + sendMsgBean.getSenderid() + "'" +
                            "  and msgtype='addstore'";
                    helper.update(sql);
                    return;
                }
            }

            ContentValues values = new ContentValues();
            values.put("recevierid", sendMsgBean.getRecevierid());
            values.put("senderid", sendMsgBean.getSenderid());
            values.put("photo", sendMsgBean.getPhoto());
            values.put("url", sendMsgBean.getUrl());
            values.put("filepath", sendMsgBean.getFilepath());
            values.put("name", sendMsgBean.getChatname());
            values.put("msgseq", sendMsgBean.getMsgSeq());
            values.put("sendtime", sendMsgBean.getSendtime());
            values.put("msgtype", sendMsgBean.getMsgtype());
            values.put("operation", sendMsgBean.getOperation());
            values.put("content", sendMsgBean.getContent());
            // New notices start unread with readnum 1 and authentication 1. storeid may be null
            // here.
            values.put("readnum", 1);
            values.put("storeid", storeId);
            values.put("authentication", 1);
            values.put("title", sendMsgBean.getTitle());
            values.put("ext",sendMsgBean.getExtJson());

            helper.insert("system_notice", values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询添加好友信息
     */
    public boolean addFriendsState(String senderId) {
        // True whenever the helper returns a cursor for an addfriends row from this sender; the
        // rows are not counted.
        boolean value = false;
        String sql = "select senderid from system_notice where senderid='" + senderId + "' " +
                " and  msgtype='addfriends'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            value = true;
            cursor.close();
        }
        return value;
    }

    /**
     * 查询添加店铺
     */
    public boolean addStoreState(String senderId) {
        // Same check as addFriendsState, for addstore rows.
        boolean value = false;
        String sql = "select senderid from system_notice where senderid='" + senderId + "' " +
                " and  msgtype='addstore'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            value = true;
            cursor.close();
        }
        return value;
    }

    /**
     * 确保好友插入多个数据
     */
    public void insertFriendsList(List<ChatFriendBean> beans) {
        // For a null list it only calls endTransaction inside an empty catch and returns, without
        // writing anything.
        final SQLiteDatabase db = helper.openWriteDB();
        if (beans == null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
            return;
        }
        SQLiteStatement statement = null;// 初始化
        try {
            // 先检查是否存在好友相同的信息
            HashSet<String> mapId = getFriendIdMap();
            List<ChatFriendBean> newBeans = new ArrayList<>();
            // Skips beans whose userid is already in friends. If the id set is null or the list is
            // empty, every bean is taken. Two beans with the same userid in one list are not
            // filtered against each other.
            if (mapId != null && beans.size() > 0) {
                for (ChatFriendBean bean : beans) {
                    if (!mapId.contains(bean.getUserid())) {
                        newBeans.add(bean);
                    }
                }
            } else {
                newBeans.addAll(beans);
            }

            statement = helper.getStatement("insert into friends " +
                    "(userid,photo,name,nickname,username,phone," +
                    "isfriend,ulid," +
                    "sex,v1,groupingid,storename) values(" +
                    "?,?,?,?,?,?,?,?,?,?,?,?" +
                    ")");

            if (statement == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }
            // 开启事务
            db.beginTransaction();

            // 执行预编译的SQL 语句
            for (ChatFriendBean info : newBeans) {
                // Beans without a userid are skipped, since userid is the key that every other
                // friends query matches on.
                if (info.getUserid() == null) {
                    continue;
                }
                statement.bindString(1, info.getUserid());
                statement.bindString(2, info.getPhoto() == null ? "" : info.getPhoto());
                statement.bindString(3, info.getName() == null ? "" : info.getName());
                statement.bindString(4, info.getFname() == null ? "" : info.getFname());
                statement.bindString(5, info.getUsername() == null ? "" : info.getUsername());
                statement.bindString(6, info.getPhone() == null ? "" : info.getPhone());
                // Each inserted friend is written with isfriend 1, and the caller's bean is
                // changed to match.
                info.setIsFriend(1);
                statement.bindLong(7, info.getIsFriend());
                statement.bindLong(8, info.getUlid());
                Integer sex = info.getSex();
                statement.bindLong(9, sex == null ? 0 : sex);
                statement.bindLong(10, info.getV1() == null ? 0 : info.getV1());
                statement.bindLong(11, info.getGroupingid() == null ? 0 : info.getGroupingid());
                statement.bindString(12, info.getStoreName() == null ? "" : info.getStoreName());
                statement.executeInsert();
            }
            // 设置事务成功
            db.setTransactionSuccessful();


        } catch (Exception e) {
            // An exception anywhere in the loop skips setTransactionSuccessful, so endTransaction
            // in finally discards the whole batch.
            e.printStackTrace();

        } finally {
            // 释放资源
            if (statement != null) {
                statement.close();
            }

            // 关闭事务
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the set of every userid in friends, or null when the helper gives no cursor.
     * insertFriendsList treats null as "nothing to exclude".
     */
    private HashSet<String> getFriendIdMap() {
        String sql = "select userid from friends";
        HashSet<String> map = null;
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            map = new HashSet<String>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                map.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return map;
    }

    /**
     * 删除系统消息单独
     */
    public void deleteSystemNotice(String msgSeq) {
        // Removes one notice by msgseq, whatever its type. delSystemNoticeFriend runs the same
        // statement.
        String sql = "delete from system_notice where msgseq='" + msgSeq + "'";
        helper.delete(sql);
    }

    /**
     * 删除系统消息分组
     */
    public void deleteSystemNoticeGroup(String senderId) {
        // Removes every notice from this sender, friend requests included.
        String sql = "delete from system_notice where senderid='" + senderId + "'";
        helper.delete(sql);
    }

    /**
     * 修改系统消息数量
     */
    public void updateSystemNoticeNumber(String senderId) {
        // Marks as read every notice from this sender except friend requests.
        String sql = "update system_notice set readnum=0 where senderid='" + senderId + "' And msgtype <> 'addfriends'";
        helper.delete(sql);
    }

    /**
     * Changes a single notice picked by msgseq: add raises readnum by one, otherwise it is reset
     * to 0.
     */
    public void updateSystemNoticeNumber(String msgseq, boolean isAdd) {
        if (isAdd) {
            String sql = "update system_notice set readnum=readnum+1 where msgseq='" + msgseq + "'";
            helper.update(sql);
        } else {
            String sql = "update system_notice set readnum=0 where msgseq='" + msgseq + "'";
            helper.update(sql);
        }
    }

    /**
     * 修改加好友请求未读数量
     */
    public void updateFriendNoReadNumber() {
        // Marks every friend request read. addFriendsNoReadPhotoPath and sumAddNewFriend then
        // return nothing or 0.
        String sql = "update system_notice set readnum=0 where msgtype='addfriends'";
        helper.update(sql);
    }

    /**
     * 修改好友版本号
     */
    public void updateSystemNoticeFriendVer(String msgSeq) {
        // Sets authentication to 0 on the notice with this msgseq.
        String sql = "update system_notice set authentication=0 where msgseq='" + msgSeq + "'";
        helper.update(sql);
    }

    /**
     * 修改 好友状态
     */
    public void systemMsgAuth(String msgSeq, int code) {
        // Stores code as the notice's authentication value. The code is not checked, so any int is
        // accepted.
        String sql = "update system_notice set authentication=" + code + " where msgseq='" + msgSeq + "'";
        helper.update(sql);
    }

    /**
     * 删除好友请求
     */
    public void delSystemNoticeFriend(String msgSeq) {
        // Deletes one notice by msgseq. This is the same statement as deleteSystemNotice.
        String sql = "delete from system_notice where msgseq='" + msgSeq + "'";
        helper.delete(sql);
    }

    /**
     * 得到系统消息分组
     */
    public List<SystemNoticeBean> getSysNoticeGroupList() {
        // One summary per sender, leaving out friend requests. Since max(sendtime) is the only
        // min/max aggregate, SQLite takes content, ext and msgtype from each sender's newest
        // notice, and sum(readnum) gives that sender's unread total.
        List<SystemNoticeBean> list = new ArrayList<>();
        String sql = "select senderid,content,max(sendtime),sum(readnum),ext,msgtype from system_notice where msgtype <> 'addfriends'" + " group by senderid order by sendtime desc";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SystemNoticeBean bean = new SystemNoticeBean();
                bean.setSenderid(cursor.getString(0));
                bean.setOnceContent(cursor.getString(1));
                bean.setSendtime(cursor.getString(2));
                bean.setUnReadNumber(cursor.getInt(3));
                bean.setExt(cursor.getString(4));
                bean.setMsgtype(cursor.getString(5));
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 小组内容
     */
    public List<SystemNoticeBean> getSysNoticeListBySenderId(String senderid) {
        // All non-friend-request notices from one sender, newest first, with fields read by
        // position.
        String sql = "select recevierid,senderid,photo,url,filepath,name,msgseq,sendtime,msgtype,operation,content,readnum,storeid,authentication,title,ext " +
                " from system_notice where msgtype<>'addfriends'" +
                " And senderid= '" + senderid + "'" + " order by sendtime DESC";
        List<SystemNoticeBean> list = new ArrayList<>();
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SystemNoticeBean bean = new SystemNoticeBean();
                bean.setRecevierid(cursor.getString(0));
                bean.setSenderid(cursor.getString(1));
                bean.setPhoto(cursor.getString(2));
                bean.setUrl(cursor.getString(3));
                bean.setFilepath(cursor.getString(4));
                bean.setName(cursor.getString(5));
                bean.setMsgSeq(cursor.getString(6));
                bean.setSendtime(cursor.getString(7));
                bean.setMsgtype(cursor.getString(8));
                bean.setOperation(cursor.getString(9));
                bean.setOnceContent(cursor.getString(10));
                bean.setUnReadNumber(cursor.getInt(11));
                bean.setStoreid(cursor.getInt(12));
                bean.setAuthentication(cursor.getInt(13));
                bean.setTitle(cursor.getString(14));
                bean.setExt(cursor.getString(15));
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The time-label rule here differs from the message lists. Each notice is compared with
        // the previous (newer) one as dateCompare(current, previous): under 1.5 sets showtime 0,
        // and anything else sets 1. The first notice keeps its default.
        SystemNoticeBean previous = null;
        for (SystemNoticeBean bean : list) {
            if (previous != null) {
                float value = AppTools.dateCompare(bean.getSendtime(), previous.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(0);
                } else {
                    bean.setShowtime(1);
                }
            }
            previous = bean;
        }
        return list;
    }

    /**
     * 添加好友项
     */
    public List<SystemNoticeBean> getAddFriendsList() {
        // Every friend request, newest first, with the same 16 columns as
        // getSysNoticeListBySenderId and no showtime pass.
        List<SystemNoticeBean> list = new ArrayList<>();
        String sql = "select recevierid,senderid,photo,url,filepath,name,msgseq,sendtime,msgtype,operation,content,readnum,storeid,authentication,title,ext from system_notice " +
                " where  msgtype='addfriends'" +
                " order by sendtime DESC ";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SystemNoticeBean bean = new SystemNoticeBean();
                bean.setRecevierid(cursor.getString(0));
                bean.setSenderid(cursor.getString(1));
                bean.setPhoto(cursor.getString(2));
                bean.setUrl(cursor.getString(3));
                bean.setFilepath(cursor.getString(4));
                bean.setName(cursor.getString(5));
                bean.setMsgSeq(cursor.getString(6));
                bean.setSendtime(cursor.getString(7));
                bean.setMsgtype(cursor.getString(8));
                bean.setOperation(cursor.getString(9));
                bean.setOnceContent(cursor.getString(10));
                bean.setUnReadNumber(cursor.getInt(11));
                bean.setStoreid(cursor.getInt(12));
                bean.setAuthentication(cursor.getInt(13));
                bean.setTitle(cursor.getString(14));
                bean.setExt(cursor.getString(15));
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    // -----------------------------总未读信息-------------------------------------------
    public int sumAllMessageNoRead() {
        // Adds three partial sums: all order notices, non-friend-request system notices, and
        // chat_list rows with disturb=0, so muted conversations are left out. SUM skips NULL
        // parts, so 2, NULL and 5 give 7. The time taken is only logged.
        long time1 = System.currentTimeMillis();
        int count = 0;
        String sql = "select sum(num) from(" +
                " select sum(readnum) as num from  order_notice " +
                "union all select sum(readnum) as num from system_notice where msgtype<>'addfriends'" +
                " union all select sum(readnum) from chat_list where disturb=0";
        sql += ")";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }

        Logger.d("未读消息数量====" + count + "---消耗时间---" + (System.currentTimeMillis() - time1));
        return count;
    }

    /**
     * Pins or unpins a friend, then mirrors the value onto the chat_list row whose operation is
     * sendmsg. Rows stored under other operations keep their chattop.
     */
    public void gingleChatUpdateTop(String id, int istop) {
        String sql = "update friends set chattop=" + istop + " where userid='" + id + "'";
        helper.update(sql);
        chatListUpdateTop(id, "sendmsg", istop);
    }

    /**
     * Same mirroring as gingleChatUpdateTop, applied to the disturb flag.
     */
    public void gingleChatUpdateDisturb(String id, int value) {
        String sql = "update friends set disturb=" + value + " where userid='" + id + "'";
        helper.update(sql);
        chatListUpdateDisturb(id, "sendmsg", value);
    }

    /**
     * Deletes the two-way history between id and senderId. sendCustom and sendUser are merged as
     * in the message reads.
     */
    public void gingleDeleteMsgHistory(String id, String senderId, String operation) {
        String operationStr = "operation='" + operation + "'";
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
            operationStr = "(operation='sendCustom' or operation='sendUser')";
        }
        String sql = "delete from chat_message where ((senderid='" + id + "'  and recevierid='" + senderId + "')" +
                " or (senderid='" + senderId + "'  and recevierid='" + id + "')) and " + operationStr;
        helper.delete(sql);
    }

    /**
     * groupid is concatenated without quotes here, so it must be numeric text. The pin value is
     * then copied to the group's chat_list row.
     */
    public void groupChatUpdateTop(String groupid, int value) {
        String sql = "update chat_group_setting set chattop=" + value + " where groupid=" + groupid;
        helper.update(sql);

        chatListUpdateTop(groupid + "", "sendgroup", value);
    }

    /**
     * Stores the show-member-names setting of the group. Nothing is mirrored to chat_list.
     */
    public void groupChatUpdateDisplayNickname(String groupid, int value) {
        String sql = "update chat_group_setting set showmember=" + value + " where groupid=" + groupid;
        helper.update(sql);
    }

    /**
     * Stores the allow-invite setting of the group. groupid is unquoted, as in the other group
     * setting updates.
     */
    public void groupChatUpdateAllowInvite(String groupid, int value) {
        String sql = "update chat_group_setting set allowinvite=" + value + " where groupid=" + groupid;
        helper.update(sql);
    }

    /**
     * Writes the group mute flag and copies it to the chat_list row, where sumAllMessageNoRead's
     * disturb=0 filter reads it.
     */
    public void groupChatUpdateDisturb(String groupid, int value) {
        String sql = "update chat_group_setting set disturb=" + value + " where groupid=" + groupid;
        helper.update(sql);

        chatListUpdateDisturb(groupid + "", "sendgroup", value);
    }

    /**
     * Despite the parameter name, it takes any chatid together with its operation, and the
     * friend-side callers use it too.
     */
    public void chatListUpdateDisturb(String groupid, String operation, int value) {
        String sql = "update chat_list set disturb=" + value + " where chatid='" + groupid + "' and operation='" + operation + "'";
        helper.update(sql);
    }

    public void chatListUpdateTop(String groupid, String operation, int value) {
        String sql = "update chat_list set chattop=" + value + " where chatid='" + groupid + "' and operation='" + operation + "'";
        helper.update(sql);
    }

    /**
     * Returns 0 when the helper gives no cursor, so a missing setting counts as not muted.
     */
    public int getDisturb(String rid, boolean isGroup) {
        String sql = "";
        if (isGroup) {
            sql = "select disturb from chat_group_setting where groupid='" + rid + "'";
        } else {
            sql = "select disturb from friends where userid='" + rid + "'";
        }

        Cursor cursor = helper.rawQuery(sql, null);
        int value = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(0);
            cursor.close();
        }

        return value;
    }

    /**
     * Removes every message of the group from chat_message_group.
     */
    public void groupDeleteMsgHistory(String groupid) {
        String sql = "delete from chat_message_group where groupid='" + groupid + "'";
        helper.delete(sql);
    }


    /**
     * 得到好友信息实体类
     */
    public ChatFriendBean getFriends(String uid) {
        // Full friend record, 20 columns read by position. It returns null only when the helper
        // gives no cursor.
        ChatFriendBean info = null;
        String sql = "select userid,photo,name,nickname,username,groupingid,chattop,disturb,background,phone,modiVer," +
                "localphoto,goodFriendModiVer,isfriend,ulid,prov,city,sex,v1,storename " +
                "from friends where userid='" + uid + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();

            info = new ChatFriendBean();
            info.setUserid(cursor.getString(0));
            info.setPhoto(cursor.getString(1));
            info.setName(cursor.getString(2));
            info.setFname(cursor.getString(3));
            info.setUsername(cursor.getString(4));
            info.setGroupingid(cursor.getInt(5));
            info.setChattop(cursor.getInt(6));
            info.setDisturb(cursor.getInt(7));
            info.setBackground(cursor.getString(8));
            info.setPhone(cursor.getString(9));
            info.setModiVer(cursor.getInt(10));
            info.setLocalphoto(cursor.getString(11));
            info.setGoodFriendModiVer(cursor.getInt(12));
            info.setIsFriend(cursor.getInt(13));
            info.setUlid(cursor.getInt(14));
            info.setProv(cursor.getString(15));
            info.setCity(cursor.getString(16));
            info.setSex(cursor.getInt(17));
            info.setV1(cursor.getInt(18));
            info.setStoreName(cursor.getString(19));
            cursor.close();
        }
        return info;
    }

    /**
     * 得到群组信息
     */
    public ChatGroupBean getGroupInfo(String uid) {
        // Full group setting row. The number column is loaded into hasNum. It returns null only
        // when no cursor comes back.
        String sql = "select groupid,photo,groupname,chattop,disturb,background,showmember,saveinphone,number,localphoto,userid,modiVer,v2,allowinvite from chat_group_setting where groupid='" + uid + "'";

        ChatGroupBean bean = null;
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            bean = new ChatGroupBean();
            bean.setGroupId(cursor.getString(0));
            bean.setPhoto(cursor.getString(1));
            bean.setName(cursor.getString(2));
            bean.setChattop(cursor.getInt(3));
            bean.setDisturb(cursor.getInt(4));
            bean.setBackground(cursor.getString(5));
            bean.setShowmember(cursor.getInt(6));
            bean.setSaveinphone(cursor.getInt(7));
            bean.setHasNum(cursor.getInt(8));
            bean.setLocalphoto(cursor.getString(9));
            bean.setUserid(cursor.getString(10));
            bean.setModiVer(cursor.getInt(11));
            bean.setV2(cursor.getInt(12));
            bean.setAllowInvite(cursor.getInt(13));
            cursor.close();
        }
        return bean;
    }

    /**
     * 插入或更新好友信息
     */
    public void insertAndUpdateFriends(ChatFriendBean info) {
        // New users are inserted as given. For existing users, a null v1 becomes 1 before the
        // update, and the cached name, photo and version for that user are cleared so they are
        // read again from the table.
        if (info != null) {
            int value = existFriends(info.getUserid());
            if (value < 1) {
                insertFriends(info);
            } else {
                if (info.getV1() == null) {
                    info.setV1(1);
                }
                updateFriends(info);
                ChatCacheUtil.getInstance().removeFriendNameMap(info.getUserid());
                ChatCacheUtil.getInstance().removeFriendPhotoMap(info.getUserid());
                ChatCacheUtil.getInstance().removeFriendsVersion(info.getUserid());
            }
        }
    }

    /**
     * 插入好友
     */
    public void insertFriends(ChatFriendBean info) {
        // Doubles quotes in name, nickname (stored from fname), username and storename on the
        // caller's bean. Other text fields are inserted as given, and null fields become the word
        // null in quotes.
        if (info == null) {
            return;
        }
        if (info.getFname() != null) {
            info.setFname(sqlReplaceComma(info.getFname()));
        }
        if (info.getName() != null) {
            info.setName(sqlReplaceComma(info.getName()));
        }
        if (info.getUsername() != null) {
            info.setUsername(sqlReplaceComma(info.getUsername()));
        }
        if (info.getStoreName() != null) {
            info.setStoreName(sqlReplaceComma(info.getStoreName()));
        }
        String sql = "insert into friends (userid,photo,name,nickname,username,storename,groupingid,chattop,disturb,background,phone,modiVer," +
                "localphoto,goodFriendModiVer,isfriend,ulid,prov,city,sex,v1) " +
                " values('" + info.getUserid() + "','" + info.getPhoto() + "','" + info.getName() + "','" + info.getFname() + "'" +
                ",'" + info.getUsername() + "','" + info.getStoreName() + "','" + info.getGroupingid() + "','" + info.getChattop() + "','" + info.getDisturb() + "','" + info.getBackground() + "','" + info.getPhone() + "','" + info.getModiVer() + "'" +
                ",'" + info.getLocalphoto() + "','" + info.getGoodFriendModiVer() + "','" + info.getIsFriend() + "','" + info.getUlid() + "'" +
                ",'" + info.getProv() + "','" + info.getCity() + "','" + info.getSex() + "','" + info.getV1() + "'" +
                ")";
        helper.insert(sql);
    }


    /**
     * 查询所有联系人
     */
    public List<ChatFriendBean> queryAllChatFriends() {
        // Only rows with isfriend > 0. The do-while runs only after moveToFirst succeeds, so an
        // empty result gives an empty list.
        String sql = "select userid,photo,name,nickname,username,groupingid,chattop,disturb,background,phone,modiVer," +
                "localphoto,goodFriendModiVer,isfriend,ulid,prov,city,sex,v1,storename " +
                "from friends where isfriend > 0 ; ";
        Cursor cursor = helper.rawQuery(sql, null);
        List<ChatFriendBean> mInfos = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ChatFriendBean info = new ChatFriendBean();
                info.setUserid(cursor.getString(0));
                info.setPhoto(cursor.getString(1));
                info.setName(cursor.getString(2));
                info.setFname(cursor.getString(3));
                info.setUsername(cursor.getString(4));
                info.setGroupingid(cursor.getInt(5));
                info.setChattop(cursor.getInt(6));
                info.setDisturb(cursor.getInt(7));
                info.setBackground(cursor.getString(8));
                info.setPhone(cursor.getString(9));
                info.setModiVer(cursor.getInt(10));
                info.setLocalphoto(cursor.getString(11));
                info.setGoodFriendModiVer(cursor.getInt(12));
                info.setIsFriend(cursor.getInt(13));
                info.setUlid(cursor.getInt(14));
                info.setProv(cursor.getString(15));
                info.setCity(cursor.getString(16));
                info.setSex(cursor.getInt(17));
                info.setV1(cursor.getInt(18));
                info.setStoreName(cursor.getString(19));
                mInfos.add(info);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return mInfos;
    }

    /**
     * Sets fname for this user in every group they belong to, then clears each of those groups'
     * cached member name. fname is not escaped here.
     */
    public void updateGroupUserFname(String userid, String fname) {
        String sql = "update chat_group_members set fname='" + fname + "' where userid='" + userid + "'";
        helper.update(sql);

        String judgeInSQL = "select distinct groupid from chat_group_members where userid ='" + userid + "'";
        Cursor cursor = helper.rawQuery(judgeInSQL, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String groupid = cursor.getString(0);
                ChatCacheUtil.getInstance().removeGroupFriendsNameMap(groupid, userid);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * 更新好友信息
     */
    public void updateFriends(ChatFriendBean info) {
        // Rewrites profile fields only. groupingid, chattop, disturb, background, modiVer,
        // localphoto and goodFriendModiVer are not changed, so local settings survive a profile
        // refresh.
        if (info == null)
            return;
        if (info.getFname() != null) {
            info.setFname(sqlReplaceComma(info.getFname()));
        }
        if (info.getName() != null) {
            info.setName(sqlReplaceComma(info.getName()));
        }
        if (info.getUsername() != null) {
            info.setUsername(sqlReplaceComma(info.getUsername()));
        }
        if (info.getStoreName() != null) {
            info.setStoreName(sqlReplaceComma(info.getStoreName()));
        }
        String sql = "update friends set photo='" + info.getPhoto() + "',name='" + info.getName() + "',nickname='" + info.getFname() + "',username='" + info.getUsername() + "',storename='" + info.getStoreName() + "'" +
                ",phone='" + info.getPhone() + "',isfriend='" + info.getIsFriend() + "',ulid='" + info.getUlid() + "'" +
                ",prov='" + info.getProv() + "',city='" + info.getCity() + "',sex='" + info.getSex() + "',v1='" + info.getV1() + "' " +
                " where userid='" + info.getUserid() + "'";
        helper.update(sql);
    }

    /**
     * 插入群组配置 先查询 然后判断该更新还是插入
     */
    public void insertAndUpdateGroupSetting(ChatGroupBean info) {
        // Upserts the group row. Unlike insertAndUpdateFriends, the cached group name, photo and
        // version are cleared on both the insert and the update path.
        if (info != null) {
            int value = existGroupSetting(info.getGroupId() + "");
            if (value < 1)
                insertGroupSetting(info);
            else {
                updateGroupSetting(info);
            }
            ChatCacheUtil.getInstance().removeGroupNameMap(info.getGroupId());
            ChatCacheUtil.getInstance().removeGroupPhotoMap(info.getGroupId());
            ChatCacheUtil.getInstance().removeGroupVersion(info.getGroupId());
        }
    }

    /**
     * 插入群聊
     */
    public void insertGroupSetting(ChatGroupBean info) {
        // Only the group name is escaped. Every other field is concatenated as given, with nulls
        // becoming the word null.
        if (info == null) {
            return;
        }
        if (info.getName() != null) {
            info.setName(sqlReplaceComma(info.getName()));
        }
        String sql = "insert into chat_group_setting (groupid,photo,groupname,chattop,disturb,background,showmember,saveinphone,number,localphoto,userid,modiVer,v2,allowinvite) " +
                " values('" + info.getGroupId() + "','" + info.getPhoto() + "','" + info.getName() + "','" + info.getChattop() + "'" +
                ",'" + info.getDisturb() + "','" + info.getBackground() + "','" + info.getShowmember() + "','" + info.getSaveinphone() + "'" +
                ",'" + info.getHasNum() + "','" + info.getLocalphoto() + "','" + info.getUserid() + "','" + info.getModiVer() + "','" + info.getV2() + "'" +
                ",'" + info.getAllowInvite() + "'" +
                ")";
        helper.insert(sql);
    }

    /**
     * 更新群组信息
     */
    public void updateGroupSetting(ChatGroupBean info) {
        // Updates server-side fields only: photo, name, member count, versions, allowinvite and
        // owner. chattop, disturb, background, showmember, saveinphone and localphoto keep their
        // local values.
        if (info == null)
            return;
        if (info.getName() != null) {
            info.setName(sqlReplaceComma(info.getName()));
        }
        String sql = "update chat_group_setting set photo='" + info.getPhoto() + "',groupname='" + info.getName() + "',number='" + info.getHasNum() + "'" +
                ",modiVer='" + info.getModiVer() + "',v2='" + info.getV2() + "',allowinvite='" + info.getAllowInvite() + "',userid='" + info.getUserid() + "' " +
                " where groupid='" + info.getGroupId() + "'";
        helper.update(sql);
    }

    /**
     * 判断是否存在
     */
    public int existFriends(String userid) {
        // Row count for this userid. Callers treat any value below 1 as not present.
        String sql = "select count(*) from friends where userid='" + userid + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        int value = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(0);
            cursor.close();
        }
        return value;
    }

    /**
     * Row count for this group id. insertFriendMsg and insertAndUpdateGroupSetting insert only
     * when it is below 1.
     */
    public int existGroupSetting(String groupid) {
        String sql = "select count(*) from chat_group_setting where groupid='" + groupid + "'";
        int value = 0;
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(0);
            cursor.close();
        }
        return value;
    }

    /**
     * 判断群内成员有无
     */
    public int exitGroupAllUsers(String groupid) {
        // Number of stored members in the group. loadServerInfo asks for a member load when it is
        // below 1.
        String sql = "select count(*) from chat_group_members where groupid='" + groupid + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        int value = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(0);
            cursor.close();
        }
        return value;
    }

    /**
     * 判断群内成员有无是否存在
     */
    public int exitGroupUser(String groupid, String userid) {
        // Number of stored rows for this user in this group, used by insertAndUpdateGroupUser to
        // choose between insert and update.
        String sql = "select count(*) from chat_group_members where userid='" + userid + "' and groupid='" + groupid + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        int value = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(0);
            cursor.close();
        }
        return value;
    }

    /**
     * 插入或更新群成员信息
     */
    public void insertAndUpdateGroupUser(ChatGroupUserBean info) {
        // Existing members are updated and their cached group name, photo and group version are
        // cleared. New members are inserted with no cache change.
        if (info != null) {
            int value = exitGroupUser(info.getGroupid(), info.getUserid());
            if (value < 1)
                insertGroupUser(info);
            else {
                updateGroupFrendInfo(info.getGroupid(), info.getUserid(), info);
                ChatCacheUtil.getInstance().removeGroupFriendsNameMap(info.getGroupid(), info.getUserid());
                ChatCacheUtil.getInstance().removeFriendPhotoMap(info.getUserid() + "");
                ChatCacheUtil.getInstance().removeGroupFriendsVersion(info.getGroupid(), info.getUserid());
            }
        }
    }

    /**
     * 插入群成员
     */
    public void insertGroupUser(ChatGroupUserBean info) {
        // Escapes username, nickname and name on the caller's bean. photo, fname, phone and
        // localphoto are concatenated as given.
        if (info == null) {
            return;
        }

        if (info.getUsername() != null) {
            info.setUsername(sqlReplaceComma(info.getUsername()));
        }
        if (info.getNickname() != null) {
            info.setNickname(sqlReplaceComma(info.getNickname()));
        }

        if (info.getName() != null) {
            info.setName(sqlReplaceComma(info.getName()));
        }

        String sql = "insert into chat_group_members (groupid,userid,username,nickname,name,photo,fname,phone," +
                "localphoto,userModiVer,goodFriendModiVer,modiVer,v1) " +
                "values('" + info.getGroupid() + "','" + info.getUserid() + "','" + info.getUsername() + "','" + info.getNickname() + "'," +
                "'" + info.getName() + "','" + info.getPhoto() + "','" + info.getFname() + "','" + info.getPhone() + "',"
                + "'" + info.getLocalphoto() + "','" + info.getUserModiVer() + "','" + info.getGoodFriendModiVer() + "'," +
                "'" + info.getModiVer() + "','" + info.getV1() + "')";
        helper.insert(sql);
    }


    /**
     * Replaces the group's member list: deletes its rows, then inserts the given beans within the
     * transaction. If the statement cannot be prepared it returns before the delete, so the old
     * members stay. localphoto is not part of this insert.
     */
    public void updateGroupUserList(String groupid, List<ChatGroupUserBean> beans) {
        final SQLiteDatabase db = helper.openWriteDB();

        SQLiteStatement statement = null;// 初始化
        try {
            statement = helper.getStatement("insert into chat_group_members (groupid,userid,username,nickname,name,photo,fname,phone," +
                    "userModiVer,goodFriendModiVer,modiVer,v1) " +
                    "values(" +
                    "?,?,?,?,?,?,?,?,?,?,?,?" +
                    ")");
            if (statement == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }
            // 开启事务
            db.beginTransaction();
            // The delete runs after beginTransaction and before the inserts, so a later failure
            // that skips setTransactionSuccessful also skips the commit.
            String sql = "delete from chat_group_members where groupid='" + groupid + "'";
            helper.delete(sql);

            // 执行预编译的SQL 语句
            for (ChatGroupUserBean info : beans) {
                statement.bindString(1, info.getGroupid() == null ? "" : info.getGroupid());
                statement.bindString(2, info.getUserid() == null ? "" : info.getUserid());
                statement.bindString(3, info.getUsername() == null ? "" : info.getUsername());

                statement.bindString(4, info.getNickname() == null ? "" : info.getNickname());
                statement.bindString(5, info.getName() == null ? "" : info.getName());
                statement.bindString(6, info.getPhoto() == null ? "" : info.getPhoto());
                statement.bindString(7, info.getFname() == null ? "" : info.getFname());
                statement.bindString(8, info.getPhone() == null ? "" : info.getPhone());
                statement.bindLong(9, info.getUserModiVer());
                statement.bindLong(10, info.getGoodFriendModiVer());
                statement.bindLong(11, info.getModiVer());
                statement.bindLong(12, info.getV1());

                statement.executeInsert();
            }
            // 设置事务成功
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // 释放资源
            if (statement != null) {
                statement.close();
            }
            // 关闭事务
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends members with no delete and no existence check, so a member who is already stored
     * gets a second row.
     */
    public void insertGroupUserList(List<ChatGroupUserBean> beans) {
        final SQLiteDatabase db = helper.openWriteDB();

        SQLiteStatement statement = null;// 初始化
        try {
            statement = helper.getStatement("insert into chat_group_members (groupid,userid,username,nickname,name,photo,fname,phone," +
                    "userModiVer,goodFriendModiVer,modiVer,v1) " +
                    "values(" +
                    "?,?,?,?,?,?,?,?,?,?,?,?" +
                    ")");
            if (statement == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }
            // 开启事务
            db.beginTransaction();

            // 执行预编译的SQL 语句
            for (ChatGroupUserBean info : beans) {
                statement.bindString(1, info.getGroupid() == null ? "" : info.getGroupid());
                statement.bindString(2, info.getUserid() == null ? "" : info.getUserid());
                statement.bindString(3, info.getUsername() == null ? "" : info.getUsername());

                statement.bindString(4, info.getNickname() == null ? "" : info.getNickname());
                statement.bindString(5, info.getName() == null ? "" : info.getName());
                statement.bindString(6, info.getPhoto() == null ? "" : info.getPhoto());
                statement.bindString(7, info.getFname() == null ? "" : info.getFname());
                statement.bindString(8, info.getPhone() == null ? "" : info.getPhone());
                statement.bindLong(9, info.getUserModiVer());
                statement.bindLong(10, info.getGoodFriendModiVer());
                statement.bindLong(11, info.getModiVer());
                statement.bindLong(12, info.getV1());

                statement.executeInsert();
            }
            // 设置事务成功
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // 释放资源
            if (statement != null) {
                statement.close();
            }
            // 关闭事务
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * ROWID ascending returns members in insertion order. num of 0 or less drops the limit and
     * returns every member.
     */
    public List<ChatGroupUserBean> getGroupMemberList(String groupid, int num) {
        String sql = "select groupid,userid,username,nickname,name,photo,fname,phone,localphoto," +
                "userModiVer,goodFriendModiVer,modiVer,v1 " +
                "from chat_group_members where groupid='" + groupid + "' order by ROWID asc" + (num > 0 ? (" limit " + num) : "");
        Cursor cursor = helper.rawQuery(sql, null);
        return obtainGroupUserList(cursor);
    }

    /**
     * Maps the 13 columns of getGroupMemberList by position, closes the cursor, and returns an
     * empty list when the helper gives no cursor.
     */
    private List<ChatGroupUserBean> obtainGroupUserList(Cursor cursor) {
        List<ChatGroupUserBean> mInfos = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatGroupUserBean info = new ChatGroupUserBean();
                info.setGroupid(cursor.getString(0));
                info.setUserid(cursor.getString(1));
                info.setUsername(cursor.getString(2));
                info.setNickname(cursor.getString(3));
                info.setName(cursor.getString(4));
                info.setPhoto(cursor.getString(5));
                info.setFname(cursor.getString(6));
                info.setPhone(cursor.getString(7));
                info.setLocalphoto(cursor.getString(8));
                info.setUserModiVer(cursor.getInt(9));
                info.setGoodFriendModiVer(cursor.getInt(10));
                info.setModiVer(cursor.getInt(11));
                info.setV1(cursor.getInt(12));
                mInfos.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return mInfos;
    }


    /**
     * 修改群组头像和名字
     */
    public void updateGroupPhotoAndName(String groupid, String groupname, String photo) {
        // Sets photo and groupname together. Neither value is escaped here.
        String sql = "update chat_group_setting set photo='" + photo + "',groupname='" + groupname + "' where groupid='" + groupid + "'";
        helper.update(sql);
    }

    /**
     * 更新群组头像
     */
    public void updateGroupPhoto(String groupid, String photo) {
        // Replaces only the group photo path. Name and local settings stay as they are.
        String sql = "update chat_group_setting set photo='" + photo + "' where groupid='" + groupid + "'";
        helper.update(sql);
    }


    /**
     * 修改 群组内好友信息
     */
    public void updateGroupFrendInfo(String groupid, String userid, ChatGroupUserBean info) {
        // Escapes username, nickname and name on the caller's bean. The target row is selected by
        // the groupid and userid arguments, not by the bean's own ids.
        if (info == null)
            return;
        if (info.getUsername() != null) {
            info.setUsername(sqlReplaceComma(info.getUsername()));
        }
        if (info.getNickname() != null) {
            info.setNickname(sqlReplaceComma(info.getNickname()));
        }
        if (info.getName() != null) {
            info.setName(sqlReplaceComma(info.getName()));
        }
        String sql = "update chat_group_members set username='" + info.getUsername() + "',nickname='" + info.getNickname() + "'" +
                ",name='" + info.getName() + "',photo='" + info.getPhoto() + "',fname='" + info.getFname() + "',phone='" + info.getPhone() + "'" +
                ",localphoto='" + info.getLocalphoto() + "',userModiVer='" + info.getUserModiVer() + "'" +
                ",goodFriendModiVer='" + info.getGoodFriendModiVer() + "'" +
                ",modiVer='" + info.getModiVer() + "',v1='" + info.getV1() + "' " +
                " where groupid='" + groupid + "' and userid='" + userid + "'";
        helper.update(sql);
    }


    /**
     * 更新最后一条信息的内容
     *
     * @param chatid       chatid
     * @param smbnNew      发送内容
     * @param drafts       列表显示内容
     * @param readNumAdd   未读数增加值
     * @param isUpdateTime 是否按时间判断更新内容
     */
    public void updateChatListContent(String chatid, SendMsgBeanNew smbnNew, String drafts, int readNumAdd, boolean isUpdateTime) {
        if (smbnNew == null) {
            return;
        }

        String operation = smbnNew.getOperation();

        // An incoming sendCustom message updates the chat_list row stored as sendUser, and the
        // reverse. Any other operation is used unchanged.
        if ("sendCustom".equals(operation)) {
            operation = "sendUser";
        } else if ("sendUser".equals(operation)) {
            operation = "sendCustom";
        }

        // The default statement replaces the preview with drafts, adds readNumAdd to readnum and
        // sets lasttime to the message's sendtime.
        String updateSQL = "update chat_list set content='" + drafts + "',readnum=readnum+" + readNumAdd + ",lasttime='" + smbnNew.getSendtime() + "' where chatid='" + chatid + "' and operation='" + operation + "'";

        // With isUpdateTime, a row with no stored lasttime gets no update at all. When
        // compare_date returns 1 or 0 the full update is kept; any other result narrows it to the
        // readnum increment, leaving content and lasttime as they were.
        if (isUpdateTime) {
            String lastTime = selectChatListTime(chatid, operation);
            if (AppTools.isEmptyString(lastTime)) {
                return;
            }

            int value = AppTools.compare_date(smbnNew.getSendtime(), lastTime);
            if (value == 1 || value == 0) {
            } else {
                updateSQL = "update chat_list set readnum=readnum+" + readNumAdd + " where chatid='" + chatid + "' and operation='" + operation + "'";
            }
        }

        helper.update(updateSQL);
    }

    public void updateChatListSendState(String chatid, String operation, int sendmsgstate) {
        // The + before the value is SQL unary plus, so the column receives sendmsgstate itself: -1
        // is stored as -1.
        String sql = "update chat_list set sendMsgState=+" + sendmsgstate + " where chatid='" + chatid + "' and operation='" + operation + "'";
        helper.update(sql);
    }

    /**
     * 查询ChatList时间
     */
    public String selectChatListTime(String chatid, String operation) {
        // Returns lasttime of the conversation row, or null when the helper gives no cursor.
        String sql = "select lasttime from chat_list where chatid='" + chatid + "' and operation='" + operation + "'";
        String value = null;
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getString(0);
            cursor.close();
        }
        return value;
    }

    /**
     * 解析缓存
     */
    public void loadServerInfo(ChatListBean info) {
        // Broadcasts merchant_im_cache requests with a numeric type and the chatId. For groups:
        // type 1 when no members are stored, and type 2 when the setting row is missing or has
        // both photo and name empty. For any other operation: type 4 when the friend row is
        // missing or has both empty. A group can send two broadcasts.
        if (info == null)
            return;

        if (info.getOperation() != null) {
            if (info.getOperation().equals("sendgroup")) {

                if (info.getChatid() != null) {
                    int exit = exitGroupAllUsers(info.getChatid());
                    if (exit < 1) {
                        Intent intent = new Intent();
                        intent.setAction("merchant_im_cache");
                        intent.putExtra("type", 1);
                        intent.putExtra("chatId", info.getChatid() + "");
                        RoyalApplication.getInstance().sendBroadcast(intent);
                    }

                    ChatGroupBean groupBean = getGroupInfo(info.getChatid());
                    if (groupBean == null || (AppTools.isEmptyString(groupBean.getPhoto()) && AppTools.isEmptyString(groupBean.getName()))) {
                        try {
                            // Sleeps the calling thread for 50 ms before the second group
                            // broadcast, so whoever calls insertFriendMsg is held up by that
                            // amount.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setAction("merchant_im_cache");
                        intent.putExtra("type", 2);
                        intent.putExtra("chatId", info.getChatid() + "");
                        RoyalApplication.getInstance().sendBroadcast(intent);
                    }
                }
            } else {
                if (info.getChatid() != null) {
                    ChatFriendBean friendBean = getFriends(info.getChatid() + "");
                    if (friendBean == null || (AppTools.isEmptyString(friendBean.getPhoto()) && AppTools.isEmptyString(friendBean.getName()))) {
                        Intent intent = new Intent();
                        intent.setAction("merchant_im_cache");
                        intent.putExtra("type", 4);
                        intent.putExtra("chatId", info.getChatid() + "");
                        RoyalApplication.getInstance().sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * 获取昵称
     */
    public String getNickName(String userid, String groupid) {
        // Picks the first non-empty value of nickname, name, username and phone. An empty groupid
        // reads the friends table; otherwise it reads that group's member row. It returns "" when
        // nothing is found.
        String sql = "";
        if (AppTools.isEmpty(groupid)) {
            sql = "select nickname,name,username,phone from friends where userid='" + userid + "'";
        } else {
            sql = "select nickname,name,username,phone from chat_group_members where userid='" + userid + "' and groupid='" + groupid + "'";
        }
        String value = "";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!AppTools.isEmptyString(cursor.getString(0))) {
                value = cursor.getString(0);
            } else if (!AppTools.isEmptyString(cursor.getString(1))) {
                value = cursor.getString(1);
            } else if (!AppTools.isEmptyString(cursor.getString(2))) {
                value = cursor.getString(2);
            } else if (!AppTools.isEmptyString(cursor.getString(3))) {
                value = cursor.getString(3);
            }
            cursor.close();
        }
        return value;
    }

    /**
     * 查询最新时间
     */
    public String getMsgNewTime(String recevierId, String senderId, String groupId, String operation) {
        // Newest sendtime of the conversation: the two-way pair with the merged
        // sendCustom/sendUser operation, or the group when groupId is set. It returns null when
        // the helper gives no cursor.
        String value = null;
        String sql = "";
        if (AppTools.isEmpty(groupId)) {
            String operationStr = "operation='" + operation + "'";
            if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
                operationStr = "(operation='sendCustom' or operation='sendUser')";
            }
            sql = "select sendtime from chat_message where " +
                    "((senderid='" + senderId + "' and recevierid='" + recevierId + "')" +
                    " or " +
                    "(senderid='" + recevierId + "' and recevierid='" + senderId + "')) and " +
                    operationStr + "  order by sendtime desc limit 1";
        } else {
            sql = "select sendtime from chat_message_group where groupid='" + groupId + "' order by sendtime desc limit 1";
        }
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getString(0);
            cursor.close();
        }
        return value;
    }

    /**
     * 搜索聊天记录
     */
    public List<SendMsgBeanNew> seacherMsgOnce(String recevierId, String senderId, String key, String operation) {


        // Up to 200 matching messages of one pair, newest first. Unlike the paged reads, these are
        // neither re-sorted nor given showtime flags.
        String operationStr = "operation='" + operation + "'";
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
            operationStr = "(operation='sendCustom' or operation='sendUser')";
        }
        String safeKey = key == null ? null : sqlReplaceComma(key);

        String sql = ONE_CHAT_SELECT + " where " +
                "((senderid='" + senderId + "' and recevierid='" + recevierId + "')" +
                " or " +
                "(senderid='" + recevierId + "' and recevierid='" + senderId + "') )and " +
                operationStr +
                " and content like '%" + safeKey + "%'  order by sendtime desc limit 200";
        Cursor cursor = helper.rawQuery(sql, null);
        List<SendMsgBeanNew> list = onceChatAddList(cursor);

        return list;
    }

    /**
     * 搜索群组聊天记录
     */
    public List<SendMsgBeanNew> seacherMsgGroup(String groupId, String key) {
        // Group content search, escaped the same way as seacherMsgOnce, returning up to 200
        // matches newest first with no showtime pass.
        String safeKey = key == null ? null : sqlReplaceComma(key);
        String sql = GROUP_SELECT + " where groupid='" + groupId + "' and content like '%" + safeKey + "%'  order by sendtime desc limit 200";
        Cursor cursor = helper.rawQuery(sql, null);
        List<SendMsgBeanNew> list = groupChatAddList(cursor);

        return list;
    }

    /**
     * 清除聊天记录
     */
    public void clearAllMessage() {
        // Clears both message tables and the conversation list. Friends, group settings, members,
        // notices and collections are kept.
        String sql = "delete from chat_message where 1=1";
        helper.delete(sql);
        String sql2 = "delete from chat_message_group where 1=1";
        helper.delete(sql2);
        String sql3 = "delete from chat_list where 1=1";
        helper.delete(sql3);
    }

    /**
     * 清除消息分组
     */
    public void clearNoticeMessage() {
        // Clears both notice tables. Chat messages and conversation rows are left untouched.
        String sql = "delete from order_notice where 1=1";
        helper.delete(sql);
        String sql2 = "delete from system_notice where 1=1";
        helper.delete(sql2);
    }

    /**
     * 修改背景
     */
    public void updateChatBg(String id, boolean isGroup, String background) {
        // isGroup chooses the table: chat_group_setting by groupid, otherwise friends by userid.
        // The path is not escaped.
        String sql = "";
        if (isGroup) {
            sql = "update chat_group_setting set background='" + background + "' where groupid='" + id + "'";
        } else {
            sql = "update friends set background='" + background + "' where userid='" + id + "'";
        }

        helper.update(sql);
    }

    /**
     * 得到背景
     */
    public String getChatBg(String id, boolean isGroup) {
        // Returns "" only when the helper gives no cursor. Otherwise it returns the column's
        // value, which may be null.
        String sql = "";
        if (isGroup) {
            sql = "select background from chat_group_setting where groupid='" + id + "'";
        } else {
            sql = "select background from friends where userid='" + id + "'";
        }

        Cursor cursor = helper.rawQuery(sql, null);
        String background = "";
        if (cursor != null) {
            cursor.moveToFirst();
            background = cursor.getString(0);

            cursor.close();
        }

        return background;
    }

    // chat消息收藏
    public long insertChatMessageCollection(ChatMessageCollectionBean chatHistory) {
        // Stores the row built by the bean's own toContentValues and returns helper.insert's row
        // id.
        long returnId = helper.insert("ChatMessageCollectionBean", chatHistory.toContentValues());
        return returnId;
    }

    public void deleteChatMessageCollectionById(int historyId) {
        String selection = ChatMessageCollectionBeanColumn.ID + " = ?";
        // Removes one collection entry by its ID column, passing the id as a bound argument.
        helper.delete("ChatMessageCollectionBean", selection, new String[]{historyId + ""});
    }

    public boolean isExistChatMessageCollection(ChatMessageCollectionBean bean) {
        if (bean == null) {
            return false;
        }
        if (bean.sendMsgBeanNewList == null) {
            return false;
        }

        // Existence is an exact text match between default Gson JSON of the message list and the
        // stored content column, so the same messages serialized with different fields or order do
        // not match.
        String jsonContent = new Gson().toJson(bean.sendMsgBeanNewList);
        boolean isExisted = false;

        String selection = ChatMessageCollectionBeanColumn.COLLECTION_CONTENT + " = ?";
        Cursor cursor = helper.query("ChatMessageCollectionBean", ChatMessageCollectionBean.CONTENT_PROJECTION, selection, new String[]{jsonContent},
                null, null, null);
        if (cursor != null) {
            isExisted = cursor.moveToFirst();
            cursor.close();
        }
        return isExisted;
    }

    /**
     * All collection entries, newest COLLECTION_TIME first, each built by
     * ChatMessageCollectionBean.toBean from the current cursor row.
     */
    public List<ChatMessageCollectionBean> queryChatMessageCollection() {
        List<ChatMessageCollectionBean> chatMessageList = new ArrayList<ChatMessageCollectionBean>();
        Cursor cursor = helper.query("ChatMessageCollectionBean", ChatMessageCollectionBean.CONTENT_PROJECTION, null, null,
                null, null, ChatMessageCollectionBeanColumn.COLLECTION_TIME + " DESC");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatMessageCollectionBean bean = ChatMessageCollectionBean.toBean(cursor);
                chatMessageList.add(bean);

                cursor.moveToNext();
            }
            cursor.close();
        }
        return chatMessageList;
    }

    public void updateCollectionLabel(int collectionId, String labelName) {
        ContentValues values = new ContentValues();
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_LABEL, labelName);

        String selection = ChatMessageCollectionBeanColumn.ID + " = ?";
        // Changes only the label column of the entry, with the id bound as an argument.
        helper.update("ChatMessageCollectionBean", values, selection, new String[]{String.valueOf(collectionId)});
    }

    /**
     * 选择性导入消息
     */
    public List<SendMsgBeanNew> searchHistoryChatMsg(SendMsgBeanNew selectMsg) {
        // Loads up to 30 messages from the selected message's sendtime onward, oldest first. The
        // >= comparison includes the selected message. The one-to-one query matches the pair in
        // both directions and ignores operation. A null argument returns null.
        if (selectMsg == null) {
            return null;
        }

        List<SendMsgBeanNew> list = null;
        if (AppTools.isEmpty(selectMsg.getGroupid())) {
            String sql = ONE_CHAT_SELECT + " where" +
                    "((senderid='" + selectMsg.getSenderid() + "' and recevierid='" + selectMsg.getRecevierid() + "')" +
                    " or " +
                    "(senderid='" + selectMsg.getRecevierid() + "' and recevierid='" + selectMsg.getSenderid() + "') ) and " +
                    "  sendtime >= '" + selectMsg.getSendtime() + "'" +
                    " order by sendtime asc limit 30";

            Cursor cursor = helper.rawQuery(sql, null);
            list = onceChatAddList(cursor);
        } else {
            String sql = GROUP_SELECT + " where groupid='" + selectMsg.getGroupid() + "' and " +
                    "  sendtime >= '" + selectMsg.getSendtime() + "'" +
                    " order by sendtime asc limit 30";
            Cursor cursor = helper.rawQuery(sql, null);
            list = groupChatAddList(cursor);
        }

        // The query already orders rows ascending, so the showtime pass runs directly, with the
        // same 1.5 rule as the other message reads.
        SendMsgBeanNew beanBefore = null;
        for (SendMsgBeanNew bean : list) {
            if (beanBefore != null) {
                float value = AppTools.dateCompare(beanBefore.getSendtime(), bean.getSendtime());
                if (value < 1.5) {
                    bean.setShowtime(1);
                }
            }
            beanBefore = bean;
        }
        return list;
    }

    /**************************************共通方法********************************************/

    // 单人聊天表
    private List<SendMsgBeanNew> onceChatAddList(Cursor cursor) {
        // Reads exactly the 24 columns of ONE_CHAT_SELECT by position, so it may only be given
        // cursors from queries built on that string. It closes the cursor and returns an empty
        // list when the cursor is null.
        List<SendMsgBeanNew> list = new ArrayList<SendMsgBeanNew>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SendMsgBeanNew sendMsgBean = new SendMsgBeanNew();
                sendMsgBean.setMsgId(cursor.getString(0));
                sendMsgBean.setSenderid(cursor.getString(1));
                sendMsgBean.setRecevierid(cursor.getString(2));
                sendMsgBean.setOperation(cursor.getString(3));
                sendMsgBean.setMsgtype(cursor.getString(4));
                sendMsgBean.setContent(cursor.getString(5));
                sendMsgBean.setTitle(cursor.getString(6));
                sendMsgBean.setRedpagenum(cursor.getInt(7));
                sendMsgBean.setCountmoney(cursor.getString(8));
                sendMsgBean.setPagetype(cursor.getString(9));
                sendMsgBean.setFilepath(cursor.getString(10));
                sendMsgBean.setSendtime(cursor.getString(11));
                sendMsgBean.setReadState(cursor.getInt(12));
                sendMsgBean.setState(cursor.getInt(13));
                sendMsgBean.setUrl(cursor.getString(14));
                sendMsgBean.setOriginalPath(cursor.getString(15));
                sendMsgBean.setLatitude(cursor.getString(16));
                sendMsgBean.setLongitude(cursor.getString(17));
                sendMsgBean.setMsgSeq(cursor.getString(18));
                sendMsgBean.setTextorfile(cursor.getInt(19));

                sendMsgBean.setFileSize(cursor.getInt(20));
                sendMsgBean.setVideoTime(cursor.getInt(21));
                sendMsgBean.setThumb(cursor.getString(22));

                sendMsgBean.setMixId(cursor.getInt(23));
                list.add(sendMsgBean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    // 群组聊天表
    private List<SendMsgBeanNew> groupChatAddList(Cursor cursor) {
        // Reads the 23 columns of GROUP_SELECT by position and has no mixid. Only cursors from
        // queries built on GROUP_SELECT fit it.
        List<SendMsgBeanNew> list = new ArrayList<SendMsgBeanNew>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SendMsgBeanNew sendMsgBean = new SendMsgBeanNew();
                sendMsgBean.setMsgId(cursor.getString(0));
                sendMsgBean.setSenderid(cursor.getString(1));
                sendMsgBean.setGroupid(cursor.getString(2));
                sendMsgBean.setOperation(cursor.getString(3));
                sendMsgBean.setMsgtype(cursor.getString(4));
                sendMsgBean.setContent(cursor.getString(5));
                sendMsgBean.setTitle(cursor.getString(6));
                sendMsgBean.setRedpagenum(cursor.getInt(7));
                sendMsgBean.setCountmoney(cursor.getString(8));
                sendMsgBean.setPagetype(cursor.getString(9));
                sendMsgBean.setFilepath(cursor.getString(10));
                sendMsgBean.setSendtime(cursor.getString(11));
                sendMsgBean.setReadState(cursor.getInt(12));
                sendMsgBean.setState(cursor.getInt(13));
                sendMsgBean.setUrl(cursor.getString(14));
                sendMsgBean.setOriginalPath(cursor.getString(15));
                sendMsgBean.setLatitude(cursor.getString(16));
                sendMsgBean.setLongitude(cursor.getString(17));
                sendMsgBean.setMsgSeq(cursor.getString(18));
                sendMsgBean.setTextorfile(cursor.getInt(19));

                sendMsgBean.setFileSize(cursor.getInt(20));
                sendMsgBean.setVideoTime(cursor.getInt(21));

                sendMsgBean.setThumb(cursor.getString(22));
                list.add(sendMsgBean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 方法名: updateWithDrawMsg
     * 功能描述: 撤回后信息更新
     */
    public void updateWithDrawMsg(String msgid, String content) {
        // Turns a one-to-one message into a withdraw entry and replaces its content, which is
        // concatenated without escaping.
        String sql = "update chat_message set msgtype='withdraw',content='" + content + "' where msgid='" + msgid + "'";
        helper.update(sql);
    }

    /**
     * Group counterpart of updateWithDrawMsg, writing to chat_message_group.
     */
    public void updateWithDrawMsgGroup(String msgid, String content) {
        String sql = "update chat_message_group set msgtype='withdraw',content='" + content + "' where msgid='" + msgid + "'";
        helper.update(sql);
    }

    /**
     * 获取消息对方id
     */
    public int getReceiverIdInMsgId(String msgid) {
        // Reads recevierid as an int. It returns -1 only when the helper gives no cursor.
        String sql = "select recevierid from chat_message where msgid='" + msgid + "'";
        int senderId = -1;
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            senderId = cursor.getInt(0);
            cursor.close();
        }
        return senderId;
    }

    /**
     * Returns the group id of the message, or "" when the helper gives no cursor.
     */
    public String getReceiverIdInMsgIdGroup(String msgid) {
        String sql = "select groupid from chat_message_group where msgid='" + msgid + "'";
        String groupId = "";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            groupId = cursor.getString(0);
            cursor.close();
        }
        return groupId;
    }

    /**
     * 获取单个好友
     */
    public ChatFriendBean selectFriend(String uid) {
        // Lighter friend read of the 12 columns that insertFriendsList writes. It returns null
        // only when no cursor comes back.
        String sql = "select userid,photo,name,nickname,username,phone," +
                "isfriend,ulid," +
                "sex,v1,groupingid,storename " +
                "from friends where userid='" + uid + "'";
        ChatFriendBean info = null;
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();

            info = new ChatFriendBean();
            info.setUserid(cursor.getString(0));
            info.setPhoto(cursor.getString(1));
            info.setName(cursor.getString(2));
            info.setFname(cursor.getString(3));
            info.setUsername(cursor.getString(4));
            info.setPhone(cursor.getString(5));

            info.setIsFriend(cursor.getInt(6));
            info.setUlid(cursor.getInt(7));
            info.setSex(cursor.getInt(8));
            info.setV1(cursor.getInt(9));

            info.setGroupingid(cursor.getInt(10));
            info.setStoreName(cursor.getString(11));
            cursor.close();
        }
        return info;
    }

    /**
     * 获取群组好友,匹配昵称 备注
     */
    public List<ChatGroupUserBean> searchGroupFriends(String groupId, String key) {
        // Matches members of the group whose nickname or fname contains key. Unlike most readers
        // here, it returns null instead of an empty list when the helper gives no cursor.
        List<ChatGroupUserBean> list = null;
        String safeKey = key == null ? null : sqlReplaceComma(key);
        String sql = "select groupid,userid,username,nickname,name,photo,fname,phone," +
                "localphoto " +
                "from chat_group_members where groupid='" + groupId + "' and " +
                "(nickname like '%" + safeKey + "%' or fname like '%" + safeKey + "%')";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
            list = new ArrayList<ChatGroupUserBean>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatGroupUserBean info = new ChatGroupUserBean();
                info.setGroupid(cursor.getString(0));
                info.setUserid(cursor.getString(1));
                info.setUsername(cursor.getString(2));
                info.setNickname(cursor.getString(3));
                info.setName(cursor.getString(4));
                info.setPhoto(cursor.getString(5));
                info.setFname(cursor.getString(6));
                info.setPhone(cursor.getString(7));
                info.setLocalphoto(cursor.getString(8));
                list.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 弹出框打开 修改数据库状态
     */
    public void setGradRedPackOkState(SendMsgBeanNew sendMsgBeanNew) {
        // The message is found by msgseq, not msgid, and the table follows the operation.
        // readstate becomes 1 and content is replaced with the escaped new text.
        if (sendMsgBeanNew != null) {
            String sql = "update chat_message set readstate=1,content='" + (sendMsgBeanNew.getContent() == null ? null : sqlReplaceComma(sendMsgBeanNew.getContent())) + "' where msgseq='" + sendMsgBeanNew.getMsgSeq() + "'";
            if ("sendgroup".equals(sendMsgBeanNew.getOperation())) {
                sql = "update chat_message_group set readstate=1,content='" + (sendMsgBeanNew.getContent() == null ? null : sqlReplaceComma(sendMsgBeanNew.getContent())) + "' where msgseq='" + sendMsgBeanNew.getMsgSeq() + "'";
            }
            helper.update(sql);
        }
    }
}
