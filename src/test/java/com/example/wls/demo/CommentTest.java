/*
 * Tests the comment detail screen opened from an article's comment row. It checks the header's
 * name, text and reply count and the replies list. Replying is gated by login as on the article
 * screen, and the new count is carried back to the article's comment row through the returned
 * result. A detail screen that has only been created must still accept a reply. After the article
 * is deleted on the server, a pull must end its refresh without advancing the page counter.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.CommentListBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CommentTest extends AppTestBase {
    @Test
    public void commentOpenedFromArticleShowsRepliesAndTakesAReplyAfterLogin() throws InterruptedException {
        server.callAs(HE, "write", "title", "香山红叶", "content", "<p>红了</p>", "classify_id", "1");
        server.callAs(HE, "comment", "object_type", "0", "object_id", "1", "content", "好看");
        server.callAs(HE, "reply", "comment_id", "1", "content", "同意");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        ListView comments = (ListView) article.findViewById(R.id.listView_discuss);
        // The row's all_linear area is what opens the detail screen. The row is built straight
        // from the adapter.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.all_linear).performClick();
        CommentDetailActivtiy detail = next(article, CommentDetailActivtiy.class);
        ListView replies = (ListView) detail.findViewById(R.id.list_comment).findViewById(android.R.id.list);
        // In the replies adapter the first reply sits at position 1; the new reply later appears
        // at position 2.
        assertEquals("用户0002 好看 1 同意", text(detail, R.id.text_comment_name, R.id.text_comment_context,
                R.id.text_comment_num) + " " + ((CommentListBean.Reply) replies.getAdapter().getItem(1)).getContent());

        detail.findViewById(R.id.detail_edit).performClick();
        send("我也觉得");
        // Before login, sending opens the login dialog, which reports back to the detail screen.
        assertSame(detail, ((LogonDialog) ShadowDialog.getLatestDialog()).successListener);
        logIn(ME);
        detail.findViewById(R.id.detail_edit).performClick();
        send("我也觉得");
        assertEquals("2 我也觉得", text(detail, R.id.text_comment_num) + " "
                + ((CommentListBean.Reply) replies.getAdapter().getItem(2)).getContent());
        // Passing the detail's result back updates the article's comment row to the new reply
        // count of 2.
        returnResult(article, detail);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("2", ((TextView) row.findViewById(R.id.num)).getText().toString());

        // A second detail screen that is only created, not started, still takes a reply after
        // login, and the count goes up to 3.
        CommentDetailActivtiy early = Robolectric.buildActivity(CommentDetailActivtiy.class, detail.getIntent()).create().get();
        early.findViewById(R.id.detail_edit).performClick();
        send("再说一句");
        assertEquals("3", text(early, R.id.text_comment_num));

        // Once the article is deleted, a refresh must stop spinning and leave page at 1.
        server.callAs(HE, "delArticle", "type", "0", "id", "1");
        PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.list_comment);
        pull(list, true);
        assertFalse(list.isRefreshing());
        assertEquals(1, detail.page);
    }
}
