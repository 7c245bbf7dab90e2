/*
 * Login dialog that signs in with a phone number and a captcha code, shown with an animation as
 * soon as it is built. CaptchaSender requests the code and returns it through onCaptchaReceived,
 * while CaptchaCountDownTimer locks the request button for 60 seconds. Submitting compares the
 * typed code with the received one before posting the login; success stores the user, sets the
 * login flag and notifies the LogonSuccessListener. Each close goes through a message to
 * dismissHandler.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.util.ApiConstants;
import app.util.AppPreferences;

import bean.UserBean;

import com.lzy.okhttputils.model.HttpParams;
import com.nineoldandroids.animation.Animator;

import custem.CaptchaSender;

import db.UserHelper;

import httputils.callback.ActivityJsonCallback;
import httputils.request.ApiRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LogonDialog extends Dialog implements View.OnClickListener,PasswordLogonDialog.LogonFinishedListener,
        Animator.AnimatorListener,CaptchaSender.CaptchaCallback{

    private Context context;
    private Button captchaButton;
    private CaptchaSender captchaSender;
    private CaptchaCountDownTimer countDownTimer;
    /**
     * Starts empty and is filled by onCaptchaReceived; until then submitLogin rejects any typed
     * code as wrong.
     */
    private String captchaCode = "";
    private LinearLayout backLayout;
    private ImageView rightImage;

    private EditText phoneEdit;

    EditText captchaEdit;

    LinearLayout dialogLayout;

    int statusBarHeight;
    int keyboardHeight;

    public LogonSuccessListener successListener;

    Handler dismissHandler = new LogonDialogDismissHandler(this);

    //用于解决键盘问题的监听器
    boolean keyboardShown;
    /**
     * Added to dialogLayout's view tree observer in bindViews, so it runs after each layout pass
     * of the dialog.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LogonKeyboardListener(this);

    Dialog dialog;

    public LogonDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        // show() runs onCreate here, so views, captcha sender and timer exist once the constructor
        // returns; setSuccessListener can only follow.
        showWithAnimation();
    }

    public LogonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        dialog = this;
        showWithAnimation();
    }

    protected LogonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        showWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon_layout);
        bindViews();
    }
    protected void bindViews(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        backLayout = (LinearLayout)findViewById(R.id.bt_left_back);
        rightImage = (ImageView)findViewById(R.id.bt_right_img);
        phoneEdit = (EditText)findViewById(R.id.phonenumer);
        captchaEdit = (EditText)findViewById(R.id.verification);
        captchaButton = (Button)findViewById(R.id.btn_getvrification);
        // 60000 ms with a tick every 1000 ms: the first tick shows 60000/1000 = 60, and later
        // ticks show smaller whole seconds because the division truncates.
        countDownTimer = new CaptchaCountDownTimer(60000,1000);
        // Built from the phone text at this moment, which may still be empty; each sendCaptcha
        // call passes the current number explicitly.
        captchaSender = new CaptchaSender(phoneEdit.getText().toString().trim(),context);
        captchaSender.setCallback(this);
        backLayout.setVisibility(View.GONE);
        rightImage.setImageResource(R.drawable.close_img);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_other_logon).setOnClickListener(this);
        findViewById(R.id.btn_logon_lv).setOnClickListener(this);
        captchaButton.setOnClickListener(this);

        dialogLayout = (LinearLayout)findViewById(R.id.linear_dialog);
        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        statusBarHeight = AppContext.getStatusBarHeight(context);
        // A saved phone is filled in so a returning user only needs to request and enter a new
        // code.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserPhone())){
            phoneEdit.setText(AppPreferences.getInstance().getUserPhone());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
           case R.id.bt_right_to:
               successListener.onSuccess();
               dismissHandler.sendMessage(new Message());
                break;
            case R.id.btn_getvrification:
            {
                // The retry label appears only after the countdown finishes, so this branch
                // handles a repeat request; the first request goes to the branch below.
                if (captchaButton.getText().toString().trim().equals(context.getString(R.string.again_onclik))){
                    // At least 11 characters are needed; a shorter entry shows the true_phone
                    // toast and the timer is not started.
                    if (phoneEdit.length()>=11){
                        captchaSender.sendCaptcha(phoneEdit.getText().toString());
                        countDownTimer.start();
                        captchaButton.setEnabled(true);
                    }else {
                        Toast.makeText(AppContext.getInstance(),context.getString(R.string.true_phone),Toast.LENGTH_SHORT).show();
                    }
                }else if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                    if (phoneEdit.length()>=11){
                        captchaSender.sendCaptcha(phoneEdit.getText().toString());
                        countDownTimer.start();
                        captchaButton.setEnabled(false);
                    }else {
                        Toast.makeText(AppContext.getInstance(),context.getString(R.string.true_phone),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AppContext.getInstance(),context.getString(R.string.phone_nume),Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_other_logon:
                // The password dialog shows itself when built; its onFinished callback reports
                // success and closes this dialog.
                new PasswordLogonDialog(context,R.style.Dialog_Fullscreen).setFinishedListener(this);
                break;
            case R.id.btn_logon_lv:
                submitLogin();
                break;
        }

    }
    @Override
    public void onCaptchaReceived(String captcha) {
        captchaCode = captcha;
    }
    private void submitLogin(){
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
            Toast.makeText(AppContext.getInstance(),context.getString(R.string.phone_null),Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())){
            Toast.makeText(AppContext.getInstance(),context.getString(R.string.captcha_null),Toast.LENGTH_SHORT).show();
        } else if (!(captchaCode.equals(captchaEdit.getText().toString().trim()))){
            Toast.makeText(AppContext.getInstance(),context.getString(R.string.captcha_error),Toast.LENGTH_SHORT).show();
        } else {
            HttpParams params = new HttpParams();
            params.put("login_type", "4");
            params.put("mobile", phoneEdit.getText().toString());
            params.put("password", captchaEdit.getText().toString());
            // The context is cast to Activity for the callback, so this dialog must be created
            // with an Activity context.
            new ApiRequest(ApiConstants.Endpoints.loginUrl).post(params, new LogonCallback<UserBean>((Activity)context,UserBean.class), false);
        }
    }
    @Override
    public void onFinished() {
        successListener.onSuccess();
        dismissHandler.sendMessage(new Message());
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Parses the login reply as UserBean; on success it stores the user if the phone is new, saves
     * the phone and login flag, and closes the dialog.
     */
    private class LogonCallback<T> extends ActivityJsonCallback<T> {

        public LogonCallback(Activity activity,Class<T> clazz) {
            super(activity,clazz);
        }
        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            UserBean userbean = (UserBean) t;
            UserHelper userHelper = new UserHelper(context);
            // A result of 0 is taken as no stored user for this phone, so a row is inserted only
            // on the first login with it.
            if (userHelper.searchUser(phoneEdit.getText().toString()) == 0){
                userHelper.intsertUser(userbean.getId(),userbean.getAvatar_url(),userbean.getUsername()
                        ,userbean.getDescribe(),userbean.getSex(),userbean.getMobile());
            }
            AppPreferences.getInstance().setUserPhone(phoneEdit.getText().toString());
            AppPreferences.getInstance().setLogin(true);
            // successListener must be set before a login completes; it is called before the close
            // message is queued.
            successListener.onSuccess();
            dismissHandler.sendMessage(new Message());
        };
        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // The base class handles the error first; its message is then shown as a toast.
            Toast.makeText(AppContext.getInstance(),getErrorMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Drives the captcha button: each tick shows the remaining seconds and keeps the button
     * disabled, and finishing restores the retry text that onClick looks for.
     */
    public class CaptchaCountDownTimer extends CountDownTimer{

        long remainingMillis;

        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            // With 42300 ms left, 42300/1000 = 42, so the label reads 42 followed by the
            // again_send text.
            captchaButton.setText(remainingMillis/1000+context.getString(R.string.again_send));
            captchaButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            captchaButton.setText(context.getString(R.string.again_onclik));
            captchaButton.setClickable(true);
            captchaButton.setEnabled(true);
        }
    }
    private void showWithAnimation() {
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.show();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling when the dialog stops keeps the timer from updating a button that is no
        // longer on screen.
        countDownTimer.cancel();
    }
    public void setSuccessListener(LogonSuccessListener listener){
        successListener = listener;
    }
    /**
     * Replaces dialogLayout's params with full-size FrameLayout params whose only margin is the
     * top one; passing 48 moves the form down 48 px.
     */
    public void setTopMargin(int topMargin){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,topMargin,0,0);
        dialogLayout.setLayoutParams(params);
    }
    public interface LogonSuccessListener{
        void onSuccess();
    }
}
