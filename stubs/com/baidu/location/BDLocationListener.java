package com.baidu.location;

/**
 * Stand-in for the Baidu location device service: receives the fixes a started LocationClient
 * delivers, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
