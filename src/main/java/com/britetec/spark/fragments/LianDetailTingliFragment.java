/*
 * Shows one listening exercise from a Lian. The first KnowledgeEnglish entry of its list supplies
 * the word, phonetics, meaning, detail page and audio, and the user types the word to check it. A
 * bottom sheet opened by rightBtn offers the error book, favouring, asking a question and saving
 * offline. Saving first renders the web page to a PNG, then fetches the audio through
 * FileDownloader, and the status listener set up in initDownload stores both paths in the local
 * database via insertInfo. The lian, detailPath and haveDownload fields carry state across these
 * callbacks, and the view-bound fields are valid only between onCreateView and onDestroyView.
 */
package com.britetec.spark.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.http.SslError;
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
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.activities.MyErrorBookCatalogActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerTingliBean;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.http.AskHttp;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.http.MyErrorBookHttp;
import com.britetec.spark.utils.LoginUtil;
import com.britetec.spark.utils.NetUtil;
import com.britetec.spark.utils.Player;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

/**
 * Handles its own button clicks in onClick, which compares the clicked view against each bound
 * field.
 */
public class LianDetailTingliFragment extends BaseFragment implements View.OnClickListener {


    @InjectView(R.id.playSoundBtn)
    ImageView playSoundBtn;
    @InjectView(R.id.etAnswer)
    EditText etAnswer;
    @InjectView(R.id.submitBtn)
    TextView submitBtn;
    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;
    @InjectView(R.id.word)
    TextView word;
    @InjectView(R.id.read)
    TextView read;
    @InjectView(R.id.mean)
    TextView mean;
    @InjectView(R.id.webview_detail)
    WebView webviewDetail;
    @InjectView(R.id.answerLayout)
    LinearLayout answerLayout;

    @InjectView(R.id.rightBtn)
    View rightBtn;
    @InjectView(R.id.leftBtn)
    View leftBtn;

    /**
     * Plays the audio URL on demand; it is stopped when the view goes and released in onDestroy.
     */
    private Player player;
    private Lian lian;
    private MyCacheHelper helper;
    private OnDownloadFileChangeListener mOnDownloadFileChangeListener;
    private OnSimpleFileDownloadStatusListener mOnFileDownloadStatusListener;

    private AskHttp askHttp;
    /**
     * PNG path returned by download. When it is non-null, a save was started from this page, and
     * both download status callbacks test it before acting.
     */
    private String detailPath;
    private MyErrorBookHttp errorBookHttp;
    private FavorHttp favorHttp;
    /**
     * Replaced each time the bottom sheet opens; the retry handler clicks whichever button it
     * holds at that moment.
     */
    private TextView downloadBtn;
    /**
     * Set from the database in checkDownloadState or after a successful insertInfo. When true, the
     * sheet shows the saved label and attaches no click listener to the button.
     */
    private boolean haveDownload = false;
    /**
     * Counts replays of the save click and is reset to 0 each time the sheet opens.
     */
    private int retries;

    // Retries the download click after a delay while the page is not yet rendered; pending
    // retries are dropped in onDestroyView
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downloadBtn.performClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance whenever the field is still empty.
        if (lian == null) {
            lian = (Lian) getArguments().getSerializable("lian");
        }
        player = new Player();
        // Created once per fragment instance, so these helpers outlive any recreation of the view.
        errorBookHttp = new MyErrorBookHttp(getContext(), this);
        favorHttp = new FavorHttp(getContext(), this);
        askHttp = new AskHttp(getContext(), this);

    }

    /**
     * The Lian is stored directly on the field, and every handler reads it, so this factory is the
     * only supported way to create the fragment. It is also kept in the arguments, from which
     * onCreate reads it back when the system recreates the fragment.
     */
    public static LianDetailTingliFragment newInstance(Lian lian) {
        LianDetailTingliFragment fragment = new LianDetailTingliFragment();
        fragment.lian = lian;
        Bundle args = new Bundle();
        args.putSerializable("lian", lian);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lian_detail_tingli, container, false);
        ButterKnife.inject(this, view);
        // The cache helper and the download listeners are made anew for each view.
        helper = new MyCacheHelper(getActivity());
        // Must run once per view, because onDestroyView unregisters exactly the listener objects
        // stored by this call.
        initDownload();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setDataToView and setListener need the injected views. checkDownloadState runs last so
        // haveDownload is known before the sheet can be opened.
        setDataToView();
        setListener();
        checkDownloadState();
    }

    private void setListener() {
        submitBtn.setOnClickListener(this);
        lookAnswerBtn.setOnClickListener(this);
        playSoundBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 107 stores the favourite id from favorHttp and marks the Lian as favoured, 108
        // clears the mark, and 109 only shows a success toast. The next opening of the sheet reads
        // isFav to label and wire the favourite button.
        if (requestCode == 107) {
            lian.setIsFavId(favorHttp.getFavorId());
            lian.setIsFav(1);
        }
        if (requestCode == 108) {
            lian.setIsFav(0);
        }
        if (requestCode == 109)
            UiUtil.showLongToast(getContext(), "提交成功");

    }

    private void setDataToView() {
        // JavaScript is on, and every link loads inside this same WebView, because
        // shouldOverrideUrlLoading loads it here and returns true.
        webviewDetail.getSettings().setJavaScriptEnabled(true);
        answerLayout.setVisibility(View.GONE);
        webviewDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On an SSL error the load is cancelled, so such a page stays blank.
                handler.cancel();
            }


        });


        // Only the first tlList entry is shown; a null or empty list leaves the texts and the page
        // empty.
        if (lian.getTlList() != null && lian.getTlList().size() > 0) {
            KnowledgeEnglish knowledgeEnglish = lian.getTlList().get(0);
            webviewDetail.loadUrl(knowledgeEnglish.getDetailURL());
            word.setText(knowledgeEnglish.getName());
            read.setText(knowledgeEnglish.getPhonogram());
            mean.setText(knowledgeEnglish.getIntro());

        }


        // One answer row is inflated per fbaList entry into the hidden answer panel; the rows get
        // no text here.
        for (int i = 0; i < lian.getFbaList().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lian_detail_tiankong_list_item, null);
            answerLayout.addView(view);
        }

    }


    private void checkDownloadState() {
        try {
            // Any saved listening row with the same title counts as downloaded. A database error
            // leaves haveDownload as it was.
            List<ExerTingliBean> tingliBeen = helper.getExerTingliDao().queryBuilder().where().eq("title", lian.getTitle()).query();
            if (tingliBeen.size() > 0)
                haveDownload = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for question text in a dialog and sends it through askHttp with the Lian id, showing
     * progress as the dialog closes.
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
                // length counts characters as typed, so text made only of spaces passes this
                // check.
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

    @Override
    public void onClick(View v) {
        // Each branch is a separate if on identity with a bound view, so one click runs at most
        // one branch.
        if (v == leftBtn) {
            getActivity().finish();
        }
        if (v == rightBtn) {
            // The dialog is shown before it has content. window.setContentView at the end puts the
            // inflated sheet in it, placed at the bottom with the DialogBottomStyle animation.
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.show();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.lian_detail_bottom_dialog, null);
            TextView errorBookBtn = (TextView) view.findViewById(R.id.errorBookBtn);
            TextView haveQuestionBtn = (TextView) view.findViewById(R.id.haveQuestionBtn);
            TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
            TextView favorBtn = (TextView) view.findViewById(R.id.favorBtn);
            // Overwriting the field lets the handler replay clicks on this sheet's button.
            downloadBtn = (TextView) view.findViewById(R.id.downloadBtn);
            retries = 0;

            if (haveDownload)
                downloadBtn.setText("已下载");
            else {
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressWithText(true, "正在下载..");
                        detailPath = download(webviewDetail);
                        // Example: while the page still has no content height, the first click and
                        // three replays (about 9 seconds) all return null, and the fourth null
                        // falls through to the failure branch.
                        if (detailPath != null) {
                            // Only the first tlList entry's audio is fetched. The sheet closes but
                            // the progress indicator stays on; insertInfo or a failure callback
                            // turns it off.
                            downloadTing(lian.getTlList().get(0));
                            dialog.dismiss();
                        } else if (retries++ < 3) {
                            // Nothing was captured yet, so the click is replayed after 3000 ms by
                            // the handler, at most three times; then the download fails.
                            handler.sendEmptyMessageDelayed(1, 3000);
                        } else {
                            showProgressWithText(false, "");
                            Toast.makeText(getActivity(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
            }

            errorBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes whether or not the login check passes.
                    if (LoginUtil.checkLogin(getActivity(), true)) {
                        Intent intent = new Intent(getContext(), MyErrorBookCatalogActivity.class);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            // The label and action follow isFav as it stood when the sheet opened;
            // onRequestSuccess updates it for the next opening.
            if (lian.getIsFav() == 1) {
                favorBtn.setText("取消收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.checkLogin(getActivity(), true)) {
                            // Removal uses the stored favourite id, not the Lian id.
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
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.DialogBottomStyle); //添加动画
            window.setContentView(view);

        }
        if (v == playSoundBtn) {
            // Plays only the first tlList entry's audio; nothing happens when the list is null or
            // empty.
            if (lian.getTlList() != null && lian.getTlList().size() > 0) {

                KnowledgeEnglish knowledgeEnglish = lian.getTlList().get(0);
                player.playUrl(knowledgeEnglish.getAudioPath());
            }

        }
        // The answer is compared with the word, ignoring case. A wrong answer turns the field red
        // and is sent to the error book for a logged-in user, and the answer panel is revealed either way.
        if (v == submitBtn) {
            if (lian.getTlList() != null && lian.getTlList().size() > 0) {

                KnowledgeEnglish knowledgeEnglish = lian.getTlList().get(0);
            String answer = etAnswer.getText().toString();
            // Example: the answer "Apple" for the word "apple" matches and keeps the grey outline.
            // " apple" with a leading space is marked wrong, because the text is not trimmed.
            if (answer.equalsIgnoreCase(knowledgeEnglish.getName())) {
                etAnswer.setBackgroundResource(R.drawable.gray_stroke_bg);
            } else {
                etAnswer.setBackgroundResource(R.drawable.red_stroke_bg);
                if (LoginUtil.checkLogin()) {
                errorBookHttp.submitErrorTi(lian.getId(), null);
                }
            }
            }
            // The panel opens even when tlList is empty and nothing was compared.
            answerLayout.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");

        }
        if (v == lookAnswerBtn) {
            // The label always names the action opposite to the panel's current state.
            if (answerLayout.getVisibility() == View.GONE) {
                answerLayout.setVisibility(View.VISIBLE);
                lookAnswerBtn.setText("隐藏答案");
            } else {
                answerLayout.setVisibility(View.GONE);
                lookAnswerBtn.setText("查看答案");
            }
        }
    }


    /**
     * Renders the whole page into a PNG and returns its path. Returns null when the page has no
     * height yet or the file cannot be written, so the caller can retry.
     */
    private String download(WebView webView) {
        String path = null;
        float scale = webView.getScale(); // 获取WebView的缩放比例

        // getContentHeight is in CSS pixels, so it is scaled to screen pixels. Example: content
        // 1200 high at scale 2.0 gives a bitmap 2400 pixels high, with the view's own width.
        int webViewHeight = (int) (webView.getContentHeight() * scale); // 这里的scale一定要乘以系数，否则长度不够

        if (webViewHeight == 0) {
            // A zero height reveals the answer panel as a side effect and returns null.
            answerLayout.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");
            path = null;
        } else {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 2400 capture needs about 10 MB.
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);

            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/AifengDownload/");
            // mkdir creates one level only. If it fails, opening the stream below throws
            // FileNotFoundException and path stays null.
            if (!dir.exists()) dir.mkdir();
            // Named after the Lian title, so saving the same title again replaces the earlier
            // image.
            File f = new File(dir, lian.getTitle() + ".png");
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
                // path is set only after flush and close succeed; any IOException leaves it null.
                path = f.getPath();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes again in case the write threw before the first close.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return path;
    }

    /**
     * Writes the listening row with the audio path, word data and detailPath, then reads it back
     * with queryForMatching to learn its id. It then writes an exercise row of type type_tingli
     * that points at that id.
     */
    private void insertInfo(String tingPath) {
        KnowledgeEnglish knowledgeEnglish = lian.getTlList().get(0);
        String word = knowledgeEnglish.getName();
        String read = knowledgeEnglish.getPhonogram();
        String mean = knowledgeEnglish.getIntro();
        ExerTingliBean bean = new ExerTingliBean(lian.getTitle(), tingPath, word, read, mean, detailPath);
        try {
            helper.getExerTingliDao().create(bean);       //插入练习表
            List<ExerTingliBean> beanList = helper.getExerTingliDao().queryForMatching(bean);
            // An empty result from the read-back is treated as a failed save.
            if (beanList.size() > 0) {
                int targetId = beanList.get(0).getId();          //若返回值大于0代表插入成功 获取听力练习表中的id并 插入到习题表
                // The subject comes from the Lian first, then from the static subjectName of
                // XueLianKeTingActivity, and otherwise from a fixed unknown-subject label.
                String subject = "未知科目";
                if (lian.getSubject() != null) {
                    subject = lian.getSubject();
                } else if (XueLianKeTingActivity.subjectName.length() != 0) {
                    subject = XueLianKeTingActivity.subjectName;
                }
                // targetId is stored as a string and links the exercise row to the listening row.
                ExercisesBean exercisesBean = new ExercisesBean(lian.getTitle(), subject, "type_tingli", targetId + "");
                helper.getExercisesDao().create(exercisesBean);
                haveDownload = true;
                showProgressWithText(false, "");
                Toast.makeText(getActivity(), "已下载", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                showProgressWithText(false, "");
            }
        } catch (SQLException e) {
            // On a database error the progress indicator is hidden, but no message is shown.
            e.printStackTrace();
            showProgressWithText(false, "");
        }
    }


    @Override
    public void onDestroy() {
        // Release happens here rather than in onDestroyView, because the Player lives as long as
        // the fragment and onDestroyView only stops it.
        player.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the view fields are null after this, so a pending retry is
        // dropped. The sound stops with the page.
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
        player.stop();
        FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
    }


    /**
     * Asks before downloading off Wi-Fi unless the app setting isNoWifiPlay allows it; cancelling
     * only closes that dialog.
     */
    public void downloadTing(final KnowledgeEnglish ting) {

        // Example: on mobile data with isNoWifiPlay false the confirmation appears. On Wi-Fi, or
        // with isNoWifiPlay true, startDownload runs at once.
        if (!AppHolder.getInstance().isNoWifiPlay() && NetUtil.getNetworkType(getContext()) != ConnectivityManager.TYPE_WIFI) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("您正在使用数据流量，是否确定下载？");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startDownload(ting);
                        }
                    });
            builder.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            builder.show();

        } else
            startDownload(ting);
    }

    /**
     * detect tells new URLs from ones FileDownloader already knows. A new one is created and
     * started, a known one is restarted, and a failed detection ends the progress with an error
     * toast.
     */
    private void startDownload(final KnowledgeEnglish ting) {
        FileDownloader.detect(ting.getAudioPath(), new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                // The file is named after the word plus .mp3 in AifengDownload, the same folder
                // name the PNG uses.
                FileDownloader.createAndStart(url, "AifengDownload", ting.getName() + ".mp3");
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                // A known URL is restarted rather than recreated, and its completion still arrives
                // through the status listener.
                FileDownloader.start(url);
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                System.out.print("asda");
                showProgressWithText(false, "");
                // getActivity is checked because the callback can arrive after the fragment is
                // detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The listeners are registered here and unregistered in onDestroyView, so the two calls must
     * stay paired. They hear every download, so only this page's audio, once its download was
     * started here, counts: a completed status leads to a database write, a failed one to a
     * message.
     */
    private void initDownload() {
        mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                // Matches on the audio URL of the first tlList entry; insertInfo gets the
                // downloaded file's local path.
                if (detailPath != null && downloadFileInfo.getUrl().equals(lian.getTlList().get(0).getAudioPath())) {
                    insertInfo(downloadFileInfo.getFilePath());
                }
            }

            @Override
            public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                // A failed audio download after the image was saved leaves the PNG on disk and
                // writes no database row.
                if (detailPath != null && url.equals(lian.getTlList().get(0).getAudioPath())) {
                    showProgressWithText(false, "");
                    Toast.makeText(getActivity(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);
        // This change listener does nothing; it is only registered here and unregistered with the
        // status listener.
        mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {
            @Override
            public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

            }

            @Override
            public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {

            }
        };
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
    }

}
