/*
 * A loading dialog that shows an animated spinner image with an optional message. show() builds
 * the dialog, fills it, sets how it cancels and displays it in one call.
 */
package com.britetec.asynchttp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.asynchttp.R;

/**
 * 加载中对话框: 旋转图 + 提示文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, both gain and loss. The spinner view's background must be an
        // AnimationDrawable, or the cast fails.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        // The layout is set before findViewById, so the message view exists when it is looked up.
        dialog.setContentView(R.layout.progress_hud);
        TextView text = (TextView) dialog.findViewById(R.id.message);
        // A null or empty message hides the text view, leaving only the spinner.
        if (message == null || message.length() == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }
        dialog.setCancelable(cancelable);
        // The listener may be null, in which case cancelling just dismisses the dialog.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
