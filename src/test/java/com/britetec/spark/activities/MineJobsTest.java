/*
 * Drives the personal centre and the screens reachable from it through Robolectric against the
 * stub server: profile editing, avatar change, settings, cache clearing and logout, feedback and
 * the user guide. Tests log in with TestSupport.login, open screens directly or follow the intent
 * the previous screen started via next, and check results on screen, in toasts, in the AppHolder
 * user and in the stub server's tables read through serverTable. relogin reloads the user from the
 * server so saved values are checked as the server kept them, not as the local user object holds
 * them.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.databean.KnowledgeBean;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.User;
import com.britetec.spark.utils.PermissionsChecker;
import com.britetec.spark.widgets.WheelView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * The exact URL the user guide page is expected to load.
     */
    private static final String GUIDE = "http://docs.example:8988/phoneMobile.do?act=instructions";
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS);
    }

    @After
    public void tearDown() {
        // AppHolder is a singleton that outlives each test, so the education grade set by one test
        // is cleared before the next.
        AppHolder.getInstance().setEducationGrade(null);
    }

    /**
     * Builds the activity from an explicit intent and runs it through its full start-up lifecycle
     * before returning it.
     */
    private <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
    }

    /**
     * Consumes the next activity started by from, fails unless it targets c, and launches that
     * same intent so extras are carried over.
     */
    private <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the view up at click time, so a missing id fails with a null pointer rather than a
     * skipped click.
     */
    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static User user() {
        return AppHolder.getInstance().getUser();
    }

    /**
     * Clearing the user before logging in again makes the profile come fresh from the server,
     * proving the server kept an edit rather than only the local user object.
     */
    private static void relogin() {
        AppHolder.getInstance().setUser(RuntimeEnvironment.getApplication(), null);
        TestSupport.login();
    }

    /**
     * Consumes the started intent, so a second call sees only activities started after the first.
     */
    private static String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Writes a 60 by 80 solid red JPEG at quality 90, creating the parent folders first; it stands
     * in for a camera shot or a gallery image.
     */
    private static void photo(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Reads the stub server's private static store and its db field by reflection and returns the
     * named array from it, so tests can change what the server will serve or inspect what it
     * saved.
     */
    private static JsonArray serverTable(String name) throws Exception {
        Field f = StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        Field db = store.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(store)).getAsJsonArray(name);
    }

    /** J48: Home's me button opens the personal centre with name and grade; each row opens its screen. */
    @Test
    public void showsPersonalCenter() {
        TestSupport.login();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.head_rightBtn);
        MineActivity mine = next(home, MineActivity.class);
        assertEquals("小明", text(mine, R.id.tvName));
        assertEquals("初中", text(mine, R.id.tvClass));
        // rows and screens are parallel arrays: the row at each index must open the screen at the
        // same index, so both must keep the same order and length.
        int[] rows = {R.id.header, R.id.llSetting, R.id.llCollection, R.id.llErrorText, R.id.llcommunity,
                R.id.llmycache, R.id.llSuggest};
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, MyFavorActivity.class,
                MyErrorBookCatalogActivity.class, MyCommunityActivity.class, MycacheActivity.class, SuggestionActivity.class};
        // Each row click is followed by nextStarted, which consumes that row's intent before the
        // next row is clicked.
        for (int i = 0; i < rows.length; i++) {
            click(mine, rows[i]);
            assertEquals(screens[i].getName(), nextStarted(mine));
        }
    }

    /** J48: logged out, Home's me button and the centre's rows lead to login; the centre shows 点击登录. */
    @Test
    public void loggedOutCenterLeadsToLogin() {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.head_rightBtn);
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
        MineActivity mine = open(MineActivity.class);
        assertEquals("点击登录", text(mine, R.id.tvName));
        assertEquals(View.GONE, mine.findViewById(R.id.tvClass).getVisibility());
        click(mine, R.id.tvName);
        assertEquals(LoginActivity.class.getName(), nextStarted(mine));
        // Settings also requires login; the assertNull below shows the click started login alone
        // and not also the settings screen.
        click(mine, R.id.llSetting);
        assertEquals(LoginActivity.class.getName(), nextStarted(mine));
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** J48: logged out, the avatar header leads to login and not to the profile screen. */
    @Test
    public void loggedOutHeaderLeadsToLoginOnly() {
        MineActivity mine = open(MineActivity.class);
        click(mine, R.id.header);
        assertEquals(LoginActivity.class.getName(), nextStarted(mine));
        // The null check proves the header started one activity only, so the profile screen was
        // not opened alongside login.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** J48: an account whose grade was never set sees the centre without a grade; 资讯 opens on 高考. */
    @Test
    public void accountWithoutGrade() throws Exception {
        ((JsonObject) serverTable("users").get(0)).remove("uEducation");
        // The grade field is removed from the first user record before login, so the logged-in
        // account has no grade.
        TestSupport.login();
        MineActivity mine = open(MineActivity.class);
        assertEquals("小明", text(mine, R.id.tvName));
        assertEquals("", text(mine, R.id.tvClass));
        assertTrue(((RadioButton) open(ZixunActivity.class).findViewById(R.id.rb_gaokao)).isChecked());
    }

    /** J49: edit nickname, sex, place and grade; the server keeps them and Home reloads its recommendations. */
    @Test
    public void editsProfile() {
        TestSupport.login();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final ListView tuijian = (ListView) home.get().findViewById(R.id.tuijianlist);
        waitFor(() -> tuijian.getAdapter() != null);
        // The adapter reference is kept so a reload can be detected later by identity, since a
        // reload installs a new adapter.
        final ListAdapter before = tuijian.getAdapter();
        // Home is paused while the profile is edited so that resuming it later runs its resume
        // path and reloads recommendations.
        home.pause();
        UserInfoActivity info = open(UserInfoActivity.class);
        // The profile screen shows a dialog while it loads the user; editing before it closes
        // could be overwritten by the loaded values.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("小明", text(info, R.id.etNickName));
        type(info, R.id.etNickName, "小红");
        click(info, R.id.sex);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nvBtn));
        click(info, R.id.provinceCityArea);
        Dialog place = ShadowDialog.getLatestDialog();
        ((WheelView) place.findViewById(R.id.wheelView1)).setSeletion(2);
        ((WheelView) place.findViewById(R.id.wheelView2)).setSeletion(1);
        ((WheelView) place.findViewById(R.id.wheelView3)).setSeletion(1);
        click(place.findViewById(R.id.okBtn));
        click(info, R.id.radioGaozhong);
        click(info, R.id.okBtn);
        // Submitting goes through the server, so the test waits for the screen to finish before
        // checking the toast and user.
        waitFor(info::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", user().getuNickName());
        home.resume();
        // Passes only once Home has installed a new recommendation adapter after the grade change.
        waitFor(() -> tuijian.getAdapter() != before);
        relogin();
        UserInfoActivity again = open(UserInfoActivity.class);
        assertEquals("小红", text(again, R.id.etNickName));
        assertEquals("女", text(again, R.id.sex));
        assertEquals("广东省  深圳市  福田区", text(again, R.id.provinceCityArea));
        assertTrue(((RadioButton) again.findViewById(R.id.radioGaozhong)).isChecked());
    }

    /** J49: an empty nickname is refused. */
    @Test
    public void profileNeedsNickname() {
        TestSupport.login();
        UserInfoActivity info = open(UserInfoActivity.class);
        // Clearing the field leaves the nickname empty, and submit must show a toast and keep the
        // screen open.
        type(info, R.id.etNickName, "");
        click(info, R.id.okBtn);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    /** J50: a camera shot and a gallery pick are each uploaded as the new avatar, which the header shows and the server keeps. */
    @Test
    public void changesAvatar() throws Exception {
        TestSupport.login();
        // The avatar code is expected to need mounted external storage for its photo files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File picked = new File(app.getFilesDir(), "picked.jpg");
        photo(picked);
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[] {picked.getPath()});
                return c;
            }
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // The provider needs its info attached and registration under the MediaStore authority
        // before the content resolver will route media Uris to it.
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        UserInfoActivity screen = open(UserInfoActivity.class);
        // The avatar before any change, compared against later to see the upload land.
        final String first = user().getuHeadPortrait();
        click(screen, R.id.header);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // In the source dialog the positive button takes a photo and the negative button picks
        // from the gallery.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera is simulated by writing a photo to the file named by EXTRA_OUTPUT, then
        // returning RESULT_OK with no data, since the screen reads the shot from that file.
        photo(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        final ImageView header = (ImageView) screen.findViewById(R.id.header);
        // Waits until both the server-side avatar has changed and Glide has loaded an image into
        // the header.
        waitFor(() -> !first.equals(user().getuHeadPortrait()) && header.getDrawable() instanceof GlideDrawable);
        final String second = user().getuHeadPortrait();
        click(screen, R.id.header);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The returned Uri uses the media authority, so the screen's lookup reaches the stub
        // provider and gets picked.jpg.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> !second.equals(user().getuHeadPortrait()));
        String third = user().getuHeadPortrait();
        relogin();
        // After relogin the avatar equals the gallery upload, so the server kept the last change.
        assertEquals(third, user().getuHeadPortrait());
    }

    /** J51: the settings switch background music on and off, and night mode colours knowledge pages. */
    @Test
    public void switchesMusicAndNightMode() {
        // Every media source reports a 60 second duration with no preparation delay, so the
        // background player can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestSupport.login();
        open(HomeActivity.class);
        MineActivity mine = open(MineActivity.class);
        click(mine, R.id.llSetting);
        SettingActivity settings = next(mine, SettingActivity.class);
        // The music box is toggled twice; the player must be playing after the first click and
        // stopped after the second.
        click(settings, R.id.bgMusicBox);
        assertTrue(AppHolder.getInstance().getMediaPlayer().isPlaying());
        click(settings, R.id.bgMusicBox);
        assertFalse(AppHolder.getInstance().getMediaPlayer().isPlaying());
        click(settings, R.id.nightBox);
        // A minimal knowledge item with empty lists, enough for the detail page to load its detail
        // URL.
        Knowledge k = new Knowledge();
        k.setId("k1");
        k.setName("正数和负数的概念");
        k.setDetailURL("http://api.learnapp.example:8988/static/knowledge.html?id=k1&part=detail");
        k.setWkList(new ArrayList<>());
        k.setZsdList(new ArrayList<>());
        KnowledgeDetailActivity page = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                new Intent(app, KnowledgeDetailActivity.class).putExtra("knowledgeList", new ArrayList<>(Collections.singletonList(k)))
                        .putExtra("index", "第一章").putExtra("position", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // In night mode the detail page loads the item's URL with the parameter color=e9e9e9
        // appended.
        assertEquals(k.getDetailURL() + "&color=e9e9e9",
                shadowOf((WebView) page.findViewById(R.id.webview_detail)).getLastLoadedUrl());
    }

    /** J51: clearing the cache empties the offline store; logging out turns the centre back to 点击登录. */
    @Test
    public void clearsCacheAndLogsOut() throws Exception {
        TestSupport.login();
        // One cached knowledge row is stored so that clearing has something to remove and the
        // count can fall to zero.
        new MyCacheHelper(app).getKnowledgeDao().create(new KnowledgeBean("正数和负数的概念", "数学", "k1.png", 0));
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        click(mine.get(), R.id.llSetting);
        SettingActivity settings = next(mine.get(), SettingActivity.class);
        click(settings, R.id.clearCacheBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除离线缓存吗？", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new MyCacheHelper(app).getKnowledgeDao().countOf());
        click(settings, R.id.logoutBtn);
        // Logging out finishes the settings screen and clears the AppHolder user.
        assertTrue(settings.isFinishing());
        assertNull(user());
        // The centre refreshes its name on resume, so it is paused and resumed to show the
        // logged-out text.
        mine.pause().resume();
        assertEquals("点击登录", text(mine.get(), R.id.tvName));
    }

    /** J52: feedback sent from the centre reaches the server and the screen closes with 提交成功. */
    @Test
    public void sendsFeedback() throws Exception {
        TestSupport.login();
        MineActivity mine = open(MineActivity.class);
        click(mine, R.id.llSuggest);
        SuggestionActivity suggestion = next(mine, SuggestionActivity.class);
        type(suggestion, R.id.et_content, "希望多一些听力练习");
        click(suggestion, R.id.submitBtn);
        waitFor(suggestion::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stub server keeps feedback in order, so entry 0 is the one just sent, tied to user
        // u1.
        JsonObject saved = serverTable("feedback").get(0).getAsJsonObject();
        assertEquals("u1", saved.get("userId").getAsString());
        assertEquals("希望多一些听力练习", saved.get("content").getAsString());
    }

    /** J52: empty feedback is refused. */
    @Test
    public void feedbackNeedsContent() throws Exception {
        TestSupport.login();
        SuggestionActivity suggestion = open(SuggestionActivity.class);
        // Nothing is typed, so submit must be refused with a toast, the screen must stay open and
        // the server's feedback table must stay empty.
        click(suggestion, R.id.submitBtn);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(suggestion.isFinishing());
        assertEquals(0, serverTable("feedback").size());
    }

    /** J53: the user guide row opens the instructions page titled 使用说明. */
    @Test
    public void opensUserGuide() {
        TestSupport.login();
        MineActivity mine = open(MineActivity.class);
        click(mine, R.id.llExplain);
        ProgressWebViewActivity page = next(mine, ProgressWebViewActivity.class);
        assertEquals("使用说明", text(page, R.id.head_title));
        assertEquals(GUIDE, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
