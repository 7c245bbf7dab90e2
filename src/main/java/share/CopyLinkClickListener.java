/*
 * Puts the given text on the system clipboard through the dialog's context and shows a toast. It
 * then sends the dialog's handler the same empty Message that the cancel button sends.
 */
package share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.example.wls.demo.AppContext;

/**
 * 复制链接：把分享文字（标题、链接和下载地址）放进剪贴板。
 */
class CopyLinkClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;
    final String content;

    CopyLinkClickListener(ShareDialog shareDialog, String content) {
        this.shareDialog = shareDialog;
        this.content = content;
    }
    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) shareDialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "content" is only the clip's label, and the pasted text is the content string.
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
        // The toast uses the application context rather than the dialog's.
        Toast.makeText(AppContext.getInstance(), "复制成功", Toast.LENGTH_SHORT).show();
        shareDialog.handler.sendMessage(new Message());
    }
}
