package com.example.wls.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okhttputils.model.HttpParams;

import app.util.ApiConstants;
import app.util.AppPreferences;
import custem.CaptchaSender;
import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for setting a password after confirming the phone number with an SMS captcha
 */
public class ResetPasswordDialog extends Dialog implements View.OnClickListener, CaptchaSender.CaptchaCallback {

    private static final String TAG = "print";
    private ImageView rightImage;
    private LinearLayout backLayout;
    Dialog dialog;
    private CaptchaSender captchaSender;
    private Context context;
    private EditText passwordInput;
    EditText captchaInput;
    private String captchaCode = "";
    private CaptchaTimer timer;
    private String phone;
    LinearLayout dialogLayout;
    int statusBarHeight;
    int keyboardOffset;
    private Button captchaButton;
    public ResetCallback listener;
    boolean keyboardShown;

    /**
     * @param context Context for Dialog
     * @param phone_number Entered phone number
     */
    public ResetPasswordDialog(Context context, int themeResId, String phone_number) {
        super(context,themeResId);
        this.context = context;
        this.phone = phone_number;
        dialog = this;
        showDialog();
    }

    protected ResetPasswordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        showDialog();
    }

    public ResetPasswordDialog(Context context){
        super(context);
        this.context = context;
        dialog = this;
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeword_layout);
        initViews();
    }

    /**
     * Init view, click button
     */
    protected void initViews(){
        backLayout = (LinearLayout) findViewById(R.id.bt_left_back);
        rightImage = (ImageView) findViewById(R.id.bt_right_img);
        captchaButton = (Button) findViewById(R.id.btn_forget_password);
        captchaInput = (EditText) findViewById(R.id.edit_getvrft);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        //Init timer
        timer = new CaptchaTimer(60000, 1000);
        //Init captcha sender
        captchaSender = new CaptchaSender(phone, context);
        captchaSender.setCallback(this);
        //Send captcha
        requestCaptcha();

        //Init click listener
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_logon_report).setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        statusBarHeight = AppContext.getStatusBarHeight(context);
    }

    /**
     * Click action
     * @param v widget
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_left_back:
                handler.sendMessage(new Message());
                break;
            case R.id.bt_right_to:
                listener.onConfirm();
                handler.sendMessage(new Message());
                break;
            case R.id.btn_forget_password:
                requestCaptcha();
                break;
            case R.id.btn_logon_report:
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * start countdown and request captcha
     */
    public void requestCaptcha()
    {
        if (captchaButton.getText().toString().trim().equals(context.getString(R.string.again_onclik)))
        {
            if (phone.length() >= 11)
            {
                captchaSender.sendCaptcha(phone);
                timer.start();
                captchaButton.setEnabled(true);
            } else
                Toast.makeText(AppContext.getInstance(), context.getString(R.string.true_phone),Toast.LENGTH_SHORT).show();
        }else {
            if (!TextUtils.isEmpty(phone))
            {
                if (phone.length() >= 11){
                    captchaSender.sendCaptcha(phone);
                    timer.start();
                    captchaButton.setEnabled(false);
                }
                else
                    Toast.makeText(AppContext.getInstance(), context.getString(R.string.true_phone),Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_nume),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * submit the the valid password
     */
    private void submitPassword()
    {
        if (TextUtils.isEmpty(this.phone.trim()))
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_null),Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(captchaInput.getText().toString().trim()))
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.captcha_null),Toast.LENGTH_SHORT).show();
        else if (!captchaCode.equals(captchaInput.getText().toString().trim()))
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.captcha_error),Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(passwordInput.getText().toString().trim()))
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.password_null),Toast.LENGTH_SHORT).show();
        else {
            //submit form
            try{
                JSONObject object=new JSONObject();
                object.put("mobile", phone);
                object.put("password",passwordInput.getText().toString());
                object.put("captcha", captchaInput.getText().toString());
                HttpParams params= new HttpParams();
                params.put("jsonData", object.toString());
                Log.d(TAG, "setPawwword");
                ApiRequest request = new ApiRequest(ApiConstants.Endpoints.registerUrl);
                request.post(
                        params,
                        new ResetResponseCallback((Activity) this.context, String.class),
                        false);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the captcha code received for the phone number
     * @param captcha received captcha-code
     */
    @Override
    public void onCaptchaReceived(String captcha)
    {
        captchaCode = captcha;
    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
    }

    /**
     * Show the dialog with its window animation
     */
    private void showDialog(){
        dialog.getWindow().setWindowAnimations(R.style.mystyleright);
        dialog.show();
    }

    /**
     * Notified when the dialog is confirmed
     * or the password has been set on the server.
     */
    public interface ResetCallback{
        void onConfirm();
    }

    /**
     * Set listener for message passing
     * @param callback listener notified on confirmation
     */
    public void setListener(ResetCallback callback)
    {
        listener = callback;
    }

    /**
     * Dismiss the dialog when needed
     */
    Handler handler = new ResetPasswordDismissHandler(this);

    /**
     * Countdown timer that locks the button for sending captcha and counts down time until it is enabled again
     */
    class CaptchaTimer extends CountDownTimer
    {
        long millisLeft;
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millisLeft = millisUntilFinished;
            captchaButton.setText(millisLeft / 1000 + context.getString(R.string.again_send));
            captchaButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            captchaButton.setText(context.getString(R.string.again_onclik));
            captchaButton.setClickable(true);
            captchaButton.setEnabled(true);
        }
    }

    /**
     * Http request callback
     * @param <T> type parameter of the received data
     */
    private class ResetResponseCallback<T> extends ActivityJsonCallback<T>{

        public ResetResponseCallback(Activity currentActivity, Class<T> clazz)
        {
            super(currentActivity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception error){
            super.onError(isFromCache, call, response, error);
            Toast.makeText(AppContext.getInstance(), getErrorMessage(),Toast.LENGTH_SHORT).show();
        }

        /**
         * If request is completed, notify the listener and dismiss the dialog
         */
        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.password_ok),Toast.LENGTH_SHORT).show();
            AppPreferences.getInstance().setUserLogonPass(passwordInput.getText().toString());
            listener.onConfirm();
            handler.sendMessage(new Message());

        }
    }

    /**
     * Watcher for animation when keyboard is shown
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ResetPasswordKeyboardListener(this);

    /**
     * Sets top margin for the dialog when keyboard is shown and hidden
     * @param topMargin new top margin
     */
    public void setTopMargin(int topMargin){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, topMargin, 0, 0);
        dialogLayout.setLayoutParams(params);
    }

}
