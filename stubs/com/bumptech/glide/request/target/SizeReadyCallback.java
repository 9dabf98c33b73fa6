// Stand-in for Glide's SizeReadyCallback (see com.bumptech.glide.Glide): how a target tells the
// size to load for.
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
