/*
 * Shows a grid of local videos to choose for release, each cell with a thumbnail, a formatted file
 * size and a duration as hh:mm:ss. Tapping a thumbnail checks the file first: a path not ending in
 * ".mp4" shows a format error, and a size over 30 MB shows a size error. Only a video passing both
 * checks opens PlayPreviewVideo, with its path and formatted duration. Error dialogs are kept in
 * one field, so opening a new one first dismisses the last.
 */
package com.normelin.royal.adapter.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.activity.goods.PlayPreviewVideo;
import com.normelin.royal.activity.goods.VideoBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class ReleaseGoodsVideoGVAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Set during binding and reset in the click handler, so it holds the item most recently bound
     * or tapped.
     */
    private VideoBean videoBean;
    private List<VideoBean> videoBeanList;
    /**
     * The error dialog currently shown, if any, so that a new error can dismiss it before showing
     * its own.
     */
    private Dialog errorDialog;
    Context context;

    public ReleaseGoodsVideoGVAdapter(Context context,
                                      List<VideoBean> scrollImglist) {
        mInflater = null;
        this.videoBeanList = scrollImglist;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.releasegoods_videogv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        videoBean = videoBeanList.get(position);

        holder.videogvSize.setText(FormetFileSize(videoBean.getSize()));
        holder.videogvTime.setText(formatDuring(videoBean.getDuration()));
        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(videoBean.getPath())).toString(), holder.videogvImage, ImageLoaderConfig.initDisplayOptions
                (17));
        holder.videogvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item for this click's position, because the shared field may by now
                // hold a row bound later.
                videoBean = videoBeanList.get(position);
                if (!videoBean.getPath().endsWith(".mp4")) {
                    showErrorDailog("format");
                    return;
                }
                // The size check uses compareFileSize, so for example 31457281 bytes (just over 30
                // MB) is rejected.
                if (FormetFileSize(videoBean.getSize()) != null && compareFileSize(videoBean.getSize())) {
                    showErrorDailog("size");
                    return;
                }
                jumpToPreviewActivity(videoBean.getPath(), formatDuring(videoBean.getDuration()));
            }
        });
        return convertView;
    }


    /**
     * 计算文件的大小，超过1G则使用GB，1M使用MB，1KB以上使用KB
     */
    private static String FormetFileSize(long fileS) {
        // "#.00" always prints two decimals, so 1536 bytes gives 1.5 KB shown as "1.50KB", and 500
        // bytes gives "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 格式化时长
     */
    public static String formatDuring(long mss) {
        // Each unit is taken by modulo, so whole days are dropped: 3725000 ms gives "01:02:05",
        // while 25 hours gives "01:00:00".
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * 显示错误dialog
     */
    private void showErrorDailog(String type) {
        String str = "本地上传视频仅支持MP4格式";
        // Only one error dialog is shown at a time; the previous one is closed before a new one is
        // built.
        if (errorDialog != null)
            errorDialog.dismiss();

        // "size" picks the size-limit message, and any other type gets the MP4-only message.
        if (type.equals("size"))
            str = "请上传小于30M的视频";
        else
            str = "本地上传视频仅支持MP4格式";
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tv, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tishi);
        textView.setText(str);
        errorDialog = DialogUtil.centerNoCannelDialog(context, str, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        // Cancelable, so the dialog can also be closed with the back key as well as with its
        // button.
        errorDialog.setCancelable(true);
        errorDialog.show();
    }

    /**
     * 跳转到预览界面
     */
    private void jumpToPreviewActivity(String path, String time) {
        Intent intent = new Intent(context, PlayPreviewVideo.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", path);
        bundle.putString("time", time);
        // Besides the path and the formatted time, the preview screen gets a fixed type value of 1
        // in its extras.
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 文件大于30M返回true，否则返回false
     */
    private static boolean compareFileSize(long fileS) {
        // Sizes below 1 GiB (1048576 * 1024, still within int range) are compared in MB: 31457280
        // bytes is exactly 30.0 MB and passes, while one byte more is rejected. Sizes of 1 GiB or
        // more are always rejected.
        if (fileS < 1048576 * 1024) {
            if ((double) fileS / 1048576 > 30.0)
                return true;
            else
                return false;
        } else
            return true;

    }

    static class ViewHolder {
        @BindView(R.id.videogv_image)
        ImageView videogvImage;
        @BindView(R.id.videogv_size)
        TextView videogvSize;
        @BindView(R.id.videogv_time)
        TextView videogvTime;

        ViewHolder(View view) {
            // ButterKnife fills the three @BindView fields from the given row view through the
            // matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

}
