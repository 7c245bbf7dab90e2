/*
 * Signs each request that uses this callback. Before sending, onBefore adds a random nonce and a
 * timestamp to the request parameters. It then joins all parameters in key order into one string
 * and adds its SignUtil signature as the sign parameter.
 */
package httputils.callback;

import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import httputils.util.SignUtil;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SignedRequestCallback<T> extends AbsCallback<T> {
    /**
     * Nonce characters are drawn from these 36 characters, using a SecureRandom shared by all
     * instances.
     */
    private static final String NONCE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();

    public SignedRequestCallback() {
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        this.signParams(request.getParams());
    }

    private void signParams(HttpParams params) {
        // The nonce has 6 to 13 characters, since nextInt(8) yields 0 to 7, and the timestamp is
        // in whole seconds. Both are added before sorting, so both are part of the signed string.
        params.put("nonce", this.randomNonce(6 + RANDOM.nextInt(8)));
        params.put("timestamp", System.currentTimeMillis() / 1000L + "");
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.sortParams(params.urlParamsMap).entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            // Each value is a List and is appended by its toString. Params page=2, nonce x and
            // timestamp t therefore give nonce=[x]&page=[2]&timestamp=[t].
            builder.append((String)entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the trailing ampersand. The map is not empty here, because nonce and timestamp
        // were just added.
        builder.delete(builder.length() - 1, builder.length());
        // sign is added only after the string is built, so its own value is not part of the signed
        // input.
        params.put("sign", SignUtil.sign(builder.toString()));
    }

    private String randomNonce(int length) {
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < length; ++i) {
            builder.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }

        return builder.toString();
    }

    private Map<String, List<String>> sortParams(ConcurrentHashMap<String, List<String>> params) {
        ParamKeyComparator comparator = new ParamKeyComparator(this);
        // A TreeMap with ParamKeyComparator yields ascending key order, which the source
        // ConcurrentHashMap does not provide.
        TreeMap sorted = new TreeMap(comparator);
        Iterator iterator = params.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            List value = (List)entry.getValue();
            sorted.put(key, value);
        }

        return sorted;
    }
}
