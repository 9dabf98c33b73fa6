package com.normelin.royal;

import com.normelin.stubs.StubServers;

/**
 * The manifest's application, started after the server stand-ins so that every address the app
 * reads points at them (robolectric.properties names it for the tests and the start).
 */
public class TestRoyalApplication extends RoyalApplication {

    @Override
    public void onCreate() {
        StubServers.start();
        super.onCreate();
    }
}
