/*
 * Carries an error code and message and, when run, shows both in a short toast using the context
 * held by OkHttpUtils.
 */
package httputils.callback;

import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;

class ErrorToastRunnable implements Runnable {
    final JsonCallback callback;
    final int code;
    final String message;

    ErrorToastRunnable(JsonCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * Being a Runnable lets the caller choose the thread the toast is shown on.
     */
    @Override
    public void run() {
        Toast.makeText(OkHttpUtils.getContext(), "错误代码：" + this.code + "，错误信息：" + this.message, Toast.LENGTH_SHORT).show();
    }
}
