// Stand-in for WCDB's com.tencent.wcdb.Cursor: the native WCDB library can't be had here, so its
// cursors are Android's own (android.database.sqlite), seen through this type.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
