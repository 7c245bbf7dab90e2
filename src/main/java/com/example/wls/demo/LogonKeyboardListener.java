/*
 * Watches layout changes of the login dialog to detect the soft keyboard. It measures how much of
 * the root view lies outside the visible frame, records the keyboard height once, and shifts the
 * dialog up by the captcha field's height when the keyboard appears and back when it hides. The
 * shown flag lives in the owner, so each change is handled once.
 */
package com.example.wls.demo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

class LogonKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LogonDialog owner;

    LogonKeyboardListener(LogonDialog logonDialog) {
        owner = logonDialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        owner.dialogLayout.getWindowVisibleDisplayFrame(rect);
        // Hidden height equals root height minus visible frame height; e.g. root 1920, visible
        // 1845 gives 75, which is only the status bar.
        int height = owner.dialogLayout.getRootView().getHeight() - (rect.bottom - rect.top);
        // keyboardHeight is set once, on the first layout pass where more than the status bar is
        // hidden.
        if (owner.keyboardHeight == 0 && height > owner.statusBarHeight) {
            owner.keyboardHeight = height - owner.statusBarHeight;
        }

        // Moves the dialog up while the soft keyboard covers the screen and back down when it hides
        if (owner.keyboardShown) {
            // Three times the status bar is the threshold: with a 75px bar, a hidden height of 225
            // or less counts as no keyboard.
            if (height <= owner.statusBarHeight * 3) {
                owner.keyboardShown = false;

                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0f, 0f);
                animator.setDuration(500L);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                owner.setTopMargin(0);
            }

        } else {
            // E.g. visible 1045 of 1920 hides 875, which exceeds 225, so the keyboard counts as
            // shown.
            if (height > owner.statusBarHeight * 3) {
                owner.keyboardShown = true;

                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0f, -owner.captchaEdit.getHeight());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500L);
                animator.start();
                // The margin is changed together with the animation, so the layout position
                // matches the translated one.
                owner.setTopMargin(-owner.captchaEdit.getHeight());
            }
        }
    }
}
