/*
 * Shows a channel picker whose right pane is a RightFragment chosen by an "id" argument: init()
 * puts in the pane for index 0, and each new selection from LeftFragment replaces it with a pane
 * for that index.
 */
package com.example.wls.demo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import base.BaseActivity;

import fragment.LeftFragment;
import fragment.RightFragment;

public class MoreChannelActivity extends BaseActivity implements LeftFragment.ChannelSelectListener {
    private String[] channelNames = {"推荐", "美食", "生活", "兴趣", "休闲", "运动", "户外", "交友", "行业", "精英", "科技", "教育"};
    /**
     * -1 means no selection yet, so the first selection always replaces the pane, even for index 0
     * that init() already shows; choosing the current index again does nothing.
     */
    private int selectedIndex = -1;//尚未选中

    @Override
    protected int getViewResid() {
        return R.layout.more_channel_layout;
    }

    @Override
    protected void init() {
        Bundle data = new Bundle();
        data.putInt("id", 0);
        RightFragment fragment = new RightFragment();
        fragment.setArguments(data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.right_id,fragment).commit();

    }

    /**
     * Returns the array itself, so changes made by the caller affect this activity.
     */
    public String[] getChannelNames() {
        return channelNames;
    }

    @Override
    public void onChannelSelected(int index) {
        if(selectedIndex!=index){
            Bundle data = new Bundle();
            data.putInt("id",index);
            RightFragment fragment = new RightFragment();
            fragment.setArguments(data);
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.right_id,fragment).commit();
            selectedIndex = index;
        }
    }
}
