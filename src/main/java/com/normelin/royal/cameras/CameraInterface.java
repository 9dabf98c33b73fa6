package com.normelin.royal.cameras;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the video recorders. doOpenCamera opens the camera facing the given way,
 * previews it upright on the holder's surface and picks the video size: of the sizes the camera
 * supports with between minSize and maxSize pixels, the one whose pixel count is nearest bestSize.
 */
public class CameraInterface {

	private static CameraInterface mCameraInterface;

	private Camera mCamera;
	private int currentCameraId = -1;
	private int videoWidth;
	private int videoHeight;

	private CameraInterface() {
	}

	public static synchronized CameraInterface getIntance() {
		if (mCameraInterface == null) {
			mCameraInterface = new CameraInterface();
		}
		return mCameraInterface;
	}

	/** Opens the camera that faces cameraFacing (a Camera.CameraInfo.CAMERA_FACING_* value), closing any open one. */
	public void doOpenCamera(SurfaceHolder holder, int cameraFacing, int minSize, int maxSize, int bestSize) throws IOException {
		releaseCamera();
		int cameraId = CameraUtil.findCameraId(cameraFacing);
		if (cameraId < 0) {
			cameraId = 0;
		}
		mCamera = Camera.open(cameraId);
		currentCameraId = cameraId;
		Camera.Parameters parameters = mCamera.getParameters();
		Camera.Size size = chooseVideoSize(parameters, minSize, maxSize, bestSize);
		if (size != null) {
			videoWidth = size.width;
			videoHeight = size.height;
			List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
			if (previewSizes != null && previewSizes.contains(size)) {
				parameters.setPreviewSize(size.width, size.height);
			}
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		mCamera.setParameters(parameters);
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewDisplay(holder);
		mCamera.startPreview();
	}

	private Camera.Size chooseVideoSize(Camera.Parameters parameters, int minSize, int maxSize, int bestSize) {
		List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
		if (sizes == null) {
			sizes = parameters.getSupportedPreviewSizes();
		}
		if (sizes == null) {
			return null;
		}
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			int pixels = size.width * size.height;
			if (pixels < minSize || pixels > maxSize) {
				continue;
			}
			if (best == null || Math.abs(pixels - bestSize) < Math.abs(best.width * best.height - bestSize)) {
				best = size;
			}
		}
		if (best == null && !sizes.isEmpty()) {
			best = sizes.get(0);
		}
		return best;
	}

	public void autoFocus() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.autoFocus(null);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void openLightOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void closeLightOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			mCamera.setParameters(parameters);
		}
	}

	public void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	Camera getCamera() {
		return mCamera;
	}

	/** The id of the open camera, or of the last one opened. */
	public int getCurrentCameraId() {
		return currentCameraId;
	}

	/** Width of the chosen video size (the camera's landscape width); 0 before a camera is opened. */
	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}
}
