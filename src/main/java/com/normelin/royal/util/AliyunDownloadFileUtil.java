/*
 * Downloads objects from Alibaba Cloud OSS into a local folder, either blocking and returning the
 * saved path, or asynchronously with progress and completion reported through
 * OOSFileDownLoadCallBack. A single shared instance holds the OSS client, and init must be called
 * before either download method. Each method turns the URL into an object key in the bucket named
 * by BucketNameAndObjectKeyUtil.imBucketName(). It names the local file after the URL's last path
 * segment.
 */
package com.normelin.royal.util;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AliyunDownloadFileUtil {
	private static final String TAG = AliyunDownloadFileUtil.class.getSimpleName();
	/**
	 * Created lazily by getIntance, so every caller of getIntance shares one OSS client and
	 * formatter.
	 */
	private static AliyunDownloadFileUtil instance= null;
	/**
	 * Stays null until init runs, and both download methods call it without a check.
	 */
	private OSS oss;
	private DateFormat formatter=null;
	public AliyunDownloadFileUtil() {
		formatter = new SimpleDateFormat("yyyyMMddHHmm");
	}

	public static AliyunDownloadFileUtil getIntance() {
		if (null == instance) {
			synchronized (AliyunDownloadFileUtil.class) {
				if (null == instance) {
					instance = new AliyunDownloadFileUtil();
				}
			}
		}
		return instance;
	}
	public void init(OSS oss){
		this.oss = oss;
	}
	private String objectKey(String url) {
		String mKey = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			String subUrl = url.substring(8,url.length());
			int keyIndex = subUrl.indexOf("/");
			if (keyIndex >=0) {
				mKey = subUrl.substring(keyIndex+1, subUrl.length());
			}
		}
		return mKey;
	}
	/**
	 * 同步下载文件操作
	 * @param url
	 * @param folder
	 * @return
	 */
	public String downloadFile(String url, String folder){
		String bucketName = BucketNameAndObjectKeyUtil.imBucketName();
		String objectKey = objectKey(url);
		GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

		String resultPath = null;
		FileOutputStream fout = null;
		InputStream inputStream = null;
		try {
			// oss.getObject blocks until the response arrives, so the download runs on the
			// caller's thread.
			GetObjectResult getResult = oss.getObject(get);
			inputStream = getResult.getObjectContent();
			Log.d("Content-Length", "" + getResult.getContentLength());


			byte[] buffer = new byte[1024 * 10];
			int len = 0;

			checkFolder(folder);
			// An existing file with the same name is truncated and overwritten by
			// FileOutputStream.
			File file = new File(folder, getFileName(url));
			fout = new FileOutputStream(file);

			while ((len = inputStream.read(buffer)) != -1) {
				// write data to output stream
				Log.d("asyncGetObjectSample", "read length: " + len);
				fout.write(buffer, 0, len);
			}
			fout.flush();
			// Set only after the whole stream is copied, so any caught client, service or I/O
			// exception makes the method return null.
			resultPath = file.getAbsolutePath();
			Log.d(TAG, "download success.");
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			Log.e("RequestId", e.getRequestId());
			Log.e("ErrorCode", e.getErrorCode());
			Log.e("HostId", e.getHostId());
			Log.e("RawMessage", e.getRawMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (fout != null) {
					fout.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return resultPath;
	}

	/**
	 * 异步下载文件操作
	 *
	 * @param url
	 * @param folder
	 */
	public void asyncDownloadFile(final String url, final String folder, final OOSFileDownLoadCallBack downLoadCallBack) {
		final String objectKey = objectKey(url);
		String bucketName = BucketNameAndObjectKeyUtil.imBucketName();
		GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
		// Reading and writing happen in the SDK's onSuccess callback, so the callback methods run
		// wherever the SDK delivers them.
		oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
			@Override
			public void onSuccess(GetObjectRequest getObjectRequest, GetObjectResult getObjectResult) {
				InputStream inputStream = getObjectResult.getObjectContent();
				long contentLength = getObjectResult.getContentLength();
				byte[] buffer = new byte[1048 * 10];
				checkFolder(folder);
				File file = new File(folder, getFileName(url));
				FileOutputStream fout = null;
				long readTotalLength = 0;
				long lastTimeStamp = 0;
				int process = -1;
				try {
					fout = new FileOutputStream(file);
					int len = 0;
					while ((len = inputStream.read(buffer)) != -1) {
						long nowTimeStamp = SystemClock.elapsedRealtime();
						readTotalLength += len;
						// Percent of bytes read so far, e.g. 500 of 2000 bytes gives 25.
						int progress = (int) ((((float) readTotalLength) / ((float) contentLength)) * 100);
						// Reports only when more than 20 ms have passed since the last report and
						// the percent has changed, which keeps onProgress calls few on fast reads.
						if ((nowTimeStamp - lastTimeStamp) > 20 && progress != process) {
							lastTimeStamp = nowTimeStamp;
							process = progress;
							if (null != downLoadCallBack) {
								downLoadCallBack.onProgress(progress);
							}
						}
						// write data to output stream
						fout.write(buffer, 0, len);
						// Makes sure 100 is sent even if the throttle skipped the last step.
						if (readTotalLength == contentLength) {
							// read finished
							if (null != downLoadCallBack) {
								downLoadCallBack.onProgress(100);
							}
						}
					}
					fout.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (null != fout) {
							fout.close();
						}
						if (null != inputStream) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The outcome is decided after the streams are closed. A byte count that
					// differs from Content-Length, such as a truncated read, becomes onFailure
					// with both exceptions null.
					if (null != downLoadCallBack) {
						if (readTotalLength == contentLength) {
							downLoadCallBack.onSuccess("file://" + file.getAbsolutePath());
						} else {
							// length unequal
							downLoadCallBack.onFailure(getObjectRequest, null, null);
						}
					}
				}
			}

			@Override
			public void onFailure(GetObjectRequest getObjectRequest, ClientException e, ServiceException e1) {
				// The caller is told before the errors are logged. Callers must handle either
				// exception argument being null.
				if (null != downLoadCallBack) {
					downLoadCallBack.onFailure(getObjectRequest, e, e1);
				}
				// Request exception
				if (e != null) {
					// Local exception, such as network anomalies
					e.printStackTrace();
				}
				if (e1 != null) {
					// Service Exception
					Log.e("ErrorCode", e1.getErrorCode());
					Log.e("RequestId", e1.getRequestId());
					Log.e("HostId", e1.getHostId());
					Log.e("RawMessage", e1.getRawMessage());
				}
			}
		});
	}

	public void asyncGetObjectRangeFile() {

	}

	private String getFileNameWithTime(String url) {
		System.currentTimeMillis();
		String format = formatter.format(new Date());
		int nameIndex = url.lastIndexOf("/");
		String originName = url;
		if (nameIndex >=0) {
			originName = url.substring(nameIndex +1, url.length());
		}

		return format + "_" + originName;
	}

	private String getFileName(String url) {
		int nameIndex = url.lastIndexOf("/");
		String originName = url;
		if (nameIndex >=0) {
			originName = url.substring(nameIndex +1, url.length());
		}
		return originName;
	}

	/**
	 * The mkdirs result is not checked. If the folder still can't be made, opening the output file
	 * throws.
	 */
	private void checkFolder(String folder) {
		File file = new File(folder);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public interface OOSFileDownLoadCallBack{
		void onSuccess(String path);
		void onFailure(GetObjectRequest getObjectRequest, ClientException e, ServiceException e1);
		void onProgress(int progress);
	}
}
