package httputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.CacheControl;

/**
 * One endpoint's requests: get sends the params in the query string, post as a form, upload as
 * a multipart form with the file under "file". Each request is tagged with the object that built
 * the callback (the activity or fragment it is an inner class of), so cancelTag(this) in
 * BaseActivity / BaseFragment cancels it.
 */
public class ApiRequest {
    private final String url;

    public ApiRequest(String url) {
        this.url = url;
    }

    /**
     * useCache false asks okhttp for an answer from the network (FORCE_NETWORK); true lets
     * okhttp's cache answer when it holds one (the client keeps no cache, so both reach the
     * server).
     */
    public <T> void get(HttpParams params, AbsCallback<T> callback, boolean useCache) {
        OkHttpUtils.get(url).tag(ownerOf(callback)).cacheControl(useCache ? null : CacheControl.FORCE_NETWORK)
                .params(params).execute(callback);
    }

    public <T> void post(HttpParams params, AbsCallback<T> callback, boolean useCache) {
        OkHttpUtils.post(url).tag(ownerOf(callback)).cacheControl(useCache ? null : CacheControl.FORCE_NETWORK)
                .params(params).execute(callback);
    }

    /**
     * fileName null sends the file under its own name.
     */
    public <T> void upload(HttpParams params, File file, String fileName, AbsCallback<T> callback) {
        OkHttpUtils.post(url).tag(ownerOf(callback)).params(params).params("file", file, fileName).execute(callback);
    }

    /**
     * The enclosing instance of the callback's class (javac's synthetic this$0 field), or the
     * callback itself when it has none.
     */
    private static Object ownerOf(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isSynthetic() && field.getName().startsWith("this$")) {
                    try {
                        field.setAccessible(true);
                        return field.get(callback);
                    } catch (IllegalAccessException e) {
                        return callback;
                    }
                }
            }
        }
        return callback;
    }
}
