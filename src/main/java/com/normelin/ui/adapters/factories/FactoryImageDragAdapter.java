/*
 * Shows upload images in a grid that supports dragging to reorder through DragGridBaseAdapter.
 * Each cell loads the image from its path, outlines the cell at selectedPosition in red and hides
 * the delete button. When the list grows past maxPic, the last cell is hidden. reorderItems moves
 * an image within the shared list and tells an optional listener the old and new positions.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.chat.adapter.DragGridBaseAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class FactoryImageDragAdapter extends BaseAdapter implements DragGridBaseAdapter {

    private List<UploadImage> mUploadImageList;// 图片集合
    private LayoutInflater mInflater;
    private OnPositionChangedListener onPositionChangedListener;
    /**
     * Setting this does not redraw, so callers need to notify for the outline to move.
     */
    private int selectedPosition = 0;// 选中的位置
    /**
     * With more entries than this, the last one is not shown.
     */
    private int maxPic = 9;
    private int mHidePosition = -1;

    /**
     * Both values are converted from dp once in the constructor: 2dp of padding and a 60dp square
     * image.
     */
    private int padding;
    private int imgWidth;

    public FactoryImageDragAdapter(Context context, List<UploadImage> list) {
        this.mUploadImageList = list;
        mInflater = LayoutInflater.from(context);
        padding = AppTools.dip2px(context, 2.0F);
        imgWidth = AppTools.dip2px(context, 60.0F);
    }

    @Override
    public int getCount() {
        // The list must not be null, since it is used without a check here and in getView.
        return mUploadImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUploadImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        UploadImage uploadImage = mUploadImageList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_image, null);
            holder = new ViewHolder();
            holder.ll_image_bg = (LinearLayout) convertView.findViewById(R.id.ll_image_bg);
            holder.iv_image = (ProcessImageView) convertView.findViewById(com.alrevex.api.R.id.iv_image);
            holder.ibtn_del = (ImageButton) convertView.findViewById(R.id.ibtn_del);
            // Sizing is done only on inflation, because recycled views keep the modified layout
            // params.
            setImageWidth(holder.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ibtn_del.setVisibility(View.GONE);
        if (getSelectedPosition() == position) {
            holder.ll_image_bg.setBackgroundResource(R.drawable.square_red_line_white_bg);
        } else {
            // Cleared explicitly so a recycled cell does not keep the selection outline.
            holder.ll_image_bg.setBackgroundDrawable(null);
        }
        String path = uploadImage.getFilePath();
        if (!AppTools.isEmptyString(path)) {
            String uri = path;
            if (path != null && !path.startsWith("http") && !path.startsWith("file://")) {
                uri = "file://" + path;
            }
            ImageLoader.getInstance().displayImage(uri, holder.iv_image,
                    ImageLoaderConfig.initDisplayOptions(2));

            // With 10 entries and maxPic 9, only position 9 is hidden. Visibility is reset in
            // every other case because recycled cells may have been hidden.
            if (mUploadImageList.size() > maxPic && mUploadImageList.size() - 1 == position) {// 限制图片最多上传9张
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // The view is tagged with its path and then handed to the UploadImage, which draws its own
        // state onto the view.
        holder.iv_image.setTag(path);
        uploadImage.drawProgressImageView(holder.iv_image);
        return convertView;
    }

    private void setImageWidth(ImageView iv) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
    }

    private class ViewHolder {
        LinearLayout ll_image_bg;
        ProcessImageView iv_image;
        ImageButton ibtn_del;
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int oldPosition, int newPosition);
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Successive adjacent swaps carry the moved element from oldPosition to newPosition and
        // shift the items in between by one. For example, [A,B,C,D] moved from 0 to 2 becomes
        // [B,C,A,D]. Equal positions swap nothing. The adapter does not notify here.
        UploadImage temp = mUploadImageList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(mUploadImageList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(mUploadImageList, i, i - 1);
            }
        }
        mUploadImageList.set(newPosition, temp);
        if (onPositionChangedListener != null)
            onPositionChangedListener.onPositionChanged(oldPosition, newPosition);

    }

    @Override
    public void setHideItem(int hidePosition) {
        // Stores the position and redraws the grid.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener onPositionChangedListener) {
        this.onPositionChangedListener = onPositionChangedListener;
    }

}
