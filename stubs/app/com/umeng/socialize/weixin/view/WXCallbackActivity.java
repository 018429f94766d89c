/*
 * Stand-in for the UMeng social SDK (share and third-party sign-in): the base of the activity that
 * WeChat calls back (wxapi.WXEntryActivity). The stand-in talks to no WeChat app, so it is a plain
 * Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
