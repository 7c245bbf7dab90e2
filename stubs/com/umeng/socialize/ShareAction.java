package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share service: builds one share and sends it. share() keeps it in
 * lastShare (so a test can read what was shared) and reports it to the callback on the main
 * thread: onResult for the platform, or onError when the platform's keys were never set.
 */
public class ShareAction {
    /** The last share sent, null before the first. */
    public static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        lastShare = this;
        if (Config.dialog != null) {
            Config.dialog.show();
        }
        UMShareAPI.get(activity).report(new Runnable() {
            @Override
            public void run() {
                if (Config.dialog != null && Config.dialog.isShowing()) {
                    Config.dialog.dismiss();
                }
                if (callback == null) {
                    return;
                }
                if (PlatformConfig.isConfigured(platform)) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new IllegalStateException("no app keys set for " + platform));
                }
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getImage() {
        return image;
    }
}
