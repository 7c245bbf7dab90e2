/*
 * Tests the main feed against the test server. Articles are posted per city, category and image
 * count, and rows() renders each feed row as a title and an image count, with P for a picture set.
 * Pulls page the list: pulling up appends the next ten and pulling down starts over at page one.
 * The page counter is the static MainActivity.feedPage, which another tab resets to 1. Other tests
 * cover praising, which needs a login first, a failed load, an empty category, and categories
 * stored while the server was down.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ApiConstants;
import app.util.AppPreferences;

import appserver.AppServer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.FragmentList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 feed, J4 praise, and the feed's page counter, empty and error states. */
public class FeedTest extends AppTestBase {

    @Test
    public void tabsListPostsOfTheCityAndCategoryByLayoutPageOnPullsAndOpenTheirScreens() throws Exception {
        // Posts are created in order and get ids 1 to 13: 科技1–9, 图集 10, 三图 11, 一图 12 and 上海 13.
        // The Shanghai post (310000) never appears, because the feed shows only city 110000.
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
        // Page one holds the ten newest rows, and the two oldest 科技 posts wait for page two.
        String page1 = "一图/1 三图/3 图集/P 科技9/0 科技8/0 科技7/0 科技6/0 科技5/0 科技4/0 科技3/0";
        assertEquals(page1, rows(feed));
        pull(feed, false);
        assertEquals(page1 + " 科技2/0 科技1/0", rows(feed));
        pull(feed, true);
        assertEquals(page1, rows(feed));

        ListView list = list(feed);
        // List positions start at 1 for the first row: position 1 is 一图 (id 12) and position 3 is
        // 图集 (id 10), which opens the picture screen.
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

        // Tab 2 holds only the two category-1 posts.
        tab(main, 2);
        assertEquals("一图/1 三图/3", rows(feed(main)));
    }

    @Test
    public void praiseLogsInFirstThenTogglesCountAndIconAsTheServerKeepsIt() throws Exception {
        picture(member("13800000001", "pw"), "图集", "110000");
        member("13900000002", "secret");
        MainActivity main = startMain();
        FragmentList feed = feed(main);
        // Before login, praise opens the login dialog, and the 'other logon' button moves on to
        // phone and password.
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
        // A successful praise does not update the row at once. The new count and the filled icon
        // appear after a refresh, while the later cancel updates the row in place.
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
        // Two pull-ups on eleven posts leave feedPage at 3. Page two adds the eleventh post and
        // page three adds nothing.
        pull(feed, false);
        pull(feed, false);
        assertEquals(3, MainActivity.feedPage);
        assertEquals(11, feed.newsList.size());
        // A new tab loads a new fragment from page 1 with the first ten posts.
        tab(main, 4);
        assertEquals(1, MainActivity.feedPage);
        assertEquals(10, feed(main).newsList.size());
        // With the server stopped, a refresh shows the error toast and keeps the ten rows already
        // shown. The finally block restarts the server so later steps can reach it.
        server.stop();
        try {
            pull(feed(main), true);
            assertEquals("加载出错，请重新加载", ShadowToast.getTextOfLatestToast());
            assertEquals(10, rows(feed(main)).split(" ").length);
        } finally {
            server = AppServer.start();
        }
        // Tab 5 has no posts, so the empty view shows and the list is hidden.
        tab(main, 5);
        assertEquals(View.VISIBLE, feed(main).getView().findViewById(R.id.content_null).getVisibility());
        assertEquals(View.GONE, feed(main).getView().findViewById(R.id.list_item).getVisibility());
    }

    @Test
    public void categoriesStoredWhileOfflineTakeTheServerIdsAtTheNextStart() throws Exception {
        // The welcome screen runs once with the server down, so categories are stored locally
        // while it is unreachable.
        server.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        server = AppServer.start();
        String author = member("13800000001", "pw");
        article(author, "感情文", 1, 0, "110000");
        article(author, "科技文", 3, 0, "110000");
        MainActivity offline = main();
        tab(offline, 2);
        // Tab 2 of this screen lists both posts. The one started normally afterwards lists only
        // the category-1 post.
        assertEquals("科技文/0 感情文/0", rows(feed(offline)));

        MainActivity main = startMain();
        tab(main, 2);
        assertEquals("感情文/0", rows(feed(main)));
    }

    private static TextView praiseOf(FragmentList feed) {
        ListView list = list(feed);
        // Position 1 is the first row, as the list's positions start at 1.
        return (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.prise_id);
    }

    private static int iconOf(TextView view) {
        // The praise icon is the left compound drawable, and it is identified by the resource it
        // was created from.
        Drawable icon = view.getCompoundDrawables()[0];
        return shadowOf(icon).getCreatedFromResId();
    }

    /** Drags the list down from its top (down) or up from its end, as a finger does. */
    private static void pull(FragmentList feed, boolean down) {
        PullToRefreshListView view = (PullToRefreshListView) feed.getView().findViewById(R.id.list_item);
        ListView list = view.getRefreshableView();
        // Down selects the top. Up selects the row before last, so the list's end is in view
        // before the drag.
        list.setSelection(down ? 0 : list.getCount() - 2);
        // A measure and layout pass applies the selection before the touches arrive.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        long t = SystemClock.uptimeMillis();
        // Ten moves of 40 px drag the finger 400 px down or up from y 200, and settle() lets the
        // resulting load finish.
        int step = down ? 40 : -40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 200 + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 200 + 10 * step, 0));
        settle();
    }
}
