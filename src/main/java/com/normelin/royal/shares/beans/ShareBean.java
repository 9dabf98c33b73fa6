/*
 * Built once from an incoming intent, resolving each shared content URI to a local path, then
 * passed between components as a Parcelable. A URI whose path cannot be resolved is dropped, so
 * filePaths can hold fewer entries than the intent carried, and it stays empty for a text-only
 * share.
 */
package com.normelin.royal.shares.beans;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Content another app shares into this one (ACTION_SEND / ACTION_SEND_MULTIPLE): its MIME type,
 * the text and the local paths of the shared files. Passed on as the "shareBean" extra until a
 * chat sends it.
 */
public class ShareBean implements Parcelable {

    private String type;
    private String text;
    private ArrayList<String> filePaths = new ArrayList<String>();

    /**
     * Reads the share of intent; without a share action the type stays null.
     */
    public ShareBean(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Any other action, like a null intent, leaves type and text null and filePaths empty.
        if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            return;
        }
        type = intent.getType();
        CharSequence sharedText = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        // The text extra is read as a CharSequence and flattened with toString, so any styling
        // spans are lost.
        text = sharedText == null ? null : sharedText.toString();
        if (Intent.ACTION_SEND.equals(action)) {
            // A single send carries at most one stream URI and a multiple send a list of them;
            // either may be absent, and a missing one adds no path.
            addUri(intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        } else {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                for (Uri uri : uris) {
                    addUri(uri);
                }
            }
        }
    }

    private void addUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // Paths are resolved against the application instance rather than any activity.
        String path = UriUtils.getPath(RoyalApplication.getInstance(), uri);
        if (path != null) {
            filePaths.add(path);
        }
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: type, text, then the path
     * list. Changing one side without the other would mix up the fields.
     */
    protected ShareBean(Parcel in) {
        type = in.readString();
        text = in.readString();
        filePaths = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        dest.writeStringList(filePaths);
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
