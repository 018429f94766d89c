/*
 * Drives the search and scan screens under Robolectric. Each test builds an activity from the
 * intent the previous screen started, then checks extras, list rows and toasts. The scan tests
 * share the home field: home() fills it, and startScan and scan read it, so home() must run before
 * either helper. A scan goes from Home's left header button to a CaptureActivity started for
 * result, then a typed code confirmed with okButton, then the scanner's result fed back into Home.
 * scan then polls for the activity Home starts next.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.XueSub1;
import com.britetec.spark.utils.PermissionsChecker;
import com.britetec.spark.utils.Player;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.hugo.android.scanner.CaptureActivity;

/** Search and scan: keyword/book search (J40), scanning the five code types (J41), a scanned English word (J42). */
@RunWith(RobolectricTestRunner.class)
public class SearchScanJobsTest {
    /**
     * Set only by home(); startScan and scan dereference it, so a test that scans must call home()
     * first.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** J40: Home search, keyword "有理数" lists three points, tapping one opens its detail. */
    @Test
    public void searchesByKeyword() {
        // The search button only records an intent; the test builds SearchActivity itself from
        // that intent, so any extras Home put on it reach the screen.
        home().findViewById(R.id.btn_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView list = search(search, "有理数");
        // Results arrive later, so the adapter count is polled; idle() then lets the ListView lay
        // out its children, so getChildAt returns rows instead of null.
        waitFor(() -> list.getAdapter().getCount() == 3);
        idle();
        assertEquals("考点1：有理数的分类", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Clicking position 1 picks the second point; the detail must get that row's title as
        // index, the same position, and the whole three-item list.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(KnowledgeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("有理数的加法", detail.getStringExtra("index"));
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(3, ((List<Knowledge>) detail.getSerializableExtra("knowledgeList")).size());
    }

    /** J40: with the volumes list, 分册 picks 七年级上册 in FenceListActivity and "数" is searched in that book only. */
    @Test
    public void searchesInChosenBook() {
        // Gson parses the single-quoted JSON into two XueSub1 volumes, passed as the sub1List
        // extra that the header's right text offers as 分册.
        ArrayList<XueSub1> books = new Gson().fromJson("[{id:'b1',name:'七年级上册'},{id:'b2',name:'七年级下册'}]",
                new TypeToken<ArrayList<XueSub1>>() { }.getType());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("sub1List", books))
                .setup().get();
        search.findViewById(R.id.head_rightText).performClick();
        // The header click starts FenceListActivity for a result; the recorded IntentForResult
        // keeps the request intent so the answer can be routed back under it.
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        FenceListActivity fence = Robolectric.buildActivity(FenceListActivity.class, pick.intent).setup().get();
        ListView volumes = (ListView) fence.findViewById(R.id.listView);
        idle();
        assertEquals("七年级上册", ((TextView) volumes.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Tapping row 0 ticks its checkbox; okBtn then sets the fence screen's result, which
        // receiveResult hands to SearchActivity by hand.
        volumes.performItemClick(volumes.getChildAt(0), 0, 0);
        idle();
        assertTrue(((CheckBox) volumes.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        fence.findViewById(R.id.okBtn).performClick();
        shadowOf(search).receiveResult(pick.intent, shadowOf(fence).getResultCode(), shadowOf(fence).getResultIntent());

        final ListView list = search(search, "数");
        // With only 七年级上册 chosen, "数" gives seven rows, and none of the listed titles may contain
        // 入门.
        waitFor(() -> list.getAdapter().getCount() == 7);
        idle();
        // getChildCount covers only rows that were laid out, so the loop checks the visible rows,
        // not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().contains("入门"));
        }
    }

    /** J40 check: an empty keyword shows "请输入关键字". */
    @Test
    public void emptyKeywordIsRefused() {
        // Built with no intent, so no extras; the search helper still clicks searchBtn with the
        // field empty.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(search, "");
        // The refusal shows only as a toast, so the latest toast text is the whole check.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }

    /** J41: Home scan, each code type opens its screen; an unknown code shows the server's message. */
    @Test
    public void scansEachCodeType() {
        // home() grants PermissionsChecker.PERMISSIONS before building Home; every scan() below
        // reuses that same Home instance.
        home();
        // Each code prefix goes to its own screen: ke to WeiKeDetailActivity with a keList, cp and
        // zd to a web page titled for its type with the code in the url query, en to
        // ScanEnglishResultActivity, and ts to TingScanResultActivity with three items.
        Intent i = scan("ke-001");
        assertEquals(WeiKeDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ke1", ((List<Ke>) i.getSerializableExtra("keList")).get(0).getId());
        i = scan("cp-001");
        assertEquals(ProgressWebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("在线测评", i.getStringExtra("title"));
        assertEquals("http://service.example:8988/static/page.html?name=cp-001", i.getStringExtra("url"));
        i = scan("en-001");
        assertEquals(ScanEnglishResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("name", ((KnowledgeEnglish) i.getSerializableExtra("knowledgeEnglish")).getName());
        i = scan("zd-001");
        assertEquals("重难点拨", i.getStringExtra("title"));
        assertEquals("http://service.example:8988/static/page.html?name=zd-001", i.getStringExtra("url"));
        i = scan("ts-001");
        assertEquals(TingScanResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, ((List<?>) i.getSerializableExtra("tings")).size());

        // startScan is used rather than scan, because an unknown code starts nothing and scan
        // would poll for an intent that never comes. The toast is awaited instead, and Home's
        // started-activity queue must then be empty.
        startScan("xx-999");
        waitFor(() -> "无法识别该二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** J42: the scanned word shows word, phonogram, meaning and page; 考频 plays it; the micro-lesson row opens it. */
    @Test
    public void studiesScannedWord() throws Exception {
        home();
        // The intent returned by scan is reused to build the word screen with the same
        // knowledgeEnglish extra.
        ScanEnglishResultActivity word = Robolectric.buildActivity(ScanEnglishResultActivity.class, scan("en-001"))
                .setup().get();
        assertEquals("name", text(word, R.id.head_title));
        assertEquals("name", text(word, R.id.word));
        assertEquals("neɪm", text(word, R.id.read));
        assertEquals("n. 名字", text(word, R.id.mean));
        assertEquals("http://api.learnapp.example:8988/static/word.html?id=w1",
                shadowOf((WebView) word.findViewById(R.id.webview_detail)).getLastLoadedUrl());

        String audio = "http://api.learnapp.example:8988/static/audio.wav?w=w1";
        // Registers the audio url with ShadowMediaPlayer so the shadow can prepare it;
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        word.findViewById(R.id.kaopinLayout).performClick();
        idle();
        // player is private, so reflection reads it to reach its mediaPlayer and confirm playback
        // started after the 考频 click.
        Field player = ScanEnglishResultActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((Player) player.get(word)).mediaPlayer.isPlaying());

        ListView lessons = (ListView) word.findViewById(R.id.weikeListView);
        idle();
        assertEquals(View.VISIBLE, word.findViewById(R.id.weikeTitle).getVisibility());
        // The first lesson row must open WeiKeDetailActivity at position 0 with ke4 at the head of
        // keList.
        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        Intent lesson = shadowOf(word).getNextStartedActivity();
        assertEquals(WeiKeDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("ke4", ((List<Ke>) lesson.getSerializableExtra("keList")).get(0).getId());
        assertEquals(0, lesson.getIntExtra("position", -1));
    }

    private HomeActivity home() {
        // Granted before setup() so the permissions are already in place while Home is being
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    private void startScan(String code) {
        home.findViewById(R.id.head_leftBtn).performClick();
        // startActivityForResult is recorded in both of the shadow's queues; popping the plain
        // queue here keeps the capture intent from being returned later by scan or by the null
        // check.
        shadowOf(home).getNextStartedActivity();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        // Typing into codeInput and pressing okButton produce the scanner's result without a
        // camera.
        scanner.codeInput.setText(code);
        scanner.okButton.performClick();
        // Feeds the scanner's result code and intent back to Home under the original request
        // intent, so Home treats it as the answer to that request.
        shadowOf(home).receiveResult(capture.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private Intent scan(String code) {
        startScan(code);
        final Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it finds; polling continues until
        // Home has started something, since Home does not react at once.
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Returns the result list even when the search is refused, so each caller decides what to wait
     * for.
     */
    private static ListView search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.etSearchBar)).setText(keyword);
        search.findViewById(R.id.searchBtn).performClick();
        return (ListView) search.findViewById(R.id.listView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
