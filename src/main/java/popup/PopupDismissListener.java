/*
 * Resets the host window's alpha to fully opaque whenever the PopupListMenu closes, however it was
 * closed.
 */
package popup;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

//弹出窗口消失监听事件
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupListMenu popup;

    PopupDismissListener(PopupListMenu popup) {
        this.popup = popup;
    }

    /**
     * popup.context must be an Activity, otherwise the casts throw ClassCastException.
     */
    @Override
    public void onDismiss() {
        //恢复颜色
        WindowManager.LayoutParams attributes = ((Activity) popup.context).getWindow().getAttributes();//获得当前页面的所有属性(比如背景啊，透明度，显示位置啊，灯光啊,灯光啊不懂的查API)
        attributes.alpha = 1f;               //设置透明度
        ((Activity) popup.context).getWindow().setAttributes(attributes);
    }
};//popupWindow取消监听
