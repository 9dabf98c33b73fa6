package com.normelin.royal.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 图片详情的fragment (不带水印), ImagePagerActivity 在 showWaterMark 为 false 时使用: the watermark
 * fragment's page without the watermark.
 */
public class ImageDetailFragment extends ImageDetailWaterMarkFragment {

    public static Fragment newInstance(String url) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    @Override
    protected boolean showWaterMark() {
        return false;
    }
}
