/*
 * Lazily creates one Baidu LocationClient and starts a battery-saving location request that
 * includes the address. startLoacation does nothing while the client is already running. Otherwise
 * it resets the shared null counter, registers either the given listener or a default one that
 * stores the results through SPUtils, and then starts the client.
 */
package com.dorlalio.kumaojiebei.utils

import android.content.Context

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants

object LocationUtil {
    private var locationClient: LocationClient? = null
    private var nullLocationCount = 0

    /**
     * The inner null check stops a second thread that waited on the lock from building another
     * client. initLoactionClient must run after the assignment because it reads locationClient.
     */
    private fun getLocationClient(context: Context): LocationClient {
        if (locationClient == null) {
            synchronized(LocationClient::class.java) {
                if (locationClient == null) {
                    locationClient = LocationClient(context)
                    initLoactionClient()
                }
            }
        }
        return locationClient!!
    }

    private fun initLoactionClient() {
        val option = LocationClientOption()
        option.isNeedAddress = true
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving
        option.coorType = "bd09ll"
        // Asks for a fix every 30000 ms (30 s), and the Wi-Fi cache timeout below is 5*60*1000 =
        // 300000 ms, which is five minutes.
        option.scanSpan = 30000
        option.isOpenGps = false
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(true)
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        option.setEnableSimulateGps(false)
        locationClient!!.locOption = option
    }

    fun startLoacation(context: Context, listener: BDAbstractLocationListener?) {
        getLocationClient(context).let {
            // Checking isStarted keeps repeated calls from adding more listeners to a client that
            // is already running.
            if (!it.isStarted) {
                nullLocationCount = 0
                if (listener != null) {
                    it.registerLocationListener(listener)
                } else {
                    // The default listener stores latitude, longitude and province plus city, with
                    // a missing part as "", then stops after the first fix and unregisters itself.
                    it.registerLocationListener(object : BDAbstractLocationListener() {
                        override fun onReceiveLocation(bdLocation: BDLocation?) {
                            if (bdLocation != null) {//经纬度 等信息
                                SPUtils.saveString(context, SPConstants.LAT, bdLocation.latitude.toString())
                                SPUtils.saveString(context, SPConstants.LNG, bdLocation.longitude.toString())
                                SPUtils.saveString(context, SPConstants.LOCATE, "${bdLocation.getProvince() ?: ""}${bdLocation.getCity() ?: ""}")
                                it.stop()
                                it.unRegisterLocationListener(this)
                            } else {
                                // A null result does not stop the client at once. At counts 0 to 4
                                // the counter only increments, so the sixth null in a row, seen at
                                // count 5, stops the client and unregisters the listener.
                                if (nullLocationCount >= 5) {
                                    it.stop()
                                    it.unRegisterLocationListener(this)
                                }
                                nullLocationCount++
                            }
                        }
                    })
                }
                it.start()
            }
        }
    }
}
