/*
 * When the timer fires, clears the static flag that records a first back press in the main
 * activity.
 */
package com.example.wls.demo;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final MainActivity owner;

    ResetFlagTask(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void run() {
        MainActivity.backPressedOnce = false;
    }
}
