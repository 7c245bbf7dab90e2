/*
 * Tests the notice screens reached from my home: the comment, follow, collection and system lists
 * with their unread badges. The tests open rows, clear lists and check the counts passed back to
 * InformationActivity and MyHomeActivity. seed builds the data through the server before login.
 * After each screen closes, the tests call onActivityResult themselves with that screen's result,
 * and then the badges are read.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoticeTest extends AppTestBase {
    /**
     * The order is comment, follow, collection, system, matching badges(); index i pairs a button
     * with its screen in SCREENS.
     */
    private static final int[] BUTTONS = {R.id.btn_comment_me, R.id.btn_attention_me, R.id.btn_collection_me, R.id.btn_system_me};
    private static final Class[] SCREENS = {CommentMeActivity.class, AttentionMeActivity.class, CollectionMeActivity.class,
            SystemMeActivity.class};

    /** My post, with what another user did: comments on it, a collection of it, a follow of me. */
    private String seed(int comments) {
        // write returns the post URL; its last segment is the post id.
        String url = (String) server.callAs(ME, "write", "classify_id", "1", "title", "我的文章", "content", "<p>正文</p>");
        String post = url.substring(url.lastIndexOf('/') + 1);
        for (int i = 0; i < comments; i++) {
            server.callAs(HE, "comment", "object_type", "0", "object_id", post, "content", "评论" + i);
        }
        server.callAs(HE, "collect", "object_type", "0", "object_id", post);
        // HE follows me by the user_id that my home reports.
        server.callAs(HE, "follow", "follow_id", "" + ((Map) server.callAs(ME, "myHome")).get("user_id"));
        return post;
    }

    private static String shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns the visible badge text, or - when the badge is hidden, so one string can show
        // all four badges.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "-";
    }

    private static String badges(Activity info) {
        return shown(info, R.id.unread_comment) + shown(info, R.id.unread_follow) + shown(info, R.id.unread_collect)
                + shown(info, R.id.unread_system);
    }

    /** My notices, opened from my home. */
    private static InformationActivity notices(MyHomeActivity home) {
        home.findViewById(R.id.my_information).performClick();
        return next(home, InformationActivity.class);
    }

    private int unreadComments() {
        // Returns the unread comment count as the server reports it on my home.
        return (Integer) ((Map) server.callAs(ME, "myHome")).get("unread_comment");
    }

    @Test
    public void eachNoticeKindListsOpensClearsAndItsBadgeResets() throws Exception {
        String post = seed(2);
        MyHomeActivity home = logonAtHome();
        logIn(ME);
        // Two comments, one follow, one collection and one system notice add up to 5 on my home.
        assertEquals("5", shown(home, R.id.unRead));
        InformationActivity info = notices(home);
        // Badges read comment, follow, collection, system: 2 comments, then 1 of each other kind.
        assertEquals("2111", badges(info));
        // These are what each screen's first row opens. Comments and collections open the post,
        // follows open the follower's user id 2, and system notices open nothing. left holds the
        // badges after each screen is cleared, with one more badge shown as - each time.
        String[] opens = {post, "2", post, null};
        String[] left = {"-111", "--11", "---1", "----"};
        for (int i = 0; i < 4; i++) {
            info.findViewById(BUTTONS[i]).performClick();
            Activity screen = next(info, (Class<Activity>) SCREENS[i]);
            // The count is the rows plus two extra list rows: 2 comments give 4, and one notice of
            // any other kind gives 3.
            assertEquals(i == 0 ? 4 : 3, list(screen, R.id.listview).getCount());
            // Position 1 is the first notice, past the leading extra row.
            list(screen, R.id.listview).performItemClick(null, 1, 0);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(opens[i], opened == null ? null : opened.getStringExtra("id"));
            screen.findViewById(R.id.bt_right_to).performClick();
            // Clearing asks for confirmation. After the positive button, the list keeps only its
            // two extra rows.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(2, list(screen, R.id.listview).getCount());
            // Back sets the screen's result, which the next line hands to InformationActivity.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            info.onActivityResult(InformationActivity.REQUEST_CODE, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals(left[i], badges(info));
        }
        // After all lists are cleared, the server's myNotice for type 1 answers null.
        assertNull(server.callAs(ME, "myNotice", "new_type", "1"));
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onActivityResult(MyHomeActivity.requestInformation, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // With everything cleared, the home badge is hidden.
        assertEquals("-", shown(home, R.id.unRead));
    }

    @Test
    public void readingNoticesLowersTheUnreadCounts() throws Exception {
        // Eleven comments, more than the first page holds.
        seed(11);
        MyHomeActivity home = logonAtHome();
        logIn(ME);
        InformationActivity info = notices(home);
        info.findViewById(R.id.btn_comment_me).performClick();
        CommentMeActivity screen = next(info, CommentMeActivity.class);
        // The first page shows 10 comments plus the two extra rows. Loading it marks those 10
        // read, which leaves 1 unread on the server.
        assertEquals(12, list(screen, R.id.listview).getCount());
        assertEquals(1, unreadComments());
        list(screen, R.id.listview).performItemClick(null, 1, 0);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview);
        // Pulling from the end asks for the next page, which holds the eleventh comment and marks
        // it read.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        screen.onRefresh(pull);
        settle();
        assertEquals(13, list(screen, R.id.listview).getCount());
        assertEquals(0, unreadComments());
        screen.findViewById(R.id.bt_left_back).performClick();
        info.onActivityResult(InformationActivity.REQUEST_CODE, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The comment badge reads 1 and my home reads 4, each 10 below the starting counts of 11
        // and 14.
        assertEquals("1111", badges(info));
        info.findViewById(R.id.bt_left_back).performClick();
        home.onActivityResult(MyHomeActivity.requestInformation, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("4", shown(home, R.id.unRead));
    }

    @Test
    public void anUnreadNoticeOpenedTwiceCountsOnceAndEitherBackReturnsTheCount() throws Exception {
        // My user id, which both follows below target.
        String me = "" + ((Map) server.callAs(ME, "myHome")).get("user_id");
        for (int i = 0; i < 2; i++) {
            String url = (String) server.callAs(ME, "write", "classify_id", "1", "title", "文章" + i, "content", "<p>正文</p>");
            String post = url.substring(url.lastIndexOf('/') + 1);
            server.callAs(HE, "comment", "object_type", "0", "object_id", post, "content", "评论");
            server.callAs(HE, "collect", "object_type", "0", "object_id", post);
            // The second follow comes from a different user, which makes two follow notices.
            server.callAs(i == 0 ? HE : "13800000003", "follow", "follow_id", me);
        }
        MyHomeActivity home = logonAtHome();
        logIn(ME);
        InformationActivity info = notices(home);
        // Two posts give 2 comments, 2 follows and 2 collections, plus 1 system notice.
        assertEquals("2221", badges(info));
        for (int i = 0; i < 3; i++) {
            info.findViewById(BUTTONS[i]).performClick();
            Activity screen = next(info, (Class<Activity>) SCREENS[i]);
            list(screen, R.id.listview).performItemClick(null, 1, 0);
            // Opening the same unread row twice lowers its badge by one only.
            list(screen, R.id.listview).performItemClick(null, 1, 0);
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            info.onActivityResult(InformationActivity.REQUEST_CODE, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals(new String[] {"1221", "1121", "1111"}[i], badges(info));
        }
        info.findViewById(R.id.btn_collection_me).performClick();
        Activity collections = next(info, CollectionMeActivity.class);
        // Clearing the collection list and then leaving by the left button hides the collection
        // badge.
        collections.findViewById(R.id.bt_right_to).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        collections.findViewById(R.id.bt_left_back).performClick();
        info.onActivityResult(InformationActivity.REQUEST_CODE, shadowOf(collections).getResultCode(), shadowOf(collections).getResultIntent());
        assertEquals("11-1", badges(info));
    }

    @Test
    public void failedPullsEndTheirSpinners() throws Exception {
        seed(2);
        MyHomeActivity home = logonAtHome();
        logIn(ME);
        InformationActivity info = notices(home);
        List<View> lists = new ArrayList<>();
        // Opens each of the four screens from the same notices screen and keeps its list for the
        // failed-pull check.
        for (int i = 0; i < 4; i++) {
            info.findViewById(BUTTONS[i]).performClick();
            lists.add(next(info, (Class<Activity>) SCREENS[i]).findViewById(R.id.listview));
        }
        failedPulls(true, lists.toArray(new View[0]));
    }
}
