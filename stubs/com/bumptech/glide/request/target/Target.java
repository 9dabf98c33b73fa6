// Stand-in for Glide's Target (see com.bumptech.glide.Glide): what a loaded resource is handed to.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void getSize(SizeReadyCallback cb);

    void onResourceReady(R resource, Transition<? super R> transition);
}
