package com.normelin.models.beans.uploads;

/**
 * Posted while a file uploads, under the progress tag of its upload type: status 1 with the
 * percentage, 3 with the object key once uploaded, 2 with the error code when it failed.
 */
public class UploadStatusEvent {

    private String filePath;
    private int status;
    private int process;
    private String objectKey;
    private String errorCode;

    public UploadStatusEvent(String filePath, int status) {
        this.filePath = filePath;
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
