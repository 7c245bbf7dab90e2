package share;

import android.content.Intent;
import android.os.Message;
import android.view.View;

/**
 * 更多：用系统的分享选择器把分享文字（标题、链接和下载地址）发给其他应用。
 */
class ShareItem7ClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;
    final String content;

    ShareItem7ClickListener(ShareDialog shareDialog, String content) {
        this.shareDialog = shareDialog;
        this.content = content;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        shareDialog.context.startActivity(Intent.createChooser(intent, "分享到"));
        shareDialog.handler.sendMessage(new Message());
    }
}
