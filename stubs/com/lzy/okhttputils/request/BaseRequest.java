/*
 * Copies the common headers and params when the request is made. execute then builds the okhttp
 * request, tags it and sends it asynchronously. A status outside 2xx becomes an IOException passed
 * to onError, and each result is posted to the main looper unless the call was cancelled.
 */
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A small replacement of the okhttputils library's request: the url, tag, headers and params
 * (the common ones first), run with execute(callback). The callback's onBefore runs first and may
 * still add params; parseNetworkResponse runs on okhttp's thread; onResponse or onError, then
 * onAfter, run on the main thread. A cancelled request delivers nothing.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected Object tag;
    protected CacheControl cacheControl;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected final Handler delivery = new Handler(Looper.getMainLooper());

    public BaseRequest(String url) {
        this.url = url;
        headers.put(OkHttpUtils.getInstance().getCommonHeaders());
        params.put(OkHttpUtils.getInstance().getCommonParams());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheControl(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, File file, String fileName) {
        this.params.put(key, file, fileName);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The method, url and body made from the params. */
    protected abstract Request.Builder generateRequest(AbsCallback<?> callback);

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = generateRequest(callback).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    sendSuccessResult(call, response, callback.parseNetworkResponse(response), callback);
                } catch (Exception e) {
                    sendFailResult(call, response, e, callback);
                }
            }
        });
    }

    private <T> void sendFailResult(final Call call, final Response response, final Exception e, final AbsCallback<T> callback) {
        if (call.isCanceled()) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
            }
        });
    }

    private <T> void sendSuccessResult(final Call call, final Response response, final T t, final AbsCallback<T> callback) {
        if (call.isCanceled()) {
            return;
        }
        // isFromCache is true only when okhttp's own HTTP cache answered. This stub has no cache
        // modes or cache keys of its own, unlike the library, so onResponse runs at most once per
        // call.
        final boolean isFromCache = response.networkResponse() == null;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(isFromCache, t, call.request(), response);
                callback.onAfter(isFromCache, t, call, response, null);
            }
        });
    }
}
