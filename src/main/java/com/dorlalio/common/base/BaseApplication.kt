package com.dorlalio.common.base

import android.app.Application

open class BaseApplication : Application() {

    override fun onCreate() {
        // Assigned before super.onCreate so anything running during it already sees instance.
        instance = this
        super.onCreate()
    }

    companion object {
        /** Set in onCreate, before anything builds the Dagger graph. */
        lateinit var instance: BaseApplication
    }
}
