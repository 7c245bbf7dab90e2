/*
 * Checks the app's HTTP layer against the test server through Probe. Probe is a JsonCallback that
 * posts one request with ApiRequest, records the sign parameters added before sending, and keeps
 * the data or error it gets back. The tests cover how data arrives for each callback type, how the
 * sign is built, the server's refusals with their toasts, and the network check when only Wi-Fi is
 * present.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.ApiConstants;
import app.util.CommonUtils;

import bean.TitleBean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;
import httputils.util.SignUtil;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The envelope of JsonCallback, the signing of SignedRequestCallback, the server's refusals and the network check. */
public class NetworkRulesTest extends AppTestBase {
    /** Sends one request as the app does and keeps what the callback got. */
    private static class Probe<T> extends JsonCallback<T> {
        /**
         * Records what the request delivered: data on success, error on failure, with the other
         * left null.
         */
        T data;
        Exception error;
        /**
         * The nonce, timestamp and sign lists as the parent's onBefore left them.
         */
        List<String> nonce, timestamp, sign;
        /**
         * When set, this replaces the computed sign before sending, so that the server sees a
         * wrong one.
         */
        String forgedSign;

        Probe(Class<T> type) {
            super(type);
        }

        Probe(Type type) {
            super(type);
        }

        /**
         * Takes alternating keys and values, so an odd count fails on the missing value. settle
         * lets the response arrive before the probe is returned.
         */
        Probe<T> send(String path, String... keysAndValues) {
            HttpParams params = new HttpParams();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            new ApiRequest(ApiConstants.Endpoints.hostUrl + path).post(params, this, false);
            settle();
            return this;
        }

        @Override
        public void onBefore(BaseRequest request) {
            // The params are read after super.onBefore, which the checks below show has added
            // nonce, timestamp and sign.
            super.onBefore(request);
            HttpParams params = request.getParams();
            nonce = params.urlParamsMap.get("nonce");
            timestamp = params.urlParamsMap.get("timestamp");
            sign = params.urlParamsMap.get("sign");
            // The sign is overwritten only after its computed value has been recorded.
            params.put("sign", forgedSign);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            data = t;
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            error = e;
        }
    }

    @Test
    public void dataComesAsJsonTextForStringOrParsedForAType() {
        Probe<String> text = new Probe<String>(String.class).send("usedClassify");
        // With String as the type, the data is the raw JSON text.
        assertTrue(text.data, text.data.startsWith("[{\"id\":1,\"name\":\"感情\",\"pid\":0},{\"id\":2,"));
        Probe<List<TitleBean>> parsed = new Probe<List<TitleBean>>(new TypeToken<List<TitleBean>>() { }.getType()).send("usedClassify");
        // With a TypeToken list type, the same reply is parsed: six entries, the first named 感情,
        // the sixth with id 6.
        assertEquals("6 感情 6", parsed.data.size() + " " + parsed.data.get(0).getName() + " " + parsed.data.get(5).getId());
    }

    @Test
    public void signIsMd5OfTheOtherParamsSortedByKeyAndTheServerChecksIt() {
        Probe<String> probe = new Probe<String>(String.class).send("usedClassify", "a", "2", "Z", "1", "b", "北京");
        assertEquals("[", probe.data.substring(0, 1));
        // The nonce is 6 to 13 lowercase letters or digits.
        assertTrue(probe.nonce.get(0).matches("[0-9a-z]{6,13}"));
        // The timestamp is in seconds and within a minute of now.
        assertTrue(Math.abs(Long.parseLong(probe.timestamp.get(0)) - System.currentTimeMillis() / 1000) < 60);
        // The signed text lists params by key in String order, so uppercase Z precedes a and b.
        // Each value prints as its list, hence the brackets, and nonce and timestamp are appended
        // as lists too.
        String signed = "Z=[1]&a=[2]&b=[北京]&nonce=" + probe.nonce + "&timestamp=" + probe.timestamp;
        assertEquals("[" + SignUtil.sign(signed) + "]", probe.sign.toString());
        // SignUtil.sign gives lowercase hex MD5, checked here against the known digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
    }

    @Test
    public void aMePathWithoutSessionIs400WithoutToastAndABadSignIs403WithToast() {
        Probe<String> home = new Probe<String>(String.class).send("myHome");
        assertTrue(home.error != null && home.data == null);
        // A path that needs a session fails with 400 and its message, and shows no toast.
        assertEquals("400 请先登录", home.getErrorCode() + " " + home.getErrorMessage());
        assertEquals(0, ShadowToast.shownToastCount());
        Probe<String> forged = new Probe<String>(String.class);
        // Any 32-hex value other than the computed sign.
        forged.forgedSign = "0123456789abcdef0123456789abcdef";
        forged.send("usedClassify");
        assertTrue(forged.error != null && forged.data == null);
        assertEquals(403, forged.getErrorCode());
        // A bad sign fails with 403 and shows a toast in the shared error format.
        assertEquals("错误代码：403，错误信息：签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithoutMobileRadioIsOnlineThroughItsWifi() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info is registered, as on a device without a mobile radio. A connected
        // Wi-Fi alone must make the check pass.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(CommonUtils.isNetworkAvailable(app));
    }
}
