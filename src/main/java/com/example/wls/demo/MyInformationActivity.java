/*
 * Shows the user's profile and lets each field be edited: init fills the views from intent extras,
 * btnClick routes each row tap to a text dialog, picker, picture selector, password prompt or
 * logout prompt, and changes are sent through ApiRequest. A picked portrait comes back through
 * onActivityResult and is uploaded as a file, while updatePerson posts other profile changes. The
 * upload and modify callbacks set the shared modified flag on success. Leaving by the back button
 * or the back key then returns result code 103 once and clears the flag. The static instance field
 * points at this activity from init until onDestroy.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import app.util.ApiConstants;
import app.util.AppPreferences;

import custem.BirthdayPicker;
import custem.SexPickerDialog;

import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import imagelib.ImageLoader;
import imagelib.SelectPictureActivity;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import app.update.PermissionChecker;

/**
 * Also acts as the logon dialog's success listener, which closes the screen, and the
 * reset-password callback, which refreshes the password row.
 */
public class MyInformationActivity extends BaseActivity implements LogonDialog.LogonSuccessListener, ResetPasswordDialog.ResetCallback {

    /**
     * Assigned in init and set back to null in onDestroy, so readers must expect null once the
     * screen is gone.
     */
    public static MyInformationActivity instance = null;
    private static final String PRINT_TAG = "print";
    TextView nicknameView;
    TextView signatureView;
    EditText nicknameEdit;
    EditText signatureEdit;
    private View dialogView;
    private TextView titleView;
    private TextView sexView;
    private TextView dateView;
    private TextView passwordView;
    private ImageView iconView;
    private TextView phoneView;
    /**
     * Only the success handlers of UploadCallback and ModifyCallback set this; the back button and
     * back key read it and reset it, so result 103 is posted once per batch of changes.
     */
    private boolean modified = false;
    /**
     * onActivityResult never compares this code; it checks only the result code and whether data
     * is present.
     */
    private static final int REQUEST_PICTURE = 0x00;
    private View extraView;
    /**
     * These hold intent extras and may be null when an extra is missing, which is why init tests
     * each with TextUtils.isEmpty before use.
     */
    private String headUrl = "";
    private String description = "";
    private String userName = "";
    String phoneNumber = "";
    private String birthday = "";
    private String sex = "";
    /**
     * Used in the password prompt message; stays empty when no phone number was passed.
     */
    private String maskedPhone = "";
    /**
     * Set by btnClick just before the reset-password confirmation opens, according to whether a
     * logon password is stored.
     */
    private String passwordDialogTitle = "";

    @Override
    public void init() {
        instance = this;
        nicknameView = (TextView) findViewById(R.id.nickname);
        signatureView = (TextView) findViewById(R.id.signature);
        sexView = (TextView) findViewById(R.id.sex);
        dateView = (TextView) findViewById(R.id.date);
        passwordView = (TextView) findViewById(R.id.text_setpw);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText("个人资料");
        iconView = (ImageView) findViewById(R.id.image_icon);
        phoneView = (TextView) findViewById(R.id.phonenumer);
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        Intent intent = getIntent();
        headUrl = intent.getStringExtra("head_url");
        description = intent.getStringExtra("describe");
        userName = intent.getStringExtra("user_name");
        phoneNumber = intent.getStringExtra("phone_num");
        sex = intent.getStringExtra("sex");
        birthday = intent.getStringExtra("birthday");
        // The default icon is set first so the view is never blank; the loader then swaps in the
        // remote image only when a URL exists.
        iconView.setImageResource(R.drawable.head_icon);
        if (!TextUtils.isEmpty(headUrl))
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), headUrl, iconView, R.drawable.head_icon);
        if (!TextUtils.isEmpty(description))
            signatureView.setText(description);
        if (!TextUtils.isEmpty(userName))
            nicknameView.setText(userName);
        if (!TextUtils.isEmpty(phoneNumber))
            phoneView.setText(phoneNumber);
        if (!TextUtils.isEmpty(sex))
            sexView.setText(sex);
        if (!TextUtils.isEmpty(birthday))
            dateView.setText(birthday);
        // Hide the middle digits of the phone number
        if (!TextUtils.isEmpty(phoneNumber))
            maskedPhone = phoneNumber.substring(0, 3) + "******" + phoneNumber.substring(9, 11);
        // The masking above keeps characters 0 to 2 and 9 to 10, so the number needs at least 11
        // characters; for example 13812345678 becomes 138******78.
        if (AppPreferences.getInstance().getUserLogonPass() != null) {
            // A stored logon password makes the row offer to change it; a null one makes it offer
            // to set one, and onConfirm updates the label later.
            passwordView.setText(R.string.alter_password);
        } else {
            passwordView.setText(R.string.set_password);
        }
    }

    @Override
    protected int getViewResid() {
        return R.layout.my_information_layout;
    }

    /**
     * Click handler for the layout's rows, dispatched by view id; any id not listed reaches
     * default and does nothing.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                // Result 103 tells the caller the profile changed on the server; clearing the flag
                // keeps a repeated exit from posting it again.
                if (modified){
                    setResult(103);
                    modified = false;
                }
                finish();
                break;
            case R.id.image_icon:
                PermissionChecker permissionChecker = new PermissionChecker();
                // The selector opens only when checkStoragePermission returns true; it is asked
                // for one image with cropping through the intent_max_num and crop extras.
                if (permissionChecker.checkStoragePermission(this))
                    startActivityForResult(new Intent(this, SelectPictureActivity.class).putExtra("intent_max_num", 1).putExtra("crop", true), REQUEST_PICTURE);
                break;
            case R.id.text_nickname:
                showNicknameDialog();
                break;
            case R.id.text_sex:
                // Both pickers receive the view they write the chosen value into.
                new SexPickerDialog().show(this, sexView);
                break;
            case R.id.text_date:
                new BirthdayPicker().show(this, dateView);
                break;
            case R.id.text_signature:
                showSignatureDialog();
                break;
            case R.id.text_alterpassword:
                // Only passwordDialogTitle differs between the two branches; both confirmations
                // use OpenResetPasswordListener on confirm and MyInfoCancelListener on cancel.
                if (AppPreferences.getInstance().getUserLogonPass() == null) {
                    passwordDialogTitle = "设置登录密码";
                    new AlertDialog.Builder(this).setTitle("修改登录密码").setMessage("将给手机" + maskedPhone + "发送验证码")
                            .setPositiveButton("确定", new OpenResetPasswordListener(this))
                            .setNegativeButton("取消", new MyInfoCancelListener(this))
                            .show();
                } else {
                    passwordDialogTitle = "修改登录密码";
                    new AlertDialog.Builder(this).setTitle("修改登录密码").setMessage("将给手机" + maskedPhone + "发送验证码")
                            .setPositiveButton("确定", new OpenResetPasswordListener(this))
                            .setNegativeButton("取消", new MyInfoCancelListener(this))
                            .show();
                }
                break;
            case R.id.text_backlogon:
                // Logout asks for confirmation first; the positive button goes to
                // LogoutClickListener.
                new AlertDialog.Builder(this).setTitle("确定退出当前用户?")
                        .setPositiveButton("是", new LogoutClickListener(this))
                        .setNegativeButton("否", new MyInfoDismissListener(this)).show();
            default:
                break;
        }
    }

    /**
     * Shows a dialog for editing the nickname.
     */
    public void showNicknameDialog() {
        // The inflated view and edit field are kept in fields rather than locals so they stay
        // reachable while the dialog is open; the field starts with the nickname currently shown.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_item, null);
        nicknameEdit = (EditText) dialogView.findViewById(R.id.edit_nickname);
        nicknameEdit.setText(nicknameView.getText().toString());
        new AlertDialog.Builder(this).setTitle("请输入用户名").setView(dialogView)
                .setPositiveButton("确定", new UsernameSaveListener(this))
                .setNegativeButton("取消", null).show();
    }

    public void showSignatureDialog() {
        // Same pattern as the nickname dialog, with a second layout; dialogView is shared, so it
        // holds whichever dialog opened last.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_item2, null);
        signatureEdit = (EditText) dialogView.findViewById(R.id.edit_signature);
        signatureEdit.setText(signatureView.getText().toString());
        new AlertDialog.Builder(this).setTitle("请输入签名").setView(dialogView)
                .setPositiveButton("确定", new DescribeSaveListener(this))
                .setNegativeButton("取消", null).show();
    }


    /**
     * Callback for the portrait upload: success sets modified and shows modify_s, failure runs the
     * base error handling and then shows modify_f.
     */
    private class UploadCallback<T> extends ActivityJsonCallback<T> {
        public UploadCallback(Activity ctx, Class<T> cls) {
            super(ctx, cls);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onAfter(isFromCache, t, call, response, e);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            modified = true;
            Toast.makeText(AppContext.getInstance(), getString(R.string.modify_s), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getString(R.string.modify_f), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            // Progress is only logged; nothing on screen reflects it.
            Log.e("back", "upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            Formatter.formatFileSize(getApplicationContext(), currentSize);
            Formatter.formatFileSize(getApplicationContext(), totalSize);
        }
    }

    /**
     * Used by requestLogout: a successful response is ignored and errors get only the base class
     * handling.
     */
    private class SilentCallback<T> extends ActivityJsonCallback<T> {
        public SilentCallback(Activity ctx, Class<T> cls) {
            super(ctx, cls);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
        }
    }

    /**
     * Built from the result class alone, without the activity; success sets modified and shows
     * modify_s, and failure shows the base class's getErrorMessage text.
     */
    private class ModifyCallback<T> extends JsonCallback<T> {
        public ModifyCallback(Class<T> cls) {
            super(cls);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            modified = true;
            Toast.makeText(AppContext.getInstance(), getString(R.string.modify_s), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void requestLogout() {
        // Sends the logout as a GET with empty parameters, using the silent callback.
        new ApiRequest(ApiConstants.Endpoints.logoutUrl).get(new HttpParams(), new SilentCallback<String>(this, String.class), false);
    }

    /**
     * The changed profile fields are posted as JSON under the "person" key; no view is updated here.
     */
    public void updatePerson(String person) {
        HttpParams params = new HttpParams();
        // The given string is sent unchanged as the single person parameter.
        params.put("person", person);
        new ApiRequest(ApiConstants.Endpoints.personUrl).post(params, new ModifyCallback<String>(String.class), false);
    }

    @Override
    public void onSuccess() {
        // A successful logon from the logon dialog closes this screen.
        finish();
    }

    @Override
    public void onConfirm() {
        // Once a password is set the dialog has stored it, so the row offers to change it.
        if (AppPreferences.getInstance().getUserLogonPass() != null)
            passwordView.setText(R.string.alter_password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code delivered by the picture selector
        if (data != null && 200 == resultCode) {
            // The picked file path is shown at once, before the upload starts, so the new portrait
            // appears even when the upload fails; UploadCallback reports the outcome.
            String selectedPicture = data.getStringExtra("PORTRAIT_FILE_PATH");
            Log.e("selectedPicture", selectedPicture);
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), selectedPicture, iconView, R.drawable.head_icon);
            ApiRequest fileUploadNetTask = new ApiRequest(ApiConstants.Endpoints.filesUrl);
            HttpParams filePart = new HttpParams();
            filePart.put("type", "1");
            fileUploadNetTask.upload(filePart, new File(selectedPicture), null, new UploadCallback<String>(this, String.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button: result 103 is posted once, and super still runs so the default
        // back handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && modified) {
            setResult(103);
            modified = false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
