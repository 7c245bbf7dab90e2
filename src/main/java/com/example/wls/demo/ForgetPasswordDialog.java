/*
 * Full-screen dialog that collects a phone number and opens a ResetPasswordDialog for it, closing
 * itself once that dialog calls back. Every constructor shows the dialog straight away with a
 * slide animation, so creating an instance is enough to display it. Each close is done by posting
 * a message to ForgetPasswordHandler, which dismisses only if the dialog is still showing and then
 * clears the dialog field.
 */
package com.example.wls.demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ForgetPasswordDialog extends Dialog implements View.OnClickListener,ResetPasswordDialog.ResetCallback{

    public ForgetPasswordListener resetListener;
    Handler dismissHandler = new ForgetPasswordHandler(this);
    private Context context;
    private LinearLayout backLayout;
    private ImageView rightImage;
    private EditText phoneEdit;

    /**
     * Set to this in every constructor; the handler nulls it after dismissing, so further close
     * messages do nothing.
     */
    Dialog dialog;

    public ForgetPasswordDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        // show() triggers onCreate, so the views are bound before the constructor returns and
        // before a listener can be set.
        showWithAnimation();
    }

    public ForgetPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        dialog = this;
        showWithAnimation();
    }

    protected ForgetPasswordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        showWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        bindViews();
    }
    protected void bindViews(){
        backLayout = (LinearLayout)findViewById(R.id.bt_left_back);
        rightImage = (ImageView)findViewById(R.id.bt_right_img);
        phoneEdit = (EditText)findViewById(R.id.edit_phonenum);
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_logon_next).setOnClickListener(this);
        rightImage.setImageResource(R.drawable.close_img);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_left_back:
                dismissHandler.sendMessage(new Message());
                break;
            case R.id.bt_right_to:
            {
                // setResetListener must have been called before this button is pressed, since the
                // listener is called before the close message is posted.
                resetListener.onConfirm();
                dismissHandler.sendMessage(new Message());
                break;
            }
            case R.id.btn_logon_next:
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                    Toast.makeText(AppContext.getInstance(),context.getString(R.string.phone_null),Toast.LENGTH_SHORT).show();
                } else {
                    // The reset dialog shows itself when built; registering this as its callback
                    // makes its onConfirm close this dialog.
                    new ResetPasswordDialog(context, R.style.Dialog_Fullscreen, phoneEdit.getText().toString()).setListener(this);
                }
                break;
        }
    }
    private void showWithAnimation() {
        dialog.getWindow().setWindowAnimations(R.style.mystyleright);
        dialog.show();
    }
    @Override
    public void onConfirm() {
        dismissHandler.sendMessage(new Message());
    }
    public void setResetListener(ForgetPasswordListener resetListener) {
        this.resetListener = resetListener;
    }
    public interface ForgetPasswordListener{
        void onConfirm();
    }
}
