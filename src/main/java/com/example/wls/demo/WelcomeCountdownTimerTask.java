/*
 * Each timer run sends a what = 1 message to the welcome handler, moving the countdown update off
 * the timer thread.
 */
package com.example.wls.demo;

import android.os.Message;

import java.util.TimerTask;

class WelcomeCountdownTimerTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeCountdownTimerTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();//发送消息
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
