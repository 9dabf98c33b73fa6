/*
 * Tracks one image through compression and upload: a uuid, the local file path, the original path
 * from before compression, upload progress, the resulting image id and object key, and whether the
 * upload succeeded. The constructors each set a different subset of these fields. Any field a
 * constructor does not assign keeps its default of null, 0 or false.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public ImageBean() {
    }

    /**
     * Leaves imageId, originalPath and ObjectKey as null and the upload flag as false.
     */
    public ImageBean(String uuid, String filePath) {
        this.uuid = uuid;
        this.filePath = filePath;
    }

    public ImageBean(String uuid, String filePath, String imageId) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.imageId = imageId;
    }

    public ImageBean(String uuid, String filePath, String originalPath, int progress) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.originalPath = originalPath;
    }

    public ImageBean(String uuid, String filePath, String imageId, boolean isUploadSucces) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.imageId = imageId;
        this.isUploadSucces = isUploadSucces;
    }

    /**
     * The only constructor that sets both originalPath and the upload flag.
     */
    public ImageBean(String uuid, String filePath, String originalPath, String imageId, boolean isUploadSucces) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.imageId = imageId;
        this.originalPath = originalPath;
        this.isUploadSucces = isUploadSucces;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getObjectKey() {
        return ObjectKey;
    }

    public void setObjectKey(String objectKey) {
        ObjectKey = objectKey;
    }

    private String uuid;
    private String filePath;
    private String ObjectKey;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Starts at 0 and changes only through setProgress.
     */
    private int progress;
    private String imageId;
    /**
     * Changes only through setUploadSucces or the two constructors that take a boolean.
     */
    private boolean isUploadSucces=false;//上传JDos是否成功

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isUploadSucces() {
        return isUploadSucces;
    }

    public void setUploadSucces(boolean uploadSucces) {
        isUploadSucces = uploadSucces;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    private String originalPath;//压缩前的原始图片路径
}
