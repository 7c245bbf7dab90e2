package com.example.wls.demo;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTestBase {
    @Test
    public void reportFromTheArticleMenuNeedsACauseAndSendsTheCheckedOnesWithThePostAndItsAuthor() throws Exception {
        server.callAs("13800000002", "write", "classify_id", "1", "title", "被举报的文章", "content", "<p>正文</p>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ArticalDetailActivity article = openNewestPost(main);
        article.findViewById(R.id.detail_bishi_linear).performClick();
        ReportActivity report = next(article, ReportActivity.class);

        report.findViewById(R.id.bt_right_to).performClick();
        settle();
        assertEquals("请选择举报内容 0", ShadowToast.getTextOfLatestToast() + " " + server.reports().size());

        CheckBox second = (CheckBox) report.findViewById(R.id.report_item2);
        CheckBox fifth = (CheckBox) report.findViewById(R.id.report_item5);
        second.setChecked(true);
        fifth.setChecked(true);
        report.findViewById(R.id.bt_right_to).performClick();
        settle();
        Map<String, Object> sent = server.reports().get(0);
        assertEquals(second.getText() + "|" + fifth.getText() + " 1 1 0 举报成功 true",
                sent.get("content") + " " + sent.get("goal_id") + " " + sent.get("id") + " " + sent.get("goal_type")
                        + " " + ShadowToast.getTextOfLatestToast() + " " + report.isFinishing());
    }

    /** Opens the newest post of the feed; the first feed of a run waits a second for the fix. */
    private static ArticalDetailActivity openNewestPost(MainActivity main) throws InterruptedException {
        ListView feed = ((PullToRefreshListView) main.findViewById(R.id.list_item)).getRefreshableView();
        for (int i = 0; i < 40 && feed.getAdapter().getCount() == feed.getHeaderViewsCount() + feed.getFooterViewsCount(); i++) {
            Thread.sleep(100);
            settle();
        }
        feed.performItemClick(null, 1, 0);
        return next(main, ArticalDetailActivity.class);
    }
}
