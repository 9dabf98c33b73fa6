/*
 * Holds a public list of chat cache files; nothing here fills or checks it.
 */
package com.normelin.royal.bean.clean;

import java.io.File;
import java.util.List;

public class ChatCacheBean {
    public List<File> cacheFileList;
}
