/*
 * Updates the welcome screen's skip button on each message with what == 1, showing the seconds
 * left and counting down, and cancels the timer once the count reaches zero.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class WelcomeCountdownHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeCountdownHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            // Example: delaySeconds 3 shows 跳转3, 跳转2 and 跳转1, and the fourth tick cancels the
            // timer.
            if (activity.delaySeconds > 0) {
                if (activity.skipButton != null) {
                    activity.skipButton.setText("跳转" + activity.delaySeconds);
                    activity.delaySeconds--;
                }
            } else {
                activity.timer.cancel();
            }
        }
    }
}
