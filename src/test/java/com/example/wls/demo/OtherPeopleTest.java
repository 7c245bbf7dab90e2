/*
 * Drives another user's profile screen end to end against the test server reached through
 * server.callAs. The first test seeds eleven posts and follow links through the server, opens a
 * post, and goes from its avatar to the author's profile. It then checks paging, follow and
 * unfollow with the result intent each sets, a report, and the fans and follows pager. The second
 * test opens the profile while the server is stopped, restarts it, and checks that pulls then page
 * the list. The helpers read the activity's result intent and build first rows from the pager's
 * fragments.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherPeopleTest extends AppTestBase {
    private static final String C = "13800000003";

    @Test
    public void authorHomeShowsProfileAndPagedPostsFollowsReportsAndListsHisFollowsAndFans() throws Exception {
        // C touches the server before any follow, so the fans list can later expect 用户0003 and
        // 用户0004 in the order the two followers first appear.
        server.callAs(C, "myHome");
        // Eleven posts is one more than the first page: the list shows 10 rows, and a pull from
        // the end adds the eleventh.
        for (int i = 1; i <= 11; i++) {
            server.callAs(HE, "write", "classify_id", "1", "title", "文章" + i, "content", "<p>内容</p>");
        }
        // These follows set the profile counts checked below: one follow of id 1 gives 关注 1, and
        // two follows of id 2 give 粉丝 2.
        server.callAs(HE, "follow", "follow_id", "1");
        server.callAs(C, "follow", "follow_id", "2");
        server.callAs("13800000004", "follow", "follow_id", "2");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        // The follow button is pressed before logIn, and the counts below still show only the two
        // seeded fans.
        article.findViewById(R.id.btn_attention_detail).performClick();
        logIn(ME);
        article.findViewById(R.id.avatal_url).performClick();
        OtherPeopleActivity other = next(article, OtherPeopleActivity.class);
        PullToRefreshListView posts = (PullToRefreshListView) other.findViewById(R.id.list_other);
        ListAdapter rows = ((HeaderViewListAdapter) posts.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals("用户0002 关注 1 粉丝 2 10", text(other, R.id.nickname, R.id.attentionNum, R.id.fansNum) + " " + rows.getCount());
        // With PULL_FROM_END set, the onRefresh call below loads the next page instead of
        // reloading the first, so the count goes from 10 to 11.
        posts.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        other.onRefresh(posts); // what the widget does when a pull up is let go
        settle();
        assertEquals(11, rows.getCount());

        other.findViewById(R.id.btn_attention).performClick();
        settle();
        // Result code 124, then isFollow 1, follow_count 3 (the two seeded fans plus this one),
        // and line_show at 8, which is View.GONE.
        assertEquals("关注成功 124 1 3 8", ShadowToast.getTextOfLatestToast() + " " + result(other));
        // Unfollow goes through the top-right menu's dialog item, and it reverses each value:
        // isFollow 0, the count back to 2, and line_show at 0 (View.VISIBLE).
        other.findViewById(R.id.bt_right_to).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_item8).performClick();
        settle();
        assertEquals("取消关注 124 0 2 0", ShadowToast.getTextOfLatestToast() + " " + result(other));

        other.findViewById(R.id.btn_report).performClick();
        ReportActivity report = next(other, ReportActivity.class);
        ((CheckBox) report.findViewById(R.id.report_item3)).setChecked(true);
        report.findViewById(R.id.bt_right_to).performClick();
        settle();
        Map<String, Object> sent = server.reports().get(0);
        // The recorded report must carry the checked box's own label, id 2 and goal_type 3.
        assertEquals(((CheckBox) report.findViewById(R.id.report_item3)).getText() + " 2 3 ",
                sent.get("content") + " " + sent.get("id") + " " + sent.get("goal_type") + " " + sent.get("goal_id"));

        other.findViewById(R.id.text_fans).performClick();
        AboutHeActivity about = next(other, AboutHeActivity.class);
        ViewPager pager = (ViewPager) about.findViewById(R.id.he_viewpager);
        // Opening from the fans count starts the pager on page 1.
        assertEquals(1, pager.getCurrentItem());
        about.findViewById(R.id.he_attention_text).performClick();
        settle();
        assertEquals("用户0003 用户0004", rowName(pager, 0) + " " + rowName(pager, 1));
        // row() builds a new view on each call, so the second call reading 已关注 shows that the
        // followed state is kept in the adapter's data, not only in the clicked view.
        row(pager, 1).findViewById(R.id.attention_btn).performClick();
        settle();
        assertEquals("已关注 3", ((TextView) row(pager, 1).findViewById(R.id.attention_btn)).getText() + " "
                + ((Map) ((List) server.callAs(ME, "myFollow")).get(0)).get("user_id"));
    }

    /** Eleven posts of his; answers his id. */
    private String posts() {
        for (int i = 1; i <= 11; i++) {
            server.callAs(HE, "write", "classify_id", "1", "title", "文章" + i, "content", "<p>内容</p>");
        }
        // Concatenating with "" turns the user_id from myHome into a String, to match the intent
        // extra and the equality check after a restart.
        return "" + ((Map) server.callAs(HE, "myHome")).get("user_id");
    }

    @Test
    public void shareWaitsForTheProfileAndFailedPullsEndTheirSpinnerAndKeepThePage() throws Exception {
        String id = posts();
        // The server is stopped before the profile opens, so its first load cannot be answered.
        server.stop();
        OtherPeopleActivity other = open(OtherPeopleActivity.class, new Intent().putExtra("id", id)).get();
        // Share is pressed before any profile data exists, and the test only requires that this
        // does not throw.
        other.findViewById(R.id.bt_right_to).performClick();
        PullToRefreshListView posts = (PullToRefreshListView) other.findViewById(R.id.list_other);
        try {
            pull(posts, false);
            assertFalse(posts.isRefreshing());
        } finally {
            // The restart sits in finally, so the server field never stays stopped, even when the
            // spinner assertion fails.
            server = AppServer.start();
        }
        // The restarted server must give the same user id for the author as the one already passed
        // in the intent.
        assertEquals(id, posts());
        pull(posts, false);
        ListAdapter rows = ((HeaderViewListAdapter) posts.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals(10, rows.getCount());
        failedPulls(true, posts);
        posts();
        pull(posts, true);
        assertEquals(11, rows.getCount());
    }

    private static String result(Activity activity) {
        // Missing extras read as -1 rather than failing, so an absent isFollow or follow_count
        // shows up as -1 in the compared string.
        Intent data = shadowOf(activity).getResultIntent();
        return shadowOf(activity).getResultCode() + " " + data.getIntExtra("isFollow", -1) + " " + data.getIntExtra("follow_count", -1)
                + " " + activity.findViewById(R.id.line_show).getVisibility();
    }

    /** The first row of the tab's list, as its adapter makes it. */
    private static View row(ViewPager pager, int page) {
        // instantiateItem returns the page's fragment, and its root view is the tab's list.
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        // A null convertView makes the adapter inflate a new row each time, so no recycled view
        // carries earlier state.
        return list.getAdapter().getView(0, null, list);
    }

    private static String rowName(ViewPager pager, int page) {
        return ((TextView) row(pager, page).findViewById(R.id.name_tv)).getText().toString();
    }
}
