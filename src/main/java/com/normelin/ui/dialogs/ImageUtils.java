/*
 * Writes a Bitmap as a PNG into the app's external Pictures directory, under a name built from the
 * current millisecond count. All three save methods share writePng for the actual write.
 * saveBitmap also inserts the image into the system image store, toasts the outcome and requests a
 * media scan. getImagePath returns the path whatever the outcome, and saveBitmapNoUser returns it
 * only on success. testViewSnapshot turns a view into a Bitmap that these methods can save.
 */
package com.normelin.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.normelin.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	
	
	public static void saveBitmap(Context ctx, Bitmap mBitmap) {
		
		
		// Two saves within the same millisecond produce the same name and so the same file.
		String imgName = System.currentTimeMillis() + "code.png";
		
		File baseDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File file = new File(baseDir.getPath() + "/" + imgName);
		if (writePng(mBitmap, file)) {
			Log.e("写入成功！位置目录", baseDir.getPath() + "/" + imgName);
		}
		try {
			// insertImage copies the file into the system image store; a null return is reported
			// as a failure.
			if (MediaStore.Images.Media.insertImage(ctx.getContentResolver(), file.getAbsolutePath(), imgName, null) != null) {
				ToastUtil.show("保存成功，请您到 相册/图库 中查看");
			} else {
				ToastUtil.show("保存失败");
			}
		} catch (FileNotFoundException e) {
			ToastUtil.show("保存失败");
			e.printStackTrace();
		}
		// A media scan of the file is requested whatever the outcome above.
		ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
	}


	public static String getImagePath(Context ctx, Bitmap mBitmap) {
		String imgName = System.currentTimeMillis() + "code.png";
		File baseDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File file = new File(baseDir.getPath() + "/" + imgName);
		if (writePng(mBitmap, file)) {
			Log.e("写入成功！位置目录", baseDir.getPath() + "/" + imgName);
		}
		// The path is returned even when the write failed.
		return file.getAbsolutePath();
		}

	/**
	 * 将view转换为bitmap
	 * @param view
	 * @return
	 */
	public static Bitmap testViewSnapshot(View view)
	{
		view.setDrawingCacheEnabled(true);
		// The drawing cache is copied before it is disabled, because disabling it releases the
		// cache bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}


	public static String saveBitmapNoUser(Context ctx, Bitmap mBitmap) {
		
		
		String imgName = System.currentTimeMillis() + "code.png";
		
		File baseDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File file = new File(baseDir.getPath() + "/" + imgName);
		if (writePng(mBitmap, file)) {
			String string = baseDir.getPath() + "/" + imgName;
			Log.e("写入成功！位置目录", string);
			return string;
		}
		// An empty string signals that the write failed.
		return "";
	}

	/**
	 * Writes the bitmap to file as PNG at quality 100. A failed write is logged and its message
	 * shown as a toast; returns whether the write succeeded.
	 */
	private static boolean writePng(Bitmap mBitmap, File file) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtil.show(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(e.getMessage());
		}
		return false;
	}

}
