package share;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.example.wls.demo.ReportActivity;

/**
 * 举报：打开举报页，举报对象是 description（文章/图集 id，个人主页为空），类型是 mode，被举报用户是 followId。
 */
class ShareItem5ClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareItem5ClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.context.startActivity(new Intent(shareDialog.context, ReportActivity.class)
                .putExtra("goal_id", shareDialog.description).putExtra("goal_type", shareDialog.mode)
                .putExtra("userId", shareDialog.followId));
        shareDialog.handler.sendMessage(new Message());
    }
}
