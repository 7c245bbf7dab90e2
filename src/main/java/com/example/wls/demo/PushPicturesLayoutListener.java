package com.example.wls.demo;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class PushPicturesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PushPicturesActivity activity;

    PushPicturesLayoutListener(PushPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.contentLayout.getWindowVisibleDisplayFrame(rect);
        // Height hidden from the window, status bar plus keyboard. E.g. root 1920, visible 1200,
        // so hiddenHeight = 720.
        int hiddenHeight = activity.contentLayout.getRootView().getHeight() - (rect.bottom - rect.top);
        if (activity.keyboardHeight == 0 && hiddenHeight > activity.statusBarHeight) {
            activity.keyboardHeight = hiddenHeight - activity.statusBarHeight;
        }
        // keyboardShown tracks keyboard visibility here: above three status-bar heights the
        // location button hides, and at or below it comes back.
        if (!activity.keyboardShown) {
            if (hiddenHeight > activity.statusBarHeight * 3) {
                activity.keyboardShown = true;
                activity.locationButton.setVisibility(View.GONE);
            }
        } else if (hiddenHeight <= activity.statusBarHeight * 3) {
            activity.keyboardShown = false;
            activity.locationButton.setVisibility(View.VISIBLE);
        }
    }
}
