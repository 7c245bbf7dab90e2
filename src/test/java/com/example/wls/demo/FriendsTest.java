package com.example.wls.demo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.FriendBean;

import org.junit.Test;

public class FriendsTest extends AppTestBase {
    /**
     * Joins every adapter item's username with a trailing space. The letter headers are FriendBean
     * items too, so they appear in order among the names.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((FriendBean) list.getAdapter().getItem(i)).getUsername()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void friendsTabListsFriendsByLetterWithTheLetterIndexAndTheOtherTabsFollow() throws Exception {
        // The follows below rely on me being id 1 and on the first two people being ids 2 and 3.
        server.callAs(ME, "myHome");
        String[][] people = {{"13900000002", "Bob"}, {"13700000003", "张三"}, {"13600000004", "Amy"}};
        for (int i = 0; i < 3; i++) {
            server.callAs(people[i][0], "person", "person", "{\"username\":\"" + people[i][1] + "\"}");
            server.callAs(people[i][0], "follow", "follow_id", "1");
            // Only the first two people are followed back, so Amy stays a fan and not a friend.
            if (i < 2) {
                server.callAs(ME, "follow", "follow_id", "" + (i + 2));
            }
        }
        logonAtHome();
        logIn(ME);
        AboutmyActivity about = open(AboutmyActivity.class, new Intent()).get();
        ListView friends = (ListView) about.findViewById(R.id.friden_list);
        // Friends are grouped under their first letter, with 张三 under Z, and counted as 2. Amy's
        // letter A is absent because she is no friend.
        assertEquals("B Bob Z 张三 2", names(friends) + text(about, R.id.friend_num));

        View index = about.findViewById(R.id.city_select);
        long now = SystemClock.uptimeMillis();
        // A touch at the index's bottom edge picks its last letter, Z.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, index.getHeight() - 1, 0));
        assertEquals("Z", ((TextView) about.findViewById(R.id.click_city)).getText().toString());

        about.findViewById(R.id.fans_text).performClick();
        settle();
        ViewPager pager = (ViewPager) about.findViewById(R.id.aboutmy_viewpager);
        // The fans tab is page 2 of the pager.
        assertEquals(2, pager.getCurrentItem());
        String counts = "";
        for (Fragment page : about.getSupportFragmentManager().getFragments()) {
            // Only pages whose root view is a ListView are counted. The expected string shows 2
            // follows and 3 fans.
            if (page.getView() instanceof ListView) {
                counts += page.getClass().getSimpleName() + ((ListView) page.getView()).getAdapter().getCount() + " ";
            }
        }
        assertEquals("OtherAttentionFragment2 OtherFansFragment3 ", counts);
    }
}
