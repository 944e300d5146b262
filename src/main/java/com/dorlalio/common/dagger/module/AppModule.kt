/*
 * Supplies the Application as the graph's Context and its system LayoutInflater; both are
 * singleton-scoped, so each is created once per component.
 */
package com.dorlalio.common.dagger.module

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(val application: Application) {


    @Provides
    @Singleton
    internal fun providersContext(): Context {
        return application
    }

    @Provides
    @Singleton
    internal fun providersLayoutInflater(): LayoutInflater {
        // The cast relies on the layout inflater service lookup returning a LayoutInflater.
        return application.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
