/*
 * Click handler that forwards each tap on the follow button to the owning ShareDialog's follow().
 */
package share;

import android.view.View;

/**
 * 关注按钮：发出关注/取消关注请求，结果由 ShareDialog.FollowCallback 处理并关闭对话框。
 */
class FollowClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    FollowClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.follow();
    }
}
