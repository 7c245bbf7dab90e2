/*
 * Shows the publish button on every main page except the first, and resets the feed page counter
 * on those pages.
 */
package com.example.wls.demo;

import android.support.v4.view.ViewPager;
import android.view.View;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity owner;

    MainPageChangeListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            owner.pushImageButton.setVisibility(View.GONE);
        } else {
            // feedPage is static, so selecting any page after the first sets paging back to 1 for
            // the whole activity.
            MainActivity.feedPage = 1;
            owner.pushImageButton.setVisibility(View.VISIBLE);
        }
    }
}
