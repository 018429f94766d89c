/*
 * Robolectric tests for favourites and the error book. A catalogue page lists one folder per
 * subject with a count; tapping it opens a list activity, and tapping an entry starts a detail
 * activity whose extras the tests check. One test answers an error-book question correctly and
 * expects it to be dropped on the server; another recreates the list screens and expects exactly
 * one list fragment with the same entries. setUp resets the app and logs in, so the data loaded is
 * that user's.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.click;
import static com.britetec.spark.TestSupport.row;
import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.fragments.FavorLianCatalogFragment;
import com.britetec.spark.fragments.FavorListFragment;
import com.britetec.spark.fragments.FavorXueCatalogFragment;
import com.britetec.spark.fragments.MyErrorBookListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavorErrorBookJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        TestSupport.login();
    }

    private static RecyclerView list(android.support.v4.app.FragmentActivity a, Class<?> type) {
        // Returns the RecyclerView of the first attached fragment of that type, and fails with an
        // AssertionError when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type);
    }

    /** Opens a favourites folder from its catalogue row and taps its first favourite. */
    private static Intent openFolder(MyFavorActivity fav, Class<?> page, int type, String name) {
        // Each catalogue holds one folder, 数学 with one favourite, which is why the expected count
        // is 共收藏1个.
        View folderRow = row(list(fav, page), 1, 0);
        assertEquals("数学", text(folderRow, R.id.courseName));
        assertEquals("共收藏1个", text(folderRow, R.id.collectionNumber));
        Intent folder = click(fav, folderRow);
        // The "type" extra is expected to be 1 for the knowledge catalogue and 0 for the exercise
        // one; -1 means it was missing.
        assertEquals(type, folder.getIntExtra("type", -1));
        FavorListActivity items = Robolectric.buildActivity(FavorListActivity.class, folder).setup().get();
        assertEquals("数学", ((TextView) items.findViewById(R.id.head_title)).getText().toString());
        View item = row((RecyclerView) items.findViewById(R.id.recyclerView), 1, 0);
        assertEquals(name, text(item, R.id.tvChapterName));
        assertEquals("七年级上册>第一章 有理数>", text(item, R.id.tvSpecificChapter));
        // Returns the intent started by tapping the folder's only favourite, for the caller to
        // check.
        return click(items, item);
    }

    /** J54: both catalogue pages count my favourites; a knowledge favourite opens KnowledgeDetailActivity, an exercise one LianDetailActivity. */
    @Test
    public void favouritesOpenKnowledgeAndExercise() {
        MyFavorActivity fav = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        // The idle lets the catalogue pages finish their first load.
        shadowOf(Looper.getMainLooper()).idle();
        Intent knowledge = openFolder(fav, FavorXueCatalogFragment.class, 1, "数轴");
        assertEquals(KnowledgeDetailActivity.class.getName(), knowledge.getComponent().getClassName());
        // The knowledge favourite passes its knowledge list and the chapter path as "index" to the
        // detail.
        assertEquals("k4", ((List<Knowledge>) knowledge.getSerializableExtra("knowledgeList")).get(0).getId());
        assertEquals("七年级上册>第一章 有理数>", knowledge.getStringExtra("index"));

        ((RadioButton) fav.findViewById(R.id.radio02)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exercise = openFolder(fav, FavorLianCatalogFragment.class, 0, "数轴上表示-2的点与原点的距离是");
        assertEquals(LianDetailActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("x5", ((List<Lian>) exercise.getSerializableExtra("lianList")).get(0).getId());
    }

    /** J55: the error book lists x6 wrong twice; answering it right from there removes it on the server. */
    @Test
    public void errorBookRedoRightRemovesQuestion() {
        MyErrorBookCatalogActivity catalog = Robolectric.buildActivity(MyErrorBookCatalogActivity.class).setup().get();
        View folderRow = row((RecyclerView) catalog.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("共错1个", text(folderRow, R.id.collectionNumber));
        ActivityController<MyErrorBookListActivity> listCtl =
                Robolectric.buildActivity(MyErrorBookListActivity.class, click(catalog, folderRow)).setup();
        assertEquals("我的错题本—数学", ((TextView) listCtl.get().findViewById(R.id.head_title)).getText().toString());
        RecyclerView list = (RecyclerView) listCtl.get().findViewById(R.id.recyclerView);
        View item = row(list, 1, 0);
        assertEquals("单项式-3x²y的次数是", text(item, R.id.tvQuestionName));
        // x6 has been answered wrong twice, shown as 2次.
        assertEquals("2次", text(item, R.id.tvCounts));

        Intent detail = click(listCtl.get(), item);
        LianDetailActivity lian = Robolectric.buildActivity(LianDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup options = (ViewGroup) lian.findViewById(R.id.optionLayout);
        // Option 3 is the right answer to x6; tapping it records a correct redo.
        options.getChildAt(3).findViewById(R.id.xuanzeLayout).performClick();
        TestSupport.settle(1000);
        // Pausing and resuming the list screen makes it reload, and the question is expected to
        // drop off until the list is empty.
        listCtl.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /** J54, J55: a folder list and an error-book list, recreated by the system, still show that folder's entries, once. */
    @Test
    public void listsKeepTheirFolderWhenRecreated() {
        MyFavorActivity fav = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent folder = click(fav, row(list(fav, FavorXueCatalogFragment.class), 1, 0));
        ActivityController<FavorListActivity> items = Robolectric.buildActivity(FavorListActivity.class, folder).setup();
        // Waiting for the first row makes sure the list has loaded before the activity is
        // recreated.
        row((RecyclerView) items.get().findViewById(R.id.recyclerView), 1, 0);
        assertEachList(items.recreate().get(), FavorListFragment.class, R.id.tvChapterName, "数轴");
        // One fragment after recreation means the restored list was not added a second time.
        assertEquals(1, items.get().getSupportFragmentManager().getFragments().size());

        MyErrorBookCatalogActivity catalog = Robolectric.buildActivity(MyErrorBookCatalogActivity.class).setup().get();
        Intent book = click(catalog, row((RecyclerView) catalog.findViewById(R.id.recyclerView), 1, 0));
        ActivityController<MyErrorBookListActivity> errors = Robolectric.buildActivity(MyErrorBookListActivity.class, book).setup();
        row((RecyclerView) errors.get().findViewById(R.id.recyclerView), 1, 0);
        assertEachList(errors.recreate().get(), MyErrorBookListFragment.class, R.id.tvQuestionName, "单项式-3x²y的次数是");
        assertEquals(1, errors.get().getSupportFragmentManager().getFragments().size());
    }

    private static void assertEachList(android.support.v4.app.FragmentActivity a, Class<?> type, int id, String first) {
        // Every fragment of the given type is checked, so a duplicate left by recreation must also
        // show the expected first row.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertEquals(first, text(row((RecyclerView) f.getView().findViewById(R.id.recyclerView), 1, 0), id));
            }
        }
    }
}
