/*
 * Shows one practice item (a Lian) as a question page and an answer page in two WebViews, with a
 * button that reveals or hides the answer and a bottom menu for the error book, favourites, asking
 * the community and saving offline. The item comes from newInstance or the arguments.
 * onViewCreated then loads both URLs, wires the clicks and checks the local database for a saved
 * copy. Saving draws each WebView into a PNG on external storage and records two database rows
 * that point to the images; the Handler drives its retries. FavorHttp and AskHttp report back
 * through onRequestSuccess, which updates the favourite state shown the next time the menu opens.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.Constant;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.activities.MyErrorBookCatalogActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerJiexiBean;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.http.AskHttp;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.utils.LoginUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class LianDetailJiexiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The injected views are set in onCreateView by the generated injector and are null again
     * after onDestroyView.
     */
    @InjectView(R.id.webview_ti)
    WebView webviewTi;
    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;
    @InjectView(R.id.webview_answer)
    WebView webviewAnswer;
    @InjectView(R.id.rightBtn)
    View rightBtn;
    @InjectView(R.id.leftBtn)
    View leftBtn;

    /**
     * Every view method dereferences this without a null check, so it must be set by newInstance
     * or restored from the arguments in onCreate.
     */
    private Lian lian;
    private FavorHttp favorHttp;
    private AskHttp askHttp;
    private MyCacheHelper helper;
    /**
     * Points at the download button of the last menu opened; it stays null until the menu has been
     * shown once.
     */
    private TextView downloadBtn;
    private boolean haveDownload = false;
    /**
     * Counts delayed re-clicks of the download button; it is reset to zero each time the menu
     * opens.
     */
    private int retries;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On Lollipop and later a WebView otherwise draws only its visible part, and download()
        // needs the whole document. The call must come before any WebView is created, which is why
        // it precedes inflation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        // newInstance sets the field directly; after the system recreates the fragment only the
        // arguments survive, so they are read back here.
        if (lian == null) {
            lian = (Lian) getArguments().getSerializable("lian");
        }
        // Both helpers take this fragment as their callback, so their results arrive in
        // onRequestSuccess.
        favorHttp = new FavorHttp(getContext(), this);
        askHttp = new AskHttp(getContext(), this);
    }

    /**
     * The fragment must be built here so that lian is set before onViewCreated, which dereferences
     * it at once. It is also kept in the arguments, from which onCreate reads it back when the
     * system recreates the fragment.
     */
    public static LianDetailJiexiFragment newInstance(Lian lian, ImageView headRightBtn) {
        LianDetailJiexiFragment fragment = new LianDetailJiexiFragment();
        fragment.lian = lian;
        Bundle args = new Bundle();
        args.putSerializable("lian", lian);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lian_detail_jiexi, container, false);
        ButterKnife.inject(this, view);
        // Created here so checkDownloadState, called from onViewCreated, already has a database
        // helper.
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


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 107 marks the item favourited and keeps the id from favorHttp, which the cancel
        // action later passes to delFavor. Code 108 clears the flag, and code 109 only confirms
        // that a question was submitted.
        if (requestCode == 107) {
            lian.setIsFavId(favorHttp.getFavorId());
            lian.setIsFav(1);
        }
        if (requestCode == 108) {
            lian.setIsFav(0);
        }
        if (requestCode == 109) {
            UiUtil.showLongToast(getContext(), "提交成功");

        }

    }

    private void setListener() {
        lookAnswerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    private void setDataToView() {
        // Links followed inside either page load in the same WebView, because returning true tells
        // the WebView the app has handled the URL.
        webviewTi.getSettings().setJavaScriptEnabled(true);
        webviewAnswer.getSettings().setJavaScriptEnabled(true);
        webviewTi.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, leaving that page empty.
                handler.cancel();
            }
        });
        webviewAnswer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webviewTi.loadUrl(lian.getContentUrl());
        webviewAnswer.loadUrl(lian.getAnswerContentUrl());
        // The answer page loads now but stays hidden until lookAnswerBtn or download() makes it
        // visible.
        webviewAnswer.setVisibility(View.GONE);
    }

    /**
     * Builds the ask-the-community dialog. A non-empty text is sent with askHttp.ask and closes
     * the dialog; the reply comes back as request code 109.
     */
    private void showTiwenDialgong() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View view = LayoutInflater.from(getContext()).inflate(com.britetec.spark.R.layout.tiwen_dialog, null);
        dialog.setView(view);
        TextView title = (TextView) view.findViewById(com.britetec.spark.R.id.title);
        TextView okBtn = (TextView) view.findViewById(com.britetec.spark.R.id.okBtn);
        TextView cancelBtn = (TextView) view.findViewById(com.britetec.spark.R.id.cancelBtn);
        final EditText etContent = (EditText) view.findViewById(R.id.et_content);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast, and the dialog stays open for editing.
                if (etContent.length() == 0) {
                    UiUtil.showLongToast(getContext(), "内容不能为空");
                } else {
                    askHttp.ask(2, lian.getId(), etContent.getText().toString(), null);
                    showProgressWithText(true, "正在提交");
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

    /**
     * Any saved row with the same title counts as downloaded. The flag is only ever set to true,
     * here and after a download is saved, never cleared.
     */
    private void checkDownloadState() {
        try {
            // Matches on title alone, so two items with the same title share one downloaded state.
            List<ExerJiexiBean> jiexiBeens = helper.getExerJiexiDao().queryBuilder().where()
                    .eq("title", lian.getTitle())
                    .query();
            if (jiexiBeens.size() > 0) {
                haveDownload = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the retry path for download(). It re-clicks the download button of the most recently
     * opened menu, so the click runs again on the main thread, every 3 s and at most three times
     * per opening of the menu. Pending retries are dropped in onDestroyView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Because the click is posted through the Handler, a retry runs the same listener
            // again with the same retries counter.
            downloadBtn.performClick();
        }
    };

    @Override
    public void onClick(View v) {
        // The back button finishes the host activity rather than popping the fragment.
        if (v == leftBtn) {
            getActivity().finish();
        }
        if (v == rightBtn) {
            // The menu is rebuilt on each click, so the favourite label and the download state are
            // read fresh each time.
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.show();
            View view = LayoutInflater.from(getContext()).inflate(com.britetec.spark.R.layout.lian_detail_bottom_dialog, null);
            TextView errorBookBtn = (TextView) view.findViewById(com.britetec.spark.R.id.errorBookBtn);
            TextView haveQuestionBtn = (TextView) view.findViewById(R.id.haveQuestionBtn);
            TextView cancelBtn = (TextView) view.findViewById(com.britetec.spark.R.id.cancelBtn);
            TextView favorBtn = (TextView) view.findViewById(R.id.favorBtn);
            downloadBtn = (TextView) view.findViewById(R.id.downloadBtn);
            retries = 0;
            // Once saved, the button only shows a label and gets no listener, so a second save
            // cannot start from it.
            if (haveDownload) {
                downloadBtn.setText("已下载");
            } else {
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressWithText(true, "正在下载..");
                        // 先保存答案页，页面未加载好时延时重试
                        String path2 = download(webviewAnswer, 2);
                        // download() returns null when the page has zero height, meaning it is
                        // not laid out yet, or when the image cannot be written.
                        if (path2 == null && retries++ < 3) {
                            handler.sendEmptyMessageDelayed(1, 3000);
                        } else {
                            // 下载题目
                            String path1 = path2 == null ? null : download(webviewTi, 1);
                            // 插入到数据库
                            if (path1 != null && path2 != null) {
                                insertInfo(path1, path2);
                            } else {
                                showProgressWithText(false, "");
                                Toast.makeText(getActivity(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                            // The menu stays open while retries are pending and closes once the
                            // save either succeeds or gives up.
                            dialog.dismiss();
                        }
                    }
                });
            }
            errorBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check with true runs before opening the error book, and the menu
                    // closes whether or not it passes.
                    if (LoginUtil.checkLogin(getActivity(), true)) {
                        Intent intent = new Intent(getContext(), MyErrorBookCatalogActivity.class);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            // The label and the action follow lian's favourite flag, which onRequestSuccess
            // updates after add or delete succeeds.
            if (lian.getIsFav() == 1) {
                favorBtn.setText("取消收藏");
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
            // The custom layout is set on the window after show(), so it replaces the dialog's
            // default content; gravity and animation make it slide up from the bottom.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.britetec.spark.R.style.DialogBottomStyle);
            window.setContentView(view);
        }
        if (v == lookAnswerBtn) {
            // Visibility alone decides the toggle, and the label text is changed to match each
            // time.
            if (webviewAnswer.getVisibility() == View.GONE) {
                webviewAnswer.setVisibility(View.VISIBLE);
                lookAnswerBtn.setText("隐藏答案");
            } else {
                webviewAnswer.setVisibility(View.GONE);
                lookAnswerBtn.setText("查看答案");
            }
        }
    }

    /**
     * @param flag    1题目，2答案
     */
    private String download(WebView webView, int flag) {
        String path = null;
        float scale = webView.getScale();
        // Content height is in CSS pixels, so it is scaled to screen pixels. For example, 800 ×
        // 2.0 gives a 1600 px tall bitmap as wide as the view.
        int webViewHeight = (int) (webView.getContentHeight() * scale);

        // 宽高都为0也会炸
        if (webViewHeight == 0) {
            // A zero height means the page is not laid out yet. The answer view is revealed
            // whichever view was passed, so a GONE answer page gets laid out before the retry
            // measures again.
            webviewAnswer.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/AifengDownload/");
        // 如果目录不中存在，创建这个目录
        if (!dir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked; a
            // failure surfaces as a FileNotFoundException below.
            dir.mkdir();
        }
        // The name is the title plus the flag; for example the answer of item "A" becomes A2.png.
        // An old file is deleted so the new image replaces it.
        File f = new File(dir, lian.getTitle() + flag + ".png");
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            // path is set only after the write completes, so any exception makes the method return
            // null, which the caller treats as a failure.
            path = f.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    private void insertInfo(String content, String detail) {
        // The new row gets its id from the database, so it is found again with queryForMatching,
        // and the first match's id is used as the link.
        ExerJiexiBean bean = new ExerJiexiBean(lian.getTitle(), content, detail);
        try {
            helper.getExerJiexiDao().create(bean);
            List<ExerJiexiBean> beanList = helper.getExerJiexiDao().queryForMatching(bean);
            if (beanList.size() > 0) {
                int targetId = beanList.get(0).getId();
                String subject = "未知科目";

                // The subject comes from the item, then from XueLianKeTingActivity's static name
                // if that is non-empty, and otherwise a fixed fallback label is used.
                if (lian.getSubject() != null) {
                    subject = lian.getSubject();
                } else if (!XueLianKeTingActivity.subjectName.isEmpty()) {
                    subject = XueLianKeTingActivity.subjectName;
                }

                // The exercise row stores the type "type_jiexi" and the saved row's id as a
                // string, which ties it to the two image paths.
                ExercisesBean exercisesBean = new ExercisesBean(lian.getTitle(), subject, "type_jiexi", targetId + "");
                helper.getExercisesDao().create(exercisesBean);
                // Setting the flag makes the next menu show the button as already downloaded.
                haveDownload = true;
                showProgressWithText(false, "");
                Toast.makeText(getActivity(), "已下载", Toast.LENGTH_SHORT).show();
            } else {
                showProgressWithText(false, "");
                Toast.makeText(getActivity(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            // A database error clears the spinner but shows no toast.
            e.printStackTrace();
            showProgressWithText(false, "");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields so the fragment holds no views after its view is gone;
        // a pending download retry would touch them, so it is dropped.
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
    }
}
