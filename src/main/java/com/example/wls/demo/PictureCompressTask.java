/*
 * Background task that compresses each chosen picture path in order and adds the result to the
 * activity's pictureFiles, with a one-second pause after each. Before the first picture it sends
 * an empty message to the activity handler, and after the last it dismisses the progress. An empty
 * path list sends no message and dismisses nothing.
 */
package com.example.wls.demo;

import android.os.Looper;
import android.os.Message;

import imagelib.ImageCompressor;

import java.util.ArrayList;

/**
 * 逐张压缩所选图片的任务
 *
 *
 */
class PictureCompressTask implements Runnable {
    final PushPicturesActivity activity;
    final ArrayList<String> paths;

    PictureCompressTask(PushPicturesActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        Looper.prepare();
        for (int i = 0; i < paths.size(); i++) {
            try {
                if (i == 0) {
                    Message message = new Message();
                    activity.handler.sendMessage(message);
                }
                // Each result is appended, so pictureFiles follows the order of paths.
                activity.pictureFiles.add(ImageCompressor.compress(paths.get(i), 220));
                if (i == paths.size() - 1)
                    activity.dismissProgress();
                if (paths.size() == 1)
                    activity.dismissProgress();
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Every path is compressed: the looper quits, so loop() returns and the thread ends.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
