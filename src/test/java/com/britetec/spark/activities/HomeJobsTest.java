/*
 * Drives the home screen and the screens it opens through Robolectric against the stub server: the
 * upgrade prompt, banners, bottom mall image, subject tiles with their edition wheel, the mall
 * book list and the subject screen's edition window. Each test starts from setUp's fresh state and
 * opens HomeActivity through openHome, which lays the window out so the grid's view holders exist
 * before tile clicks them. Started activities are read back from the shadow activity and, where a
 * page is expected, launched with assertPage to check its title and loaded URL.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britetec.spark.Global;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.utils.PermissionsChecker;
import com.britetec.spark.widgets.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Base of every stub-server page the tests expect; the name parameter picks the page, so the
     * expected URL is this base plus a name such as apk, banner1, shop or book2.
     */
    private static final String PAGE = "http://api.example:8988/static/page.html?name=";
    private Application app;
    private HomeActivity home;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS);
        // Global.courseNum is static and outlives a single test, so it is zeroed here to keep
        // counts from one test out of the next.
        Arrays.fill(Global.courseNum, 0);
    }

    /**
     * The grid is expected to reach ten tiles (positions 0 to 9) before layout; laying out earlier
     * would leave positions without view holders.
     */
    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        grid = (RecyclerView) home.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        layout(home);
    }

    /**
     * Measures and lays out the decor view at an exact 720 by 1280 pixels; a RecyclerView or
     * ViewPager that has not been laid out has no child views, so findViewHolderForAdapterPosition
     * and getChildAt would return null.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Idling the main looper after the click runs the work the click posted, so started
     * activities, dialogs and popups exist when the caller checks them.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns and consumes the activity the tile started, or null when the tile showed a dialog
     * instead, which is how multi-edition tiles are told apart.
     */
    private Intent tile(int position) {
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Consumes the next started intent from the given activity, checks it targets
     * ProgressWebViewActivity, then launches that intent to compare the header title and the last
     * URL the WebView loaded.
     */
    private static void assertPage(Activity from, String title, String url) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(ProgressWebViewActivity.class.getName(), i.getComponent().getClassName());
        ProgressWebViewActivity page = Robolectric.buildActivity(ProgressWebViewActivity.class, i).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** J02: the server reports a newer version; 升级 opens the download address. */
    @Test
    public void newerVersionOffersUpgrade() {
        // A version code of 0 makes the installed app older than the version the server reports,
        // so the upgrade dialog appears on start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        openHome();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本,是否升级?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(PAGE + "apk", i.getDataString());
    }

    /** J03: tapping a banner opens its page titled 活动. */
    @Test
    public void bannerOpensItsPage() {
        openHome();
        ViewPager banners = (ViewPager) home.findViewById(R.id.vpHome);
        assertEquals(4, banners.getAdapter().getCount());
        // Only banner page 0 is clicked, so the first banner must map to the banner1 page.
        click(banners.getChildAt(0));
        assertPage(home, "活动", PAGE + "banner1");
    }

    /** J03: a closed home screen stops paging its banners and drops its grade-change receiver. */
    @Test
    public void closedHomeStopsBannerAndReceiver() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager banners = (ViewPager) controller.get().findViewById(R.id.vpHome);
        // Banners load asynchronously; the count check ensures all four pages are present before
        // timing the auto-advance.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        // Idling 3.1 seconds of main-looper time must move the banner exactly one page, from 0 to
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banners.getCurrentItem());
        // The activity is taken through pause, stop and destroy in lifecycle order so its teardown
        // runs as on a device.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(HomeActivity.GRADE_CHANGED)).isEmpty());
        // Another 3.1 seconds with the page still at 1 shows the auto-advance no longer fires
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banners.getCurrentItem());
    }

    /** J04: the left bottom image fetches the mall address and opens it titled 商城. */
    @Test
    public void bottomImageOpensMall() {
        openHome();
        click(home.findViewById(R.id.bottomImageLeft));
        // The mall address is fetched before the page opens, so the test waits for the started
        // activity instead of reading it straight after the click.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertPage(home, "商城", PAGE + "shop");
    }

    /** J05: the mall book grid loads; tapping a book opens its page under its name. */
    @Test
    public void mallBookListOpensBook() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        final RecyclerView books = (RecyclerView) mall.findViewById(R.id.recyclerView);
        // The book list loads asynchronously; more than one item is needed because position 1 is
        // read below.
        waitFor(() -> books.getAdapter().getItemCount() > 1);
        layout(mall);
        View book = books.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("七年级英语听力训练", ((TextView) book.findViewById(R.id.name)).getText().toString());
        click(book);
        assertPage(mall, "七年级英语听力训练", PAGE + "book2");
    }

    /** J06: a single-edition tile opens its subject, a multi-edition tile asks for the edition, the last opens 资讯. */
    @Test
    public void tilesOpenSubjectOrEditionWheelOrNews() {
        openHome();
        // Tile 1 has a single edition, so it opens the subject screen directly with flag 0, left
        // index 1 and all ten tiles passed as the list extra.
        Intent math = tile(1);
        assertEquals(XueLianKeTingActivity.class.getName(), math.getComponent().getClassName());
        assertEquals("c-math-rj", math.getStringExtra("id"));
        assertEquals("数学", math.getStringExtra("title"));
        assertEquals(0, math.getIntExtra("flag", -1));
        assertEquals(1, math.getIntExtra("leftindex", -1));
        assertEquals(10, ((List<?>) math.getSerializableExtra("list")).size());

        // Tile 0 starts nothing; it shows the edition wheel dialog instead.
        assertNull(tile(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelView)).setSeletion(1);
        // With the wheel at index 1, confirming opens Chinese with left index 0 (the tile) and
        // right index 1 (the edition).
        click(dialog.findViewById(R.id.okBtn));
        Intent chinese = shadowOf(home).getNextStartedActivity();
        assertEquals("c-yw-sj", chinese.getStringExtra("id"));
        assertEquals("语文", chinese.getStringExtra("title"));
        assertEquals(0, chinese.getIntExtra("leftindex", -1));
        assertEquals(1, chinese.getIntExtra("rightindex", -1));
        // Reopening Math through tile 1 and tapping its title shows the edition window, whose
        // first version row must be checked because Math's pick is index 0.
        XueLianKeTingActivity xue = Robolectric.buildActivity(XueLianKeTingActivity.class, tile(1)).setup().get();
        click(xue.findViewById(R.id.head_title));
        ListView versions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_version);
        assertTrue(((CheckBox) ((ViewGroup) versions.getAdapter().getView(0, null, versions)).getChildAt(0)).isChecked());

        // Tile 9, the last of the ten, opens the news screen rather than a subject.
        assertEquals(ZixunActivity.class.getName(), tile(9).getComponent().getClassName());
    }

    /** J06: a tile's edition wheel opens at that tile's own pick, not at the pick last made on another tile. */
    @Test
    public void editionWheelOpensAtItsTilesPick() {
        openHome();
        tile(0);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelView)).setSeletion(1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("rightindex", -1));
        // Tile 2's wheel is confirmed without moving it, so a right index of 0 shows it did not
        // inherit tile 0's pick of 1.
        assertNull(tile(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("rightindex", -1));
    }

    /** J07: in a subject, the title window switches to another edition; home and search buttons open their screens. */
    @Test
    public void subjectScreenSwitchesEditionGoesHomeAndSearches() {
        openHome();
        XueLianKeTingActivity xue = Robolectric.buildActivity(XueLianKeTingActivity.class, tile(1)).setup().get();
        TextView title = (TextView) xue.findViewById(R.id.head_title);
        assertTrue(title.getText().toString().startsWith("数学"));
        // Tapping the title shows a popup with a subject list and a version list side by side.
        click(title);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView subjects = (ListView) window.getContentView().findViewById(R.id.lv_subject);
        ListView versions = (ListView) window.getContentView().findViewById(R.id.lv_version);
        assertEquals(9, subjects.getAdapter().getCount());
        // Views from the adapters' getView carry the click handling of real rows; picking subject
        // 2 fills the version list, then version 1 starts the new subject screen.
        click(subjects.getAdapter().getView(2, null, subjects));
        click(versions.getAdapter().getView(1, null, versions));
        Intent english = shadowOf(xue).getNextStartedActivity();
        assertEquals(XueLianKeTingActivity.class.getName(), english.getComponent().getClassName());
        assertEquals("c-en-wy", english.getStringExtra("id"));
        assertEquals(1, english.getIntExtra("flag", -1));
        assertEquals("英语", english.getStringExtra("title"));
        assertEquals(2, english.getIntExtra("leftindex", -1));
        assertEquals(1, english.getIntExtra("rightindex", -1));
        // Switching edition finishes the current subject screen so that only the new one stays on
        // the back stack.
        assertTrue(xue.isFinishing());

        // Both header buttons are checked in order on the same screen; each check consumes only
        // the intent its own click started.
        click(xue.findViewById(R.id.head_leftBtn));
        assertEquals(HomeActivity.class.getName(), shadowOf(xue).getNextStartedActivity().getComponent().getClassName());
        click(xue.findViewById(R.id.head_rightBtn));
        assertEquals(SearchActivity.class.getName(), shadowOf(xue).getNextStartedActivity().getComponent().getClassName());
    }
}
