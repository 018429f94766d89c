/*
 * Empty subclass that takes on Umeng's WeChat callback handling unchanged.
 */
package com.britetec.spark.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
