/*
 * Starts the app from the splash screen. WelcomeActivity is built, pending work is settled, and
 * three seconds of main-looper time pass, so the splash hands over to GuideActivity. The guide is
 * then marked as shown, and a new MainActivity is expected to show 分类 first, followed by the
 * server's categories as tabs in server order.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestBase {
    @Test
    public void splashShowsGuideOnceThenMainWithServerCategoriesAsTabs() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        GuideActivity guide = next(welcome, GuideActivity.class);
        guide.markGuideShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        assertEquals("分类 推荐 感情 图片 科技 电影 文化 美食 ", titles.toString());
    }
}
