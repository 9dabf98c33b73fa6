/*
 * Lets the user crop the image given by the "uri" extra to the aspect in the optional
 * "widthOrHeight" extra, which defaults to 1:1, at one of two output sizes. initView must run
 * before initData: it marks original quality as selected, and initData then reads the image bounds
 * and applies the output size through selectHighQuality. Confirming crops and saves on a
 * background thread, posts the saved file path on EventBus with tag "tag_crop_view_return", and
 * closes.
 */
package com.normelin.royal.activity.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BitmapUtil;
import com.normelin.utils.ToastUtil;
import com.oginotihiro.cropview.CropView;
import com.orhanobut.logger.Logger;

import java.io.InputStream;

import org.simple.eventbus.EventBus;

public class CropViewActivity extends BaseActivity implements View.OnClickListener {

    private LoadingDialog dialog;
    private TopView mTopView;
    private CropView mCropView;
    private Button mOriginalQualityBtn;
    private Button mHighQualityBtn;
    private Uri uri;
    private Bitmap croppedBitmap;
    private String savePath;
    private int width = 0;
    private int height = 0;
    /**
     * Aspect stored as {width, height}; index 0 is always the width and index 1 the height.
     */
    private int[] widthOrHeights;
    /**
     * Output edge length, derived in selectHighQuality from the shorter image side and capped
     * according to the chosen quality.
     */
    private int cropWidthHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        getViews();
        initView();
        initData();
    }

    private void getViews() {
        mTopView = (TopView) findViewById(R.id.topbar);
        mCropView = (CropView) findViewById(R.id.cropView);
        mOriginalQualityBtn = (Button) findViewById(R.id.rb_nomarl_pic);
        mHighQualityBtn = (Button) findViewById(R.id.rb_high_definition);
    }

    private void initData() {
        String data = getIntent().getStringExtra("uri");
        widthOrHeights = getIntent().getIntArrayExtra("widthOrHeight");
        uri = Uri.parse(data);
        if (uri != null) {
            InputStream is;
            try {
                is = getContentResolver().openInputStream(uri);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode reads the image size without allocating pixels, so even a
                // large image costs no bitmap memory here.
                opts.inJustDecodeBounds = true;
                opts.inDither = true;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // 这里会一直返回空，但是可以通过后面的方式得到数据的宽高
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                width = opts.outWidth;
                height = opts.outHeight;
            } catch (Exception e) {
                // On any failure here, width and height stay 0, so selectHighQuality later derives
                // a side of 0.
                ToastUtil.show("图片错误");
                e.printStackTrace();
            }
        }
        Logger.t("CropViewActivity").d("图片宽：" + width + "/n 高:" + height);
        if(widthOrHeights==null){
        	widthOrHeights = new int[]{1,1};
        }
        // Binds the image and its aspect to the crop view before any output size is set.
        mCropView.of(uri).withAspect(widthOrHeights[0], widthOrHeights[1]).initialize(this);
        // High quality is still unselected at this point, so this passes true and applies the
        // original-quality size using the dimensions just read.
        selectHighQuality(!mHighQualityBtn.isSelected());
    }
    private void initView() {
        setTitle("图片裁剪");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.getTv_right().setText("确定");

        dialog = new LoadingDialog(this, "请等待...");

        mHighQualityBtn.setOnClickListener(this);
        mOriginalQualityBtn.setOnClickListener(this);
        // Original is marked selected; its output size is set once the image size is read.
        mOriginalQualityBtn.setSelected(true);
        mTopView.getTv_right().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // A quality must be chosen before cropping.
            if (!mHighQualityBtn.isSelected() && !mOriginalQualityBtn.isSelected()) {
                AppTools.showToast(CropViewActivity.this, "请选择截图类型");
                return;
            }
            dialog.show();
            // Cropping and writing the file run off the UI thread. Their results travel in fields
            // that the runOnUiThread block then reads.
            new Thread() {
                @Override
                public void run() {
                    croppedBitmap = mCropView.getOutput();
                    savePath = AppTools.buildTempImageFileName(null);
                    BitmapUtil.saveBitmapToFile(croppedBitmap, savePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Only the file path is posted, so the bitmap can be recycled right
                            // afterwards; subscribers read the image from savePath.
                            EventBus.getDefault().post(savePath, "tag_crop_view_return");
                            if(croppedBitmap!=null){
                            	croppedBitmap.recycle();
                            	croppedBitmap = null;
                            }
                            finish();
                        }

                    });
                }
            }.start();
        } else if (v.getId() == R.id.rb_high_definition) {
            // Maps button ids to the flag: the high-definition button passes false and the
            // original button passes true.
            selectHighQuality(false);
        } else if (v.getId() == R.id.rb_nomarl_pic) {
            selectHighQuality(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Selects exactly one of the two buttons, then sets the output size from the shorter image
     * side. For example, 3000×2000 gives 2000, which is capped to 960 for original quality and
     * 1400 for high quality.
     */
    private void selectHighQuality(boolean isOrigin) {
        mHighQualityBtn.setSelected(!isOrigin);
        mOriginalQualityBtn.setSelected(isOrigin);

        if (width >= height) {
            cropWidthHeight = height;
        } else {
            cropWidthHeight = width;
        }
        if (isOrigin) {
            if(cropWidthHeight>960){
                cropWidthHeight = 960;
            }
            // A non-square aspect outputs twice the asked size, e.g. 480×200 gives 960×400.
            if (widthOrHeights[0] != widthOrHeights[1]) {
                mCropView.withOutputSize(widthOrHeights[0]*2, widthOrHeights[1]*2);
            } else {
            	mCropView.withOutputSize(cropWidthHeight, cropWidthHeight);
            }
        } else {

            // A non-square aspect keeps the crop side as its width, e.g. 480×200 with a side of
            // 1400 gives 1400×583.
            if(cropWidthHeight>1400){
                cropWidthHeight = 1400;
            }
            if (widthOrHeights[0] != widthOrHeights[1]) {
                mCropView.withOutputSize(cropWidthHeight, cropWidthHeight * widthOrHeights[1] / widthOrHeights[0]);
            } else {
                mCropView.withOutputSize(cropWidthHeight, cropWidthHeight);
            }
        }
    }
}
