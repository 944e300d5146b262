// Stand-in for the Baidu location SDK (com.baidu.location): an outside service/device, not the real SDK.
package com.baidu.location;

/** Request settings; LocationClient uses scanSpan (repeat interval) and needAddress, the rest is kept only. */
public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    private boolean needAddress, openGps;
    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;

    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public int getScanSpan() { return scanSpan; }
    /** Milliseconds between fixes while started; below 1000 gives a single fix per start(). */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public boolean isOpenGps() { return openGps; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    /**
     * These four settings are dropped in this stub, while the Baidu SDK applies them to its
     * location service.
     */
    public void setIgnoreKillProcess(boolean ignore) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setWifiCacheTimeOut(int timeout) { }
    public void setEnableSimulateGps(boolean enable) { }
}
