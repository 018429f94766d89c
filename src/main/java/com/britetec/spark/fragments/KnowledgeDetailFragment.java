/*
 * Shows one knowledge item passed in through the fragment arguments. Its detail, liti and kuozhan
 * pages load in three WebViews, and its weike and guanlian entries fill two lists. The user can
 * write a note, and a bottom sheet offers mark-known, favourite, ask, search and save-offline
 * actions. Network helpers are built with this fragment as their callback, and onRequestSuccess
 * applies each result by request code to the shared knowledge object, so labels built later
 * reflect the new state. Saving draws the detail page into a PNG on external storage and records
 * it through MyCacheHelper, and haveDownload mirrors whether such a record exists for this item's
 * name.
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.Constant;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.Global;
import com.britetec.spark.R;
import com.britetec.spark.activities.KnowledgeDetailActivity;
import com.britetec.spark.activities.SearchActivity;
import com.britetec.spark.activities.WeiKeDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.KnowledgeDetailGuanlianListAdapter;
import com.britetec.spark.adapter.KnowledgeDetailWeikeListAdapter;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.KnowledgeBean;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.XueSub1;
import com.britetec.spark.http.AskHttp;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.http.KnowledgeDetailHttp;
import com.britetec.spark.utils.LoginUtil;
import com.britetec.spark.utils.SharedPrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeDetailFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.contentTitle)
    TextView contentTitle;
    @InjectView(R.id.webview_detail)
    WebView webviewDetail;
    @InjectView(R.id.litiTitle)
    TextView litiTitle;
    @InjectView(R.id.webview_liti)
    WebView webviewLiti;
    @InjectView(R.id.kuozhanTitle)
    TextView kuozhanTitle;
    @InjectView(R.id.webview_kuozhan)
    WebView webviewKuozhan;
    @InjectView(R.id.weikeTitle)
    TextView weikeTitle;
    @InjectView(R.id.weikeListView)
    NoScrollListView weikeListView;
    @InjectView(R.id.guanlianTitle)
    TextView guanlianTitle;
    @InjectView(R.id.guanlianListView)
    NoScrollListView guanlianListView;
    @InjectView(R.id.etNote)
    EditText etNote;
    @InjectView(R.id.okBtn)
    TextView okBtn;
    @InjectView(R.id.cancelBtn)
    TextView cancelBtn;
    @InjectView(R.id.rightBtn)
    View rightBtn;
    @InjectView(R.id.leftBtn)
    View leftBtn;

    private KnowledgeDetailWeikeListAdapter weikeListAdapter;
    private KnowledgeDetailGuanlianListAdapter guanlianListAdapter;
    /**
     * Taken from the "knowledge" argument in onCreate; nearly every method dereferences it, so the
     * fragment must be created with that argument.
     */
    private Knowledge knowledge;
    private KnowledgeDetailHttp http;
    private FavorHttp favorHttp;
    private AskHttp askHttp;
    /**
     * Optional sub-subject list, passed on unchanged to the search and detail screens; when it is
     * null or empty the search action is hidden.
     */
    private List<XueSub1> xueSub1s = null;

    private MyCacheHelper helper;
    /**
     * True once a cached record with this knowledge's name exists; set by checkDownloadState and
     * by a successful downloadKnowledge, and read when the bottom sheet is built.
     */
    private boolean haveDownload = false;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole-document draw mode has to be switched on before any WebView is created, which
        // is why it is done here, ahead of inflation in onCreateView. Without it, draw() in
        // downloadKnowledge would only capture the part of the page currently on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        http = new KnowledgeDetailHttp(getContext(),this);
        favorHttp = new FavorHttp(getContext(),this);
        askHttp = new AskHttp(getContext(),this);
        Bundle bundle = getArguments();
        // getArguments() must be non-null and hold a Serializable Knowledge under this key; there
        // is no fallback if it is missing.
        knowledge = (Knowledge) bundle.getSerializable("knowledge");
        xueSub1s = (List<XueSub1>) bundle.getSerializable("xueSub1s");
        if(xueSub1s!=null){
            Log.d("mylog",""+xueSub1s.size());
        }else{
            Log.d("mylog"," xueSub1 null");
        }
        // Opens the cache database helper used by checkDownloadState and downloadKnowledge.
        helper = new MyCacheHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_detail, container, false);
        // Fills the @InjectView fields from the inflated layout; onViewCreated relies on them
        // already being set.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            UiUtil.showLongToast(getContext(), "笔记发布成功");
        }
        if (requestCode == 1) {
            // Code 1 flips isLearn between 0 and 1 locally, so the next bottom sheet shows the
            // opposite mark-known label without a reload.
            if (knowledge.getIsLearn() == 0) {
                knowledge.setIsLearn(1);
            } else {
                knowledge.setIsLearn(0);
            }

        }
        if (requestCode == 2) {
            // Code 2 only overwrites the note box when the fetched note exists and has non-empty
            // content, so an empty server note leaves whatever the user typed.
            if (http != null && http.getNote() != null && !TextUtils.isEmpty(http.getNote().getContent())) {
                etNote.setText(http.getNote().getContent());
            }
        }
        if (requestCode == 3) {
            // Code 3 wraps the first fetched knowledge in a one-element list at position 0, so the
            // new detail screen shows just that item, with the same sub-subject list for search.
            Knowledge knowledge = http.getKnowledges().get(0);
            final List<Knowledge> knowledges = new ArrayList<>();
            knowledges.add(knowledge);
            Intent intent = new Intent(getContext(), KnowledgeDetailActivity.class);
            intent.putExtra("knowledgeList", (Serializable) knowledges);
            intent.putExtra("sub1List", (Serializable) xueSub1s);
            intent.putExtra("index",  "关联知识点");
            intent.putExtra("position", 0);
            startActivity(intent);
        }
        if(requestCode==107){
            // Code 107 stores the new favourite id together with isFav=1; the id is what delFavor
            // needs later to remove it.
            knowledge.setIsFavId(favorHttp.getFavorId());
            knowledge.setIsFav(1);
        }
        if(requestCode==108){
            knowledge.setIsFav(0);
        }
        if(requestCode==109){
            UiUtil.showLongToast(getContext(),"提交成功");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JavaScript is enabled on all three pages before any URL is loaded in setDataToView.
        webviewDetail.getSettings().setJavaScriptEnabled(true);
        webviewKuozhan.getSettings().setJavaScriptEnabled(true);
        webviewLiti.getSettings().setJavaScriptEnabled(true);


        webviewDetail.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //使用当前WebView处理跳转
                return true;    //true表示此事件在此处被处理，不需要再广播
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        webviewKuozhan.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //使用当前WebView处理跳转
                return true;    //true表示此事件在此处被处理，不需要再广播
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        webviewLiti.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //使用当前WebView处理跳转
                return true;    //true表示此事件在此处被处理，不需要再广播
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // The saved note is requested only for a logged-in user; its content arrives through
        // request code 2.
        if(LoginUtil.checkLogin()){
            http.getMyNote(knowledge.getId());
        }

        // Order matters: data and adapters are set up first, listeners are attached next, and the
        // cached state is read last, before the user can open the bottom sheet that depends on
        // haveDownload.
        setDataToView();
        setListener();
        checkDownloadState();
    }

    /**
     * Builds a dialog for asking a question about this knowledge item. It is opened from the
     * bottom sheet only after a login check has passed.
     */
    private void showTiwenDialgong(){
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tiwen_dialog,null);
        dialog.setView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        final EditText etContent = (EditText) view.findViewById(R.id.et_content);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text the dialog stays open, so the user can type and retry.
                if(etContent.length() == 0){
                    UiUtil.showLongToast(getContext(), "内容不能为空");
                }else {
                    askHttp.ask(0, knowledge.getId(), etContent.getText().toString(), null);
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



    private void checkDownloadState() {
        try {
            // Matches on the title column equal to the knowledge name, so any cached item with the
            // same name counts as downloaded. For example, two items both named "Functions" would
            // share one cache state.
            List<KnowledgeBean> knowledgeBeanList = helper.getKnowledgeDao().queryBuilder().where().eq("title", knowledge.getName()).query();
            if (knowledgeBeanList.size() > 0) {
                haveDownload = true;
            } else {
                haveDownload = false;
            }
        } catch (SQLException e) {
            // On a query failure haveDownload keeps its previous value, which is false on first
            // entry.
            e.printStackTrace();
        }
    }

    private void setListener() {

        // okBtn, cancelBtn, rightBtn and leftBtn all route to this fragment's onClick, which tells
        // them apart by identity.
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

        weikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), WeiKeDetailActivity.class);
                // The full weike list plus the tapped position are passed on, so the weike screen
                // can move between entries starting from the one tapped.
                intent.putExtra("keList", (Serializable) knowledge.getWkList());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        guanlianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only starts the fetch and shows progress; the detail screen is opened in
                // onRequestSuccess for code 3, from http.getKnowledges().
                http.requestKnowledageInfo(knowledge.getZsdList().get(position).getId());
                showProgress(true);
            }
        });
    }

    private void setDataToView() {
        if (knowledge != null) {

            // The "isNight" preference, false when unset, picks whether each of the three URLs is
            // wrapped by Global.getNightUrl or Global.getDayUrl.
            if(SharedPrefsUtil.getValue(getActivity(),"isNight",false)){
                webviewDetail.loadUrl(Global.getNightUrl(knowledge.getDetailURL()));
                webviewKuozhan.loadUrl(Global.getNightUrl(knowledge.getKzURL()));
                webviewLiti.loadUrl(Global.getNightUrl(knowledge.getLtURL()));
            }else {
                webviewDetail.loadUrl(Global.getDayUrl(knowledge.getDetailURL()));
                webviewKuozhan.loadUrl(Global.getDayUrl(knowledge.getKzURL()));
                webviewLiti.loadUrl(Global.getDayUrl(knowledge.getLtURL()));
            }

            // Only the section title is hidden for an empty URL; the WebView under it still
            // receives the wrapped URL from the lines above.
            if (TextUtils.isEmpty(knowledge.getKzURL())) {
                kuozhanTitle.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(knowledge.getLtURL())) {
                litiTitle.setVisibility(View.GONE);
            }
            if(knowledge.getWkList()==null||knowledge.getWkList().size()==0){
                weikeTitle.setVisibility(View.GONE);
            }
            if(knowledge.getZsdList()==null||knowledge.getZsdList().size()==0){
                guanlianTitle.setVisibility(View.GONE);
            }
            contentTitle.setText(knowledge.getName());
        }

        // The adapters are handed the knowledge's own lists, which may be null when the matching
        // title was hidden above.
        weikeListAdapter = new KnowledgeDetailWeikeListAdapter(getContext(), knowledge.getWkList());
        weikeListView.setAdapter(weikeListAdapter);
        guanlianListAdapter = new KnowledgeDetailGuanlianListAdapter(getContext(), knowledge.getZsdList());
        guanlianListView.setAdapter(guanlianListAdapter);
        weikeListView.setFocusable(false);
        guanlianListView.setFocusable(false);

    }

    @Override
    public void onClick(View v) {
        // The note is submitted only when checkLogin(getActivity(), true) returns true and the
        // text is non-empty; success comes back as a toast for request code 0.
        if(v==okBtn){
            if(LoginUtil.checkLogin(getActivity(),true)){
                String content  = etNote.getText().toString();
                if(TextUtils.isEmpty(content)){
                    UiUtil.showLongToast(getContext(),"内容不能为空");
                }else{
                    http.submitNote(knowledge.getId(),content);
                    showProgressWithText(true,"正在提交");
                }
            }
        }

        if(v==leftBtn){
            getActivity().finish();
        }
        if(v==rightBtn){
            // The bottom sheet is rebuilt on every tap, so its labels and listeners always reflect
            // the current isLearn, isFav, xueSub1s and haveDownload values.
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.show();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.knowledge_bottom_dialog, null);
            TextView markKnownBtn = (TextView) view.findViewById(R.id.markKnownBtn);
            if(knowledge.getIsLearn()==1){
                markKnownBtn.setText("取消已会");
            }else{
                markKnownBtn.setText("标为已会");
            }
            TextView haveQuestionBtn = (TextView) view.findViewById(R.id.haveQuestionBtn);
            TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
            TextView favorBtn = (TextView) view.findViewById(R.id.favorBtn);
            TextView searchBtn = (TextView) view.findViewById(R.id.searchBtn);
            TextView downLoadBtn = (TextView) view.findViewById(R.id.downLoadBtn);
            View searchDivider = view.findViewById(R.id.searchDivider);
            // isFav selects both the label and the action: 1 removes by the stored favourite id,
            // anything else adds by knowledge id. Request codes 108 and 107 then update isFav to
            // match.
            if(knowledge.getIsFav()==1){
                favorBtn.setText("取消收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        if(LoginUtil.checkLogin(getActivity(),true)){
                            favorHttp.delFavor(knowledge.getIsFavId());
                            showProgress(true);
                            dialog.dismiss();
                        }

                    }
                });
            }else{
                favorBtn.setText("收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        if(LoginUtil.checkLogin(getActivity(),true)){
                            favorHttp.addFavor(knowledge.getId(),Constant.FAVOR_TYPE_KNOWLEDGE);
                            showProgress(true);
                            dialog.dismiss();
                        }
                    }
                });
            }
            haveQuestionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginUtil.checkLogin(getActivity(),true)){
                        showTiwenDialgong();
                    }
                    // The bottom sheet closes even when the login check fails; the other actions
                    // keep it open in that case.
                    dialog.dismiss();
                }
            });
            markKnownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginUtil.checkLogin(getActivity(),true)){
                        http.markKnown(knowledge.getId());
                        showProgress(true);
                        dialog.dismiss();
                    }
                }
            });
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("sub1List", (Serializable) xueSub1s);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            if(xueSub1s!=null&&xueSub1s.size()>0){
                searchBtn.setVisibility(View.VISIBLE);
                searchDivider.setVisibility(View.VISIBLE);
            }else{
                searchBtn.setVisibility(View.GONE);
                searchDivider.setVisibility(View.GONE);
            }

            // When already cached the button only shows the cached label and gets no listener, so
            // tapping it does nothing.
            if (haveDownload) {
                downLoadBtn.setText("已缓存");
            } else {
                downLoadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), "正在保存", Toast.LENGTH_SHORT).show();
                        downloadKnowledge();
                        dialog.dismiss();
                    }
                });
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The custom layout is put into the window after show(), because the AlertDialog
            // installs its own content the first time it is shown and would otherwise replace this
            // view.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomStyle);
            window.setContentView(view);

        }
    }

    private void downloadKnowledge() {
        // The bitmap height is the page's content height scaled to screen pixels. For example, a
        // content height of 1200 at scale 1.5 gives a 1800-pixel-tall image, while the width is
        // the view's current width.
        float scale = webviewDetail.getScale();  //得到缩放比例
        int contentHeight = (int) (webviewDetail.getContentHeight() * scale);   //网页内容高度乘以缩放比例，得到最终生成的图片高度
        // A page not yet loaded or laid out has no size to draw.
        if (contentHeight <= 0 || webviewDetail.getWidth() <= 0) {
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(webviewDetail.getWidth(), contentHeight, Bitmap.Config.ARGB_8888);  //创建对应大小的bitmap
        Canvas canvas = new Canvas(bitmap);
        webviewDetail.draw(canvas);

        // The folder is created with mkdir, so only this single last path level is made when
        // missing.
        File aifengDownloadPath = new File(Environment.getExternalStorageDirectory().getPath() + "/AifengDownload/");
        if (!aifengDownloadPath.exists()) {
            aifengDownloadPath.mkdir();
        }

        // The file name comes from the knowledge name, and any existing file with that name is
        // deleted first, so saving the same name again replaces the image.
        File f = new File(aifengDownloadPath, knowledge.getName() + ".png");
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 20, out);   //将图片压缩成png格式
            // flush and close run only on the success path, and each failure returns before any
            // database record is written.
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(getActivity(), "已保存", Toast.LENGTH_SHORT).show();

        // The subject falls back in order: the knowledge's own subject, then the static
        // XueLianKeTingActivity.subjectName when it is non-empty, then the default label.
        String subject = "未知科目";

        if(knowledge.getSubject()!=null){
            subject = knowledge.getSubject();
        }else if(XueLianKeTingActivity.subjectName.length()!=0){
            subject = XueLianKeTingActivity.subjectName;
        }

        KnowledgeBean knowledgeBean = new KnowledgeBean(knowledge.getName(), subject, f.getPath(), 0);
        try {
            // haveDownload turns true only after the record is stored. If the insert fails, the
            // PNG stays on disk but the item still counts as not downloaded.
            helper.getKnowledgeDao().create(knowledgeBean);
            haveDownload = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields when the view is destroyed, while the fragment itself
        // and its knowledge and helper objects stay alive.
        ButterKnife.reset(this);
    }
}
