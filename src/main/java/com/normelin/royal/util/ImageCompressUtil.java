/*
 * Decodes an image file into a downscaled Bitmap of at most about 1920×1080 pixels. PNG and GIF
 * paths, and any exception on the tiled path, use a whole-file BitmapFactory decode with a
 * power-of-two sample size. Other files are read tile by tile with BitmapRegionDecoder. The target
 * size comes from a 1080-pixel short side capped by the pixel budget, and each tile is decoded
 * with a power-of-two sample and drawn into place on a Canvas that first applies the EXIF
 * rotation.
 */
package com.normelin.royal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.normelin.royal.tools.AppTools;

import java.io.IOException;

public class ImageCompressUtil {

	/**
	 * Tile edge in sampled pixels; a tile's edge in the source is this value times the sample
	 * size.
	 */
	private static final int BLOCK_SIZE = 400;
	/**
	 * Bitmaps decoded or created here request ARGB_4444, two bytes per pixel.
	 */
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_4444;


	 public static Bitmap compressImage(String path) {
		 // An empty path returns null; the suffix check ignores case.
		 if(AppTools.isEmpty(path) ){
			 return null;
		 }else if(path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif")){
			 // png,gif 用的是此方法
			 return compressUseBitmapFactory(path, 1920 * 1080);
		 }else{
			 // 分块加载图片
			 BitmapRegionDecoder bitmapRegionDecoder = null;
			 try{
				 bitmapRegionDecoder = BitmapRegionDecoder.newInstance(path, false);
				 if(bitmapRegionDecoder == null) {
					 return null;
				 }
				 int oldWidth = bitmapRegionDecoder.getWidth();
				 int oldHeight = bitmapRegionDecoder.getHeight();
				 // A zero or negative size skips this block, so the method reaches the final
				 // return null after the decoder is recycled.
				 if(oldWidth > 0 && oldHeight > 0) {
					 int minSize = getMinSize(oldWidth, oldHeight);
					 BitmapFactory.Options options = new BitmapFactory.Options();
					 options.inSampleSize = 1;
					 options.inPreferredConfig = BITMAP_CONFIG;

					 int newWidth = 0;
					 int newHeight = 0;
					 // The short side becomes 1080 and the aspect ratio is kept, so smaller images
					 // are enlarged. For 4000×3000 this gives 1440×1080.
					 if(oldWidth > oldHeight) {
						 newWidth = oldWidth * minSize / oldHeight;
						 newHeight = minSize;
					 } else {
						 newWidth = minSize;
						 newHeight = oldHeight * minSize / oldWidth;
					 }

					 //按照最大像素缩放
					 final int MAX_SIZE = 1920 * 1080;
					 int size = newWidth * newHeight;
					 // Over the 2,073,600-pixel budget, both sides shrink by the square root of
					 // the excess: 1000×5000 first gives 1080×5400, then 643×3215.
					 if(size > MAX_SIZE) {
						 int scaledWidth = (int) (newWidth * Math.sqrt((float) MAX_SIZE / size));
						 newHeight = newHeight * scaledWidth / newWidth;
						 newWidth = scaledWidth;
					 }

					 // scale is the linear shrink factor and baseScaleSize is the largest power of
					 // two below it. From 4000×3000 to 1440×1080 the factor is about 2.78, so
					 // tiles decode at half size.
					 double scale = Math.sqrt((double) (oldWidth * oldHeight) / (newWidth * newHeight));
					 int baseScaleSize = 1;
					 while (baseScaleSize * 2 < scale) {
						 baseScaleSize = baseScaleSize * 2;
					 }

					 options.inSampleSize = baseScaleSize;

					 Bitmap resultBitmap = null;
					 int angle = getOrientation(path);
					 Canvas canvas = null;
					 // EXIF orientations 3 and 4 take the 180-degree path, and 6 and 8 take the
					 // quarter turns with width and height swapped. Each rotate-then-translate
					 // pair moves the drawing area 0..newWidth by 0..newHeight exactly onto the
					 // new bitmap.
					 if(angle == 3 || angle == 4) {
						 //旋转180度
						 resultBitmap = Bitmap.createBitmap(newWidth, newHeight, BITMAP_CONFIG);
						 canvas = new Canvas(resultBitmap);
						 canvas.rotate(180);
						 canvas.translate(-newWidth, -newHeight);
					 } else if(angle == 6) {
						 //旋转90度
						 resultBitmap = Bitmap.createBitmap(newHeight, newWidth, BITMAP_CONFIG);
						 canvas = new Canvas(resultBitmap);
						 canvas.rotate(90);
						 canvas.translate(0, -newHeight);
					 } else if(angle == 8) {
				         //旋转270度
						 resultBitmap = Bitmap.createBitmap(newHeight, newWidth, BITMAP_CONFIG);
						 canvas = new Canvas(resultBitmap);
						 canvas.rotate(-90);
						 canvas.translate(-newWidth, 0);
					 } else {
						 resultBitmap = Bitmap.createBitmap(newWidth, newHeight, BITMAP_CONFIG);
						 canvas = new Canvas(resultBitmap);
					 }

					 int blockSize = BLOCK_SIZE * baseScaleSize;
					 // Tile counts round up: 4000×3000 with 800-pixel tiles makes 5 columns and 4
					 // rows, and the last row is 600 pixels high.
					 int width = oldWidth / blockSize + (oldWidth % blockSize > 0 ? 1 : 0);
					 int height = oldHeight / blockSize + (oldHeight % blockSize > 0 ? 1 : 0);

					 for(int i = 0; i < width; i++) {
						 for(int j = 0; j < height; j++) {
							 int left = i * blockSize;
							 int top = j * blockSize;
							 int right = Math.min(oldWidth, (i + 1) * blockSize);
							 int bottom = Math.min(oldHeight, (j + 1) * blockSize);
							 Rect blockRect = new Rect(left, top, right, bottom);

							 Bitmap block = bitmapRegionDecoder.decodeRegion(blockRect, options);

							 if(isUsable(block)) {
								 Rect realBlockRect = new Rect(0, 0, block.getWidth(), block.getHeight());

								 // Source coordinates map linearly onto the target. The right and
								 // bottom edges use the decoded tile size times the sample, so
								 // tile (1,0) of the example, decoded to 400×400, covers 288..576
								 // by 0..288.
								 int realLeft = left * newWidth / oldWidth;
								 int realTop = top * newHeight / oldHeight;
								 int realRight = left + block.getWidth() * baseScaleSize;
								 realRight = realRight * newWidth / oldWidth;
								 int realBottom = top + block.getHeight() * baseScaleSize;
								 realBottom = realBottom * newHeight / oldHeight;

								 Rect realBitmapRect = new Rect(realLeft, realTop, realRight, realBottom);

								 canvas.drawBitmap(block, realBlockRect, realBitmapRect, null);
							 }
						 }
					 }
					 return resultBitmap;
				 }
			 } catch(Exception e) {
				 // Any exception falls back to the whole-file decode with the same pixel budget.
				 e.printStackTrace();
				 Bitmap bitmap = compressUseBitmapFactory(path, 1920 * 1080);
				 return bitmap;
			 }finally {
				 // The decoder is recycled on every exit, including the null and fallback returns.
				 if(bitmapRegionDecoder != null)
					 try {
						 bitmapRegionDecoder.recycle();
					 } catch (Exception e) {}
			 }
		 }
		 return null;
	 }

	 private static int getMinSize(int oldWidth, int oldHeight) {
		// Returns 1080 for any dimensions.
		return 1080;
	}

	public static boolean isUsable(Bitmap bitmap) {
		 if(bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			 return false;
		 }
		 return true;
	 }

	 private static int getOrientation(String filepath) {
		 // Stays ORIENTATION_UNDEFINED when the EXIF data cannot be read, which selects the
		 // unrotated branch.
		 int angle = ExifInterface.ORIENTATION_UNDEFINED;

		 ExifInterface newExif = null;
		 try {
			 newExif = new ExifInterface(filepath);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }

		 if(newExif != null) {
			 angle = newExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, angle);
		 }

		 return angle;
	 }

	 public static Bitmap compressUseBitmapFactory(String path, int maxSize) {
		 try {
			 BitmapFactory.Options opt = new BitmapFactory.Options();
			 // The first pass reads only the dimensions and allocates no pixels.
			 opt.inJustDecodeBounds = true;
			 opt.inPreferredConfig = BITMAP_CONFIG;
			 BitmapFactory.decodeFile(path, opt);
			 int width = opt.outWidth;
			 int height = opt.outHeight;
			 int scaleSize = 1;
			 // Doubles the sample until the decoded pixel count fits: 4000×3000 against 2,073,600
			 // stops at 4, giving 1000×750.
			 while (width * height > maxSize * scaleSize * scaleSize) {
				 scaleSize = scaleSize * 2;
			 }
			 opt.inJustDecodeBounds = false;
			 opt.inSampleSize = scaleSize;
			 Bitmap newImage = BitmapFactory.decodeFile(path, opt);
			 return newImage;
		 } catch(Exception e) {
	 		// Any exception returns null.
	 		return null;
		 }
	 }
}
