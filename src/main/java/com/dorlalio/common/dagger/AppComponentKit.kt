package com.dorlalio.common.dagger

import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.dagger.component.AppComponent
import com.dorlalio.common.dagger.component.DaggerAppComponent
import com.dorlalio.common.dagger.module.AppModule
import com.dorlalio.common.dagger.module.CoreNetworkModule

/**
 * Holds the single application-wide Dagger graph, built lazily on first access to the companion
 * getter.
 */
class AppComponentKit {

    lateinit var appComponent: AppComponent
        private set

    companion object {

        @Volatile
        var appComponentKitInstance: AppComponentKit? = null

        val appComponentKit: AppComponentKit
            get() {
                // Double-checked locking: the outer check skips the lock once built, the inner one
                // stops two threads from both building the graph.
                if (appComponentKitInstance == null) {
                    synchronized(AppComponentKit::class.java) {
                        if (appComponentKitInstance == null) {
                            val kit = AppComponentKit()
                            val application = BaseApplication.instance
                            // BaseApplication.instance must already be set, because both modules
                            // take it as their context. The kit is published only once its graph
                            // is built, so the unlocked check never sees it half made.
                            kit.appComponent = DaggerAppComponent.builder()
                                    .appModule(AppModule(application))
                                    .coreNetworkModule(CoreNetworkModule(application))
                                    .build()
                            appComponentKitInstance = kit
                        }
                    }
                }
                return appComponentKitInstance!!
            }
    }

}
