/*
 * Lists photo folders with cover image, name and photo count, and marks the selected one. The
 * selection is held as mCurrentSelectFolderId, which starts at -1 so no folder is marked. Tapping
 * a folder stores its id, refreshes the mark on every created holder and then reports the folder
 * to the Callback. Each holder registers itself in mHolderList when constructed, so a tap can
 * update all visible rows without a rebind.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.medias.SystemPhotoFolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderAdapter extends RecyclerView.Adapter<PhotoFolderAdapter.FolderHolder>{

	private LayoutInflater mInflater;
	private List<SystemPhotoFolder> mFolderList;
	private Callback mCallback;
	/**
	 * Every holder ever created is appended here, and onClick walks this list to update selection
	 * marks.
	 */
	private List<FolderHolder> mHolderList = new ArrayList<FolderHolder>();
	private int mCurrentSelectFolderId = -1;

	public PhotoFolderAdapter(Activity activity,List<SystemPhotoFolder> folderList,Callback callback){
		this.mInflater = activity.getLayoutInflater();
		this.mFolderList = folderList;
		this.mCallback = callback;
	}
	@Override
	public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_photo_folder, null);
		return new FolderHolder(view);
	}

	@Override
	public void onBindViewHolder(FolderHolder holder, int position) {
		holder.setData(mFolderList.get(position));	
	}

	@Override
	public int getItemCount() {
		return mFolderList==null?0:mFolderList.size();
	}
	
	class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		SystemPhotoFolder photoFolder;
		ImageView thumbImageView;
		TextView nameTextView;
		TextView infoTextView;
		View selectView;

		public FolderHolder(View itemView) {
			super(itemView);
			thumbImageView = (ImageView) itemView.findViewById(R.id.iv_thumb);
			nameTextView = (TextView) itemView.findViewById(R.id.tv_folder_name);
			infoTextView = (TextView) itemView.findViewById(R.id.tv_folder_info);
			selectView = itemView.findViewById(R.id.v_select);
			itemView.setOnClickListener(this);
			mHolderList.add(this);
		}
		
		public void setData(SystemPhotoFolder photoFolder){
			this.photoFolder = photoFolder;
			nameTextView.setText(photoFolder.folderName);
			// The count is shown followed by a suffix character.
			infoTextView.setText(photoFolder.photoCount+"张");
			ImageLoader.getInstance()
			.displayImage(Uri.parse("file://" + photoFolder.coverPath).toString(), thumbImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
			setCheck();
		}

		public void setCheck() {
			// Folders are matched by id, so the mark follows the folder even after the list is
			// replaced through notifyData.
			selectView.setVisibility( photoFolder.folderId == mCurrentSelectFolderId?View.VISIBLE:View.GONE);
		}

		@Override
		public void onClick(View v) {
			// The id is stored before the loop so that each holder's setCheck sees the new
			// selection.
			mCurrentSelectFolderId = photoFolder.folderId;
			for(int i=0;i<mHolderList.size();i++){
				mHolderList.get(i).setCheck();
			}
			if( mCallback != null ){
				mCallback.onFolderChoose(photoFolder);
			}
		}	
	}
	
	/**
	 * Only the list is swapped; the selected id is kept, so a folder with the same id stays
	 * marked.
	 */
	public void notifyData(List<SystemPhotoFolder> folderList){
		mFolderList = folderList;
		notifyDataSetChanged();
	}
	
	
	public interface Callback{
		public abstract void onFolderChoose(SystemPhotoFolder photoFolder);
	}
}
