/*
 * Toggles the article editor's horizontally scrolling toolbar between its left and right ends on
 * each click. The owner's toolbarScrolledRight flag decides the direction instead of the current
 * scroll position, and the arrow image is swapped to match the new end.
 */
package com.example.wls.demo;

import android.view.View;
import android.widget.ImageView;

class ToolbarScrollToggleListener implements View.OnClickListener {
    final PushArticleActivity owner;
    final ImageView imageView;

    ToolbarScrollToggleListener(PushArticleActivity pushArticleActivity, ImageView moveImage) {
        owner = pushArticleActivity;
        imageView = moveImage;
    }

    @Override
    public void onClick(View v) {
        if (owner.toolbarScrolledRight) {
            owner.toolbarScrolledRight = false;
            owner.toolbarScroll.fullScroll(View.FOCUS_LEFT);

            imageView.setImageResource(R.drawable.img_cela);
        } else {
            owner.toolbarScrolledRight = true;
            owner.toolbarScroll.fullScroll(View.FOCUS_RIGHT);

            imageView.setImageResource(R.drawable.img_cela2);
        }
    }
}
