/*
 * Tests the 课 tab of XueLianKeTingActivity for chapter ch1: its lesson list, the lesson detail
 * pager, favouriting from the list and the detail, the 我的收藏 list, and the logged-out paths. kePage
 * builds the activity at most once per test, keeps it in the activity field, then switches tab and
 * radio to return a filled RecyclerView. next reads that activity's started intents, and
 * detailPage builds WeiKeDetailActivity from one of them. XueFragment.currentXueSub2 is static and
 * is cleared in setUp, because kePage waits for it to be set.
 */
package com.britetec.spark.fragments;

import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.activities.LoginActivity;
import com.britetec.spark.activities.WeiKeDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.entity.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 课 micro-lessons of chapter ch1 (J27–J29). */
@RunWith(RobolectricTestRunner.class)
public class KeJobsTest {
    /**
     * Built lazily by kePage; setting it back to null makes the next kePage call build a new one.
     */
    private XueLianKeTingActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        XueFragment.currentXueSub2 = null;
    }

    /** J27: the 课 tab lists ch1's lessons; a tap opens the detail whose WebView loads the lesson. */
    @Test
    public void browseAndWatch() {
        RecyclerView rv = kePage(0, 3);
        assertEquals("正数和负数", text(row(rv, 0), R.id.tvCourseName));
        // Row 0 shows no payIcon while row 1 shows one.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.payIcon).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.payIcon).getVisibility());
        row(rv, 1).performClick();
        // Row 1 opens the detail at pager position 1, whose WebView loads ke2.
        Fragment page = detailPage(next(WeiKeDetailActivity.class), 1);
        assertEquals("微课", ((TextView) page.getActivity().findViewById(R.id.head_title)).getText().toString());
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        assertEquals("http://api.example:8988/static/lesson.html?id=ke2", shadowOf(web).getLastLoadedUrl());
        page.getView().findViewById(R.id.leftBtn).performClick();
        assertTrue(page.getActivity().isFinishing());
    }

    /** J28: favourite and unfavourite from the list heart, then unfavourite and favourite again in the detail. */
    @Test
    public void favouriteFromListAndDetail() {
        TestSupport.login();
        final RecyclerView rv = kePage(0, 3);
        // Three heart clicks toggle through eart, eart_no and eart again; each click waits for the
        // confirmed icon before the next one.
        for (final int icon : new int[]{R.drawable.eart, R.drawable.eart_no, R.drawable.eart}) {
            row(rv, 0).findViewById(R.id.llLike).performClick();
            waitFor(() -> heart(rv) == icon);
        }
        row(rv, 0).performClick();
        Fragment page = detailPage(next(WeiKeDetailActivity.class), 0);
        // In the detail, favorBtn reads 取消收藏 while the lesson is a favourite and 收藏 after removal;
        // each click shows a progress dialog, awaited until it closes.
        for (String label : new String[]{"取消收藏", "收藏"}) {
            TextView favor = openFavorDialog(page);
            assertEquals(label, favor.getText().toString());
            favor.performClick();
            final Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        }
        assertEquals("取消收藏", openFavorDialog(page).getText().toString());
        // Clearing activity forces kePage to build a new screen, so the heart state shown must
        // come from the server.
        activity = null;
        assertEquals(R.drawable.eart, heart(kePage(0, 3)));
    }

    /** J29: 我的收藏 shows u1's seeded favourite ke3; a tap opens it. */
    @Test
    public void myFavouriteLessons() {
        TestSupport.login();
        // Radio index 1 is 我的收藏, holding one seeded lesson.
        RecyclerView rv = kePage(1, 1);
        assertEquals("有理数的加减法", text(row(rv, 0), R.id.tvCourseName));
        row(rv, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiKeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals(1, ((List<?>) intent.getSerializableExtra("keList")).size());
    }

    /** J28, J29 logged out: the heart and the detail's 收藏 open the login screen; 我的收藏 stays empty. */
    @Test
    public void loggedOutChecks() {
        RecyclerView rv = kePage(0, 3);
        // Logged out, the heart raises 登录才能收藏 and starts LoginActivity.
        row(rv, 0).findViewById(R.id.llLike).performClick();
        idle();
        assertEquals("登录才能收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(rv, 0).performClick();
        Fragment page = detailPage(next(WeiKeDetailActivity.class), 0);
        openFavorDialog(page).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
        RecyclerView mine = kePage(1, 0);
        TestSupport.settle(500);
        // The count would be zero before loading as well, so settle waits first to make sure
        // nothing arrives later.
        assertEquals(0, mine.getAdapter().getItemCount());
    }

    /** J27: recreated by the system, the lesson detail still loads its lesson. */
    @Test
    public void detailSurvivesRecreation() {
        row(kePage(0, 3), 1).performClick();
        // recreate() tears down and rebuilds the activity, so the WebView check runs on the
        // rebuilt instance.
        WeiKeDetailActivity detail = Robolectric.buildActivity(WeiKeDetailActivity.class, next(WeiKeDetailActivity.class))
                .setup().recreate().get();
        idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment the pager already holds for position 1.
        WebView web = (WebView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.webview);
        assertEquals("http://api.example:8988/static/lesson.html?id=ke2", shadowOf(web).getLastLoadedUrl());
    }

    private RecyclerView kePage(int index, final int rows) {
        // Only the first call builds the activity and waits for XueFragment to pick chapter ch1;
        // later calls reuse it.
        if (activity == null) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), XueLianKeTingActivity.class)
                    .putExtra("id", "c-math-rj").putExtra("flag", 0).putExtra("title", "数学")
                    .putExtra("list", new ArrayList<Subject>());
            activity = Robolectric.buildActivity(XueLianKeTingActivity.class, intent).setup().get();
            waitFor(() -> XueFragment.currentXueSub2 != null);
            assertEquals("ch1", XueFragment.currentXueSub2.getId());
        }
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Tab index 2 shows the fragment tagged ke once the looper is idled.
        host.getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        Fragment ke = activity.getSupportFragmentManager().findFragmentByTag("ke");
        // index 0 clicks radio01 and index 1 clicks radio02; the child fragment at the same index
        // holds the list.
        ke.getView().findViewById(index == 0 ? R.id.radio01 : R.id.radio02).performClick();
        idle();
        Fragment page = ke.getChildFragmentManager().getFragments().get(index);
        final RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // rows is the expected item count and also the signal that loading finished.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private Fragment detailPage(Intent intent, int position) {
        assertEquals(position, intent.getIntExtra("position", -1));
        WeiKeDetailActivity detail = Robolectric.buildActivity(WeiKeDetailActivity.class, intent).setup().get();
        idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        assertEquals(position, pager.getCurrentItem());
        // Checks that the intent's position and the pager's current item agree, then returns the
        // page fragment at that position.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private TextView openFavorDialog(Fragment page) {
        page.getView().findViewById(R.id.rightBtn).performClick();
        idle();
        // The favour dialog is the latest dialog shown; its favorBtn text reflects the current
        // state.
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.favorBtn);
    }

    private Intent next(Class<? extends Activity> type) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int heart(RecyclerView rv) {
        ImageView icon = (ImageView) row(rv, 0).findViewById(R.id.favorIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 720x1280 makes the RecyclerView bind rows; without it
        // findViewHolderForAdapterPosition can return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
