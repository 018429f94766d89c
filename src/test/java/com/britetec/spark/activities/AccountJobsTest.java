/*
 * Drives the login, registration and password-reset screens in Robolectric against the stub
 * server, checking toasts, saved preferences and the logged-in user. Every test starts from
 * TestSupport.freshStart, so the server store and login state left by one test, such as a changed
 * password, do not reach the next. Helpers open an activity, follow the intent a screen started,
 * type into fields and click, then run the paused main looper. Server replies arrive on other
 * threads, so anything that waits on the server goes through waitFor. smsCode reads the code the
 * stub server issued straight from its private store.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.PASSWORD;
import static com.britetec.spark.TestSupport.PHONE;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Used for registration and the invalid-input checks; distinct from TestSupport.PHONE, the
     * account the other tests log in as.
     */
    private static final String NEW_PHONE = "13700000001";
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // With no intent, builds an explicit one for c; setup() takes the activity through create,
        // start, postCreate, resume and visible.
        return Robolectric.buildActivity(c, i == null ? new Intent(app, c) : i).setup().get();
    }

    private <T extends Activity> T next(Activity from, Class<T> c) {
        // Takes the intent the previous screen started and checks its target class; opening with
        // that same intent keeps its extras, such as the phone passed to the set-password screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so toasts and local checks show at once;
        // server replies still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertToast(String s) {
        // Only the most recent toast is compared, so each check must follow the click that
        // produced it.
        assertEquals(s, ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPsd, password);
        click(login, R.id.loginBtn);
        // The login reply comes from the HTTP client's threads, so this keeps running the main
        // looper until the screen finishes.
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * The store and its codes map are private to the stub server, so they are read by reflection
     * and cast unchecked.
     */
    @SuppressWarnings("unchecked")
    private static String smsCode(String phone) throws Exception {
        Field f = StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        Field codes = store.getClass().getDeclaredField("codes");
        codes.setAccessible(true);
        // Waits until the server has stored a code for this phone, since the request goes out
        // asynchronously after the click.
        waitFor(() -> ((Map<String, String>) codes.get(store)).containsKey(phone));
        // Lets other pending replies arrive for 300 ms before the code is read.
        TestSupport.settle(300);
        return ((Map<String, String>) codes.get(store)).get(phone);
    }

    /** J44: phone and password log in, the user and the phone are kept (the password is not), the screen closes and reopens with the phone. */
    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity login = logIn(PHONE, PASSWORD);
        assertEquals("小明", AppHolder.getInstance().getUser().getuNickName());
        assertEquals("C", AppHolder.getInstance().getEducationGrade());
        assertEquals(PHONE, SharedPrefsUtil.getValue(login, LoginActivity.usernameKey, ""));
        // The phone is saved under usernameKey, while the password key holds an empty string.
        assertEquals("", SharedPrefsUtil.getValue(login, LoginActivity.passwordKey, ""));
        // A second login screen reads those preferences back into its fields.
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals("登录", text(again, R.id.head_title));
        assertEquals(PHONE, text(again, R.id.etUserName));
        assertEquals("", text(again, R.id.etPsd));
    }

    /** J44: an empty user name or password is refused; a wrong password shows the server's message. */
    @Test
    public void loginRefusesBadInput() {
        LoginActivity login = open(LoginActivity.class, null);
        // Each click fails on the first empty field, name before password, so the first two clicks
        // produce two different toasts.
        click(login, R.id.loginBtn);
        assertToast("用户名不能为空");
        type(login, R.id.etUserName, PHONE);
        click(login, R.id.loginBtn);
        assertToast("密码不能为空");
        type(login, R.id.etPsd, "000000");
        click(login, R.id.loginBtn);
        // The wrong password passes the local checks and reaches the server, so its error toast
        // arrives later and is waited for.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AppHolder.getInstance().getUser());
    }

    /** J45: QQ, WeChat and Weibo sign-in through the UMeng stand-in log in with the platform's openId. */
    @Test
    public void logsInWithThirdParty() {
        // The three arrays line up by index: button, expected nickname and the openId saved under
        // access_tokenKey.
        int[] buttons = {R.id.ivQQ, R.id.ivWeiXin, R.id.ivXinLang};
        String[] names = {"QQ用户", "微信用户", "微博用户"};
        String[] tokens = {"openid-qq", "openid-weixin", "openid-sina"};
        for (int i = 0; i < buttons.length; i++) {
            // Logged out before each round so the user checked afterwards comes from that button's
            // login.
            AppHolder.getInstance().setUser(app, null);
            LoginActivity login = open(LoginActivity.class, null);
            click(login, buttons[i]);
            waitFor(login::isFinishing);
            assertEquals(names[i], AppHolder.getInstance().getUser().getuNickName());
            assertEquals(tokens[i], SharedPrefsUtil.getValue(login, LoginActivity.access_tokenKey, ""));
        }
    }

    /** J46: register a new phone with its SMS code and a password; the new account then logs in. */
    @Test
    public void registersNewAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // The header's right-hand text opens the registration screen.
        click(login, R.id.head_rightText);
        final RegistActivity regist = next(login, RegistActivity.class);
        assertEquals("注册", text(regist, R.id.head_title));
        type(regist, R.id.etMobilephone, NEW_PHONE);
        click(regist, R.id.tvCheckCode);
        // The countdown label is already set when the click returns; waiting for the 59 text shows
        // the timer then ticks.
        assertEquals("60秒后重新获取", text(regist, R.id.tvCheckCode));
        waitFor(() -> "59秒后重新获取".equals(text(regist, R.id.tvCheckCode)));
        // Typed only once the server holds a code for NEW_PHONE.
        type(regist, R.id.etCheckCode, smsCode(NEW_PHONE));
        click(regist, R.id.btRegist);
        // Asserted right after the click with no waiting, so the screen must finish within that
        // click and looper run.
        assertTrue(regist.isFinishing());
        RegistSetPsdActivity setPsd = next(regist, RegistSetPsdActivity.class);
        assertEquals(NEW_PHONE, setPsd.getIntent().getStringExtra("mobilephone"));
        type(setPsd, R.id.etPsd, "abc123");
        type(setPsd, R.id.etPsdAgain, "abc123");
        click(setPsd, R.id.btRegist);
        waitFor(setPsd::isFinishing);
        assertToast("注册成功");
        // Setting the password does not log in; the following logIn shows the new account and its
        // password work.
        assertNull(AppHolder.getInstance().getUser());
        logIn(NEW_PHONE, "abc123");
        assertEquals("用户0001", AppHolder.getInstance().getUser().getuNickName());
    }

    /** J46: an invalid phone, a wrong code, an empty or differing password are refused. */
    @Test
    public void registerRefusesBadInput() {
        RegistActivity regist = open(RegistActivity.class, null);
        type(regist, R.id.etMobilephone, "12345");
        click(regist, R.id.tvCheckCode);
        assertToast("手机号格式不正确");
        // The invalid phone leaves the label unchanged, so no countdown started.
        assertEquals("获取验证码", text(regist, R.id.tvCheckCode));
        type(regist, R.id.etMobilephone, NEW_PHONE);
        // No code was requested for this phone in this test, so 000000 is refused at the register
        // button.
        type(regist, R.id.etCheckCode, "000000");
        click(regist, R.id.btRegist);
        assertToast("验证码错误");
        // Null means the refused code started no screen.
        assertNull(shadowOf(regist).getNextStartedActivity());
        // Opened directly with the phone extra, as RegistActivity passes it in the registration
        // test, to check the password rules alone.
        RegistSetPsdActivity setPsd = open(RegistSetPsdActivity.class,
                new Intent(app, RegistSetPsdActivity.class).putExtra("mobilephone", NEW_PHONE));
        click(setPsd, R.id.btRegist);
        assertToast("密码不能为空");
        type(setPsd, R.id.etPsd, "abc123");
        type(setPsd, R.id.etPsdAgain, "abc124");
        click(setPsd, R.id.btRegist);
        assertToast("两次密码不一致");
        assertFalse(setPsd.isFinishing());
    }

    /** J47: reset the password with the SMS code; the new password then logs in. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tvForgetPassword);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        assertEquals("忘记密码", text(forget, R.id.head_title));
        type(forget, R.id.etUserName, PHONE);
        click(forget, R.id.tvCheckCode);
        assertEquals("60秒后重新获取", text(forget, R.id.tvCheckCode));
        // Unlike registration, there is no wait for the countdown; smsCode alone waits for the
        // server.
        type(forget, R.id.etCheckCode, smsCode(PHONE));
        type(forget, R.id.etNewPsd, "newpass");
        click(forget, R.id.btConfrimPsd);
        // The reset goes through the server, so its success is waited for before the toast is
        // checked.
        waitFor(forget::isFinishing);
        assertToast("密码修改成功");
        // Logging in with newpass shows the reset reached the server's store; the next test's
        // freshStart calls StubServer.reset again.
        logIn(PHONE, "newpass");
        assertEquals("小明", AppHolder.getInstance().getUser().getuNickName());
    }

    /** J47: an invalid phone, a wrong code and an empty new password are refused. */
    @Test
    public void resetRefusesBadInput() throws Exception {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        type(forget, R.id.etUserName, "12345");
        click(forget, R.id.tvCheckCode);
        assertToast("手机号格式不正确");
        // The confirm button also refuses the invalid phone with the same toast.
        click(forget, R.id.btConfrimPsd);
        assertToast("手机号格式不正确");
        type(forget, R.id.etUserName, PHONE);
        click(forget, R.id.tvCheckCode);
        // A real code is fetched now so that, after the wrong code is refused, typing it back
        // leaves only the empty password to refuse.
        String code = smsCode(PHONE);
        type(forget, R.id.etCheckCode, "000000");
        type(forget, R.id.etNewPsd, "newpass");
        click(forget, R.id.btConfrimPsd);
        assertToast("验证码错误");
        type(forget, R.id.etCheckCode, code);
        type(forget, R.id.etNewPsd, "");
        click(forget, R.id.btConfrimPsd);
        assertToast("新密码不能为空");
        assertFalse(forget.isFinishing());
    }
}
