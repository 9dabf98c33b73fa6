/*
 * Builds a combined group avatar from up to nine member photo URLs in the background and hands the
 * saved image path to a listener. createImg stores the list and listener in fields, then starts
 * CreateGroupImgTask. The task loads each photo synchronously and fits it into a tile layout read
 * from a raw resource keyed by the photo count. BitmapUtil then merges the tiles, and the result
 * is saved as a temp image. Because the list and listener are instance fields, a second createImg
 * on the same object replaces what an unfinished earlier task reads.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.BitmapEntity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.util.PropertiesUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CreateGroupPhotoTask {
	private Context context;
	private OnCreateListener onCreateListener;
	private ArrayList<String> mGroupPhotoList;
	private Bitmap defaultBmp;
	
	public CreateGroupPhotoTask(Context context){
		this.context = context;
		// Decoded once and used in place of any photo that fails to load.
		defaultBmp = BitmapFactory.decodeResource(UIUtil.getResources(), R.drawable.contact_photo);
	}
	
	public void createImg(ArrayList<String> mGroupPhotoList,OnCreateListener onCreateListener) {
		this.onCreateListener = onCreateListener;
		this.mGroupPhotoList = mGroupPhotoList;
		new CreateGroupImgTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}
	
	public interface OnCreateListener{
		public void callBack(String path);
	}
	
	private class CreateGroupImgTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String path = "";
			try {
				// A null or empty list, or any exception, leaves path as "", which is still passed
				// to the callback.
				if (mGroupPhotoList != null && mGroupPhotoList.size() > 0){
					int count = mGroupPhotoList.size();
					// The cap keeps the layout entries and the bitmap array the same size as the
					// tiles drawn; the loop below also stops after nine.
					if (count > 9){
						count = 9;
					}
					List<BitmapEntity> list =  getBitmapEntitys(count);
					Bitmap[] bitmaps  = new Bitmap[count];
					int i = 0;
					for (String headUrl : mGroupPhotoList) {
						Bitmap bmp = ImageLoader.getInstance().loadImageSync(headUrl);
						if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0){
							// extractThumbnail scales and centre-crops each photo to its tile's
							// size.
							bitmaps[i] = ThumbnailUtils.extractThumbnail(bmp,(int)list.get(i).width, (int)list.get(i).height);
						}
						
						if (bitmaps[i] == null) {
							bitmaps[i] = ThumbnailUtils.extractThumbnail(
									defaultBmp, (int) list.get(i).width,
									(int) list.get(i).height);
						}
						i++;
						if (i >= 9){
							break;
						}
					}
					Bitmap finalBmp = BitmapUtil.getCombineBitmaps(list, bitmaps);
					if (finalBmp != null) {
						path = AppTools.saveTempImage(finalBmp, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String path) {
			super.onPostExecute(path);
			// onPostExecute runs on the main thread, so the listener can update views directly.
			if (onCreateListener != null){
				onCreateListener.callBack(path);
			}
		};
	}
	
	private List<BitmapEntity> getBitmapEntitys(int count) {
		List<BitmapEntity> list = new LinkedList<BitmapEntity>();
		// The layout value for the count separates entries with ";", each entry being
		// "x,y,width,height"; one BitmapEntity is built per entry.
		String data = PropertiesUtil.readData(context, String.valueOf(count), R.raw.data);
		String[] texts = data.split(";");
		BitmapEntity entity = null;
		for (String text : texts) {
			String[] items = text.split(",");
			for (int i = 0; i < items.length; i++) {
				entity = new BitmapEntity();
				entity.x = Float.valueOf(items[0]);
				entity.y = Float.valueOf(items[1]);
				entity.width = Float.valueOf(items[2]);
				entity.height = Float.valueOf(items[3]);
			}
			list.add(entity);
		}
		
		return list;
	}
}
