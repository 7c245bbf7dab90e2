/*
 * Drives the settings screen in one test, with each step relying on the one before. A 3072-byte
 * file is put in the app's cache folder before the settings screen opens, so the cache size reads
 * 3.00KB. Picking the third text size shows 大, and a WelcomeActivity built afterwards starts at
 * font scale 1.15. Confirming the clear dialog empties the cache folder and shows a toast. The
 * about button opens a screen that shows the version.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestBase {
    @Test
    public void fontSizeAppliesAtNextStartCacheIsShownAndClearedAboutShowsVersion() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        // The file must exist before the settings screen opens, because the labels are checked as
        // soon as that screen is shown.
        FileOutputStream cached = new FileOutputStream(new File(main.getCacheDir(), "page.tmp"));
        // 3072 zero bytes are 3 × 1024, which is why the cache label is expected to read 3.00KB.
        cached.write(new byte[3072]);
        cached.close();
        MyHomeActivity home = myHome(main);
        home.findViewById(R.id.setting).performClick();
        SettingActivity setting = next(home, SettingActivity.class);
        TextView size = (TextView) setting.findViewById(R.id.setting_text_size);
        TextView cache = (TextView) setting.findViewById(R.id.setting_text_most);
        assertEquals("中 3.00KB", size.getText() + " " + cache.getText());

        setting.findViewById(R.id.setting_btn_text_size).performClick();
        // Item indexes count from zero, so 2 is the third size, expected to be labelled 大.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("大", size.getText().toString());
        // Resetting the scale first means the 1.15 read below can only come from the size chosen
        // above.
        RuntimeEnvironment.setFontScale(1.0f);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(1.15f, welcome.getResources().getConfiguration().fontScale, 0.001f);

        setting.findViewById(R.id.setting_btn_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs up to three seconds of main-looper work, so whatever the clear button posted has
        // run before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Expects the toast 清除成功, a cache label of 0B, and no entries left in the cache folder.
        assertEquals("清除成功 0B 0", ShadowToast.getTextOfLatestToast() + " " + cache.getText()
                + " " + main.getCacheDir().list().length);

        setting.findViewById(R.id.setting_btn_about).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        assertEquals("版本：1.0.3", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
