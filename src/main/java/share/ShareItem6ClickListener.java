package share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.example.wls.demo.AppContext;

/**
 * 复制链接：把分享的目标URL放进剪贴板。
 */
class ShareItem6ClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareItem6ClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) shareDialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", shareDialog.targetUrl));
        Toast.makeText(AppContext.getInstance(), "链接已复制", Toast.LENGTH_SHORT).show();
        shareDialog.handler.sendMessage(new Message());
    }
}
