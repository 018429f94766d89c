/*
 * Robolectric tests for the exercise menu's favourite and download actions, reusing LianJobsTest's
 * open and menu helpers and its static detail controller. A download is started by clicking
 * downloadBtn and advancing the main looper, then judged by the toast, by no dialog left showing,
 * and by rows and files in the offline cache opened through MyCacheHelper. Downloads that are
 * abandoned, blocked by a file where the download folder belongs, or whose pages never gain a
 * height must leave no ExercisesBean row. Loops destroy the detail screen through detail before
 * opening the next exercise.
 */
package com.britetec.spark.fragments;

import static com.britetec.spark.TestSupport.waitFor;
import static com.britetec.spark.fragments.LianJobsTest.menu;
import static com.britetec.spark.fragments.LianJobsTest.open;
import static com.britetec.spark.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.TestShadows;
import com.britetec.spark.TestSupport;
import com.britetec.spark.databean.ExerJiexiBean;
import com.britetec.spark.databean.ExerTiankongBean;
import com.britetec.spark.databean.ExerTingliBean;
import com.britetec.spark.databean.ExerXuanzeBean;
import com.britetec.spark.databean.ExercisesBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The exercise menu: favourite (J23) and download for offline practice (J25). */
@RunWith(RobolectricTestRunner.class)
public class LianMenuJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** J23: 收藏 is held by the server (the reopened exercise offers 取消收藏); 取消收藏 removes it again. */
    @Test
    public void favourite() {
        TestSupport.login();
        // Each step reopens the exercise, so both labels come from stored state: first 收藏 becomes
        // 取消收藏, then back to 收藏.
        for (String[] step : new String[][] {{"收藏", "取消收藏"}, {"取消收藏", "收藏"}}) {
            View menu = menu(open(0));
            assertEquals(step[0], text(menu, R.id.favorBtn));
            menu.findViewById(R.id.favorBtn).performClick();
            // The click shows a progress dialog; the request has ended when it closes.
            final Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertEquals(step[1], text(menu(open(0)), R.id.favorBtn));
        }
    }

    /** J25: each of the four types downloads ("已下载"): page images and rows in the offline cache, the dictation's mp3. */
    @Test
    public void downloadEachType() throws Exception {
        // Dictation, position 1, goes first; the type assertions below expect cache rows in the
        // order 1, 0, 2, 3.
        for (int i : new int[] {1, 0, 2, 3}) {
            menu(open(i)).findViewById(R.id.downloadBtn).performClick();
            // Advances the main looper by three seconds so delayed steps of the download run.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Only the dictation download shows the mobile-data confirmation here; its positive
            // button lets the download go on.
            if (i == 1) {
                AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("您正在使用数据流量，是否确定下载？", shadowOf(mobileData).getMessage().toString());
                mobileData.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            waitFor(() -> "已下载".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // Ends the screen so the next open starts with a new one.
            LianJobsTest.detail.pause().stop().destroy();
        }
        MyCacheHelper db = new MyCacheHelper(LianJobsTest.app());
        List<ExercisesBean> rows = db.getExercisesDao().queryForAll();
        assertEquals(4, rows.size());
        String[] types = {"type_tingli", "type_xuanze", "type_tiankong", "type_jiexi"};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], rows.get(i).getType());
            assertEquals("数学", rows.get(i).getSubject());
        }
        ExerXuanzeBean choice = db.getExerXuanzeDao().queryForAll().get(0);
        // The stored answer is option index 2 (C), and options hold four comma-separated entries.
        assertEquals(2, choice.getAnswer());
        assertEquals(4, choice.getOptions().split(",").length);
        // content and detail hold paths of saved page images, which must be non-empty files.
        assertTrue(new File(choice.getContent()).length() > 0 && new File(choice.getDetail()).length() > 0);
        ExerTingliBean dictation = db.getExerTingliDao().queryForAll().get(0);
        assertEquals("rational", dictation.getWord());
        // The sound is saved as the word plus .mp3 in the download folder.
        assertTrue(dictation.getFilepath().endsWith("AifengDownload/rational.mp3") && new File(dictation.getFilepath()).length() > 0);
        assertTrue(new File(dictation.getDetail()).length() > 0);
        ExerTiankongBean blanks = db.getExerTiankongDao().queryForAll().get(0);
        assertEquals("3,-5", blanks.getAnswer());
        assertTrue(new File(blanks.getContent()).length() > 0);
        ExerJiexiBean solution = db.getExerJiexiDao().queryForAll().get(0);
        assertTrue(new File(solution.getDetail()).length() > 0);
        // A new screen for the solution reads the downloaded state back from the cache.
        assertEquals("已下载", text(menu(open(3)), R.id.downloadBtn));
    }

    /** J25: leaving the exercise while its download waits to retry drops the retry. */
    @Test
    public void leaveWhileDownloadWaits() throws Exception {
        // Each screen is destroyed right after the click and before the looper runs, so no waiting
        // step of its download may save anything.
        for (int i = 0; i < 4; i++) {
            menu(open(i)).findViewById(R.id.downloadBtn).performClick();
            LianJobsTest.detail.pause().stop().destroy();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        assertEquals(0, new MyCacheHelper(LianJobsTest.app()).getExercisesDao().countOf());
    }

    /** J25: when the page images cannot be written (the download folder is a file), each type fails and saves nothing. */
    @Test
    public void imagesCannotBeWritten() throws Exception {
        // A file where the download folder belongs blocks writing the page images.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AifengDownload").createNewFile());
        eachTypeFails();
    }

    /** A page that never gains a height, as one whose address does not load. */
    @Implements(WebView.class)
    public static class BlankWebView extends TestShadows.RenderedWebView {
        @Implementation
        protected int getContentHeight() {
            return 0;
        }
    }

    /** J25: when the pages never render, each type stops retrying and fails. */
    @Test
    @Config(shadows = BlankWebView.class)
    public void pagesNeverRender() throws Exception {
        eachTypeFails();
    }

    private static void eachTypeFails() throws Exception {
        for (int i = 0; i < 4; i++) {
            ShadowToast.reset();
            menu(open(i)).findViewById(R.id.downloadBtn).performClick();
            // Twelve seconds of looper time lets the download's retries run out.
            ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
            // Blanks, position 2, fail with 下载失败，请重试; the other three types with 保存失败，请重试.
            assertEquals(i == 2 ? "下载失败，请重试" : "保存失败，请重试", ShadowToast.getTextOfLatestToast());
            // No progress dialog may be left open after a failure.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            LianJobsTest.detail.pause().stop().destroy();
        }
        assertEquals(0, new MyCacheHelper(LianJobsTest.app()).getExercisesDao().countOf());
    }

    /** J25: when the dictation's sound cannot be saved, the download ends with 保存失败，请重试. */
    @Test
    public void dictationSoundFails() throws Exception {
        // A directory at the mp3's path makes saving the sound fail while page images can still be
        // written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AifengDownload/rational.mp3").mkdirs());
        menu(open(1)).findViewById(R.id.downloadBtn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(0, new MyCacheHelper(LianJobsTest.app()).getExerTingliDao().countOf());
    }

    /** J25: a downloaded exercise offers 已下载 when its menu is opened again. */
    @Test
    public void downloadedMenuAgain() {
        Fragment f = open(2);
        menu(f).findViewById(R.id.downloadBtn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "已下载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已下载", text(menu(f), R.id.downloadBtn));
    }

    /** J25: a choice question whose view was rebuilt saves its own four options. */
    @Test
    public void choiceViewRebuilt() throws Exception {
        Fragment f = open(0);
        // Detaching and attaching with commitNow rebuilds the fragment's view synchronously while
        // keeping the same fragment instance.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        menu(f).findViewById(R.id.downloadBtn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "已下载".equals(ShadowToast.getTextOfLatestToast()));
        ExerXuanzeBean choice = new MyCacheHelper(LianJobsTest.app()).getExerXuanzeDao().queryForAll().get(0);
        // Four options means the rebuilt view's options were saved once, neither lost nor
        // repeated.
        assertEquals(4, choice.getOptions().split(",").length);
    }
}
