/*
 * Feeds a set location into LocationClient and checks how WelcomeActivity, MainActivity and the
 * publish screens store it in AppPreferences and send it to the server. The location is set
 * through a static call, so it is cleared before and after each test. The stored place id and
 * address are also emptied before each test.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.util.AppPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** J2: the fix is stored and sent as the user's place, by each screen's listener under its own rule. */
public class LocationTest extends AppTestBase {
    @Before
    public void noFixNorPlaceYet() {
        LocationClient.setFix(null);
        AppPreferences.getInstance().setUserLocationId("");
        AppPreferences.getInstance().setUserLocationAddress("");
    }

    @After
    public void noFixForOthers() {
        LocationClient.setFix(null);
    }

    /**
     * Builds a location from a city and coordinates; a null city gives a location without a city.
     */
    private static void fix(String city, double lat, double lng) {
        BDLocation fix = new BDLocation();
        fix.setCity(city);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationClient.setFix(fix);
    }

    private static String place() {
        // Joins address and id with a space, so nothing stored reads as a single space.
        return AppPreferences.getInstance().getUserLocationAddress() + " " + AppPreferences.getInstance().getUserLocationId();
    }

    @Test
    public void startStoresTheFixAndSendsItAsTheUsersPlace() {
        fix("成都市", 30.67, 104.06);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        // The stored address drops the city's trailing 市, and the area id is stored with it.
        assertEquals("成都 510100", place());
        server.callAs("13800000009", "write", "title", "远处", "content", "<p>1</p>", "classify_id", "1",
                "location", "{\"lng\":\"104.06\",\"lat\":\"31.67\",\"areaname\":\"510100\"}");
        Object feed = server.callAs("13800000009", "showRecommend", "areaname", "510100");
        assertTrue(String.valueOf(feed), String.valueOf(feed).contains("distance=111.2"));
        // With no location set, MainActivity shows the stored city.
        LocationClient.setFix(null);
        assertEquals("成都", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.city_load));
    }

    @Test
    public void laterScreensUploadOnlyWhileNoPlaceIdAndMainRelocatesEveryTenMinutes() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        // Without any location or stored place, the city defaults to 北京.
        assertEquals("北京", text(main, R.id.city_load));
        fix("重庆市", 29.56, 106.55);
        open(main, R.id.push_pictures, PushPicturesActivity.class);
        // While no id is set, the publish screen stores only the place id and leaves the address
        // empty.
        assertEquals(" 500000", place());
        fix("成都市", 30.67, 104.06);
        main.findViewById(R.id.city_load).performClick();
        assertEquals("成都", text(next(main, CityActivity.class), R.id.btn_gps));
        // A second location shows on the city screen but changes nothing stored, since an id is
        // already set.
        assertEquals(" 500000", place());
        // Ten minutes of main-looper time trigger MainActivity's relocation, which stores the new
        // location in full.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        settle();
        assertEquals("成都 510100", place());
    }

    @Test
    public void aFixWithoutCityIsPassedOverFromTheStartToBothPublishScreens() throws Exception {
        fix(null, 30.67, 104.06);
        MainActivity main = startMain();
        open(main, R.id.push_pictures, PushPicturesActivity.class);
        open(main, R.id.push_article, PushArticleActivity.class);
        // Neither the main city nor the stored place changes. The text is 北京 followed by two
        // spaces, one joining and one for the empty place.
        assertEquals("北京  ", text(main, R.id.city_load) + " " + place());
    }
}
