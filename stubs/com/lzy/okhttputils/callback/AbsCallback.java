package com.lzy.okhttputils.callback;

import android.util.Log;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A small replacement of the okhttputils library's callback. onBefore runs before the request is
 * built; parseNetworkResponse turns the answer into T on okhttp's thread; onResponse or onError,
 * then onAfter, run on the main thread; upProgress follows a POST body being sent.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        Log.e("OkHttpUtils", call.request().url() + " failed", e);
    }

    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
