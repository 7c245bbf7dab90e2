/*
 * Confirm handler for clearing the cache: it shows a centred progress toast, clears the cache at
 * once on the calling thread, then schedules ClearCacheDoneRunnable 2.5 seconds later to report
 * success.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import custem.CacheCleaner;

// 清除缓存的点击事件
class ClearCacheClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast toast = Toast.makeText(activity, "正在删除缓存···", Toast.LENGTH_SHORT);//清除缓存的Toast提示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        CacheCleaner.clearAllCache(activity);
        activity.handler.postDelayed(new ClearCacheDoneRunnable(this), 2500L);//延时
    }
}
