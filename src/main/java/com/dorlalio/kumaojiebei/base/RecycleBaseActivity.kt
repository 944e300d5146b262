/*
 * Base activity that gives subclasses a Dagger component wired with an ActivityModule for this
 * activity and the shared app component.
 */
package com.dorlalio.kumaojiebei.base

import com.dorlalio.common.base.BaseActivity
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.dagger.module.ActivityModule
import com.dorlalio.kumaojiebei.dagger.RecyclerAppcomponentKit
import com.dorlalio.kumaojiebei.dagger.component.DaggerRecyclerActivityComponent
import com.dorlalio.kumaojiebei.dagger.component.RecyclerActivityComponent

abstract class RecycleBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {

    /**
     * A custom getter, so every read builds a new component; keep the result to reuse one
     * instance.
     */
    val activityComponent: RecyclerActivityComponent
        get() = DaggerRecyclerActivityComponent.builder()
                .activityModule(ActivityModule(this))
                .recyclerAppComponent(RecyclerAppcomponentKit.getRecyclerAppcomponentKit().appComponent)
                .build()

}
