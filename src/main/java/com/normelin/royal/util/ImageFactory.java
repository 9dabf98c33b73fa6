/*
 * Loads, downscales, JPEG-encodes and saves images. Loading goes through BitmapFactory, either at
 * full size or with an integer sample size worked out from a first decode that reads only the
 * bounds. The byte and file output methods encode JPEG, and the size-targeted ones lower quality
 * in steps of 10 until the result fits a kilobyte limit. The thumbnail and file-generation methods
 * chain these steps: decode or ratio, then storeImage or the quality loop, then an optional delete
 * of the source file. Except for the static compressImage, callers reach the methods through the
 * one instance returned by getIntance.
 */
package com.normelin.royal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFactory {
	
	/**
	 * Created on the first getIntance call and reused afterwards; the class holds no other state.
	 */
	private static ImageFactory imageFactory;
	
	public static ImageFactory getIntance(){
		if(null == imageFactory){
			imageFactory = new ImageFactory();
		}
		return imageFactory;
	}
	
	private ImageFactory (){
		
	}
	
	public Bitmap getBitmap(String imageFilePath){
		// Decodes at full resolution in RGB_565, which is two bytes per pixel with no alpha;
		// returns null when the file cannot be decoded.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imageFilePath, bitmapOptions);
	}
	
	/**
	 * 
	 * @param ImageFilePath
	 * @param width 缩放后宽度
	 * @param height 缩放后高度
	 * @return
	 */
	public Bitmap scaleBitmap(String ImageFilePath,final int width,final int height){
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight, which calculateInSampleSize reads before
        // the real decode.
        BitmapFactory.decodeFile(ImageFilePath, opts);
        opts.inSampleSize = calculateInSampleSize(opts,width,height);
        opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(ImageFilePath, opts);
	}
	
	/**
	 * 获取图片的长与宽
	 * @param ImageFilePath
	 * @return
	 */
	public BitmapFactory.Options getBitmapWH(String ImageFilePath){
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The returned options carry the size in outWidth and outHeight; no bitmap is decoded.
        BitmapFactory.decodeFile(ImageFilePath, opts);
   		return opts;
	}
    
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Only images larger than the request are sampled, and the larger rounded ratio wins. A
        // 3000×4000 file with a 720×1280 request gives ratios 4 and 3, so the sample is 4 and the
        // result is 750×1000.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    
    /**
     * 
     * @param ImageFilePath 文件路径
     * @param doubleoffset 压缩 0-1
     * @return
     */
    public byte[]  compressImageByte(String ImageFilePath, double doubleoffset){
    	Bitmap bp = null;
    	// The image is bounded to 720×1280 through calculateInSampleSize; a file that cannot be
    	// decoded returns null before any encoding.
    	bp = scaleBitmap(ImageFilePath, 720, 1280);
    	if (null == bp)
		    return null;
        ByteArrayOutputStream baos = null;  
        try {  
            baos = new ByteArrayOutputStream();  
            // doubleoffset 0.8 becomes JPEG quality 80; the cast truncates, so 0.555 gives 55.
            bp.compress(Bitmap.CompressFormat.JPEG, (int)(doubleoffset * 100), baos);  
			return baos.toByteArray();
        } finally {  
            if (baos != null) {  
                try {  
                    baos.close();
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }
    }

	public byte[]  compressImageByte2(Bitmap bitmap, double doubleoffset){
		if (null == bitmap)
			return null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Same quality mapping as the path variant, applied to the caller's bitmap at its
			// current size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, (int)(doubleoffset * 100), baos);
			return baos.toByteArray();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    /**
	 * 将缓存图片保存到本地 
	 * 
	 * @param path
	 * @throws FileNotFoundException
	 */
	public void storeImage(Bitmap bitmap,String path)
			throws FileNotFoundException {
		// Opening the stream may throw FileNotFoundException before any encoding. The output is
		// JPEG at quality 100, whatever extension the path has.
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
	 * 按比例压缩图
	 * 
	 * @param filePath
	 *            : 原图路径
	 * @param width
	 *            : 压缩后宽
	 * @param height
	 *            : 压缩后高
	 * @return
	 */
	public Bitmap ratio(String filePath, float width, float height) {
		// 目前的做法是依据bitmap的原始大小作为压缩的基准
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(filePath, opt);
		int be = 1;
		opt.inJustDecodeBounds = false;
		int originalWidth = opt.outWidth;
		int originalHeight = opt.outHeight;
		// The sample comes from the longer side only and is truncated: 4000×3000 with width 1000
		// gives 4. Square images match neither branch and stay at 1, as do images within the
		// limit.
		if (originalWidth > originalHeight && originalWidth > width)
			be = (int) (opt.outWidth / width);
		else if (originalWidth < originalHeight && originalHeight > height)
			be = (int) (opt.outHeight / height);
		if (be <= 0)
			be = 1;
		opt.inSampleSize = be; // 设置缩放比例
		return BitmapFactory.decodeFile(filePath, opt);
	}
	
	/**
	 * 按比例压缩图
	 */
	public Bitmap ratio(Bitmap bitmap, float width, float height) {
		// 目前的做法是依据bitmap的原始大小作为压缩的基准
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The threshold counts whole kilobytes, so the quality-50 re-encode applies from 1,049,600
		// bytes up.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Bounds are read from the JPEG bytes, which have the same dimensions as the bitmap.
		BitmapFactory.decodeStream(isBm, null, opt);
		int be = 1;
		opt.inJustDecodeBounds = false;
		int originalWidth = opt.outWidth;
		int originalHeight = opt.outHeight;
		if (originalWidth > originalHeight && originalWidth > width)
			be = (int) (opt.outWidth / width);
		else if (originalWidth < originalHeight && originalHeight > height)
			be = (int) (opt.outHeight / height);
		if (be <= 0)
			be = 1;
		opt.inSampleSize = be; // 设置缩放比例
								
		// The bounds decode consumed the first stream, so the pixel decode needs a new one over
		// the same bytes.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, opt);
	}
	
	/**
	 * 将Bitmap图片质量转换后返回
	 * @param bitmap
	 * @param maxSize 单位kB k倍
	 * @return
	 */
	public static Bitmap compressImage(Bitmap bitmap, double maxSize) {
		// 质量压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// maxLength is the first encode's byte count times maxSize, and the loop compares it with
		// the current size in whole KB. 800,000 bytes with maxSize 0.0005 gives 400, so encoding
		// repeats until the size is at most 400 KB or quality 0 has been tried.
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		
		int maxLength = (int)(baos.toByteArray().length * maxSize);
		
		// The first pass repeats quality 100 and later passes try 90 down to 0; after quality 0
		// the loop exits with options at -10.
		while (baos.toByteArray().length / 1024 > maxLength && options >= 0) { // 循环判断如果压缩后图片是否大于maxLength,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The decoded bitmap has the same dimensions as the source; decodeStream returns null if
		// the bytes cannot be decoded.
		Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return newBitmap;
	}
	
	/**
	 *  将Bitmap图片缩放成小于500KB，返回字节数组
	 */
	public byte[] compressImageByte(Bitmap bitmap, double maxSize) {
		// 质量压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int baosLength = baos.toByteArray().length;
		// The limit is fixed at 500 KB in whole kilobytes: the loop stops once the encoding is
		// under 513,024 bytes, or after quality 0.
		while (baos.toByteArray().length / 1024 > 500 && options >= 0) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		return baos.toByteArray();
	}
	/**
	 * 将Bitmap图片返回字节数组
	 */
	public byte[] getImageByte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 JPEG. Closing a ByteArrayOutputStream has no effect, so the ignored
		// exception cannot change the result.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] ret=baos.toByteArray();
		try{
			baos.close();
		}catch(Exception e){

		}
		return ret;
	}
	
	/**
	 * 将Bitmap图片质量转换并保存成本地文件
	 * @param sourceBitmap
	 * @param targetPath
	 * @param expectSize 单位kB
	 * @throws IOException
	 */
	public void compressAndGenImage(Bitmap sourceBitmap, String targetPath, int expectSize) throws IOException {
		ByteArrayOutputStream baos =new ByteArrayOutputStream();
		int options = 100;
		sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流

		// Unlike compressImage, the decrement inside the call makes the qualities 90, 80 and so on
		// down to 0 with no repeat of 100, and the loop stops once options is 0. With expectSize
		// 200 it stops at the first encoding under 205,824 bytes.
		while (baos.toByteArray().length / 1024 > expectSize && options > 0) {// 循环判断如果压缩后图片是否大于expectSize,大于继续压缩
		    baos.reset();// 重置baos即清空baos
		    sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options -= 10, baos);// 每次质量减少10，把压缩后的数据存放到baos中
		}
		// The file is written only after the loop ends, and the stream is closed even if the write
		// fails.
		FileOutputStream fos = new FileOutputStream(targetPath);
		try {
			fos.write(baos.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 将Bitmap图片质量转换并保存成本地文件
	 * @param sourcePath
	 * @param targetPath
	 * @param expectSize 单位KB
	 * @param deleteSrc
	 * @throws IOException
	 */
	public void compressAndGenImage(String sourcePath, String targetPath, int expectSize, boolean deleteSrc) throws IOException {

	    // Full-resolution RGB_565 decode; a null result is reported as a FileNotFoundException
	    // that names the source.
	    Bitmap sourceBitmap = getBitmap(sourcePath);
	    if (null == sourceBitmap)
	        throw new FileNotFoundException(sourcePath);
	    compressAndGenImage(sourceBitmap, targetPath, expectSize);
		// The source is deleted only after the target was written, since any IOException above
		// skips this step.
		if (deleteSrc) {
			File f = new File(sourcePath);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * 按比例压缩并存到文件
	 * @param sourceBitmap
	 * @param targetPath
	 * @param w
	 * @param h
	 * @throws FileNotFoundException
	 */
	public void ratioAndGenThumb(Bitmap sourceBitmap, String targetPath, float w, float h) throws FileNotFoundException {
		
		// ratio JPEG-encodes the bitmap, at quality 50 if it is large, then decodes it with the
		// longer-side sample; storeImage writes the result at quality 100.
		Bitmap target = ratio(sourceBitmap, w, h);
		storeImage(target, targetPath);
	}

	/**
	 * 按比例压缩
	 * 
	 * @param sourcePath
	 * @throws FileNotFoundException
	 */
	public void ratioAndGenThumb(String sourcePath,String targetPath, float w, float h,boolean deleteSrc) throws FileNotFoundException {
		Bitmap target = ratio(sourcePath, w, h);
		// A file that cannot be decoded gives null and is reported as FileNotFoundException before
		// anything is written.
		if (null == target)
			throw new FileNotFoundException(sourcePath);
		storeImage(target, targetPath);
		// The source is deleted only after storeImage has returned normally.
		if (deleteSrc) {
			File f = new File(sourcePath);
			if (f.exists()) {
				f.delete();
			}
		}
	}
}
