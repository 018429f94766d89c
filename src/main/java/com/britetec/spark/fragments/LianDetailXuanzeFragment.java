/*
 * Shows one multiple-choice exercise held in a Lian. The stem, each option and the answer are web
 * pages loaded into WebViews, and tapping an option marks it right or wrong and, for a logged-in
 * user, submits it through the error-book helper. A bottom menu opened from rightBtn offers the
 * error book, favoring, asking the community and an offline download. The download renders the
 * answer, stem and option WebViews into PNG files, then stores a choice-question row and a catalog
 * row through MyCacheHelper; haveDownload, retries, downloadBtn and the handler carry its state
 * between taps. onCreateView must inject the views and create helper before onViewCreated fills
 * them and queries the cache.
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
import com.britetec.spark.Constant;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.activities.MyErrorBookCatalogActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerXuanzeBean;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.entity.XuanzeTi;
import com.britetec.spark.http.AskHttp;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.http.MyErrorBookHttp;
import com.britetec.spark.utils.LoginUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择题详情
 */

public class LianDetailXuanzeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The injector assigns these package-private fields in onCreateView and nulls them in
     * onDestroyView, so they are valid only while the view exists.
     */
    @InjectView(R.id.webviewTitle)
    WebView webviewTitle;

    @InjectView(R.id.optionLayout)
    LinearLayout optionLayout;

    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;
    @InjectView(R.id.rightAnswer)
    TextView rightAnswer;
    @InjectView(R.id.webview_answer)
    WebView webviewAnswer;
    @InjectView(R.id.answerLayout)
    LinearLayout answerLayout;

    @InjectView(R.id.rightBtn)
    View rightBtn;

    @InjectView(R.id.leftBtn)
    View leftBtn;
    private MyErrorBookHttp errorBookHttp;
    private FavorHttp favorHttp;

    /**
     * Set by checkDownloadState when a stored row has this title, and by insertInfo after a save.
     * When true, the menu shows the download button as done and attaches no listener to it.
     */
    private boolean haveDownload=false;
    /**
     * Counts delayed download retries. It is reset to 0 each time the menu opens, and the retry
     * test allows three retries before the download fails.
     */
    private int retries;

    /**
     * Holds the download button of the menu opened last. The handler clicks this button, so a
     * pending retry acts on whichever menu is current.
     */
    private TextView downloadBtn;
    private MyCacheHelper helper;

    private AskHttp askHttp;

    private Lian lian;

    /**
     * Filled in option order, so the option at index i is saved with flag 3+i in insertInfo.
     */
    private List<WebView> answerList = new ArrayList<>();//存储webview，便于图片下载

    /**
     * Index into lian.getSelList() of the correct option, which is saved with the download;
     * setDataToView chooses it.
     */
    private int rightAnswerIndex = 0;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();// 允许绘制整个页面，以便把WebView内容保存为图片
        }
        // newInstance sets lian directly. When the system recreates the fragment through the
        // no-argument constructor, lian is null and is read back from the arguments.
        if (lian==null){
            lian=(Lian) getArguments().getSerializable("lian");
        }
        errorBookHttp = new MyErrorBookHttp(getContext(),this);
        favorHttp = new FavorHttp(getContext(),this);
        askHttp= new AskHttp(getContext(),this);
    }

    /**
     * lian must be non-null. setDataToView, checkDownloadState and every dialog action dereference
     * it. It is also kept in the arguments, from which onCreate reads it back when the system
     * recreates the fragment.
     */
    public static LianDetailXuanzeFragment newInstance(Lian lian){
        LianDetailXuanzeFragment fragment = new LianDetailXuanzeFragment();
        fragment.lian=lian;
        Bundle args = new Bundle();
        args.putSerializable("lian",lian);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lian_detail_xuanze,container,false);
        ButterKnife.inject(this, view);
        // helper is created here, so checkDownloadState and insertInfo can run only once the view
        // exists.
        helper =new MyCacheHelper(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setDataToView loads the pages and builds the option rows, setListener
        // wires the buttons, and checkDownloadState sets haveDownload before the menu can be
        // opened.
        setDataToView();
        setListener();
        checkDownloadState();
    }

    /**
     * 查询是否已经下载
     */
    private void checkDownloadState() {
        try {
            // Matches stored choice-question rows by title alone, so any saved exercise with the
            // same title counts as downloaded.
            List<ExerXuanzeBean> xuanzeBeens = helper.getExerXuanzeDao().queryBuilder().where().eq("title",lian.getTitle()).query();
            if (xuanzeBeens.size()>0){
                haveDownload=true;
            }
        } catch (SQLException e) {
            // On a query error, haveDownload keeps its current value.
            e.printStackTrace();
        }
    }

    private void setListener() {
        lookAnswerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Request code 107 stores the favor id from favorHttp and marks the Lian favored, 108
        // clears the mark, and 109 shows a toast. The menu reads isFav each time it opens, so its
        // favor label follows the latest reply.
        if (requestCode==107){
            lian.setIsFavId(favorHttp.getFavorId());
            lian.setIsFav(1);
        }
        if (requestCode==108){
            lian.setIsFav(0);
        }
        if (requestCode==109){
            UiUtil.showLongToast(getContext(),"提交成功");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setDataToView() {
        webviewTitle.getSettings().setJavaScriptEnabled(true);//支持js解析
        webviewAnswer.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL keeps links clicked inside the page in this same
        // WebView.
        webviewTitle.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不继续加载
            }
        });
        webviewAnswer.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不继续加载
            }
        });
        // Both pages start loading now. The answer WebView stays hidden until an option is tapped
        // or the toggle is pressed, and download needs it to have a rendered height.
        webviewTitle.loadUrl(lian.getContentUrl());
        webviewAnswer.loadUrl(lian.getAnswerContentUrl());
        answerLayout.setVisibility(View.GONE);


        // rightAnswerIndex ends at the last option marked isAnswer == 1, or stays 0 when none is
        // marked. answerList is refilled with this view's options.
        answerList.clear();
        for (int i =0;i< lian.getSelList().size();i++){
            final XuanzeTi ti = lian.getSelList().get(i);
            if (ti.getIsAnswer()==1){
                rightAnswerIndex=i;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.xuanze_item,null);
            final ImageView isRightImage = (ImageView) view.findViewById(R.id.isRightImage);
            TextView optionName = (TextView) view.findViewById(R.id.optionName);
            WebView webViewOption = (WebView) view.findViewById(R.id.webViewOption);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebView.enableSlowWholeDocumentDraw();// 允许绘制整个页面，以便把WebView内容保存为图片
            }
            // Added before its page loads, so the index in answerList equals the option index i.
            answerList.add(webViewOption);
            final LinearLayout layout = (LinearLayout) view.findViewById(R.id.xuanzeLayout);
            // Shows the option name followed by a period; for example, name A is shown as "A.".
            optionName.setText(ti.getName()+".");
            webViewOption.getSettings().setJavaScriptEnabled(true);//支持js解析
            webViewOption.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 证书无效时不继续加载
                }
            });
            // The option content is a URL that this row's WebView loads.
            webViewOption.loadUrl(ti.getContent());

            /**
             * 选项点击
             */
            layout.setOnClickListener(new View.OnClickListener() {
                // For a logged-in user a correct choice is submitted with isDel "1", a wrong one
                // without it. Only the tapped option is disabled, so the others
                // stay clickable and each tap submits again.
                @Override
                public void onClick(View v) {
                    //显示对错
                    if (ti.getIsAnswer()==1){
                        isRightImage.setImageResource(R.drawable.right);
                        if(LoginUtil.checkLogin()){
                        errorBookHttp.setIsDel("1");//是否从错题本删除
                        errorBookHttp.submitErrorTi(lian.getId(),ti.getId());
                        }
                    }else {
                        isRightImage.setImageResource(R.drawable.wrong);
                        if(LoginUtil.checkLogin()){
                            errorBookHttp.setIsDel(null);
                            errorBookHttp.submitErrorTi(lian.getId(),ti.getId());//答错添加错题本
                        }
                    }
                    // The answer area is also revealed, with the toggle label kept in step as if
                    // the button had been pressed.
                    layout.setEnabled(false);//点击后该选项不可再点击
                    answerLayout.setVisibility(View.VISIBLE);
                    lookAnswerBtn.setText("隐藏答案");
                }
            });
            optionLayout.addView(view);
        }
        // Appends a space and the name of each option marked correct, so correct options A and C
        // add " A C" after any text already in the view.
        if (lian.getSelList()!=null && lian.getSelList().size()>0){
            for(int i = 0;i< lian.getSelList().size();i++){
                XuanzeTi ti = lian.getSelList().get(i);
                if (ti.getIsAnswer()==1){
                    rightAnswer.append(" "+ti.getName());
                }
            }
        }
    }

    /**
     * 提问社区  问题弹框
     */
    private void showTiwenDialgong() {

        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tiwen_dialog,null);
        dialog.setView(view);//此方法必须在dailog.show()前调用
        TextView title =(TextView) view.findViewById(R.id.title);
        TextView okBtn =(TextView) view.findViewById(R.id.okBtn);
        TextView cancelBtn =(TextView) view.findViewById(R.id.cancelBtn);
        final EditText etContent =(EditText) view.findViewById(R.id.et_content);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast and leaves the dialog open for editing.
                if (etContent.length() ==0){
                    UiUtil.showLongToast(getContext(),"内容不能为空");
                }else {

                    // Sends the typed text with this exercise's id, shows the progress text and
                    // closes the dialog without waiting for the reply.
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
        // leftBtn finishes the whole host activity, not just this fragment.
        if (v == leftBtn){
            getActivity().finish();
        }
        if (v==lookAnswerBtn){
            // Toggles the answer area and keeps the button label in step with its visibility.
            if (answerLayout.getVisibility() == View.GONE){
                answerLayout.setVisibility(View.VISIBLE);
                lookAnswerBtn.setText("隐藏答案");
            }else {
                answerLayout.setVisibility(View.GONE);
                lookAnswerBtn.setText("查看答案");
            }
        }
        if (v==rightBtn){//右侧按钮
            // A new dialog and view are built on each tap, so the listeners always read the
            // current haveDownload and isFav.
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.show();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lian_detail_bottom_dialog,null);
            TextView errorBookBtn =(TextView) view.findViewById(R.id.errorBookBtn);
            TextView haveQuestionBtn =(TextView) view.findViewById(R.id.haveQuestionBtn);
            TextView cancelBtn =(TextView) view.findViewById(R.id.cancelBtn);
            TextView favorBtn =(TextView) view.findViewById(R.id.favorBtn);
            downloadBtn =(TextView) view.findViewById(R.id.downloadBtn);
            // Each opening of the menu starts a fresh retry count.
            retries=0;
            // When the exercise is already downloaded, the button gets only a label and no
            // listener, so tapping it does nothing.
            if (haveDownload){
                downloadBtn.setText("已下载");
            }else {
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressWithText(true, "正在下载..");
                        // The answer is captured first. If its WebView has no height yet,
                        // download() reveals the answer area and returns null, and the handler
                        // taps this button again after 3000 ms, at most three times; then the
                        // download fails. The stem uses flag 1, the answer 2 and the options 3
                        // onward.
                        String path2 = download(webviewAnswer,2);

                        // Because of the post-increment, null paths with retries at 0, 1 and 2
                        // pass the test and each schedule a retry. On the fourth null path,
                        // retries is 3, the test fails, and the else branch reports failure
                        // because path1 stays null.
                        if (path2 == null && retries++ < 3) {//说明答案还没打开
                            //延迟三秒后，再点击该按钮
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }else {
                            // The stem is captured only after the answer succeeded, so a failed
                            // answer never produces a stem file.
                            String path1 = path2 == null ? null : download(webviewTitle, 1);
                            if(path1!=null && path2!=null){
                                // insertInfo captures the options, writes the database and hides
                                // the progress itself.
                                insertInfo(path1,path2);
                            }else {
                                showProgressWithText(false, "");
                                Toast.makeText(getActivity(),"保存失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                            // The menu closes on success or on final failure. During a retry it
                            // stays open, so the handler's click reaches a button that is still
                            // shown.
                            dialog.dismiss();
                        }
                    }
                });
            }

            errorBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The error-book screen opens only for a logged-in user, but the menu closes
                    // either way.
                    if (LoginUtil.checkLogin(getActivity(), true)){
                        Intent intent = new Intent(getContext(),MyErrorBookCatalogActivity.class);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            // The label and action of the favor button are chosen from isFav when the menu opens.
            // A value of 1 removes the favor by its stored id, and any other value adds one.
            if (lian.getIsFav()==1){
                favorBtn.setText("取消收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.checkLogin(getActivity(), true)){
                            favorHttp.delFavor(lian.getIsFavId());
                            showProgress(true);
                        }
                        dialog.dismiss();
                    }
                });
            }else {
                favorBtn.setText("收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.checkLogin(getActivity(), true)){
                            favorHttp.addFavor(lian.getId(),Constant.FAVOR_TYPE_LIAN);
                            showProgress(true);
                        }
                        dialog.dismiss();
                    }
                });
            }
            haveQuestionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the no-argument login check, unlike the other menu actions, before
                    // opening the ask dialog.
                    if (LoginUtil.checkLogin()){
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
            // The dialog is already shown. Bottom gravity, the bottom animation and setting the
            // content view on its window turn it into a bottom sheet holding the custom view.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomStyle);
            window.setContentView(view);

        }
    }

    //下载图片
    private String download(WebView webView,int flag){
        // Returns null when the page has no rendered height or writing fails, and the file path on
        // success. A zero height also reveals the answer area as a side effect.
        float scale = webView.getScale();
        float webviewHight= webView.getContentHeight();
        // The pixel height is the content height times the zoom scale; for example, a content
        // height of 800 at scale 1.5 gives 1200. A page that is not yet rendered gives 0.
        int webHeith=(int) (scale * webviewHight);
        if (webHeith ==0){
            answerLayout.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");
            return null;
        }
        // The bitmap is the view's current width by the full scaled height at four bytes per pixel
        // in ARGB_8888, so 1080 by 1200 takes about 5 MB.
        Bitmap bitmap = Bitmap.createBitmap(
                webView.getWidth(),
                webHeith, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);

        // All files go into one folder on external storage, which is created if missing; mkdir
        // creates only that last level.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/AifengDownload/");
        if (!dir.exists()) dir.mkdir();

        // The file name is the title with commas removed plus the flag. For example, title "a,b"
        // with flag 3 gives ab3.png, so saving the same title again replaces its files.
        String name = lian.getTitle().replace(",","");
        File f = new File(dir, name +flag+".png");
        if(f.exists()){
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);

            // PNG is lossless, so the quality argument 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            return f.getPath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves the option images, then the choice-question row, then a catalog row pointing to it. A
     * null path for any option returns early, saving nothing, and reports the failure.
     */
    private void insertInfo(String content, String detail) {

        // Option paths are joined with commas in option order.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i =0;i<answerList.size();i++){
            String path = download(answerList.get(i),3+i);
            if (path==null){
                showProgressWithText(false, "");
                Toast.makeText(getActivity(),"保存失败，请重试",Toast.LENGTH_SHORT).show();
                return ;
            }
            stringBuffer.append(path+",");
        }
        // Drops the trailing comma; for example, paths p3 and p4 give "p3,p4".
        String answers = stringBuffer.toString().substring(0,stringBuffer.length()-1);

        // The row stores the title, the stem path as content, the joined option paths, the correct
        // index and the answer path as detail.
        final ExerXuanzeBean bean = new ExerXuanzeBean(lian.getTitle(),content,answers,rightAnswerIndex,detail);
        try {
            helper.getExerXuanzeDao().create(bean);
            // Reads the row back by matching the bean's fields to get its generated id, and takes
            // the first match as the new row.
            List<ExerXuanzeBean> beanList = helper.getExerXuanzeDao().queryForMatching(bean);
            if (beanList.size()>0){
                int targetId = beanList.get(0).getId();
                String subject = "未知科目";
                if (lian.getSubject() != null) {//题目有科目的话 用题目的科目
                    subject = lian.getSubject();
                } else if (XueLianKeTingActivity.subjectName.length()!=0) {//题目没科目的话 活动有科目也用活动科目
                    subject = XueLianKeTingActivity.subjectName;
                }
                // The catalog row links to the choice-question row through that id as a string and
                // is tagged with type_xuanze.
                ExercisesBean exercisesBean = new ExercisesBean(lian.getTitle(),subject,"type_xuanze",targetId+"");
                helper.getExercisesDao().create(exercisesBean);
                // Marks the exercise as downloaded, so the next menu shows the done label.
                haveDownload=true;
                showProgressWithText(false, "");
                Toast.makeText(getActivity(),"已下载",Toast.LENGTH_SHORT).show();
            }else {
                showProgressWithText(false, "");
                Toast.makeText(getActivity(),"保存失败，请重试",Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            // On a database error only the progress is hidden, and no toast is shown.
            e.printStackTrace();
            showProgressWithText(false, "");
        }
    }

    /**
     * Any message, whatever its what value, clicks the download button of the most recently opened
     * dialog. Pending messages are dropped in onDestroyView.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downloadBtn.performClick();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reset nulls every injected view, so none may be touched after onDestroyView, and a
        // pending download retry is dropped.
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
    }
}
