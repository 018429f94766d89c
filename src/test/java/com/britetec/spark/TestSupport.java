package com.britetec.spark;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.http.LoginHttp;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InterruptedIOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the job tests: a fresh stand-in server, waiting for the network, logging in. */
public final class TestSupport {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    static {
        // A pooled connection that the HTTP client shuts down under a request now and then fails it
        // with this exception, which the client does not retry by default.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
    }

    private TestSupport() {
    }

    /** Fresh server store, logged out, no cache database helper left from an earlier test. */
    public static void freshStart() {
        StubServer.start();
        StubServer.reset();
        ReflectionHelpers.setStaticField(MyCacheHelper.class, "instance", null);
        AppHolder.getInstance().setUser(RuntimeEnvironment.getApplication(), null);
        AppHolder.getInstance().setIsNoWifiPlay(false);
    }

    /** Runs the main looper until the condition holds; loopj answers on its own threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Runs what is due on the paused main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView below root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a RecyclerView laid out at 720 x 1280, once it holds count rows. */
    public static View row(RecyclerView list, int count, int i) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks v and returns the activity that activity then started. */
    public static Intent click(Activity activity, View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets pending replies arrive for a while (for checks that something did not happen). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The live threads of java.util.Timer instances (named Timer-N). */
    public static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    /** Logs the test user in through the app's LoginHttp. */
    public static void login() {
        new LoginHttp(RuntimeEnvironment.getApplication(), new INetResult() {
            public void onRequestSuccess(int requestCode) { }
            public void onRequestError(int requestCode, String errorCode, String errorInfo) { }
            public void onRequestFaild(String errorNo, String errorMessage) { }
            public void onNoConnect() { }
        }).login(0, PHONE, PASSWORD);
        waitFor(() -> AppHolder.getInstance().getUser() != null);
    }
}
