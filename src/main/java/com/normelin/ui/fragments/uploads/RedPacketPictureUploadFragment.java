/*
 * Configures an upload grid for red-packet activity pictures: upload type, progress event tag, add
 * icon, a limit of eight photos and a false alwaysShowAddView. Each item view goes into a
 * LinearLayout as an 80dp square. onCreateView must run before addView or getContentView, because
 * it sets the container and the item width they use. setUploadImage lets a caller replace the
 * image list and restart uploading. An optional SelectImgSizeInterface is told the list size after
 * every tile is added.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class RedPacketPictureUploadFragment extends AbstractUploadBannerFragment {

    private LinearLayout mContentLinearLayout;

    private int mItemWidth;

    private SelectImgSizeInterface selectImgSizeInterface;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreRedPacketActive;
    }

    /**
     * Upload status events posted with this tag go to handleUploadProgress, so the tag string must
     * match the posting side exactly.
     */
    @Subscriber(tag = "tags_share_red_packet_active_progress")
    public void updateUploadFileProgress(UploadStatusEvent eventBean){
        handleUploadProgress(eventBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_red_packet_picture_upload, container, false);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.layout_frame_contain);
        // A quarter of the screen width, used here only to size margins; a 1080 px screen gives
        // 270.
        mItemWidth = ScreenUtil.getScreenWidth(mActivity) / 4;
        return  view;
    }

    @Override
    protected  void addView(UploadBannerItemView itemView){
        itemView.setCallback(this);
        // Integer division: 270 / 24 gives an 11 px margin on every side.
        int m = mItemWidth / 24;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DensityUtil.dp2px(mActivity, 80), DensityUtil.dp2px(mActivity, 80));
        layoutParams.rightMargin = m;
        layoutParams.leftMargin = m;
        layoutParams.topMargin = m;
        layoutParams.bottomMargin = m;
        mContentLinearLayout.addView(itemView, layoutParams);
        // Reports the size of mImageList, not the number of views in the container, after each
        // tile is added; nothing is sent while no listener is set.
        if(selectImgSizeInterface!=null && mImageList!= null){
            selectImgSizeInterface.selectorSize(mImageList.size(), mImageList);
        }

    }

    /**
     * Clears before adding so the given images replace the current list rather than extend it; the
     * upload manager then re-checks and moves on before the tiles are rebuilt.
     */
    public  void  setUploadImage( ArrayList<UploadImage> images){
        mImageList.clear();
        mImageList.addAll(images);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        refreshViews();
    }
    @Override
    protected ViewGroup getContentView() {
        return mContentLinearLayout;
    }


    public interface SelectImgSizeInterface{
        public void selectorSize(int num, List<UploadImage> imageList );
    }
    public void setSelectImgSizeInterface(SelectImgSizeInterface selectImgSizeInterface){
        this.selectImgSizeInterface=selectImgSizeInterface;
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
