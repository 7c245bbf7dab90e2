/*
 * Tests the city picker and the main screen's response to a pick. The located city comes from a
 * fixed BDLocation handed to LocationClient before the screen opens, and it sets both the GPS
 * button and the first feed. Row 0 of the lettered list holds the hot-city grid, followed by
 * letter headers mixed with city rows. A side index maps a touch height to a letter. Every real
 * pick finishes the picker with result code 2, and back() passes that result to the main screen,
 * whose city button and feed must then follow it.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;

/** J6: the city picker's lettered list, hot cities and located city; the main screen follows the pick. */
public class CityTest extends AppTestBase {

    @Test
    public void lettersHotCitiesAndTheLocatedCityPickTheCityThatButtonAndFeedFollow() throws Exception {
        // Articles in three city codes show which city the feed filters by. The fix names 广州市, so
        // the first feed holds only the 广州 article.
        String author = member("13800000001", "pw");
        article(author, "北京事", 3, 0, "110000");
        article(author, "上海事", 3, 0, "310000");
        article(author, "广州事", 3, 0, "440100");
        BDLocation fix = new BDLocation();
        fix.setCity("广州市");
        LocationClient.setFix(fix);
        MainActivity main = startMain();
        assertEquals("广州事/0", rows(feed(main)));

        CityActivity city = openCities(main);
        ListView list = (ListView) city.findViewById(R.id.list_city);
        StringBuilder names = new StringBuilder();
        // Items 1 to 8 skip the hot-city row at 0 and mix the letter headers B, C and D with their
        // cities.
        for (int i = 1; i <= 8; i++) {
            names.append(list.getAdapter().getItem(i)).append(' ');
        }
        assertEquals("B 北京 C 成都 重庆 长沙 长春 D ", names.toString());
        View letters = ((ViewGroup) list.getParent()).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // The touch lands at 18.5/26 of the index's height, the middle of the nineteenth of 26
        // bands. Counting A as 0, index 18 is S.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 18.5f / 26, 0));
        assertEquals("S", city.clickCity.getText().toString());
        GridView hot = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gridview_city);
        names.setLength(0);
        for (int i = 0; i < hot.getCount(); i++) {
            names.append(((bean.HotCityBean) hot.getAdapter().getItem(i)).getShortname()).append(' ');
        }
        assertEquals("北京 上海 广州 深圳 杭州 成都 武汉 西安 ", names.toString());
        // The button shows the located city without its trailing 市.
        assertEquals("广州", ((Button) city.findViewById(R.id.btn_gps)).getText().toString());
        // Hot-city position 1 is 上海, so the picker returns it.
        hot.performItemClick(null, 1, 1);
        back(main, city, "上海", "上海事/0");

        city = openCities(main);
        list = (ListView) city.findViewById(R.id.list_city);
        // Position 0 (the hot-city row) and position 1 (the header B) pick nothing and leave the
        // picker open. Position 2 is 北京.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertFalse(city.isFinishing());
        list.performItemClick(null, 2, 2);
        back(main, city, "北京", "北京事/0");

        city = openCities(main);
        city.findViewById(R.id.btn_gps).performClick();
        back(main, city, "广州", "广州事/0");
    }

    @Test
    public void aFixWithoutCityShowsThatLocatingFailed() {
        // A fix with no city makes the GPS button report that locating failed.
        LocationClient.setFix(new BDLocation());
        CityActivity city = open(CityActivity.class, new Intent()).get();
        assertEquals("定位失败", ((Button) city.findViewById(R.id.btn_gps)).getText().toString());
    }

    private static CityActivity openCities(MainActivity main) {
        main.findViewById(R.id.city_load).performClick();
        return next(main, CityActivity.class);
    }

    /** The picker's result reaches the main screen, whose city button and feed follow it. */
    private static void back(MainActivity main, CityActivity city, String name, String rows) {
        // Only a real pick sets result code 2. The result is then passed to the main screen, whose
        // city button and feed are checked.
        assertEquals(2, shadowOf(city).getResultCode());
        returnResult(main, city);
        assertEquals(name, ((Button) main.findViewById(R.id.city_load)).getText().toString());
        assertEquals(rows, rows(feed(main)));
    }
}
