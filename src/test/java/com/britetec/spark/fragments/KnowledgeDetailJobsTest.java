/*
 * Robolectric tests that drive the knowledge-point detail screen end to end: each test goes
 * through open, which builds XueLianKeTingActivity for the math edition, taps a row of its list
 * and builds KnowledgeDetailActivity from the intent that tap started. The page on screen is found
 * as the fragment whose user-visible hint is set. Actions are reached through the bottom menu
 * dialog that the page's rightBtn shows. The fields xue and list are replaced on every open call,
 * so icon checks on list read the most recently opened course list. Results are checked through
 * toasts, dialogs, started-activity intents, row icons and the local cache database.
 */
package com.britetec.spark.fragments;

import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.activities.KnowledgeDetailActivity;
import com.britetec.spark.activities.LoginActivity;
import com.britetec.spark.activities.SearchActivity;
import com.britetec.spark.activities.WeiKeDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.databean.KnowledgeBean;
import com.britetec.spark.entity.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeDetailJobsTest {

    /**
     * Course list activity built by the latest open call; replaced each time open runs.
     */
    private XueLianKeTingActivity xue;
    /**
     * Its listView, kept so tests can read row 0's icons after reopening; a fresh list shows what
     * was loaded for that point, not leftover view state.
     */
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** J10: a note written on a knowledge point is read back when the point is opened again. */
    @Test
    public void writeAndReadNote() {
        // Posting a note needs a login; loginGateAndEmptyContent covers the logged-out path, which
        // opens LoginActivity instead.
        TestSupport.login();
        View page = page(open(0));
        ((EditText) page.findViewById(R.id.etNote)).setText("先记住数轴三要素");
        page.findViewById(R.id.okBtn).performClick();
        // Posting is asynchronous, so the test waits for the success toast before reopening the
        // point.
        waitFor(() -> "笔记发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening builds a new list and detail screen, so the note icon and note text can only
        // come from stored data, not from the earlier views.
        final View again = page(open(0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notesIcon).getVisibility());
        // The note text is filled in after the detail screen loads, hence a wait rather than a
        // direct assert.
        waitFor(() -> "先记住数轴三要素".equals(text(again, R.id.etNote)));
    }

    /** J11: the menu marks a point learned and back; the server keeps each state. */
    @Test
    public void markLearned() {
        TestSupport.login();
        View page = page(open(0));
        // clickAndWait reads the label from the menu dialog that was clicked, so 标为已会 here is the
        // action offered before the click, meaning the point was not yet learned.
        assertEquals("标为已会", clickAndWait(page, R.id.markKnownBtn));
        // A freshly opened menu on the same page now offers the reverse action.
        assertEquals("取消已会", menu(page, R.id.markKnownBtn).getText().toString());
        page = page(open(0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.yihuiIcon).getVisibility());
        assertEquals("取消已会", clickAndWait(page, R.id.markKnownBtn));
        page = page(open(0));
        // Undoing the mark hides the icon with GONE, not INVISIBLE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.yihuiIcon).getVisibility());
        assertEquals("标为已会", menu(page, R.id.markKnownBtn).getText().toString());
    }

    /** J12: the menu favourites a point and unfavourites it; the server keeps each state. */
    @Test
    public void favourite() {
        TestSupport.login();
        // Each step opens the point anew, so the label seen before each click reflects the state
        // kept from the previous step: 收藏, then 取消收藏, then 收藏 again.
        assertEquals("收藏", clickAndWait(page(open(0)), R.id.favorBtn));
        assertEquals("取消收藏", clickAndWait(page(open(0)), R.id.favorBtn));
        assertEquals("收藏", menu(page(open(0)), R.id.favorBtn).getText().toString());
    }

    /** J13: the menu's question dialog posts a question on the point to the community. */
    @Test
    public void askCommunity() {
        TestSupport.login();
        menu(page(open(0)), R.id.haveQuestionBtn).performClick();
        idle();
        // The question dialog is taken as the latest shown dialog, so no other dialog may open
        // between the click and this line.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("提问到社区", text(ask.getWindow().getDecorView(), R.id.title));
        ((EditText) ask.findViewById(R.id.et_content)).setText("0是正数还是负数？");
        ask.findViewById(R.id.okBtn).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the refreshed course list matters here; the returned detail screen is not used.
        open(0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.yiwenIcon).getVisibility());
    }

    /** J14: the menu saves the point as a PNG with a cache row; the next opening shows it cached. */
    @Test
    public void saveOffline() throws Exception {
        // No login here: saving offline works without an account, unlike notes, marks, favourites
        // and questions.
        KnowledgeDetailActivity d = open(0);
        menu(page(d), R.id.downLoadBtn).performClick();
        idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        List<KnowledgeBean> rows = new MyCacheHelper(d).getKnowledgeDao().queryForAll();
        assertEquals(1, rows.size());
        assertEquals("正数和负数的概念", rows.get(0).getTitle());
        assertEquals("数学", rows.get(0).getSubject());
        // The file name is the point's title plus .png, inside the download folder under external
        // storage.
        assertTrue(rows.get(0).getPath().endsWith("/AifengDownload/正数和负数的概念.png"));
        assertTrue(new File(rows.get(0).getPath()).length() > 0);
        // Built from the same intent rather than through open, so a new activity for the same
        // point has to read the cached state.
        KnowledgeDetailActivity again = Robolectric.buildActivity(KnowledgeDetailActivity.class, d.getIntent()).setup().get();
        idle();
        assertEquals("已缓存", menu(page(again), R.id.downLoadBtn).getText().toString());
    }

    /** J14: where the save folder cannot be made, saving says 保存失败 and keeps no cache row. */
    @Test
    public void saveIntoBlockedFolderFails() throws Exception {
        // A plain file where the download folder should be makes the folder impossible to create,
        // forcing the failure path.
        new File(Environment.getExternalStorageDirectory(), "AifengDownload").createNewFile();
        KnowledgeDetailActivity d = open(0);
        menu(page(d), R.id.downLoadBtn).performClick();
        idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new MyCacheHelper(d).getKnowledgeDao().queryForAll().size());
    }

    /** J15: related points and micro-lessons open their screens; the menu's search opens SearchActivity. */
    @Test
    public void relatedAndSearch() {
        KnowledgeDetailActivity d = open(0);
        View page = page(d);
        ListView related = (ListView) page.findViewById(R.id.guanlianListView);
        // The row view is taken from the adapter directly, so the check does not depend on the
        // inner list having laid out its children.
        assertEquals("有理数的分类", text(related.getAdapter().getView(0, null, related), R.id.name));
        related.performItemClick(null, 0, 0);
        // The tap starts the next screen asynchronously; wait until an intent is queued before
        // popping it.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent next = next(KnowledgeDetailActivity.class);
        assertEquals("关联知识点", next.getStringExtra("index"));
        // Building a screen from that intent checks it carries enough to show the related point's
        // title.
        KnowledgeDetailActivity r = Robolectric.buildActivity(KnowledgeDetailActivity.class, next).setup().get();
        idle();
        assertEquals("有理数的分类", text(page(r), R.id.contentTitle));
        ((ListView) page.findViewById(R.id.weikeListView)).performItemClick(null, 0, 0);
        assertEquals(1, ((List<?>) next(WeiKeDetailActivity.class).getSerializableExtra("keList")).size());
        menu(page, R.id.searchBtn).performClick();
        assertEquals(2, ((List<?>) next(SearchActivity.class).getSerializableExtra("sub1List")).size());
    }

    /** J10, J11–J13 login gate and empty-content checks: logged out, they open LoginActivity; logged in, empty texts are refused. */
    @Test
    public void loginGateAndEmptyContent() {
        // Not logged in yet: submitting an empty note still opens LoginActivity, so the login
        // check runs before the empty-content check.
        View page = page(open(0));
        page.findViewById(R.id.okBtn).performClick();
        next(LoginActivity.class);
        // next pops one intent per action and asserts its target, so each of the three menu
        // actions must start LoginActivity before the next is tried.
        for (int id : new int[] {R.id.markKnownBtn, R.id.favorBtn, R.id.haveQuestionBtn}) {
            menu(page, id).performClick();
            next(LoginActivity.class);
        }
        TestSupport.login();
        page.findViewById(R.id.okBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only see a toast raised by the question dialog, not
        // the one from the note form.
        ShadowToast.reset();
        menu(page, R.id.haveQuestionBtn).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.okBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused empty question leaves the dialog open for typing.
        assertTrue(ask.isShowing());
    }

    /**
     * Builds the math edition's course list, waits for exactly two rows, taps row, and returns the
     * detail activity built from the started intent; row must therefore be 0 or 1.
     */
    private KnowledgeDetailActivity open(int row) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), XueLianKeTingActivity.class).putExtra("id", "c-math-rj")
                .putExtra("flag", 0).putExtra("title", "数学").putExtra("list", new ArrayList<Subject>());
        xue = Robolectric.buildActivity(XueLianKeTingActivity.class, in).setup().get();
        list = (ListView) xue.findViewById(R.id.listView);
        // Rows arrive asynchronously; two is the row count this edition loads.
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(row), row, 0);
        waitFor(() -> shadowOf(xue).peekNextStartedActivity() != null);
        // next consumes the intent, so later next calls see only screens started afterwards.
        KnowledgeDetailActivity d = Robolectric.buildActivity(KnowledgeDetailActivity.class, next(KnowledgeDetailActivity.class)).setup().get();
        idle();
        return d;
    }

    /**
     * Pops the oldest queued started activity from the application, fails unless its component is
     * screen, and returns the intent for its extras or to build that screen.
     */
    private Intent next(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Several fragments can be attached at once; the one whose user-visible hint is true is the
     * page on screen, and an AssertionError is thrown when none is.
     */
    private static View page(KnowledgeDetailActivity d) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no current page");
    }

    /**
     * Every call shows a new menu dialog and returns the requested button from it.
     */
    private static TextView menu(View page, int button) {
        page.findViewById(R.id.rightBtn).performClick();
        idle();
        return (TextView) ShadowDialog.getLatestDialog().findViewById(button);
    }

    /**
     * Clicks a menu button, takes the newest dialog as the request's progress dialog and waits
     * until it closes. The label is read from the clicked dialog's button after the wait; the
     * tests expect it to still show the action offered before the click, while a newly opened menu
     * shows the new state.
     */
    private static String clickAndWait(View page, int button) {
        TextView b = menu(page, button);
        b.performClick();
        idle();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return b.getText().toString();
    }
}
