/*
 * Manages a single cover image that is cropped before it uploads. Tapping the image opens a bottom
 * dialog, and a camera shot or gallery pick arrives in handleTakePicture or handleChoosePhoto.
 * cropImage then sets mWaitCropResult and opens the crop screen. The cropped path returns as an
 * event, and cropViewReturnResult makes it the one entry of mImageList before starting the upload
 * manager. The same ProcessImageView shows the picture and its upload progress. type decides
 * whether the dialog offers a system poster, which is forwarded to SelectSysImgListener, and which
 * crop size is requested.
 */
package com.normelin.ui.fragments.uploads.covers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal.tools.Constants;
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

public abstract class AbstractCoverUploadFragment extends AbstractUploadFragment {

    private ProcessImageView mProcessImageView;

    /**
     * Set when a crop is started and cleared when its result is taken, so crop results posted on
     * the shared tag are ignored unless this instance asked for one.
     */
    private boolean mWaitCropResult = false;

    private SelectSysImgListener selectPoserListener;

    /**
     * Any non-zero value adds the poster option to the dialog, but only 1 changes the crop size.
     */
    private int type=0;//0 隐藏系统海报 1显示系统海报

    public void setSelectPoserListener(SelectSysImgListener selectPoserListener) {
        this.selectPoserListener = selectPoserListener;
    }

    @Override
    public void updateUploadProgress(UploadImage image){
        image.drawProgressImageView(mProcessImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_promotion_cover_upload, container, false);
        mProcessImageView = (ProcessImageView) view.findViewById(R.id.progress_iv_image);
        mProcessImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddPictureDialog();
            }
        });
        return  view;
    }

    @Override
    public void handleTakePicture(Intent data){
        String originalFilePath = data.getStringExtra("imagePath");
        // The picture goes to cropping only when FileUtil.isExist accepts the path.
        if(FileUtil.isExist(originalFilePath)){
            cropImage(originalFilePath);
        }
    }

    @Override
    protected void handleChoosePhoto(Intent data){
        // Only the first path is used, matching the one-photo limit.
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
        // Ignores results this instance did not request or whose file is missing; the flag is
        // cleared first, so a repeated event is not taken twice.
        if(mWaitCropResult &&  FileUtil.isExist(filePath)){
            mWaitCropResult = false;
            // Clearing first keeps the list at one image, replacing any earlier cover.
            mImageList.clear();
            UploadImage image = new UploadImage();
            image.setFilePath(filePath);
            image.setOriginalPath(filePath);
            mImageList.add(image);
            refreshViews();
            // The view switches to its full banner size before the progress overlay and picture
            // are drawn.
            settingViewSize(false);
            image.drawProgressImageView(mProcessImageView);

            displayImage(image);

            // Uploading is started last, after the view shows the new picture.
            mUploadManager.checkCurrentUpload();
            mUploadManager.next();
        }
    }

    private void cropImage(String filePath){
        mWaitCropResult = true;
        Intent intent = new Intent(mActivity, CropViewActivity.class);
        intent.putExtra("uri", "file://" + filePath);
        // Type 1 asks for a crop as wide as the screen and 150/360 as tall. The division by 360 is
        // integer and comes first, so 1080 gives 3 * 150 = 450 and 1000 gives 2 * 150 = 300. Any
        // other type asks for 480 x 200.
        intent.putExtra("widthOrHeight",getType()==1?
                new int[]{Constants.scrrenWidth,Constants.scrrenWidth/360*150}:new int[]{480,200});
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
     * Shows an image without cropping; displayImage leaves http paths unchanged, so a remote image
     * can be set. The list is replaced and the upload manager checked before the view is sized and
     * drawn.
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
     * true restores the small 187 x 78 dp placeholder size. false gives the screen width less 5 dp
     * on each side at a 2.4 width-to-height ratio: at density 3 on a 1080 px screen, the margin is
     * 15, the width 1050 and the height (int)(1050 / 2.4) = 437.
     */
    private void settingViewSize(boolean cleanFlag){
        int width = ScreenUtil.getScreenWidth(mActivity);
        int defaultImageContentWidth = DensityUtil.dp2px(mActivity, 187);
        int defaultImageHeight = DensityUtil.dp2px(mActivity, 78);
        int sideMargin = DensityUtil.dp2px(mActivity, 5);
        int viewWidth = width - sideMargin*2;
        int viewHeight = (int) (viewWidth / 2.4);
        if(cleanFlag){

            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(defaultImageContentWidth, defaultImageHeight);
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = sideMargin;
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = sideMargin;
            mProcessImageView.setLayoutParams(layoutParams);

        }else {
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = sideMargin;
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = sideMargin;
            mProcessImageView.setLayoutParams(layoutParams);
        }
    }
    private void displayImage(UploadImage image){
        String path = image.getFilePath();
        if(!StringUtil.isEmpty(path) && !path.startsWith("http") ){
            path = "file://" + path;

        }
        ImageLoader.getInstance().displayImage(path, mProcessImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
    }

    private void selectAddPictureDialog(){

        final MBaseBottomDialog bottomDialog = new MBaseBottomDialog(getActivity());

        bottomDialog.addItemView("拍照获取");
        bottomDialog.addItemView("相册获取");
        // Dialog indexes are 0 camera, 1 gallery and 2 system poster. Index 2 exists only when
        // type is non-zero and does nothing if no listener is set.
        if(type!=0){
            bottomDialog.addItemView("系统海报");
        }
        bottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> arg0, View arg1,
                                                     int selectIndex, long arg3, Dialog dialog) {

                switch (selectIndex) {
                    case 0:
                        takePicture();
                        break;
                    case 1:
                        selectPicture();
                        break;
                    case 2:
                        if(selectPoserListener!=null){
                            selectPoserListener.selectorSysImg();
                        }
                        break;
                }

            }
        });
        bottomDialog.show();
    }
    public interface  SelectSysImgListener{
        public void selectorSysImg();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
