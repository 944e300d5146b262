// Stand-in for the Baidu location SDK (com.baidu.location): an outside service/device, not the real SDK.
// The position comes from settings, not from a device or a server: the Java system properties
// kumao.location.lat and kumao.location.lng (decimal degrees), and kumao.location.province and
// kumao.location.city (given only when the option asks for an address). They are read at start()
// and at every following fix. While lat or lng is unset there is no fix and the listeners hear nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            String lat = System.getProperty("kumao.location.lat"), lng = System.getProperty("kumao.location.lng");
            if (lat != null && lng != null) {
                BDLocation location = new BDLocation();
                location.latitude = Double.parseDouble(lat);
                location.longitude = Double.parseDouble(lng);
                if (option.isNeedAddress()) {
                    location.province = System.getProperty("kumao.location.province");
                    location.city = System.getProperty("kumao.location.city");
                }
                for (BDAbstractLocationListener listener : listeners) {
                    if (started) listener.onReceiveLocation(location);
                }
            }
            if (started && option.getScanSpan() >= 1000) handler.postDelayed(this, option.getScanSpan());
        }
    };

    /**
     * The context is ignored in this stub. The Baidu SDK's client uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() { return option; }
    public void setLocOption(LocationClientOption option) { this.option = option; }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Fixes are delivered on the main looper. */
    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
