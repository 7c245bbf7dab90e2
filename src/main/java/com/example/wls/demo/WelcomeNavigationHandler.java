/*
 * Leaves the welcome screen by message: mainMessage opens MainActivity and guideMessage opens
 * GuideActivity, and either way the welcome activity finishes so it drops out of the back stack.
 * Any other what value does nothing beyond the base handler.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeNavigationHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeNavigationHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case WelcomeActivity.mainMessage:
                Intent intent = new Intent();
                intent.setClass(this.activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case WelcomeActivity.guideMessage:
                intent = new Intent();
                intent.setClass(this.activity, GuideActivity.class);
                activity.startActivity(intent);
                activity.finish();
        }
        super.handleMessage(message);
    }
}
