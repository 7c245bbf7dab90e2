/*
 * Covers the signed-in user's home and information screens. The first test seeds a signature,
 * posts, a collection, a follower and 99 comments through the server, then reads the home counts
 * and the unread badge. The second picks an avatar and changes the nickname, signature, sex and
 * birthday through dialogs, checking each on the server. It then sets a password with the captcha
 * the server sent, and logs out.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import app.util.AppPreferences;

import imagelib.SelectPictureActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {
    /**
     * A second account whose post, written second, is the collected object 2, and whose follow and
     * comments target the first account.
     */
    private static final String OTHER = "13900001111";

    @Test
    public void myHomeShowsProfileCountsAndUnreadBadgeCappedAt99() {
        server.callAs(PHONE, "person", "person", "{\"describe\":\"我的签名\"}");
        server.callAs(PHONE, "write", "classify_id", "1", "title", "我的文章", "content", "正文");
        server.callAs(OTHER, "write", "classify_id", "1", "title", "他的文章", "content", "正文");
        server.callAs(PHONE, "collect", "object_type", "0", "object_id", "2");
        server.callAs(OTHER, "follow", "follow_id", "1");
        // 99 comments on PHONE's post are enough for the badge to read 99+.
        for (int i = 0; i < 99; i++) {
            server.callAs(OTHER, "comment", "object_type", "0", "object_id", "1", "content", "评论" + i);
        }
        MyHomeActivity home = logonAtHome();
        logIn(PHONE);
        // In order: nickname, signature, 1 post, 0 follows, 1 fan (OTHER's follow) and 1
        // collection.
        assertEquals("用户5678 我的签名 1 0 1 1 99+", text(home, R.id.nickname, R.id.signname, R.id.text_publish_num,
                R.id.text_attention_num, R.id.text_fans_num, R.id.text_collection_num, R.id.unRead));
    }

    @Test
    public void editsAvatarNicknameSignatureSexBirthdayThenLogsOut() throws Exception {
        device(Manifest.permission.READ_EXTERNAL_STORAGE);
        photo(400, 300);
        MyHomeActivity home = logonAtHome();
        logIn(PHONE);
        home.findViewById(R.id.bt_right_to).performClick();
        MyInformationActivity info = next(home, MyInformationActivity.class);

        info.findViewById(R.id.image_icon).performClick();
        SelectPictureActivity select = next(info, SelectPictureActivity.class);
        ((GridView) select.findViewById(R.id.select_picture_grid)).performItemClick(null, 0, 0);
        returnResult(info, select);
        assertEquals("修改成功", toast());

        info.findViewById(R.id.text_nickname).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_nickname)).setText("新名字");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.text_signature).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_signature)).setText("新签名");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.text_sex).performClick();
        // Item 1 of the sex list is the one saved as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        info.findViewById(R.id.text_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is stored as 1990-05-06.
        date.updateDate(1990, 4, 6);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        Map<?, ?> me = (Map<?, ?>) server.callAs(PHONE, "myHome");
        assertEquals("新名字 新签名 女 1990-05-06", me.get("username") + " " + me.get("describe") + " " + me.get("sex") + " " + me.get("birthday"));
        // After upload the avatar is stored as an http URL rather than a local path.
        assertTrue(me.get("avatar_url").toString().startsWith("http"));

        // With no password set yet, the label reads 设置密码. Once a password is set it switches to
        // 修改密码.
        assertEquals("设置密码", text(info, R.id.text_setpw));
        info.findViewById(R.id.text_alterpassword).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Dialog reset = ShadowDialog.getLatestDialog();
        // The captcha is taken from what the server recorded as sent to PHONE.
        type(reset, R.id.edit_getvrft, server.sentCaptcha(PHONE));
        type(reset, R.id.edit_password, "secret1");
        click(reset, R.id.btn_logon_report);
        assertEquals("修改密码 secret1", text(info, R.id.text_setpw) + " " + AppPreferences.getInstance().getUserLogonPass());

        info.findViewById(R.id.text_backlogon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已退出登录", toast());
        assertFalse(AppPreferences.getInstance().isLogin());
        // Logging out clears the stored password as well as the login flag, and the logon dialog
        // is shown again.
        assertNull(AppPreferences.getInstance().getUserLogonPass());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LogonDialog);
    }
}
