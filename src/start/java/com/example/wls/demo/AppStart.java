/*
 * Drives the app from its launcher activity to the main screen inside Robolectric, then reports
 * what that screen shows. start() first seeds the server through send(), which posts with the
 * app's own request classes, and sets a location fix. It then follows started activities until
 * MainActivity appears, calling settle() between steps. After the feed's delayed load ends, it
 * prints tab titles, the city text and visible list rows through printRows and texts, and renders
 * the decor view to a PNG.
 */
package com.example.wls.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ApiConstants;

import appserver.AppServer;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host, Robolectric, as on a phone: starts the server replacement, lets a
 * neighbour post two articles, gives the location stand-in a fix, launches the manifest's launcher
 * activity (the application, AppContext, is created first), follows the splash and the guide to
 * the main screen, prints its tabs and feed rows and draws it to target/start.png. Not a test:
 * `mvn -B -q test-compile exec:exec@start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Runs the class through JUnitCore, prints each failure's trace and exits with 0 only on
     * success, so the calling build step fails along with it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppServer.start();
        neighbourPosts();
        BDLocation fix = new BDLocation();
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setCity("北京市");
        LocationClient.setFix(fix);

        // The launcher is resolved from the manifest through the package manager rather than by
        // naming a class, so the run starts wherever the manifest says.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
                .setup().get();
        // Each pass advances the main looper by one second so timed posts such as a splash delay
        // can fire, then follows whatever the current screen started; a screen that started
        // nothing is simply settled again on the next pass.
        while (!(screen instanceof MainActivity)) {
            settle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (screen instanceof GuideActivity) {
                ((ViewPager) screen.findViewById(R.id.guide_viewpage)).setCurrentItem(2);
                shadowOf(Looper.getMainLooper()).idle();
                screen.findViewById(R.id.btn_close_guide).performClick();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only intents with an explicit component are followed; the class named there is built
            // and set up the same way as the launcher.
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        settle();
        // While the first fix is awaited, the feed loads a second late (fragment.DelayedSyncTask).
        while (AppTestBase.delayedLoadPending()) {
            Thread.sleep(50);
        }
        settle();

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tablayout);
        StringBuilder titles = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(' ').append(tabs.getTabAt(i).getText());
        }
        System.out.println(titles);
        System.out.println("city: " + ((TextView) screen.findViewById(R.id.city_load)).getText());
        printRows(screen.getWindow().getDecorView());

        // setup() has already laid out the decor view, and the bitmap takes its width and height;
        // drawing onto that canvas renders the whole window.
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. Each shown ListView prints one line per attached child row, and
     * the walk does not descend further into that list.
     */
    private static void printRows(View view) {
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder("row:");
                texts(list.getChildAt(i), row);
                // A row whose texts are all hidden or empty has nothing after the prefix and is
                // skipped.
                if (row.length() > "row:".length()) {
                    System.out.println(row);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printRows(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Appends, in tree order, the text of each shown TextView with non-empty text, each prefixed
     * by " | ".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Another user logs in with a code, writes two articles and logs out, through the app's request classes. */
    private static void neighbourPosts() {
        String mobile = "13900000001";
        // The returned code arrives with quotes, which are stripped; the code then serves as the
        // password for login_type 4.
        String code = send("mobile/captcha", "mobile", mobile).replace("\"", "");
        send("login", "login_type", "4", "mobile", mobile, "password", code);
        // Both articles share one location and differ in classify_id and mark; they are written
        // between login and logout, so they belong to this user.
        send("write", "classify_id", "1", "title", "胡同里的早点铺开张了", "content", "<p>豆浆油条，七点开门。</p>",
                "mark", "a1", "location", "{\"areaname\":\"110000\"}");
        send("write", "classify_id", "3", "title", "周末科技馆有机器人展", "content", "<p>免费参观，需预约。</p>",
                "mark", "a2", "location", "{\"areaname\":\"110000\"}");
        send("logout");
    }

    /**
     * Reads its varargs as key, value pairs, so an odd count throws. It settles before reading the
     * result, and returns null if onResponse never ran.
     */
    private static String send(String path, String... keysAndValues) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-element array lets the anonymous callback hand its value back, since captured
        // locals must be effectively final.
        final String[] data = new String[1];
        new ApiRequest(ApiConstants.Endpoints.hostUrl + path).post(params, new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                data[0] = s;
            }
        }, false);
        settle();
        return data[0];
    }

    private static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Counts consecutive rounds, 20 ms apart, with no running or queued OkHttp calls. Any busy
        // round resets the count to zero, so the loop ends only after three quiet rounds in a row,
        // with no time limit.
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs the callbacks posted by the calls that finished last.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
