/*
 * Tests the draft flow on the article editor. Pressing back asks whether to save, and the editor
 * stays open until the answer. Answering yes stores the title and HTML, shows a toast, and
 * finishes with result code 12. The draft box lists saved drafts in save order. Its modify button
 * reopens a draft in the editor, and leaving again overwrites that same draft. Its delete button
 * asks for confirmation by title before removing the draft.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import richeditor.RichEditor;

public class DraftTest extends AppTestBase {
    @Test
    public void leavingAnArticleSavesADraftThatTheBoxListsReopensAndDeletes() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        // Each editor is opened from the main screen, filled, and left with back, which saves a
        // draft.
        leave(write(open(main, R.id.push_article, PushArticleActivity.class), "草稿一", "<p>一</p>"));
        leave(write(open(main, R.id.push_article, PushArticleActivity.class), "草稿二", "<p>二</p>"));

        MyHomeActivity home = myHome(main);
        home.findViewById(R.id.draft).performClick();
        DraftBoxActivity box = next(home, DraftBoxActivity.class);
        ListView list = (ListView) box.findViewById(R.id.draft_listview);
        assertEquals("草稿一 草稿二 ", titles(list));

        // Modify reopens the draft with its stored title and HTML.
        row(list, 0).findViewById(R.id.box_modify).performClick();
        PushArticleActivity reopened = next(box, PushArticleActivity.class);
        assertEquals("草稿一 <p>一</p>", ((EditText) reopened.findViewById(R.id.push_title)).getText() + " "
                + ((RichEditor) reopened.findViewById(R.id.editor)).getHtml());
        // Leaving the reopened draft saves over it rather than adding a third, and returning the
        // result refreshes the box.
        leave(write(reopened, "草稿一改", "<p>一改</p>"));
        returnResult(box, reopened);
        assertEquals("草稿一改 草稿二 ", titles(list));

        // Delete asks first, naming the draft's title. Confirming removes it, and a freshly opened
        // box lists only the edited draft.
        row(list, 1).findViewById(R.id.box_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除 《草稿二》 这条文章？", shadowOf(ask).getTitle());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.draft).performClick();
        assertEquals("草稿一改 ", titles((ListView) next(home, DraftBoxActivity.class).findViewById(R.id.draft_listview)));
    }

    /** Back asks whether to keep the article as a draft and waits for the answer; yes saves it. */
    private static void leave(PushArticleActivity push) {
        // Back is sent as a key event so the editor's own handling asks first. The editor must not
        // finish until the dialog is answered.
        push.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文章还没有发布，您是否保存到草稿箱？", shadowOf(ask).getTitle());
        assertFalse(push.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Saving shows a toast and finishes with result code 12.
        assertEquals("已保存到草稿箱 12", ShadowToast.getTextOfLatestToast() + " " + shadowOf(push).getResultCode());
        assertTrue(push.isFinishing());
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view for each call, without reusing one.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Each title is followed by a space, so expected strings end with one.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(((TextView) row(list, i).findViewById(R.id.box_title)).getText()).append(' ');
        }
        return titles.toString();
    }
}
