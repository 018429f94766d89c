/*
 * Robolectric tests for the first tab of XueLianKeTingActivity: the catalogue wheels, the
 * knowledge point list, KnowledgeDetailActivity pages, English word rows with their audio, and
 * word search. Each test builds the screen through open, which passes the edition id, flag and
 * title extras and returns the list view. Content arrives asynchronously, so tests poll the list's
 * child or adapter count before asserting. items reads a WheelView's non-blank labels, and page
 * takes the fragment whose user-visible hint is true as the current detail page.
 */
package com.britetec.spark.fragments;

import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.activities.KnowledgeDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.entity.Subject;
import com.britetec.spark.utils.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XueJobsTest {
    /**
     * Registered with ShadowMediaPlayer only when englishWords needs it, then compared with the
     * data source of the word player.
     */
    static final String AUDIO = "http://api.learnapp.example:8988/static/audio.wav?w=w1";

    private XueLianKeTingActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** J08: 学 shows the maths catalogue on three wheels and the section's knowledge points with their icons. */
    @Test
    public void browseCatalogue() {
        TestSupport.login();
        final ListView list = open("c-math-rj", 0, "数学");
        // The first section of the maths catalogue has two knowledge points, and the wheels and
        // icons are only checked once they are shown.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("七年级上册", "七年级下册"), items(R.id.wheelView1));
        assertEquals(Arrays.asList("第一章 有理数", "第二章 整式的加减"), items(R.id.wheelView2));
        assertEquals(Arrays.asList("1.1 正数和负数", "1.2 有理数", "1.3 有理数的加减法"), items(R.id.wheelView3));
        assertEquals("考点1：正数和负数的概念", text(list.getChildAt(0), R.id.title));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.yihuiIcon).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.yihuiIcon).getVisibility());
        // childTitle is static and joins the first two wheel selections with ">".
        assertEquals("七年级上册>第一章 有理数", XueFragment.childTitle);
        ((com.britetec.spark.widgets.WheelView) activity.findViewById(R.id.wheelView3)).setSeletion(1);
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("考点1：有理数的分类", text(list.getChildAt(0), R.id.title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notesIcon).getVisibility());
    }

    /** J08: recreated by the system while 练 is shown, 学 lists the catalogue once it is shown again. */
    @Test
    public void catalogueAfterRecreationOnAnotherTab() {
        // Cleared so the wait after setup ends only once this activity has set the value again.
        XueFragment.currentXueSub2 = null;
        ActivityController<XueLianKeTingActivity> c = Robolectric.buildActivity(XueLianKeTingActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), XueLianKeTingActivity.class).putExtra("id", "c-math-rj")
                .putExtra("flag", 0).putExtra("title", "数学").putExtra("list", new ArrayList<Subject>())).setup();
        waitFor(() -> XueFragment.currentXueSub2 != null);
        ((TabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        // Cleared again before recreate, so the next wait sees the recreated screen's load rather
        // than the old one.
        XueFragment.currentXueSub2 = null;
        activity = c.recreate().get();
        waitFor(() -> XueFragment.currentXueSub2 != null);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        idle();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("七年级上册", "七年级下册"), items(R.id.wheelView1));
    }

    /** J09: a tapped point opens KnowledgeDetailActivity with the chapter's unlearned points; a swipe shows the next. */
    @Test
    public void openAndSwipe() {
        TestSupport.login();
        final ListView list = open("c-math-rj", 0, "数学");
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The detail screen is started after an asynchronous step, so the test polls for the
        // started intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowledgeDetailActivity.class.getName(), next.getComponent().getClassName());
        // Seven points from the chapter are expected to travel in the knowledgeList extra.
        assertEquals(7, ((List<?>) next.getSerializableExtra("knowledgeList")).size());
        KnowledgeDetailActivity d = Robolectric.buildActivity(KnowledgeDetailActivity.class, next).setup().get();
        idle();
        assertEquals("七年级上册>第一章 有理数>", text(d.getWindow().getDecorView(), R.id.head_title));
        View page = page(d);
        assertEquals("正数和负数的概念", text(page, R.id.contentTitle));
        assertEquals("http://api.learnapp.example:8988/static/knowledge.html?id=k1&part=detail",
                shadowOf((WebView) page.findViewById(R.id.webview_detail)).getLastLoadedUrl());
        ((ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertEquals("有理数的分类", text(page(d), R.id.contentTitle));
    }

    /** J16: English 学 shows units and lessons on two wheels and the lesson's words; a word opens its detail and plays. */
    @Test
    public void englishWords() {
        final ListView list = open("c-en-rj", 1, "英语");
        // Adapter count is used because five word rows is the data size, not the number of child
        // views.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("七年级上册", "七年级下册"), items(R.id.wheelView1));
        assertEquals(Arrays.asList("Unit 1 My name's Gina.", "Unit 2 This is my sister."), items(R.id.wheelView2));
        View row = list.getChildAt(0);
        assertEquals("name n. 名字 [ neɪm ] 5", text(row, R.id.word) + " " + text(row, R.id.mean) + " "
                + text(row, R.id.read) + " " + text(row, R.id.kaoPin));
        assertEquals(View.GONE, row.findViewById(R.id.webview_detail).getVisibility());
        // Tapping the row's click layout expands its hidden web view and loads the word's detail
        // page.
        row.findViewById(R.id.clickLayout).performClick();
        idle();
        WebView web = (WebView) list.getChildAt(0).findViewById(R.id.webview_detail);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://api.learnapp.example:8988/static/word.html?id=w1", shadowOf(web).getLastLoadedUrl());
        // The audio source is registered before the tap so the player can prepare it; a 1000 ms
        // duration is enough.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.getChildAt(0).findViewById(R.id.kaopinLayout).performClick();
        idle();
        Fragment xue = activity.getSupportFragmentManager().findFragmentByTag("xue");
        MediaPlayer mp = ((Player) ReflectionHelpers.getField(xue, "player")).mediaPlayer;
        assertEquals(DataSource.toDataSource(AUDIO), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
        ((com.britetec.spark.widgets.WheelView) activity.findViewById(R.id.wheelView2)).setSeletion(1);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("sister", text(list.getChildAt(0), R.id.word));
    }

    /** J16: back from another tab, the unit wheel still refills the lesson wheel and lists the new lesson's words. */
    @Test
    public void englishWheelsAfterTabSwitch() {
        final ListView list = open("c-en-rj", 1, "英语");
        waitFor(() -> list.getAdapter().getCount() == 5);
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        // The switch to tab 1 and back must not detach the wheel listeners: choosing the second
        // book then leaves one unit on the lesson wheel and two words.
        host.setCurrentTab(1);
        idle();
        host.setCurrentTab(0);
        idle();
        ((com.britetec.spark.widgets.WheelView) activity.findViewById(R.id.wheelView1)).setSeletion(1);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Unit 1 Can you play the guitar?"), items(R.id.wheelView2));
    }

    /** J17: an empty search asks for a keyword; a search lists the matching words; clearing restores the lesson's words. */
    @Test
    public void searchWords() {
        final ListView list = open("c-en-rj", 1, "英语");
        waitFor(() -> list.getAdapter().getCount() == 5);
        EditText bar = (EditText) activity.findViewById(R.id.etSearchBar);
        activity.findViewById(R.id.searchBtn).performClick();
        // An empty search bar gives a toast and leaves the list as it was.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        bar.setText("guitar");
        activity.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("guitar", text(list.getChildAt(0), R.id.word));
        activity.findViewById(R.id.searchClear).performClick();
        idle();
        assertEquals("", bar.getText().toString());
        // Clearing empties the bar and restores all five lesson words, with name first again.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("name", text(list.getChildAt(0), R.id.word));
    }

    private ListView open(String edition, int flag, String title) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), XueLianKeTingActivity.class).putExtra("id", edition)
                .putExtra("flag", flag).putExtra("title", title).putExtra("list", new ArrayList<Subject>());
        activity = Robolectric.buildActivity(XueLianKeTingActivity.class, in).setup().get();
        // Idles so that the first tab's views exist before the list view is looked up.
        idle();
        return (ListView) activity.findViewById(R.id.listView);
    }

    private List<String> items(int wheel) {
        // The wheel's first child holds one TextView per row, and blank labels are dropped so only
        // real entries are compared.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(wheel)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String s = ((TextView) rows.getChildAt(i)).getText().toString();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    private static View page(KnowledgeDetailActivity d) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment with a true user-visible hint, or fails when there is
            // none.
            if (f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no current page");
    }
}
