/*
 * Walks the login dialogs shown on my home. It covers code login with its input checks and
 * countdown, and the forgotten-password chain of dialogs into password login. It also covers
 * automatic login at the next start. Each step types into or clicks a dialog and then reads the
 * toast or dialog state, and server.sentCaptcha supplies the code the server sent. The last test
 * logs in from another user's home and checks that the screen reloads with my follow state.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.util.AppPreferences;

import appserver.AppServer;

import com.lzy.okhttputils.OkHttpUtils;

import db.UserHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LogonTest extends AppTestBase {
    @Test
    public void codeLoginCountsDownChecksInputStoresUserAndCallsBack() {
        MyHomeActivity home = logonAtHome();
        // logonAtHome leaves the code login dialog as the latest dialog.
        Dialog logon = ShadowDialog.getLatestDialog();
        click(logon, R.id.btn_getvrification);
        // Each missing input gets its own toast: a code request without a phone, a login without a
        // phone, then a login without a code.
        assertEquals("请输入手机号", toast());
        click(logon, R.id.btn_logon_lv);
        assertEquals("手机号不能为空", toast());
        type(logon, R.id.phonenumer, PHONE);
        click(logon, R.id.btn_logon_lv);
        assertEquals("请输入验证码", toast());

        TextView resend = (TextView) logon.findViewById(R.id.btn_getvrification);
        click(logon, R.id.btn_getvrification);
        // The countdown starts at 60; 59 is accepted too, in case a tick has already passed.
        assertTrue(resend.getText().toString().matches("(60|59)秒后重新获取"));
        assertFalse(resend.isEnabled());
        // Prefixing a character gives a code that is wrong but still shaped like one.
        type(logon, R.id.verification, "x" + server.sentCaptcha(PHONE));
        click(logon, R.id.btn_logon_lv);
        assertEquals("验证码错误", toast());
        // After 60 seconds of looper time the countdown ends and the button offers a resend.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", resend.getText().toString());
        String first = server.sentCaptcha(PHONE);
        click(logon, R.id.btn_getvrification);
        // Each new request sends a different code.
        assertNotEquals(first, server.sentCaptcha(PHONE));

        type(logon, R.id.verification, server.sentCaptcha(PHONE));
        click(logon, R.id.btn_logon_lv);
        assertFalse(logon.isShowing());
        assertTrue(AppPreferences.getInstance().isLogin());
        assertEquals(PHONE, AppPreferences.getInstance().getUserPhone());
        // The new user's name is stored in the local database and shown on my home.
        assertEquals("用户5678 用户5678", new UserHelper(home).searchUserData(PHONE).getUsername() + " "
                + ((TextView) home.findViewById(R.id.nickname)).getText());
    }

    @Test
    public void forgottenPasswordIsSetWithCodeThenPasswordLoginAndAutoLoginAtNextStart() {
        MyHomeActivity home = logonAtHome();
        Dialog logon = ShadowDialog.getLatestDialog();
        // click returns the dialog the click opens, so the chain reads password login, forgotten
        // password, then reset.
        Dialog password = click(logon, R.id.btn_other_logon);
        Dialog forget = click(password, R.id.btn_forget_password);
        type(forget, R.id.edit_phonenum, PHONE);
        Dialog reset = click(forget, R.id.btn_logon_next);
        type(reset, R.id.edit_getvrft, server.sentCaptcha(PHONE));
        click(reset, R.id.btn_logon_report);
        // Submitting a code without a password keeps the reset dialog open.
        assertEquals("请输入密码", toast());
        assertTrue(reset.isShowing());
        type(reset, R.id.edit_password, "secret1");
        click(reset, R.id.btn_logon_report);
        assertEquals("密码设置成功", toast());
        // Success closes the reset and forgotten-password dialogs and leaves password login
        // showing.
        assertTrue(password.isShowing() && !reset.isShowing() && !forget.isShowing());

        type(password, R.id.edit_phone, PHONE);
        type(password, R.id.edit_password, "secret2");
        click(password, R.id.btn_logon);
        // A wrong password shows the server's 401 message, and no user is stored locally.
        assertTrue(ShadowToast.showedToast("错误代码：401，错误信息：密码错误"));
        assertFalse(AppPreferences.getInstance().isLogin());
        assertEquals(0, new UserHelper(home).searchUser(PHONE));
        type(password, R.id.edit_password, "secret1");
        click(password, R.id.btn_logon);
        assertFalse(password.isShowing() || logon.isShowing());
        // The password is kept for the automatic login at the next start.
        assertEquals("secret1", AppPreferences.getInstance().getUserLogonPass());
        assertEquals(1, new UserHelper(home).searchUser(PHONE));
        assertEquals("用户5678", ((TextView) home.findViewById(R.id.nickname)).getText().toString());

        HttpUrl host = HttpUrl.get(AppServer.HOST_URL);
        // Records the session cookie for the host, to compare after the restart.
        String session = OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(host).toString();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        // A new start logs in again by itself: the cookie jar holds a different session while the
        // app stays logged in.
        assertNotEquals(session, OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(host).toString());
        assertTrue(AppPreferences.getInstance().isLogin());
    }

    @Test
    public void logInFromAnotherUsersHomeReloadsItWithMyFollowState() throws Exception {
        server.callAs("13900001111", "write", "classify_id", "1", "title", "他的文章", "content", "正文");
        // The follow targets user 1, the post's writer, so after login the writer's home should
        // show me as following.
        server.callAs(PHONE, "follow", "follow_id", "1");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        article.findViewById(R.id.avatal_url).performClick();
        OtherPeopleActivity other = next(article, OtherPeopleActivity.class);
        // line_show is visible while logged out. Pressing the follow button and then logging in
        // reloads the home and hides it.
        assertEquals(View.VISIBLE, other.findViewById(R.id.line_show).getVisibility());
        other.findViewById(R.id.btn_attention).performClick();
        logIn(PHONE);
        assertEquals(View.GONE, other.findViewById(R.id.line_show).getVisibility());
    }
}
