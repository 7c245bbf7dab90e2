/*
 * Drives the article detail screen against the test server from the base class. Posts, comments
 * and replies are created with server.callAs, the first feed post is opened, and the checks read
 * view texts, the comment list's adapter, scroll positions and toasts. The first test covers
 * counts, the loaded page, comment paging and sorting, the jump to comments, the login gate on
 * commenting, and the follow, praise and collect toggles. The other two cover the author's own
 * article, and buttons pressed on a screen that has only been created. The object_id and
 * comment_id values of "1" rely on this post and its first comment being the first ones each test
 * creates.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import bean.CommentListBean;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import db.UserHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestBase {
    @Test
    public void articleFromFeedShowsCountsSortedPagedCommentsAndTogglesAfterLogin() throws InterruptedException {
        server.callAs(HE, "write", "title", "香山红叶", "content", "<p>红了</p>", "classify_id", "1");
        // Eleven comments are one more than the ten rows the list shows at first, so a second page
        // exists.
        for (int i = 0; i < 11; i++) {
            server.callAs(HE, "comment", "object_type", "0", "object_id", "1", "content", "评论" + i);
        }
        server.callAs(HE, "reply", "comment_id", "1", "content", "同意");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        // The expected string is the title, the author, the follow label, the follower count, zero
        // praises and eleven comments, joined with spaces.
        assertEquals("香山红叶 用户0002 关注 0人关注 0 11", text(article, R.id.title, R.id.text_name,
                R.id.btn_attention_detail_tv, R.id.title_view, R.id.detail_prise, R.id.detail_discuss_num));
        // The time depends on the clock, so only its yyyy-MM-dd HH:mm shape is checked.
        assertTrue(text(article, R.id.push_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The body is not inline. The WebView loads a URL that ends with the post's id.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.editor)).getLastLoadedUrl().endsWith("page/post/1"));
        // comments() gives the first row, the last row and the count: ten of the eleven, in the
        // default order.
        assertEquals("评论0 评论2 10", comments(article));
        pull(article.findViewById(R.id.refresh_view), true);
        assertEquals("评论0 评论1 11", comments(article));
        // The time button changes the sort so that the newest comment, 评论10, comes first, and the
        // list drops back to one page of ten.
        article.findViewById(R.id.btn_time).performClick();
        // Settling lets the reloaded comments reach the adapter before it is read.
        settle();
        assertEquals("评论10 评论1 10", comments(article));
        pull(article.findViewById(R.id.refresh_view), true);
        assertEquals("评论10 评论0 11", comments(article));
        // The loading cover stays until the WebView reports its page as loaded.
        View loading = article.findViewById(R.id.loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf((WebView) article.findViewById(R.id.editor)).performSuccessfulPageLoadClientCallbacks();
        ScrollView page = ((PullToRefreshScrollView) article.findViewById(R.id.refresh_view)).getRefreshableView();
        page.smoothScrollBy(0, 0); // so that the next smooth scrolls, right after it, take place at once
        // The first detail_diss click scrolls to the comments. Its position is recorded, the view
        // is moved halfway back, and a second click must land on the same spot. The jump therefore
        // goes to a fixed target and is not a relative toggle.
        article.findViewById(R.id.detail_diss).performClick();
        int atComments = page.getScrollY();
        page.scrollTo(0, atComments / 2);
        article.findViewById(R.id.detail_diss).performClick();
        assertEquals(atComments, page.getScrollY());

        // With no one logged in, sending a comment opens the login dialog instead. Its
        // successListener is the article, so a finished login reports back here.
        article.findViewById(R.id.detail_edit).performClick();
        send("写得好");
        LogonDialog logon = (LogonDialog) ShadowDialog.getLatestDialog();
        assertSame(article, logon.successListener);
        logIn(ME);
        article.findViewById(R.id.detail_edit).performClick();
        send("写得好");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful post the list is refetched: the new comment comes first and the page
        // again holds ten rows.
        assertEquals("写得好 评论2 10", comments(article));

        // Follow, praise and collect are clicked in this order, settling after each one. The toast
        // read afterwards is therefore collect's.
        for (int id : new int[] {R.id.btn_attention_detail, R.id.detail_prise_linear, R.id.detail_collection}) {
            article.findViewById(id).performClick();
            settle();
        }
        assertEquals("已关注 1人关注 1 收藏成功", text(article, R.id.btn_attention_detail_tv, R.id.title_view, R.id.detail_prise)
                + " " + ShadowToast.getTextOfLatestToast());
        // A second follow click undoes the follow, and both the label and the count go back.
        article.findViewById(R.id.btn_attention_detail).performClick();
        settle();
        assertEquals("关注 0人关注", text(article, R.id.btn_attention_detail_tv, R.id.title_view));
        // This pull reloads the article from the server. The counts show one praise and twelve
        // comments (eleven plus the new one), and the loading cover is gone.
        pull(article.findViewById(R.id.refresh_view), false);
        assertEquals("关注 0人关注 1 12 " + View.GONE, text(article, R.id.btn_attention_detail_tv, R.id.title_view, R.id.detail_prise,
                R.id.detail_discuss_num) + " " + loading.getVisibility());
        WebView web = (WebView) article.findViewById(R.id.editor);
        // Firing onPageFinished with the frame hidden shows that the frame comes back only after a
        // 500 ms delayed post. An idle main looper does not run it; advancing the clock by 500 ms
        // does.
        article.frame_layout.setVisibility(View.GONE);
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the page's end holds the UI thread", View.GONE, article.frame_layout.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, article.frame_layout.getVisibility());
        // A second praise and a second collect undo the first ones: the praise count drops to 0
        // and the toast reports the collection removed.
        article.findViewById(R.id.detail_prise_linear).performClick();
        settle();
        article.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("0 取消收藏", text(article, R.id.detail_prise) + " " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first collect click comes before login. Once the author is logged in, collecting their
     * own post is refused with a toast, and the follow button is hidden for them.
     */
    @Test
    public void ownArticleHidesFollowAndRefusesCollecting() throws InterruptedException {
        server.callAs(ME, "write", "title", "我的文章", "content", "<p>内容</p>", "classify_id", "1");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        article.findViewById(R.id.detail_collection).performClick();
        logIn(ME);
        article.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("不能收藏自己的", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, article.findViewById(R.id.btn_attention_detail).getVisibility());
    }

    @Test
    public void buttonsBeforeTheArticleAnswersAndAUserWithoutLocalRowNeitherCrashNorRepeatAPage() throws InterruptedException {
        server.callAs(HE, "write", "title", "香山红叶", "content", "<p>红了</p>", "classify_id", "1");
        for (int i = 0; i < 11; i++) {
            server.callAs(HE, "comment", "object_type", "0", "object_id", "1", "content", "评论" + i);
        }
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        // The pull, the collect click that needs a login and the login itself must leave the
        // comment list at one page of ten, with no page repeated.
        pull(article.findViewById(R.id.refresh_view), true);
        article.findViewById(R.id.detail_collection).performClick();
        logIn(ME);
        assertEquals("评论10 评论1 10", comments(article));

        // This second activity is only created, not started, so the article data has not arrived
        // when its share, collect and follow buttons are pressed. None of those clicks may crash.
        ArticalDetailActivity early = Robolectric.buildActivity(ArticalDetailActivity.class, article.getIntent()).create().get();
        for (int id : new int[] {R.id.detail_bishi_linear, R.id.detail_collection, R.id.detail_share, R.id.detail_share_qq,
                R.id.btn_attention_detail}) {
            early.findViewById(id).performClick();
        }
        // With the logged-in user's local row deleted, a later collect must still succeed, using
        // the article data that has arrived by then.
        new UserHelper(article).deleteUser(ME);
        settle();
        early.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("香山红叶 关注 收藏成功", text(early, R.id.title, R.id.btn_attention_detail_tv) + " " + toast());
    }

    /** The first and last comment listed, and how many. */
    private static String comments(ArticalDetailActivity article) {
        // Assumes at least one comment: on an empty adapter n is 0 and getItem(-1) fails.
        ListView list = (ListView) article.findViewById(R.id.listView_discuss);
        int n = list.getAdapter().getCount();
        return ((CommentListBean) list.getAdapter().getItem(0)).getContent() + " "
                + ((CommentListBean) list.getAdapter().getItem(n - 1)).getContent() + " " + n;
    }
}
