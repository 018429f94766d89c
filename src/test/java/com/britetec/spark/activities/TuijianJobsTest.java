/*
 * Checks the recommendation screens. Each of the four entries in Home's tuijianlist must start the
 * right activity with the right extras. Each of TuijianActivity's four radio tabs must show a
 * fragment whose list fills to ten items. Lists fill after the activity is built, so both tests
 * poll with waitFor. openRecommended reads the home field, so homeRecommendationsOpenTheirScreens
 * assigns it before using the helper.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.fragments.ExerciesFragment;
import com.britetec.spark.fragments.KnowledgeListFragment;
import com.britetec.spark.fragments.ListenFragmentGroup;
import com.britetec.spark.fragments.ZixunListFragment;
import com.britetec.spark.utils.PermissionsChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TuijianJobsTest {
    /**
     * Assigned by homeRecommendationsOpenTheirScreens; openRecommended reads its shadow for
     * started intents.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // Permissions are granted before any test builds an activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
    }

    private Intent openRecommended(final ListView list, int position) {
        // The row view comes from the adapter rather than getChildAt, so the click works even
        // before the ListView has laid out children; the id argument is simply the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // peek leaves the intent queued so the following get returns it; polling covers a start
        // that happens after the click returns.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private static RecyclerView page(TuijianActivity t, int radio, Class<?> type) {
        // The radio click switches the shown fragment; idling the main looper lets that fragment
        // change run before the fragment list is searched.
        t.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the requested class gives its recyclerView; if none is present the
        // test fails, naming the class.
        for (Fragment f : t.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** J32: the four home recommendation types open knowledge, exercise, listening (list loaded) and news. */
    @Test
    public void homeRecommendationsOpenTheirScreens() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.tuijianlist);
        // The adapter may still be null before the data arrives, hence the null check; four rows
        // means one per recommendation type.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        Intent knowledge = openRecommended(list, 0);
        assertEquals(KnowledgeDetailActivity.class.getName(), knowledge.getComponent().getClassName());
        assertEquals("k4", ((List<Knowledge>) knowledge.getSerializableExtra("knowledgeList")).get(0).getId());
        assertEquals("数轴", knowledge.getStringExtra("index"));

        Intent lian = openRecommended(list, 1);
        assertEquals(LianDetailActivity.class.getName(), lian.getComponent().getClassName());
        assertEquals("x1", ((List<Lian>) lian.getSerializableExtra("lianList")).get(0).getId());

        // Listening passes only an id, so the list screen is built from that intent to check its
        // two items and its 推荐听力 title.
        Intent ting = openRecommended(list, 2);
        assertEquals("k1", ting.getStringExtra("id"));
        TingliListActivity tingli = Robolectric.buildActivity(TingliListActivity.class, ting).setup().get();
        final RecyclerView tings = (RecyclerView) tingli.findViewById(R.id.recyclerView);
        waitFor(() -> tings.getAdapter().getItemCount() == 2);
        assertEquals("推荐听力", ((TextView) tingli.findViewById(R.id.head_title)).getText().toString());

        Intent news = openRecommended(list, 3);
        assertEquals(ZixunDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("n1", news.getStringExtra("newsId"));
    }

    /** J33: 精品推荐 loads the first page of each tab: knowledge, exercises, listening, news. */
    @Test
    public void recommendationTabsLoadTheirLists() {
        TuijianActivity t = Robolectric.buildActivity(TuijianActivity.class).setup().get();
        assertEquals("精品推荐", ((TextView) t.findViewById(R.id.head_title)).getText().toString());
        final RecyclerView knowledge = page(t, R.id.rb_zhishi, KnowledgeListFragment.class);
        final RecyclerView lian = page(t, R.id.rb_lian, ExerciesFragment.class);
        final RecyclerView ting = page(t, R.id.rb_ting, ListenFragmentGroup.class);
        final RecyclerView news = page(t, R.id.rb_zixun, ZixunListFragment.class);
        // All four lists are awaited together because each loads on its own; ten items is a full
        // first page in every tab.
        waitFor(() -> knowledge.getAdapter().getItemCount() == 10 && lian.getAdapter().getItemCount() == 10
                && ting.getAdapter().getItemCount() == 10 && news.getAdapter().getItemCount() == 10);
    }
}
