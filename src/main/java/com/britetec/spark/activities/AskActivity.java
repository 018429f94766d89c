/*
 * Screen where the user types a question and an optional label, then submits it through AskHttp.
 * The type and id come from the starting intent and are passed on unchanged with the text. The
 * button click checks the content, starts the request and shows a progress message. The success
 * callback for request code 109 shows a toast and closes the screen.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.AskHttp;

public class AskActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.et_lable)
    EditText etLable;
    @InjectView(R.id.askBtn)
    TextView askBtn;


    private int mType;
    private String id;

    private AskHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        ButterKnife.inject(this);
        // Type defaults to 1 when the intent has no type extra. The id is null when absent and is
        // passed to ask as is.
        mType = getIntent().getIntExtra("type", 1);
        id = getIntent().getStringExtra("id");
        http = new AskHttp(this, this);

        askBtn.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // 109: request code of the ask request
        if (requestCode == 109) {
            UiUtil.showLongToast(this, "提交成功");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("提问");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == askBtn) {
            String content = etContent.getText().toString();
            String lable = etLable.getText().toString();

            // Only the content is required, so an empty label is sent as an empty string.
            if (TextUtils.isEmpty(content)) {
                UiUtil.showLongToast(this, "内容不能为空");
            } else {
                http.ask(mType, id, content, lable);
                showProgressWithText(true, "正在提交");
            }
        }
    }
}
