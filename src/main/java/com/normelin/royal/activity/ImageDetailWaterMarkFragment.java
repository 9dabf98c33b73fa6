/*
 * Shows one image, loaded from the url in the fragment arguments, in a zoomable view, and lets the
 * user save it. onCreate reads the url, onCreateView builds the views and touch handlers, and
 * onActivityCreated strips a size suffix and starts the load. When showWaterMark() returns true,
 * the shown bitmap is replaced with a watermarked copy. A tap closes the host activity, and a long
 * press opens a bottom menu whose one item runs saveImageTask. That task shows the loading dialog
 * made in onCreateView, fetches the same stripped url from the memory cache or synchronously, and
 * writes it through AppTools.saveImage.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.normelin.royal.photoview.PhotoViewAttacher;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.BitmapUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alrevex.dialog.common.MBaseBottomDialog;

/**
 * 图片详情的fragment  带水印
 *
 * @Classname ImageDetailWaterMarkFragment
 */
public class ImageDetailWaterMarkFragment extends Fragment {

    private String mImageUrl;

    private ImageView mImageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;
    private LoadingDialog loading;

    /**
     * Passes the url under the "url" argument key, which onCreate reads back; arguments are kept
     * when the fragment is recreated, which constructor parameters are not.
     */
    public static Fragment newInstance(String url) {
        final ImageDetailWaterMarkFragment f = new ImageDetailWaterMarkFragment();

        final Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    /**
     * Empty constructor as per the Fragment documentation
     */
    public ImageDetailWaterMarkFragment() {
    }

    /** Whether the shown copy gets the watermark; ImageDetailFragment shows the image as it is. */
    protected boolean showWaterMark() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle leaves mImageUrl null, and the suffix stripping in
        // onActivityCreated then skips it.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // Made once per view and shown by saveImageTask in onPreExecute while the image is
        // written.
        loading = new LoadingDialog(getActivity(), null);
        mImageView = (ImageView) v.findViewById(com.alrevex.R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Any single tap on the photo ends the host activity, which closes the viewer.
                getActivity().finish();
            }

        });


        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A new menu is built on each long press, and position 0 is the single "保存图片" item
                // added on the next line.
                MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(getActivity());
                mBaseBottomDialog.addItemView("保存图片");
                mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

                    @Override
                    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog wDialog) {

                        if (position == 0) {

                            saveImageTask mSaveImageTask = new saveImageTask();
                            // The task takes no parameters and reads mImageUrl from the fragment
                            // itself.
                            mSaveImageTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                        }
                    }
                });
                mBaseBottomDialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        progressBar = (ProgressBar) v.findViewById(com.alrevex.api.R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String url = mImageUrl;

        if (mImageUrl != null) {
            // Each suffix checked is 8 characters long, so "a.jpg_450x450" becomes "a.jpg", the
            // full-size image; any other url loads unchanged.
            if (mImageUrl.endsWith("_300x300")
                    || mImageUrl.endsWith("_450x450")
                    || mImageUrl.endsWith("_600x600")) {
                url = mImageUrl.substring(0, mImageUrl.length() - 8);
            }
        }

        // The trailing null means no progress listener; the listener before it drives the progress
        // bar and the watermark step.
        ImageLoader.getInstance().displayImage(url, mImageView,
                ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        // The load finishes asynchronously, so the fragment may have left its
                        // activity by now; returning early avoids a toast with a null context.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }

                        // A failure type not matched below leaves the toast text empty.
                        String message = "";
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "下载错误";
                                break;
                            case DECODING_ERROR:
                                message = "图片无法显示";
                                break;
                            case NETWORK_DENIED:
                                message = "网络有问题，无法下载";
                                break;
                            case OUT_OF_MEMORY:
                                message = "图片太大无法显示";
                                break;
                            case UNKNOWN:
                                message = "未知的错误";
                                break;
                        }
                        AppTools.showToast(getActivity(), message);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(
                            String s,
                            View view,
                            Bitmap bitmap
                    ) {
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        // The loader has already set the downloaded bitmap on mImageView, and with
                        // the watermark on it is replaced by a copy built at the bitmap's own
                        // width and height.
                        if (showWaterMark()) {
                            mImageView.setImageBitmap(BitmapUtil.createPicWaterBitmap(getActivity(), bitmap.getWidth(), bitmap.getHeight(), bitmap));
                        }
                        progressBar.setVisibility(View.GONE);
                        // Called after the drawable is replaced, so the attacher works from the
                        // final image.
                        mAttacher.update();
                    }
                }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests a collection once the view and the bitmaps it held are let go; the VM may
        // ignore the request.
        System.gc();
    }

    /**
     * 保存图片AsyncTask
     */
    private class saveImageTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (loading != null) {
                loading.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String fullUri = mImageUrl;
            // Repeats the suffix stripping from onActivityCreated, so the saved file is the
            // full-size image rather than a thumbnail size.
            if (fullUri != null && (fullUri.endsWith("_300x300")
                    || fullUri.endsWith("_450x450")
                    || fullUri.endsWith("_600x600"))) {
                fullUri = fullUri.substring(0, fullUri.length() - 8);
            }
            final String tempUri = fullUri;
            // Looks up the same stripped url used for display, so the full-size image is saved.
            // A cache miss falls back to a blocking load on this background thread.
            Bitmap image = ImageLoader.getInstance().getMemoryCache().get(tempUri);
            if (image == null) {
                image = ImageLoader.getInstance().loadImageSync(tempUri);
            }

            // A recycled bitmap cannot be written, so it is reported as a failure just like a
            // missing one.
            if (image != null && !image.isRecycled()) {
                try {
                    // The file name is the text after the last "/", so ".../img/p.jpg" is saved as
                    // "p.jpg"; a url without "/" is used whole, because lastIndexOf returns -1.
                    String fileName = tempUri.substring(tempUri.lastIndexOf("/") + 1, tempUri.length());
                    AppTools.saveImage(image, fileName, getActivity());
                    result = "保存成功！";
                } catch (Exception e) {
                    result = "保存失败！";
                    e.printStackTrace();
                }
            } else {
                result = "保存失败！";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the dialog and the toast can be touched
            // here.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (!AppTools.isEmptyString(result)) {
                AppTools.showToast(getActivity(), result);
            }

        }
    }
}
