/*
 * Fetches the current user's profile with loadProfile() and fills the counters, nickname,
 * signature, avatar and unread badge from the reply, saving the user row locally and storing the
 * phone number. loadProfile() runs from DownLoadData(), from every onResume while logged in, and
 * after a login through LogonDialog. Clicks open the edit, message, draft, update, settings and
 * list screens, passing the saved profile fields or unread counts as extras. profileChanged
 * records a returned edit so that leaving by the back button or the back key can report it.
 */
package com.example.wls.demo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.PersonBeen;

import com.lzy.okhttputils.model.HttpParams;

import app.util.ApiConstants;
import app.util.AppPreferences;
import app.update.UpdateChecker;
import imagelib.ImageLoader;
import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import db.UserHelper;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Profile screen; tells MainActivity to reload the avatar by setting MainActivity.REQUEST_MY_HOME as
 * its result.
 */
public class MyHomeActivity extends BaseActivity implements LogonDialog.LogonSuccessListener {
    private TextView nicknameView, signView, publishNumView, attentionNumView, fansNumView, collectionNumView, unReadView;
    private ImageView headImageView, leftButtonImage, rightButtonImage;
    private int screenWidth;
    /**
     * Unread total computed from the server reply; unreadTotal below is the total computed from
     * the message screen's reply.
     */
    private int unreadSum;
    private static final String logTag = "print";
    private WindowManager windowManager;
    /**
     * Request codes; requestEditProfile is also compared against the result code in
     * onActivityResult.
     */
    public static final int requestEditProfile = 103;
    public static final int requestInformation = 104;
    //个人资料
    private String avatarUrl = "", describe = "", phoneNum = "", userName = "", birthday = "", sex = "";
    //各类消息未读数
    private int unreadCollect, unreadComment, unreadFollow, unreadSystem, unreadTotal;
    /**
     * Set when the edit screen returns requestEditProfile, and cleared each time the change is
     * reported through setResult.
     */
    private boolean profileChanged = false;

    @Override
    protected int getViewResid() {
        return R.layout.myhome_layout;
    }

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        rightButtonImage = (ImageView) findViewById(R.id.bt_right_img);
        headImageView = (ImageView) findViewById(R.id.image_head);
        nicknameView = (TextView) findViewById(R.id.nickname);
        signView = (TextView) findViewById(R.id.signname);
        publishNumView = (TextView) findViewById(R.id.text_publish_num);
        attentionNumView = (TextView) findViewById(R.id.text_attention_num);
        fansNumView = (TextView) findViewById(R.id.text_fans_num);
        collectionNumView = (TextView) findViewById(R.id.text_collection_num);
        unReadView = (TextView) findViewById(R.id.unRead);
        ((ImageView)findViewById(R.id.bt_left_img)).setImageResource(R.drawable.back_icon);
        ((TextView) findViewById(R.id.bt_right_tv)).setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));

    }

    @Override
    protected void DownLoadData() {
        // Sets the edit icon and starts the first profile fetch.
        rightButtonImage.setImageResource(R.drawable.edit_icon);
        loadProfile();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                // The caller is told to reload only when an edit came back; when logged out,
                // onResume has already set that result.
                if(profileChanged){
                    setResult(MainActivity.REQUEST_MY_HOME, new Intent());
                    profileChanged = false;
                }
                finish();
                break;
            case R.id.bt_right_to:
                // The edit screen gets the fields saved from the last reply, which are empty
                // strings until the first reply arrives.
                startActivityForResult(new Intent(getApplicationContext(), MyInformationActivity.class)
                        .putExtra("head_url", avatarUrl)
                        .putExtra("user_name", userName)
                        .putExtra("phone_num", phoneNum)
                        .putExtra("describe", describe)
                        .putExtra("sex", sex)
                        .putExtra("birthday", birthday), requestEditProfile);
                break;
            case R.id.image_head://点击头像触发事件
                // When logged out, a LogonDialog opens instead, and its success comes back through
                // onSuccess.
                if (AppPreferences.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getApplicationContext(), MyInformationActivity.class)
                            .putExtra("head_url", avatarUrl)
                            .putExtra("user_name", userName)
                            .putExtra("phone_num", phoneNum)
                            .putExtra("describe", describe)
                            .putExtra("sex", sex)
                            .putExtra("birthday", birthday), requestEditProfile);
                } else {
                    LogonDialog dialog = new LogonDialog(this, R.style.Dialog_Fullscreen);
                    dialog.setSuccessListener(this);
                }
                break;
            case R.id.my_information:
                // The message screen gets the four unread counts from the last reply and returns
                // new counts under requestInformation.
                startActivityForResult(new Intent(getApplicationContext(), InformationActivity.class)
                        .putExtra("unread_collect", unreadCollect)
                        .putExtra("unread_comment", unreadComment)
                        .putExtra("unread_follow", unreadFollow)
                        .putExtra("unread_system", unreadSystem), requestInformation);
                break;
            case R.id.draft:
                startActivity(new Intent(getApplicationContext(), DraftBoxActivity.class));
                break;
            case R.id.setting_btn_check_update:
                // The update check runs with true as its second argument, and only when no
                // download is already in progress; otherwise a toast is shown.
                if(!AppPreferences.getInstance().isUpdateDown()){
                    UpdateChecker checker = new UpdateChecker(this, true);
                    checker.checkUpdate();
                }else {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.downing),Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.setting:
                startActivity(new Intent(getApplicationContext(),SettingActivity.class));
                break;
            case R.id.liner_publish:
                // Started with requestEditProfile as the request code, but onActivityResult
                // decides the edit branch by the result code.
                startActivityForResult(new Intent(getApplicationContext(), PublishActivity.class), requestEditProfile);
                break;
            case R.id.liner_attention:
                startActivity(new Intent(getApplicationContext(), AttentionActivity.class));
                break;
            case R.id.liner_fans:
                // The fans screen is opened with "current" set to 2.
                startActivity(new Intent(getApplicationContext(), FansActivity.class).putExtra("current", 2));
                break;
            case R.id.liner_collection:
                startActivity(new Intent(getApplicationContext(), CollectionActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("isLogin", AppPreferences.getInstance().isLogin() + "");
        // Logged out: every field is reset to placeholders and REQUEST_MY_HOME is set, so the home
        // screen swaps its avatar back to the default icon.
        if (!AppPreferences.getInstance().isLogin()) {
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), "", headImageView, R.drawable.head_icon);
            nicknameView.setText("请登录");
            signView.setText("我就是我，颜色不一样的烟火");
            findViewById(R.id.bt_right_to).setVisibility(View.GONE);
            publishNumView.setText("0");
            attentionNumView.setText("0");
            fansNumView.setText("0");
            collectionNumView.setText("0");
            unReadView.setVisibility(View.GONE);
            headImageView.setImageResource(R.drawable.head_icon);
            setResult(MainActivity.REQUEST_MY_HOME, new Intent());
            profileChanged = false;
        } else {
            // Logged in: the edit button and badge are shown and the profile is fetched again on
            // every resume.
            findViewById(R.id.bt_right_to).setVisibility(View.VISIBLE);
            unReadView.setVisibility(View.VISIBLE);
            loadProfile();
        }
    }

    private void loadProfile() {
        // GET request with no parameters; the callback receives the reply parsed as PersonBeen.
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.myHomeUrl);
        request.get(new HttpParams(), new ProfileCallback(PersonBeen.class), false);
    }

    private class ProfileCallback<T> extends JsonCallback<T> {

        public ProfileCallback(Class<T> clazz) {
            super(clazz);
        }


        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response response) {
            // The cast holds because loadProfile builds this callback with PersonBeen.class.
            PersonBeen bean = (PersonBeen) t;
            avatarUrl = bean.getAvatar_url();
            describe = bean.getDescribe();
            phoneNum = bean.getMobile();
            userName = bean.getUsername();
            sex = bean.getSex();
            birthday = bean.getBirthday();
            unreadCollect = bean.getUnread_collect();
            unreadComment = bean.getUnread_comment();
            unreadFollow = bean.getUnread_follow();
            unreadSystem = bean.getUnread_system();

            // The login state is checked again when the reply arrives; the profile fields above
            // have been saved either way.
            if (!AppPreferences.getInstance().isLogin()) {
                ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), "", headImageView, R.drawable.head_icon);
                nicknameView.setText("请登录");
                signView.setText("我就是我，颜色不一样的烟火");
                findViewById(R.id.bt_right_to).setVisibility(View.GONE);
                publishNumView.setText("0");
                attentionNumView.setText("0");
                fansNumView.setText("0");
                collectionNumView.setText("0");
                unReadView.setVisibility(View.GONE);
                headImageView.setImageResource(R.drawable.head_icon);
            } else {
                unReadView.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), bean.getAvatar_url(), headImageView, R.drawable.head_icon);
                // An empty user name falls back to the login prompt, and an empty description
                // falls back to the default signature.
                if (TextUtils.isEmpty(userName)) {
                    nicknameView.setText("请登录");
                } else {
                    nicknameView.setText(bean.getUsername());
                }
                if (TextUtils.isEmpty(bean.getDescribe())) {
                    signView.setText("我就是我，颜色不一样的烟火");
                } else {
                    signView.setText(bean.getDescribe());
                }
                collectionNumView.setText("" + bean.getCollect_count());
                attentionNumView.setText(bean.getFollow_count());
                fansNumView.setText(bean.getFans_count());
                publishNumView.setText("" + bean.getTrends_count());
                // The badge shows the sum capped as text: 40+30+20+15 = 105 shows "99+", 7 shows
                // "7", and 0 hides the badge.
                unreadSum = unreadCollect + unreadComment + unreadSystem + unreadFollow;
                if (unreadSum > 0) {
                    if (unreadSum > 99)
                        unReadView.setText("99+");
                    else {
                        unReadView.setText("" + unreadSum);
                    }
                } else {
                    unReadView.setVisibility(View.GONE);
                }
                // Saves the user row and phone number; MainActivity reads the avatar with
                // searchUserHead using this stored phone.
                UserHelper helper = new UserHelper(MyHomeActivity.this);
                helper.intsertUser(bean.getUser_id(), avatarUrl, userName, describe, sex, phoneNum);
                AppPreferences.getInstance().setUserPhone(phoneNum);
            }
        }
    }

    @Override
    public void onSuccess() {
        loadProfile();//重新请求数据
        //登陆成功以后，需要让主界面重新刷新
        setResult(MainActivity.REQUEST_MY_HOME, new Intent());
        profileChanged = false;
        findViewById(R.id.bt_right_to).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored entirely, so neither branch below runs without returned data.
        if (data != null) {
            // The edit screen signals a change by returning requestEditProfile as its result code;
            // the caller's result is set right away and profileChanged is also raised.
            if (resultCode == requestEditProfile) {//修改个人信息
                profileChanged = true;
                setResult(MainActivity.REQUEST_MY_HOME, new Intent());
            }
            if (requestCode == requestInformation) {//请求此界面时，传递4个未读消息数量

                // Each of the four extras must hold a decimal integer string, since
                // Integer.parseInt throws otherwise.
                unreadCollect = Integer.parseInt(data.getStringExtra("unread_clt"));
                unreadComment = Integer.parseInt(data.getStringExtra("unread_cmt"));
                unreadFollow = Integer.parseInt(data.getStringExtra("unread_fow"));
                unreadSystem = Integer.parseInt(data.getStringExtra("unread_stm"));
                unreadTotal = unreadCollect + unreadComment + unreadFollow + unreadSystem;
                Log.d(logTag, "onActivityResult-----: " + unreadTotal);
                // Same badge rule as in the profile callback: above 99 shows "99+", and 0 hides
                // the badge.
                if (unreadTotal > 0) {
                    if (unreadTotal > 99) {
                        unReadView.setText("99+");
                    } else {
                        unReadView.setText("" + unreadTotal);
                    }
                } else {
                    unReadView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an unreported edit sets the result before super handles the key.
        if(keyCode == KeyEvent.KEYCODE_BACK && profileChanged){
            setResult(MainActivity.REQUEST_MY_HOME, new Intent());
            profileChanged = false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
