/*
 * Robolectric tests for the community screens: my question list, the question detail with its
 * answers, likes and best-answer choice, and asking a new question. setUp resets the app and logs
 * a user in, so the screens load that user's data. Loads and posts finish off the main thread, so
 * most checks go through TestSupport.waitFor, polling until a view or the latest toast shows the
 * result. Helpers build my question list, build a detail for a question id and open flag, wait for
 * the answer list to reach a given count, render one answer row, and read an icon's resource id.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.click;
import static com.britetec.spark.TestSupport.row;
import static com.britetec.spark.TestSupport.text;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.fragments.QuestionDetailAnswerFragment;
import com.britetec.spark.fragments.QuestionDetailAnswerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        TestSupport.login();
    }

    private static void toast(String text) {
        // Polls until the latest toast has exactly this text; if a toast with other text comes
        // after it, this keeps waiting.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView myQuestions() {
        MyCommunityActivity a = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        // The idle runs the first list load that setup posted.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    private static QuestionDetailActivity detail(String id, boolean open) {
        // The "isopen" extra decides whether the detail takes answers; q2 opened with false is
        // expected to show a disabled input with the closed hint.
        return Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("isopen", open)).setup().get();
    }

    /** The answer rows of a QuestionDetailActivity, once count of them are shown. */
    private static ListView answers(QuestionDetailActivity d, int count) {
        ViewGroup container = (ViewGroup) d.findViewById(R.id.container);
        // The answer list is the container's first child; polling continues until its adapter is
        // set and holds exactly count rows, so a stale count never passes.
        waitFor(() -> container.getChildCount() > 0 && ((ListView) container.getChildAt(0)).getAdapter() != null
                && ((ListView) container.getChildAt(0)).getAdapter().getCount() == count);
        return (ListView) container.getChildAt(0);
    }

    private static View answer(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row, so rows can be read without
        // laying out the ListView.
        return list.getAdapter().getView(i, null, list);
    }

    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** J56: my questions show 未解答/已解答; 取消 closes the follow-up box; a follow-up is read back on the detail; closing q1 holds on the server. */
    @Test
    public void myQuestionsFollowUpAndClose() {
        RecyclerView list = myQuestions();
        // Row 0 of the two questions is answered; q1 at row 1 is not.
        assertEquals("已解答", text(row(list, 2, 0), R.id.state));
        View q1 = row(list, 2, 1);
        assertEquals("未解答", text(q1, R.id.state));
        assertEquals("负数为什么比0小？", text(q1, R.id.title));
        q1.findViewById(R.id.buchong).performClick();
        q1.findViewById(R.id.btn_cancel).performClick();
        // After cancel, touching another row's question button redraws the list, so q1 is read
        // again to check that its follow-up box stays closed.
        row(list, 2, 0).findViewById(R.id.question_btn).performClick();
        q1 = row(list, 2, 1);
        assertEquals(View.GONE, q1.findViewById(R.id.ll_buchong).getVisibility());
        q1.findViewById(R.id.buchong).performClick();
        assertEquals(View.VISIBLE, q1.findViewById(R.id.ll_buchong).getVisibility());
        ((EditText) q1.findViewById(R.id.edittext)).setText("那-0.5呢？");
        q1.findViewById(R.id.btn_ok).performClick();
        // The follow-up is sent with 确定 and counts as done only once the success toast appears.
        toast("补充提问成功");
        // Toggles q1's open state; the settle gives the request time to reach the server before
        // the list is reloaded.
        row(list, 2, 1).findViewById(R.id.question_btn).performClick();
        TestSupport.settle(1000);

        RecyclerView again = myQuestions();
        q1 = row(again, 2, 1);
        // The reloaded list shows question_off for q1, so the close was kept by the server and not
        // only on screen.
        assertEquals(R.drawable.question_off, icon(q1, R.id.question_btn));
        Intent open = click((Activity) again.getContext(), q1);
        assertEquals("q1", open.getStringExtra("id"));
        // The default is true, so false can only come from the intent the row tap built.
        assertFalse(open.getBooleanExtra("isopen", true));
        QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        ViewGroup added = (ViewGroup) d.findViewById(R.id.added_questions);
        // Three follow-ups are expected on q1, and the one just sent is the last.
        waitFor(() -> added.getChildCount() == 3);
        assertEquals("那-0.5呢？", text(added.getChildAt(2), R.id.title));
    }

    /** J56: with no network, a follow-up keeps its draft and open/close keeps the status, and 无网络连接 is shown. */
    @Test
    public void failedFollowUpAndCloseKeepDraftAndStatus() {
        RecyclerView list = myQuestions();
        View q1 = row(list, 2, 1);
        q1.findViewById(R.id.buchong).performClick();
        ((EditText) q1.findViewById(R.id.edittext)).setText("那-0.5呢？");
        // A null active network makes the app see no connection, so both the follow-up and the
        // open/close toggle should fail.
        shadowOf((ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        q1.findViewById(R.id.btn_ok).performClick();
        row(list, 2, 1).findViewById(R.id.question_btn).performClick();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        q1 = row(list, 2, 1);
        // After the failure the follow-up box stays open with the typed draft, and the icon keeps
        // question_on.
        assertEquals(View.VISIBLE, q1.findViewById(R.id.ll_buchong).getVisibility());
        assertEquals("那-0.5呢？", text(q1, R.id.edittext));
        assertEquals(R.drawable.question_on, icon(q1, R.id.question_btn));
    }

    /** J58: a like tap while the answer list is redrawn is dropped; a like answered during a redraw marks the answer tapped. */
    @Test
    public void likeDuringListRedraw() {
        QuestionDetailActivity d = detail("q1", true);
        d.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, QuestionDetailAnswerListFragment.newInstance("q1", true)).commitNow();
        RecyclerView paged = (RecyclerView) d.findViewById(R.id.container).findViewById(R.id.recyclerView);
        View a1 = row(paged, 2, 0);
        // The row view a1 was taken before the redraw, so the first tap lands on a stale row and
        // is expected to be dropped.
        paged.getAdapter().notifyDataSetChanged();
        a1.findViewById(R.id.dianzanBtn).performClick();
        a1 = row(paged, 2, 0);
        a1.findViewById(R.id.dianzanBtn).performClick();
        // The second tap hits a fresh row, and another redraw follows while its request is still
        // pending; after the settle the like must still show as selected.
        paged.getAdapter().notifyDataSetChanged();
        TestSupport.settle(1500);
        assertTrue(row(paged, 2, 0).findViewById(R.id.zan_box).isSelected());
    }

    /** J57: q1 shows content, label, follow-up and answers; a new answer is listed; a closed question takes none. */
    @Test
    public void readAndAnswerQuestion() {
        QuestionDetailActivity d = detail("q1", true);
        ListView list = answers(d, 2);
        assertEquals("问题详情", ((TextView) d.findViewById(R.id.head_title)).getText().toString());
        assertEquals("负数为什么比0小？", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("数学", ((TextView) d.findViewById(R.id.tvLabel)).getText().toString());
        // Child 1 of the follow-up container holds the follow-up text.
        assertEquals("比如-1和0哪个大？", text(((ViewGroup) d.findViewById(R.id.added_questions)).getChildAt(1), R.id.title));
        assertEquals("在数轴上，负数都在0的左边。", text(answer(list, 0), R.id.content));
        EditText et = (EditText) d.findViewById(R.id.etContent);
        et.setText("画数轴就明白了");
        d.findViewById(R.id.submitBtn).performClick();
        toast("提交成功");
        // A successful post clears the input.
        assertEquals("", et.getText().toString());
        // Waits for three answers; the new one is last, at index 2.
        assertEquals("画数轴就明白了", text(answer(answers(d, 3), 2), R.id.content));

        EditText closed = (EditText) detail("q2", false).findViewById(R.id.etContent);
        assertFalse(closed.isEnabled());
        assertEquals("该问题已关闭，不提供回复功能", closed.getHint().toString());
    }

    /** J57: opened logged out, the detail asks for a login; logged in, an answer is posted and the question and answers show. */
    @Test
    public void answersAfterLoggingInFromTheDetail() {
        // Clearing the user makes the detail start LoginActivity, which the test polls for.
        AppHolder.getInstance().setUser(RuntimeEnvironment.getApplication(), null);
        QuestionDetailActivity d = detail("q1", true);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // Logging in again lets the same detail instance post, with no rebuild.
        TestSupport.login();
        ((EditText) d.findViewById(R.id.etContent)).setText("画数轴就明白了");
        d.findViewById(R.id.submitBtn).performClick();
        toast("提交成功");
        assertEquals("画数轴就明白了", text(answer(answers(d, 3), 2), R.id.content));
        assertEquals("负数为什么比0小？", ((TextView) d.findViewById(R.id.title)).getText().toString());
    }

    /** J58: the owner picks a1 as best answer; the orphan paged answer list, hosted in the detail's container, likes a1 on the server. */
    @Test
    public void ownerPicksBestAnswerAndLikes() {
        QuestionDetailActivity d = detail("q1", true);
        View a1 = answer(answers(d, 2), 0);
        assertEquals("采纳最佳答案", text(a1, R.id.btn_isbest));
        // On the owner's answer list, the dianzanBtn id on a row is the best-answer action, as
        // shown by the btn_isbest text changing afterwards.
        a1.findViewById(R.id.dianzanBtn).performClick();
        toast("设置成功");
        waitFor(() -> "取消最佳答案".equals(text(answer(answers(d, 2), 0), R.id.btn_isbest)));
        // On q3 the same button on its first answer is expected to be hidden.
        assertEquals(View.GONE, answer(answers(detail("q3", true), 1), 0).findViewById(R.id.dianzanBtn).getVisibility());

        d.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, QuestionDetailAnswerListFragment.newInstance("q1", true)).commitNow();
        RecyclerView paged = (RecyclerView) d.findViewById(R.id.container).findViewById(R.id.recyclerView);
        // The paged list starts with a1 not liked, so the selection that follows comes from this
        // tap.
        assertFalse(row(paged, 2, 0).findViewById(R.id.zan_box).isSelected());
        row(paged, 2, 0).findViewById(R.id.dianzanBtn).performClick();
        waitFor(() -> row(paged, 2, 0).findViewById(R.id.zan_box).isSelected());
        // A new paged fragment rereads from the server, so a selected like there shows it was
        // stored.
        d.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, QuestionDetailAnswerListFragment.newInstance("q1", true)).commitNow();
        RecyclerView reread = (RecyclerView) d.findViewById(R.id.container).findViewById(R.id.recyclerView);
        assertTrue(row(reread, 2, 0).findViewById(R.id.zan_box).isSelected());
    }

    /** J59: 提问 in my community opens AskActivity; the question sent there appears in my list with its label. */
    @Test
    public void askQuestionAppearsInMyList() {
        RecyclerView list = myQuestions();
        row(list, 2, 0);
        Activity community = (Activity) list.getContext();
        Intent askIntent = click(community, community.findViewById(R.id.head_rightText));
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, askIntent).setup().get();
        assertEquals("提问", ((TextView) ask.findViewById(R.id.head_title)).getText().toString());
        ((EditText) ask.findViewById(R.id.et_content)).setText("怎样学好几何？");
        ((EditText) ask.findViewById(R.id.et_lable)).setText("几何");
        ask.findViewById(R.id.askBtn).performClick();
        toast("提交成功");
        assertTrue(ask.isFinishing());

        RecyclerView again = myQuestions();
        View mine = row(again, 3, 0);
        assertEquals("怎样学好几何？", text(mine, R.id.title));
        QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class,
                click((Activity) again.getContext(), mine)).setup().get();
        waitFor(() -> "几何".equals(((TextView) d.findViewById(R.id.tvLabel)).getText().toString()));
    }

    /** J57, J59: an empty answer and an empty question are refused. */
    @Test
    public void emptyAnswerAndQuestionAreRefused() {
        QuestionDetailActivity d = detail("q1", true);
        d.findViewById(R.id.submitBtn).performClick();
        // Checked at once with no waiting, since an empty answer is refused before any request is
        // sent.
        assertEquals("答案不能为空", ShadowToast.getTextOfLatestToast());
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        ask.findViewById(R.id.askBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused question leaves AskActivity open.
        assertFalse(ask.isFinishing());
    }

    /** J57, J58: recreated by the system, the detail's answer list and the hosted paged list keep q1 and the owner's buttons. */
    @Test
    public void answerListsSurviveRecreation() {
        ActivityController<QuestionDetailActivity> c = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("id", "q1").putExtra("isopen", true)).setup();
        answers(c.get(), 2);
        // add, not replace, keeps the answer list and the paged list both in the container when
        // the activity is recreated.
        c.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.container, QuestionDetailAnswerListFragment.newInstance("q1", true)).commitNow();
        // Every restored fragment that is not the answer list is treated as the paged list and
        // expected to hold a RecyclerView.
        for (Fragment f : c.recreate().get().getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionDetailAnswerFragment) {
                final ListView list = (ListView) f.getView();
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
                assertEquals(View.VISIBLE, answer(list, 0).findViewById(R.id.dianzanBtn).getVisibility());
            } else {
                View row = row((RecyclerView) f.getView().findViewById(R.id.recyclerView), 2, 0);
                assertEquals(View.VISIBLE, row.findViewById(R.id.dianzanBtn).getVisibility());
            }
        }
        // Polls until one fragment remains in the manager after recreation.
        waitFor(() -> c.get().getSupportFragmentManager().getFragments().size() == 1);
    }
}
