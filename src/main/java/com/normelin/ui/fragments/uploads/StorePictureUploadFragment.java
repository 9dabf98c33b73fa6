/*
 * Configures a store picture upload area that wraps item views in a FlowLayout, with an
 * eight-photo limit, an add icon and a false alwaysShowAddView. Each item's size comes from a
 * quarter of the screen width. That width is computed in onCreateView, which must therefore run
 * before addView.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class StorePictureUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;

    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StorePicture;
    }

    /**
     * Progress events with this tag are handed to handleUploadProgress.
     */
    @Subscriber(tag = "tags_upload_store_picture_progress")
    public void updateUploadFileProgress(UploadStatusEvent eventBean){
        handleUploadProgress(eventBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_container);
        mItemWidth = ScreenUtil.getScreenWidth(mActivity) / 4;
        return  view;
    }

    @Override
    protected  void addView(UploadBannerItemView itemView){
        itemView.setCallback(this);
        int m = mItemWidth / 24;
        // Shrinking the side by both margins keeps tile plus margins equal to the quarter width.
        // With 270, m = 11 and the square is 248 px, since 248 + 11 + 11 = 270, so four fit in a
        // 1080 px row.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mItemWidth - m*2, mItemWidth - m*2);
        layoutParams.rightMargin = m;
        layoutParams.leftMargin = m;
        layoutParams.topMargin = m;
        layoutParams.bottomMargin = m;
        mContentFlowLayout.addView(itemView, layoutParams);
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentFlowLayout;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return false;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 8;
    }
    
}
