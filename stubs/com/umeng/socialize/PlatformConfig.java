package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share service: the app keys of each platform. A share to a platform
 * whose keys were never set ends in onError (SMS needs none).
 */
public class PlatformConfig {
    private static String[] weixin;
    private static String[] sinaWeibo;
    private static String[] qqZone;

    public static void setWeixin(String appId, String appSecret) {
        weixin = new String[]{appId, appSecret};
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sinaWeibo = new String[]{appKey, appSecret};
    }

    public static void setQQZone(String appId, String appKey) {
        qqZone = new String[]{appId, appKey};
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return weixin != null;
            case SINA:
                return sinaWeibo != null;
            case SMS:
                return true;
            default:
                return qqZone != null;
        }
    }
}
