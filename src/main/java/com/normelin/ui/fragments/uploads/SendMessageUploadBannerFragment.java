/*
 * Configures an upload row for message attachments: upload type, progress event tag, a limit of
 * four photos and an add icon for which alwaysShowAddView returns true. Each item is a square in a
 * LinearLayout, sized from the screen width. onCreateView has to run before addView, because it
 * sets the container and the item size.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.ScreenUtil;

import org.simple.eventbus.Subscriber;

public class SendMessageUploadBannerFragment extends AbstractUploadBannerFragment {

    private LinearLayout mContentLinearLayout;

    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.SendMessage;
    }

    /**
     * Progress events for this tag go to handleUploadProgress.
     */
    @Subscriber(tag = "tags_upload_send_message_progress")
    public void updateUploadFileProgress(UploadStatusEvent eventBean){
        handleUploadProgress(eventBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_upload_banner, container, false);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        // Screen width less 80 px, split four ways: a 1080 px screen gives (1080 - 80) / 4 = 250.
        mItemWidth = (ScreenUtil.getScreenWidth(mActivity) - 80 )/ 4;
        return  view;
    }

    @Override
    protected  void addView(UploadBannerItemView itemView){
        itemView.setCallback(this);
        // In that example each item is a 250 x 250 square with a right gap of 250 / 10 = 25 and
        // vertical centring; no left margin is set.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
        ((LinearLayout.LayoutParams) layoutParams).rightMargin = mItemWidth / 10;
        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
        mContentLinearLayout.addView(itemView , layoutParams);

    }

    @Override
    protected ViewGroup getContentView() {
        return mContentLinearLayout;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.apply_refund_add_pic;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 4;
    }

}
