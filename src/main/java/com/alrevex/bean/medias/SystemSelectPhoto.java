/*
 * Pairs a chosen photo's source path with the path of its compressed copy.
 */
package com.alrevex.bean.medias;

import java.io.Serializable;

public class SystemSelectPhoto implements Serializable {

    public String originalPath;
    public String compressPath;
}
