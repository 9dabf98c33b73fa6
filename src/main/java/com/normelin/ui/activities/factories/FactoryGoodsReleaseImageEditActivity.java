/*
 * Lets the user review, reorder and delete the images queued for a factory goods-release upload,
 * showing the selected image in a screen-wide banner above a draggable thumbnail grid. The banner
 * and the grid adapter are both handed the same list taken from the upload manager for the
 * FactoryGoodsRelease type. selectedPosition is the shared index kept in step as the banner pages,
 * thumbnails are dragged or an image is deleted. Any reorder or delete sets isChanged, which exit
 * turns into RESULT_OK for the caller. Upload progress events posted under a tag update the
 * matching list entry and redraw its progress in both views.
 */
package com.normelin.ui.activities.factories;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.DragGridView;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryImageDragAdapter;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FactoryGoodsReleaseImageEditActivity extends BaseActivity {

    private String tag = FactoryGoodsReleaseImageEditActivity.class.getSimpleName();

    /** 上传商品的所有图片集合 */
    private List<UploadImage> mUploadImageList;
    /**
     * Index of the image shown in the banner and highlighted in the grid; it starts from the
     * "selectedPosition" intent extra and falls back to 0 when the extra is absent.
     */
    private int selectedPosition = 0;
    /** 是否有改变 */
    private boolean isChanged = false;
    /** 主图控件 */
    private DragGridView mDragGridView;
    private FactoryImageDragAdapter selectImageAdapter;
    private GoodsReleaseBannerLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_goods_release_image_edit);
        // The list must be loaded before initView, because every view set up there reads it.
        mUploadImageList = FileUploadManagerFactory.getCommonUploadManager(UploadTypeEnum.FactoryGoodsRelease).getUploadImageList();
        selectedPosition = getIntent().getIntExtra("selectedPosition", selectedPosition);
        initView();
    }

    private void initView()
    {
        setTitle("主图");
        // 图片
        bannerLayout = (GoodsReleaseBannerLayout) findViewById(R.id.banner_img);
        // Passing the screen width for both dimensions makes the banner a square exactly as wide
        // as the screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
        bannerLayout.setLayoutParams(lp);
        bannerLayout.setUploadImageList(mUploadImageList);
        // Paging the banner moves the grid highlight and scrolls the grid to that thumbnail; the
        // null check matters because this listener is attached before the adapter is created
        // further down.
        bannerLayout.setOnPageChangedListener(new GoodsReleaseBannerLayout.OnPageChangedListener()
        {
            @Override
            public void onPageChanged(int selectedPosi)
            {
                FactoryGoodsReleaseImageEditActivity.this.selectedPosition = selectedPosi;
                if (selectImageAdapter != null)
                {
                    selectImageAdapter.setSelectedPosition(selectedPosition);
                    selectImageAdapter.notifyDataSetChanged();
                    mDragGridView.smoothScrollToPositionFromTop(selectedPosition, 0);
                }
            }
        });
        mDragGridView = (DragGridView) findViewById(R.id.gv_select_img);
        selectImageAdapter = new FactoryImageDragAdapter(FactoryGoodsReleaseImageEditActivity.this, mUploadImageList);
        mDragGridView.setAdapter(selectImageAdapter);
        selectImageAdapter.setOnPositionChangedListener(new FactoryImageDragAdapter.OnPositionChangedListener()
        {
            @Override
            public void onPositionChanged(int fromPosition, int toPosition)
            {
                isChanged = true;
                // Recomputes the selection so it keeps pointing at the same image after a drag.
                // With the selection at 2: moving 0 to 3 shifts it down to 1, moving 4 to 1 shifts
                // it up to 3, and moving 2 itself to 5 makes 5 the selection; moves that stay on
                // one side leave it at 2.
                if (fromPosition < selectedPosition)
                {
                    if (toPosition >= selectedPosition)
                    {
                        selectedPosition -= 1;
                    }
                }
                else if (fromPosition > selectedPosition)
                {
                    if (toPosition <= selectedPosition)
                    {
                        selectedPosition += 1;
                    }
                }
                else
                {
                    selectedPosition = toPosition;
                }
                // The banner is reloaded from the reordered list before it is repositioned, so the
                // page index matches the new order.
                bannerLayout.setUploadImageList(mUploadImageList);
                bannerLayout.setCurrentItem(selectedPosition);
            }
        });
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap only pages the banner; selectedPosition is not assigned here directly.
                bannerLayout.setCurrentItem(position);
            }
        });
        // Opens on the image the caller asked for.
        bannerLayout.setCurrentItem(selectedPosition);
        topBar.setLeftImgVListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exit();
            }
        });
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Guards against an index past the end, such as when the list is already empty.
                if (selectedPosition >= mUploadImageList.size())
                {
                    return;
                }
                // The removal event is posted before the item leaves the list, so subscribers
                // receive the image object being deleted.
                EventBus.getDefault().post(mUploadImageList.get(selectedPosition), "tags_upload_factory_goods_release_image_remove");
                mUploadImageList.remove(selectedPosition);
                isChanged = true;
                if (mUploadImageList.size() > 0)
                {
                    bannerLayout.setUploadImageList(mUploadImageList);
                    // With three images and index 2 deleted, the size drops to 2, so the selection
                    // steps back to 1; otherwise the following image slides into the same index
                    // and stays selected.
                    if (selectedPosition < mUploadImageList.size())
                    {
                        bannerLayout.setCurrentItem(selectedPosition);
                    }
                    else
                    {
                        bannerLayout.setCurrentItem(--selectedPosition);
                    }
                    selectImageAdapter.setSelectedPosition(selectedPosition);
                    selectImageAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Deleting the last remaining image closes the screen.
                    exit();
                }

            }
        });
    }

    /**
     * Routes the back key through exit so that changes are reported to the caller; returning true
     * stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 返回键, 并且是按下才触发
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * RESULT_OK is set only after a reorder or delete; otherwise the activity finishes without
     * setting a result here.
     */
    private void exit()
    {
        if (isChanged)
        {
            setResult(RESULT_OK);
        }
        finish();
    }

    // 以下是上传相关的代码

    /** 进度更新 */
    @Subscriber(tag = "tags_upload_factory_goods_release_progress")
    private void updataProcess(UploadStatusEvent uploadStatusEvent)
    {
        // Finds the first image whose file path equals the event's path and stops there; events
        // for paths not in the list change nothing. The grid thumbnail is found by a view tag
        // equal to that path.
        for (int i = 0; i < mUploadImageList.size(); i++)
        {
            UploadImage u = mUploadImageList.get(i);
            if (u.getFilePath().equals(uploadStatusEvent.getFilePath()))
            {
                // Status 3 also pins progress to 100 and stores the event's object key, status 2
                // records the error code, and status 1 copies the progress; any other status
                // leaves the fields as they are but still redraws both views.
                if (uploadStatusEvent.getStatus() == 3)
                {
                    u.setStatus(3);
                    u.setProcess(100);
                    u.setObjectKey(uploadStatusEvent.getObjectKey());
                }
                else if (uploadStatusEvent.getStatus() == 2)
                {
                    u.setStatus(2);
                    u.setErrorCode(uploadStatusEvent.getErrorCode());
                }
                else if (uploadStatusEvent.getStatus() == 1)
                {
                    u.setStatus(1);
                    u.setProcess(uploadStatusEvent.getProcess());
                }
                // 刷新banner控件的进度
                bannerLayout.refreshProgress(u);
                // 刷新选择图片控件的进度
                u.drawProgressImageView((ProcessImageView) mDragGridView.findViewWithTag(uploadStatusEvent.getFilePath()));
                break;
            }
        }
    }
}
