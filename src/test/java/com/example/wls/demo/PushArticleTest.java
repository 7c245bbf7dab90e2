/*
 * Drives the rich-text article editor, whose page is a WebView. js() reads back the last script
 * the app evaluated through Robolectric's shadow, and type() fakes the page's callback that
 * reports its HTML. The test walks the publish checks in order, clicks each toolbar button and
 * add-menu item, and inserts a link and an uploaded picture. It then picks a category by search,
 * publishes, and finds the post in the server's feed and rendered page.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import imagelib.SelectPictureActivity;

import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import richeditor.RichEditor;

public class PushArticleTest extends AppTestBase {
    /**
     * Set by the test before js(), type(), publish() and menu() use them.
     */
    private PushArticleActivity push;
    private RichEditor editor;

    @Before
    public void pictureStore() {
        device(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void styledArticleWithPictureLinkDividerAndCategoryIsPublished() throws Exception {
        photo(2000, 1000);
        MainActivity main = open(MainActivity.class, new Intent()).get();
        push = open(main, R.id.push_article, PushArticleActivity.class);
        editor = (RichEditor) push.findViewById(R.id.editor);
        // The page-finished callback is fired by hand, and the looper idles a second, so the
        // editor's start-up script runs: it sets the text color #333333.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("RE.setTextColor('#333333');", js());

        // Publishing is refused one missing field at a time, in order: title, then body, then
        // category. Each step fixes one field before the next check.
        publish("标题不能为空");
        ((EditText) push.findViewById(R.id.push_title)).setText("小城故事");
        publish("正文不能为空");
        type("<p>正文</p>");
        publish("请选择分类");

        // action_ziti and action_strikethrough appear twice. The second ziti click sends #000000
        // instead of #FF0000, while strikethrough sends the same call both times. heading1 to
        // heading4 map to setHeading('2') through ('5'), and blockquote sends a background color.
        int[] tools = {R.id.action_undo, R.id.action_redo, R.id.action_bold, R.id.action_italic, R.id.action_xiaxian,
                R.id.action_ziti, R.id.action_beijing, R.id.action_heading1, R.id.action_heading2, R.id.action_heading3,
                R.id.action_heading4, R.id.action_blockquote, R.id.action_strikethrough, R.id.left_change,
                R.id.center_change, R.id.right_change, R.id.action_ziti, R.id.action_strikethrough};
        StringBuilder calls = new StringBuilder();
        for (int tool : tools) {
            push.findViewById(tool).performClick();
            calls.append(js()).append(' ');
        }
        assertEquals("RE.undo(); RE.redo(); RE.setBold(); RE.setItalic(); RE.setUnderline(); "
                + "RE.setTextColor('#FF0000'); RE.setTextBackgroundColor('#EEEEEE'); RE.setHeading('2'); "
                + "RE.setHeading('3'); RE.setHeading('4'); RE.setHeading('5'); RE.setTextBackgroundColor('#EEEEEE'); "
                + "RE.setStrikeThrough(); RE.setJustifyLeft(); RE.setJustifyCenter(); RE.setJustifyRight(); "
                + "RE.setTextColor('#000000'); RE.setStrikeThrough(); ", calls.toString());
        menu(2);
        assertEquals("RE.setHeading('5');", js());

        menu(1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.link_address)).setText("http://bendi.example/");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.link_title)).setText("本地");
        ShadowDialog.getLatestDialog().findViewById(R.id.link_ok).performClick();
        assertEquals("RE.insertLink('http://bendi.example/', '本地');", js());

        // The first picture pick comes before logIn. After logging in, the same menu item opens
        // the picker.
        menu(0);
        logIn(ME);
        menu(0);
        SelectPictureActivity picker = next(push, SelectPictureActivity.class);
        ((GridView) picker.findViewById(R.id.select_picture_grid)).performItemClick(null, 0, 0);
        returnResult(push, picker);
        // The first upload on this server is stored as upload/1.jpg, and the editor inserts it
        // with the alt text dachshund.
        String url = AppServer.HOST_URL + "upload/1.jpg";
        assertEquals("RE.insertImage('" + url + "', 'dachshund');", js());
        // type() reports the body with the picture and a divider, so the published HTML includes
        // both.
        type("<p>正文</p><img src=\"" + url + "\" alt=\"dachshund\"><hr/>");

        push.findViewById(R.id.location_btn).performClick();
        ClassificationActivity classes = next(push, ClassificationActivity.class);
        EditText search = (EditText) classes.findViewById(R.id.search_edit);
        // A search with no match toasts 没有找到相关分类. 科 then matches one category, 科技, whose add
        // button selects it.
        search.setText("没有");
        classes.findViewById(R.id.bt_right_to).performClick();
        assertEquals("没有找到相关分类", ShadowToast.getTextOfLatestToast());
        search.setText("科");
        ListView found = (ListView) classes.findViewById(R.id.push_list);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals(1 + "科技", found.getAdapter().getCount() + ((TextView) row.findViewById(R.id.class_name)).getText().toString());
        row.findViewById(R.id.class_add).performClick();
        returnResult(push, classes);

        publish("上传成功");
        // A successful publish sets result code 103 before the result dialog is closed.
        assertEquals(103, shadowOf(push).getResultCode());
        ShadowDialog.getLatestDialog().findViewById(R.id.result_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(push.isFinishing());
        List<?> feed = (List<?>) server.callAs("13900000002", "showRecommend", "areaname", "110000", "classify", "3", "page", "1");
        assertEquals("小城故事", ((Map<?, ?>) feed.get(0)).get("title"));
        // The \A delimiter makes Scanner return the whole stream as one token, which reads the
        // rendered post page in full.
        String page = new Scanner(new java.net.URL(AppServer.HOST_URL + "page/post/1").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("<p>正文</p><img src=\"" + url + "\""));
    }

    /** The editor page's last script call. */
    private String js() {
        // The recorded call carries a javascript: prefix, which is stripped so assertions compare
        // bare RE calls.
        return shadowOf(editor).getLastEvaluatedJavascript().replace("javascript:", "");
    }

    /** What the editor page reports after each edit: its HTML, through the editor's callback. */
    private void type(String html) {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    private void publish(String toast) {
        push.findViewById(R.id.push_btn).performClick();
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks an item of the add menu (picture, link, divider). */
    private void menu(int item) {
        push.findViewById(R.id.add_modle).performClick();
        // The add menu is a popup window, found as the application's latest popup rather than
        // through the activity's views.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.push_listview);
        // The row is built from the adapter and its item_layout clicked directly, instead of
        // performItemClick on the list.
        items.getAdapter().getView(item, null, items).findViewById(R.id.item_layout).performClick();
    }
}
