/*
 * Exercises the picture-post detail screen. The first test opens a two-picture post from the feed,
 * checks the counter as the pager moves, follows and collects after logging in, then comments and
 * pages the comment list. The second clicks buttons on an activity that is only created, and again
 * after the local user row is deleted. The third checks that a post deleted before opening toasts
 * and closes the screen.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import bean.CommentListBean;

import db.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PictureTest extends AppTestBase {
    @Test
    public void picturesFromFeedPageWithCounterFollowCollectAndTakeComments() throws Exception {
        picture(member(HE, "123456"), "香山", "110000");
        PictureDetailActivity pictures = openFirstPost(PictureDetailActivity.class);
        // The counter starts at 1/2, so the seeded post has two pictures.
        assertEquals("1/2香山 用户0002 0人关注", text(pictures, R.id.number_change, R.id.text_name, R.id.title_view));
        ((ViewPager) pictures.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2/2香山", text(pictures, R.id.number_change));

        // The first press comes before logIn. Only the press after it counts, which gives 1人关注
        // below.
        pictures.findViewById(R.id.btn_attention_detail).performClick();
        logIn(ME);
        pictures.findViewById(R.id.btn_attention_detail).performClick();
        settle();
        pictures.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("已关注 1人关注 收藏成功", text(pictures, R.id.btn_attention_detail_tv, R.id.title_view)
                + " " + ShadowToast.getTextOfLatestToast());

        pictures.findViewById(R.id.detail_edit).performClick();
        CommentListActivity comments = next(pictures, CommentListActivity.class);
        // Before any comment, the list's empty-state view is visible.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.content_null).getVisibility());
        comments.findViewById(R.id.detail_edit).performClick();
        send("真美");
        ListView list = (ListView) comments.findViewById(R.id.listview).findViewById(android.R.id.list);
        // The sent comment is read at position 1, not 0.
        assertEquals("真美", ((CommentListBean) list.getAdapter().getItem(1)).getContent());
        // Passing the comment screen's result back to the picture screen updates its discuss count
        // to 1.
        returnResult(pictures, comments);
        assertEquals("1", text(pictures, R.id.detail_discuss_num));

        // These ten comments come from the server side, on top of the one sent from the screen, so
        // eleven exist before the pulls.
        for (int i = 0; i < 10; i++) {
            server.callAs(HE, "comment", "object_type", "1", "object_id", "1", "content", "评论" + i);
        }
        pull(comments.findViewById(R.id.listview), false);
        pull(comments.findViewById(R.id.listview), true);
        // The adapter count is taken before and after btn_time so the two sort orders can be
        // compared: 13, then 12.
        String counts = list.getAdapter().getCount() + " ";
        comments.findViewById(R.id.btn_time).performClick();
        settle();
        assertEquals("13 12", counts + list.getAdapter().getCount());
    }

    @Test
    public void buttonsBeforeThePicturesAnswerAndAUserWithoutLocalRowDoNotCrash() throws Exception {
        picture(member(HE, "123456"), "香山", "110000");
        PictureDetailActivity pictures = openFirstPost(PictureDetailActivity.class);
        pictures.findViewById(R.id.detail_collection).performClick();
        logIn(ME);

        // Only create() runs on this second activity, with the same intent, so the three buttons
        // are pressed before any picture data has arrived.
        PictureDetailActivity early = Robolectric.buildActivity(PictureDetailActivity.class, pictures.getIntent()).create().get();
        for (int id : new int[] {R.id.detail_share, R.id.detail_collection, R.id.btn_attention_detail}) {
            early.findViewById(id).performClick();
        }
        // Deleting the local user row means the later collect click runs with no stored user, and
        // it must still end in 收藏成功.
        new UserHelper(pictures).deleteUser(ME);
        settle();
        early.findViewById(R.id.detail_collection).performClick();
        settle();
        // The early activity still shows the unfollowed label 关注 and 0人关注, because its earlier
        // attention press changed nothing.
        assertEquals("1/2香山 关注 0人关注 收藏成功", text(early, R.id.number_change, R.id.btn_attention_detail_tv, R.id.title_view)
                + " " + toast());
    }

    @Test
    public void deletedPicturesToastAndClose() throws Exception {
        String he = member(HE, "123456");
        picture(he, "香山", "110000");
        MainActivity main = main();
        // The post is deleted on the server before the feed row is clicked, so the detail screen's
        // first load finds it gone.
        call(he, "delArticle", null, "type", "1", "id", "1");
        list(feed(main)).performItemClick(null, 1, 0);
        PictureDetailActivity pictures = next(main, PictureDetailActivity.class);
        assertEquals("该图片已被作者删除", ShadowToast.getTextOfLatestToast());
        assertTrue(pictures.isFinishing());
    }
}
