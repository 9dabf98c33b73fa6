/*
 * Lets the user attach up to nine pictures to a takeaway review, laid out four to a row in a
 * FlowLayout. Progress events posted under the review tag go to the inherited
 * handleUploadProgress. The inherited banner logic adds each picture tile through addView and
 * finds the container through getContentView.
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

public class TakeawayEvaluateUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;

    private int mItemWidth;
    private int margin;

    @Override
    protected int getMaxPhotoCount() {
        return 9;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeawayEvaluate;
    }

    /**
     * Only events posted under this exact tag reach this method, so the tag has to match the one
     * used for the TakeawayEvaluate upload type.
     */
    @Subscriber(tag = "tags_upload_takeaway_evaluate_progress")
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

        // With a 1000px container and 10dp equal to 30px, the slot is (1000 − 30) / 4 = 242px and
        // the margin is 242 / 24 = 10px. Each tile is then 222px square and fills 242px with its
        // margins, so four fit in a row.
        mItemWidth = (mContentFlowLayout.getWidth() - DensityUtil.dp2px(mActivity, 10.0F)) / 4;
        margin = mItemWidth / 24;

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
        return R.drawable.takeaway_evaluate_add_pic;
    }
}
