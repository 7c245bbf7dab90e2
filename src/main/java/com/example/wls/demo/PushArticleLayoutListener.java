package com.example.wls.demo;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 监听软键盘展开与收起的视图树监听器
 *
 */

class PushArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PushArticleActivity activity;

    PushArticleLayoutListener(PushArticleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect rect = new Rect();
        activity.pushLayout.getWindowVisibleDisplayFrame(rect);
        // Height hidden from the window, status bar plus any keyboard. E.g. root 1920, visible
        // frame 1200, so hiddenHeight = 720.
        int hiddenHeight = activity.pushLayout.getRootView().getHeight() - (rect.bottom - rect.top);
        // Recorded once: the first covered height above the status bar, minus the status bar;
        // never updated while nonzero.
        if (activity.keyboardHeight == 0 && hiddenHeight > activity.statusBarHeight)
        {
            activity.keyboardHeight = hiddenHeight - activity.statusBarHeight;
        }
        // keyboardShown holds the shown state so each change runs once. Over three status-bar
        // heights counts as keyboard, e.g. 3 × 60 = 180.
        if (!activity.keyboardShown)
        {
            //判断软键盘是否展开
            if (hiddenHeight > activity.statusBarHeight * 3)
            {
                // Half a second later, posted to the layout so the main thread never waits.
                activity.pushLayout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.keyboardShown = true;
                        activity.locationButton.setVisibility(View.GONE);//隐藏定位按钮
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.editor.getLayoutParams();//富文本的相对布局参数
                        layoutParams.bottomMargin = 100;
                    }
                }, 500L);
            }

        } else if (hiddenHeight <= activity.statusBarHeight * 3)
        {
            activity.keyboardShown = false;
            activity.locationButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.editor.getLayoutParams();//富文本的相对布局参数
            // The margin goes back to the button's height so the editor ends above the location
            // button again.
            layoutParams.bottomMargin = activity.locationButton.getHeight();


        }
    }
}
