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
        // so i = 720.
        int i = activity.contentLayout.getRootView().getHeight() - (rect.bottom - rect.top);
        if (activity.unusedCount == 0 && i > activity.statusBarHeight) {
            activity.unusedCount = i - activity.statusBarHeight;
        }
        // uploadStarted tracks keyboard visibility here: above three status-bar heights the
        // location button hides, and at or below it comes back.
        if (!activity.uploadStarted) {
            if (i > activity.statusBarHeight * 3) {
                activity.uploadStarted = true;
                activity.locationButton.setVisibility(View.GONE);
            }
        } else if (i <= activity.statusBarHeight * 3) {
            activity.uploadStarted = false;
            activity.locationButton.setVisibility(View.VISIBLE);
        }
    }
}
