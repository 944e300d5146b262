/*
 * Exposes three app-wide objects to the components that depend on this one. With no modules,
 * Dagger must obtain each one from AppComponent, and only these three reach the dependent
 * components.
 */
package com.dorlalio.kumaojiebei.dagger.component

import android.content.Context
import android.view.LayoutInflater
import com.dorlalio.common.dagger.component.AppComponent
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.dagger.annotation.PerApp
import dagger.Component

@PerApp
@Component(dependencies = [AppComponent::class])
interface RecyclerAppComponent {

    fun getIRequestManager(): IRequestManager
    fun  getLayoutInflater(): LayoutInflater
    fun  getContext(): Context
}
