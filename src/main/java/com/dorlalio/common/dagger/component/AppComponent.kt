/*
 * Declares the app-wide singleton graph built from AppModule and CoreNetworkModule, exposing the
 * context, the layout inflater and two request managers that differ only in their Retrofit read
 * timeout.
 */
package com.dorlalio.common.dagger.component

import android.content.Context
import android.view.LayoutInflater
import com.dorlalio.common.dagger.module.AppModule
import com.dorlalio.common.dagger.module.CoreNetworkModule
import com.dorlalio.common.utils.network.IRequestManager
import dagger.Component
import javax.inject.Named
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, CoreNetworkModule::class])
interface AppComponent {

    fun getContext(): Context
    fun getLayoutInflater(): LayoutInflater
    fun getIRequestManager(): IRequestManager
    @Named("long")
    fun getIRequestManagerMobile(): IRequestManager

}
