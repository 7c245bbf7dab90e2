package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ApiConstants;
import app.util.AppPreferences;

import appserver.AppServer;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.OkHttpUtils;

import db.DBHelper;

import fragment.FragmentList;

import httputils.util.SignUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import richeditor.RichEditor;

/** Runs each test in the app's host against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Mobiles of the users the tests log in as: me, another user, and me in the login and profile tests. */
    static final String ME = "13800000001", HE = "13800000002", PHONE = "13812345678";

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // The app's singletons outlive one test's application: each test starts as a fresh install.
        for (Class<?> type : new Class<?>[] {AppPreferences.class, DBHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppPreferences.init(RuntimeEnvironment.getApplication());
        LocationClient.setFix(null);
        MainActivity.categoryId = "0";
        MainActivity.cityId = null;
        MainActivity.isLocating = true;
        MainActivity.feedPage = 1;
        server = AppServer.start();
        server.reset();
    }

    /** Lets the app's requests finish and their callbacks, and what they start, run. */
    public static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity with that intent, as the system would, and lets its first requests finish. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    // ---- screens, as the app opens them ----

    /** The launcher stores the categories; then the main screen opens and its first feed loads. */
    static MainActivity startMain() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        return main();
    }

    /** The main screen; while the first fix is awaited its feeds load a second late (DelayedSyncTask). */
    static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (int i = 0; i < 100 && delayedLoadPending(); i++) {
            Thread.sleep(50);
        }
        settle();
        return main;
    }

    static boolean delayedLoadPending() {
        return running("fragment.DelayedSyncTask");
    }

    /** Whether a thread still runs (or waits) in that class's code. */
    static boolean running(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Selects the main screen's tab at that place. */
    static void tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        settle();
    }

    /** A finger's pull on a pull-to-refresh view: down from the top, or up at the end. */
    static void pull(View view, boolean up) {
        View content = ((PullToRefreshBase<?>) view).getRefreshableView();
        if (content instanceof ListView) {
            ((ListView) content).setSelection(up ? ((ListView) content).getCount() - 2 : 0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } else {
            content.scrollTo(0, up ? 100000 : 0);
        }
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 40; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, up ? view.getHeight() - 10 - 8 * i : 10 + 8 * i, 0));
        }
        settle();
    }

    /** Pulls each list while the server is down: each failed pull ends instead of spinning on. */
    void failedPulls(boolean up, View... lists) {
        server.stop();
        try {
            for (View view : lists) {
                pull(view, up);
                assertFalse(((PullToRefreshBase<?>) view).isRefreshing());
            }
        } finally {
            server = AppServer.start();
        }
    }

    /** The feed the main screen shows. */
    static FragmentList feed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentList && f.getUserVisibleHint()) {
                return (FragmentList) f;
            }
        }
        throw new AssertionError("no feed shown");
    }

    /** The feed's list. */
    static ListView list(FragmentList feed) {
        return ((PullToRefreshListView) feed.getView().findViewById(R.id.list_item)).getRefreshableView();
    }

    /** The list inside the screen's pull-to-refresh view of that id. */
    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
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

    /** Starts the main screen, clicks the first row of its feed and opens the screen it starts. */
    static <T extends Activity> T openFirstPost(Class<T> type) throws InterruptedException {
        MainActivity main = main();
        list(feed(main)).performItemClick(null, 1, 0);
        return next(main, type);
    }

    /** Opens my home as the main screen's avatar does. */
    static MyHomeActivity myHome(MainActivity main) {
        main.findViewById(R.id.my_image).performClick();
        return next(main, MyHomeActivity.class);
    }

    /** Opens my home from a new main screen, logged out, and clicks its avatar: the code login dialog opens. */
    static MyHomeActivity logonAtHome() {
        MyHomeActivity home = myHome(open(MainActivity.class, new Intent()).get());
        assertEquals("请登录", text(home, R.id.nickname));
        home.findViewById(R.id.image_head).performClick();
        return home;
    }

    /** Opens a publish screen from the push button's menu (the main screen's or my posts'). */
    static <T extends Activity> T open(Activity from, int item, Class<T> type) {
        from.findViewById(R.id.push_img_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return next(from, type);
    }

    /** Hands the callee's result to the caller, as the system does when the callee finishes. */
    static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    // ---- what the user types and reads ----

    /** Clicks the dialog's view; answers the dialog shown next. */
    static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's field. */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Logs in with the code the server sent, through the LogonDialog the app has just opened. */
    void logIn(String mobile) {
        Dialog logon = ShadowDialog.getLatestDialog();
        type(logon, R.id.phonenumer, mobile);
        click(logon, R.id.btn_getvrification);
        type(logon, R.id.verification, server.sentCaptcha(mobile));
        click(logon, R.id.btn_logon_lv);
    }

    /** Types into the DiscussDialog the app has just opened and sends. */
    static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edit_discuss, text);
        dialog.findViewById(R.id.btn_discuss).performClick();
        settle();
    }

    /** Gives an article its title and the HTML its editor page reports. */
    static PushArticleActivity write(PushArticleActivity push, String title, String html) {
        ((EditText) push.findViewById(R.id.push_title)).setText(title);
        RichEditor editor = (RichEditor) push.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
        return push;
    }

    /** Picks the category at that place of the grid the publish screen's category button opens. */
    static void category(Activity push, int position) {
        push.findViewById(R.id.location_btn).performClick();
        ClassificationActivity classes = next(push, ClassificationActivity.class);
        ((GridView) classes.findViewById(R.id.push_grid)).performItemClick(null, position, position);
        returnResult(push, classes);
    }

    /** The texts of the screen's views, joined by spaces. */
    static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString();
    }

    /** The latest toast's text. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the device ----

    /** Gives the device a picture store (see Pictures) and the app these permissions. */
    static void device(String... permissions) {
        Robolectric.setupContentProvider(Pictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Writes a JPEG as a camera would and adds it to the device's picture store. */
    static String photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** The device's picture store (MediaStore's provider): the paths added, newest first. */
    public static class Pictures extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, new Object[] {values.get(MediaStore.Images.Media.DATA)});
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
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

    /** An article with that many images, in that category and area. */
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
