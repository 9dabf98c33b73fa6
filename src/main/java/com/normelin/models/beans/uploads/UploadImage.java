package com.normelin.models.beans.uploads;

import com.normelin.royal.view.ProcessImageView;

import java.io.Serializable;

/**
 * One picture (or video, fileType 2) of an upload list. filePath is the file that is uploaded (or
 * the address of one already on the server), originalPath the picture it was made from.
 * status: 0 waiting, 1 uploading, 2 failed, 3 uploaded; process is the percentage.
 */
public class UploadImage implements Serializable {

    public static final int STATUS_WAIT = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_SUCCESS = 3;

    private String filePath;
    private String originalPath;
    private String objectKey;
    private String imageId;
    private int fileType = 1;
    private int status = STATUS_WAIT;
    private int process;
    private String errorCode;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Shows this picture's upload state on its view: the percentage while waiting or uploading,
     * the plain picture once uploaded or failed.
     */
    public void drawProgressImageView(ProcessImageView processImageView) {
        if (processImageView == null) {
            return;
        }
        switch (status) {
            case STATUS_WAIT:
                processImageView.setProgress(0);
                break;
            case STATUS_UPLOADING:
                processImageView.setProgress(process);
                break;
            case STATUS_SUCCESS:
                processImageView.setProgress(100);
                break;
            default:
                processImageView.setProgress(-1);
                break;
        }
    }
}
