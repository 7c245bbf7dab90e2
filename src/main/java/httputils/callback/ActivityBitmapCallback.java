/*
 * Wraps a bitmap download callback with a modal spinner dialog tied to an Activity. The dialog is
 * shown before the request starts and dismissed when it finishes. onAfter routes to onAfterBitmap,
 * which does the dismissal, so a subclass overriding onAfterBitmap must call super or the dialog
 * stays up.
 */
package httputils.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okhttputils.callback.BitmapCallback;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ActivityBitmapCallback extends BitmapCallback {
    private ProgressDialog progressDialog;

    @Override
    public void onAfter(boolean isFromCache, Bitmap result, Call call, Response response, Exception e) {
        this.onAfterBitmap(isFromCache, result, call, response, e);
    }

    public ActivityBitmapCallback(Activity activity) {
        // The dialog is built once per callback. FEATURE_NO_TITLE is requested here, before any
        // show, because a Dialog rejects window features once content is added. Outside touches
        // cannot dismiss it.
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore(BaseRequest request) {
        // The isShowing check keeps a reused callback from showing the dialog twice.
        if(this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    public void onAfterBitmap(boolean isFromCache, @Nullable Bitmap bitmap, Call call, @Nullable Response response, @Nullable Exception e) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }
}
