/*
 * Tests the category tab and the channel screens. On the category page, a click in edit mode moves
 * a category between the chosen grid and the other grid. Finishing the edit stores the chosen list
 * in the local table and rebuilds the tabs, with the category page at tab 0. Outside edit mode, a
 * click opens that category's tab. Other tests check that a channel being dragged shows a blank
 * label, the search button's notice dialog, and the more-channels screen, whose right pane follows
 * the row picked on the left.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ChannelAdapter;

import bean.ChannelBean;

import db.Classification;
import db.ClassificationHelper;

import fragment.CaegoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5: the 分类 tab edits my categories and opens one; J26: the search notice and the more-channels screen. */
public class ChannelTest extends AppTestBase {

    @Test
    public void categoryPageMovesCategoriesBetweenGridsAndTableAndAPickOpensItsTab() throws Exception {
        // One article in category 7 lets the test check that the 体育 tab, once added, shows that
        // category's posts.
        article(member("13800000001", "pw"), "球赛", 7, 0, "110000");
        MainActivity main = startMain();
        tab(main, 0);
        View page = categoryPage(main);
        GridView mine = (GridView) page.findViewById(R.id.drag_grid_view);
        GridView others = (GridView) page.findViewById(R.id.drag_grid_view2);
        assertEquals("推荐 感情 图片 科技 电影 文化 美食", names(mine));
        assertEquals("体育 旅游 汽车 时尚 教育 健康 娱乐 财经 房产 育儿", names(others));

        Button edit = (Button) page.findViewById(R.id.btn_edit);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // Position 3 of the chosen grid is 科技, which moves to the head of the other grid. That
        // shifts the other grid, so its position 1 is now 体育, which moves to the end of the chosen
        // grid.
        mine.performItemClick(null, 3, 3);
        others.performItemClick(null, 1, 1);
        // A second click leaves edit mode and saves. The stored rows that follow come from this
        // save.
        edit.performClick();
        assertEquals("推荐 感情 图片 电影 文化 美食 体育", names(mine));
        assertEquals("科技 旅游 汽车 时尚 教育 健康 娱乐 财经 房产 育儿", names(others));
        StringBuilder stored = new StringBuilder();
        for (Classification c : new ClassificationHelper(main).queryList()) {
            stored.append(c.getName()).append(c.getClassify()).append(' ');
        }
        // Each stored row is a name followed by its id. The leading 分类 row with -1 stands for the
        // category page itself, and 科技's id 3 is gone.
        assertEquals("分类-1 推荐0 感情1 图片2 电影4 文化5 美食6 体育7 ", stored.toString());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
        // Eight tabs: the category page plus the seven chosen categories, so 体育 (position 6 in the
        // grid) becomes tab 7.
        assertEquals(8, tabs.getTabCount());
        assertEquals("体育", tabs.getTabAt(7).getText().toString());

        // Outside edit mode a click switches tabs: grid position 6 maps to tab 7, and the feed
        // shows only the category-7 article.
        mine.performItemClick(null, 6, 6);
        settle();
        assertEquals(7, main.viewPager.getCurrentItem());
        assertEquals("球赛/0", rows(feed(main)));
        tab(main, 0);
        // The page is looked up again after returning to tab 0, and the stored order must still
        // hold.
        mine = (GridView) categoryPage(main).findViewById(R.id.drag_grid_view);
        assertEquals("推荐 感情 图片 电影 文化 美食 体育", names(mine));
        mine.performItemClick(null, 0, 0);
        settle();
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void aMovedChannelShowsBlankWhileSelected() throws Exception {
        MainActivity main = startMain();
        tab(main, 0);
        GridView mine = (GridView) categoryPage(main).findViewById(R.id.drag_grid_view);
        ChannelAdapter adapter = (ChannelAdapter) mine.getAdapter();
        // Moving 感情 from position 1 to 3 shifts 图片 and 科技 left. The moved item at position 3
        // renders with an empty label.
        adapter.moveChannel(1, 3);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            labels.append(((TextView) ((ViewGroup) adapter.getView(i, null, mine)).getChildAt(0)).getText()).append('|');
        }
        assertEquals("推荐|图片|科技||电影|", labels.toString());
    }

    @Test
    public void searchShowsItsNoticeAndMoreChannelsSwapsItsRightPaneOnALeftPick() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.text_search).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能正在开发中，请耐心等候...", shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(notice.isShowing());
        // The search screen is declared but nothing opens it yet: it opens and its 取消 closes it.
        SearchActivity search = open(SearchActivity.class, new Intent(main, SearchActivity.class)).get();
        search.findViewById(R.id.bt_right_to).performClick();
        assertTrue(search.isFinishing());

        MoreChannelActivity more = open(MoreChannelActivity.class, new Intent(main, MoreChannelActivity.class)).get();
        // The right pane's first item starts as "0内容0". Picking left row 3 swaps in a pane whose
        // first item is "3内容0".
        assertEquals("0内容0", rightPane(more));
        ((ListView) more.findViewById(R.id.list_item)).performItemClick(null, 3, 3);
        settle();
        assertEquals("3内容0", rightPane(more));
    }

    /**
     * Looks among the attached fragments and fails the test if no category fragment is present.
     */
    private static View categoryPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaegoryFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no category page");
    }

    /**
     * Names are joined with single spaces and no trailing space, matching the expected strings.
     */
    private static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            names.append(names.length() == 0 ? "" : " ").append(((ChannelBean) grid.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    private static String rightPane(MoreChannelActivity more) {
        // Reads the first list item of the fragment in the right_id container. It assumes such a
        // fragment is attached.
        View pane = more.getSupportFragmentManager().findFragmentById(R.id.right_id).getView();
        return (String) ((ListView) pane.findViewById(R.id.list_id)).getAdapter().getItem(0);
    }
}
