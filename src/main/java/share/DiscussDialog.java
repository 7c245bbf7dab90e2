/*
 * Bottom-anchored, full-width comment input dialog. The constructor sizes and places its window,
 * lets outside taps cancel it and shows it at once, so callers set the content and listeners on a
 * dialog that is already visible.
 */
package share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 评论输入对话框：贴在屏幕底部，构造即显示。内容视图（discussdialog_edit）和发送按钮的监听由调用者设置，
 * 发送后由监听关闭。
 */
public class DiscussDialog extends Dialog {

    public DiscussDialog(Context context, int theme) {
        super(context, theme);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        show();
    }
}
