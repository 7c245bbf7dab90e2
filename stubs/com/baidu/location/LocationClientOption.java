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

    // setCoorType: coordinate system of the fixes, e.g. "bd09ll"
    public void a(String coorType) {
        this.coorType = coorType;
    }

    // setScanSpan: milliseconds between fixes; under 1000 the client reports a single fix
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    // setIsNeedAddress: fixes carry the address (city)
    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }

    // setOpenGps: use GPS
    public void b(boolean openGps) {
        this.openGps = openGps;
    }

    // setLocationNotify: report a fix when GPS gives one
    public void c(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    // setIsNeedLocationDescribe: fixes carry a place description
    public void e(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    // setIsNeedLocationPoiList: fixes carry nearby points of interest
    public void g(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    // SetIgnoreCacheException: skip the cache error report
    public void i(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    // setIgnoreKillProcess: keep the service process when the client stops
    public void j(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    // setEnableSimulateGps: accept simulated GPS fixes
    public void k(boolean simulateGps) {
        this.simulateGps = simulateGps;
    }
}
