/*
 * Gives activities a shared header bar and a progress dialog. After each setContentView, the
 * header views are looked up by id and cached. The setHead methods then change those views and do
 * nothing if the layout lacks the view. As the INetResult listener, this class closes the progress
 * dialog on every network callback and toasts a message on request errors and on a lost
 * connection. A subclass override that skips super loses that behaviour.
 */
package com.britetec.spark.base;

import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;

/**
 * Base activity: the header bar of the content view (head_title, head_leftBtn, head_rightBtn,
 * head_rightText) and a progress dialog hidden on every network callback.
 */
public class BaseActivity extends AppCompatActivity implements INetResult {
    /**
     * Holds the dialog currently showing, or the last one shown. showProgressWithText dismisses it
     * before showing another.
     */
    ProgressHUD mProgressHUD;
    private ImageView headLeftBtn;
    private ImageView headRightBtn;
    private TextView headRightText;
    private TextView headTitle;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Looked up after every setContentView. A layout without the header leaves the fields null.
        headTitle = (TextView) findViewById(R.id.head_title);
        headLeftBtn = (ImageView) findViewById(R.id.head_leftBtn);
        headRightBtn = (ImageView) findViewById(R.id.head_rightBtn);
        headRightText = (TextView) findViewById(R.id.head_rightText);
        if (headLeftBtn != null) {
            headLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By default the back button closes the screen. setHeadLeftBtn replaces this.
                    finish();
                }
            });
        }
    }

    public void setHeadTitle(String s) {
        if (headTitle != null) {
            headTitle.setText(s);
        }
    }

    /**
     * The Spanned overload keeps styling spans, such as colours, in the title.
     */
    public void setHeadTitle(Spanned s) {
        if (headTitle != null) {
            headTitle.setText(s);
        }
    }

    /**
     * Does nothing when the layout has no head_title view.
     */
    public void setHeadTitleClick(View.OnClickListener listener) {
        if (headTitle != null) {
            headTitle.setOnClickListener(listener);
        }
    }

    /**
     * Also makes the button visible, so it shows even if the layout starts it hidden. The given
     * listener replaces the default finish() set in onContentChanged.
     */
    public void setHeadLeftBtn(int resId, View.OnClickListener listener) {
        if (headLeftBtn != null) {
            headLeftBtn.setImageResource(resId);
            headLeftBtn.setVisibility(View.VISIBLE);
            headLeftBtn.setOnClickListener(listener);
        }
    }

    /**
     * resId is a drawable resource id. The button is made visible and gets the given click
     * handler, and nothing happens if the layout has no head_rightBtn.
     */
    public void setHeadRightBtn(int resId, View.OnClickListener listener) {
        if (headRightBtn != null) {
            headRightBtn.setImageResource(resId);
            headRightBtn.setVisibility(View.VISIBLE);
            headRightBtn.setOnClickListener(listener);
        }
    }

    /**
     * Shows the text and makes it clickable with the given listener. Nothing happens if the layout
     * has no head_rightText.
     */
    public void setHeadRightText(String text, View.OnClickListener listener) {
        if (headRightText != null) {
            headRightText.setText(text);
            headRightText.setVisibility(View.VISIBLE);
            headRightText.setOnClickListener(listener);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        showProgress(false);
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        showProgress(false);
        // errorInfo is shown exactly as the request layer passed it. onRequestFaild below only
        // closes the dialog, with no toast.
        UiUtil.showLongToast(this, errorInfo);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        showProgress(false);
    }

    @Override
    public void onNoConnect() {
        showProgress(false);
        // Shows a fixed message for a missing connection after the dialog closes.
        UiUtil.showLongToast(this, "无网络连接");
    }

    public void showProgress(boolean b) {
        // Uses a fixed loading text. showProgress(false) only closes the current dialog.
        showProgressWithText(b, "加载中...");
    }

    public void showProgressWithText(boolean b, String text) {
        // A dialog still showing is dismissed first, so repeated calls never stack two dialogs.
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }
        if (b) {
            mProgressHUD = ProgressHUD.show(this, text, true, true, null);
        }
    }
}
