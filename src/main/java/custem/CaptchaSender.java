/*
 * Asks the server to send an SMS captcha to a mobile number and passes the code from the server's
 * reply to a caller-supplied callback. A caller sets the callback, then calls sendCaptcha. The
 * reply arrives in the inner JsonCallback subclass, which strips JSON quotes before handing over
 * the code.
 */
package custem;

import android.content.Context;

import com.lzy.okhttputils.model.HttpParams;

import app.util.ApiConstants;
import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 短信验证码：向服务器的 mobile/captcha 要一个发给该手机号的验证码，
 * 服务器答回的验证码交给 CaptchaCallback（登录框、设置密码框拿它和输入的比对）
 */
public class CaptchaSender {
    /**
     * Read without a null check when the reply arrives, so setCallback must run before
     * sendCaptcha.
     */
    private CaptchaCallback callback;

    public interface CaptchaCallback {
        void onCaptchaReceived(String captcha);
    }

    /**
     * 号码在 sendCaptcha 时才给，这里的号码和 context 用不上
     */
    public CaptchaSender(String mobile, Context context) {
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts the number as the single "mobile" form field; the reply is parsed as a String.
     */
    public void sendCaptcha(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        new ApiRequest(ApiConstants.Endpoints.captchaUrl).post(params, new CaptchaResponseCallback(String.class), false);
    }

    private class CaptchaResponseCallback extends JsonCallback<String> {
        public CaptchaResponseCallback(Class<String> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, String data, Request request, Response response) {
            // data 是 JSON 文本，字符串形式的验证码带着引号，去掉
            callback.onCaptchaReceived(data.replace("\"", ""));
        }
    }
}
