/*
 * Backs a list of chat attachments and picks one of three row layouts for each message from its
 * msgtype: "image", "movie", or anything else as a generic file. getView inflates a row, or reuses
 * one, through a holder kept in the view's tag, then fills it. Images load by file path through
 * the shared ImageLoader. Movies show either a remote thumbnail or a frame taken from a local file
 * and cached in bitmapCache. Files get a background and icon chosen by MediaFile checks on the
 * path. In edit mode each row shows a check mark that is checked when the message is a key in
 * selectFileMap, and tapping it reports the row position to the listener.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.MediaFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFileAdapter extends BaseAdapter {

    /**
     * Read on every bind; changing it through setEdit does not redraw rows on its own, so rows
     * already on screen keep their old check state until they are bound again.
     */
    private boolean isEdit = false;
    private Context context;
    private List<SendMsgBeanNew> chatFileList;
    /**
     * Held by reference and only its keys are read here, to decide whether a row's check mark is
     * checked; the Integer values play no part in this adapter.
     */
    private Map<SendMsgBeanNew, Integer> selectFileMap;
    private OnItemSelectListener onItemSelectListener;
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * ListView uses these values as indexes into its recycled-view pools, so they must stay within
     * 0 to getViewTypeCount() - 1.
     */
    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_MOVIE = 1;
    public final static int TYPE_FILE = 2;

    public ChatFileAdapter(Context context, List<SendMsgBeanNew> chatFileList, Map<SendMsgBeanNew, Integer> selectFileMap) {
        this.context = context;
        this.chatFileList = chatFileList;
        this.selectFileMap = selectFileMap;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public int getCount() {
        return chatFileList.size();
    }

    @Override
    public SendMsgBeanNew getItem(int i) {
        return chatFileList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE_ constants, so a recycled view is only handed to a row of the
        // same type and the holder casts in getView always meet their own holder class.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive, and a null msgtype is allowed because equals is
        // called on the literal. For example, "Image" or null both end up as TYPE_FILE.
        SendMsgBeanNew smbn = getItem(position);
        if ("image".equals(smbn.getMsgtype())) {
            return TYPE_IMAGE;
        } else if ("movie".equals(smbn.getMsgtype())) {
            return TYPE_MOVIE;
        } else {
            return TYPE_FILE;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(position);
        ImageViewHolder imageViewHolder = null;
        MovieViewHolder movieViewHolder = null;
        FileViewHolder fileViewHolder = null;
        // Only the holder for this row's type is filled in; the other two stay null and are never
        // touched in the binding switch below.
        if (view == null) {
            switch (itemViewType) {
                case TYPE_IMAGE:
                    view = LayoutInflater.from(context).inflate(R.layout.wx_chat_file_image_item, viewGroup, false);
                    imageViewHolder = new ImageViewHolder();
                    imageViewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
                    imageViewHolder.checkIV = (ImageView) view.findViewById(R.id.check);
                    view.setTag(imageViewHolder);
                    break;
                case TYPE_MOVIE:
                    view = LayoutInflater.from(context).inflate(R.layout.wx_chat_file_movie_item, viewGroup, false);
                    movieViewHolder = new MovieViewHolder();
                    movieViewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
                    movieViewHolder.checkIV = (ImageView) view.findViewById(R.id.check);
                    movieViewHolder.playIV = (ImageView) view.findViewById(R.id.play);
                    view.setTag(movieViewHolder);
                    break;
                case TYPE_FILE:
                    view = LayoutInflater.from(context).inflate(R.layout.wx_chat_file_filetype_item, viewGroup, false);
                    fileViewHolder = new FileViewHolder();
                    fileViewHolder.rlItem = (ImageView) view.findViewById(R.id.filetype_bg);
                    fileViewHolder.tvName = (TextView) view.findViewById(R.id.file_name);
                    fileViewHolder.ivFileType = (ImageView) view.findViewById(R.id.icon_filetype);
                    fileViewHolder.checkIV = (ImageView) view.findViewById(R.id.check);
                    view.setTag(fileViewHolder);
                    break;
            }
        } else {
            // A reused view comes from the pool for this same type, so its tag holds the matching
            // holder class.
            switch (itemViewType) {
                case TYPE_IMAGE:
                    imageViewHolder = (ImageViewHolder) view.getTag();
                    break;
                case TYPE_MOVIE:
                    movieViewHolder = (MovieViewHolder) view.getTag();
                    break;
                case TYPE_FILE:
                    fileViewHolder = (FileViewHolder) view.getTag();
                    break;
            }
        }
        SendMsgBeanNew smbn = getItem(position);
        switch (itemViewType) {
            case TYPE_IMAGE:
                // The image's tag remembers the path that was last loaded into it, so a recycled
                // row showing the same image skips reloading. getFilepath must not be null here,
                // because equals is called on it.
                if (!smbn.getFilepath().equals(imageViewHolder.imageView.getTag())) {
                    ImageLoader.getInstance().displayImage(smbn.getFilepath(), imageViewHolder.imageView, getDisplayOptions());
                    imageViewHolder.imageView.setTag(smbn.getFilepath());
                }
                if (isEdit) {
                    imageViewHolder.checkIV.setVisibility(View.VISIBLE);
                    if (selectFileMap.containsKey(smbn)) {
                        imageViewHolder.checkIV.setImageResource(R.drawable.woxin_checked);
                    } else {
                        imageViewHolder.checkIV.setImageResource(R.drawable.woxin_select_normal);
                    }
                    // A new click listener is made on each bind so that it captures this row's
                    // position. When no listener is set, any click listener from an earlier bind
                    // stays attached to the view.
                    if (onItemSelectListener != null) {
                        imageViewHolder.checkIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemSelectListener.onItemClick(position);
                            }
                        });
                    }
                } else {
                    imageViewHolder.checkIV.setVisibility(View.GONE);
                }
                break;
            case TYPE_MOVIE:
                displayMovieThumbPic(smbn, movieViewHolder.imageView);
                if (isEdit) {
                    movieViewHolder.checkIV.setVisibility(View.VISIBLE);
                    if (selectFileMap.containsKey(smbn)) {
                        movieViewHolder.checkIV.setImageResource(R.drawable.woxin_checked);
                    } else {
                        movieViewHolder.checkIV.setImageResource(R.drawable.woxin_select_normal);
                    }
                    if (onItemSelectListener != null) {
                        movieViewHolder.checkIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemSelectListener.onItemClick(position);
                            }
                        });
                    }
                } else {
                    movieViewHolder.checkIV.setVisibility(View.GONE);
                }
                break;
            case TYPE_FILE:
                displayFile(smbn, fileViewHolder);
                if (isEdit) {
                    fileViewHolder.checkIV.setVisibility(View.VISIBLE);
                    if (selectFileMap.containsKey(smbn)) {
                        fileViewHolder.checkIV.setImageResource(R.drawable.woxin_checked);
                    } else {
                        fileViewHolder.checkIV.setImageResource(R.drawable.woxin_select_normal);
                    }
                    if (onItemSelectListener != null) {
                        fileViewHolder.checkIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemSelectListener.onItemClick(position);
                            }
                        });
                    }
                } else {
                    fileViewHolder.checkIV.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }

    /**
     * Returns the cached thumbnail or extracts a MINI_KIND frame the first time. The extraction
     * runs on the calling thread, which is the UI thread when this is reached from getView.
     */
    private Bitmap getMovieThumbnail(String path) {
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            bitmapCache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * A remote URL takes priority. The tag stores the file path rather than the URL, so the
     * skip-reload check is keyed on the path. The local branch neither reads nor sets the tag.
     */
    private void displayMovieThumbPic(SendMsgBeanNew smbn, ImageView imageView) {
        if (!AppTools.isEmptyString(smbn.getUrl())) {
            if (!smbn.getFilepath().equals(imageView.getTag())) {
                ImageLoader.getInstance().displayImage(smbn.getUrl(), imageView, getDisplayOptions());
                imageView.setTag(smbn.getFilepath());
            }
        } else {
            String path = ChatUtil.getFilePath(smbn);
            if (path != null && path.contains("file://")) {
                Bitmap bitmap = getMovieThumbnail(path.replace("file://", ""));
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.contact_photo);
                }
            } else {
                imageView.setImageResource(R.drawable.contact_photo);
            }
        }
    }

    /**
     * The name comes from the message content, not from the path. The first MediaFile check that
     * matches decides the background and icon, in the order shown. Audio uses the generic
     * background with the video icon, and archives use the zip background with the generic icon. A
     * null message leaves the recycled row's previous contents in place.
     */
    private void displayFile(SendMsgBeanNew smbn, FileViewHolder fileViewHolder) {
        if (smbn != null) {
            String path = smbn.getFilepath();
            fileViewHolder.tvName.setText(smbn.getContent());
            if (MediaFile.isAudioFileType(path)) {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_other_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_video);
            } else if (MediaFile.isWordFileType(path)) {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_word_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_word);
            } else if (MediaFile.isExcelFileType(path)) {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_excel_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_excel);
            } else if (MediaFile.isPPTFileType(path)) {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_ppt_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_ppt);
            } else if (MediaFile.isPDFFileType(path)) {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_pdf_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_pdf);
            } else if (MediaFile.isRARFileType(path)) {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_zip_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_other);
            } else {
                fileViewHolder.rlItem.setImageResource(R.drawable.clean_item_other_bg);
                fileViewHolder.ivFileType.setImageResource(R.drawable.icon_clean_other);
            }
        }
    }

    /**
     * Builds a new options object on every call, so each image or remote-thumbnail bind allocates
     * one. no_image covers the loading, empty-URI and failure states. Results are cached in memory
     * and on disc and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.showStubImage(R.drawable.no_image);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * Each holder keeps the child views found once per inflated row and is stored in that row's
     * tag.
     */
    class ImageViewHolder {
        ImageView imageView;
        ImageView checkIV;
    }

    class MovieViewHolder {
        ImageView imageView;
        ImageView playIV;
        ImageView checkIV;
    }

    class FileViewHolder {
        /**
         * Background image behind the type icon; displayFile sets it to match the file type.
         */
        ImageView rlItem;
        TextView tvName;
        ImageView ivFileType;
        ImageView checkIV;
    }

    /**
     * Receives the adapter position of a tapped check mark. The adapter itself never changes
     * selectFileMap, so any selection toggle and redraw are up to the implementer.
     */
    public interface OnItemSelectListener {
        void onItemClick(int position);
    }

}
