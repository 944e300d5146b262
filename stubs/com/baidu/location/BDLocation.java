// Stand-in for the Baidu location SDK (com.baidu.location): an outside service/device, not the real SDK.
package com.baidu.location;

/** One location fix. */
public class BDLocation {
    double latitude, longitude;
    String province, city;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
}
