// Stand-in for the Baidu location SDK (com.baidu.location): an outside service/device, not the real SDK.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
