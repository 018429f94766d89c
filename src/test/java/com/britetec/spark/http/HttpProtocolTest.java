/*
 * Drives the request classes end to end under Robolectric and checks which INetResult callback
 * fires and what the getters hold afterwards. Each callback turns into a string appended to the
 * shared heard list, and next() waits until one is there and removes it. Each test therefore sends
 * one request and reads its single outcome before it sends the next, so outcomes cannot be paired
 * with the wrong request. setUp resets shared state with TestSupport.freshStart before each test.
 */
package com.britetec.spark.http;

import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.TestSupport;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The reply envelope of HttpRequest against the stand-in server, and the Http classes no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class HttpProtocolTest {
    /**
     * Outcomes in the order the callbacks ran, filled by recorder and emptied by next().
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback records a fixed string that the tests compare: "ok " plus the request code,
     * "error " plus the error info, "faild", or "no connection".
     */
    private final INetResult recorder = new INetResult() {
        public void onRequestSuccess(int requestCode) { heard.add("ok " + requestCode); }
        public void onRequestError(int requestCode, String errorCode, String errorInfo) { heard.add("error " + errorInfo); }
        public void onRequestFaild(String errorNo, String errorMessage) { heard.add("faild"); }
        public void onNoConnect() { heard.add("no connection"); }
    };
    private Context context;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Removes the oldest entry, so two queued outcomes are read in the order they arrived.
     */
    private String next() {
        waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    /** A success fills the getters before the listener hears of it; a rejected call brings the server's message. */
    @Test
    public void successAndServerError() {
        PhoneCodeHttp phoneCode = new PhoneCodeHttp(context, recorder);
        phoneCode.requestPhoneCode("13700000000", 0);
        assertEquals("ok 103", next());
        // The received code must be 4 to 6 digits: "1234" matches, while "123" or "12a4" do not.
        assertTrue(phoneCode.getCode().matches("\\d{4,6}"));

        // A wrong password makes the server reject the login, and the error info must be its exact
        // message.
        new LoginHttp(context, recorder).login(0, TestSupport.PHONE, "wrong");
        assertEquals("error 用户名或密码错误", next());
    }

    /** A transport failure reaches onRequestFaild, a missing network onNoConnect. */
    @Test
    public void failureAndNoConnection() {
        // The success handler is empty because this test uses only the failure and no-network
        // paths.
        HttpRequest nowhere = new HttpRequest(context, recorder) {
            public void onRequestSuccess(JSONObject jsonObject, int requestCode) { }
        };
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // transport failure reaches onRequestFaild.
        nowhere.postRequest("http://127.0.0.1:1/phoneMobile.do", new RequestParams(), 0);
        assertEquals("faild", next());

        // With no active network the connectivity check fails, so the next post must report
        // onNoConnect instead of a reply.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        nowhere.postRequest("http://api.example:8988/phoneMobile.do", new RequestParams(), 0);
        assertEquals("no connection", next());
    }

    /** SystemMsgHttp lists the user's messages; ZixunHttp.firstRequest asks for a news item's comments. */
    @Test
    public void systemMessagesAndNewsComments() {
        // The messages are listed for the logged-in user, so the login has to come before the
        // request.
        TestSupport.login();
        SystemMsgHttp messages = new SystemMsgHttp(context, recorder);
        messages.request();
        assertEquals("ok 0", next());
        assertTrue(messages.getSystemMsgs().size() > 0);

        ZixunHttp zixun = new ZixunHttp(context, recorder);
        zixun.firstRequest("n1");
        assertEquals("ok 5", next());
        assertEquals(12, zixun.getCommentList().size());
    }
}
