/*
 * Keeps the main pager in step with the tab bar by moving to the tab's position when it is
 * selected or reselected.
 */
package com.example.wls.demo;

import android.support.design.widget.TabLayout;

class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity owner;

    MainTabSelectedListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselect repeats the move, so tapping the current tab still returns the pager to that
        // page.
        owner.viewPager.setCurrentItem(tab.getPosition());
    }
}
