/*
 * Joins MP4 segments into one file by copying their encoded samples through MediaExtractor into a
 * MediaMuxer, with no decoding. The output tracks and the orientation come from the first segment
 * only; the first video and audio tracks of each later segment are mapped onto them. copyTrack
 * writes one track of one segment, shifts its times by the running offset and returns the latest
 * time written. appendVideo turns that time into the next segment's offset.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Joins the segments of a paused recording into one MP4.
 */
public class VideoUtils {

    /**
     * Writes the videos at paths, one after the other, into outPath. All segments must come from
     * the same recorder settings (same tracks and codecs); the tracks of the first are used.
     */
    public static void appendVideo(Context context, String outPath, String[] paths) throws IOException {
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = -1;
        int audioTrack = -1;
        boolean started = false;
        long offsetUs = 0;
        // One 1 MiB buffer and one BufferInfo are reused for every sample of every segment.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (String path : paths) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    int srcVideo = -1;
                    int srcAudio = -1;
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime == null) continue;
                        if (mime.startsWith("video/") && srcVideo < 0) {
                            srcVideo = i;
                            // Tracks can only be added before start, so the first segment's
                            // formats define the output. If that segment has no audio track, the
                            // audio of later segments is dropped.
                            if (!started) {
                                videoTrack = muxer.addTrack(format);
                                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                                }
                            }
                        } else if (mime.startsWith("audio/") && srcAudio < 0) {
                            srcAudio = i;
                            if (!started) {
                                audioTrack = muxer.addTrack(format);
                            }
                        }
                    }
                    // The muxer starts once, after the first segment's tracks are added. With an
                    // empty paths array it never starts.
                    if (!started) {
                        muxer.start();
                        started = true;
                    }
                    long lastUs = 0;
                    if (srcVideo >= 0 && videoTrack >= 0) {
                        lastUs = Math.max(lastUs, copyTrack(extractor, srcVideo, muxer, videoTrack, offsetUs, buffer, info));
                    }
                    if (srcAudio >= 0 && audioTrack >= 0) {
                        lastUs = Math.max(lastUs, copyTrack(extractor, srcAudio, muxer, audioTrack, offsetUs, buffer, info));
                    }
                    // The next segment begins 10 ms after the last sample written. If this
                    // segment's last sample landed at 2,000,000 us, the next segment's first
                    // sample is written at 2,010,000 us.
                    offsetUs = lastUs + 10000;
                } finally {
                    extractor.release();
                }
            }
        } finally {
            // stop is skipped for a muxer that never started, because MediaMuxer throws when
            // stopped before start. release runs in every case.
            if (started) {
                muxer.stop();
            }
            muxer.release();
        }
    }

    private static long copyTrack(MediaExtractor extractor, int srcTrack, MediaMuxer muxer, int dstTrack,
                                  long offsetUs, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Selecting only this track makes readSampleData return its samples alone. Seeking to 0
        // rewinds the extractor after another track of the same file was read.
        extractor.selectTrack(srcTrack);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // Because this starts at the offset, an empty track still returns the offset, so the next
        // segment never moves back in time.
        long last = offsetUs;
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            info.offset = 0;
            info.size = size;
            info.presentationTimeUs = extractor.getSampleTime() + offsetUs;
            // The extractor's sync flag becomes the key-frame flag, so the muxer marks the key
            // frames in the output.
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(dstTrack, buffer, info);
            last = Math.max(last, info.presentationTimeUs);
            extractor.advance();
        }
        extractor.unselectTrack(srcTrack);
        return last;
    }
}
