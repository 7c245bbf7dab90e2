/*
 * Tests the article share dialog against the test server. A post whose HTML contains one picture
 * is written and opened. While logged out, the follow item asks for a login and leaves the dialog
 * open. Items 1 to 6 each give ShareAction a platform, title, text, link and picture, then close
 * the dialog. The four inline buttons share without a dialog, and item 7 copies a promotional text
 * to the clipboard. After logging in, the follow item follows on the first click and unfollows on
 * the second. ShareAction.lastShare is read after each click to see what was sent.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.util.ApiConstants;

import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {
    @Test
    public void shareItemsHandTitleLinkAndPictureOnCopyTheLinkAndToggleTheFollow() throws Exception {
        String picture = ApiConstants.Endpoints.hostUrl + "upload/1.jpg";
        // The img tag carries the picture URL, so each share's image can be compared with it
        // below.
        server.callAs(HE, "write", "classify_id", "1", "title", "分享的文章",
                "content", "<p>正文</p><img src=\"" + picture + "\">");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        // The post written above is expected to be the first one, so its page ends in post/1.
        String link = ApiConstants.Endpoints.hostUrl + "page/post/1";

        // Logged out, item 8 is expected to toast 请先登录 and keep the dialog showing.
        Dialog dialog = share(article, R.id.share_item8);
        settle();
        assertEquals("请先登录 true", ShadowToast.getTextOfLatestToast() + " " + dialog.isShowing());
        // Dismissed by hand because the dialog stays open, so the next share call works on a
        // freshly opened dialog.
        dialog.dismiss();
        // In this order the items are expected to map to WEIXIN_CIRCLE, WEIXIN, QQ, QZONE, SINA
        // and SMS.
        int[] items = {R.id.share_item1, R.id.share_item2, R.id.share_item3, R.id.share_item4, R.id.share_item5, R.id.share_item6};
        StringBuilder shares = new StringBuilder();
        for (int item : items) {
            dialog = share(article, item);
            ShareAction sent = ShareAction.lastShare;
            shares.append(sent.getPlatform()).append(' ').append(sent.getTitle()).append(' ').append(sent.getText())
                    .append(' ').append(sent.getTargetUrl().equals(link)).append(' ').append(sent.getImage().getUrl().equals(picture))
                    .append(' ').append(ShadowToast.getTextOfLatestToast()).append(' ').append(dialog.isShowing()).append('\n');
        }
        // Only the circle share carries a title; the others have a null title and the article
        // title as text. Each one toasts 分享成功 and closes the dialog.
        assertEquals("WEIXIN_CIRCLE 分享的文章 分享的文章 true true 分享成功 false\n"
                + "WEIXIN null 分享的文章 true true 分享成功 false\n"
                + "QQ null 分享的文章 true true 分享成功 false\n"
                + "QZONE null 分享的文章 true true 分享成功 false\n"
                + "SINA null 分享的文章 true true 分享成功 false\n"
                + "SMS null 分享的文章 true true 分享成功 false\n", shares.toString());

        StringBuilder inline = new StringBuilder();
        // These buttons sit on the article itself. After each click the latest dialog is expected
        // not to be showing, so none stays open.
        for (int view : new int[] {R.id.detail_share_friend, R.id.detail_share_wei, R.id.detail_share_qq, R.id.detail_share_qzoe}) {
            article.findViewById(view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            inline.append(ShareAction.lastShare.getPlatform()).append(' ').append(ShadowDialog.getLatestDialog().isShowing()).append(' ');
        }
        assertEquals("WEIXIN_CIRCLE false WEIXIN false QQ false QZONE false ", inline.toString());

        dialog = share(article, R.id.share_item7);
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the bracketed title, the link, a promotional line and a download
        // address, each on its own line.
        assertEquals("复制成功 false 【分享的文章】\n" + link + "\n(想看更多有趣的内容，马上下载 本地说)\n"
                + "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.wls.demo", ShadowToast.getTextOfLatestToast() + " "
                + dialog.isShowing() + " " + clipboard.getPrimaryClip().getItemAt(0).getText());
        // The cancel item only has to close the dialog.
        assertEquals(false, share(article, R.id.cancel).isShowing());

        article.findViewById(R.id.btn_attention_detail).performClick();
        logIn(ME);
        TextView followed = (TextView) article.findViewById(R.id.btn_attention_detail_tv);
        share(article, R.id.share_item8);
        settle();
        // The first follow is expected to toast 关注成功 and change the label to 已关注. The second click
        // undoes it, with 取消关注 and the label back to 关注.
        String first = ShadowToast.getTextOfLatestToast() + " " + followed.getText();
        dialog = share(article, R.id.share_item8);
        settle();
        assertEquals("关注成功 已关注 取消关注 关注 false", first + " " + ShadowToast.getTextOfLatestToast() + " "
                + followed.getText() + " " + dialog.isShowing());
    }

    /** Opens the article's share dialog and clicks the given item; answers the dialog. */
    private static Dialog share(Activity article, int item) {
        article.findViewById(R.id.detail_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(item).performClick();
        // Idling runs the work the click posted to the main looper, so callers can check toasts
        // and ShareAction.lastShare straight away.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
