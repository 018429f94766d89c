/*
 * Stand-in for the UMeng social SDK (share and third-party sign-in): the platforms the app shares to
 * and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
