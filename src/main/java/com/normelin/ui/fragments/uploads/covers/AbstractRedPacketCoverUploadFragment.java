/*
 * Manages a single red-packet cover image that the user can shoot, pick from the gallery, replace
 * with a system poster, or delete. Camera and gallery results go through cropImage to a fixed 480
 * x 200 crop. The cropped path comes back on the crop event, where cropViewReturnResult makes it
 * the only entry of mImageList, sizes and fills the ProcessImageView and starts the upload
 * manager. A system poster choice is handed to SelectPoserListener, and isSelectorSysPoster
 * records which source was chosen last. Deleting empties the list, restores the placeholder and
 * notifies the listener.
 */
package com.normelin.ui.fragments.uploads.covers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.ScreenUtil;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public abstract class AbstractRedPacketCoverUploadFragment extends AbstractUploadFragment {

    private ProcessImageView mProcessImageView;

    /**
     * Shown by displayImage for a non-empty path and hidden again by clearPicture.
     */
    private ImageView iv_deleteImg;

    /**
     * Raised when a crop is started and cleared when its result is taken; the crop event tag is
     * shared, so this keeps the fragment from taking crops it never requested.
     */
    private boolean mWaitCropResult = false;

    /**
     * True after the system poster option is picked with a listener set, and false after camera or
     * gallery is picked; clearPicture leaves it unchanged.
     */
    private boolean isSelectorSysPoster=false;

    private  SelectPoserListener selectPoserListener;

    public void setSelectPoserListener(SelectPoserListener selectPoserListener) {
        this.selectPoserListener = selectPoserListener;
    }

    @Override
    public void updateUploadProgress(UploadImage image){
        image.drawProgressImageView(mProcessImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_promotion_red_packet_cover_upload, container, false);
        mProcessImageView = (ProcessImageView) view.findViewById(R.id.progress_iv_image);
        iv_deleteImg= (ImageView) view.findViewById(R.id.iv_deleteImg);
        mProcessImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddPictureDialog();
            }
        });
        iv_deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture is cleared before the listener hears of the deletion, so
                // getUploadImage already returns null during the callback.
                clearPicture();
                if(selectPoserListener!=null){
                    selectPoserListener.delSelectorPoster();
                }
            }
        });
        return  view;
    }

    private void selectAddPictureDialog(){

        final MBaseBottomDialog bottomDialog = new MBaseBottomDialog(getActivity());

        bottomDialog.addItemView("拍照获取");
        bottomDialog.addItemView("相册获取");
        bottomDialog.addItemView("系统海报");
        bottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> arg0, View arg1,
                                                     int selectIndex, long arg3, Dialog dialog) {

                // Index 0 is camera, 1 gallery and 2 system poster; the source flag is set before
                // each action starts.
                switch (selectIndex) {
                    case 0:
                        isSelectorSysPoster=false;
                        takePicture();
                        break;
                    case 1:
                        isSelectorSysPoster=false;
                        selectPicture();
                        break;

                    case 2:
                        // Without a listener the poster choice does nothing, and the flag keeps
                        // its old value.
                        if(selectPoserListener!=null){
                            isSelectorSysPoster=true;
                            selectPoserListener.selectorSysPoster();
                        }
                        break;
                }

            }
        });
        bottomDialog.show();
    }


    @Override
    public void handleTakePicture(Intent data){
        String originalFilePath = data.getStringExtra("imagePath");
        if(FileUtil.isExist(originalFilePath)){
            cropImage(originalFilePath);
        }
    }

    @Override
    protected void handleChoosePhoto(Intent data){
        ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("key_back_data");
        if(pathList != null && pathList.size() > 0){
            String originalFilePath = pathList.get(0);
            if(FileUtil.isExist(originalFilePath)){
                cropImage(originalFilePath);
            }
        }

    }

    @Override
    public int getMaxPhotoCount() {
        return 1;
    }

    @Override
    protected void selectPicture() {
        Intent intent = new Intent(mActivity, PhotoChooseActivity.class);
        intent.putExtra("key_max_photo_count", getMaxPhotoCount());
        // 不压缩
        intent.putExtra("key_need_compress", false);
        startActivityForResult(intent, 111);
    }

    @Subscriber(tag="tag_crop_view_return")
    public void cropViewReturnResult(String filePath){
        // A missing file or an unrequested result is ignored; the flag is cleared first, so a
        // repeated event is not taken.
        if(mWaitCropResult &&  FileUtil.isExist(filePath)){
            mWaitCropResult = false;
            // Replacing the list keeps it at one image.
            mImageList.clear();
            UploadImage image = new UploadImage();
            image.setFilePath(filePath);
            image.setOriginalPath(filePath);
            mImageList.add(image);
            refreshViews();
            settingViewSize(false);
            image.drawProgressImageView(mProcessImageView);

            displayImage(image);

            mUploadManager.checkCurrentUpload();
            mUploadManager.next();
        }
    }

    private void cropImage(String filePath){
        mWaitCropResult = true;
        Intent intent = new Intent(mActivity, CropViewActivity.class);
        intent.putExtra("uri", "file://" + filePath);
        // The requested crop size is always 480 x 200 here.
        intent.putExtra("widthOrHeight", new int[]{480, 200});
        startActivity(intent);
    }

    @Override
    public void refreshViews(){

    }

    @Override
    public void goEditPhoto(UploadImage image) {

    }

    @Override
    public void handleEditPhoto(Intent data) {

    }

    /**
     * Shows an existing image without cropping; displayImage leaves http paths unchanged, so
     * remote images can be set. The list is replaced and the upload manager checked before the
     * view is sized and drawn.
     */
    public void setUploadImage( UploadImage image){
        mImageList.clear();
        mImageList.add(image);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        settingViewSize(false);
        displayImage(image);
        image.drawProgressImageView(mProcessImageView);
    }
    /**
     * Returns the single cover, or null when none is set or it has been deleted.
     */
    public  UploadImage getUploadImage(){
        if(mImageList!=null&& mImageList.size()>0){
            return  mImageList.get(0);
        }
        return  null;
    }
    /**
     * true gives the 187 x 78 dp placeholder. false gives the screen width less 5 dp each side at
     * a 2.6 ratio, so at density 3 on a 1080 px screen the view is 1050 wide and (int)(1050 / 2.6)
     * = 403 high.
     */
    private void settingViewSize(boolean cleanFlag){
        int width = ScreenUtil.getScreenWidth(mActivity);
        int defaultImageContentWidth = DensityUtil.dp2px(mActivity, 187);
        int defaultImageHeight = DensityUtil.dp2px(mActivity, 78);
        int sideMargin = DensityUtil.dp2px(mActivity, 5);
        int viewWidth = width - sideMargin*2;
        int viewHeight = (int) (viewWidth / 2.6);
        if(cleanFlag){

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(defaultImageContentWidth, defaultImageHeight);
            ((FrameLayout.LayoutParams) layoutParams).leftMargin = sideMargin;
            ((FrameLayout.LayoutParams) layoutParams).rightMargin = sideMargin;
            mProcessImageView.setLayoutParams(layoutParams);

        }else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);

            ((FrameLayout.LayoutParams) layoutParams).leftMargin = sideMargin;
            ((FrameLayout.LayoutParams) layoutParams).rightMargin = sideMargin;
            mProcessImageView.setLayoutParams(layoutParams);
        }
    }
    private void displayImage(UploadImage image){
        String path = image.getFilePath();
        if(!StringUtil.isEmpty(path) ){
            if( !path.startsWith("http")){
                path = "file://" + path;
            }
            iv_deleteImg.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(path, mProcessImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));

    }
    //清除图片
    private void  clearPicture(){
        // Empties the list and lets the upload manager re-check its current upload, then shrinks
        // the view to placeholder size with the default drawable.
        mImageList.clear();
        mUploadManager.checkCurrentUpload();
        settingViewSize(true);
        mProcessImageView.setImageResource(R.drawable.cxxx_jbt);
        iv_deleteImg.setVisibility(View.GONE);
    }

    public interface SelectPoserListener{
        public void delSelectorPoster();
        public void selectorSysPoster();
    }


    /**
     * Reports whether the last dialog choice was the system poster.
     */
    public boolean getIsSelectorSysPoster() {
        return isSelectorSysPoster;
    }
}
