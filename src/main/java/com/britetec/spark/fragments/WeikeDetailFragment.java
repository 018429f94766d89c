/*
 * Shows one Ke item's page in a WebView and offers a bottom dialog to add or remove it as a
 * favorite. The Ke comes from newInstance, or from the arguments in onCreate after the system
 * recreates the fragment. onViewCreated loads the Ke's URL and wires the two buttons. The dialog's
 * label and action follow ke.getIsCollection(). FavorHttp then reports back through
 * onRequestSuccess, which updates the same Ke's flag and favorite id so that the next dialog
 * offers the opposite action.
 */
package com.britetec.spark.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.utils.LoginUtil;

public class WeikeDetailFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.progressbar)
    ProgressBar progressbar;
    @InjectView(R.id.webview)
    WebView webView;
    @InjectView(R.id.rightBtn)
    View rightBtn;
    @InjectView(R.id.leftBtn)
    View leftBtn;

    private Ke ke;
    private FavorHttp favorHttp;


   @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the instance that newInstance set directly, and reads the arguments
        // only when that field is empty.
        if (ke == null && getArguments() != null) {
            ke = (Ke) getArguments().getSerializable("ke");
        }
        favorHttp = new FavorHttp(getContext(), this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // 107: 收藏成功, 108: 取消收藏成功
        if (requestCode == 107) {
            // Stores the id of the favorite just created, because delFavor needs it to remove the
            // favorite later.
            ke.setIsFavId(favorHttp.getFavorId());
            ke.setIsCollection(1);
        }
        if (requestCode == 108) {
            ke.setIsCollection(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weike_detail, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * ke is set here and kept in the arguments, which onCreate reads back when the system has
     * recreated the fragment. onViewCreated and onClick both dereference it, so the fragment must
     * be built through this method.
     */
    public static WeikeDetailFragment newInstance(Ke ke) {
        WeikeDetailFragment fragment = new WeikeDetailFragment();
        fragment.ke = ke;
        Bundle args = new Bundle();
        args.putSerializable("ke", ke);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once a load reaches 100, and no code here makes it visible
                // again.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                }
                progressbar.setProgress(newProgress);
            }
        });
        webView.loadUrl(ke.getUrl());
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the WebView before reset, because reset nulls the webView field.
        webView.destroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftBtn) {
            getActivity().finish();
        }

        if (v == rightBtn) {
            final AlertDialog dialog;
            // show() comes before window.setContentView, so the dialog's own content is already
            // installed when the custom view below replaces it.
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.show();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ke_detail_bottom_dialog, null);
            TextView favorBtn = (TextView) view.findViewById(R.id.favorBtn);
            // Any value other than 1 is treated as not favorited and offers "收藏".
            if (ke.getIsCollection() == 1) {
                favorBtn.setText("取消收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LoginUtil.checkLogin(getActivity(),true)){
                            favorHttp.delFavor(ke.getIsFavId());
                            showProgress(true);
                        }
                        // The dialog closes whether or not the login check passed.
                        dialog.dismiss();
                    }
                });
            } else {
                favorBtn.setText("收藏");
                favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LoginUtil.checkLogin(getActivity(),true)){
                            favorHttp.addFavor(ke.getId(), 2);
                            showProgress(true);
                        }
                        dialog.dismiss();
                    }
                });
            }
            Window window = dialog.getWindow();
            // Bottom gravity, the DialogBottomStyle animation and the custom content together make
            // the dialog slide up from the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomStyle);
            window.setContentView(view);
        }
    }
}
