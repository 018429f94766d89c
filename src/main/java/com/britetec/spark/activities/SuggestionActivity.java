/*
 * Sends the entered feedback text through SuggestionHttp with a progress indicator. It closes only
 * when the answer for requestCode 0 succeeds, so on failure the typed text stays.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.SuggestionHttp;

/**
 * 意见反馈: sends the typed text through SuggestionHttp and closes on success.
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private View submitBtn;
    private SuggestionHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        etContent = (EditText) findViewById(R.id.et_content);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        http = new SuggestionHttp(this, this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is the submit answer. Only then does the screen show a toast and finish.
        if (requestCode == 0) {
            UiUtil.showLongToast(this, "提交成功");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("意见反馈");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == submitBtn) {
            String content = etContent.getText().toString();
            // isEmpty checks only the length, so whitespace-only text is still submitted.
            if (TextUtils.isEmpty(content)) {
                UiUtil.showLongToast(this, "内容不能为空");
            } else {
                http.submit(content);
                // Shown after the request is sent, with its own text.
                showProgressWithText(true, "正在提交");
            }
        }
    }
}
