/*
 * Tests the app-update check against the test server's published version. A newer version at start
 * opens a dialog. Accepting it downloads the apk in full, but the download still ends in failure:
 * a 下载失败 notice, the download flag cleared, and the profile check offering the update again. The
 * same version offers nothing, and only higher numbers are offered. If the server is stopped
 * during the download, no file is left. The update runs on its own threads, so every check polls
 * with waitFor.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.util.AppPreferences;

import appserver.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestBase {
    @Test
    public void newerVersionAtStartDownloadsApkWhoseForeignSignatureFailsThenProfileOffersItAgain() throws Exception {
        // Set before MainActivity opens, so the start-up check already sees 1.0.4.
        server.setAppVersion("1.0.4", "修复若干问题");
        // The apk is saved to external storage, which has to read as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = open(MainActivity.class, new Intent()).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本1.0.4 修复若干问题",
                shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 下载失败 is awaited even though the bytes arrive in full, as the next check shows.
        waitFor(() -> ShadowToast.showedToast("下载失败"));

        File apk = new File(Environment.getExternalStorageDirectory(), "bendishuo/bendishuo1.0.4.apk");
        // The apk is saved under bendishuo/ as bendishuo plus the version number plus .apk, and
        // must match the seed apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(AppServer.seedDir, "bendishuo.apk")), Files.readAllBytes(apk.toPath()));
        ShadowNotificationManager notices = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        // The progress notification must be gone, and a failure notification posted under the
        // ic_launcher id must be showing instead.
        assertNull(notices.getNotification(R.id.downLoadIcon));
        assertEquals("下载失败", notices.getNotification(R.drawable.ic_launcher).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(AppPreferences.getInstance().isUpdateDown());

        assertEquals("请升级APP至版本1.0.4", check(myHome(main)));
    }

    @Test
    public void sameVersionShowsNothingAtStartAndNoUpdateFromProfile() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        assertEquals("当前已是最新版本", check(myHome(main)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyAHigherVersionNumberOffersTheUpdate() {
        MyHomeActivity home = myHome(open(MainActivity.class, new Intent()).get());
        StringBuilder answers = new StringBuilder();
        // Against the installed version these cases are lower, higher, higher by major, higher
        // with fewer parts, and a suffixed same version. The expected answers show that only the
        // three higher numbers are offered, and that 1.0.3-beta is not.
        for (String version : new String[] {"1.0.2", "1.0.4", "2.0.0", "2.0", "1.0.3-beta"}) {
            server.setAppVersion(version, "");
            answers.append(check(home)).append('|');
        }
        assertEquals("当前已是最新版本|请升级APP至版本1.0.4|请升级APP至版本2.0.0|请升级APP至版本2.0|当前已是最新版本|",
                answers.toString());
    }

    @Test
    public void downloadThatCannotReachTheServerFailsAndClearsTheDownloadFlag() {
        server.setAppVersion("1.0.4", "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = open(MainActivity.class, new Intent()).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Stopped after the dialog appears, so the check itself succeeded and only the download
        // cannot connect.
        server.stop();
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.showedToast("下载失败"));
        } finally {
            // Restarted in finally, so a failed wait does not leave later tests without a server.
            AppServer.start();
        }
        // A failed connection must leave no partial apk behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "bendishuo/bendishuo1.0.4.apk").exists());
        assertFalse(AppPreferences.getInstance().isUpdateDown());
    }

    /** Clicks 检查更新 and answers the toast or the update dialog's title that follows. */
    private static String check(MyHomeActivity home) {
        // Counts are taken before the click, so that only a toast or dialog shown by this click
        // ends the wait.
        int toasts = ShadowToast.shownToastCount();
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.findViewById(R.id.setting_btn_check_update).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getShownDialogs().size() > dialogs);
        // A new toast wins if both appeared; otherwise the title of the latest alert dialog is
        // returned.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast()
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** The update runs on its own threads: idle the main looper until they have answered. */
    private static void waitFor(BooleanSupplier done) {
        // The caller has ten seconds before the wait fails with the assertion "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs what the worker threads posted to the main looper. The 20 ms sleep gives
            // those threads time before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
