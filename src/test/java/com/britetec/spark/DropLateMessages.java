package com.britetec.spark;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Before each test's application is set up, drops what background threads (the HTTP client, the
 * downloader) posted to the main looper after the previous test ended, so no test runs another's replies.
 */
public class DropLateMessages implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.resetLoopers();
    }
}
