/*
 * Stand-in for the UMeng social SDK (share and third-party sign-in): the app keys of each platform.
 * The stand-in reaches no platform, so the keys are accepted and not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
