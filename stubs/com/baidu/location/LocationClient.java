package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location device service: the device's current fix is the one the run
 * (or a test) gives through setFix; a started client posts it to its registered listeners on the
 * main looper, once, or every scan span while started when the span is 1000 ms or more.
 */
public class LocationClient {
    private static BDLocation currentFix;

    private final Handler mainHandler;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Sets the fix the device reports from now on; null means no fix (nothing is delivered).
     */
    public static void setFix(BDLocation fix) {
        currentFix = fix;
    }

    // the listener gets every fix this client delivers
    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    // delivers the current fix to the registered listeners on the main looper
    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = currentFix;
                if (fix != null) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
                if (option != null && option.scanSpan >= 1000) {
                    mainHandler.postDelayed(this, option.scanSpan);
                }
            }
        });
    }

    // no more fixes are delivered
    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
