/*
 * Checks the "my posts" screen: its empty state, paging as posts are added from its own push
 * button, opening a post, and deleting one after a confirm dialog. post() goes through the article
 * editor and hands its result back, so the list reloads. titles() and row() read rows through the
 * wrapped adapter, so the list's header row never shifts positions.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PublishTest extends AppTestBase {
    @Test
    public void myPostsArePagedOpenedAndDeletedAfterConfirming() throws Exception {
        MyHomeActivity home = myHome(open(MainActivity.class, new Intent()).get());
        home.findViewById(R.id.image_head).performClick();
        logIn(ME);
        home.findViewById(R.id.liner_publish).performClick();
        PublishActivity publish = next(home, PublishActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) publish.findViewById(R.id.list_mypublish);
        // String concatenation turns the two visibilities into "08": content_null is VISIBLE (0)
        // and the list is GONE (8).
        assertEquals("还没有发布内容 " + View.VISIBLE + View.GONE, ShadowToast.getTextOfLatestToast() + " "
                + publish.findViewById(R.id.content_null).getVisibility() + list.getVisibility());

        for (int i = 1; i <= 11; i++) {
            post(publish, "文章" + i);
        }
        ListView rows = list.getRefreshableView();
        // Eleven posts, newest first: the first page of ten runs from 文章11 to 文章2.
        assertEquals("文章11 … 文章2", titles(rows));
        // pull(list, true) loads the next page and brings in 文章1. pull(list, false) reloads and
        // drops back to ten rows.
        pull(list, true);
        assertEquals("文章11 … 文章1", titles(rows));
        pull(list, false);
        assertEquals("文章11 … 文章2", titles(rows));
        pull(list, true);
        // A new post reloads the list to its first page, even after all pages were loaded: 文章12
        // down to 文章3.
        post(publish, "文章12");
        assertEquals("文章12 … 文章3", titles(rows));

        // Position 1 is the first post after the header, the newest one, so its id is 12.
        rows.performItemClick(null, 1, 0);
        assertEquals("12", next(publish, ArticalDetailActivity.class).getIntent().getStringExtra("id"));
        row(rows, 0).findViewById(R.id.position_id).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该内容？", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the confirm click, before settle().
        ShadowLooper.idleMainLooper();
        settle();
        assertEquals("删除成功 文章11 … 文章3", ShadowToast.getTextOfLatestToast() + " " + titles(rows));
        // The deleted post is gone for another account too, not only from this list.
        assertNull(server.callAs("13900000002", "articleDetail", "id", "12"));
        failedPulls(false, list);
    }

    /** Publishes an article from the screen's own push button; the list reloads on the result. */
    private static void post(PublishActivity publish, String title) {
        // Opens the editor from this screen, fills it, picks category 0, publishes, and returns
        // the result so the list reloads.
        PushArticleActivity push = write(open(publish, R.id.push_article, PushArticleActivity.class), title, "<p>" + title + "</p>");
        category(push, 0);
        push.findViewById(R.id.push_btn).performClick();
        settle();
        returnResult(publish, push);
    }

    private static View row(ListView rows, int position) {
        // A null convertView builds a new row view from the wrapped adapter.
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(position, null, rows);
    }

    /** The first and last titles the list shows. */
    private static String titles(ListView rows) {
        // The last index is one less than the wrapped adapter's count, and it excludes the header.
        int last = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() - 1;
        return ((TextView) row(rows, 0).findViewById(R.id.view_title)).getText() + " … "
                + ((TextView) row(rows, last).findViewById(R.id.view_title)).getText();
    }
}
