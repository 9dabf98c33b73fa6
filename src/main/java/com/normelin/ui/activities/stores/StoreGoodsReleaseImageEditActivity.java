/*
 * Shows the goods-release images as a full-width square banner above a draggable thumbnail grid,
 * where the user can browse, reorder and delete images. Both views are given the one list from the
 * upload manager chosen by the isTakeAway extra. selectedPosition is the shared cursor between
 * them: banner page changes move the grid highlight, and grid taps or drags move the banner.
 * Upload progress events update the matching image and redraw it in both views. Leaving by the top
 * bar, by the back key or by deleting the last image all go through exit, which reports RESULT_OK
 * only if something changed.
 */
package com.normelin.ui.activities.stores;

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

/**
 * 概述：批量修改图片activity
 */
public class StoreGoodsReleaseImageEditActivity extends BaseActivity {

	private List<UploadImage> mUploadImageList;
	private GoodsReleaseBannerLayout bannerLayout;
	private FactoryImageDragAdapter selectImageAdapter;
	private DragGridView mDragGridView;
	private int selectedPosition = 0;// 选择图片的索引
	private boolean isChanged = false;// 是否修改过图集
	private boolean isTakeAway = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_goods_release_image_edit);
		// The extra picks whose list is edited: TakeAwayReleaseGoods when true, StoreGoodsRelease
		// otherwise; selectedPosition stays 0 when its extra is absent.
		isTakeAway = getIntent().getBooleanExtra("isTakeAway", false);
		selectedPosition = getIntent().getIntExtra("selectedPosition", selectedPosition);
		mUploadImageList = FileUploadManagerFactory.getCommonUploadManager(
                isTakeAway ? UploadTypeEnum.TakeAwayReleaseGoods : UploadTypeEnum.StoreGoodsRelease)
                .getUploadImageList();
		initView();
	}

	private void initView() {
		setTitle("主图");
		bannerLayout = (GoodsReleaseBannerLayout) findViewById(R.id.banner_img);
		// Width and height both use the screen width, so the banner is square.
		bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(Constants.scrrenWidth,
                Constants.scrrenWidth));
		bannerLayout.setUploadImageList(mUploadImageList);
		bannerLayout.setOnPageChangedListener(new GoodsReleaseBannerLayout.OnPageChangedListener() {
			@Override
			public void onPageChanged(int selectedPosition) {
				StoreGoodsReleaseImageEditActivity.this.selectedPosition = selectedPosition;
				// The banner listener is registered before the adapter exists, so a page change
				// fired that early only updates selectedPosition.
				if (selectImageAdapter != null) {
					selectImageAdapter.setSelectedPosition(StoreGoodsReleaseImageEditActivity.this.selectedPosition);
					selectImageAdapter.notifyDataSetChanged();
					mDragGridView.smoothScrollToPositionFromTop(StoreGoodsReleaseImageEditActivity.this.selectedPosition, 0);
				}
			}
		});
		mDragGridView = (DragGridView) findViewById(R.id.gv_select_img);
		selectImageAdapter = new FactoryImageDragAdapter(StoreGoodsReleaseImageEditActivity.this,
				mUploadImageList);
		mDragGridView.setAdapter(selectImageAdapter);
		selectImageAdapter.setOnPositionChangedListener(new FactoryImageDragAdapter.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int fromPosition, int toPosition) {
				isChanged = true;// 是否修改过图集
				// Keeps selectedPosition on the same image after a drag. With selected 2: moving 0
				// to 3 shifts it left to 1; moving 4 to 1 shifts it right to 3; moving 2 itself to
				// 4 makes it 4; a move that stays on one side leaves it unchanged.
				if (fromPosition < selectedPosition) {
					if (toPosition >= selectedPosition) {
						selectedPosition--;
					}
				} else if (fromPosition > selectedPosition) {
					if (toPosition <= selectedPosition) {
						selectedPosition++;
					}
				} else {
					selectedPosition = toPosition;
				}
				bannerLayout.setUploadImageList(mUploadImageList);
				bannerLayout.setCurrentItem(selectedPosition);
			}
		});
		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bannerLayout.setCurrentItem(position);
			}
		});
		// Opens on the image the caller asked for.
		bannerLayout.setCurrentItem(selectedPosition);
		topBar.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against an index that no longer fits the list.
				if (selectedPosition >= mUploadImageList.size()) {
					return;
				}
				// Posted before removal, so subscribers get the image object while it is still in
				// the list.
				EventBus.getDefault().post(mUploadImageList.get(selectedPosition),
						"tags_upload_store_goods_release_image_remove");
				mUploadImageList.remove(selectedPosition);
				isChanged = true;
				if (mUploadImageList.size() > 0) {
					bannerLayout.setUploadImageList(mUploadImageList);
					// Deleting the last item steps back: with 3 images and selected 2, the list
					// drops to 2 and selected becomes 1. An emptied list leaves the screen.
					if (selectedPosition < mUploadImageList.size()) {
						bannerLayout.setCurrentItem(selectedPosition);
					} else {
						bannerLayout.setCurrentItem(--selectedPosition);
					}
					selectImageAdapter.setSelectedPosition(selectedPosition);
					selectImageAdapter.notifyDataSetChanged();
				} else {
					exit();
				}
			}
		});
	}

	/**
	 * Matches the event to an image by file path and stops at the first match. Status 3 also
	 * forces progress to 100 and stores the object key, 2 stores the error code, and 1 copies the
	 * progress; any other status leaves the image unchanged but still redraws it. The grid cell is
	 * found by a view tag equal to the file path.
	 */
	@Subscriber(tag = "tags_upload_store_goods_release_progress")
	private void updataProcess(UploadStatusEvent uploadStatusEvent) {
		for (int i = 0; i < mUploadImageList.size(); i++) {
			UploadImage uploadImage = mUploadImageList.get(i);
			if (uploadImage.getFilePath().equals(uploadStatusEvent.getFilePath())) {
				if (uploadStatusEvent.getStatus() == 3) {
					uploadImage.setStatus(3);
					uploadImage.setProcess(100);
					uploadImage.setObjectKey(uploadStatusEvent.getObjectKey());
				} else if (uploadStatusEvent.getStatus() == 2) {
					uploadImage.setStatus(2);
					uploadImage.setErrorCode(uploadStatusEvent.getErrorCode());
				} else if (uploadStatusEvent.getStatus() == 1) {
					uploadImage.setStatus(1);
					uploadImage.setProcess(uploadStatusEvent.getProcess());
				}
				bannerLayout.refreshProgress(uploadImage);
				uploadImage.drawProgressImageView(
						(ProcessImageView) mDragGridView.findViewWithTag(uploadStatusEvent.getFilePath()));
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that the result is set through exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// With no change no result is set, so the caller gets the platform default.
		if (isChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}

}
