package com.normelin.royal.view.wheelview;

/**
 * Told when the user starts turning a WheelView and when it has settled on an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
