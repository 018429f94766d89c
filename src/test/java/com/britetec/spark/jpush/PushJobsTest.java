/*
 * Checks where an opened push notification leads. open() broadcasts ACTION_NOTIFICATION_OPENED to
 * the app's own package, with the notification's JSON as EXTRA_EXTRA. It then runs the main looper
 * so the receiver handles the broadcast, and returns the activity that was started. The test
 * checks which screen the JSON type selects and which extras reach it.
 */
package com.britetec.spark.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.britetec.spark.TestSupport;
import com.britetec.spark.activities.ProgressWebViewActivity;
import com.britetec.spark.activities.QuestionDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent open(String json) {
        // setPackage limits the broadcast to this app's receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, json));
        // The broadcast is delivered only when the main looper runs. Without idle() no activity
        // would have been started yet, and next would be null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The receiver starts the screen from a non-activity context, which needs
        // FLAG_ACTIVITY_NEW_TASK, so every opened notification must set it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    /** J64: an opened notification of type "0" shows the question; any other type shows the system message page. */
    @Test
    public void openedNotificationOpensQuestionOrSystemMessage() {
        Intent question = open("{\"type\":\"0\",\"id\":\"q1\"}");
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra("id"));
        assertEquals("pushMessage", question.getStringExtra("source"));

        // Type "1" is not "0", so this notification goes to the system message page, with its url
        // passed through unchanged and a fixed title.
        Intent message = open("{\"type\":\"1\",\"url\":\"http://api.example:8988/static/notice.html\"}");
        assertEquals(ProgressWebViewActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("http://api.example:8988/static/notice.html", message.getStringExtra("url"));
        assertEquals("系统消息", message.getStringExtra("title"));
    }
}
