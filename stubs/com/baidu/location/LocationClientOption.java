package com.baidu.location;

/**
 * Stand-in for the Baidu location device service: the request settings a LocationClient is given.
 * Only the scan span changes what the stand-in does; the rest are kept as set.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    boolean locationNotify;
    boolean needLocationDescribe;
    boolean needPoiList;
    boolean ignoreCacheException;
    boolean ignoreKillProcess;
    boolean simulateGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    // coordinate system of the fixes, e.g. "bd09ll"
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    // milliseconds between fixes; under 1000 the client reports a single fix
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    // fixes carry the address (city)
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    // use GPS
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // report a fix when GPS gives one
    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    // fixes carry a place description
    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    // fixes carry nearby points of interest
    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    // skip the cache error report
    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    // keep the service process when the client stops
    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    // accept simulated GPS fixes
    public void setEnableSimulateGps(boolean simulateGps) {
        this.simulateGps = simulateGps;
    }
}
