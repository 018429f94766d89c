/*
 * Signs the user in with a username and password, or through QQ, WeChat or Sina authorization via
 * the Umeng share SDK, then registers a JPush alias for the signed-in user. A click sets loginType
 * and starts either a direct LoginHttp call or an OAuth request. umAuthListener turns the returned
 * access token into a LoginHttp call that uses the same loginType. When request 100 succeeds,
 * onRequestSuccess saves the login type and the username or token, queues the alias on mHandler
 * and closes the screen. The two JPush callbacks re-queue a request a minute later when it times
 * out.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.LoginHttp;
import com.britetec.spark.jpush.JPushUtils;
import com.britetec.spark.utils.SharedPrefsUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tvForgetPassword)
    TextView tvForgetPassword;
    @InjectView(R.id.ivQQ)
    ImageView ivQQLogin;
    @InjectView(R.id.etUserName)
    EditText etUserName;
    @InjectView(R.id.etPsd)
    EditText etPsd;
    @InjectView(R.id.loginBtn)
    Button loginBtn;
    @InjectView(R.id.ivPhoto)
    CircleImageView ivPhoto;
    @InjectView(R.id.ivPhotoText)
    ImageView ivPhotoText;
    @InjectView(R.id.ivUserLogo)
    ImageView ivUserLogo;
    @InjectView(R.id.rlUserName)
    RelativeLayout rlUserName;
    @InjectView(R.id.ivPsdLogo)
    ImageView ivPsdLogo;
    @InjectView(R.id.ivPsd)
    ImageView ivPsd;
    @InjectView(R.id.rlPsd)
    RelativeLayout rlPsd;
    @InjectView(R.id.ivWeiXin)
    ImageView ivWeiXin;
    @InjectView(R.id.ivXinLang)
    ImageView ivXinLang;
    /**
     * Assigned in onCreate before any click or activity result can reach it.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Written by umAuthListener and read again in onRequestSuccess, so it carries the token across
     * the asynchronous login request.
     */
    private String access_token;
    /**
     * Shared by onClick, umAuthListener and onRequestSuccess. It must be set before a login
     * starts, because the later callbacks use it to choose the request and what to save.
     */
    private int loginType;
    private LoginHttp loginHttp;

    /**
     * Shared-preference keys for the saved login.
     */
    public static final String loginTypeKey = "loginType";
    public static final String usernameKey = "username";
    public static final String passwordKey = "password";
    public static final String access_tokenKey = "access_token";

    /**
     * Values saved under loginTypeKey and passed to LoginHttp to tell the login kinds apart.
     */
    public static final int LOGIN_TYPE_SYS = 0;
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WEIXIN = 2;
    public static final int LOGIN_TYPE_SINA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        mShareAPI = UMShareAPI.get(this);
        setListeners();
        loginHttp = new LoginHttp(this, this);
        // Fills the fields with the last saved username and password, or leaves them blank when
        // nothing is stored; since a successful login clears the saved password, that field
        // normally comes up blank.
        String username = SharedPrefsUtil.getValue(this, usernameKey, "");
        String password = SharedPrefsUtil.getValue(this, passwordKey, "");
        etUserName.setText(username);
        etPsd.setText(password);
    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("登录");
        // Passing this as the listener routes a tap on the header text to onClick as
        // R.id.head_rightText, which opens registration.
        setHeadRightText("注册", this);
    }

    private void setListeners() {
        tvForgetPassword.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        ivXinLang.setOnClickListener(this);
        ivWeiXin.setOnClickListener(this);
    }

    /**
     * Only a non-empty "access_token" entry starts a login; without one nothing is sent and no
     * progress is shown. Only the map's keys are logged, not their values.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            access_token = data.get("access_token");
            if (!TextUtils.isEmpty(access_token)) {
                loginHttp.login(loginType, access_token);
                showProgressWithText(true, "正在登录");
            }
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Log.d("mylog", entry.getKey());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            UiUtil.showLongToast(getApplicationContext(), "授权失败");
        }

        // A cancelled authorization does nothing, and no progress indicator has been shown at that
        // point.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };


    /**
     * Forwarding the result lets the share SDK finish authorizations that return through an
     * activity result and then call umAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The social buttons are matched by view reference and the others by id in the switch. The
     * social ids are not in the switch, so each click takes one path. loginType is set before
     * doOauthVerify because umAuthListener reads it when authorization returns.
     */
    @Override
    public void onClick(View v) {
        if (v == ivXinLang) {
            loginType = LOGIN_TYPE_SINA;
            SHARE_MEDIA platform = SHARE_MEDIA.SINA;
            mShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
        if (v == ivWeiXin) {
            loginType = LOGIN_TYPE_WEIXIN;
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            mShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
        if (v == ivQQLogin) {
            loginType = LOGIN_TYPE_QQ;
            SHARE_MEDIA platform = SHARE_MEDIA.QQ;
            mShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
        switch (v.getId()) {
            case R.id.tvForgetPassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.loginBtn:
                loginType = LOGIN_TYPE_SYS;
                String username = etUserName.getText().toString().trim();
                String password = etPsd.getText().toString().trim();
                // Only input that passes checkInput starts the request and the progress indicator.
                if (checkInput(username, password)) {
                    loginHttp.login(loginType, username, password);
                    showProgressWithText(true, "正在登录");
                }
                break;
            case R.id.head_rightText:
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 100 is handled here; any other success gets only the base handling.
        if (requestCode == 100) {
            // Saved before the per-type branches so the kind of login is recorded whichever branch
            // runs.
            SharedPrefsUtil.putValue(this, loginTypeKey, loginType);
            if (loginType == LOGIN_TYPE_SYS) {
                SharedPrefsUtil.putValue(this, usernameKey, etUserName.getText().toString());
                // The password is not kept on the device; one saved before is cleared.
                SharedPrefsUtil.putValue(this, passwordKey, "");
            }
            // The three social types store their token under the same key, so a later social login
            // overwrites an earlier one.
            if (loginType == LOGIN_TYPE_QQ) {
                SharedPrefsUtil.putValue(this, access_tokenKey, access_token);
            }
            if (loginType == LOGIN_TYPE_SINA) {
                SharedPrefsUtil.putValue(this, access_tokenKey, access_token);
            }
            if (loginType == LOGIN_TYPE_WEIXIN) {
                SharedPrefsUtil.putValue(this, access_tokenKey, access_token);
            }
            // The user held by AppHolder supplies the alias. The alias request is only queued on
            // mHandler, so it runs after this method returns, even though finish follows at once.
            setAlias(AppHolder.getInstance().getUser().getId());
            finish();
        }
    }

    /**
     * The username is checked first, so at most one toast appears; e.g. with both fields empty
     * only the username message is shown.
     */
    private boolean checkInput(String mobliephone, String password) {
        if (TextUtils.isEmpty(mobliephone)) {
            UiUtil.showLongToast(getApplicationContext(), "用户名不能为空");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            UiUtil.showLongToast(getApplicationContext(), "密码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Message.what values that tell mHandler whether msg.obj holds an alias String or a tag Set.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private static final int MSG_SET_TAGS = 1002;

    /**
     * Runs each request when its message is delivered. The callbacks post their retries back here,
     * so every retry passes through this switch again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(LoginActivity.this, (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(LoginActivity.this, null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };

    /**
     * Code 0 is only logged. On 6002, which the log text describes as a timeout, it resends the
     * same tag set after 1000 * 60 = 60000 ms if JPushUtils reports a connection, and otherwise
     * only logs. Any other code is logged as an error. Because a retry uses this callback again,
     * timeouts keep retrying every minute while a connection is reported.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("qcxy", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("qcxy", logs);
                    if (JPushUtils.isConnected(LoginActivity.this)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i("qcxy", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("qcxy", logs);
            }
        }
    };
    /**
     * Works like mTagsCallback but resends the alias returned in the result, so alias timeouts
     * also retry every minute while a connection is reported.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("qcxy", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("qcxy", logs);
                    if (JPushUtils.isConnected(LoginActivity.this)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("qcxy", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("qcxy", logs);
            }
        }
    };

    /**
     * Splits a comma-separated string and keeps only entries that JPushUtils accepts. The
     * LinkedHashSet drops duplicates and keeps order, e.g. "a,b,a" gives [a, b] when both are
     * valid. If no entry passes, an empty set is still sent.
     */
    private void setTag(String tags) {
        if (JPushUtils.isEmpty(tags)) {
            return;
        }
        String[] sArray = tags.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (JPushUtils.isValidTagAndAlias(sTagItme)) {
                tagSet.add(sTagItme);
            }
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    /**
     * An empty or invalid alias is dropped without a message or retry.
     */
    private void setAlias(String alias) {
        if (JPushUtils.isEmpty(alias)) {
            return;
        }
        if (!JPushUtils.isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

}
