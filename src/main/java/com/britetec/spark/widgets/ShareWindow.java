/*
 * Full-screen popup that slides a panel of four share buttons up from the bottom and shares
 * through Umeng to WeChat Moments, WeChat, QQ or QQ Zone. The title, target URL and image URL come
 * from setShareData and are read only when a button is tapped. Each tap builds a ShareAction for
 * the chosen platform, and the shared listener shows a toast when the share succeeds, fails or is
 * cancelled. Tapping the backdrop slides the panel back down, and the window is dismissed only
 * when that animation ends.
 */
package com.britetec.spark.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britetec.spark.R;
import com.britetec.spark.activities.HomeActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 自定义分享弹出窗口
 */

public class ShareWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private LinearLayout content;

    private LinearLayout btn_quan;//朋友圈
    private LinearLayout btn_wechat;//微信
    private LinearLayout btn_qq;//QQ
    private LinearLayout btn_qqzone;//QQ空间
    private TextView cancel;

    private String title;
    private String contentUrl;
    private String imageUrl;
    /**
     * Rebuilt on every button tap, so it always holds the image from the latest share.
     */
    UMImage image;

    public ShareWindow(Activity context) {
        this.context = context;
        View contentview = LayoutInflater.from(context).inflate(R.layout.share_window, null);
        // Clicks on the root view, outside the buttons, start the close animation instead of
        // dismissing at once.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimator();
            }
        });
        initAttribute(contentview);
        initViews(contentview);
    }
    /**
     * Call before a button is tapped, since onClick reads these fields. A null imageUrl falls back
     * to the launcher icon.
     */
    public void setShareData(String title,String contentUrl,String imageUrl){
        this.title = title;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
    }

    private void initAttribute(View contentview) {

        setContentView(contentview);
        // A background drawable is set so that outside touches can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Size comes from HomeActivity's static fields, so they must hold the screen size before
        // this constructor runs.
        setHeight(HomeActivity.windowHeight);
        setWidth(HomeActivity.windowWidth);
        setFocusable(true);
        // With clipping off, the window may extend past the screen edges.
        setClippingEnabled(false);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line above, so only ADJUST_RESIZE applies.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void initViews(View contentview) {
        content = (LinearLayout) contentview.findViewById(R.id.content);
        btn_quan = (LinearLayout) contentview.findViewById(R.id.btn_quan);
        btn_wechat = (LinearLayout)contentview.findViewById(R.id.btn_wechat);
        btn_qq = (LinearLayout)contentview.findViewById(R.id.btn_qq);
        btn_qqzone  = (LinearLayout)contentview.findViewById(R.id.btn_qqzone);

        btn_quan.setOnClickListener(this);
        btn_wechat.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_qqzone.setOnClickListener(this);

    }

    public void showWindow(View view) {
        // Guard against a second call while the window is showing, which would restart the
        // slide-in.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            startAnimator();
        }
    }

    private void startAnimator() {
        // Starts the panel below its laid-out spot by its bottom plus its height and slides it to
        // 0 over 300 ms. For example, bottom 1920 and height 600 start it 2520 px lower.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY", content.getBottom() + content.getHeight(), 0);
        fadeAnim.setDuration(300);
        fadeAnim.start();
    }

    public void closeAnimator() {
        // Reverses the slide-in over 400 ms.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY", 0, content.getBottom() + content.getHeight());
        fadeAnim.setDuration(400);
        fadeAnim.start();
        // The listener is added after start() but still gets onAnimationEnd, because the animation
        // ends on a later frame.
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dismissing here keeps the panel visible while it slides out.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // This local shadows the content field. Only the two WeChat cases pass it, and the QQ
        // cases rely on the with* calls alone.
        ShareContent content = new ShareContent();
        content.mTargetUrl =contentUrl;
        content.mTitle = title;
        if (imageUrl!=null){
             image = new UMImage(context,imageUrl);
        }
        else {
             image = new UMImage(context, R.mipmap.ic_launcher);//分享icon
        }
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.btn_quan:
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareContent(content)
                        .withText(title)
                        .withMedia(image)
                        .withTargetUrl(contentUrl)
                        .setCallback(umShareListener)
                        .share();
                break;
            case R.id.btn_wechat :
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setShareContent(content)
                        .withText(title)
                        .withMedia(image)
                        .withTargetUrl(contentUrl)
                        .setCallback(umShareListener)
                        .share();
                break;
            case R.id.btn_qq:
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .withText(title)
                        .withMedia(image)
                        .withTargetUrl(contentUrl)
                        .setCallback(umShareListener)
                        .share();
                break;
            case R.id.btn_qqzone:
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .withText(title)
                        .withMedia(image)
                        .withTargetUrl(contentUrl)
                        .setCallback(umShareListener)
                        .share();
                break;
        }
    }
    /**
     * Each toast shows the platform's enum name followed by a fixed message for success, failure
     * or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
