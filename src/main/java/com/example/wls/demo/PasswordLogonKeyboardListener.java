/*
 * Watches layout passes of the logon dialog to detect the soft keyboard and shift the dialog. Each
 * pass measures how much of the root view lies outside the visible window frame. The owner's
 * keyboardShown flag makes a move happen only on a transition: above three status-bar heights
 * counts as shown and lifts the layout by the phone field's height, and at or below counts as
 * hidden and resets the top margin.
 */
package com.example.wls.demo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

class PasswordLogonKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PasswordLogonDialog owner;

    PasswordLogonKeyboardListener(PasswordLogonDialog logonDialog) {
        owner = logonDialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        owner.dialogLayout.getWindowVisibleDisplayFrame(rect);
        // Example: a 1920 px root view with a visible frame of 1080 px gives 840 px hidden.
        int hiddenHeight = owner.dialogLayout.getRootView().getHeight() - (rect.bottom - rect.top);
        // Zero means not yet measured, so the keyboard height is captured once, from the first
        // pass where more than the status bar is hidden, and kept afterwards.
        if (owner.keyboardHeight == 0 && hiddenHeight > owner.statusBarHeight) {
            owner.keyboardHeight = hiddenHeight - owner.statusBarHeight;
        }

        // Moves the dialog up while the soft keyboard covers the screen and back down when it hides
        if (owner.keyboardShown) {
            // With a 60 px status bar, 180 px or less hidden counts as keyboard closed; the margin
            // keeps small gaps such as navigation bars from counting as a keyboard.
            if (hiddenHeight <= owner.statusBarHeight * 3) {
                owner.keyboardShown = false;

                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", new float[]{0f, 0f});
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                owner.setTopMargin(0);
            }

        } else {
            // Checked only while the flag says hidden, so the lift runs once per opening and not
            // on every layout pass.
            if (hiddenHeight > owner.statusBarHeight * 3) {
                owner.keyboardShown = true;

                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY",
                        new float[]{0f, -owner.phoneEdit.getHeight()});
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                owner.setTopMargin(-owner.phoneEdit.getHeight());
            }
        }
    }
}
