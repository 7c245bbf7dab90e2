package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share service: holds the reports of shares under way. Each report is
 * posted to the main looper; an activity result coming back first hands them on at once.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler mainHandler;
    private final List<Runnable> pending = new ArrayList<>();
    private final Runnable deliverPending = new Runnable() {
        @Override
        public void run() {
            List<Runnable> reports = new ArrayList<>(pending);
            pending.clear();
            for (Runnable report : reports) {
                report.run();
            }
        }
    };

    private UMShareAPI(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    void report(Runnable report) {
        pending.add(report);
        mainHandler.post(deliverPending);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mainHandler.removeCallbacks(deliverPending);
        deliverPending.run();
    }
}
