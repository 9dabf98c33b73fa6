// Stand-in for Glide's Transition (see com.bumptech.glide.Glide): the stand-in shows resources
// without an animation, so nothing implements it.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
