package com.example.wls.demo;

import android.support.design.widget.TabLayout;

class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity owner;

    MainTabSelectedListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void a(TabLayout.Tab tab) {
        owner.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void b(TabLayout.Tab tab) {
    }

    @Override
    public void c(TabLayout.Tab tab) {
        owner.viewPager.setCurrentItem(tab.getPosition());
    }
}
