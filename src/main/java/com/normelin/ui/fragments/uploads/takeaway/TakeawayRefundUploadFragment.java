/*
 * Lets the user attach up to three pictures to a takeaway refund request, laid out in a FlowLayout
 * with slots a quarter of the screen wide. Progress events posted under the refund tag go to the
 * inherited handleUploadProgress. The slot width is fixed once when the view is created and then
 * reused for every tile that addView places.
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
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class TakeawayRefundUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;

    private int mItemWidth;

    @Override
    protected int getMaxPhotoCount() {
        return 3;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeawayApplyRefund;
    }

    /**
     * Only events posted under this tag reach this method, so it has to match the tag used for the
     * TakeawayApplyRefund upload type.
     */
    @Subscriber(tag = "tags_upload_takeaway_apply_refund_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);

        mContentFlowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout_container);

        // The slot width comes from the screen width rather than the container, so addView does
        // not depend on the layout having been measured. On a 1080px screen it is 270px, which
        // gives an 11px margin and a 248px tile.
        mItemWidth = ScreenUtil.getScreenWidth(mActivity) / 4;
        return rootView;
    }

    @Override
    protected void addView(UploadBannerItemView itemView) {
        // The tile reports its actions back to this fragment.
        itemView.setCallback(this);

        FlowLayout.MarginLayoutParams layoutParams;

        // Tiles are square: each side is the slot width minus both margins, so each tile fills
        // exactly one slot.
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
