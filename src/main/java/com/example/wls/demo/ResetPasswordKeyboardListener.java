/*
 * Watches layout passes of the reset-password dialog to detect the soft keyboard. Each pass
 * compares the root view height with the visible window frame. The first time more than the status
 * bar is hidden, the excess is stored once as keyboardOffset. The keyboardShown flag limits moves
 * to transitions: above three status-bar heights lifts the layout by the captcha field's height,
 * and at or below resets the top margin.
 */
package com.example.wls.demo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

class ResetPasswordKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ResetPasswordDialog owner;

    ResetPasswordKeyboardListener(ResetPasswordDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        owner.dialogLayout .getWindowVisibleDisplayFrame(rect);
        int screenHeight = owner.dialogLayout.getRootView().getHeight();
        // Example: a 1920 px root view with a visible frame of 1000 px gives a 920 px difference.
        int heightDifference = screenHeight - (rect.bottom - rect.top);
        // Zero means not measured yet, so the offset comes only from the first pass where more
        // than the status bar is hidden.
        if (owner.keyboardOffset == 0 && heightDifference > owner.statusBarHeight)
            owner.keyboardOffset = heightDifference - owner.statusBarHeight;
        if (owner.keyboardShown){
            // With a 60 px status bar, 180 px or less counts as keyboard closed, which keeps small
            // insets from counting as a keyboard.
            if (heightDifference <= owner.statusBarHeight*3){
                owner.keyboardShown = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0, 0);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                owner.setTopMargin(0);
            }
        }else {
            if (heightDifference > owner.statusBarHeight*3){
                owner.keyboardShown = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0, -owner.captchaInput.getHeight());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                owner.setTopMargin(-owner.captchaInput.getHeight());
            }
        }
    }
}
