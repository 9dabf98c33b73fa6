/*
 * Grid adapter for picking device photos up to a maximum count, with an optional camera cell at
 * position 0. The camera cell exists only while showCamera is true and no folder is selected
 * (folder id -1). When it exists, item count and bound positions shift by one. Selection is a list
 * of file paths shared by the holders, addSelect, notifySelectData and getSelectPhotoList. Every
 * change that adds or removes a path fires Callback.onSystemPhotoChoose. notifyData swaps the
 * photo list and folder id, which can add or remove the camera cell.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseAdapter extends RecyclerView.Adapter<PhotoChooseAdapter.ImageHolder> {
	
	private final int TYPE_COMMON = 0;
	private final int TYPE_CAMERA = 1;
	
	private Activity context;
	private LayoutInflater mInflater;
	private int mScreenWidth;
	private List<SystemPhoto> mPhotoList;
	/**
	 * Holds file paths in the order chosen; contains checks before each add keep the entries
	 * unique.
	 */
	private ArrayList<String> mSelectPhotoPathList = new ArrayList<String>();
	private Callback mCallback;
	private int mMaxSelectCount;
	private boolean mShowCamera;
	/**
	 * -1 means no folder is selected, which is the only state in which the camera cell is shown.
	 */
	private int mCurrentSelectFolderId = -1;
	/**
	 * When true, tapping a photo opens it for viewing and only the check icon toggles selection;
	 * when false, both toggle selection.
	 */
	private boolean mCanScanOrignalImage = true;
	
	public PhotoChooseAdapter(Activity context,List<SystemPhoto> photoList,Callback callback,int maxCount,boolean showCamera,boolean canScan){
		this.context = context;
		this.mInflater = context.getLayoutInflater();
		this.mScreenWidth = ScreenUtil.getScreenWidth(context);
		this.mPhotoList = photoList;
		this.mCallback = callback;
		this.mMaxSelectCount = maxCount;
		this.mShowCamera = showCamera;
		this.mCanScanOrignalImage = canScan;
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageHolder holder = null;
		if(viewType == TYPE_CAMERA){
			View view = mInflater.inflate(R.layout.item_photo_camera_take, null);
			holder = new ImageHolder(view,viewType);
			holder.mType = TYPE_CAMERA;
		}else{
			View view = mInflater.inflate(R.layout.item_photo_choose_img, null);
			holder = new ImageHolder(view,viewType);
			holder.mType = TYPE_COMMON;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		// Worked example: with the camera cell shown, position 3 binds photo index 2; position 0
		// would give -1, but camera holders skip setData.
		int index = position;
		if( hasCamera() ){
			index = index-1;
		}
		if( holder.mType != TYPE_CAMERA ){
			holder.setData(mPhotoList.get(index));
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = TYPE_COMMON;
		// Same condition as hasCamera, so the view type and the position shift in onBindViewHolder
		// always agree.
		if( position==0 && mShowCamera && mCurrentSelectFolderId == -1){ //显示拍照
			type = TYPE_CAMERA;
		}
		return type;
	}

	class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		int mType ;
		RelativeLayout containerRelativeLayout;
		SystemPhoto systemPhoto;
		ImageView photoImageView;
		ImageView checkImageView;
		View curtainView;
		
		public ImageHolder(View itemView,int viewType) {
			super(itemView);
			this.mType = viewType;
			containerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerRelativeLayout.getLayoutParams();
			// Each cell is a square a third of the screen wide, e.g. 360 px on a 1080 px screen.
			layoutParams.width = mScreenWidth/3;
			layoutParams.height = mScreenWidth/3;
			containerRelativeLayout.setLayoutParams(layoutParams);
			// Camera cells are clickable over the whole view; photo cells listen only on the image
			// and the check icon, and only photo cells look up those child views.
			if( mType == TYPE_CAMERA ){
				itemView.setOnClickListener(this);
			}else{
				photoImageView = (ImageView) itemView.findViewById(com.alrevex.api.R.id.iv_image);
				checkImageView = (ImageView) itemView.findViewById(R.id.iv_check);
				curtainView = itemView.findViewById(R.id.v_curtain);
				photoImageView.setOnClickListener(this);
				checkImageView.setOnClickListener(this);
			}
		}
		
		public void check(boolean isSelect){
			if( isSelect ){
				curtainView.setVisibility(View.VISIBLE);
				checkImageView.setImageResource(R.drawable.pictures_selected);
			}else{
				curtainView.setVisibility(View.GONE);
				checkImageView.setImageResource(R.drawable.picture_unselected);
			}
		}	
		
		public void setData(SystemPhoto systemPhoto){
			this.systemPhoto = systemPhoto;
			if( systemPhoto != null ){
				// The thumbnail is preferred when present, otherwise the full file is loaded.
				String imagePath = this.systemPhoto.thumbPath==null?this.systemPhoto.filePath:this.systemPhoto.thumbPath;
				ImageLoader.getInstance()
				.displayImage(Uri.parse("file://" + imagePath).toString(), photoImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
			}else{
				photoImageView.setImageResource(0);
			}
			// The checked state is derived from the path list on each bind, so recycled holders
			// never keep a stale mark.
			check( systemPhoto != null && mSelectPhotoPathList.contains(systemPhoto.filePath) );
		}

		@Override
		public void onClick(View v) {
			if( mType == TYPE_CAMERA ){	//主动拍摄
				// Taking a photo is refused once the limit is reached, since the new photo is
				// later added to the selection through addSelect.
				if( mSelectPhotoPathList.size() >= mMaxSelectCount){
					ToastUtil.show("最多选择"+mMaxSelectCount+"张图片");
				}else{
					if( mCallback!=null ){
						mCallback.onSystemPhotoTaken();
					}
				}
				return;
			}
			// A viewer request leaves the selection unchanged and returns before
			// onSystemPhotoChoose.
			if( mCanScanOrignalImage && v.getId() == com.alrevex.api.R.id.iv_image ){
				if( mCallback!=null ){
					mCallback.onSystemPhotoScanOriginal(mCurrentSelectFolderId,systemPhoto.filePath);
				}
				return;
			}
			if( mSelectPhotoPathList.contains(systemPhoto.filePath) ){	//已经选过
				mSelectPhotoPathList.remove( systemPhoto.filePath );
				check(false);
			}else{
				// Worked example: with a maximum of 9 and 9 paths chosen, a tenth tap shows the
				// toast and returns without firing the callback.
				if( mSelectPhotoPathList.size() >= mMaxSelectCount){
					ToastUtil.show("最多选择"+mMaxSelectCount+"张图片");
					return;
				}else{
					mSelectPhotoPathList.add(systemPhoto.filePath);
					check(true);
				}
			}
			if( mCallback!=null ){
				mCallback.onSystemPhotoChoose();
			}
		}
	}
	
	/**
	 * Empty paths and paths already selected are ignored. No rebind is requested here, so a grid
	 * cell shows the new check only when it is next bound.
	 */
	public void addSelect(String path){	///拍照回来添加已选
		if( !StringUtil.isEmpty(path) ){
			if( !mSelectPhotoPathList.contains(path) ){
				mSelectPhotoPathList.add(path);
				if( mCallback!=null ){
					mCallback.onSystemPhotoChoose();
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		int plusSize = 0;
		if( hasCamera() ){
			plusSize = 1;
		}
		return (mPhotoList==null?0:mPhotoList.size())+plusSize;
	}
	
	private boolean hasCamera(){
		return mShowCamera && mCurrentSelectFolderId == -1;
	}
	
	/**
	 * A null list is ignored; otherwise the selection is replaced wholesale and every cell is
	 * rebound before the callback fires.
	 */
	public void notifySelectData(List<String> selectList){
		if(selectList == null){
			return;
		}
		mSelectPhotoPathList.clear();
		mSelectPhotoPathList.addAll(selectList);
		notifyDataSetChanged();
		if( mCallback!=null ){
			mCallback.onSystemPhotoChoose();
		}
	}
	
	/**
	 * Changing the folder id also changes hasCamera, so item count and view types are recomputed
	 * by the full refresh.
	 */
	public void notifyData(List<SystemPhoto> photoList,int currentSelectFolderId){
		mPhotoList = photoList;
		mCurrentSelectFolderId = currentSelectFolderId;
		notifyDataSetChanged();
	}
	
	public ArrayList<String> getSelectPhotoList(){
		// The live internal list is returned, so changes made by the caller alter the adapter's
		// selection.
		return mSelectPhotoPathList;
	}
	
	public interface Callback{
		////手机照片多选变化
		public abstract void onSystemPhotoChoose();
		////选择放大图片
		public abstract void onSystemPhotoScanOriginal(int folderId,String photoPath);
		////实时拍照
		public abstract void onSystemPhotoTaken();
	}

}
