/*
 * Returns a response body as a raw string for a signed request while showing a modal spinner.
 * Because it extends SignedRequestCallback, onBefore first adds nonce, timestamp and sign to the
 * parameters, then shows the dialog. onAfter forwards to onAfterString, which runs the base
 * onAfter and then dismisses the dialog.
 */
package httputils.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ActivityStringCallback extends SignedRequestCallback<String> {
    private ProgressDialog progressDialog;

    @Override
    public void onAfter(boolean isFromCache, String result, Call call, Response response, Exception e) {
        this.onAfterString(isFromCache, result, call, response, e);
    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // Parsing is delegated to parseString, so subclasses can change how the body is read
        // without touching the callback wiring.
        return this.parseString(response);
    }

    public ActivityStringCallback(Activity activity) {
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("请求网络中...");
    }

    public String parseString(Response response) throws Exception {
        // The whole body is read into memory. An OkHttp body can be consumed only once, so nothing
        // else can read it afterwards.
        return response.body().string();
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if(this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    public void onAfterString(boolean isFromCache, @Nullable String result, Call call, Response response, @Nullable Exception e) {
        // A subclass overriding onAfterString must call super, or the dialog is not dismissed.
        super.onAfter(isFromCache, result, call, response, e);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }
}
