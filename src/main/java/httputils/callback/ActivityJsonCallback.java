/*
 * Adds the same modal spinner to JSON callbacks. Both constructors pass the class or Type on to
 * JsonCallback and build the dialog. onBefore runs the parent's setup and then shows the dialog,
 * and onAfter lets the parent finish before dismissing it.
 */
package httputils.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okhttputils.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ActivityJsonCallback<T> extends JsonCallback<T> {
    private ProgressDialog progressDialog;

    /**
     * Shared by both constructors so the class and Type variants configure an identical dialog.
     * The no-title feature must be requested before the first show.
     */
    private void initDialog(Activity activity) {
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("请求网络中...");
    }

    public ActivityJsonCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        this.initDialog(activity);
    }

    public ActivityJsonCallback(Activity activity, Type type) {
        super(type);
        this.initDialog(activity);
    }

    @Override
    public void onBefore(BaseRequest request) {
        // super.onBefore runs before the dialog appears, so the parent's request preparation
        // completes first.
        super.onBefore(request);
        if(this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    @Override
    public void onAfter(boolean isFromCache, @Nullable T result, Call call, @Nullable Response response, @Nullable Exception e) {
        // The parent's onAfter runs before dismissal, so the dialog stays visible while it runs.
        super.onAfter(isFromCache, result, call, response, e);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }
}
