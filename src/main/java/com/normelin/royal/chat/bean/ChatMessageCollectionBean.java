/*
 * Carries one collected item between three forms: a Parcel, a database row and the object itself.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 * toContentValues turns the message list into a JSON string for the content column, and toBean
 * turns that column back into a list while reading every column by its position in
 * CONTENT_PROJECTION.
 */
package com.normelin.royal.chat.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One collected (favourite) item: the messages it holds, who sent them, when it was collected and
 * the user's label. Stored as a row of the ChatMessageCollectionBean table.
 */
public class ChatMessageCollectionBean implements Parcelable {

    /**
     * Order matters: toBean reads cursor columns 0 to 7 by index, so adding, removing or moving an
     * entry here shifts every read after it.
     */
    public static final String[] CONTENT_PROJECTION = new String[]{
            ChatMessageCollectionBeanColumn.ID,
            ChatMessageCollectionBeanColumn.MESSAGE_USERID,
            ChatMessageCollectionBeanColumn.MESSAGE_NAME,
            ChatMessageCollectionBeanColumn.MESSAGE_ICON,
            ChatMessageCollectionBeanColumn.MESSAGE_SOURCE,
            ChatMessageCollectionBeanColumn.COLLECTION_TIME,
            ChatMessageCollectionBeanColumn.COLLECTION_CONTENT,
            ChatMessageCollectionBeanColumn.COLLECTION_LABEL};

    /**
     * Set only from the table's _id column; toContentValues leaves it out, so a bean built in
     * memory keeps 0 until one is read back through toBean.
     */
    public int id;
    public String userId;
    public String userName;
    public String userIcon;
    public int source;
    public long collectionTime;
    public List<SendMsgBeanNew> sendMsgBeanNewList;
    public String collectionLabel;

    public ChatMessageCollectionBean() {
    }

    protected ChatMessageCollectionBean(Parcel in) {
        id = in.readInt();
        userId = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        source = in.readInt();
        collectionTime = in.readLong();
        // createTypedArrayList rebuilds each element through SendMsgBeanNew.CREATOR; a list that
        // was written as null comes back null.
        sendMsgBeanNewList = in.createTypedArrayList(SendMsgBeanNew.CREATOR);
        collectionLabel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeInt(source);
        dest.writeLong(collectionTime);
        // writeTypedList must stay between collectionTime and collectionLabel to match the read
        // order in the Parcel constructor.
        dest.writeTypedList(sendMsgBeanNewList);
        dest.writeString(collectionLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMessageCollectionBean> CREATOR = new Creator<ChatMessageCollectionBean>() {
        @Override
        public ChatMessageCollectionBean createFromParcel(Parcel in) {
            return new ChatMessageCollectionBean(in);
        }

        @Override
        public ChatMessageCollectionBean[] newArray(int size) {
            return new ChatMessageCollectionBean[size];
        }
    };

    /**
     * The row to insert; the id is left to the table.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_USERID, userId);
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_NAME, userName);
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_ICON, userIcon);
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_SOURCE, source);
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_TIME, collectionTime);
        // A new Gson is made per call; for a null list Gson writes the text "null", so the column
        // holds that text and not SQL NULL.
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_CONTENT, new Gson().toJson(sendMsgBeanNewList));
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_LABEL, collectionLabel);
        return values;
    }

    /**
     * Reads the row the cursor stands on, queried with {@link #CONTENT_PROJECTION}.
     */
    public static ChatMessageCollectionBean toBean(Cursor cursor) {
        ChatMessageCollectionBean bean = new ChatMessageCollectionBean();
        bean.id = cursor.getInt(0);
        bean.userId = cursor.getString(1);
        bean.userName = cursor.getString(2);
        bean.userIcon = cursor.getString(3);
        bean.source = cursor.getInt(4);
        bean.collectionTime = cursor.getLong(5);
        String content = cursor.getString(6);
        // Only a SQL NULL column is skipped here; the text "null" passes and Gson turns it back
        // into a null list, while "[]" comes back as an empty list.
        if (content != null) {
            bean.sendMsgBeanNewList = new Gson().fromJson(content, new TypeToken<ArrayList<SendMsgBeanNew>>() {
            }.getType());
        }
        bean.collectionLabel = cursor.getString(7);
        return bean;
    }
}
