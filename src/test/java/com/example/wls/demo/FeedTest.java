package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ApiConstants;
import app.util.AppPreferences;

import appserver.AppServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.FragmentList;

import httputils.util.SignUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 feed, J4 praise, and the feed's page counter, empty and error states. */
public class FeedTest extends AppTestBase {

    @Test
    public void tabsListPostsOfTheCityAndCategoryByLayoutPageOnPullsAndOpenTheirScreens() throws Exception {
        String author = member("13800000001", "pw");
        for (int i = 1; i <= 9; i++) {
            article(author, "科技" + i, 3, 0, "110000");
        }
        picture(author, "图集", "110000");
        article(author, "三图", 1, 3, "110000");
        article(author, "一图", 1, 1, "110000");
        article(author, "上海", 1, 0, "310000");
        MainActivity main = startMain();
        FragmentList feed = feed(main);
        String page1 = "一图/1 三图/3 图集/P 科技9/0 科技8/0 科技7/0 科技6/0 科技5/0 科技4/0 科技3/0";
        assertEquals(page1, rows(feed));
        pull(feed, false);
        assertEquals(page1 + " 科技2/0 科技1/0", rows(feed));
        pull(feed, true);
        assertEquals(page1, rows(feed));

        ListView list = list(feed);
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticalDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("id"));
        assertEquals(ApiConstants.Endpoints.hostUrl + "upload/x0.png", article.getStringExtra("shareImg"));
        list.performItemClick(null, 3, 3);
        Intent pictures = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("10", pictures.getStringExtra("id"));
        assertEquals("1", pictures.getStringExtra("user_id"));

        tab(main, 2);
        assertEquals("一图/1 三图/3", rows(feed(main)));
    }

    @Test
    public void praiseLogsInFirstThenTogglesCountAndIconAsTheServerKeepsIt() throws Exception {
        picture(member("13800000001", "pw"), "图集", "110000");
        member("13900000002", "secret");
        MainActivity main = startMain();
        FragmentList feed = feed(main);
        praiseOf(feed).performClick();
        LogonDialog logon = (LogonDialog) ShadowDialog.getLatestDialog();
        logon.findViewById(R.id.btn_other_logon).performClick();
        PasswordLogonDialog password = (PasswordLogonDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_phone)).setText("13900000002");
        ((EditText) password.findViewById(R.id.edit_password)).setText("secret");
        password.findViewById(R.id.btn_logon).performClick();
        settle();
        assertTrue(AppPreferences.getInstance().isLogin());

        TextView praise = praiseOf(feed);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        pull(feed, true);
        praise = praiseOf(feed);
        assertEquals("1", praise.getText().toString());
        assertEquals(R.drawable.img_dianzan_ok, iconOf(praise));
        praise.performClick();
        settle();
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("0", praise.getText().toString());
        assertEquals(R.drawable.img_dianzan_no, iconOf(praise));
    }

    @Test
    public void pullUpsCountPagesAnotherTabStartsAtPageOneEmptyAndFailedLoadsShowTheirStates() throws Exception {
        String author = member("13800000001", "pw");
        for (int i = 1; i <= 11; i++) {
            article(author, "科技" + i, 3, 0, "110000");
        }
        MainActivity main = startMain();
        FragmentList feed = feed(main);
        pull(feed, false);
        pull(feed, false);
        assertEquals(3, MainActivity.refreshFlag);
        assertEquals(11, feed.newsList.size());
        tab(main, 4);
        assertEquals(1, MainActivity.refreshFlag);
        assertEquals(10, feed(main).newsList.size());
        server.stop();
        try {
            pull(feed(main), true);
            assertEquals("加载出错，请重新加载", ShadowToast.getTextOfLatestToast());
            assertEquals(10, rows(feed(main)).split(" ").length);
        } finally {
            server = AppServer.start();
        }
        tab(main, 5);
        assertEquals(View.VISIBLE, feed(main).getView().findViewById(R.id.content_null).getVisibility());
        assertEquals(View.GONE, feed(main).getView().findViewById(R.id.list_item).getVisibility());
    }

    @Test
    public void categoriesStoredWhileOfflineTakeTheServerIdsAtTheNextStart() throws Exception {
        server.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        server = AppServer.start();
        String author = member("13800000001", "pw");
        article(author, "感情文", 1, 0, "110000");
        article(author, "科技文", 3, 0, "110000");
        MainActivity offline = main();
        tab(offline, 2);
        assertEquals("科技文/0 感情文/0", rows(feed(offline)));

        MainActivity main = startMain();
        tab(main, 2);
        assertEquals("感情文/0", rows(feed(main)));
    }

    // ---- driving the app ----

    /** The launcher stores the categories; then the main screen opens and its first feed loads. */
    static MainActivity startMain() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        return main();
    }

    /** While the first fix is awaited the feed loads a second late (DelayedSyncTask). */
    static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Thread.sleep(1200);
        settle();
        return main;
    }

    static void tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        settle();
    }

    static FragmentList feed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentList && f.getUserVisibleHint()) {
                return (FragmentList) f;
            }
        }
        throw new AssertionError("no feed shown");
    }

    static ListView list(FragmentList feed) {
        return ((PullToRefreshListView) feed.getView().findViewById(R.id.list_item)).getRefreshableView();
    }

    /** Each row's title and layout: 0 text, 1 one image, 3 three images, P pictures. */
    static String rows(FragmentList feed) {
        ListView list = list(feed);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String kind = row.findViewById(R.id.picture) != null ? "P" : row.findViewById(R.id.news_simpledrawee3) != null
                    ? "3" : row.findViewById(R.id.news_simpledrawee) != null ? "1" : "0";
            rows.append(((TextView) row.findViewById(R.id.text_title)).getText()).append('/').append(kind).append(' ');
        }
        return rows.toString().trim();
    }

    private static TextView praiseOf(FragmentList feed) {
        ListView list = list(feed);
        return (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.prise_id);
    }

    private static int iconOf(TextView view) {
        Drawable icon = view.getCompoundDrawables()[0];
        return shadowOf(icon).getCreatedFromResId();
    }

    /** Drags the list down from its top (down) or up from its end, as a finger does. */
    static void pull(FragmentList feed, boolean down) {
        PullToRefreshListView view = (PullToRefreshListView) feed.getView().findViewById(R.id.list_item);
        ListView list = view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        long t = SystemClock.uptimeMillis();
        int step = down ? 40 : -40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 200 + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 200 + 10 * step, 0));
        settle();
    }

    // ---- data on the server, put there through its HTTP paths as another device would ----

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Signs the params as the app does and posts them (and a file); answers {cookie, data}. */
    static String[] call(String cookie, String path, File file, String... keysAndValues) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        StringBuilder text = new StringBuilder();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append("=[").append(e.getValue()).append(']');
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart("sign", SignUtil.sign(text.toString()));
        if (file != null) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        Request.Builder request = new Request.Builder().url(ApiConstants.Endpoints.hostUrl + path).post(body.build());
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        Response response = HTTP.newCall(request.build()).execute();
        JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        String set = response.header("Set-Cookie");
        return new String[]{set != null ? set.split(";")[0] : cookie, answer.get("data").toString()};
    }

    /** Registers a user with that password; answers its session cookie. */
    static String member(String mobile, String password) throws Exception {
        String code = call(null, "mobile/captcha", null, "mobile", mobile)[1].replace("\"", "");
        return call(null, "register", null, "jsonData",
                "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\",\"captcha\":\"" + code + "\"}")[0];
    }

    static void article(String cookie, String title, int classify, int images, String area) throws Exception {
        StringBuilder html = new StringBuilder("<p>" + title + "</p>");
        for (int i = 0; i < images; i++) {
            html.append("<img src=\"").append(ApiConstants.Endpoints.hostUrl).append("upload/x").append(i).append(".png\">");
        }
        call(cookie, "write", null, "classify_id", "" + classify, "title", title, "content", html.toString(),
                "mark", "", "location", "{\"areaname\":\"" + area + "\"}");
    }

    /** A pictures post of two pictures sent under one mark, in category 图片. */
    static void picture(String cookie, String title, String area) throws Exception {
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        for (int i = 0; i < 2; i++) {
            call(cookie, "files", png, "type", "2", "classify_id", "2", "title", title, "mark", title,
                    "location", "{\"areaname\":\"" + area + "\"}");
        }
    }
}
