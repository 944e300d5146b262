package com.dorlalio.kumaojiebei.dagger

import com.dorlalio.common.dagger.AppComponentKit
import com.dorlalio.kumaojiebei.dagger.component.DaggerRecyclerAppComponent
import com.dorlalio.kumaojiebei.dagger.component.RecyclerAppComponent

class RecyclerAppcomponentKit{

    lateinit var appComponent :RecyclerAppComponent
        private set

    companion object {

        fun getRecyclerAppcomponentKit(): RecyclerAppcomponentKit {
            // Double-checked locking: the second check inside the lock stops two threads each
            // building a component.
            if (recyclerAppComponentKitInstance == null) {
                synchronized(RecyclerAppcomponentKit::class.java) {
                    if (recyclerAppComponentKitInstance == null) {
                        val kit = RecyclerAppcomponentKit()
                        // The app component kit must already exist, or the non-null assertion
                        // throws while this component is built. The kit is published only once
                        // its component is set.
                        kit.appComponent =
                                DaggerRecyclerAppComponent.builder()
                                        .appComponent(AppComponentKit.appComponentKit.appComponent)
                                        .build()
                        recyclerAppComponentKitInstance = kit
                    }
                }
            }
            return recyclerAppComponentKitInstance!!
        }

        @Volatile
        var recyclerAppComponentKitInstance: RecyclerAppcomponentKit?=null
    }
}
