package com.example.wls.demo;

import static com.example.wls.demo.ArticleTest.call;
import static com.example.wls.demo.ArticleTest.logIn;
import static com.example.wls.demo.ArticleTest.main;
import static com.example.wls.demo.ArticleTest.openFirstPost;
import static com.example.wls.demo.ArticleTest.phone;
import static com.example.wls.demo.ArticleTest.send;
import static com.example.wls.demo.ArticleTest.text;
import static com.example.wls.demo.ArticleTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import bean.CommentListBean;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PictureTest extends AppTestBase {
    @Test
    public void picturesFromFeedPageWithCounterFollowCollectAndTakeComments() throws IOException {
        String me = phone(), he = phone();
        user(he);
        File picture = File.createTempFile("picture", ".png");
        for (int i = 0; i < 3; i++) {
            call("files", picture, "type", "2", "mark", "m1", "title", "香山", "classify_id", "2");
        }
        user(me);
        call("logout", null);
        PictureDetailActivity pictures = openFirstPost(main(), PictureDetailActivity.class);
        assertEquals("1/3香山 用户" + he.substring(7) + " 0人关注", text(pictures, R.id.number_change, R.id.text_name, R.id.title_view));
        ((ViewPager) pictures.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3香山", text(pictures, R.id.number_change));

        pictures.findViewById(R.id.btn_attention_detail).performClick();
        logIn(me);
        pictures.findViewById(R.id.btn_attention_detail).performClick();
        settle();
        pictures.findViewById(R.id.detail_collection).performClick();
        settle();
        assertEquals("已关注 1人关注 收藏成功", text(pictures, R.id.btn_attention_detail_tv, R.id.title_view)
                + " " + ShadowToast.getTextOfLatestToast());

        pictures.findViewById(R.id.detail_edit).performClick();
        CommentListActivity comments = next(pictures, CommentListActivity.class);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.content_null).getVisibility());
        comments.findViewById(R.id.detail_edit).performClick();
        send("真美");
        ListView list = (ListView) comments.findViewById(R.id.listview).findViewById(android.R.id.list);
        assertEquals("真美", ((CommentListBean) list.getAdapter().getItem(1)).getContent());
        shadowOf(pictures).receiveResult(comments.getIntent(), shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        settle();
        assertEquals("1", text(pictures, R.id.detail_discuss_num));
    }

    @Test
    public void deletedPicturesToastAndClose() throws IOException {
        String he = phone();
        user(he);
        call("files", File.createTempFile("picture", ".png"), "type", "2", "mark", "m1", "title", "香山", "classify_id", "2");
        MainActivity main = main();
        call("delArticle", null, "type", "1", "id", "1");
        PictureDetailActivity pictures = openFirstPost(main, PictureDetailActivity.class);
        assertEquals("该图片已被作者删除", ShadowToast.getTextOfLatestToast());
        assertTrue(pictures.isFinishing());
    }
}
