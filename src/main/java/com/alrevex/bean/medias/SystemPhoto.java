package com.alrevex.bean.medias;

import java.io.Serializable;

/**
 * A photo of the device's gallery.
 */
public class SystemPhoto implements Serializable {

    public int photoId;
    public int folderId;
    public String folderName;
    public String filePath;
    public String thumbPath;
}
