package com.normelin.royal.cameras;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Records one MP4 segment (H.264 video, AAC sound) from CameraInterface's open camera to a file,
 * upright for the camera in use.
 */
public class MediaRecorderInterface {

	private static MediaRecorderInterface mMediaRecorderInterface;
	private MediaRecorder mMediaRecorder;

	private MediaRecorderInterface() {
	}

	public static synchronized MediaRecorderInterface getIntance() {
		if (mMediaRecorderInterface == null) {
			mMediaRecorderInterface = new MediaRecorderInterface();
		}
		return mMediaRecorderInterface;
	}

	public void doStartRecord(SurfaceHolder holder, String filePath, MediaRecorder.OnErrorListener onErrorListener) throws IOException {
		releaseMediaRecorder();
		CameraInterface cameraInterface = CameraInterface.getIntance();
		Camera camera = cameraInterface.getCamera();
		mMediaRecorder = new MediaRecorder();
		if (camera != null) {
			camera.unlock();
			mMediaRecorder.setCamera(camera);
		}
		mMediaRecorder.setOnErrorListener(onErrorListener);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		if (cameraInterface.getVideoWidth() > 0 && cameraInterface.getVideoHeight() > 0) {
			mMediaRecorder.setVideoSize(cameraInterface.getVideoWidth(), cameraInterface.getVideoHeight());
		}
		mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
		// The front camera's picture is mirrored, so it needs the opposite turn.
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(Math.max(cameraInterface.getCurrentCameraId(), 0), info);
		mMediaRecorder.setOrientationHint(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
		mMediaRecorder.setPreviewDisplay(holder.getSurface());
		mMediaRecorder.setOutputFile(filePath);
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/** Stops and frees the recorder, and gives the camera back to the preview. */
	public void releaseMediaRecorder() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// Stopping straight after start, before any data, throws; the file is unusable then.
				e.printStackTrace();
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			Camera camera = CameraInterface.getIntance().getCamera();
			if (camera != null) {
				camera.lock();
			}
		}
	}
}
