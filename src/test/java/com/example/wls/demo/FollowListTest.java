/*
 * Drives the follow, fan and collection lists opened from my home against the test server. Each
 * test checks a screen's rows, the click on a row or its button, and the server state that
 * results. Data is seeded through server.callAs before logonAtHome and logIn, so each screen loads
 * it on its first fetch. The last test builds a ViewHolderAdapter directly to check its empty and
 * plain-row behaviour outside any screen.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import base.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FollowListTest extends AppTestBase {
    private static final String SHE = "13700000003";

    /** The attention button of the list's first row, as the list's adapter makes it. */
    private static TextView button(Activity screen, int id) {
        // Position 1 skips the extra row these lists hold ahead of their data. Their count runs
        // two above their rows, so one followed user gives a count of 3.
        return (TextView) list(screen, id).getAdapter().getView(1, null, list(screen, id)).findViewById(R.id.attention_btn);
    }

    @Test
    public void unfollowFromMyFollowsFollowBackAFanOpenACollectionAndFailedPullsEndTheirSpinners() throws Exception {
        // write returns the post's URL; its last path segment is the post id that the collection
        // row must open later.
        String url = (String) server.callAs(SHE, "write", "classify_id", "1", "title", "她的文章", "content", "<p>正文</p>");
        String post = url.substring(url.lastIndexOf('/') + 1);
        server.callAs(ME, "collect", "object_type", "0", "object_id", post);
        // One follow by ME and one by HE give each of the follow and fan lists exactly one row.
        server.callAs(ME, "follow", "follow_id", "1");
        server.callAs(HE, "follow", "follow_id", "2");
        MyHomeActivity home = logonAtHome();
        logIn(ME);

        home.findViewById(R.id.liner_attention).performClick();
        AttentionActivity follows = next(home, AttentionActivity.class);
        assertEquals(3, list(follows, R.id.attention_list).getCount());
        assertEquals("已关注", button(follows, R.id.attention_list).getText().toString());
        button(follows, R.id.attention_list).performClick();
        // Unfollowing asks for confirmation. The positive button sends it, and settle lets the
        // request and the list reload finish before the count is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, list(follows, R.id.attention_list).getCount());
        // With its only follow removed, the server's myFollow answer is null.
        assertNull(server.callAs(ME, "myFollow"));

        home.findViewById(R.id.liner_fans).performClick();
        FansActivity fans = next(home, FansActivity.class);
        TextView followBack = button(fans, R.id.fans_list);
        assertEquals("关注", followBack.getText().toString());
        followBack.performClick();
        settle();
        assertEquals("已关注", followBack.getText().toString());
        // Following back shows in two places: the fan row's label, and the server, where the first
        // fan's state becomes 1.
        assertEquals(1, ((Map) ((List) server.callAs(ME, "myFans")).get(0)).get("state"));

        home.findViewById(R.id.liner_collection).performClick();
        CollectionActivity collections = next(home, CollectionActivity.class);
        // Item position 1 is the first data row, as in button().
        list(collections, R.id.list_mycollection).performItemClick(null, 1, 0);
        Intent opened = shadowOf(collections).getNextStartedActivity();
        assertEquals(ArticalDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(post, opened.getStringExtra("id"));

        // The three lists opened above go to the shared failed-pull check.
        failedPulls(false, follows.findViewById(R.id.attention_list), fans.findViewById(R.id.fans_list),
                collections.findViewById(R.id.list_mycollection));
    }

    @Test
    public void emptyListsShowTheServerMessageAndTheEmptyView() throws Exception {
        MyHomeActivity home = logonAtHome();
        logIn(ME);
        // These are parallel arrays. Index i pairs an entry on my home with the screen it opens
        // and the toast that screen shows when the server has no rows.
        int[] entries = {R.id.liner_attention, R.id.liner_fans, R.id.liner_collection};
        Class[] screens = {AttentionActivity.class, FansActivity.class, CollectionActivity.class};
        String[] messages = {"还没有关注的人", "还没有粉丝", "还没有收藏"};
        for (int i = 0; i < 3; i++) {
            home.findViewById(entries[i]).performClick();
            // The raw Class array needs an unchecked cast to give next its typed class.
            Activity screen = next(home, (Class<Activity>) screens[i]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.content_null).getVisibility());
        }
    }

    @Test
    public void aViewHolderAdapterListsNothingBeforeItsDataAndARowWithoutPicture() {
        Context app = RuntimeEnvironment.getApplication();
        // An anonymous subclass is enough here. convert fills one row from one String, setting the
        // name and passing null as the picture.
        ViewHolderAdapter<String> adapter = new ViewHolderAdapter<String>(app, R.layout.item_fans) {
            @Override
            public void convert(ViewHolder holder, String name) {
                holder.setText(R.id.name_tv, name).setImage(R.id.head_img, null);
            }
        };
        ListView list = new ListView(app);
        list.setAdapter(adapter);
        // Before setData the adapter reports no rows instead of failing on missing data.
        assertEquals(0, list.getCount());
        List<String> names = new ArrayList<>();
        names.add("甲");
        adapter.setData(names);
        // A plain ListView adds no extra row, so position 0 is the first name.
        assertEquals("甲", ((TextView) adapter.getView(0, null, list).findViewById(R.id.name_tv)).getText().toString());
    }
}
