// Stand-in for the X5 (Tencent TBS) TbsVideo. The X5 core and its player are never present here:
// canUseTbsPlayer is false, and openVideo hands the URL to the system's video viewer.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TbsVideo {

    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
