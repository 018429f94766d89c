/*
 * Stand-in for the UMeng social SDK (share and third-party sign-in): the title and link of a share.
 */
package com.umeng.socialize;

public class ShareContent {

    public String mTargetUrl;
    public String mTitle;
}
