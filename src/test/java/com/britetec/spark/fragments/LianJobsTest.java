/*
 * Robolectric tests for the exercise (练) tab and the LianDetailActivity pages it opens, plus
 * static helpers that LianMenuJobsTest imports. lianTab builds XueLianKeTingActivity, waits until
 * XueFragment.currentXueSub2 is set and switches to the second tab. open taps one of the five
 * listed exercises, stores the new activity's controller in the static detail field and returns
 * the page fragment whose class PAGES gives for that position. Because detail is static, every
 * open call replaces it, and recreatedScreen and the other test class read it afterwards. Answers
 * are checked through drawable resource ids, WebView URLs, toasts and the error book's catalogue
 * count.
 */
package com.britetec.spark.fragments;

import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.activities.LianDetailActivity;
import com.britetec.spark.activities.LoginActivity;
import com.britetec.spark.activities.MyCommunityActivity;
import com.britetec.spark.activities.MyErrorBookCatalogActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** 练 practice of chapter ch1 (J18–J22, J24, J26); its shadows and helpers serve LianMenuJobsTest too. */
@RunWith(RobolectricTestRunner.class)
public class LianJobsTest {
    /**
     * Prefix of exercise page URLs; tests append an exercise id and a part parameter, e.g.
     * x4&part=answer, and compare with a WebView's last loaded URL.
     */
    static final String X = "http://api.example:8988/static/exercise.html?id=";
    /**
     * Audio source of the dictation word; dictation registers media info for it so
     * ShadowMediaPlayer can prepare and start it.
     */
    static final String AUDIO = "http://api.learnapp.example:8988/static/audio.wav?w=w11";
    /**
     * Index is the page type: 0 choice, 1 dictation, 2 blanks, 3 worked solution. open(position)
     * uses position as this index, which holds because the exercises at positions 0 to 3 have
     * these types.
     */
    static final Class<?>[] PAGES = {LianDetailXuanzeFragment.class, LianDetailTingliFragment.class,
            LianDetailTiankongFragment.class, LianDetailJiexiFragment.class};

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** J18: the 练 tab lists ch1's exercises with type icons; a tap opens that exercise in LianDetailActivity. */
    @Test
    public void browseAndOpen() {
        RecyclerView list = (RecyclerView) lianTab("c-math-rj").findViewById(R.id.recyclerView);
        // The RecyclerView binds rows asynchronously; five is the exercise count of this edition's
        // chosen chapter.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("1.下列各数中，是负数的是", text(list.getChildAt(0), R.id.tvName));
        assertIcon(list.getChildAt(1).findViewById(R.id.image), R.drawable.tingli);
        assertIcon(list.getChildAt(3).findViewById(R.id.image), R.drawable.da);
        // Tapping the third row passes the whole list and the index, so the detail screen can page
        // through all five exercises starting at 2.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LianDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((List<?>) next.getSerializableExtra("lianList")).size());
        assertEquals(2, next.getIntExtra("position", -1));
        LianDetailActivity detail = Robolectric.buildActivity(LianDetailActivity.class, next).setup().get();
        idle();
        assertEquals("练习", text(detail.getWindow().getDecorView(), R.id.head_title));
        // Position 2 is a fill-in page whose stem loads from the exercise URL with id x3 and
        // part=content.
        assertEquals(X + "x3&part=content", shadowOf((WebView) page(detail, 2).getView().findViewById(R.id.webview_ti)).getLastLoadedUrl());
    }

    /** J18: a chapter without exercises shows the no-data notice. */
    @Test
    public void chapterWithoutExercises() {
        // An edition whose chosen chapter has no exercises.
        View tab = lianTab("c-wl-rj");
        View notice = tab.findViewById(R.id.noDataLayout);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("还没有练习题噢，到其他章去转转吧", text(tab, R.id.noDataNotice));
        assertIcon(tab.findViewById(R.id.noDataImage), R.drawable.no_lian_data);
    }

    /** J18, J30: in an edition without a catalogue no chapter is chosen; pulling 练 or 听 to refresh only stops the spinner. */
    @Test
    public void refreshBeforeAChapterIsChosen() {
        // Reset because the field is static and would otherwise carry a chapter over from an
        // earlier test.
        XueFragment.currentXueSub2 = null;
        Intent in = new Intent(app(), XueLianKeTingActivity.class).putExtra("id", "c-math-bsd").putExtra("flag", 0)
                .putExtra("title", "数学").putExtra("list", new ArrayList<Subject>());
        XueLianKeTingActivity a = Robolectric.buildActivity(XueLianKeTingActivity.class, in).setup().get();
        // A fixed settle is used instead of waiting on currentXueSub2, which stays null for this
        // edition.
        TestSupport.settle(500);
        // Both tabs hold a BaseLoadMoreListFragment, found under the same tag as the tab.
        for (String tab : new String[] {"lian", "ting"}) {
            ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
            idle();
            BaseLoadMoreListFragment f = (BaseLoadMoreListFragment) a.getSupportFragmentManager().findFragmentByTag(tab);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) f.getView().findViewById(R.id.swipeRefreshLayout);
            // Simulates a pull gesture; with no chapter chosen, refresh must clear the spinner at
            // once instead of loading.
            swipe.setRefreshing(true);
            f.refresh();
            assertFalse(swipe.isRefreshing());
        }
    }

    /** J19: a wrong choice shows the wrong icon and the answer and lands in the error book; the right one takes it out. */
    @Test
    public void multipleChoice() {
        TestSupport.login();
        // Position 0 is the choice question; its correct option is the third, C, at child index 2.
        Fragment f = open(0);
        ViewGroup options = (ViewGroup) f.getView().findViewById(R.id.optionLayout);
        assertEquals(View.GONE, f.getView().findViewById(R.id.answerLayout).getVisibility());
        options.getChildAt(0).performClick();
        assertIcon(options.getChildAt(0).findViewById(R.id.isRightImage), R.drawable.wrong);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.answerLayout).getVisibility());
        assertEquals("隐藏答案", text(f.getView(), R.id.lookAnswerBtn));
        assertTrue(text(f.getView(), R.id.rightAnswer).endsWith(" C"));
        // The error book is read back as stored for the account; after the wrong answer it shows
        // two, and the right answer at index 2 brings it down by one.
        assertErrorBook("共错2个");
        options.getChildAt(2).performClick();
        assertIcon(options.getChildAt(2).findViewById(R.id.isRightImage), R.drawable.right);
        assertErrorBook("共错1个");
    }

    /** J20: fill in the blanks: the right blank turns gray, the wrong one red, the answers show, the question lands in the error book. */
    @Test
    public void fillInTheBlanks() {
        TestSupport.login();
        View v = open(2).getView();
        ViewGroup blanks = (ViewGroup) v.findViewById(R.id.answerLayout);
        EditText first = (EditText) blanks.getChildAt(0).findViewById(R.id.etContent);
        EditText second = (EditText) blanks.getChildAt(1).findViewById(R.id.etContent);
        assertEquals("2", second.getHint().toString());
        // 3 is judged right and 5 wrong against the stored answer 3,-5 that downloadEachType reads
        // from the cache.
        first.setText("3");
        second.setText("5");
        v.findViewById(R.id.submitBtn).performClick();
        // Backgrounds are compared by the drawable resource they were created from.
        assertEquals(R.drawable.gray_stroke_bg, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.red_stroke_bg, shadowOf(second.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, v.findViewById(R.id.showAnswerLayout).getVisibility());
        assertEquals("隐藏答案", text(v, R.id.lookAnswerBtn));
        assertErrorBook("共错2个");
    }

    /** J21: dictation: the word's sound plays; the word typed in any case is right (gray) and the answer panel shows it. */
    @Test
    public void dictation() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player shadow created, so the test can find the one given the word's
        // audio.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Declares the audio as a 1000 ms clip with no preparation delay, so the player can reach
        // STARTED during idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View v = open(1).getView();
        v.findViewById(R.id.playSoundBtn).performClick();
        idle();
        assertTrue(players.stream().anyMatch(p -> DataSource.toDataSource(AUDIO).equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        EditText answer = (EditText) v.findViewById(R.id.etAnswer);
        // Uppercase input against the stored word rational checks that the comparison ignores
        // case.
        answer.setText("RATIONAL");
        v.findViewById(R.id.submitBtn).performClick();
        assertEquals(R.drawable.gray_stroke_bg, shadowOf(answer.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, v.findViewById(R.id.answerLayout).getVisibility());
        assertEquals("rational", text(v, R.id.word));
    }

    /** J22: a worked solution: the stem loads; 查看答案 shows the answer and 隐藏答案 hides it again. */
    @Test
    public void workedSolution() {
        View v = open(3).getView();
        WebView answer = (WebView) v.findViewById(R.id.webview_answer);
        // Both the stem and the answer load when the page opens; the button only toggles the
        // answer's visibility.
        assertEquals(X + "x4&part=content", shadowOf((WebView) v.findViewById(R.id.webview_ti)).getLastLoadedUrl());
        assertEquals(X + "x4&part=answer", shadowOf(answer).getLastLoadedUrl());
        assertEquals(View.GONE, answer.getVisibility());
        v.findViewById(R.id.lookAnswerBtn).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("隐藏答案", text(v, R.id.lookAnswerBtn));
        v.findViewById(R.id.lookAnswerBtn).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals("查看答案", text(v, R.id.lookAnswerBtn));
    }

    /** J21, J22: the exercise pages show again when the system recreates the screen (a rotation). */
    @Test
    public void recreatedScreen() {
        // Uses the controller open stored in detail; recreate rebuilds the activity as on a
        // configuration change and its pages must show content again.
        open(2);
        LianDetailActivity again = detail.recreate().get();
        idle();
        assertEquals("rational", text(page(again, 1).getView(), R.id.word));
        assertEquals(X + "x4&part=content", shadowOf((WebView) page(again, 3).getView().findViewById(R.id.webview_ti)).getLastLoadedUrl());
    }

    /** J24: 我有疑问 opens "提问到社区"; the question is sent ("提交成功") and is listed in 我的社区. */
    @Test
    public void askAboutExercise() {
        TestSupport.login();
        menu(open(0)).findViewById(R.id.haveQuestionBtn).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("提问到社区", text(ask.getWindow().getDecorView(), R.id.title));
        ((EditText) ask.findViewById(R.id.et_content)).setText("为什么不选A？");
        ask.findViewById(R.id.okBtn).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new MyCommunityActivity loads the account's questions, so the posted question must
        // come back as the first row.
        RecyclerView mine = (RecyclerView) Robolectric.buildActivity(
                MyCommunityActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> mine.getChildCount() > 0);
        assertEquals("为什么不选A？", text(mine.getChildAt(0), R.id.title));
    }

    /** J26: 错题本 in the exercise menu opens the error book. */
    @Test
    public void errorBookFromExercise() {
        TestSupport.login();
        Fragment f = open(3);
        menu(f).findViewById(R.id.errorBookBtn).performClick();
        assertEquals(MyErrorBookCatalogActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J19, J21, J23, J24, J26 checks: logged out, answers are judged but not sent, 收藏 and 错题本 ask to log in, 我有疑问 does nothing; logged in, an empty question is refused. */
    @Test
    public void loginAndEmptyChecks() {
        // No login yet in this test.
        Fragment f = open(0);
        ViewGroup options = (ViewGroup) f.getView().findViewById(R.id.optionLayout);
        // The right option still shows the right icon, since judging is done on the page.
        options.getChildAt(2).performClick();
        assertIcon(options.getChildAt(2).findViewById(R.id.isRightImage), R.drawable.right);
        // The dictation page of the same activity, found by type.
        View ting = page(f.getActivity(), 1).getView();
        ((EditText) ting.findViewById(R.id.etAnswer)).setText("rationel");
        ting.findViewById(R.id.submitBtn).performClick();
        assertEquals(R.drawable.red_stroke_bg, shadowOf(ting.findViewById(R.id.etAnswer).getBackground()).getCreatedFromResId());
        for (int id : new int[] {R.id.favorBtn, R.id.errorBookBtn}) {
            menu(f).findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
        }
        // Logged out, 我有疑问 opens no dialog, so the latest dialog is the dismissed menu.
        menu(f).findViewById(R.id.haveQuestionBtn).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Logging in now affects the already open page, because the login check runs at click
        // time.
        TestSupport.login();
        menu(f).findViewById(R.id.haveQuestionBtn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Compares by the resource id the ImageView's drawable was created from.
     */
    static void assertIcon(View image, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }

    /** The 练 tab of the subject edition, its chapter as XueFragment picks it. */
    static View lianTab(String edition) {
        // Reset so the wait below sees the chapter picked for this activity, not a value left in
        // the static field.
        XueFragment.currentXueSub2 = null;
        Intent in = new Intent(app(), XueLianKeTingActivity.class).putExtra("id", edition).putExtra("flag", 0)
                .putExtra("title", "数学").putExtra("list", new ArrayList<Subject>());
        XueLianKeTingActivity a = Robolectric.buildActivity(XueLianKeTingActivity.class, in).setup().get();
        waitFor(() -> XueFragment.currentXueSub2 != null);
        ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        return a.getSupportFragmentManager().findFragmentByTag("lian").getView();
    }

    /**
     * Controller of the most recently opened LianDetailActivity; tests use it to recreate the
     * screen or to pause, stop and destroy it.
     */
    static ActivityController<LianDetailActivity> detail;

    /** Opens ch1's exercise at position from the 练 tab and returns its page. */
    static Fragment open(int position) {
        RecyclerView list = (RecyclerView) lianTab("c-math-rj").findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 5);
        list.getChildAt(position).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        detail = Robolectric.buildActivity(LianDetailActivity.class, next).setup();
        idle();
        return page(detail.get(), position);
    }

    /**
     * Returns the first attached fragment of class PAGES[type]; type must be 0 to 3.
     */
    static Fragment page(android.support.v4.app.FragmentActivity detail, int type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (PAGES[type].isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no page " + PAGES[type]);
    }

    /** Opens the page's bottom menu (rightBtn) and returns its view. */
    static View menu(Fragment page) {
        page.getView().findViewById(R.id.rightBtn).performClick();
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Reopens the error book until its 数学 catalogue shows the count. */
    static void assertErrorBook(String count) {
        // Each attempt builds a new catalogue activity, so the count is reloaded; the outer wait
        // repeats until it matches, the inner one until rows are bound.
        waitFor(() -> {
            RecyclerView rv = (RecyclerView) Robolectric.buildActivity(MyErrorBookCatalogActivity.class).setup().get()
                    .findViewById(R.id.recyclerView);
            waitFor(() -> rv.getChildCount() > 0);
            return count.equals(text(rv.getChildAt(0), R.id.collectionNumber));
        });
    }
}
