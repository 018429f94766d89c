/*
 * Stand-in for the camera code scanner (a device this host has not got): a screen, built in code, where
 * the code is typed. "确定" returns it with RESULT_OK under the extra "scan_result" and closes the
 * screen; back returns RESULT_CANCELED.
 */
package cn.hugo.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public EditText codeInput;
    public Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setId(View.generateViewId());
        codeInput.setHint("请输入二维码/条形码内容");
        codeInput.setSingleLine(true);
        okButton = new Button(this);
        okButton.setId(View.generateViewId());
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("scan_result", codeInput.getText().toString()));
                finish();
            }
        });
        layout.addView(codeInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
