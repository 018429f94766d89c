/*
 * Shows one news item with its title, source and time line, web content, like and dislike buttons,
 * a paged comment list and a comment box. ZixunHttp loads the detail and sends votes and comments,
 * and ZixunCommentHttp loads comment pages. Both report back through onRequestSuccess by request
 * code: 0 for comments, 1 for the detail, 2 for a posted comment and 3 for a vote. Scrolling to
 * the bottom loads the next comment page, guarded by isLoading, index and haveMore. The static
 * flag and commentId decide whether the comment box posts a new comment or a reply.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;
import com.britetec.spark.adapter.ZixunCommentAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.NewsDetail;
import com.britetec.spark.http.ZixunCommentHttp;
import com.britetec.spark.http.ZixunHttp;
import com.britetec.spark.utils.LoginUtil;
import com.britetec.spark.widgets.MyScrolloView;
import com.britetec.spark.widgets.ShareWindow;

import java.util.List;

public class ZixunDetailActivity extends BaseActivity implements View.OnClickListener {
    private ZixunHttp http;
    private ZixunCommentHttp commentHttp;
    private NewsDetail newsDetail;

    private List<NewsDetail.CommentBean> commentList;
    private EditText edittext;
    private TextView submit;

    private ShareWindow shareWindow;

    private String newsId;
    private NoScrollListView lv_comments;
    private MyScrolloView myScrolloView;
    /**
     * These three fields control comment paging. index is the last page requested, starting at 1,
     * and haveMore turns false once the helper reports no further pages.
     */
    private boolean isLoading = false;
    private int index = 1;
    private boolean haveMore = true;
    private WebView webviewContent;
    private TextView tv_title;
    private TextView tv_title2;
    private ImageView btn_zan;
    private ImageView btn_cai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixundetail);
        initView();
        initData();
    }

    private void initView() {
        myScrolloView = (MyScrolloView) findViewById(R.id.myscrollview);
        myScrolloView.setOnScrollToBottomLintener(new MyScrolloView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    // isLoading blocks repeated requests while the view keeps reporting the
                    // bottom. It is cleared in setComments or when no more pages exist.
                    if (!isLoading && haveMore) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        webviewContent = (WebView) findViewById(R.id.webviewContent);
        webviewContent.getSettings().setJavaScriptEnabled(true);
        btn_zan = (ImageView) findViewById(R.id.btn_zan);
        btn_cai = (ImageView) findViewById(R.id.btn_cai);
        lv_comments = (NoScrollListView) findViewById(R.id.lv_comments);
        edittext = (EditText) findViewById(R.id.edittext);
        edittext.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // A global layout pass happens on every relayout, for example when the keyboard
                // opens or closes. When flag is set, one pass is skipped and flag is cleared.
                // After that, any layout with an empty box drops a reply target back to a plain
                // comment.
                if (flag) {
                    flag = false;
                } else {
                    if (edittext.getText().toString().length() == 0) {
                        reSetEditText();
                    }
                }
            }
        });
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private void initData() {
        http = new ZixunHttp(this, this);
        commentHttp = new ZixunCommentHttp(this, this);
        newsId = getIntent().getStringExtra("newsId");
        // Both requests go out together, and their results can arrive in either order. The detail
        // fields are filled only when code 1 arrives.
        http.requestZixunDetail(newsId);
        commentHttp.firstRequest(newsId);
    }

    private void setData() {
        tv_title.setText(newsDetail.getTitle());
        tv_title2.setText("来源：" + newsDetail.getSource() + "  时间：" + newsDetail.getPublishTime());
        // The content value is loaded as a URL, and showShare passes the same value as the shared
        // content.
        webviewContent.loadUrl(newsDetail.getContent());
        // The vote listeners are attached only after the detail arrives, so onClick can read
        // newsDetail for btn_zan and btn_cai without it being null.
        btn_zan.setOnClickListener(this);
        btn_cai.setOnClickListener(this);
        //1 ：已赞
        if (newsDetail.getIsLike() == 1) {
            btn_zan.setImageResource(R.drawable.icon_zan_0);
        } else {
            btn_zan.setImageResource(R.drawable.icon_zan_1);
        }

        //1 : 已踩
        if (newsDetail.getNoLike() == 1) {
            btn_cai.setImageResource(R.drawable.inco_cai_0);
        } else {
            btn_cai.setImageResource(R.drawable.icon_cai_1);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("资讯");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZixunDetailActivity.this.finish();
            }
        });
        setHeadRightBtn(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();

            }
        });
    }

    private void showShare() {
        // Built once with the title and content of the detail loaded at that time. Later reloads
        // do not change what is shared. Nothing is shared before the detail has loaded.
        if (newsDetail == null) {
            return;
        }
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.setShareData(newsDetail.getTitle(), newsDetail.getContent(), null);
        }
        shareWindow.showWindow(edittext);
    }

    private void loadMore() {
        if (commentHttp.isCanLoadmore()) {
            // The page number rises before the request, so the first loadMore after a reset asks
            // for page 2. When the helper refuses, haveMore stays false until a post or vote
            // resets it.
            index++;
            commentHttp.loadMore(newsId, index);
        } else {
            Toast.makeText(this, "没有更多啦", Toast.LENGTH_SHORT).show();
            isLoading = false;
            haveMore = false;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (requestCode) {
            case 0:
                setComments();
                break;
            case 1:
                newsDetail = http.getNewsDetail();
                setData();
                break;
            case 2:
                Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                // Clears the text and sets commentId back to "0" so the next post is a plain
                // comment, then reloads the first page of comments and paging starts again.
                reSetEditText();
                index = 1;
                haveMore = true;
                commentHttp.firstRequest(newsId);
                break;
            case 3:
                Toast.makeText(this, "操作成功!", Toast.LENGTH_SHORT).show();
                // Both reloads refresh the counts and icons after a vote; paging starts again.
                http.requestZixunDetail(newsId);
                index = 1;
                haveMore = true;
                commentHttp.firstRequest(newsId);
                break;
        }
    }

    private ZixunCommentAdapter adapter;

    private void setComments() {
        // Clearing isLoading lets the next scroll to the bottom request another page.
        isLoading = false;
        commentList = commentHttp.getCommentList();
        // The adapter is built once with the list available at that time. Later loads only notify
        // it to redraw.
        if (adapter == null) {
            adapter = new ZixunCommentAdapter(this, commentList, edittext) {
                @Override
                public void like(String relationId) {
                    if (LoginUtil.checkLogin(ZixunDetailActivity.this, true)) {
                        // A comment like sends type "2" with the comment's relation id, while
                        // article votes send type "1" with the news id.
                        http.addLike(relationId, "2", 1);
                    }
                }
            };
            lv_comments.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }





    /**
     * Both fields are static, so they are shared by every instance and change only where assigned.
     */
    public static boolean flag = false;// 用来标记是否是主动点击回复按钮,用来控制弹出输入法
    public static String commentId = "0";// commentId 评论id 直接发表评论传0 ,对某一条留言回复 传相应的留言id

    /**
     * This returns the box to posting a new comment: commentId goes back to "0" and the default
     * hint is restored.
     */
    private void reSetEditText() {
        edittext.setText("");
        commentId = "0";
        edittext.setHint("我要评论");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zan:
                if (LoginUtil.checkLogin(this, true)) {
                    // Like and dislike differ only in the last argument, 1 for a like and 0 for a
                    // dislike. Nothing is sent unless checkLogin returns true.
                    http.addLike(newsDetail.getNewsId(), "1", 1);
                }
                break;
            case R.id.btn_cai:
                if (LoginUtil.checkLogin(this, true)) {
                    http.addLike(newsDetail.getNewsId(), "1", 0);
                }
                break;
            case R.id.submit:
                String newsContent = edittext.getText().toString();
                if (LoginUtil.checkLogin(this, true)) {
                    // Empty text is never sent. commentId "0" posts a new comment, and any other
                    // value posts a reply to that comment.
                    if (!TextUtils.isEmpty(newsContent)) {
                        http.addNewsComment(newsId, commentId, newsContent);
                    }
                }
                break;
        }
    }

}
