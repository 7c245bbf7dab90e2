package com.example.wls.demo;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 文章详情的 WebViewClient：正文加载完后收起“加载中”，放开网络图片，再让评论区显示出来（DelayedDiscussShowRunnable）。
 */
class ArticleWebViewClient extends WebViewClient {
    final ArticalDetailActivity activity;
    final WebSettings settings;

    ArticleWebViewClient(ArticalDetailActivity activity, WebSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loading_layout.setVisibility(View.GONE);
        settings.setBlockNetworkImage(false);
        // The runnable changes views, so it runs on the main thread through the activity's handler,
        // half a second later.
        activity.handler.postDelayed(new DelayedDiscussShowRunnable(this), 500);
    }
}
