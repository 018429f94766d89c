/*
 * Shows one fill-in-the-blank exercise from a Lian. The question and the answer load into two
 * WebViews, one EditText is added for each expected answer, and submit checks the typed text
 * against those answers. onCreateView injects the views; onViewCreated then loads the content,
 * wires the clicks and asks the local cache whether the exercise was already saved. The right
 * button opens a bottom menu for the error book, favourites, asking a question and downloading.
 * Download draws both WebViews into PNG files and records them in two cache tables, and
 * onRequestSuccess updates lian's favourite state as replies come back.
 */
package com.britetec.spark.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.Constant;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.activities.MyErrorBookCatalogActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.LianDetailTiankongAnswerListAdapter;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerTiankongBean;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.entity.TiankongTiAnswer;
import com.britetec.spark.http.AskHttp;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.http.MyErrorBookHttp;
import com.britetec.spark.utils.LoginUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class LianDetailTiankongFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.webview_ti) WebView webviewTi;
    @InjectView(R.id.answerLayout) LinearLayout answerLayout;
    @InjectView(R.id.submitBtn) TextView submitBtn;

    @InjectView(R.id.lookAnswerBtn) TextView lookAnswerBtn;
    @InjectView(R.id.webview_answer) WebView webviewAnswer;
    @InjectView(R.id.showAnswerLayout) LinearLayout showAnswerLayout;
    @InjectView(R.id.answerListView) NoScrollListView answerListView;
    @InjectView(R.id.rightBtn) View rightBtn;
    @InjectView(R.id.leftBtn) View leftBtn;
    /**
     * Set by newInstance or read back from the arguments in onCreate; every later step reads it
     * without a null check.
     */
    private Lian lian;

    private MyErrorBookHttp errorBookHttp;
    private FavorHttp favorHttp;

    private TextView downloadBtn;
    private MyCacheHelper helper;

    private LianDetailTiankongAnswerListAdapter answerListAdapter;

    /**
     * Becomes true when a cached row with this title exists or when a download completes; it
     * decides whether the bottom menu offers downloading.
     */
    private boolean haveDownload = false;
    /**
     * Counts the delayed re-clicks for the current menu and restarts at zero each time the menu
     * opens.
     */
    private int retries;

    private AskHttp askHttp;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This has to run before any WebView is created. Without it, drawing a WebView from
        // Lollipop onward paints only the visible part, so download would capture a cut-off page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        // Null only when the system recreates the fragment without going through newInstance; lian
        // then comes back from the arguments.
        if (lian == null) {
            lian = (Lian) getArguments().getSerializable("lian");
        }

        errorBookHttp = new MyErrorBookHttp(getContext(), this);
        favorHttp = new FavorHttp(getContext(), this);
        askHttp = new AskHttp(getContext(), this);
    }

    /**
     * lian is set here, and kept in the arguments for onCreate to read back when the system
     * recreates the fragment; it is read unchecked in onViewCreated, so it must be non-null.
     */
    public static LianDetailTiankongFragment newInstance(Lian lian, ImageView headRightBtn) {
        LianDetailTiankongFragment f = new LianDetailTiankongFragment();
        f.lian = lian;
        Bundle args = new Bundle();
        args.putSerializable("lian", lian);
        f.setArguments(args);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lian_detail_tiankong, container, false);
        ButterKnife.inject(this, view);

        // The cache helper is created here and later used by checkDownloadState and insertInfo.
        helper = new MyCacheHelper(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDataToView();
        setListener();

        checkDownloadState();
    }

    private void checkDownloadState() {
        List<ExerTiankongBean> tiankongBeen;
        try {
            // Matches on title only, and any matching row marks the exercise as downloaded. An SQL
            // failure is logged and leaves haveDownload false.
            tiankongBeen = helper.getExerTiankongDao().queryBuilder().where().eq("title",lian.getTitle()).query();
            if (tiankongBeen.size()>0){
                haveDownload = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        submitBtn.setOnClickListener(this);
        lookAnswerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // 107 stores the id returned by favorHttp, so a later removal can pass it to delFavor, and
        // marks lian as a favourite. 108 clears that flag, and 109 shows a success toast. The menu
        // reads isFav the next time it opens.
        if (requestCode == 107) {
            lian.setIsFavId(favorHttp.getFavorId());
            lian.setIsFav(1);
        }
        if (requestCode == 108) {
            lian.setIsFav(0);
        }
        if (requestCode==109){
            UiUtil.showLongToast(getContext(),"提交成功");
        }
    }

    private void setDataToView() {
        webviewTi.getSettings().setJavaScriptEnabled(true);
        webviewAnswer.getSettings().setJavaScriptEnabled(true);
        // Both WebViews load links in place instead of passing them on, and a page with a
        // certificate error stays blank.
        webviewTi.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Reject pages with certificate errors
            }
        });
        webviewAnswer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Reject pages with certificate errors
            }
        });
        webviewTi.loadUrl(lian.getContentUrl());
        webviewAnswer.loadUrl(lian.getAnswerContentUrl());
        // The answer area stays hidden until submit, the show-answer button or a failed capture in
        // download makes it visible.
        showAnswerLayout.setVisibility(View.GONE);

        // Adds one input row per expected answer, in list order; submit relies on child i of
        // answerLayout matching fbaList item i. Numbered hints appear only with two or more
        // blanks: three blanks get the hints 1, 2 and 3, while a single blank gets none.
        for (int i = 0; i < lian.getFbaList().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lian_detail_tiankong_list_item, null);
            EditText etAnswer = (EditText) view.findViewById(R.id.etContent);
            if (lian.getFbaList().size() > 1) {
                etAnswer.setHint((i + 1) + "");
            }
            answerLayout.addView(view);
        }

        // The hidden answer list shows the same fbaList.
        answerListAdapter = new LianDetailTiankongAnswerListAdapter(getContext(), lian.getFbaList());
        answerListView.setAdapter(answerListAdapter);
    }

    /**
     * 显示提问弹窗
     */
    private void showTiwenDialgong() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tiwen_dialog, null);
        dialog.setView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        final EditText etContent = (EditText) view.findViewById(R.id.et_content);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. Otherwise the question is
                // sent, progress is shown and the dialog closes.
                if (etContent.length()==0){
                    UiUtil.showLongToast(getContext(),"内容不能为空");
                }else {
                    //提问类型 type=2
                    askHttp.ask(2,lian.getId(),etContent.getText().toString(),null);
                    showProgressWithText(true,"正在提交");
                    dialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        title.setText("提问到社区");

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == leftBtn) {
            getActivity().finish();
        }
        if (v == rightBtn) {
            // The menu is rebuilt on every press, so its labels reflect haveDownload and lian's
            // favourite state at that moment. The dialog is shown first, and only afterwards does
            // its window get the inflated layout, the bottom gravity and the animation.
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.show();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.lian_detail_bottom_dialog, null);
            TextView errorBookBtn = (TextView) view.findViewById(R.id.errorBookBtn);
            TextView haveQuestionBtn = (TextView) view.findViewById(R.id.haveQuestionBtn);
            TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
            TextView favorBtn = (TextView) view.findViewById(R.id.favorBtn);
            // Kept in a field so the handler can click the button of the newest menu; retries
            // restarts at zero for it.
            downloadBtn = (TextView) view.findViewById(R.id.downloadBtn);
            retries = 0;

            // When the exercise is already saved, the button only shows that label and gets no
            // listener.
            if (haveDownload) {
                downloadBtn.setText("已下载");
            } else {
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The answer page is captured first because it is the one hidden until
                        // shown. A null path re-clicks this button through the handler after 3 s,
                        // at most three times; then the download fails.
                        showProgressWithText(true, "正在下载..");
                        //下载webview
                        String path2 = download(webviewAnswer, 2);
                        // Trace: with retries at 0, a null path schedules a re-click and leaves
                        // retries at 1. The fourth null path finds retries at 3, fails the test
                        // and falls through to the else branch, where path1 stays null and the
                        // failure toast shows.
                        if (path2 == null && retries++ < 3) {
                            // Page not rendered yet: retry the click later
                            handler.sendEmptyMessageDelayed(1, 3000);
                        } else {
                            // The question page is drawn only after the answer page was captured.
                            String path1 = path2 == null ? null : download(webviewTi, 1);
                            if (path1 != null && path2 != null) {
                                insertInfo(path1, path2);
                            } else {
                                Toast.makeText(getActivity(), "下载失败，请重试", Toast.LENGTH_SHORT).show();
                                showProgressWithText(false, "");
                            }
                            dialog.dismiss();
                        }
                    }
                });
            }


            errorBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtil.checkLogin(getActivity(), true)) {
                        Intent intent = new Intent(getContext(), MyErrorBookCatalogActivity.class);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });


            // The label and the action follow isFav as it stands when the menu opens.
            if (lian.getIsFav() == 1) {
                favorBtn.setText("取消收藏");
                //取消收藏
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.checkLogin(getActivity(), true)) {
                            favorHttp.delFavor(lian.getIsFavId());
                            showProgress(true);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                favorBtn.setText("收藏");
                //加入收藏
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.checkLogin(getActivity(), true)) {
                            favorHttp.addFavor(lian.getId(), Constant.FAVOR_TYPE_LIAN);
                            showProgress(true);
                        }
                        dialog.dismiss();
                    }
                });
            }

            haveQuestionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtil.checkLogin()) {
                        showTiwenDialgong();
                    }
                    dialog.dismiss();
                }
            });


            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Puts the inflated menu into the dialog window and anchors it at the bottom of the
            // screen.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);   //此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.DialogBottomStyle);  //添加动画
            window.setContentView(view);
        }
        if (v == submitBtn) {
            boolean isHaveError = false;

            // Uses exact string comparison, so case and spaces count: "Paris " against the answer
            // "Paris" is marked red. Right entries get a gray frame and wrong ones a red frame, so
            // submitting again replaces the earlier marks.
            for (int i = 0; i < lian.getFbaList().size(); i++) {
                TiankongTiAnswer ti = lian.getFbaList().get(i);
                EditText etContent = (EditText) answerLayout.getChildAt(i).findViewById(R.id.etContent);
                if (etContent.getText().toString().equals(ti.getAnswer())) {
                    etContent.setBackgroundResource(R.drawable.gray_stroke_bg);
                } else {
                    etContent.setBackgroundResource(R.drawable.red_stroke_bg);
                    isHaveError = true;
                }
            }
            if (isHaveError) {//只有在答案有错的情况下才提交至错题本
                // A logged-out user still sees the marks and the answer; only the error-book
                // submission is skipped.
                if (LoginUtil.checkLogin()) {
                    errorBookHttp.submitErrorTi(lian.getId(), null);
                }
            }
            // Submit always reveals the answer area and sets the toggle label to match.
            showAnswerLayout.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");
        }
        if (v == lookAnswerBtn) {
            // Toggles the answer area and keeps the button label in step with its visibility.
            if (showAnswerLayout.getVisibility() == View.GONE) {
                showAnswerLayout.setVisibility(View.VISIBLE);
                lookAnswerBtn.setText("隐藏答案");
            } else {
                showAnswerLayout.setVisibility(View.GONE);
                lookAnswerBtn.setText("查看答案");
            }
        }

    }

    /**
     * Renders the whole page of webView into a PNG under AifengDownload and returns its path, or
     * null if the page has no height yet or the file cannot be written. The height is content
     * height times scale, e.g. 1200 × 2.0 = 2400 px. The ARGB_8888 bitmap needs width × height ×
     * 4 bytes, e.g. 1080 × 2400 ≈ 10 MB.
     */
    private String download(WebView webView, int flag) {
        String path = null;
        float scale = webView.getScale();
        int webViewHeight = (int) (webView.getContentHeight() * scale);

        // A zero height means the page has not been laid out yet. The answer WebView sits in the
        // hidden layout, so making that layout visible here lets it render before the delayed
        // retry.
        if (webViewHeight == 0) {
            showAnswerLayout.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");
            path = null;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(),
                    webViewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);

            // The folder is created if it is missing; if mkdir fails, the write below throws
            // FileNotFoundException and path stays null.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/AifengDownload/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // flag keeps the two images of one exercise apart: title1.png holds the question and
            // title2.png the answer. An older file with the same name is deleted and replaced.
            File f = new File(dir, lian.getTitle() + flag + ".png");
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(f);
                // PNG is lossless, so the quality value of 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                // path is set only after the stream was flushed and closed without an exception.
                path = f.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    private void insertInfo(String content, String detail) {
        //循环输出答案
        StringBuffer sb = new StringBuffer();
        // Commas inside an answer are removed because the comma separates the answers: the answers
        // "1,000" and "x" give "1000,x".
        for (TiankongTiAnswer answer : lian.getFbaList()) {
            String data = answer.getAnswer().replace(",", "");
            sb.append(data + ",");

        }
        // Drops the trailing comma that the loop leaves after the last answer.
        String answers = sb.toString().substring(0, sb.length() - 1);

        ExerTiankongBean bean = new ExerTiankongBean(lian.getTitle(), content, answers, detail);
        try {
            //下载信息
            helper.getExerTiankongDao().create(bean);
            //获得id
            List<ExerTiankongBean> beanList = helper.getExerTiankongDao().queryForMatching(bean);
            // queryForMatching finds the rows whose fields equal bean's, which recovers the id
            // assigned by create; the first match is used.
            if (beanList.size() > 0) {
                int targetId = beanList.get(0).getId();
                // Subject fallback order: lian's own subject, then
                // XueLianKeTingActivity.subjectName if it is non-empty, otherwise the placeholder
                // text.
                String subject = "未知科目";
                if (lian.getSubject() != null) {
                    subject = lian.getSubject();
                } else if (XueLianKeTingActivity.subjectName.length() != 0) {
                    subject = XueLianKeTingActivity.subjectName;
                }
                // The exercise entry points to the fill-in row through its id, passed as a string,
                // along with the type tag.
                ExercisesBean exercisesBean = new ExercisesBean(lian.getTitle(), subject, "type_tiankong", targetId + "");
                helper.getExercisesDao().create(exercisesBean);
                // Menus opened from now on show the exercise as already downloaded.
                haveDownload = true;
                Toast.makeText(getActivity(), "已下载", Toast.LENGTH_SHORT).show();
                showProgressWithText(false, "");
            } else {
                Toast.makeText(getActivity(), "下载失败，请重试", Toast.LENGTH_SHORT).show();
                showProgressWithText(false, "");
            }
        } catch (SQLException e) {
            // On an SQL failure the progress is hidden and no toast is shown.
            e.printStackTrace();
            showProgress(false);
        }

    }

    /**
     * Any message, whatever its what value, re-clicks the download button kept from the last
     * bottom dialog. The handler is bound to the looper of the thread that constructs the
     * fragment; pending messages are dropped in onDestroyView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // performClick runs the download listener again, which reads and increments retries.
            downloadBtn.performClick();
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The injected view fields are null after this, so a pending retry is dropped.
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
    }
}
