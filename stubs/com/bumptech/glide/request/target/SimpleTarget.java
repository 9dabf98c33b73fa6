// Stand-in for Glide's SimpleTarget (see com.bumptech.glide.Glide): a target of a fixed size
// (or SIZE_ORIGINAL).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
    private final int width;
    private final int height;

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }
}
