package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ApiConstants;

import bean.CommentListBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestBase {
    static final String PASSWORD = "123456";
    /** The app's database outlives a test in this JVM: each test's people get numbers of their own. */
    private static int people;

    static String phone() {
        return String.format("1390003%04d", ++people);
    }

    @Test
    public void articleFromFeedShowsCountsSortedPagedCommentsAndTogglesAfterLogin() {
        String me = phone(), he = phone();
        user(he);
        call("write", null, "title", "香山红叶", "content", "<p>红了</p>", "classify_id", "1");
        for (int i = 0; i < 11; i++) {
            call("comment", null, "object_type", "0", "object_id", "1", "content", "评论" + i);
        }
        call("reply", null, "comment_id", "1", "content", "同意");
        user(me);
        call("logout", null);
        ArticalDetailActivity article = openFirstPost(main(), ArticalDetailActivity.class);
        assertEquals("香山红叶 用户" + he.substring(7) + " 关注 0人关注 0 11", text(article, R.id.title, R.id.text_name,
                R.id.btn_attention_detail_tv, R.id.title_view, R.id.detail_prise, R.id.detail_discuss_num));
        assertTrue(text(article, R.id.push_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.editor)).getLastLoadedUrl().endsWith("page/post/1"));
        assertEquals("评论0 评论2 10", comments(article));
        article.findViewById(R.id.btn_time).performClick();
        settle();
        assertEquals("评论10 评论1 10", comments(article));
        pull(article.findViewById(R.id.refresh_view), true);
        assertEquals("评论10 评论0 11", comments(article));

        article.findViewById(R.id.detail_edit).performClick();
        send("写得好");
        LogonDialog logon = (LogonDialog) ShadowDialog.getLatestDialog();
        assertSame(article, logon.successListener);
        logIn(me);
        article.findViewById(R.id.detail_edit).performClick();
        send("写得好");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("写得好 评论2 10", comments(article));

        for (int id : new int[] {R.id.btn_attention_detail, R.id.detail_prise_linear, R.id.detail_collection}) {
            article.findViewById(id).performClick();
            settle();
        }
        assertEquals("已关注 1人关注 1 收藏成功", text(article, R.id.btn_attention_detail_tv, R.id.title_view, R.id.detail_prise)
                + " " + ShadowToast.getTextOfLatestToast());
        article.findViewById(R.id.btn_attention_detail).performClick();
        settle();
        assertEquals("关注 0人关注", text(article, R.id.btn_attention_detail_tv, R.id.title_view));
        pull(article.findViewById(R.id.refresh_view), false);
        assertEquals("关注 0人关注 1 12", text(article, R.id.btn_attention_detail_tv, R.id.title_view, R.id.detail_prise,
                R.id.detail_discuss_num));
        article.findViewById(R.id.detail_prise_linear).performClick();
        settle();
        article.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("0 取消收藏", text(article, R.id.detail_prise) + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownArticleHidesFollowAndRefusesCollecting() {
        String me = phone();
        user(me);
        call("write", null, "title", "我的文章", "content", "<p>内容</p>", "classify_id", "1");
        call("logout", null);
        ArticalDetailActivity article = openFirstPost(main(), ArticalDetailActivity.class);
        article.findViewById(R.id.detail_collection).performClick();
        logIn(me);
        article.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("不能收藏自己的", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, article.findViewById(R.id.btn_attention_detail).getVisibility());
    }

    /** A request as the app sends it (signed, with the app's session cookie; a file makes it an upload): its data's JSON. */
    static String call(String path, File file, String... keysAndValues) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] data = new String[1];
        JsonCallback<String> callback = new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String text, Request request, Response response) {
                data[0] = text;
            }
        };
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.hostUrl + path);
        if (file == null) {
            request.post(params, callback, false);
        } else {
            request.upload(params, file, null, callback);
        }
        settle();
        return data[0];
    }

    /** Makes (or signs in again) the user with PASSWORD by an SMS code; the session is then his. */
    static void user(String mobile) {
        String code = call("mobile/captcha", null, "mobile", mobile).replace("\"", "");
        call("register", null, "jsonData", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + PASSWORD
                + "\",\"captcha\":\"" + code + "\"}");
    }

    /** Logs in with the password through the LogonDialog the app has just opened. */
    static void logIn(String mobile) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_other_logon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(PASSWORD);
        dialog.findViewById(R.id.btn_logon).performClick();
        settle();
    }

    /** Types into the DiscussDialog the app has just opened and sends. */
    static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_discuss)).setText(text);
        dialog.findViewById(R.id.btn_discuss).performClick();
        settle();
    }

    /** Starts the app's main screen: its first feed loads (the JVM's first one a second later, on a thread). */
    static MainActivity main() {
        MainActivity.refreshFlag = 1; // the feed's page, static: a new process starts at 1
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50 && MainActivity.isLocating; i++) {
            settle();
        }
        settle();
        return main;
    }

    /** Clicks the first row of the feed shown and opens the screen it starts. */
    static <T extends Activity> T openFirstPost(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.list_item)).getRefreshableView();
                list.performItemClick(null, 1, 0);
            }
        }
        return next(main, type);
    }

    /** A finger's pull on a pull-to-refresh view: down from the top, or up at the end. */
    static void pull(View view, boolean up) {
        View content = ((PullToRefreshBase<?>) view).getRefreshableView();
        content.scrollTo(0, up ? 100000 : 0);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 40; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, up ? 350 - 8 * i : 10 + 8 * i, 0));
        }
        settle();
    }

    static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString();
    }

    /** The first and last comment listed, and how many. */
    private static String comments(ArticalDetailActivity article) {
        ListView list = (ListView) article.findViewById(R.id.listView_discuss);
        int n = list.getAdapter().getCount();
        return ((CommentListBean) list.getAdapter().getItem(0)).getContent() + " "
                + ((CommentListBean) list.getAdapter().getItem(n - 1)).getContent() + " " + n;
    }
}
