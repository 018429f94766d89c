/*
 * Robolectric tests that drive three screens by clicks: the fourth tab of XueLianKeTingActivity,
 * the listening page of TuijianActivity and TingScanResultActivity. They then check the shared
 * player bar, the row icons, the dialogs, the toasts and the listening DAO. setUp resets app
 * state, clears the static XueFragment.currentXueSub2 that tingTab waits on, and registers twelve
 * 100-second shadow media sources. The builder helpers tingTab, recommendedTings and listenPage
 * replace the activity field and block until the list shows its expected row count. The helper
 * network sets a connected network of the given type, and that type decides whether a confirm
 * dialog comes before play or download.
 */
package com.britetec.spark.fragments;

import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.activities.TingScanResultActivity;
import com.britetec.spark.activities.TuijianActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.databean.ListeningBean;
import com.britetec.spark.entity.Subject;
import com.britetec.spark.http.ScanHttp;
import com.britetec.spark.utils.MylistenPlayer;
import com.britetec.spark.utils.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** 听 listening: chapter list and player (J30), download (J31), recommended list (J34), scanned list (J43). */
@RunWith(RobolectricTestRunner.class)
public class TingJobsTest {
    /**
     * Names of the first two rows of the chapter list, which assertPlaying matches against the
     * player bar label.
     */
    private static final String T1 = "正数和负数 知识串讲";
    private static final String T2 = "正负数的意义 例题精讲";

    /**
     * The screen that click, confirm and assertPlaying look views up in; each builder helper
     * overwrites it, so these act on the most recently built screen.
     */
    private Activity activity;
    /**
     * Set only by tingTab, so leavingTheScreenReleasesThePlayer can destroy that activity.
     */
    private ActivityController<XueLianKeTingActivity> controller;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // The field is static and tingTab waits for it to become non-null; a value left over from
        // an earlier test would end that wait before this screen has loaded.
        XueFragment.currentXueSub2 = null;
        for (int i = 1; i <= 12; i++) {
            // ShadowMediaPlayer must know a data source before it can be prepared: ids t1 to t12
            // get a 100000 ms duration and no preparation delay, which is why idling 101 seconds
            // runs past the end of a track.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://service.example:8988/static/audio.wav?id=t" + i),
                    new ShadowMediaPlayer.MediaInfo(100000, 0));
        }
    }

    /** J30: the 听 tab lists ch1's items; off wifi a tap asks first; the bar plays, pauses, skips, seeks, loops. */
    @Test
    public void playChapterListening() {
        // On a mobile network the first tap must raise the not-on-wifi dialog instead of playing
        // at once.
        network(ConnectivityManager.TYPE_MOBILE);
        RecyclerView rv = tingTab();
        assertEquals(T1, text(row(rv, 0), R.id.tvName));
        assertEquals("00:12", text(row(rv, 0), R.id.tvTime));
        row(rv, 0).performClick();
        confirm("检测到当前网络环境不在wifi下，是否继续播放？");
        assertPlaying(rv, 0, T1);
        // The player field is private and is read by reflection; later checks reuse this reference
        // after skipping tracks, so they rely on the player keeping one MediaPlayer.
        MediaPlayer mp = ((Player) ReflectionHelpers.getField(tingFragment(), "player")).mediaPlayer;
        assertTrue(mp.isPlaying());
        click(R.id.playBtn);
        assertFalse(mp.isPlaying());
        click(R.id.playBtn);
        assertTrue(mp.isPlaying());
        // The right button moves playback to row 1 and the left button back to row 0; each move
        // must also move the playing icon.
        click(R.id.rightBtn);
        assertPlaying(rv, 1, T2);
        click(R.id.leftBtn);
        assertPlaying(rv, 0, T1);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        seekBar.setProgress(50);
        // setProgress alone does not seek, so the test calls onStopTrackingTouch as a finger
        // release would; the check expects progress 50 to land at 50 seconds and show 00:50.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        assertEquals(50, mp.getCurrentPosition() / 1000);
        assertEquals("00:50", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        // After one mode tap, the end of the 100 s track replays row 0; after a second tap the end
        // moves on to row 1.
        click(R.id.modeBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertPlaying(rv, 0, T1);
        click(R.id.modeBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertPlaying(rv, 1, T2);
        // Row 1 is the playing row here, so tapping it hides the bar and stops the media player.
        row(rv, 1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.playerLayout).getVisibility());
        assertFalse(mp.isPlaying());
    }

    /** J30: back on the 听 tab from another tab, order mode still plays on to the next item. */
    @Test
    public void orderModePlaysOnAfterTabSwitch() {
        network(ConnectivityManager.TYPE_WIFI);
        tingTab();
        // Going to tab 0 and back rebuilds the fourth tab's view, so the list is looked up again
        // through tingFragment instead of reusing the old one.
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        RecyclerView rv = (RecyclerView) tingFragment().getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        row(rv, 0).performClick();
        idle();
        assertPlaying(rv, 0, T1);
        // The mode button is never touched, so the default mode must carry playback from row 0 to
        // row 1 when the track ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertPlaying(rv, 1, T2);
    }

    /** J31: off wifi the download asks first, then the item is saved and listed as downloaded. */
    @Test
    public void downloadListening() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        RecyclerView rv = tingTab();
        row(rv, 0).findViewById(R.id.btn_download).performClick();
        confirm("您正在使用数据流量，是否确定下载？");
        // The subject is expected to be the title extra that tingTab passes in.
        assertDownloaded(T1, "数学");
    }

    /** J34: 精品推荐 听力 pages 12 items in two pages; a tap plays on wifi without asking; an item downloads. */
    @Test
    public void recommendedListening() throws Exception {
        final RecyclerView rv = recommendedTings();
        // Binding row 9, the last of the first page, is what the test relies on to fetch the
        // second page, which brings the count to 12.
        row(rv, 9);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Unit 1 Section A 1a", text(row(rv, 11), R.id.tvName));
        // recommendedTings has set wifi, so the tap plays with no dialog.
        row(rv, 0).performClick();
        idle();
        assertPlaying(rv, 0, T1);
        row(rv, 11).findViewById(R.id.btn_download).performClick();
        assertDownloaded("Unit 1 Section A 1a", "英语");
    }

    /** J34: back on 听力 from another page, paging still reaches page 2; recreated by the system, the page lists again. */
    @Test
    public void recommendedListeningAfterPageSwitchAndRecreation() {
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<TuijianActivity> c = Robolectric.buildActivity(TuijianActivity.class).setup();
        activity = c.get();
        // The second pass runs after switching to the other page and back, to show that paging
        // still reaches 12 rows.
        for (int i = 0; i < 2; i++) {
            final RecyclerView rv = listenPage();
            row(rv, 9);
            waitFor(() -> rv.getAdapter().getItemCount() == 12);
            click(R.id.rb_zhishi);
        }
        // recreate rebuilds the activity, and listenPage fails unless the first 10 rows appear
        // again.
        activity = c.recreate().get();
        listenPage();
    }

    /** Shows 精品推荐's 听力 page and waits for its first page of 10. */
    private RecyclerView listenPage() {
        click(R.id.rb_ting);
        // Only a ListenFragmentGroup that has a view is used; any without a view are skipped.
        for (Fragment f : ((TuijianActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof ListenFragmentGroup && f.getView() != null) {
                final RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                waitFor(() -> rv.getAdapter().getItemCount() == 10);
                return rv;
            }
        }
        throw new AssertionError("no 听力 page");
    }

    /** J43: a scanned audiobook list plays on tap and stops on a second tap; it offers no download. */
    @Test
    public void scannedAudiobook() {
        network(ConnectivityManager.TYPE_WIFI);
        // The callbacks do nothing because the test polls getTings instead.
        final ScanHttp scan = new ScanHttp(RuntimeEnvironment.getApplication(), new INetResult() {
            public void onRequestSuccess(int requestCode) { }
            public void onRequestError(int requestCode, String errorCode, String errorInfo) { }
            public void onRequestFaild(String errorNo, String errorMessage) { }
            public void onNoConnect() { }
        });
        scan.request("ts-001");
        waitFor(() -> scan.getTings() != null);
        // getTings is cast to Serializable so it can travel as an extra into the scan result
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TingScanResultActivity.class)
                .putExtra("tings", (Serializable) scan.getTings());
        activity = Robolectric.buildActivity(TingScanResultActivity.class, intent).setup().get();
        assertEquals("听书", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Scanned rows hide the download button, unlike the chapter and recommended lists.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.btn_download).getVisibility());
        row(rv, 1).performClick();
        idle();
        assertPlaying(rv, 1, "Unit 1 Section A 2a");
        // A second tap on the row that is playing hides the player bar.
        row(rv, 1).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.playerLayout).getVisibility());
    }

    /** J34, J30: a download tap on a row while its list is redrawn is dropped. */
    @Test
    public void downloadTapDuringRedrawIsDropped() throws Exception {
        // Row 0's view is taken before notifyDataSetChanged and clicked before any new layout, so
        // the tap lands while the list waits to be redrawn. tingTab keeps the wifi that
        // recommendedTings set, so no dialog appears.
        for (RecyclerView list : new RecyclerView[] {recommendedTings(), tingTab()}) {
            View r = row(list, 0);
            list.getAdapter().notifyDataSetChanged();
            r.findViewById(R.id.btn_download).performClick();
        }
        // This gives any download time to finish before the DAO is counted; the DAO is opened on
        // the last screen built, the fourth tab.
        TestSupport.settle(300);
        assertEquals(0, new MyCacheHelper(activity).getListeningDao().countOf());
    }

    /** J30: a player built on a seek bar alone follows the bar without time labels. */
    @Test
    public void seekBarOnlyPlayerFollowsBar() {
        // Each player is built on a bare SeekBar with no time labels; setting the bar to 30 must
        // leave it at 30 after playback has started.
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        SeekBar listenBar = new SeekBar(RuntimeEnvironment.getApplication());
        Player player = new Player(bar);
        MylistenPlayer listenPlayer = new MylistenPlayer(listenBar);
        player.playUrl("http://service.example:8988/static/audio.wav?id=t1");
        listenPlayer.playUrl("http://service.example:8988/static/audio.wav?id=t2");
        idle();
        bar.setProgress(30);
        listenBar.setProgress(30);
        assertEquals(30, bar.getProgress());
        assertEquals(30, listenBar.getProgress());
        player.release();
        listenPlayer.release();
    }

    /** J30: a track loads without holding the screen and plays once loaded; turned off while loading, it stays silent. */
    @Test
    public void trackLoadsInTheBackground() {
        // Re-registers t1 with a 3000 ms preparation delay, overriding setUp's entry, so the track
        // takes 3 s of shadow time to load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://service.example:8988/static/audio.wav?id=t1"),
                new ShadowMediaPlayer.MediaInfo(100000, 3000));
        network(ConnectivityManager.TYPE_WIFI);
        RecyclerView rv = tingTab();
        MediaPlayer mp = ((Player) ReflectionHelpers.getField(tingFragment(), "player")).mediaPlayer;
        long before = SystemClock.uptimeMillis();
        row(rv, 0).performClick();
        // Less than 3000 ms of uptime passing during the click shows that it did not wait for the
        // load.
        assertTrue(SystemClock.uptimeMillis() - before < 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(mp.isPlaying());
        // The 100000 ms duration is 100 s, that is 1 minute 40 seconds, shown as 01:40.
        assertEquals("01:40", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        // The first tap stops the playing row, the second starts a new 3 s load, and the third
        // turns the row off during that load; idling 3 s lets the load finish, and it still must
        // not play.
        row(rv, 0).performClick();
        row(rv, 0).performClick();
        row(rv, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(mp.isPlaying());
    }

    /** J30: leaving the subject screen ends its player's timer thread and frees its media player. */
    @Test
    public void leavingTheScreenReleasesThePlayer() {
        // Threads already running are removed so that only timer threads this screen started are
        // checked.
        Set<Thread> before = TestSupport.timerThreads();
        tingTab();
        MediaPlayer mp = ((Player) ReflectionHelpers.getField(tingFragment(), "player")).mediaPlayer;
        Set<Thread> started = TestSupport.timerThreads();
        started.removeAll(before);
        assertFalse(started.isEmpty());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        // Thread exit is asynchronous, so the test polls until every new timer thread has ended.
        waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }

    /** 精品推荐's 听力 list on wifi, once its first page of 10 is shown. */
    private RecyclerView recommendedTings() {
        network(ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(TuijianActivity.class).setup().get();
        activity.findViewById(R.id.rb_ting).performClick();
        idle();
        Fragment listen = null;
        for (Fragment f : ((TuijianActivity) activity).getSupportFragmentManager().getFragments()) {
            // Keeps the last ListenFragmentGroup in the manager's list.
            listen = f instanceof ListenFragmentGroup ? f : listen;
        }
        final RecyclerView rv = (RecyclerView) listen.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        return rv;
    }

    /**
     * Builds the subject screen for the maths edition, waits for XueFragment.currentXueSub2 as the
     * sign that the first tab has loaded, then switches to tab 3 and waits for its 4 rows.
     */
    private RecyclerView tingTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XueLianKeTingActivity.class)
                .putExtra("id", "c-math-rj").putExtra("flag", 0).putExtra("title", "数学")
                .putExtra("list", new ArrayList<Subject>());
        controller = Robolectric.buildActivity(XueLianKeTingActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> XueFragment.currentXueSub2 != null);
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        final RecyclerView rv = (RecyclerView) tingFragment().getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        return rv;
    }

    /**
     * Looked up by the tag ting on each call, because tab switches and recreation can replace the
     * fragment instance.
     */
    private Fragment tingFragment() {
        return ((XueLianKeTingActivity) activity).getSupportFragmentManager().findFragmentByTag("ting");
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Idles so the dialog shows, checks its message against the expected one, presses the positive
     * button, and idles again so the confirmed play or download goes ahead.
     */
    private void confirm(String message) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertPlaying(RecyclerView rv, int position, String name) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerLayout).getVisibility());
        assertEquals("正在播放：" + name, ((TextView) activity.findViewById(R.id.playName)).getText().toString());
        ImageView icon = (ImageView) row(rv, position).findViewById(R.id.ivIcon);
        // getCreatedFromResId tells which drawable the icon was set from; only the playing
        // drawable passes.
        assertEquals(R.drawable.playing, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private void assertDownloaded(String title, String subject) throws Exception {
        // Downloads finish asynchronously, so the test polls the latest toast; String.valueOf
        // turns a missing toast into "null" so startsWith never throws.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成,文件已保存到"));
        List<ListeningBean> beans = new MyCacheHelper(activity).getListeningDao().queryForAll();
        // Exactly one stored row is expected because setUp starts each test from fresh state.
        assertEquals(1, beans.size());
        ListeningBean bean = beans.get(0);
        assertEquals(title, bean.getTitle());
        assertEquals(subject, bean.getSubject());
        assertEquals("1", bean.getState());
        assertEquals("下载完成,文件已保存到" + bean.getFilePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(bean.getFilePath()).length() > 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * scrollToPosition only takes effect on the next layout, so the explicit measure and layout at
     * 720 by 1280 binds a holder for the position; without them findViewHolderForAdapterPosition
     * could return null.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
