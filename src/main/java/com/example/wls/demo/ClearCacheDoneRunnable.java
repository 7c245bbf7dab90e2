/*
 * Runs on the settings handler after the cache clear: it shows a centred success toast and sets
 * the cache size label to 0B rather than measuring it again.
 */
package com.example.wls.demo;

import android.view.Gravity;
import android.widget.Toast;

class ClearCacheDoneRunnable implements Runnable {
    final ClearCacheClickListener owner;

    ClearCacheDoneRunnable(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(owner.activity, "清除成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        owner.activity.textMostView.setText("0B");
    }
}
