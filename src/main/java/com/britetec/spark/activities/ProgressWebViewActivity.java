/*
 * Loads the "url" extra into a WebView with JavaScript enabled. A progress bar tracks loading, and
 * the header shows the "title" extra. The WebView is destroyed when the activity is.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;

/**
 * Shows the "url" extra in a WebView with a progress bar, under the "title" extra.
 */
public class ProgressWebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_webview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webview);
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
                // Once a page reaches 100 the bar is hidden and never shown again, so later link
                // navigations show no progress.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                }
                progressbar.setProgress(newProgress);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(getIntent().getStringExtra("title"));
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView releases its resources while the
        // activity is still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
