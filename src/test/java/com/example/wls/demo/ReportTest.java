/*
 * Opens a post from the feed and reaches the report screen from its menu. Sending with no cause
 * checked is refused, and nothing reaches the server. Sending with two causes checked records a
 * report, toasts 举报成功 and finishes the screen.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTestBase {
    @Test
    public void reportFromTheArticleMenuNeedsACauseAndSendsTheCheckedOnesWithThePostAndItsAuthor() throws Exception {
        server.callAs(HE, "write", "classify_id", "1", "title", "被举报的文章", "content", "<p>正文</p>");
        ArticalDetailActivity article = openFirstPost(ArticalDetailActivity.class);
        article.findViewById(R.id.detail_bishi_linear).performClick();
        ReportActivity report = next(article, ReportActivity.class);

        report.findViewById(R.id.bt_right_to).performClick();
        settle();
        // The refused send leaves the server's report list empty.
        assertEquals("请选择举报内容 0", ShadowToast.getTextOfLatestToast() + " " + server.reports().size());

        CheckBox second = (CheckBox) report.findViewById(R.id.report_item2);
        CheckBox fifth = (CheckBox) report.findViewById(R.id.report_item5);
        second.setChecked(true);
        fifth.setChecked(true);
        report.findViewById(R.id.bt_right_to).performClick();
        settle();
        Map<String, Object> sent = server.reports().get(0);
        // The checked labels are joined with "|" in screen order, and sent with goal_id 1, id 1
        // and goal_type 0 for this article.
        assertEquals(second.getText() + "|" + fifth.getText() + " 1 1 0 举报成功 true",
                sent.get("content") + " " + sent.get("goal_id") + " " + sent.get("id") + " " + sent.get("goal_type")
                        + " " + ShadowToast.getTextOfLatestToast() + " " + report.isFinishing());
    }
}
