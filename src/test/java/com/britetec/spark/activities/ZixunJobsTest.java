/*
 * Exercises the news section: the list screen with its two ViewPager tabs and scroll paging, and
 * ZixunDetailActivity's article, comments, like and dislike, replies, login gating, offline
 * behaviour and sharing. Most tests call open, which builds the detail for a news id and waits
 * until the title and comment adapter are filled. open stores the detail in a field that text,
 * icon, row and scrollToBottom all read. commentId and flag are static on ZixunDetailActivity, so
 * setUp resets them before each test. Server replies arrive after the clicks, so most checks poll.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.idle;
import static com.britetec.spark.TestSupport.settle;
import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.utils.PermissionsChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** 资讯: news lists, article, like/dislike, comments, share (J35–J39). */
@RunWith(RobolectricTestRunner.class)
public class ZixunJobsTest {
    /**
     * Set by open or built directly; every instance helper below reads it.
     */
    private ZixunDetailActivity detail;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // These fields are static and survive from test to test, so they are put back to "0" and
        // false before each run.
        ZixunDetailActivity.commentId = "0";
        ZixunDetailActivity.flag = false;
    }

    /** J35: Home last tile opens 资讯 on 中考 (grade C), the list pages in, 高考 tab, tap opens the article. */
    @Test
    public void browsesNews() {
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerView);
        // Home's grid has ten tiles and the news tile is the last, adapter position 9; idle lets
        // the RecyclerView bind it so findViewHolderForAdapterPosition is not null.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        idle();
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ZixunActivity.class.getName(), intent.getComponent().getClassName());
        ZixunActivity zixun = Robolectric.buildActivity(ZixunActivity.class, intent).setup().get();
        idle();
        assertEquals("资讯", ((TextView) zixun.findViewById(R.id.head_title)).getText().toString());
        assertEquals(0, ((ViewPager) zixun.findViewById(R.id.viewpager)).getCurrentItem());
        // Page 0 is 中考. Scrolling to row 9 of the first ten loads the next page, raising the count
        // to 12, and row 11 is then brought into view to check its title.
        final RecyclerView zhongkao = list(zixun, 0);
        waitFor(() -> zhongkao.getAdapter().getItemCount() == 10);
        zhongkao.scrollToPosition(9);
        idle();
        waitFor(() -> zhongkao.getAdapter().getItemCount() == 12);
        zhongkao.scrollToPosition(11);
        idle();
        assertEquals("2017年中考动态（12）", title(zhongkao, 11));

        // The 高考 radio moves the pager to item 1; that list holds four items numbered from 13, so
        // row 1 opens n14.
        zixun.findViewById(R.id.rb_gaokao).performClick();
        idle();
        assertEquals(1, ((ViewPager) zixun.findViewById(R.id.viewpager)).getCurrentItem());
        final RecyclerView gaokao = list(zixun, 1);
        waitFor(() -> gaokao.getAdapter().getItemCount() == 4);
        idle();
        assertEquals("2017年高考动态（13）", title(gaokao, 0));
        gaokao.findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = shadowOf(zixun).getNextStartedActivity();
        assertEquals(ZixunDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n14", intent.getStringExtra("newsId"));
    }

    /** J36: the article shows title, source/time, page, comments; scrolling to the bottom loads page 2, then "没有更多啦". */
    @Test
    public void readsArticleAndComments() {
        open("n1");
        assertEquals("2017年中考动态（1）", text(R.id.tv_title));
        assertEquals("来源：教育资讯网  时间：2017-03-28 10:00", text(R.id.tv_title2));
        assertEquals("http://api.example:8988/static/news.html?id=n1",
                shadowOf((WebView) detail.findViewById(R.id.webviewContent)).getLastLoadedUrl());
        final ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        // The first page holds ten comments, newest first: row 0 is comment 12, and after paging,
        // row 11 is comment 1.
        assertEquals(10, comments.getAdapter().getCount());
        View first = row(0);
        assertEquals("小明", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("第12条评论：很有帮助", ((TextView) first.findViewById(R.id.comment_content)).getText().toString());
        // ll_comment holds the replies under a comment; row 0 has two, the second written by 李老师.
        LinearLayout subs = (LinearLayout) first.findViewById(R.id.ll_comment);
        assertEquals(2, subs.getChildCount());
        assertTrue(((TextView) subs.getChildAt(1)).getText().toString().startsWith("李老师: "));

        // Scrolling the outer scroll view to its bottom requests the next page; a second scroll
        // with nothing left only raises the 没有更多啦 toast.
        scrollToBottom();
        waitFor(() -> comments.getAdapter().getCount() == 12);
        assertEquals("第1条评论：很有帮助", ((TextView) row(11).findViewById(R.id.comment_content)).getText().toString());
        scrollToBottom();
        assertEquals("没有更多啦", ShadowToast.getTextOfLatestToast());
    }

    /** J37: like then dislike the article; the server's flags come back as the icons, also on reopening. */
    @Test
    public void likesAndDislikesArticle() {
        TestSupport.login();
        open("n1");
        // Before any click the like button shows icon_zan_1; the server's answer switches it to
        // icon_zan_0.
        assertEquals(R.drawable.icon_zan_1, icon(R.id.btn_zan));
        detail.findViewById(R.id.btn_zan).performClick();
        waitFor(() -> icon(R.id.btn_zan) == R.drawable.icon_zan_0);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        // Disliking after liking puts the like icon back to icon_zan_1, so the two states exclude
        // each other.
        detail.findViewById(R.id.btn_cai).performClick();
        waitFor(() -> icon(R.id.btn_cai) == R.drawable.inco_cai_0);
        assertEquals(R.drawable.icon_zan_1, icon(R.id.btn_zan));
        // Reopening builds a new activity, so the icons here can only come from the flags the
        // server returns.
        open("n1");
        assertEquals(R.drawable.inco_cai_0, icon(R.id.btn_cai));
        assertEquals(R.drawable.icon_zan_1, icon(R.id.btn_zan));
    }

    /** J38: comment, reply to a comment (hint "回复  <nick>:"), like a comment; all read back from the server. */
    @Test
    public void commentsRepliesAndLikesComment() {
        TestSupport.login();
        open("n1");
        final EditText edit = (EditText) detail.findViewById(R.id.edittext);
        edit.setText("写得好");
        detail.findViewById(R.id.submit).performClick();
        // The new comment lands at row 0; afterwards the field is cleared and the hint is back to
        // 我要评论.
        waitFor(() -> "写得好".equals(((TextView) row(0).findViewById(R.id.comment_content)).getText().toString()));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
        assertEquals("我要评论", edit.getHint().toString());

        // The reply button on row 1 aims at that comment: the hint names its author, the reply
        // becomes the third child of its ll_comment, and commentId is "0" again afterwards.
        row(1).findViewById(R.id.btn_comment).performClick();
        assertEquals("回复  小明:", edit.getHint().toString());
        edit.setText("同意");
        detail.findViewById(R.id.submit).performClick();
        waitFor(() -> ((LinearLayout) row(1).findViewById(R.id.ll_comment)).getChildCount() == 3);
        assertEquals("小明: 同意", ((TextView) ((LinearLayout) row(1).findViewById(R.id.ll_comment)).getChildAt(2))
                .getText().toString());
        assertEquals("0", ZixunDetailActivity.commentId);

        // Liking row 1's comment raises like_num from 1 to 2 once the server confirms.
        assertEquals("1", ((TextView) row(1).findViewById(R.id.like_num)).getText().toString());
        row(1).findViewById(R.id.btn_like).performClick();
        waitFor(() -> "2".equals(((TextView) row(1).findViewById(R.id.like_num)).getText().toString()));
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
    }

    /** J37/J38 checks: logged out, like/dislike/comment/comment-like go to login; an empty comment is not sent. */
    @Test
    public void gatesWhenLoggedOutAndIgnoresEmptyComment() {
        // Not logged in here: each protected click must start LoginActivity, and popping that
        // intent lets the next pass of the loop see its own start.
        open("n1");
        ((EditText) detail.findViewById(R.id.edittext)).setText("匿名");
        // Text is entered first so the submit click is stopped for the login, not for being empty.
        for (View v : new View[]{detail.findViewById(R.id.btn_zan), detail.findViewById(R.id.btn_cai),
                detail.findViewById(R.id.submit), row(0).findViewById(R.id.btn_like)}) {
            v.performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // After a pause, the absence of any toast shows that no request completed.
        settle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Logged in now, an empty submit must still raise no toast and leave the ten comments
        // unchanged.
        TestSupport.login();
        ((EditText) detail.findViewById(R.id.edittext)).setText("");
        detail.findViewById(R.id.submit).performClick();
        settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((ListView) detail.findViewById(R.id.lv_comments)).getAdapter().getCount());
    }

    /** J38/J39: while the article has not loaded (no network), share does nothing; once back online a comment is posted. */
    @Test
    public void sharesNothingAndCommentsBeforeTheArticleLoads() {
        TestSupport.login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        // With no active network the article does not load, so the share button shows no popup
        // window.
        network.setActiveNetworkInfo(null);
        detail = Robolectric.buildActivity(ZixunDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZixunDetailActivity.class).putExtra("newsId", "n1"))
                .setup().get();
        detail.findViewById(R.id.head_rightBtn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Back online, a comment can still be posted on the detail that never loaded its article.
        network.setActiveNetworkInfo(online);
        ((EditText) detail.findViewById(R.id.edittext)).setText("写得好");
        detail.findViewById(R.id.submit).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        // The comment adapter may only appear now, so it is awaited; row 0 is read through
        // getView, which needs no layout.
        waitFor(() -> comments.getAdapter() != null);
        assertEquals("写得好", ((TextView) comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.comment_content)).getText().toString());
    }

    /** J36/J38: after a comment is posted, the reloaded comments page in again from page 2. */
    @Test
    public void pagesCommentsAgainAfterPosting() {
        TestSupport.login();
        open("n1");
        final ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        // Paging is run to the end first, so the test can show that posting starts paging over.
        scrollToBottom();
        waitFor(() -> comments.getAdapter().getCount() == 12);
        scrollToBottom();
        assertEquals("没有更多啦", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.edittext)).setText("写得好");
        detail.findViewById(R.id.submit).performClick();
        // After posting, the list reloads with the new comment on top; one more bottom scroll
        // loads page 2 again, giving 13 rows, the twelve earlier comments plus the new one.
        waitFor(() -> comments.getAdapter().getCount() > 0 && "写得好".equals(((TextView) comments.getAdapter()
                .getView(0, null, comments).findViewById(R.id.comment_content)).getText().toString()));
        scrollToBottom();
        waitFor(() -> comments.getAdapter().getCount() == 13);
    }

    /** J39: share icon opens the share window; WeChat reports success through the share SDK. */
    @Test
    public void sharesArticle() {
        // No HomeActivity is built in this test, so the static screen size on HomeActivity is set
        // by hand before the share window opens.
        HomeActivity.windowWidth = 720;
        HomeActivity.windowHeight = 1280;
        open("n1");
        detail.findViewById(R.id.head_rightBtn).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // The WeChat button's outcome comes back as a toast naming the platform.
        window.getContentView().findViewById(R.id.btn_wechat).performClick();
        idle();
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    private void open(String newsId) {
        detail = Robolectric.buildActivity(ZixunDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZixunDetailActivity.class).putExtra("newsId", newsId))
                .setup().get();
        // The detail is ready once the title has text and the comment list has an adapter; idle
        // then lays out the rows.
        waitFor(() -> text(R.id.tv_title).length() > 0
                && ((ListView) detail.findViewById(R.id.lv_comments)).getAdapter() != null);
        idle();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Drawables cannot be compared directly, so the shadow's record of the resource each one
        // was created from is compared instead.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private View row(int i) {
        // Idles first so freshly bound rows are laid out; getChildAt only counts rows that are
        // shown.
        idle();
        return ((ListView) detail.findViewById(R.id.lv_comments)).getChildAt(i);
    }

    private void scrollToBottom() {
        idle();
        View scroll = detail.findViewById(R.id.myscrollview);
        // The scroll view's single child spans the whole content, so scrolling by its height
        // reaches the bottom.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        idle();
    }

    private static RecyclerView list(ZixunActivity zixun, int page) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so a page's
        // fragment is found by that tag.
        Fragment f = zixun.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.zixun_title))
                .getText().toString();
    }
}
