package com.britetec.spark;

import com.britetec.asynchttp.HttpRequest;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Before each test's application is set up, lets the HTTP requests and image loads of the previous
 * test finish and drops what they posted to the main looper, so no test runs another's replies.
 */
public class DropLateMessages implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpRequest.class, "client");
        waitIdle((ThreadPoolExecutor) client.getThreadPool());
        Glide glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (glide != null) {
            Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
            waitIdle(ReflectionHelpers.getField(jobs, "diskCacheService"));
            waitIdle(ReflectionHelpers.getField(jobs, "sourceService"));
        }
        ShadowPausedLooper.resetLoopers();
    }

    private static void waitIdle(ThreadPoolExecutor pool) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
