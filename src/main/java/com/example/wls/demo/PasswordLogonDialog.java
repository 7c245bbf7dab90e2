/*
 * Phone-and-password login dialog. Every constructor shows the dialog with a slide animation, and
 * the first show runs onCreate, which inflates the layout and binds views. Clicks either close it
 * through dismissHandler, open the forgot-password dialog, or call submitLogin. On a successful
 * request it saves the user to the local database if searchUser returns 0, stores the credentials
 * in preferences, calls finishedListener and dismisses. The keyboard fields and setTopMargin hold
 * shared state that the layout listener works on.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import bean.UserBean;

import com.lzy.okhttputils.model.HttpParams;

import db.UserHelper;

import httputils.callback.ActivityJsonCallback;
import httputils.request.ApiRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import app.util.ApiConstants;
import app.util.AppPreferences;

public class PasswordLogonDialog extends Dialog implements View.OnClickListener, ForgetPasswordDialog.ForgetPasswordListener, ResetPasswordDialog.ResetCallback {
    /**
     * Log tag used when a login request is sent.
     */
    private static final String PRINT_TAG = "print";
    private LinearLayout backLayout;
    private ImageView rightImage;
    private EditText passwordEdit;

    EditText phoneEdit;
    /**
     * Every close path posts a message here instead of calling dismiss() directly.
     */
    Handler dismissHandler = new PasswordLogonDismissHandler(this);
    private Context context;
    /**
     * Always this dialog; it is set in each constructor before showWithAnimation uses it.
     */
    Dialog dialog;

    /**
     * The dialog is already visible once construction returns, so setFinishedListener is called
     * after the dialog is shown.
     */
    public PasswordLogonDialog(Context context) {
        super(context);
        this.context = context;
        // The assignment must come before showWithAnimation, which dereferences dialog.
        this.dialog = this;
        showWithAnimation();
    }

    public PasswordLogonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.dialog = this;
        showWithAnimation();
    }

    protected PasswordLogonDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.dialog = this;
        showWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherlogon_layout);
        bindViews();
    }

    /**
     * Runs from onCreate. It finds the views, wires all five buttons to onClick, registers the
     * keyboard listener and fills in the saved phone number.
     */
    protected void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.bt_left_back);
        rightImage = (ImageView) findViewById(R.id.bt_right_img);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        passwordEdit = (EditText) findViewById(R.id.edit_password);

        rightImage.setImageResource(R.drawable.close_img);
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_vrft_logon).setOnClickListener(this);
        findViewById(R.id.btn_forget_password).setOnClickListener(this);
        findViewById(R.id.btn_logon).setOnClickListener(this);

        dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
        // layoutListener comes from a field initializer, which runs before any constructor body,
        // so it is set by this point.
        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Needed before the first layout pass, because the keyboard thresholds are multiples of
        // it.
        statusBarHeight = AppContext.getStatusBarHeight(context);
        // Prefills the phone number saved by a previous successful login.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserPhone())) {
            phoneEdit.setText(AppPreferences.getInstance().getUserPhone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left_back:

                dismissHandler.sendMessage(new Message());
                break;
            case R.id.bt_right_to:

                // The close button also calls onFinished, just like a successful login, so
                // finishedListener must be set before this button is pressed.
                finishedListener.onFinished();
                dismissHandler.sendMessage(new Message());
                break;
            case R.id.btn_vrft_logon:

                // This button only dismisses this dialog.
                dismissHandler.sendMessage(new Message());
                break;
            case R.id.btn_forget_password:

                // The new dialog reports back through this object's callbacks, such as onConfirm.
                new ForgetPasswordDialog(context, R.style.Dialog_Fullscreen).setResetListener(this);
                break;
            case R.id.btn_logon:

                submitLogin();
                break;
        }
    }

    /**
     * Checks in order and stops at the first empty field after trimming: a phone of "  " shows
     * phone_null and does not check the password. Otherwise it posts login_type "1" with mobile
     * and password.
     */
    private void submitLogin() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.password_null), Toast.LENGTH_SHORT).show();
        } else {
            HttpParams params = new HttpParams();
            params.put("login_type", "1");
            // The trim applies only to the checks; the values sent are untrimmed, so " 123" is
            // sent with its leading space.
            params.put("mobile", phoneEdit.getText().toString());
            params.put("password", passwordEdit.getText().toString());

            Log.d(PRINT_TAG, "logon");
            // context must be an Activity here, or the cast throws ClassCastException.
            new ApiRequest(ApiConstants.Endpoints.loginUrl).post(params, new LogonCallback<UserBean>((Activity) context, UserBean.class), false);
        }
    }

    /**
     * Handled the same as a successful login: notify the listener, then dismiss.
     */
    @Override
    public void onConfirm() {
        finishedListener.onFinished();
        dismissHandler.sendMessage(new Message());
    }

    private void showWithAnimation() {
        // The animation style is set before show() so it also applies to the opening animation.
        dialog.getWindow().setWindowAnimations(R.style.mystyleright);
        dialog.show();
    }

    /**
     * Declared generic, but onResponse casts the result to UserBean, so it only works with
     * UserBean.class.
     */
    private class LogonCallback<T> extends ActivityJsonCallback<T> {

        public LogonCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // getErrorMessage is inherited from the base callback, which handles the error first.
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T o, Request request, @Nullable Response response) {
            UserBean userBean = (UserBean) o;
            // The phone is read again from the edit box when the response arrives, not the value
            // that was sent.
            UserHelper helper = new UserHelper(context);

            // A local user row is inserted only when searchUser returns 0 for the typed phone.
            if (helper.searchUser(phoneEdit.getText().toString()) == 0) {
                helper.intsertUser(userBean.getId(), userBean.getAvatar_url(), userBean.getUsername(), userBean.getDescribe(), userBean.getSex(), userBean.getMobile());
            }
            // The phone saved here is what bindViews prefills next time.
            AppPreferences.getInstance().setUserPhone(phoneEdit.getText().toString());
            AppPreferences.getInstance().setUserLogonPass(passwordEdit.getText().toString());
            AppPreferences.getInstance().setLogin(true);
            // Notifies before dismissing, matching the close-button and onConfirm paths.
            finishedListener.onFinished();
            dismissHandler.sendMessage(new Message());
        }
    }

    /**
     * Null until setFinishedListener is called; the close button, onConfirm and a successful login
     * all call it.
     */
    public LogonFinishedListener finishedListener;

    public void setFinishedListener(LogonFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public interface LogonFinishedListener {
        void onFinished();
    }

    /**
     * Shared with the layout listener, which moves this view while the keyboard is open.
     */
    LinearLayout dialogLayout;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PasswordLogonKeyboardListener(this);
    /**
     * State kept for the keyboard listener; statusBarHeight is filled in by bindViews.
     */
    boolean keyboardShown;
    int keyboardHeight;
    int statusBarHeight;

    /**
     * Replaces the layout params with new FrameLayout params that fill the parent, setting only
     * the top margin; a negative value moves the layout up.
     */
    public void setTopMargin(int topMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, topMargin, 0, 0);
        dialogLayout.setLayoutParams(params);
    }
}
