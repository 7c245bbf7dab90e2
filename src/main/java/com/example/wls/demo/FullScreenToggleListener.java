package com.example.wls.demo;

import android.view.View;
import android.widget.ImageView;

class FullScreenToggleListener implements View.OnClickListener {
    final PushArticleActivity owner;
    final ImageView imageView;

    FullScreenToggleListener(PushArticleActivity pushArticleActivity, ImageView fullscreenImage) {
        owner = pushArticleActivity;
        imageView = fullscreenImage;
    }

    @Override
    public void onClick(View v) {
        if (owner.unusedFlag) {
            owner.unusedFlag = false;
            owner.toolbarScroll.fullScroll(View.FOCUS_LEFT);

            imageView.setImageResource(R.drawable.img_cela);
        } else {
            owner.unusedFlag = true;
            owner.toolbarScroll.fullScroll(View.FOCUS_RIGHT);

            imageView.setImageResource(R.drawable.img_cela2);
        }
    }
}
