package com.elsabex;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * The app's settings for BlockCanary, the main-thread stall watcher: stalls over 1 s are
 * recorded.
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    @Override
    public int provideBlockThreshold() {
        return 1000;
    }
}
