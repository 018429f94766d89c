/*
 * Robolectric tests that drive the offline-cache screens end to end. Each test seeds rows into the
 * local cache database through MyCacheHelper's DAOs, opens a screen, taps lists and buttons, and
 * then checks the intents started, the views shown and the row counts left in the database. setUp
 * resets the app with TestSupport.freshStart and opens a new helper. It also installs a
 * MediaPlayer create listener that puts every ShadowMediaPlayer into players, so playing() and the
 * release test can inspect players that the activities create themselves. Every step that posts
 * work to the main looper is followed by an idle, so the next assertion sees the finished result.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.MyDownloadFileChangeListener;
import com.britetec.spark.MyFileDownloadStatusListener;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.databean.ExerJiexiBean;
import com.britetec.spark.databean.ExerTiankongBean;
import com.britetec.spark.databean.ExerTingliBean;
import com.britetec.spark.databean.ExerXuanzeBean;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.databean.KnowledgeBean;
import com.britetec.spark.databean.ListeningBean;
import com.britetec.spark.fragments.CacheJiexiFragment;
import com.britetec.spark.fragments.CacheTTingliFragment;
import com.britetec.spark.fragments.CacheTiankongFragment;
import com.britetec.spark.fragments.CacheXuanzeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest {
    /**
     * Opened after freshStart, so it sees the reset database; tests seed rows through its DAOs
     * before they open any screen.
     */
    private MyCacheHelper db;
    /**
     * Filled by the create listener in setUp with every shadow player made during the test, in
     * creation order; nothing else adds to it.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() {
        TestSupport.freshStart();
        db = new MyCacheHelper(RuntimeEnvironment.getApplication());
        // The listener is static on ShadowMediaPlayer, so it must be set before any activity
        // builds a player, or that player would never reach players.
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
    }

    /** Writes a PNG under AifengDownload as the save actions do. */
    private static String png(String name, int w, int h) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "AifengDownload");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a blank ARGB bitmap of w by h pixels; the 10 by 6000 image used later is what
            // makes the detail screen split its content into slices.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 20, out);
        }
        return f.getPath();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible; the idle then runs
        // work those callbacks posted, such as the first adapter load.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Intent tap(Activity a, AdapterView<?> list, int i) {
        // Passes a null view with position and id both set to i; the idle lets the click's handler
        // finish before the started intent is read.
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started no activity; the shadow hands out each started intent
        // once, so a second call moves to the next one.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void confirmDelete(String title) {
        // Fails with a NullPointerException if no dialog was shown; the message must match
        // exactly, for example "确定删除 选择吗？" for the title 选择.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除 " + title + "吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Positive button deletes; the idle lets the deletion and the list refresh run before
        // callers count rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int res(View v) {
        // An ImageView is judged by its drawable and any other view, such as an EditText, by its
        // background; the result is the drawable resource id, compared against R.drawable values.
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the root view of the first attached fragment of that type; a ViewPager page not
        // created yet is absent here and ends in the AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    private boolean playing(String path) {
        for (ShadowMediaPlayer p : players) {
            // A player counts only if its data source was built from the same path and it is still
            // STARTED; a paused or released player does not.
            if (DataSource.toDataSource(path).equals(p.getDataSource())
                    && p.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    private static View tab(MycacheActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(i);
        // The idle lets the pager's adapter create the page; the "android:switcher:<pager
        // id>:<position>" tag is the one FragmentPagerAdapter gives its pages, so the lookup finds
        // page i.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    /** J60: each tab lists the distinct cached subjects, or the empty notice; a subject opens its cache screen. */
    @Test
    public void cacheTabsListSubjects() throws Exception {
        // Three knowledge rows with two distinct subjects, 数学 twice and 英语 once, so the first tab
        // is expected to list 2 entries.
        db.getKnowledgeDao().create(new KnowledgeBean("数轴", "数学", "a.png", 0));
        db.getKnowledgeDao().create(new KnowledgeBean("name", "英语", "b.png", 0));
        db.getKnowledgeDao().create(new KnowledgeBean("相反数", "数学", "c.png", 0));
        db.getExercisesDao().create(new ExercisesBean("x1", "数学", "type_xuanze", "1"));
        MycacheActivity cache = open(MycacheActivity.class, null);
        AdapterView<?> knowledge = (AdapterView<?>) tab(cache, 0);
        assertEquals(2, knowledge.getAdapter().getCount());
        // The test expects 英语 at position 1, after 数学, and the started intent carries it as the
        // "subject" extra.
        Intent k = tap(cache, knowledge, 1);
        assertEquals(MyKnowledgeActivity.class.getName(), k.getComponent().getClassName());
        assertEquals("英语", k.getStringExtra("subject"));
        AdapterView<?> lian = (AdapterView<?>) tab(cache, 1);
        assertEquals(1, lian.getAdapter().getCount());
        assertEquals(MyExerciseActivity.class.getName(), tap(cache, lian, 0).getComponent().getClassName());
        // No listening rows exist yet, so the third tab's root view is the empty-notice TextView
        // rather than a list.
        assertEquals("您暂未添加相关缓存~", ((TextView) tab(cache, 2)).getText().toString());

        db.getListeningDao().create(new ListeningBean("t1", "数学", "u", "p", "00:12", "1", 100));
        // A new activity is opened because the first one built its listening tab before this row
        // existed.
        MycacheActivity again = open(MycacheActivity.class, null);
        Intent t = tap(again, (AdapterView<?>) tab(again, 2), 0);
        assertEquals(MyListeningActivity.class.getName(), t.getComponent().getClassName());
        assertEquals("数学", t.getStringExtra("subject"));
    }

    /** J61: a knowledge point saved as a PNG is listed under its subject and shown in 5000 px slices. */
    @Test
    public void offlineKnowledgeShowsSavedImage() throws Exception {
        // A 10 by 6000 PNG stored as the knowledge image path; 6000 px split into slices of at
        // most 5000 gives two images, 5000 and 1000 high.
        db.getKnowledgeDao().create(new KnowledgeBean("数轴", "数学", png("数轴", 10, 6000), 0));
        MyKnowledgeActivity list = open(MyKnowledgeActivity.class, new Intent().putExtra("subject", "数学"));
        ListView lv = (ListView) list.findViewById(R.id.listview);
        assertEquals("数轴", lv.getAdapter().getItem(0));
        // The detail screen is built straight from the intent the list tap produced, so the extras
        // the list sets are what it reads.
        CacheKnowledgeDetailActivity detail = open(CacheKnowledgeDetailActivity.class, tap(list, lv, 0));
        assertEquals("我的离线知识点", ((TextView) detail.findViewById(R.id.head_title)).getText().toString());
        ViewGroup content = (ViewGroup) detail.findViewById(R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals(5000, ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap().getHeight());
        assertEquals(1000, ((BitmapDrawable) ((ImageView) content.getChildAt(1)).getDrawable()).getBitmap().getHeight());
    }

    /** J62: the four cached exercise types answer offline; a long-press deletes an exercise from the cache. */
    @Test
    public void offlineExercisesAnswerAndDelete() throws Exception {
        String img = png("x", 10, 10);
        File mp3 = new File(new File(img).getParent(), "rational.mp3");
        mp3.createNewFile();
        // The mp3 is an empty file; registering media info with a duration of 1000 ms and no
        // preparation delay lets the shadow player prepare and start it anyway.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Four comma-separated option images with answer 2; the test then expects option 0 to be
        // marked wrong and option 2 right, so the answer counts options from zero.
        ExerXuanzeBean x = new ExerXuanzeBean("选择", img, img + "," + img + "," + img + "," + img, 2, img);
        db.getExerXuanzeDao().create(x);
        // Expected answers 3 and -5: typing 3 and 5 should leave the first blank gray and turn the
        // second red.
        ExerTiankongBean f = new ExerTiankongBean("填空", img, "3,-5", img);
        db.getExerTiankongDao().create(f);
        ExerJiexiBean j = new ExerJiexiBean("解答", img, img);
        db.getExerJiexiDao().create(j);
        ExerTingliBean t = new ExerTingliBean("听写", mp3.getPath(), "rational", "", "有理数", img);
        db.getExerTingliDao().create(t);
        // Ids are read after create, which is when the DAO fills in each bean's generated id.
        int[] ids = {x.getId(), f.getId(), j.getId(), t.getId()};
        // Flattened title and type-key pairs; entry 2i is the title and entry 2i+1 the type, and
        // each index row links to its exercise by id as a string.
        String[] types = {"选择", "type_xuanze", "填空", "type_tiankong", "解答", "type_jiexi", "听写", "type_tingli"};
        for (int i = 0; i < 4; i++) {
            db.getExercisesDao().create(new ExercisesBean(types[2 * i], "数学", types[2 * i + 1], ids[i] + ""));
        }
        MyExerciseActivity list = open(MyExerciseActivity.class, new Intent().putExtra("subject", "数学"));
        ListView lv = (ListView) list.findViewById(R.id.listview);
        assertEquals(4, lv.getAdapter().getCount());
        Intent detail = tap(list, lv, 0);
        // The "data" extra is replaced with an ArrayList copy of the same elements before the
        // detail activity is built from the intent.
        detail.putExtra("data", new ArrayList<>((List<?>) detail.getSerializableExtra("data")));
        CacheExerciseDetailActivity d = open(CacheExerciseDetailActivity.class, detail);
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
        // The choice page is position 0 and shows first, so its options can be clicked without
        // moving the pager.
        ViewGroup options = (ViewGroup) page(d, CacheXuanzeFragment.class).findViewById(R.id.optionLayout);
        options.getChildAt(0).performClick();
        options.getChildAt(2).performClick();
        assertEquals(R.drawable.wrong, res(options.getChildAt(0).findViewById(R.id.isRightImage)));
        assertEquals(R.drawable.right, res(options.getChildAt(2).findViewById(R.id.isRightImage)));

        // The fill-in page sits at position 1, inside the pager's default one-page offscreen
        // limit, so it already exists; pages 2 and 3 need setCurrentItem first.
        View blanks = page(d, CacheTiankongFragment.class);
        ViewGroup inputs = (ViewGroup) blanks.findViewById(R.id.answerLayout);
        ((EditText) inputs.getChildAt(0).findViewById(R.id.etContent)).setText("3");
        ((EditText) inputs.getChildAt(1).findViewById(R.id.etContent)).setText("5");
        blanks.findViewById(R.id.submitBtn).performClick();
        assertEquals(R.drawable.gray_stroke_bg, res(inputs.getChildAt(0).findViewById(R.id.etContent)));
        assertEquals(R.drawable.red_stroke_bg, res(inputs.getChildAt(1).findViewById(R.id.etContent)));
        // After a submit with a wrong blank, the answer panel is expected to be visible.
        assertEquals(View.VISIBLE, blanks.findViewById(R.id.showAnswerLayout).getVisibility());

        // The worked-answer page is created only once the pager is within one page of it, hence
        // the move and the idle.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View worked = page(d, CacheJiexiFragment.class);
        worked.findViewById(R.id.lookAnswerBtn).performClick();
        assertEquals(View.VISIBLE, worked.findViewById(R.id.imageview_answer).getVisibility());
        // The button's text toggles to 隐藏答案 once the answer image is shown.
        assertEquals("隐藏答案", text(worked, R.id.lookAnswerBtn));

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View listen = page(d, CacheTTingliFragment.class);
        listen.findViewById(R.id.playSoundBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing(mp3.getPath()));
        ((EditText) listen.findViewById(R.id.etAnswer)).setText("Rational");
        listen.findViewById(R.id.submitBtn).performClick();
        assertEquals(R.drawable.gray_stroke_bg, res(listen.findViewById(R.id.etAnswer)));

        // Calls the long-click listener directly for row 0 with a null view; true means the press
        // was consumed and the confirm dialog is up.
        assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
        confirmDelete("选择");
        assertEquals(3, lv.getAdapter().getCount());
        // Deleting removes both the index row, 4 to 3, and the exercise's own row in the choice
        // table, 1 to 0.
        assertEquals(3, db.getExercisesDao().countOf());
        assertEquals(0, db.getExerXuanzeDao().countOf());
    }

    /** J60, J62: the cache tabs and the four cached exercise pages show again when the system recreates the screen (a rotation). */
    @Test
    public void offlineScreensRecreated() throws Exception {
        String img = png("x", 10, 10);
        // Two option images with answer 1; the count of 2 checked after recreation comes from this
        // list.
        ExerXuanzeBean x = new ExerXuanzeBean("选择", img, img + "," + img, 1, img);
        db.getExerXuanzeDao().create(x);
        ExerTiankongBean f = new ExerTiankongBean("填空", img, "3", img);
        db.getExerTiankongDao().create(f);
        ExerJiexiBean j = new ExerJiexiBean("解答", img, img);
        db.getExerJiexiDao().create(j);
        // The audio path is empty because this test never plays; it checks only that the word text
        // is restored.
        ExerTingliBean t = new ExerTingliBean("听写", "", "rational", "", "有理数", img);
        db.getExerTingliDao().create(t);
        ArrayList<ExercisesBean> data = new ArrayList<>();
        data.add(new ExercisesBean("选择", "数学", "type_xuanze", x.getId() + ""));
        data.add(new ExercisesBean("填空", "数学", "type_tiankong", f.getId() + ""));
        data.add(new ExercisesBean("解答", "数学", "type_jiexi", j.getId() + ""));
        data.add(new ExercisesBean("听写", "数学", "type_tingli", t.getId() + ""));
        ActivityController<CacheExerciseDetailActivity> c = Robolectric.buildActivity(CacheExerciseDetailActivity.class,
                new Intent().putExtra("data", data)).setup();
        // Each page is visited so all four fragments exist and are saved before the activity is
        // recreated.
        for (int i = 0; i < 4; i++) {
            ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // recreate() saves state, destroys the activity and builds a new one from that state, as a
        // rotation does; the fragment manager restores the pages.
        CacheExerciseDetailActivity d = c.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The listening page was the last one shown, so it is restored and can be found without
        // moving the pager.
        assertEquals("rational", text(page(d, CacheTTingliFragment.class), R.id.word));
        ((ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) page(d, CacheXuanzeFragment.class).findViewById(R.id.optionLayout)).getChildCount());

        // One listening row makes the third tab a list; it is shown before recreation so the
        // restored tab must rebuild it.
        db.getListeningDao().create(new ListeningBean("t1", "数学", "u", "p", "00:12", "1", 100));
        ActivityController<MycacheActivity> cache = Robolectric.buildActivity(MycacheActivity.class).setup();
        tab(cache.get(), 2);
        MycacheActivity again = cache.recreate().get();
        // After recreation the tab is expected to be a list with exactly the one row, not the
        // empty notice.
        assertEquals(1, ((AdapterView<?>) tab(again, 2)).getAdapter().getCount());
    }

    /** J63: downloading shows N%, a failed one 下载失败; a finished one plays, and a long-press deletes its row and file. */
    @Test
    public void offlineListeningPlaysAndDeletes() throws Exception {
        // Seeded rows: state "0" with progress 45 is expected to show "45%", and state "-1" is
        // expected to show 下载失败.
        db.getListeningDao().create(new ListeningBean("听力A", "数学", "http://service.example:8988/static/audio.wav?id=t2", "a", "00:10", "0", 45));
        db.getListeningDao().create(new ListeningBean("听力B", "数学", "http://service.example:8988/static/audio.wav?id=t3", "b", "00:11", "-1", 0));
        String url = "http://service.example:8988/static/audio.wav?id=t1";
        MyDownloadFileChangeListener created = new MyDownloadFileChangeListener(RuntimeEnvironment.getApplication(), 2);
        // The change listener is given the title, URL, duration and subject to record for the
        // download it sees.
        created.setListeningInfo("听力C", url, "00:12", "数学");
        FileDownloader.registerDownloadFileChangeListener(created);
        // Both progress and completion callbacks are overridden to do nothing; the listener is
        // only registered while the download runs.
        MyFileDownloadStatusListener status = new MyFileDownloadStatusListener(RuntimeEnvironment.getApplication(), 2) {
            public void onProgressChange(String u, int progress) { }
            public void onComplete(String u, String state) { }
        };
        FileDownloader.registerDownloadStatusListener(status);
        // Starts a real download into AifengDownload as 听力C.mp3; the seeded rows are in states 0
        // and -1, so the only row in state "1" can be this one.
        FileDownloader.createAndStart(url, "AifengDownload", "听力C.mp3");
        waitFor(() -> db.getListeningDao().queryForEq("state", "1").size() == 1);
        // FileDownloader registrations are global, so both listeners are removed once the row is
        // finished and do not act in later tests.
        FileDownloader.unregisterDownloadFileChangeListener(created);
        FileDownloader.unregisterDownloadStatusListener(status);
        File file = new File(db.getListeningDao().queryForEq("state", "1").get(0).getFilePath());
        assertTrue(file.length() > 0);
        // Media info for the downloaded file lets the shadow player prepare it when the row is
        // tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        MyListeningActivity a = open(MyListeningActivity.class, new Intent().putExtra("subject", "数学"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mylistenlist);
        // A RecyclerView creates no rows until it is measured and laid out; 720 by 1280 gives room
        // for all three rows, in the order they were inserted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("45%", text(list.getChildAt(0), R.id.tv_progress));
        assertEquals("下载失败", text(list.getChildAt(1), R.id.tv_progress));
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.playerLayout).getVisibility());
        assertEquals("正在播放：听力C", text(a.findViewById(R.id.playerLayout), R.id.playName));
        assertTrue(playing(file.getPath()));

        // Long-pressing the finished row opens the confirm dialog for 听力C; confirming it should
        // drop the row from both the adapter and the database and delete the file.
        list.getChildAt(2).performLongClick();
        confirmDelete("听力C");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, db.getListeningDao().countOf());
        assertFalse(file.exists());
    }

    /** J63: leaving my listening ends its player's timer thread and frees its media player. */
    @Test
    public void leavingMyListeningReleasesThePlayer() {
        // Timer threads running before the screen opens are recorded so that only the ones the
        // activity starts are checked.
        Set<Thread> before = TestSupport.timerThreads();
        ActivityController<MyListeningActivity> c = Robolectric.buildActivity(MyListeningActivity.class,
                new Intent().putExtra("subject", "数学")).setup();
        Set<Thread> started = TestSupport.timerThreads();
        started.removeAll(before);
        // Fails if the activity started no timer thread or created no player, since the release
        // checks below would then prove nothing.
        assertFalse(started.isEmpty() || players.isEmpty());
        c.destroy();
        for (ShadowMediaPlayer p : players) {
            // END is the shadow state after release, so every recorded player must have been
            // released by destroy.
            assertEquals(ShadowMediaPlayer.State.END, p.getState());
        }
        // Threads stop on their own schedule after cancellation, so their death is polled rather
        // than asserted at once.
        waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }
}
