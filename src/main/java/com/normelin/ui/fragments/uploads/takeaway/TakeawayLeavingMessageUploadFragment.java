/*
 * Lets the user attach up to four pictures to a takeaway message, laid out three to a row in a
 * FlowLayout. Progress events posted under the send-message tag go to the inherited
 * handleUploadProgress. The inherited banner logic places tiles through addView and reads the
 * container from getContentView.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadBannerFragment;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class TakeawayLeavingMessageUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;

    private int mItemWidth;

    @Override
    protected int getMaxPhotoCount() {
        return 4;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeawaySendMessage;
    }

    /**
     * Only events posted under this tag reach this method, so it has to match the tag used for the
     * TakeawaySendMessage upload type.
     */
    @Subscriber(tag = "tags_upload_takeaway_send_message_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);

        mContentFlowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout_container);

        return rootView;
    }

    @Override
    protected void addView(UploadBannerItemView itemView) {
        // The tile reports its actions back to this fragment.
        itemView.setCallback(this);

        FlowLayout.MarginLayoutParams layoutParams;

        // The slot width is worked out from the container's current width each time a tile is
        // added. With a 1000px container and 10dp equal to 30px, the slot is (1000 − 30) / 3 =
        // 323px, the margin is 323 / 24 = 13px, and each tile is 297px square.
        mItemWidth = (mContentFlowLayout.getWidth() - DensityUtil.dp2px(mActivity, 10.0F)) / 3;
        int margin = mItemWidth / 24;

        layoutParams = new FlowLayout.MarginLayoutParams(mItemWidth - 2 * margin, mItemWidth - 2 * margin);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;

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
        // The drawable used for the add-picture tile.
        return R.drawable.cxxx_jcp;
    }
}
