/*
 * Describes one photo folder: its id, its name, the path of its cover image and its photo count.
 */
package com.alrevex.bean.medias;

import java.io.Serializable;

public class SystemPhotoFolder implements Serializable {

    public int folderId;
    public String folderName;
    public String coverPath;
    public int photoCount;
}
