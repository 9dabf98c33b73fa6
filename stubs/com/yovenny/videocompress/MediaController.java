// Stand-in for the VideoCompress library's MediaController (not served by any registry; its
// re-encoder needs the device's MediaCodec). It does not re-encode: convertVideo copies the source
// file to the destination on the calling thread, reporting progress as it goes, and stops (removing
// the partial copy) when setInterruptCompressVideo(true) is called meanwhile.
package com.yovenny.videocompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaController {

    public interface VideoCompressProgress {
        void CompressProgress(int progress);
    }

    private static volatile MediaController sInstance;

    private volatile boolean mInterruptCompressVideo;

    public static MediaController getInstance() {
        if (sInstance == null) {
            synchronized (MediaController.class) {
                if (sInstance == null) {
                    sInstance = new MediaController();
                }
            }
        }
        return sInstance;
    }

    public void setInterruptCompressVideo(boolean interrupt) {
        mInterruptCompressVideo = interrupt;
    }

    public boolean isInterruptCompressVideo() {
        return mInterruptCompressVideo;
    }

    /** quality is the library's preset number; a copy has no quality to pick. */
    public boolean convertVideo(int quality, String sourcePath, String destinationPath, VideoCompressProgress listener) {
        File source = new File(sourcePath);
        File destination = new File(destinationPath);
        long total = source.length();
        long done = 0;
        int reported = -1;
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (mInterruptCompressVideo) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 100;
                    if (progress != reported && listener != null) {
                        reported = progress;
                        listener.CompressProgress(progress);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            destination.delete();
            return false;
        }
        if (mInterruptCompressVideo) {
            destination.delete();
            return false;
        }
        return true;
    }
}
