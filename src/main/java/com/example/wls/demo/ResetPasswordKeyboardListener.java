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
        Rect r= new Rect();
        owner.dialogLayout .getWindowVisibleDisplayFrame(r);
        int screenHeight = owner.dialogLayout.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);
        if (owner.keyboardOffset == 0 && heightDifference > owner.statusBarHeight)
            owner.keyboardOffset = heightDifference - owner.statusBarHeight;
        if (owner.keyboardShown){
            if (heightDifference <= owner.statusBarHeight*3){
                owner.keyboardShown = false;
                ObjectAnimator ma = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0, 0);
                ma.setDuration(500);
                ma.setInterpolator(new AccelerateDecelerateInterpolator());
                ma.start();
                owner.setTopMargin(0);
            }
        }else {
            if (heightDifference > owner.statusBarHeight*3){
                owner.keyboardShown = true;
                ObjectAnimator ma = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0, -owner.captchaInput.getHeight());
                ma.setInterpolator(new AccelerateDecelerateInterpolator());
                ma.setDuration(500);
                ma.start();
                owner.setTopMargin(-owner.captchaInput.getHeight());
            }
        }
    }
}
